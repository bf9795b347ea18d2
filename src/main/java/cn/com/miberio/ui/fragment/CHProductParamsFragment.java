/*
 * Shows a product's parameters in a pull-to-refresh list, first from a per-product cache and then
 * from the network. The first onCreateView builds the list and starts a cache read. The cache
 * callback parses the stored response and hands it to mHandler, which shows the rows sorted and
 * then calls refresh on the list, whose onRefresh callback runs initData. initData replaces the
 * rows with the server's sorted list and writes the whole response back under the same key, so the
 * next open starts from it.
 */
package cn.com.miberio.ui.fragment;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import cn.com.miberio.R;
import cn.com.miberio.cache.CacheManager;
import cn.com.miberio.cache.StringCacheListener;
import cn.com.miberio.json.ParserManager;
import cn.com.miberio.net.ApiUrl;
import cn.com.miberio.net.NetworkManager;
import cn.com.miberio.net.ResponseCallback;
import cn.com.miberio.tools.Utils;
import cn.com.miberio.ui.adapter.CHProductParamsAdapter;
import cn.com.miberio.ui.entity.ProductParam;
import cn.com.miberio.ui.entity.ResponseMessage;
import cn.com.miberio.ui.widget.VPullListView;
import cn.com.miberio.ui.widget.VPullListView.OnRefreshLoadingMoreListener;

import com.lidroid.xutils.http.RequestParams;

import java.util.List;

/**
 * productId and paramsCacheKey are fixed in the first onCreateView and reused by every request and
 * cache access afterwards.
 */
@SuppressLint("NewApi") 
public class CHProductParamsFragment extends BaseFragment implements OnRefreshLoadingMoreListener {

	private View root;
	/**
	 * Sent once per cache read, whether or not the cache held usable data.
	 */
	private static final int FROM_CACHE = 1;
	private String paramsCacheKey = "params_cache";
	private String productId;
	CHProductParamsAdapter adapter;
	VPullListView followsList;
	List<ProductParam> feeds;
	
	/**
	 * onRefreshComplete runs first on both success and failure, so the pull indicator closes
	 * either way; a missing result map or empty list leaves the shown rows and the cache
	 * untouched.
	 */
	private void initData() {
		RequestParams params = new RequestParams();
		params.addQueryStringParameter("productId", productId);
		NetworkManager.getInstance(getActivity()).sendRequest(ApiUrl.URL_PRODUCT_PARAMS, new ResponseCallback() {
			@Override
			public void onRequestSucess(ResponseMessage returnMessage) {
				followsList.onRefreshComplete();
				if(returnMessage.getResultMap() != null){
					List<ProductParam> datas = returnMessage.getResultMap().getProductParams();
					if(datas != null && !datas.isEmpty()) {
						Utils.sortByPropertyOrder(datas);
						adapter.setDatas(datas);
						adapter.notifyDataSetChanged();
						// The whole response is cached, not just the list, so loadFromCache can
						// parse it back as a ResponseMessage.
						String json = ParserManager.getInstance().ObjectToJson(returnMessage);
						CacheManager.getInstance(getActivity()).saveUserData(paramsCacheKey, json);
					}
				}
			}
			@Override
			public void onRequestFiled(String errorMessage) {
				followsList.onRefreshComplete();
			}
		}, params);
	}
	
	
	private void initViews(){
		followsList = (VPullListView)root.findViewById(R.id.com_pull_listview);
		followsList.setOnRefreshListener(this);
		adapter = new CHProductParamsAdapter(getActivity());
		followsList.lockLoadMore();
		followsList.setAdapter(adapter);
	}
	
	private void loadFromCache() {
		CacheManager.getInstance(getActivity()).loadUserCache(paramsCacheKey, new StringCacheListener() {
			@Override
			public void onCacheStringFinish(String key, String value) {
				ResponseMessage returnMessage = ParserManager.getInstance().jsonToObject(value, ResponseMessage.class);
				if(returnMessage != null && returnMessage.getResultMap() != null) {
					feeds = returnMessage.getResultMap().getProductParams();
				}
				// Posted even when the cache was empty or unparsable, so mHandler still calls
				// refresh and the network load starts.
				mHandler.sendEmptyMessage(FROM_CACHE);
			}
		});
	}
	
	/**
	 * Built with the no-argument constructor, so messages run on the Looper of the thread that
	 * constructs the fragment, whatever thread the cache listener calls back on.
	 */
	Handler mHandler = new Handler(){
		public void handleMessage(android.os.Message msg) {
			switch(msg.what) {
			case FROM_CACHE: {
				if(adapter != null && feeds != null && !feeds.isEmpty()) {
					Utils.sortByPropertyOrder(feeds);
					adapter.setDatas(feeds);
					adapter.notifyDataSetChanged();
				}
				followsList.refresh();
				break;
			}
			default:break;
			}
		};
	};
	
	/** Creates the fragment; its "productId" argument keys the params cache. */
	public static CHProductParamsFragment newInstance(Bundle bundle) {
		CHProductParamsFragment fragment = new CHProductParamsFragment();
		fragment.setArguments(bundle);
		return fragment;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) {
		// The view is built once per instance; later calls return the same root after detaching
		// it, since a View that still has a parent cannot be added to a new one.
		if (root == null) {
			Bundle args = getArguments();
			if(args != null && args.containsKey("productId")) {
				productId = args.getString("productId");
				// With productId "42" the key becomes "params_cache42", so each product has its
				// own cache entry.
				paramsCacheKey = "params_cache" + productId;
			}
			root = inflater.inflate(R.layout.fragment_product_params, container, false);
			initViews();
			loadFromCache();
		} else {
			ViewGroup p = (ViewGroup)root.getParent();
			if(p != null) {
				p.removeView(root);
			}
		}
		return root;
	}
	
	/**
	 * Uses the same endpoint and productId as initData and replaces rather than appends the rows.
	 * onLoadMoreComplete gets true for a missing result map or empty list, and false after new
	 * rows or a failed request; nothing is cached here.
	 */
	public void loadData() {
		RequestParams params = new RequestParams();
		params.addQueryStringParameter("productId", productId);
		NetworkManager.getInstance(getActivity()).sendRequest(ApiUrl.URL_PRODUCT_PARAMS, new ResponseCallback() {
			@Override
			public void onRequestSucess(ResponseMessage returnMessage) {
				if(returnMessage.getResultMap() == null) {
					followsList.onLoadMoreComplete(true);
				}else {
					List<ProductParam> datas = returnMessage.getResultMap().getProductParams();
					if(datas != null && !datas.isEmpty()) {
						Utils.sortByPropertyOrder(datas);
						adapter.setDatas(datas);
						adapter.notifyDataSetChanged();
						followsList.onLoadMoreComplete(false);
					}else {
						followsList.onLoadMoreComplete(true);
					}
				}
			}
			@Override
			public void onRequestFiled(String errorMessage) {
				followsList.onLoadMoreComplete(false);
			}
		}, params);
	}

	@Override
	public void onRefresh() {
		initData();	
	}

	@Override
	public void onLoadMore() {
		loadData();
	}
}

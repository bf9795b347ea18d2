/*
 * Shows a store's products in a pull-to-refresh list headed by an ad banner, with paging driven by
 * two node ids. onCreateView builds the list and reads the store-products cache; mHandler shows
 * the cached rows and asks the list to refresh. A refresh reloads the first page through initData,
 * which replaces the rows, keeps the two node ids and caches the response, and it also reloads
 * shop information and the banner. Each load-more sends the kept node ids back, appends the
 * returned rows and stores the new ids for the next call, so pages follow one another in order.
 */
package cn.com.miberio.ui.fragment;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import cn.com.miberio.R;
import cn.com.miberio.cache.CacheManager;
import cn.com.miberio.cache.StringCacheListener;
import cn.com.miberio.json.ParserManager;
import cn.com.miberio.net.ApiUrl;
import cn.com.miberio.net.NetworkManager;
import cn.com.miberio.net.ResponseCallback;
import cn.com.miberio.ui.adapter.CHFindDoubleColumnAdapter;
import cn.com.miberio.ui.component.BannerLayout;
import cn.com.miberio.ui.entity.ProductVO;
import cn.com.miberio.ui.entity.ResponseMessage;
import cn.com.miberio.ui.widget.VPullListView;
import cn.com.miberio.ui.widget.VPullListView.ListHideTitleListener;
import cn.com.miberio.ui.widget.VPullListView.OnRefreshLoadingMoreListener;

import com.lidroid.xutils.http.RequestParams;

import java.util.List;

@SuppressLint("HandlerLeak")
public class CHStoreProductFragment extends BaseFragment implements OnRefreshLoadingMoreListener {
	private View root;
	private static final int FROM_CACHE = 1;
	private static final String STORE_INFO_CACHE = "store_info_cache";
	private static final String STORE_PRODUCTS_CACHE = "store_products_cache";
	CHFindDoubleColumnAdapter adapter;
	VPullListView followsList;
	List<ProductVO> feeds;
	/**
	 * Passed to the adapter in initViews; onCreateView sets it to 0 before calling initViews, and
	 * that order must be kept.
	 */
	private int currentMode;
	/**
	 * Paging cursors sent by loadData; "0" until a cached or fetched response supplies values.
	 */
	String myStoreNodeId = "0";
	String otherNodeId = "0";
	private BannerLayout bannerLayout;
	
	/**
	 * Only stores the response under STORE_INFO_CACHE, which nothing in this class reads; a
	 * failure or a missing result map leaves the old entry as it was.
	 */
	private void getShopInformation() {
		RequestParams params = new RequestParams();
		NetworkManager.getInstance(getActivity()).sendRequest(ApiUrl.URL_SHOP_INFORMATION, new ResponseCallback() {
			@Override
			public void onRequestSucess(ResponseMessage returnMessage) {
				if(returnMessage.getResultMap() != null){
					String json = ParserManager.getInstance().ObjectToJson(returnMessage);
					CacheManager.getInstance(getActivity()).saveUserData(STORE_INFO_CACHE, json);
				}
			}
			@Override
			public void onRequestFiled(String errorMessage) {}
		}, params);
	}
	
	/**
	 * Sends no cursor parameters, so it always asks for the first page. An empty list keeps the
	 * previous rows and node ids.
	 */
	private void initData() {
		RequestParams params = new RequestParams();
		NetworkManager.getInstance(getActivity()).sendRequest(ApiUrl.URL_STORE_PRODUCT, new ResponseCallback() {
			@Override
			public void onRequestSucess(ResponseMessage returnMessage) {
				followsList.onRefreshComplete();
				if(returnMessage.getResultMap() != null){
					List<ProductVO> datas = returnMessage.getResultMap().getProducts();
					if(datas != null && !datas.isEmpty()) {
						adapter.setDatas(datas);
						adapter.notifyDataSetChanged();
						myStoreNodeId = returnMessage.getResultMap().getMyStoreNodeId();
						otherNodeId = returnMessage.getResultMap().getOtherNodeId();
						String json = ParserManager.getInstance().ObjectToJson(returnMessage);
						CacheManager.getInstance(getActivity()).saveUserData(STORE_PRODUCTS_CACHE, json);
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
		adapter = new CHFindDoubleColumnAdapter(getActivity());
		adapter.setCurrentMode(currentMode);
		bannerLayout = (BannerLayout) LayoutInflater.from(getActivity()).inflate(R.layout.layout_ad_banner, null);
		// The header is added before setAdapter, which older Android versions require. The false
		// argument keeps the banner from being selectable as a list row.
		// 横幅给自己设的是 RelativeLayout 的布局参数, 放进 RelativeLayout 再作列表头
		RelativeLayout header = new RelativeLayout(getActivity());
		header.addView(bannerLayout);
		followsList.addHeaderView(header, null, false);
		followsList.setAdapter(adapter);
	}
	
	private void loadFromCache() {
		CacheManager.getInstance(getActivity()).loadUserCache(STORE_PRODUCTS_CACHE, new StringCacheListener() {
			@Override
			public void onCacheStringFinish(String key, String value) {
				ResponseMessage returnMessage = ParserManager.getInstance().jsonToObject(value, ResponseMessage.class);
				if(returnMessage != null && returnMessage.getResultMap() != null) {
					// Restoring the ids with the rows lets a load-more after a cached start
					// continue from where that cached page ended.
					feeds = returnMessage.getResultMap().getProducts();
					myStoreNodeId = returnMessage.getResultMap().getMyStoreNodeId();
					otherNodeId = returnMessage.getResultMap().getOtherNodeId();
				}
				mHandler.sendEmptyMessage(FROM_CACHE);
			}
		});
	}
	
	Handler mHandler = new Handler(){
		public void handleMessage(android.os.Message msg) {
			switch(msg.what) {
			case FROM_CACHE: {
				// Replaces rather than appends, because the cache only ever holds the first page
				// that initData saved.
				if(adapter != null && feeds != null && !feeds.isEmpty()) {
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
	
	public static CHStoreProductFragment newInstance(Bundle bundle) {
		CHStoreProductFragment fragment = new CHStoreProductFragment();
		fragment.setArguments(bundle);
		return fragment;
	}
	
	/**
	 * The list always ends with stackFromBottom false; when it starts false it is first set true,
	 * so the second call is a real change and the list lays out again.
	 */
	public void goTop(){
		if(followsList != null){
			if(!followsList.isStackFromBottom()){
				followsList.setStackFromBottom(true);
			}
			followsList.setStackFromBottom(false);
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) {
		if (root == null) {
			root = inflater.inflate(R.layout.fragment_pull_listview, container, false);
			currentMode = 0;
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
	 * Node ids are overwritten from every response that has a result map, even one without rows.
	 * onLoadMoreComplete gets true for a missing map or empty list, and false after appended rows
	 * or a failure.
	 */
	public void loadData() {
		RequestParams params = new RequestParams();
		params.addQueryStringParameter("myStoreNodeId", myStoreNodeId);
		params.addQueryStringParameter("otherNodeId", otherNodeId);
		NetworkManager.getInstance(getActivity()).sendRequest(ApiUrl.URL_STORE_PRODUCT, new ResponseCallback() {
			@Override
			public void onRequestSucess(ResponseMessage returnMessage) {
				if(returnMessage.getResultMap() == null) {
					followsList.onLoadMoreComplete(true);
				}else {
					List<ProductVO> datas = returnMessage.getResultMap().getProducts();
					myStoreNodeId = returnMessage.getResultMap().getMyStoreNodeId();
					otherNodeId = returnMessage.getResultMap().getOtherNodeId();
					if(datas != null && !datas.isEmpty()) {
						adapter.addDatas(datas);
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
		// Three independent requests start together; their callbacks may arrive in any order, and
		// only initData's ends the refresh indicator.
		initData();	
		getShopInformation();
		if (bannerLayout != null) {
			bannerLayout.load();
		}
	}

	@Override
	public void onLoadMore() {
		loadData();
	}
	
	@Override
	public void onResume() {
		super.onResume();
		if(followsList != null && hideTitleListener != null) {
			followsList.setHideTitleListener(hideTitleListener);
		}
	}
	
	/**
	 * Kept so a listener set before onCreateView still reaches the list: setHideTitleListener
	 * applies it at once when the list exists, and onResume applies it again.
	 */
	private ListHideTitleListener hideTitleListener;
	public void setHideTitleListener(ListHideTitleListener hideTitleListener){
		this.hideTitleListener = hideTitleListener;
		if(followsList != null) {
			followsList.setHideTitleListener(hideTitleListener);
		}
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		// The banner loaded on each refresh is stopped only here, when the fragment is destroyed.
		if (bannerLayout != null) {
			bannerLayout.stop();
		}
	}
}

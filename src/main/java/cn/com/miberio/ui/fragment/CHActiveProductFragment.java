/*
 * Shows a pull-to-refresh list of products from the product-finding endpoint, filled first from a
 * stored cache and then from the network. On the first view creation the list and adapter are set
 * up, and the cached JSON under a fixed key is parsed into feeds. The handler then puts those
 * products into the adapter and calls the list's refresh. A successful refresh replaces the
 * adapter's data and writes the whole response back to the cache, while load-more appends pages
 * keyed by the adapter's last page value. The root view is kept across view recreations, and a
 * title-hiding listener may be handed over before or after the list exists.
 */
package cn.com.miberio.ui.fragment;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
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
import cn.com.miberio.ui.adapter.CHFindDoubleColumnAdapter;
import cn.com.miberio.ui.entity.ProductVO;
import cn.com.miberio.ui.entity.ResponseMessage;
import cn.com.miberio.ui.widget.VPullListView;
import cn.com.miberio.ui.widget.VPullListView.OnRefreshLoadingMoreListener;

import com.lidroid.xutils.http.RequestParams;

import java.util.List;

@SuppressLint("HandlerLeak")
public class CHActiveProductFragment extends BaseFragment implements
		OnRefreshLoadingMoreListener {

	/**
	 * Message code sent by the cache callback to mHandler, so the adapter is updated on the thread
	 * that created the fragment.
	 */
	private static final int FROM_CACHE = 1;
	/**
	 * The same key and value as in CHFindProductFragment, so both fragments read and overwrite one
	 * stored response.
	 */
	private static final String DISCOVERY_CACHE = "find_cache";
	private View root;
	VPullListView followsList;
	CHFindDoubleColumnAdapter adapter;
	private VPullListView.ListHideTitleListener hideTitleListener;

	/**
	 * Products parsed from the cache, written in the cache callback and read by the handler; stays
	 * null when the parsed result or its result map is null.
	 */
	List<ProductVO> feeds;

	Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case FROM_CACHE:
				// With no cached products the adapter is left as it is, but the list refresh below
				// runs either way.
				if (adapter != null && feeds != null && !feeds.isEmpty()) {
					adapter.setDatas(feeds);
					adapter.notifyDataSetChanged();
				}
				followsList.refresh();
				break;
			}
		}
	};

	private void initData() {

		RequestParams params = new RequestParams();
		NetworkManager.getInstance(getActivity()).sendRequest(
				ApiUrl.URL_FIND_PRODUCT, new ResponseCallback() {

					@Override
					public void onRequestFiled(String message) {

						// Only ends the refresh indicator; the list keeps the data it already
						// showed.
						followsList.onRefreshComplete();
					}

					@Override
					public void onRequestSucess(ResponseMessage resultMessage) {
						// The indicator is ended before the checks, so the early return below
						// still takes the list out of its refreshing state.
						followsList.onRefreshComplete();
						List<ProductVO> products = null;
						if (resultMessage.getResultMap() != null) {
							products = resultMessage.getResultMap()
									.getProducts();
						} else {
							return;
						}

						// A null or empty product list keeps the current data and leaves the cache
						// untouched, so an empty refresh does not wipe the stored page.
						if (products != null && !products.isEmpty()) {
							adapter.setDatas(products);
							adapter.notifyDataSetChanged();

							// 数据保存到缓存里面
							String content = ParserManager.getInstance()
									.ObjectToJson(resultMessage);
							// The whole response is stored, not just the products, matching what
							// loadFromCache parses back as a ResponseMessage.
							CacheManager.getInstance(getActivity())
									.saveUserData(DISCOVERY_CACHE, content);
						}

					}
				}, params);
	}

	private void initViews() {

		followsList = (VPullListView) root.findViewById(R.id.com_pull_listview);

		followsList.setOnRefreshListener(this);

		adapter = new CHFindDoubleColumnAdapter(getActivity());

		followsList.setAdapter(adapter);
	}

	private void loadFromCache() {
		CacheManager.getInstance(getActivity()).loadUserCache(DISCOVERY_CACHE,
				new StringCacheListener() {

					@Override
					public void onCacheStringFinish(String key,
							String cacheContent) {
						ResponseMessage result = ParserManager.getInstance()
								.jsonToObject(cacheContent,
										ResponseMessage.class);
						if (result != null && result.getResultMap() != null) {
							feeds = result.getResultMap().getProducts();
						}
						// Sent even when nothing was parsed, so the handler's refresh runs after
						// every cache load.
						mHandler.sendEmptyMessage(FROM_CACHE);

					}
				});
	}

	public static CHActiveProductFragment newInstance(Bundle bundle) {
		CHActiveProductFragment fragment = new CHActiveProductFragment();
		fragment.setArguments(bundle);
		return fragment;
	}

	/**
	 * 回到列表顶部
	 */
	public void goTop() {

		// Does nothing before the views exist; otherwise stack-from-bottom is switched on, unless
		// it already is, and then off, so the list always ends in top-stacked mode.
		if (followsList != null) {
			if (!followsList.isStackFromBottom()) {

				followsList.setStackFromBottom(true);
			}
			followsList.setStackFromBottom(false);
		}
	}

	public void loadData() {

		RequestParams params = new RequestParams();
		// TextUtils.isEmpty also covers null, so a fresh adapter with no last page sends nodeId
		// "0"; otherwise the adapter's own last page value is sent.
		if (TextUtils.isEmpty(adapter.getLastPage())) {

			params.addQueryStringParameter("nodeId", "0");
		} else {
			params.addQueryStringParameter("nodeId", adapter.getLastPage());
		}

		NetworkManager.getInstance(getActivity()).sendRequest(
				ApiUrl.URL_FIND_PRODUCT, new ResponseCallback() {

					@Override
					public void onRequestFiled(String message) {

						// Passes false here and after a non-empty page, and true when the server
						// sent no result map or no products.
						followsList.onLoadMoreComplete(false);
					}

					@Override
					public void onRequestSucess(ResponseMessage resultMessage) {

						List<ProductVO> productVOs = null;

						if (resultMessage.getResultMap() == null) {
							followsList.onLoadMoreComplete(true);
							return;
						} else {
							productVOs = resultMessage.getResultMap()
									.getProducts();
						}
						// New products are appended instead of replacing the list, and unlike a
						// refresh nothing is cached, so the cache only ever holds a refresh
						// response.
						if (productVOs != null && !productVOs.isEmpty()) {

							// 加入list的数据
							adapter.addDatas(productVOs);
							adapter.notifyDataSetChanged();
							followsList.onLoadMoreComplete(false);

						} else {
							followsList.onLoadMoreComplete(true);
						}

					}
				}, params);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		// The root is inflated and wired once per fragment instance, so initViews and
		// loadFromCache run only on the first view creation.
		if (root == null) {
			root = inflater.inflate(R.layout.fragment_pull_listview, container,
					false);
			initViews();
			loadFromCache();
		} else {
			// A kept root may still sit in its previous container, so it is detached from there.
			ViewGroup vp = (ViewGroup) root.getParent();
			if (vp != null) {
				vp.removeView(root);
			}
		}

		return root;
	}

	// 上拉加载更多监听
	@Override
	public void onLoadMore() {
		loadData();
	}

	// 下拉刷新,重新加载最新数据
	@Override
	public void onRefresh() {
		initData();
	}

	@Override
	public void onResume() {
		super.onResume();

		// Reapplies a listener that was handed over while the list did not exist yet.
		if (followsList != null && hideTitleListener != null) {
			followsList.setHideTitleListener(hideTitleListener);
		}

	}

	public void setHideTitleListener(
			VPullListView.ListHideTitleListener hideTitleListener) {
		this.hideTitleListener = hideTitleListener;
		// Before onCreateView the listener is only stored, and onResume applies it later.
		if (followsList != null) {
			followsList.setHideTitleListener(hideTitleListener);

		}

	}

}

/*
 * Shows the product list with an ad banner as a non-selectable header, filled first from a cache
 * and then from the network on pull-to-refresh. Creation sets the adapter mode, builds the list
 * with its banner header, then parses the cached response; the handler puts those products in the
 * adapter and calls the list's refresh. A refresh reloads the first page, fetches shop information
 * into its own cache entry and reloads the banner. Paging uses the nodeId field: it starts at "0",
 * and each refresh or load-more that brings products replaces it with the response's value. The
 * banner is stopped when the fragment is destroyed.
 */
package cn.com.miberio.ui.fragment;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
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
import cn.com.miberio.ui.widget.VPullListView.OnRefreshLoadingMoreListener;

import com.lidroid.xutils.http.RequestParams;

import java.util.List;

@SuppressLint("HandlerLeak")
public class CHFindProductFragment extends BaseFragment implements
		OnRefreshLoadingMoreListener {

	private static final int FROM_CACHE = 1;
	/**
	 * The same key and value as CHActiveProductFragment uses, so whichever fragment refreshed last
	 * decides what the other shows from cache.
	 */
	private static final String DISCOVERY_CACHE = "find_cache";
	/**
	 * Key for the shop-information response; this class writes it but never reads it back.
	 */
	private static final String STORE_INFO_CACHE = "store_info_cache";
	private View root;
	/**
	 * Paging cursor sent by loadData; it changes only when a response brought products.
	 */
	protected String nodeId = "0";
	VPullListView followsList;
	CHFindDoubleColumnAdapter adapter;
	private BannerLayout bannerLayout;
	/**
	 * Display mode handed to the adapter in initViews; onCreateView sets it to 0 before that call.
	 */
	private int currentMode;
	private VPullListView.ListHideTitleListener hideTitleListener;

	/**
	 * Stays null when the cached result or its result map is null, in which case the handler
	 * leaves the adapter as it is.
	 */
	List<ProductVO> feeds;

	Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case FROM_CACHE:
				if (adapter != null && feeds != null && !feeds.isEmpty()) {
					adapter.setDatas(feeds);
					adapter.notifyDataSetChanged();
				}
				followsList.refresh();
				break;
			}
		}
	};

	/**
	 * 获取店铺信息
	 */
	private void getShopInformation() {

		RequestParams params = new RequestParams();

		NetworkManager.getInstance(getActivity()).sendRequest(
				ApiUrl.URL_SHOP_INFORMATION, new ResponseCallback() {

					@Override
					public void onRequestFiled(String message) {
					}

					@Override
					public void onRequestSucess(ResponseMessage resultMessage) {
						// Any response with a result map is cached in full, whatever products or
						// fields it holds.
						if (resultMessage.getResultMap() != null) {

							// 数据保存到缓存里面
							String content = ParserManager.getInstance()
									.ObjectToJson(resultMessage);
							CacheManager.getInstance(getActivity())
									.saveUserData(STORE_INFO_CACHE, content);
						}
					}
				}, params);
	}

	private void initData() {

		RequestParams params = new RequestParams();
		NetworkManager.getInstance(getActivity()).sendRequest(
				ApiUrl.URL_FIND_PRODUCT, new ResponseCallback() {

					@Override
					public void onRequestFiled(String message) {

						followsList.onRefreshComplete();
					}

					@Override
					public void onRequestSucess(ResponseMessage resultMessage) {
						followsList.onRefreshComplete();
						List<ProductVO> productVOs = null;
						if (resultMessage.getResultMap() != null) {
							productVOs = resultMessage.getResultMap()
									.getProducts();
						} else {
							return;
						}
						if (productVOs != null && !productVOs.isEmpty()) {

							adapter.setDatas(productVOs);
							adapter.notifyDataSetChanged();

							// A refresh resets the cursor to the response's value, so the next
							// load-more continues after this first page; an empty refresh keeps
							// the old cursor.
							nodeId = resultMessage.getResultMap().getNodeId();

							// 数据保存到缓存里面
							String content = ParserManager.getInstance()
									.ObjectToJson(resultMessage);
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

		adapter.setCurrentMode(currentMode);

		bannerLayout = (BannerLayout) LayoutInflater.from(getActivity())
				.inflate(R.layout.layout_ad_banner, null);

		// 横幅给自己设的是 RelativeLayout 的布局参数, 放进 RelativeLayout 再作列表头
		RelativeLayout header = new RelativeLayout(getActivity());
		header.addView(bannerLayout);
		// Added before setAdapter, which older ListView versions require for headers; the false
		// flag keeps the header from being selected as a list item.
		followsList.addHeaderView(header, null, false);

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
						mHandler.sendEmptyMessage(FROM_CACHE);

					}
				});
	}

	public static CHFindProductFragment newInstance(Bundle bundle) {
		CHFindProductFragment fragment = new CHFindProductFragment();
		fragment.setArguments(bundle);
		return fragment;
	}

	/**
	 * 回到列表顶部
	 */
	public void goTop() {

		if (followsList != null) {
			if (!followsList.isStackFromBottom()) {

				followsList.setStackFromBottom(true);
			}
			followsList.setStackFromBottom(false);
		}
	}

	public void loadData() {

		RequestParams params = new RequestParams();
		// Sends the cursor from the last load that brought products, or "0" if there has been none
		// yet.
		params.addQueryStringParameter("nodeId", nodeId);

		NetworkManager.getInstance(getActivity()).sendRequest(
				ApiUrl.URL_FIND_PRODUCT, new ResponseCallback() {

					@Override
					public void onRequestFiled(String message) {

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
						if (productVOs != null && !productVOs.isEmpty()) {

							// 加入list的数据
							adapter.addDatas(productVOs);
							adapter.notifyDataSetChanged();
							followsList.onLoadMoreComplete(false);
							// The cursor advances only when products arrived, so after a failed or
							// empty page the next load-more asks for the same nodeId again.
							nodeId = resultMessage.getResultMap().getNodeId();
						} else {
							followsList.onLoadMoreComplete(true);
						}

					}

				}, params);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		if (root == null) {
			root = inflater.inflate(R.layout.fragment_pull_listview, container,
					false);
			// Set before initViews, because initViews passes it to the adapter.
			currentMode = 0;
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

	@Override
	public void onDestroy() {

		super.onDestroy();
		// The banner is null only if no view was ever created; it is stopped in onDestroy, since
		// it lives with the reused root rather than with a single view.
		if (bannerLayout != null) {
			bannerLayout.stop();
		}
	}

	// 上拉加载更多监听
	@Override
	public void onLoadMore() {
		loadData();
	}

	// 下拉刷新,重新加载最新数据
	@Override
	public void onRefresh() {
		// Three separate requests whose callbacks may come back in any order; initData's callbacks
		// end the refresh indicator, while the shop request's callbacks do not.
		initData();
		getShopInformation();

		if (bannerLayout != null) {
			bannerLayout.load();
		}
	}

	@Override
	public void onResume() {
		super.onResume();

		if (followsList != null && hideTitleListener != null) {
			followsList.setHideTitleListener(hideTitleListener);
		}

	}

	public void setHideTitleListener(
			VPullListView.ListHideTitleListener hideTitleListener) {
		this.hideTitleListener = hideTitleListener;
		if (followsList != null) {
			followsList.setHideTitleListener(hideTitleListener);

		}

	}

}

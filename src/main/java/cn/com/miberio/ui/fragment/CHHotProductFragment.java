/*
 * Shows a double-column list of hot products that first fills from a locally cached response, then
 * reloads from the network and pages further on load-more. loadFromCache parses the cached JSON
 * and posts FROM_CACHE to mHandler, whose handler shows any cached products and then calls refresh
 * on the list. Pull-to-refresh runs initData, which replaces the rows, records nodeId and rewrites
 * the cache; load-more runs loadData, which sends that nodeId and appends rows. nodeId is the
 * shared paging cursor, and only responses that carry products move it.
 */
package cn.com.miberio.ui.fragment;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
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
public class CHHotProductFragment extends BaseFragment implements
		OnRefreshLoadingMoreListener {

	VPullListView followsList;
	CHFindDoubleColumnAdapter adapter;
	protected String nodeId;

	/**
	 * Cache key used both for reading in loadFromCache and for writing in initData, so the two
	 * sides always meet on the same entry.
	 */
	private final static String DISCOVERY_CACHE = "hot_cache";
	private final static int FROM_CACHE = 1;

	// 缓存数据 内存中
	List<ProductVO> feeds;

	public static CHHotProductFragment newInstance(Bundle argument) {
		CHHotProductFragment fragment = new CHHotProductFragment();
		fragment.setArguments(argument);
		return fragment;
	}

	private View root;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		// The view is inflated once and kept on the fragment, so initViews and loadFromCache run
		// only on the first call.
		if (root == null) {

			root = inflater.inflate(R.layout.fragment_pull_listview, container,
					false);
			initViews();
			loadFromCache();
		} else {
			// A reused root may still sit in the container from an earlier attach; it is detached
			// here because Android refuses to add a view that already has a parent.
			ViewGroup parent = (ViewGroup) root.getParent();
			if (parent != null) {
				parent.removeView(root);
			}
		}
		return root;

	}

	/**
	 * Built with the no-argument constructor, so messages run on the looper of the thread that
	 * creates the fragment; the cache result goes through it so the adapter and list are changed
	 * on that thread whichever thread delivers the cache.
	 */
	Handler mHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case FROM_CACHE: {
				if (adapter != null) {
					// An empty or missing cache leaves the adapter as it is, but refresh below is
					// still called.
					if (feeds != null && !feeds.isEmpty()) {
						adapter.setDatas(feeds);
						adapter.notifyDataSetChanged();
					}
				}

				followsList.refresh();
			}
				break;

			default:
				break;
			}
		};

	};

	private void loadFromCache() {
		CacheManager.getInstance(this.getActivity()).loadUserCache(
				DISCOVERY_CACHE, new StringCacheListener() {

					@Override
					public void onCacheStringFinish(String key, String json) {
						ResponseMessage msg = ParserManager
								.getInstance().jsonToObject(json,
										ResponseMessage.class);
						// If the JSON does not parse or has no result map, feeds keeps its earlier
						// value (null on first load), yet the message is still sent so refresh
						// still runs.
						if (msg != null && msg.getResultMap() != null) {
							feeds = msg.getResultMap().getProducts();
						}
						mHandler.sendEmptyMessage(FROM_CACHE);
					}

				});
	}

	private void initData() {

		RequestParams params = new RequestParams();

		NetworkManager.getInstance(getActivity()).sendRequest(
				ApiUrl.URL_HOT_PRODUCT, new ResponseCallback() {

					@Override
					public void onRequestSucess(ResponseMessage msg) {
						// The refresh indicator is ended first, on success and failure alike, even
						// when the response brings no products.
						followsList.onRefreshComplete();
						if (msg.getResultMap() != null) {
							List<ProductVO> data = msg.getResultMap()
									.getProducts();
							// Only a non-empty product list replaces the rows, moves nodeId and
							// overwrites the cache; an empty response keeps the shown rows, the
							// cursor and the stored copy.
							if (data != null && !data.isEmpty()) {
								adapter.setDatas(data);
								adapter.notifyDataSetChanged();
								nodeId = msg.getResultMap().getNodeId();
								// cache
								String json = ParserManager.getInstance()
										.ObjectToJson(msg);
								// The whole response is stored, not just the product list, because
								// loadFromCache parses it back as a ResponseMessage.
								CacheManager.getInstance(getActivity())
										.saveUserData(DISCOVERY_CACHE, json);
							}
						}

					}

					@Override
					public void onRequestFiled(String error) {
						followsList.onRefreshComplete();

					}
				}, params);
	}

	private void initViews() {
		followsList = (VPullListView) root.findViewById(R.id.com_pull_listview);
		followsList.setOnRefreshListener(this);
		adapter = new CHFindDoubleColumnAdapter(this.getActivity());
		followsList.setAdapter(adapter);

	}

	@Override
	public void onLoadMore() {
		// Fetches the next page starting from nodeId, the cursor left by the last successful
		// refresh or page.
		loadData();
	}

	public void loadData() {
		RequestParams params = new RequestParams();
		// continue after the last node loaded
		params.addQueryStringParameter("nodeId", nodeId);

		NetworkManager.getInstance(getActivity()).sendRequest(
				ApiUrl.URL_HOT_PRODUCT, new ResponseCallback() {

					@Override
					public void onRequestSucess(ResponseMessage msg) {
						// A missing result map and an empty product list are both reported as no
						// more data with true; a failed request passes false instead.
						if (msg.getResultMap() == null) {
							// 没有更多了
							followsList.onLoadMoreComplete(true);
						} else {
							List<ProductVO> data = msg.getResultMap()
									.getProducts();
							if (data != null && !data.isEmpty()) {
								adapter.addDatas(data);
								adapter.notifyDataSetChanged();
								followsList.onLoadMoreComplete(false);
								// The cursor moves only after rows are appended, so an empty or
								// failed page leaves it where it was.
								nodeId = msg.getResultMap().getNodeId();
							} else {
								// 没有更多了
								followsList.onLoadMoreComplete(true);
							}
						}

					}

					@Override
					public void onRequestFiled(String error) {
						followsList.onLoadMoreComplete(false);

					}
				}, params);
	}

	@Override
	public void onRefresh() {
		initData();
	}

	public void goTop() {
		if (followsList != null) {
			// Setting stack-from-bottom to true and back to false makes the list lay itself out
			// again from its first item; the first call is skipped when the flag is already true,
			// the second always runs.
			if (followsList.isStackFromBottom() == false) {
				followsList.setStackFromBottom(true);
			}
			followsList.setStackFromBottom(false);
		}
	}

	private VPullListView.ListHideTitleListener hideTitleListener;

	@Override
	public void onResume() {
		super.onResume();
		// setHideTitleListener only stores a listener given before the view exists; reapplying it
		// here attaches it once followsList is built.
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

/*
 * Shows product categories in a pull-to-refresh list through CHCateDoubleColumnAdapter, filling it
 * first from the cached category reply and then from the network. Both paths sort the list into
 * feeds. The cache result reaches the adapter through mHandler, while a non-empty network reply
 * updates the adapter directly and overwrites the cache. Pulling down repeats the network request,
 * and loading more is locked.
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
import cn.com.miberio.tools.Utils;
import cn.com.miberio.ui.adapter.CHCateDoubleColumnAdapter;
import cn.com.miberio.ui.entity.ProductCategory;
import cn.com.miberio.ui.entity.ResponseMessage;
import cn.com.miberio.ui.widget.VPullListView;
import cn.com.miberio.ui.widget.VPullListView.OnRefreshLoadingMoreListener;

import com.lidroid.xutils.http.RequestParams;

import java.util.List;

@SuppressLint("HandlerLeak")
public class CHSuperCategoryFragment extends BaseFragment implements OnRefreshLoadingMoreListener {

	private View root;

	List<ProductCategory> feeds;

	VPullListView followsList;
	CHCateDoubleColumnAdapter adapter;

	private static final int FROM_CACHE = 1;
	/**
	 * 分类缓存名
	 */
	private static final String CATEGORY_CACHE = "product_category_cache";

	/**
	 * Runs on the looper of the thread that created the fragment, so the cache callback's results
	 * are handed to the adapter there.
	 */
	Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message message) {
			switch (message.what) {
			case FROM_CACHE:
				if (null != adapter && null != feeds && !feeds.isEmpty()) {
					adapter.setDatas(feeds);
					adapter.notifyDataSetChanged();
				}
				// Called whether or not the cache held any categories.
				followsList.refresh();
				break;
			}
		}
	};

	/**
	 * 请求网络数据
	 */
	private void initData() {
		RequestParams params = new RequestParams();
		NetworkManager.getInstance(getActivity()).sendRequest(ApiUrl.URL_PRODUCT_CATEGORY, new ResponseCallback() {

			@Override
			public void onRequestSucess(ResponseMessage result) {
				// Ends the refresh state before the reply is checked, so it also stops for empty
				// replies.
				followsList.onRefreshComplete();
				if (null != result.getResultMap()) {
					feeds = result.getResultMap().getCategory();
					if (null != feeds && !feeds.isEmpty()) {
						Utils.sortByPropertyCate(feeds);
						adapter.setDatas(feeds);
						adapter.notifyDataSetChanged();
						// Saved only for a non-empty list; CHSuperCategoryExFragment shares this
						// cache key.
						String json = ParserManager.getInstance().ObjectToJson(result);
						CacheManager.getInstance(getActivity()).saveUserData(CATEGORY_CACHE, json);
					}
				}

			}

			@Override
			public void onRequestFiled(String failMsg) {
				followsList.onRefreshComplete();
			}
		}, params);
	}

	/*
	 * 初始化列表事件
	 */

	private void initViews() {
		followsList = (VPullListView) root.findViewById(R.id.com_pull_listview);

		followsList.setOnRefreshListener(this);
		adapter = new CHCateDoubleColumnAdapter(getActivity());
		adapter.setMode(0);

		followsList.setAdapter(adapter);
		// Load-more is locked to match the empty onLoadMore below, because initData fetches the
		// whole list in one request.
		followsList.lockLoadMore();
	}

	private void loadFromCache() {
		CacheManager.getInstance(getActivity()).loadUserCache(CATEGORY_CACHE, new StringCacheListener() {

			@Override
			public void onCacheStringFinish(String key, String json) {
				ResponseMessage followsRespMsg = ParserManager.getInstance().jsonToObject(json, ResponseMessage.class);
				if (null != followsRespMsg && null != followsRespMsg.getResultMap()) {
					feeds = followsRespMsg.getResultMap().getCategory();
					Utils.sortByPropertyCate(feeds);
				}
				// Sent even when parsing failed; the handler checks feeds before it touches the
				// adapter.
				mHandler.sendEmptyMessage(FROM_CACHE);
			}
		});
	}

	public static CHSuperCategoryFragment newInstance(Bundle args) {
		CHSuperCategoryFragment fragment = new CHSuperCategoryFragment();
		fragment.setArguments(args);
		return fragment;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// The root is built and loading starts only once; later calls just detach the kept root
		// from its former parent before returning it.
		if (null == root) {
			root = inflater.inflate(R.layout.fragment_pull_titlelistview, container, false);
			initViews();
			loadFromCache();
			initData();
		}
		else {
			ViewGroup vp = (ViewGroup) root.getParent();
			if (null != vp) {
				vp.removeView(root);
			}
		}
		return root;
	}

	/**
	 * A pull-down reruns only the network request; the cache is not read again.
	 */
	@Override
	public void onRefresh() {
		initData();
	}

	@Override
	public void onLoadMore() {
		
	}

}

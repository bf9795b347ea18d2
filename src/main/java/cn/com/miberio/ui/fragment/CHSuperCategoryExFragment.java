/*
 * Shows product categories in a three-column pull-to-refresh grid, padded with blank cells so the
 * last row is always full. On the first view creation it reads the last saved category reply from
 * the cache and also sends a network request. Both paths sort the list and set feeds, maxLength
 * and blankItemCount, and the inner adapter reads these fields straight from the fragment. The
 * cache result reaches the grid through mHandler, while a non-empty network reply refreshes the
 * grid directly and is saved under the same cache key. Tapping a real cell opens the subcategory
 * screen for that category.
 */
package cn.com.miberio.ui.fragment;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.com.miberio.R;
import cn.com.miberio.cache.CacheManager;
import cn.com.miberio.cache.StringCacheListener;
import cn.com.miberio.json.ParserManager;
import cn.com.miberio.net.ApiUrl;
import cn.com.miberio.net.NetworkManager;
import cn.com.miberio.net.ResponseCallback;
import cn.com.miberio.tools.DisplayUtil;
import cn.com.miberio.tools.Utils;
import cn.com.miberio.ui.activity.CHSubCategoryActivity;
import cn.com.miberio.ui.component.BannerLayout;
import cn.com.miberio.ui.entity.ProductCategory;
import cn.com.miberio.ui.entity.ResponseMessage;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshGridView;
import com.lidroid.xutils.http.RequestParams;

import java.io.Serializable;
import java.util.List;

@SuppressLint("HandlerLeak")
public class CHSuperCategoryExFragment extends BaseFragment {

	private View root;

	private GridView mGridView;
	private BannerLayout bannerLayout;
	
	
	PullToRefreshGridView pullGridView;

	// 最大的长度
	protected int maxLength;

	// 空白的选项
	protected int blankItemCount;

	List<ProductCategory> feeds;
 
	CategoryAdapter mAdapter;

	/**
	 * CHSuperCategoryFragment uses the same key, so both screens read and write one cached reply.
	 */
	private static final String CATEGORY_CACHE = "product_category_cache";
	private static final int FROM_CACHE = 1;

	/**
	 * Bound to the looper of the thread that creates the fragment; the cache callback posts
	 * FROM_CACHE here so the grid refresh runs on that thread.
	 */
	Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message message) {
			switch (message.what) {
			case FROM_CACHE:
				// Skips the refresh when the cache held nothing usable, leaving an empty grid for
				// the network load to fill.
				if (null != mAdapter && null != feeds && !feeds.isEmpty()) {
					mAdapter.notifyDataSetChanged();
				}
				break;
			}
		}
	};

	/**
	 * 请求网络数据
	 */
	final void initData() {
		RequestParams params = new RequestParams();
		NetworkManager.getInstance(getActivity()).sendRequest(ApiUrl.URL_PRODUCT_CATEGORY, new ResponseCallback() {

			@Override
			public void onRequestSucess(ResponseMessage result) {
				// Stops the pull indicator before checking the reply, so it also ends when no
				// categories come back.
				pullGridView.onRefreshComplete();
				if (null != result.getResultMap()) {
					feeds = result.getResultMap().getCategory();
					if (null != feeds && !feeds.isEmpty()) {
						Utils.sortByPropertyCate(feeds);
						maxLength = feeds.size();
						// Pads the cell count to a multiple of three: 7 categories give 7 % 3 = 1,
						// so 2 blanks and 9 cells; 6 categories give 0 blanks.
						blankItemCount = maxLength % 3 == 0 ? 0 : 3 - maxLength % 3;
						mAdapter.notifyDataSetChanged();
						// Only a non-empty list gets here, so an empty reply or one without a
						// result map leaves the stored cache unchanged.
						String json = ParserManager.getInstance().ObjectToJson(result);
						CacheManager.getInstance(getActivity()).saveUserData(CATEGORY_CACHE, json);
					}
				}

			}

			@Override
			public void onRequestFiled(String failMsg) {
				pullGridView.onRefreshComplete();
			}
		}, params);
	}

	private void initViews() {
		pullGridView=(PullToRefreshGridView) root.findViewById(R.id.pull_refresh_grid);  
		
		mGridView=pullGridView.getRefreshableView();
		//只有向下刷新，不能向上刷新
		pullGridView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
		pullGridView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<GridView>() {

			@Override
			public void onPullDownToRefresh(PullToRefreshBase<GridView> refreshView) {

				initData();
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<GridView> refreshView) {
			}
		});
		
		
		// The adapter reads feeds, blankItemCount and maxLength from this fragment on every call,
		// so changing those fields and calling notify is enough to redraw.
		mAdapter = new CategoryAdapter(this);
		mGridView.setAdapter(mAdapter);
		mGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Positions from maxLength upward are padding cells with no entry in feeds; with 7
				// categories, taps on positions 7 and 8 are ignored instead of reaching feeds.get.
				if (position + 1 <= maxLength) {

					Intent intent = new Intent();
					intent.setClass(getActivity(), CHSubCategoryActivity.class);
					Bundle bundle = new Bundle();
					bundle.putSerializable("cate", (Serializable) feeds.get(position));
					intent.putExtras(bundle);
					startActivity(intent);
				}
			}
		});

	}

	private void loadFromCache() {
		CacheManager.getInstance(getActivity()).loadUserCache(CATEGORY_CACHE, new StringCacheListener() {

			@Override
			public void onCacheStringFinish(String key, String json) {
				ResponseMessage result = ParserManager.getInstance().jsonToObject(json, ResponseMessage.class);
				if (null != result && null != result.getResultMap()) {
					feeds = result.getResultMap().getCategory();
					Utils.sortByPropertyCate(feeds);
					maxLength = feeds.size();
					blankItemCount = maxLength % 3 == 0 ? 0 : 3 - maxLength % 3;
				}
				// Sent even when parsing failed; the handler's guard decides whether anything is
				// shown.
				mHandler.sendEmptyMessage(FROM_CACHE);
			}
		});
	}

	public static CHSuperCategoryExFragment newInstance(Bundle args) {
		CHSuperCategoryExFragment fragment = new CHSuperCategoryExFragment();
		fragment.setArguments(args);
		return fragment;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// The inflated root is kept across view recreation, so loading runs only the first time;
		// later calls detach root from its old parent, since a view can have only one parent.
		if (null == root) {
			root = inflater.inflate(R.layout.fragment_pull_titlegridview, container, false);
			initViews();
			// Both loads write the same fields, and whichever callback runs later decides what the
			// grid shows.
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

	class CategoryAdapter extends BaseAdapter {

		CHSuperCategoryExFragment fragment;

		class ViewHolder {
			ImageView iv_icon;
			TextView Category_Name;
			RelativeLayout tl_layout;

			public ViewHolder(View v) {
				iv_icon = (ImageView) v.findViewById(R.id.iv_icon);
				Category_Name = (TextView) v.findViewById(R.id.Category_Name);
				tl_layout = (RelativeLayout) v.findViewById(R.id.tl_root);
				v.setTag(this);
			}
		}

		CategoryAdapter(CHSuperCategoryExFragment fragment) {
			super();
			this.fragment = fragment;
		}

		@Override
		public int getCount() {
			// Real categories plus padding blanks, or 0 when there is no data, so getView is never
			// asked to read an empty or null list.
			return (null != fragment.feeds && !fragment.feeds.isEmpty()) ? fragment.feeds.size() + fragment.blankItemCount : 0;
		}

		@Override
		public ProductCategory getItem(int arg0) {
			return fragment.feeds.get(arg0);
		}

		@Override
		public long getItemId(int arg0) {
			return arg0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup arg2) {

			if (null == convertView) {
				convertView = View.inflate(fragment.getActivity(), R.layout.layout_cate_grid_item, null);

				// The holder stores itself as the view's tag, and the next line reads it back for
				// both new and recycled views.
				new ViewHolder(convertView);
			}

			ViewHolder holder = (ViewHolder) convertView.getTag();

			// Square cells one third of (measured width - 2); for example, a width of 1080 gives
			// 1078 / 3 = 359 in integer division.
			int viewWidth = (DisplayUtil.getMeSureWidth() - 2) / 3;
			AbsListView.LayoutParams params = new AbsListView.LayoutParams(viewWidth, viewWidth);
			holder.tl_layout.setLayoutParams(params);
			// Blank cells are cleared explicitly, because a recycled view may still show an
			// earlier category.
			if (position + 1 > fragment.maxLength) {
				holder.iv_icon.setImageResource(android.R.color.transparent);
				holder.Category_Name.setText("");

			} else {
				ProductCategory item = getItem(position);
				NetworkManager.getInstance(fragment.getActivity()).displayImage(holder.iv_icon, item.getCategoryImgUrl());
				holder.Category_Name.setText(item.getCategoryName());
			}

			return convertView;
		}

	}



}

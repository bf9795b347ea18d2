/*
 * Shows the child categories of the category passed in the "cate" extra as a three-column
 * pull-to-refresh grid. onCreate reads the extra, builds the views, asks CacheManager for the list
 * stored under a key built from that category's code, and then requests the list from the network.
 * Both paths sort the list, record the real item count and add blank cells so the grid ends on a
 * full row. A successful non-empty network reply is written back to the cache under the same key.
 * Tapping a real cell opens CHFindProductByCategoryActivity with that child category.
 */
package cn.com.miberio.ui.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.com.miberio.CHBaseActivity;
import cn.com.miberio.R;
import cn.com.miberio.cache.CacheManager;
import cn.com.miberio.cache.StringCacheListener;
import cn.com.miberio.json.ParserManager;
import cn.com.miberio.net.ApiUrl;
import cn.com.miberio.net.NetworkManager;
import cn.com.miberio.net.ResponseCallback;
import cn.com.miberio.tools.DisplayUtil;
import cn.com.miberio.tools.Utils;
import cn.com.miberio.ui.entity.ProductCategory;
import cn.com.miberio.ui.entity.ResponseMessage;
import cn.com.miberio.ui.widget.TitleBar;
import cn.com.miberio.ui.widget.VPullListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshGridView;
import com.lidroid.xutils.http.RequestParams;

import java.util.List;

@SuppressLint("NewApi")
public class CHSubCategoryActivity extends CHBaseActivity implements View.OnClickListener, VPullListView.OnRefreshLoadingMoreListener {
	private TitleBar titlebar;
	PullToRefreshGridView pullGridView;
	private GridView mGridView;
	CategoryAdapter mAdapter;
	List<ProductCategory> feeds;
	/**
	 * Prefix of the cache key; the parent category code is appended, so each parent category keeps
	 * its own cached list.
	 */
	private static final String CATEGORY_CACHE = "product_subcategory_cache";
	private static final int FROM_CACHE = 1;
	/**
	 * maxLength is the number of real categories; blankItemCount is the number of empty padding
	 * cells added after them.
	 */
	protected int maxLength,blankItemCount;
	ProductCategory cate;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_product_sub_category);
		// Must run first: initViews, loadFromCache and initData all read cate's name or code.
		dealData();
		initViews();
		loadFromCache();
		initData();
	}
	@Override
	protected void onResume() {
		super.onResume();
	}
	private void dealData(){
		Bundle bundle = getIntent().getExtras();
		if (bundle!=null&&bundle.containsKey("cate")) {
			cate = (ProductCategory) bundle.get("cate");
		}
	}
	final void initData() {
		RequestParams params = new RequestParams();
		// The server is asked for the children of this parent category's code.
		params.addQueryStringParameter("parentCategoryCode",cate.getCategoryCode());
		NetworkManager.getInstance(CHSubCategoryActivity.this).sendGet(ApiUrl.URL_PRODUCT_SUBCATEGORY, new ResponseCallback() {
			@Override
			public void onRequestSucess(ResponseMessage result) {
				// Called on success and on failure so the pull indicator always stops.
				pullGridView.onRefreshComplete();
				if (result.getResultMap()!=null) {
					feeds = result.getResultMap().getSubCategory();
					if (feeds!=null&&!feeds.isEmpty()) {
						Utils.sortByPropertyCate(feeds);
						maxLength = feeds.size();
						// Pads up to a multiple of three: 7 items gives 7 % 3 = 1, so 2 blanks and
						// 9 cells; 6 items gives 0 blanks.
						blankItemCount = maxLength%3==0 ? 0 : 3 - maxLength%3;
						mAdapter.notifyDataSetChanged();
						// The whole response is serialized, so loadFromCache can parse it back as
						// a ResponseMessage; an empty reply never overwrites the cache.
						String jsonData = ParserManager.getInstance().ObjectToJson(result);
						CacheManager.getInstance(CHSubCategoryActivity.this).saveUserData(CATEGORY_CACHE+cate.getCategoryCode(), jsonData);
					} else {
						// getCount returns 0 for an empty feeds list, so this refresh clears the
						// grid.
						maxLength = 0;
						blankItemCount = 0;
						mAdapter.notifyDataSetChanged();
					}
				}
			}
			@Override
			public void onRequestFiled(String error) {
				// On failure feeds and the counts are left as they were, so the grid keeps
				// whatever it showed.
				pullGridView.onRefreshComplete();
			}
		}, params);
	}
	private void initViews() {
		titlebar = (TitleBar) findViewById(R.id.titlebar);
		titlebar.setWidgetClick(this);
		titlebar.getTitleText().setText(cate.getCategoryName());
		pullGridView = (PullToRefreshGridView) findViewById(R.id.pull_refresh_grid);
		
		mGridView = pullGridView.getRefreshableView();
		// Only pull-down is enabled, which is why onPullUpToRefresh is empty.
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
		mAdapter = new CategoryAdapter();
		mGridView.setAdapter(mAdapter);
		mGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,int position, long id) {
				// Skips the padding cells: with 7 items, positions 7 and 8 fail 8 <= 7 and 9 <= 7
				// and do nothing.
				if (position+1<=maxLength) {
					Intent intent = new Intent();
					intent.setClass(CHSubCategoryActivity.this, CHFindProductByCategoryActivity.class);
					Bundle bundle = new Bundle();
					bundle.putSerializable("cate", feeds.get(position));
					intent.putExtras(bundle);
					startActivity(intent);
				}
			}
		});
	}
	private void loadFromCache() {
		CacheManager.getInstance(this).loadUserCache(CATEGORY_CACHE+cate.getCategoryCode(), new StringCacheListener() {
			@Override
			public void onCacheStringFinish(String key, String value) {
				ResponseMessage result = ParserManager.getInstance().jsonToObject(value, ResponseMessage.class);
				if (result!=null&&result.getResultMap()!=null) {
					feeds = result.getResultMap().getSubCategory();
					// Cached data is sorted the same way as network data, so both sources show the
					// same order.
					Utils.sortByPropertyCate(feeds);
					maxLength = feeds.size();
					blankItemCount = maxLength%3==0 ? 0 : 3 - maxLength%3;
				}
				// Sent even when parsing fails; the handler then refreshes only if feeds holds
				// items.
				mHandler.sendEmptyMessage(FROM_CACHE);
			}
		});
	}
	/**
	 * Receives the cache callback's message so the adapter is refreshed through this handler
	 * rather than inside the cache listener.
	 */
	Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case FROM_CACHE:
				if (mAdapter!=null&&feeds!=null&&!feeds.isEmpty())
					mAdapter.notifyDataSetChanged();
				break;
			}
		};
	};
	class CategoryAdapter extends BaseAdapter {
		public CategoryAdapter() {
		}
		@Override
		public int getCount() {
			// Real items plus padding; nothing at all is shown while feeds is null or empty.
			return (feeds==null||feeds.isEmpty()) ? 0: feeds.size()+blankItemCount;
		}
		@Override
		public ProductCategory getItem(int position) {
			// Valid only for positions below maxLength; getView checks that before calling it.
			return feeds.get(position);
		}
		@Override
		public long getItemId(int position) {
			return position;
		}
		@Override
		public View getView(int position, View view, ViewGroup parent) {
			if (null == view) {
				view  = View.inflate(CHSubCategoryActivity.this, R.layout.layout_cate_grid_item, null);
				// The ViewHolder constructor stores itself as the view's tag, which getTag reads
				// back just below.
				new ViewHolder(view);
			}
			ViewHolder holder = (ViewHolder) view.getTag();
			// Three square cells share the measured width minus 2 px; a width of 1080 gives 359 px
			// per side.
			int width = (DisplayUtil.getMeSureWidth()-2)/3;
			AbsListView.LayoutParams dlp = new AbsListView.LayoutParams(width,width);
			holder.tl_layout.setLayoutParams(dlp);
			if(position+1>maxLength){
				// Padding cells are cleared explicitly because a recycled view may still hold an
				// earlier item's image and name.
				holder.iv_icon.setImageResource(android.R.color.transparent);
				holder.Category_Name.setText("");
			}else{
				ProductCategory bean = getItem(position);
				NetworkManager.getInstance(CHSubCategoryActivity.this).displayImage(holder.iv_icon, bean.getCategoryImgUrl());
				holder.Category_Name.setText(bean.getCategoryName());
			}
			return view;
		}
		class ViewHolder {
			ImageView iv_icon;
			TextView Category_Name;
			RelativeLayout tl_layout;
			public ViewHolder(View view) {
				iv_icon = (ImageView) view.findViewById(R.id.iv_icon);
				Category_Name = (TextView) view.findViewById(R.id.Category_Name);
				tl_layout = (RelativeLayout) view.findViewById(R.id.tl_root);
				view.setTag(this);
			}
		}
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.titlebar_leftbutton:
				onBackPressed();
				break;
		}
	}
	@Override
	public void onRefresh() {
		initData();
	}
	@Override
	public void onLoadMore() {
	}
}

/*
 * Shows the logistics entries of one order, given as an orderId extra, in a pull-to-refresh list
 * whose load-more is locked. onCreate reads orderId, builds a per-order cache key, sets up the
 * views and sends the request, and onRefresh sends it again. A non-empty response fills the
 * adapter and is saved as JSON under that key. An empty one shows a centered tip instead.
 * loadFromCache parses such a saved response back and fills the adapter only when the saved
 * response holds entries.
 */
package cn.com.miberio.ui.activity;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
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
import cn.com.miberio.ui.adapter.CHLogisticsDetailsListAdapter;
import cn.com.miberio.ui.entity.LogisticsInfo;
import cn.com.miberio.ui.entity.ResponseMessage;
import cn.com.miberio.ui.entity.ResultMap;
import cn.com.miberio.ui.widget.TitleBar;
import cn.com.miberio.ui.widget.VPullListView;
import cn.com.miberio.ui.widget.VPullListView.OnRefreshLoadingMoreListener;

import com.lidroid.xutils.http.RequestParams;

import java.util.List;

@SuppressLint("HandlerLeak") public class CHLogisticsDetailsActivity extends CHBaseActivity implements OnClickListener,
		OnRefreshLoadingMoreListener{

	VPullListView listView;
	private TitleBar titleBar;
	
	CHLogisticsDetailsListAdapter adapter;
	
	private List<LogisticsInfo> feeds;
	private String orderId;
	private View view_tips;
	private RelativeLayout relativeLayout;
	
	//transmit params
	private void dealData(){
		Bundle bundle = getIntent().getExtras();
		// Without the extra, orderId stays null, and the cache key built in onCreate then ends in
		// the text "null".
		if (bundle != null && bundle.containsKey("orderId")) {
			orderId = bundle.getString("orderId");
		}
	}
	
	final void hideTips() {
		if (view_tips != null) {
			relativeLayout.removeView(view_tips);
		}
	}

	private void initViews(){
		titleBar = (TitleBar) findViewById(R.id.TitleBars);
		listView = ((VPullListView)findViewById(R.id.com_pull_listview));
		titleBar.setWidgetClick(this);
		adapter = new CHLogisticsDetailsListAdapter(this);
        listView.setOnRefreshListener(this);
        // Sets this activity as the left title button's click listener, and onClick answers it
        // with a back press.
        findViewById(R.id.titlebar_leftbutton).setOnClickListener(this);
        listView.setAdapter(adapter);
        // Load-more is locked once and never unlocked here, and onLoadMore is empty, so only a
        // refresh fetches data.
        listView.lockLoadMore();
        relativeLayout = (RelativeLayout) findViewById(R.id.sub_layout);
	}

	/**
	 * Being static, one value is shared by every instance. onCreate overwrites it per order, so
	 * orderId 123 gives logistics_list_cache123.
	 */
	static String LOGISTICS_LIST_CACHE = "logistics_list_cache";
	
	final void showTips() {
		if (view_tips == null) {
			view_tips = LayoutInflater.from(this).inflate(
					R.layout.layout_order_empty_tip_compenent, null);;
		}
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		params.addRule(RelativeLayout.CENTER_IN_PARENT);
		// Removing the tip first avoids adding a view that already has this parent, which addView
		// rejects on a repeat call.
		relativeLayout.removeView(view_tips);
		relativeLayout.addView(view_tips, params);
		TextView tv_tip = (TextView) view_tips.findViewById(R.id.tv_tip);
		tv_tip.setText("暂无物流信息");
		Button btn_cart_go = (Button) view_tips.findViewById(R.id.btn_cart_go);
		btn_cart_go.setVisibility(View.GONE);
	}

	@Override  
	protected void onCreate(Bundle savedInstanceState) {  
		super.onCreate(savedInstanceState);  
		setContentView(R.layout.activity_logistics_details);
		dealData();
		// cache key per order
		LOGISTICS_LIST_CACHE = "logistics_list_cache" + orderId;
		initViews();
		loadData();
	}

	private void loadData() {
		RequestParams params = new RequestParams();
		params.addQueryStringParameter("orderId", orderId);
		NetworkManager.getInstance(this).sendRequest(ApiUrl.URL_LOGISTICS_GET, new ResponseCallback() {
			
			@Override
			public void onRequestSucess(ResponseMessage resulte) {
				// Ends the refresh indicator before any early return, and the failure path does
				// the same.
				listView.onRefreshComplete();
				ResultMap resultMap = resulte.getResultMap();
				if (resultMap == null) {
					// A missing result map changes nothing: the list, the tip and the cache stay
					// as they were.
					return;
				}
				List<LogisticsInfo> logistics = resultMap.getLogistics();
				if (logistics == null || logistics.isEmpty()) {
					// Even an empty or null list is handed to the adapter and the adapter is
					// notified, and this branch returns before anything is cached.
					showTips();
					adapter.setDatas(logistics);
					adapter.notifyDataSetChanged();
					return;
				}
				adapter.setDatas(logistics);
				adapter.notifyDataSetChanged();
				// The whole response is serialized, not only the list, so loadFromCache can parse
				// it back as a ResponseMessage.
				String responseString = ParserManager.getInstance().ObjectToJson(resulte);
				CacheManager.getInstance(CHLogisticsDetailsActivity.this).saveUserData(LOGISTICS_LIST_CACHE, responseString);
				hideTips();
			}
			
			@Override
			public void onRequestFiled(String error) {
				listView.onRefreshComplete();
			}
		}, params);
	}
	
	private void loadFromCache() {
		CacheManager.getInstance(this).loadUserCache(LOGISTICS_LIST_CACHE, new StringCacheListener() {
			
			@Override
			public void onCacheStringFinish(String key, String cacheString) {
				// Only a parsed response whose result map has at least one logistics entry updates
				// the adapter. Any other cached content is ignored.
				ResponseMessage response= ParserManager.getInstance().jsonToObject(cacheString, ResponseMessage.class);
				if (response != null) {
					ResultMap resultMap = response.getResultMap();
					if (resultMap != null) {
						List<LogisticsInfo> logistics = resultMap.getLogistics();
						if (logistics != null && !logistics.isEmpty()
								) {
							adapter.setDatas(logistics);
							adapter.notifyDataSetChanged();
						}
					}
				}
			}
		});
	}
	
	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.titlebar_leftbutton:
				this.onBackPressed();
				break;

			case R.id.titlebar_rightbutton:
				// The right title button opens the settings screen.
				turnToNextActivity(SettingActivity.class);
				break;
			default:
				break;
		}
	}

	@Override
	public void onLoadMore() {
	}

	@Override
	public void onRefresh() {
		loadData();
	}

}

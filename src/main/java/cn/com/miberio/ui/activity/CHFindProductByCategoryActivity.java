/*
 * Shows the products of one category, passed in the launching Intent, as a pull-to-refresh list
 * fetched from the product-by-category endpoint. onCreate reads the category, builds the views,
 * then asks for the first page. Pull-to-refresh repeats that first-page request. Load-more sends
 * the nodeId cursor from the last good response and appends the rows it gets back. The nodeId
 * field is the state the two paths share, and each successful non-empty response overwrites it. An
 * empty first page adds a centered tip view over the list.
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
import cn.com.miberio.net.ApiUrl;
import cn.com.miberio.net.NetworkManager;
import cn.com.miberio.net.ResponseCallback;
import cn.com.miberio.ui.adapter.CHFindTripleColumnAdapter;
import cn.com.miberio.ui.entity.ProductCategory;
import cn.com.miberio.ui.entity.ProductVO;
import cn.com.miberio.ui.entity.ResponseMessage;
import cn.com.miberio.ui.widget.TitleBar;
import cn.com.miberio.ui.widget.VPullListView;
import cn.com.miberio.ui.widget.VPullListView.ListHideTitleListener;
import cn.com.miberio.ui.widget.VPullListView.OnRefreshLoadingMoreListener;

import com.lidroid.xutils.http.RequestParams;

import java.util.List;

@SuppressLint("NewApi") 
public class CHFindProductByCategoryActivity extends CHBaseActivity implements OnClickListener,
		OnRefreshLoadingMoreListener{

	private TitleBar titlebar;
	VPullListView followsList;
	
	CHFindTripleColumnAdapter adapter;  
	
	private ProductCategory cate;
	private View view_tips;
	private RelativeLayout relativeLayout;
	private ListHideTitleListener hideTitleListener;
	//transmit params
	private void dealData(){
		// cate stays null when the "cate" extra is missing, yet initViews and both requests read
		// it, so the launcher must put a ProductCategory under that key.
		Bundle bundle = getIntent().getExtras();
		if (bundle != null && bundle.containsKey("cate")) {
			cate = (ProductCategory) bundle.get("cate");
		}
	}
	
	final void hideTips() {
		if (view_tips != null) {
			// Removing the tip keeps the inflated view in view_tips, so showTips can attach it
			// again without inflating it a second time.
			relativeLayout.removeView(view_tips);
		}
	}
	
	private void initData() {
		ApiUrl url = ApiUrl.URL_PRODUCT_BY_CATEGORY;
		RequestParams params = new RequestParams();
		// No nodeId is sent here, so this request always fetches the first page, and the nodeId in
		// its response seeds loadData.
		params.addQueryStringParameter("categoryId", cate.getCategoryCode());
		NetworkManager.getInstance(this).sendRequest(url,
				new ResponseCallback() {

					@Override
					public void onRequestFiled(String error) {
						// Stops the pull-to-refresh indicator on failure as well as on success.
						followsList.onRefreshComplete();
					}

					@Override
					public void onRequestSucess(ResponseMessage resulte) {
						followsList.onRefreshComplete();
						if (resulte.getResultMap() != null) {
							List<ProductVO> products = resulte.getResultMap().getProducts();
							// An empty first page shows the tip and returns before the adapter or
							// nodeId is touched, so the earlier rows and cursor stay as they were.
							if (products == null || products.isEmpty()) {
								showTips();
								return;
							}
							hideTips();
	                        // First-page rows go through setDatas, while loadData uses addDatas
	                        // for later pages.
	                        adapter.setDatas(products);
	                        adapter.notifyDataSetChanged();
	                        // Stores the cursor for the next onLoadMore. For example, a response
	                        // carrying nodeId "40" makes the next load-more send nodeId=40 along
	                        // with the same categoryId.
	                        nodeId = resulte.getResultMap().getNodeId();
						}
					}
				}, params);
	}
	private void initViews(){
		titlebar = ((TitleBar)findViewById(R.id.titlebar));
        titlebar.setWidgetClick(this);
        // The title comes from the category, which is why dealData must run before initViews.
        titlebar.getTitleText().setText(cate.getCategoryName());
        followsList = (VPullListView) findViewById(R.id.com_pull_listview);
        // The list calls this activity's onRefresh on a pull and onLoadMore at the bottom.
        followsList.setOnRefreshListener(this);
        adapter = new CHFindTripleColumnAdapter(CHFindProductByCategoryActivity.this);
        followsList.setAdapter(adapter);
        relativeLayout = (RelativeLayout) findViewById(R.id.sub_layout);
		
	}
	
	final void showTips() {
		if (view_tips == null) {
			// Inflated once with no parent, so it can be attached to sub_layout below with
			// explicit layout params.
			view_tips = LayoutInflater.from(this).inflate(
					R.layout.layout_order_empty_tip_compenent, null);;
		}
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		params.addRule(RelativeLayout.CENTER_IN_PARENT);
		// Removing it first avoids adding a view that already has this parent, which addView
		// rejects when showTips runs twice.
		relativeLayout.removeView(view_tips);
		relativeLayout.addView(view_tips, params);
		((Button) view_tips.findViewById(R.id.btn_cart_go)).setVisibility(View.GONE);
		TextView tv_tip = (TextView) view_tips.findViewById(R.id.tv_tip);
		tv_tip.setText("分类暂无商品");
	}
	
	@Override  
	protected void onCreate(Bundle savedInstanceState) {  
		super.onCreate(savedInstanceState);  
		setContentView(R.layout.activity_product_by_category);
		// The order matters: the category is read, then the views the callbacks update are built,
		// then the request goes out.
		dealData();
		initViews();
		initData();
	}  

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.titlebar_leftbutton:
				this.onBackPressed();
				break;
			default:
				break;
		}
	}

	@Override
	public void onRefresh() {
		initData();
	}
	/**
	 * Starts at "0", and only successful non-empty responses move it, so a failed or empty
	 * load-more retries with the same cursor.
	 */
	String nodeId = "0";
	public void loadData() {
		ApiUrl url = ApiUrl.URL_PRODUCT_BY_CATEGORY;
		RequestParams params = new RequestParams();
		params.addQueryStringParameter("nodeId", nodeId);
		params.addQueryStringParameter("categoryId", cate.getCategoryCode());
		NetworkManager.getInstance(this).sendRequest(url,
				new ResponseCallback() {

					@Override
					public void onRequestFiled(String error) {
						followsList.onLoadMoreComplete(false);
					}

					@Override
					public void onRequestSucess(ResponseMessage resulte) {
						if (resulte.getResultMap() == null) {
							// A missing result map passes true to onLoadMoreComplete, the same as
							// an empty page, while a failed request passes false.
							followsList.onLoadMoreComplete(true);
						} else {
							List<ProductVO> products = resulte.getResultMap().getProducts();
							if (products != null && !products.isEmpty()){
								adapter.addDatas(products);
								adapter.notifyDataSetChanged();
								// Rows are appended and the adapter is notified before the footer
								// is released with false.
								followsList.onLoadMoreComplete(false);
								nodeId = resulte.getResultMap().getNodeId();
							}else{
								followsList.onLoadMoreComplete(true);
							}
						}
					}

				}, params);
	}

	@Override
	public void onLoadMore() {
		loadData();
	}

	@Override
	protected void onResume() {
		super.onResume();
		if (followsList != null && hideTitleListener != null) {
			followsList.setHideTitleListener(hideTitleListener);
		}
	}
}

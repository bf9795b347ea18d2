/*
 * Lists the products for one home-bar entry passed in the launching intent, with pull-to-refresh
 * and scroll-to-load-more paging. onCreate reads the entry, builds the views, then requests the
 * first page. initData and loadData both call the same endpoint with the entry's icon order as
 * barIndex. nodeId is the shared paging cursor: each non-empty response stores the server's
 * nodeId, and loadData sends it back to get the next page.
 */
package cn.com.miberio.ui.activity;

import android.os.Bundle;
import android.view.View;

import cn.com.miberio.CHBaseActivity;
import cn.com.miberio.R;
import cn.com.miberio.net.ApiUrl;
import cn.com.miberio.net.NetworkManager;
import cn.com.miberio.net.ResponseCallback;
import cn.com.miberio.ui.adapter.CHFindTripleColumnAdapter;
import cn.com.miberio.ui.entity.HomeBarInfo;
import cn.com.miberio.ui.entity.ProductVO;
import cn.com.miberio.ui.entity.ResponseMessage;
import cn.com.miberio.ui.widget.TitleBar;
import cn.com.miberio.ui.widget.VPullListView;
import cn.com.miberio.ui.widget.VPullListView.OnRefreshLoadingMoreListener;

import com.lidroid.xutils.http.RequestParams;

import java.util.List;

public class ActiveProductActivity extends CHBaseActivity implements View.OnClickListener , OnRefreshLoadingMoreListener{
	private TitleBar titlebar;
	VPullListView followsList;
	CHFindTripleColumnAdapter adapter;
	/**
	 * Paging cursor; it stays "0" until a response with at least one product supplies a new value.
	 */
	protected String nodeId="0";
	/**
	 * Stays null if the intent had no "item" extra, yet initViews, initData and loadData all
	 * dereference it.
	 */
	private HomeBarInfo item;

	/**
	 * Leaves item unchanged when the intent has no extras or no "item" key.
	 */
	private void dealData() {
		Bundle bundle = getIntent().getExtras();
		if(bundle!=null){
			if(bundle.containsKey("item")){
				item = (HomeBarInfo) bundle.get("item");
			}
		}
	}

	/**
	 * Requests the first page without a nodeId and replaces the adapter's list. A missing result
	 * map or an empty product list keeps the old rows and the old nodeId. The refresh indicator is
	 * closed on both success and failure.
	 */
	private void initData() {
		RequestParams params = new RequestParams();
		String gourpId = item.getIconOrder();
		params.addQueryStringParameter("barIndex", gourpId);
		NetworkManager.getInstance(ActiveProductActivity.this).sendRequest(
				ApiUrl.URL_PRODUCT_BAR_ACTION, new ResponseCallback() {
					@Override
					public void onRequestSucess(ResponseMessage result) {
						followsList.onRefreshComplete();
						if (result.getResultMap() != null) {
							List<ProductVO> products = result.getResultMap()
									.getProducts();
							if (products != null && !products.isEmpty()) {
								adapter.setDatas(products);
								adapter.notifyDataSetChanged();
								nodeId = result.getResultMap().getNodeId();
							}
						}
					}

					@Override
					public void onRequestFiled(String res) {
						followsList.onRefreshComplete();
					}

				}, params);
	}

	/**
	 * 控件的初始化
	 */
	private void initViews() {
		titlebar = (TitleBar) findViewById(R.id.titlebar);
		titlebar.setWidgetClick(this);
		// Relies on dealData having set item, since the title comes from the entry's description.
		titlebar.getTitleText().setText(item.getIconDesc());
		followsList = (VPullListView) findViewById(R.id.com_pull_listview);
		followsList.setOnRefreshListener(this);
		adapter = new CHFindTripleColumnAdapter(this);
		followsList.setAdapter(adapter);
	}

	/**
	 * 滚动到下面加载数据
	 */
	public void loadData() {
		RequestParams params = new RequestParams();
		String gourpId = item.getIconOrder();
		params.addQueryStringParameter("barIndex", gourpId);
		params.addQueryStringParameter("nodeId", nodeId);
		NetworkManager.getInstance(ActiveProductActivity.this).sendRequest(
				ApiUrl.URL_PRODUCT_BAR_ACTION, new ResponseCallback() {
					@Override
					public void onRequestSucess(ResponseMessage result) {
						// Passes true to onLoadMoreComplete when the result map is missing or
						// holds no products. It passes false after a page is appended or when the
						// request fails.
						if (result.getResultMap() == null) {
							followsList.onLoadMoreComplete(true);
						} else {
							List<ProductVO> products = result.getResultMap()
									.getProducts();
							if (products != null && !products.isEmpty()) {
								// Appends rather than replaces, and nodeId advances only after a
								// non-empty page, so the next loadData asks for the page after
								// this one.
								adapter.addDatas(products);
								adapter.notifyDataSetChanged();
								followsList.onLoadMoreComplete(false);
								nodeId = result.getResultMap().getNodeId();
							} else {
								followsList.onLoadMoreComplete(true);
							}
						}
					}

					@Override
					public void onRequestFiled(String res) {
						followsList.onLoadMoreComplete(false);
					}

				}, params);
	}


	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.titlebar_leftbutton:
			onBackPressed();
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_product_by_category);
		dealData();
		initViews();
		initData();
	}

	@Override
	public void onLoadMore() {
		loadData();
	}

	@Override
	public void onRefresh() {
		// Refresh reruns initData, which replaces the list but overwrites nodeId only if the
		// response has products.
		initData();
	}

}

/*
 * Shows the commission records of the seller's sub-sellers in a pull-to-refresh list. The records
 * are fetched once in onCreate and again on each pull-down, and each non-empty reply replaces the
 * adapter's data. Paging is locked off and onLoadMore is left empty. Unlike the sub-seller list,
 * nothing reloads on resume.
 */
package cn.com.miberio.ui.activity;

import android.os.Bundle;
import android.view.View;

import cn.com.miberio.CHBaseActivity;
import cn.com.miberio.R;
import cn.com.miberio.net.ApiUrl;
import cn.com.miberio.net.NetworkManager;
import cn.com.miberio.net.ResponseCallback;
import cn.com.miberio.ui.adapter.SellerFundDetailAdapter;
import cn.com.miberio.ui.entity.ResponseMessage;
import cn.com.miberio.ui.entity.ResultMap;
import cn.com.miberio.ui.entity.SellerFundVO;
import cn.com.miberio.ui.widget.TitleBar;
import cn.com.miberio.ui.widget.VPullListView;

import com.lidroid.xutils.http.RequestParams;

import java.util.List;

/**
 * 下级销售员提成明细
 *
 *
 */
public class SubSellerRecordActivity extends CHBaseActivity implements View.OnClickListener, VPullListView.OnRefreshLoadingMoreListener {

	private TitleBar titleBar;
	/**
	 * Holds the list from the last reply, even a null or empty one, while the adapter keeps the
	 * last non-empty list.
	 */
	protected List<SellerFundVO> inComings;
	VPullListView followsList;
	SellerFundDetailAdapter adapter;

	private void initView() {
		titleBar = (TitleBar) findViewById(R.id.titlebar);
		titleBar.setWidgetClick(this);
		followsList = (VPullListView) findViewById(R.id.com_pull_listview);
		followsList.setOnRefreshListener(this);
		followsList.lockLoadMore();
		adapter = new SellerFundDetailAdapter(this);
		followsList.setAdapter(adapter);
	}

	private void loadDetails() {
		RequestParams params = new RequestParams();
		NetworkManager.getInstance(this).sendRequest(ApiUrl.URL_MY_SUBSELLER_RECORD, new ResponseCallback() {

			@Override
			public void onRequestFiled(String error) {
				// onRefreshComplete is called in both callbacks so the pull header stops on
				// failure as well as success.
				followsList.onRefreshComplete();
			}

			@Override
			public void onRequestSucess(ResponseMessage response) {
				followsList.onRefreshComplete();
				ResultMap resultMap = response.getResultMap();
				if (resultMap != null) {
					inComings = resultMap.getIncomingDetail();
					// A null or empty reply keeps the rows from the previous load, so the list
					// never clears back to empty.
					if(inComings != null && !inComings.isEmpty()) {
						adapter.setDatas(inComings);
						adapter.notifyDataSetChanged();
					}
				}
			}
		}, params);
	}
	

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.titlebar_leftbutton:
			onBackPressed();
			break;
		default:
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_subseller_record);
		initView();
		loadDetails();
	}

	@Override
	public void onRefresh() {
		loadDetails();
		
	}

	@Override
	public void onLoadMore() {
		
	}
}

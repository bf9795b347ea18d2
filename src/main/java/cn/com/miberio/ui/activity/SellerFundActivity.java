/*
 * Shows the seller's incoming-fund details in a pull-to-refresh list, with a fund header view
 * above the rows. onCreate builds the views and then starts one request for the details. Each
 * pull-down refresh sends that request again and also asks the header to refresh itself. The
 * callback stops the refresh state and hands the adapter the server list only when it is
 * non-empty. Loading more is locked, and onLoadMore does nothing.
 */
package cn.com.miberio.ui.activity;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.com.miberio.CHBaseActivity;
import cn.com.miberio.R;
import cn.com.miberio.net.ApiUrl;
import cn.com.miberio.net.NetworkManager;
import cn.com.miberio.net.ResponseCallback;
import cn.com.miberio.ui.adapter.SellerFundDetailAdapter;
import cn.com.miberio.ui.entity.ResponseMessage;
import cn.com.miberio.ui.entity.ResultMap;
import cn.com.miberio.ui.entity.SellerFundVO;
import cn.com.miberio.ui.widget.FundHeadView;
import cn.com.miberio.ui.widget.TitleBar;
import cn.com.miberio.ui.widget.VPullListView;
import cn.com.miberio.ui.widget.VPullListView.OnRefreshLoadingMoreListener;

import com.lidroid.xutils.http.RequestParams;

import java.util.List;

public class SellerFundActivity extends CHBaseActivity implements
		OnClickListener,OnRefreshLoadingMoreListener {
	
	VPullListView  followsList;
	SellerFundDetailAdapter adapter;
	private RelativeLayout layout_incoming;//进账信息
	private TextView tv_incoming;
	private TitleBar titleBar;
	/**
	 * Reassigned from every successful response that has a result map, even when the list is null
	 * or empty, but only a non-empty list reaches the adapter.
	 */
	protected List<SellerFundVO> inComings;//进账明细
	private FundHeadView headView;
	
	

	/** 初始化界面控件 */
	private void initView() {
		titleBar = (TitleBar) findViewById(R.id.titlebar);
		tv_incoming  = (TextView) findViewById(R.id.tv_incoming);
		titleBar.setWidgetClick(this);
		layout_incoming = (RelativeLayout) findViewById(R.id.layout_incoming);
		followsList = (VPullListView) findViewById(R.id.com_pull_listview);
		followsList.setOnRefreshListener(this);
		// Paging is switched off, so pull-down refresh is the only path that reloads data.
		followsList.lockLoadMore();
		adapter = new SellerFundDetailAdapter(this);
		headView = (FundHeadView) LayoutInflater.from(this).inflate(R.layout.layout_fund_head, null);
		// The header is added before the adapter is attached, so it sits above the detail rows.
		followsList.addHeaderView(headView,null,false);
		followsList.setAdapter(adapter);
	}


	private void loadDetails(){
		RequestParams  params =  new RequestParams();
		NetworkManager.getInstance(this).sendRequest(ApiUrl.URL_SELLER_INCOMING_DETAILS,
				new ResponseCallback() {

					@Override
					public void onRequestFiled(String  error) {
						// A failed request also ends the refresh state, so the list does not stay
						// in refreshing mode after an error.
						followsList.onRefreshComplete();
					}

					@Override
					public void onRequestSucess(ResponseMessage message) {
						followsList.onRefreshComplete();
						ResultMap resultMap  = message.getResultMap();
						if(resultMap != null){
							inComings = 	resultMap.getIncomingDetail();
							// A missing or empty list leaves the rows already shown in place
							// rather than clearing them.
							if(inComings != null &&  !inComings.isEmpty() ){
								adapter.setDatas(inComings);
								adapter.notifyDataSetChanged();
							}
						}
					}

				}, params);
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
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_seller_fund);
		initView();
		loadDetails();
	}


	@Override
	public void onRefresh() {
		// The list request and the header refresh start together, and the header does not wait for
		// the list callback.
		loadDetails();
		if(headView != null){
			headView.refresh();
		}
	}


	@Override
	public void onLoadMore() {
		
	}

}

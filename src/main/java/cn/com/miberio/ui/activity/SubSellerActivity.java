/*
 * Shows the signed-in seller's sub-sellers in a pull-to-refresh list, fetched from the server with
 * an empty request. The list is requested in onCreate, again in onResume and on every pull-down,
 * and each non-null reply replaces the adapter's data. Paging is switched off. The right title
 * button opens SubSellerBindActivity, and because onResume reloads, the list is fetched again when
 * that screen returns here.
 */
package cn.com.miberio.ui.activity;

import android.os.Bundle;
import android.view.View;

import cn.com.miberio.CHBaseActivity;
import cn.com.miberio.R;
import cn.com.miberio.net.ApiUrl;
import cn.com.miberio.net.NetworkManager;
import cn.com.miberio.net.ResponseCallback;
import cn.com.miberio.ui.adapter.SubSellerAdapter;
import cn.com.miberio.ui.entity.ResponseMessage;
import cn.com.miberio.ui.entity.ResultMap;
import cn.com.miberio.ui.entity.SubSeller;
import cn.com.miberio.ui.widget.TitleBar;
import cn.com.miberio.ui.widget.VPullListView;

import com.lidroid.xutils.http.RequestParams;

import java.util.List;

/**
 * 下级销售员 
 *
 */
public class SubSellerActivity extends CHBaseActivity implements View.OnClickListener, VPullListView.OnRefreshLoadingMoreListener {

	private TitleBar titleBar;
	VPullListView followsList;
	SubSellerAdapter adapter;
	List<SubSeller> datas;

	private void initView() {
		titleBar = (TitleBar) findViewById(R.id.titlebar);
		titleBar.setWidgetClick(this);
		followsList = (VPullListView) findViewById(R.id.com_pull_listview);
		followsList.setOnRefreshListener(this);
		// Load-more is locked, so only a pull-down sends a request, and onLoadMore does nothing.
		followsList.lockLoadMore();
		adapter = new SubSellerAdapter(this);
		followsList.setAdapter(adapter);
	}
	

	/**
	 * Both callbacks call onRefreshComplete first, so the pull header stops spinning whether the
	 * request fails or succeeds.
	 */
	private void loadSubSeller() {
		RequestParams params = new RequestParams();
		NetworkManager.getInstance(this).sendRequest(ApiUrl.URL_MY_SUBSELLER_LIST, new ResponseCallback() {

			@Override
			public void onRequestFiled(String error) {
				followsList.onRefreshComplete();
			}

			@Override
			public void onRequestSucess(ResponseMessage response) {
				followsList.onRefreshComplete();
				ResultMap resultMap = response.getResultMap();
				if (resultMap != null) {
					datas = resultMap.getSubSellerList();
					// A null list leaves the adapter as it was; an empty list clears the rows.
					if(datas != null) {
						adapter.setDatas(datas);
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
		case R.id.titlebar_rightbutton:
			turnToNextActivity(SubSellerBindActivity.class);
			break;
		default:
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_sub_seller);
		initView();
		// onResume runs right after onCreate, so on first start this request is sent twice.
		this.loadSubSeller();
	}

	@Override
	protected void onResume() {
		super.onResume();
		this.loadSubSeller();
	}
	
	@Override
	public void onRefresh() {
	   this.loadSubSeller();
		
	}

	@Override
	public void onLoadMore() {
		
	}

}

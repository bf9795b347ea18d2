/*
 * Shows the orders returned by the seller order-list endpoint for tradeStatus 2 in a
 * pull-to-refresh list, with a centred empty-state tip when none come back. onCreateView inflates
 * the layout once and initViews wires the list, adapter and tip container. Every onResume and
 * every pull-down calls loadData, whose callback fills the adapter and switches the tip with
 * showTips or hideTips. A title-hiding listener can be set before or after the list exists.
 */
package cn.com.miberio.ui.fragment;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.RelativeLayout.LayoutParams;

import cn.com.miberio.R;
import cn.com.miberio.net.ApiUrl;
import cn.com.miberio.net.NetworkManager;
import cn.com.miberio.net.ResponseCallback;
import cn.com.miberio.ui.adapter.SellerOrderListAdapter;
import cn.com.miberio.ui.entity.ResponseMessage;
import cn.com.miberio.ui.entity.ResultMap;
import cn.com.miberio.ui.entity.SellerOrderVO;
import cn.com.miberio.ui.widget.VPullListView;
import cn.com.miberio.ui.widget.VPullListView.ListHideTitleListener;
import cn.com.miberio.ui.widget.VPullListView.OnRefreshLoadingMoreListener;

import com.lidroid.xutils.http.RequestParams;

import java.util.List;

/**
 * 商家已发货
 */
@SuppressLint("HandlerLeak")
public class SellerOrderHasSendFragment extends BaseFragment implements
		OnRefreshLoadingMoreListener {

	protected String nodeId;
	/**
	 * Replaced on each successful load; may be null.
	 */
	protected List<SellerOrderVO> feeds;
	SellerOrderListAdapter adapter;

	VPullListView followsList;

	private RelativeLayout relativeLayout; // 获取完整布局的父布局
	private View view_tips;

	/**
	 * Inflated once and kept, so the list, adapter and tip survive view recreation.
	 */
	private View root;

	/**
	 * Does nothing until showTips has inflated the tip, and by then relativeLayout is set.
	 */
	final void hideTips() {
		if (view_tips != null)
			relativeLayout.removeView(view_tips);
	}

	/**
	 * Needs root already inflated; the fragment itself receives the pull-to-refresh callbacks.
	 */
	private void initViews() {
		followsList = (VPullListView) root.findViewById(R.id.com_pull_listview);
		followsList.setOnRefreshListener(this);
		adapter = new SellerOrderListAdapter(getActivity());
		followsList.setAdapter(adapter);
		followsList.lockLoadMore(); // 默认禁用滑动加载更多
		relativeLayout = (RelativeLayout) root.findViewById(R.id.sub_layout);
	}

	public static SellerOrderHasSendFragment newInstance(Bundle args) {
		SellerOrderHasSendFragment fragment = new SellerOrderHasSendFragment();
		fragment.setArguments(args);
		return fragment;
	}

	private void loadData() {
		RequestParams params = new RequestParams();
		// Sent as the string "2"; this value selects which orders the server returns.
		params.addQueryStringParameter("tradeStatus",
				2 + "");
		NetworkManager.getInstance(getActivity()).sendGet(
				ApiUrl.URL_SELLER_ORDER_LIST, new ResponseCallback() {

					@Override
					public void onRequestSucess(ResponseMessage msg) {
						// Stops the pull indicator first, whatever the payload holds.
						followsList.onRefreshComplete();
						ResultMap rs = msg.getResultMap();
						// A null result map leaves the rows and the tip as they were.
						if (rs != null) {
							feeds = rs.getSellerOrderlist();
							if (feeds != null && !feeds.isEmpty()) {
								adapter.setDatas(feeds);
								hideTips();
							} else {
								// A null or empty list clears the rows and shows the tip, e.g. an
								// empty array gives zero rows plus the centred tip.
								adapter.setDatas(null);
								showTips();
							}
							adapter.notifyDataSetChanged();
						}
					}

					@Override
					public void onRequestFiled(String error) {
						// A failure stops the refresh and removes the tip but keeps the rows the
						// adapter already holds.
						followsList.onRefreshComplete();
						hideTips();
					}

				}, params);
	}

	final void showTips() {
		// Inflated once and reused; a null parent means the layout params must be supplied below.
		if (view_tips == null)
			view_tips = LayoutInflater.from(relativeLayout.getContext()).inflate(
					R.layout.layout_order_empty_tip_compenent, null);

		LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT);

		params.addRule(RelativeLayout.CENTER_IN_PARENT);

		// Removing first lets showTips run repeatedly, because adding a view that already has a
		// parent throws.
		relativeLayout.removeView(view_tips);
		relativeLayout.addView(view_tips, params);
		Button btn = (Button) view_tips.findViewById(R.id.btn_cart_go);
		btn.setVisibility(View.GONE);
	}

	/**
	 * Flipping stackFromBottom to true and back makes the list lay out again from the top; the
	 * first flip makes the final false a real change.
	 */
	public void goTop() {
		if (followsList != null) {
			if (followsList.isStackFromBottom() == false) {
				followsList.setStackFromBottom(true);
			}
			followsList.setStackFromBottom(false);
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Later calls detach the cached root from its old container, since a view can have only
		// one parent.
		if (root == null) {
			root = inflater.inflate(R.layout.fragment_pull_tip_listview,
					container, false);
			initViews();
		} else {
			ViewGroup parent = (ViewGroup) root.getParent();
			if (parent != null) {
				parent.removeView(root);
			}
		}

		return root;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	@Override
	public void onLoadMore() {

	}

	@Override
	public void onRefresh() {
		loadData();
	}

	@Override
	public void onResume() {
		super.onResume();
		// Applies the stored listener, then reloads, so each return to this screen fetches the
		// orders again.
		if (followsList != null) {
			if (hideTitleListener != null) {
				followsList.setHideTitleListener(hideTitleListener);
			}
		}
		loadData();
	}

	private VPullListView.ListHideTitleListener hideTitleListener;

	/**
	 * Stored for onResume when the list isn't built yet, and applied at once otherwise.
	 */
	public void setHideTitleListener(ListHideTitleListener hideTitleListener) {
		this.hideTitleListener = hideTitleListener;
		if (followsList != null) {
			followsList.setHideTitleListener(hideTitleListener);
		}
	}
}

/*
 * Shows the orders fetched with tradeStatus "3" from the by-status order endpoint in a
 * pull-to-refresh list whose load-more is locked. loadData runs on every onResume and on each
 * pull-to-refresh, so returning to the fragment always reloads the list. A non-empty result fills
 * the adapter and removes the empty tip; an empty or null list clears the adapter and places a
 * centred empty-state view in relativeLayout.
 */
package cn.com.miberio.ui.fragment;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;

import cn.com.miberio.R;
import cn.com.miberio.net.ApiUrl;
import cn.com.miberio.net.NetworkManager;
import cn.com.miberio.net.ResponseCallback;
import cn.com.miberio.ui.adapter.CHOrderSuperListAdapter;
import cn.com.miberio.ui.entity.OrderDO;
import cn.com.miberio.ui.entity.ResponseMessage;
import cn.com.miberio.ui.entity.ResultMap;
import cn.com.miberio.ui.widget.VPullListView;
import cn.com.miberio.ui.widget.VPullListView.OnRefreshLoadingMoreListener;

import com.lidroid.xutils.http.RequestParams;

import java.util.List;

@SuppressLint("HandlerLeak")
public class CHOrderReceivedFragment extends BaseFragment implements
		OnRefreshLoadingMoreListener {

	VPullListView followsList;
	CHOrderSuperListAdapter adapter;
	private RelativeLayout relativeLayout;
	protected String nodeId;

	private View root;

	// 缓存数据 内存中
	List<OrderDO> feeds;

	public static CHOrderReceivedFragment newInstance(Bundle argument) {
		CHOrderReceivedFragment fragment = new CHOrderReceivedFragment();
		fragment.setArguments(argument);
		return fragment;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		// The view is inflated once and kept; initViews runs only the first time, and loading is
		// left to onResume.
		if (root == null) {

			root = inflater.inflate(R.layout.fragment_pull_tip_listview,
					container, false);
			initViews();
		} else {
			// A kept root may still belong to an old container, so it is detached before being
			// returned again.
			ViewGroup parent = (ViewGroup) root.getParent();
			if (parent != null) {
				parent.removeView(root);
			}
		}
		return root;

	}

	private void loadData() {

		RequestParams params = new RequestParams();
		// Concatenation turns the integer into the query string "3".
		params.addQueryStringParameter("tradeStatus", 3 + "");

		NetworkManager.getInstance(getActivity()).sendRequest(
				ApiUrl.URL_ORDER_LIST_BY_STATUSV30, new ResponseCallback() {

					@Override
					public void onRequestSucess(ResponseMessage msg) {
						// Refresh is marked complete first, whether the request succeeds or fails
						// and whether a pull or onResume started it.
						followsList.onRefreshComplete();

						ResultMap map = msg.getResultMap();
						// A null result map leaves the rows and the tip untouched.
						if (map != null) {
							feeds = map.getOrderList();
							if (feeds != null && !feeds.isEmpty()) {
								adapter.setDatas(feeds);
								hideTips();
							} else {
								adapter.setDatas(null);
								showTips();
							}

							// A single notify after both branches refreshes the list for filled
							// and cleared data alike.
							adapter.notifyDataSetChanged();
						}

					}

					@Override
					public void onRequestFiled(String error) {
						followsList.onRefreshComplete();

					}
				}, params);
	}

	private void initViews() {
		followsList = (VPullListView) root.findViewById(R.id.com_pull_listview);
		followsList.setOnRefreshListener(this);
		adapter = new CHOrderSuperListAdapter(this.getActivity());
		followsList.setAdapter(adapter);
		// Load-more is locked, so the empty onLoadMore is never needed.
		followsList.lockLoadMore();

		relativeLayout = (RelativeLayout) root.findViewById(R.id.sub_layout);

	}

	@Override
	public void onLoadMore() {

	}

	@Override
	public void onRefresh() {
		loadData();
	}

	public void goTop() {
		if (followsList != null) {
			// Turning stack-from-bottom on and then off makes the list lay out again from its
			// first item.
			if (followsList.isStackFromBottom() == false) {
				followsList.setStackFromBottom(true);
			}
			followsList.setStackFromBottom(false);
		}
	}

	private VPullListView.ListHideTitleListener hideTitleListener;

	@Override
	public void onResume() {
		super.onResume();
		if (followsList != null && hideTitleListener != null) {
			followsList.setHideTitleListener(hideTitleListener);
		}

		// Called after the listener is reapplied; the views it uses were built by onCreateView
		// before the fragment resumed.
		loadData();
	}

	public void setHideTitleListener(
			VPullListView.ListHideTitleListener hideTitleListener) {
		this.hideTitleListener = hideTitleListener;
		if (followsList != null) {
			followsList.setHideTitleListener(hideTitleListener);
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	private View view_tips;

	final void showTips() {

		// The tip is inflated only on first use and then reused.
		if (view_tips == null) {
			LayoutInflater layoutInflater = LayoutInflater
					.from(relativeLayout.getContext());

			view_tips = layoutInflater.inflate(
					R.layout.layout_order_empty_tip_compenent, null);
		}

		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.WRAP_CONTENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT);

		params.addRule(RelativeLayout.CENTER_IN_PARENT);

		// Removing first means the tip is never added twice or added while it still has a parent.
		relativeLayout.removeView(view_tips);
		relativeLayout.addView(view_tips, params);
		
		((Button)view_tips.findViewById(R.id.btn_cart_go)).setVisibility(View.GONE);
	}

	final void hideTips() {
		// Before the first showTips there is no tip view, so nothing is removed.
		if (view_tips != null) {
			relativeLayout.removeView(view_tips);
		}
	}
}

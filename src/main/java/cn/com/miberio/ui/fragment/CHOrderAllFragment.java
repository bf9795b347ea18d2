/*
 * Shows the full order list in a pull-to-refresh list with load-more locked, so onLoadMore does
 * nothing. loadData fetches the order list on the first view creation and on each pull-to-refresh.
 * A non-empty result fills the adapter and hides the empty tip, while an empty or null list clears
 * the adapter and shows a centred empty-state view inside relativeLayout. feeds keeps the last
 * list received.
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
public class CHOrderAllFragment extends BaseFragment implements
		OnRefreshLoadingMoreListener {

	VPullListView followsList;
	CHOrderSuperListAdapter adapter;
	private RelativeLayout relativeLayout;
	protected String nodeId;

	// 缓存数据 内存中
	List<OrderDO> feeds;

	public static CHOrderAllFragment newInstance(Bundle argument) {
		CHOrderAllFragment fragment = new CHOrderAllFragment();
		fragment.setArguments(argument);
		return fragment;
	}

	private View root;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		// Inflated once and kept; initViews and the first loadData run only on the first call.
		if (root == null) {

			root = inflater.inflate(R.layout.fragment_pull_tip_listview,
					container, false);
			initViews();
			loadData();
		} else {
			// A reused root is detached from its old parent, because Android refuses to add a view
			// that already has a parent.
			ViewGroup parent = (ViewGroup) root.getParent();
			if (parent != null) {
				parent.removeView(root);
			}
		}
		return root;

	}

	private void loadData() {

		RequestParams params = new RequestParams();

		NetworkManager.getInstance(getActivity()).sendRequest(
				ApiUrl.URL_ORDER_LIST, new ResponseCallback() {

					@Override
					public void onRequestSucess(ResponseMessage msg) {
						// The refresh indicator is ended before anything else, on success and on
						// failure.
						followsList.onRefreshComplete();

						ResultMap map = msg.getResultMap();
						// A null result map changes nothing: the current rows and the tip state
						// stay as they were.
						if (map != null) {
							feeds = map.getOrderList();
							if (feeds != null && !feeds.isEmpty()) {
								adapter.setDatas(feeds);
								adapter.notifyDataSetChanged();
								hideTips();
							} else {
								// An empty or null order list clears the rows, so older orders are
								// not left on screen beside the empty tip.
								adapter.setDatas(null);
								adapter.notifyDataSetChanged();
								showTips();
							}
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
		// Load-more is locked here, matching the empty onLoadMore; only pull-to-refresh reloads.
		followsList.lockLoadMore();

		// Container that the empty tip is added to and removed from; showTips and hideTips rely on
		// it being set here.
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
			// Toggles stack-from-bottom on and then off so the list lays itself out again from its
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
		// Reapplies a listener that setHideTitleListener stored before followsList existed.
		if (followsList != null && hideTitleListener != null) {
			followsList.setHideTitleListener(hideTitleListener);
		}
	}

	public void setHideTitleListener(
			VPullListView.ListHideTitleListener hideTitleListener) {
		this.hideTitleListener = hideTitleListener;
		if (followsList != null) {
			followsList.setHideTitleListener(hideTitleListener);
		}
	}

	private View view_tips;

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	final void showTips() {
		// The tip view is inflated once, on first need, and reused afterwards.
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

		// Removing before adding keeps the tip from being added twice or added while it still has
		// a parent; removing a view that is not a child does nothing. The btn_cart_go button
		// inside it is hidden after each add.
		relativeLayout.removeView(view_tips);
		relativeLayout.addView(view_tips, params);

		((Button)view_tips.findViewById(R.id.btn_cart_go)).setVisibility(View.GONE);
	}

	final void hideTips() {
		// Does nothing before showTips has run once, since the tip view is created there.
		if (view_tips != null) {
			relativeLayout.removeView(view_tips);
		}
	}
}

/*
 * Shows a pull-to-refresh list of orders that the order-list endpoint returns for tradeStatus 1,
 * with a centred empty-state tip when there are none. onCreateView inflates the layout once and
 * wires the list, adapter and refresh listener in initViews. loadData runs on every onResume and
 * on each pull. Its callback swaps the adapter data and toggles the tip, so it relies on initViews
 * having set the list, adapter and container first. The hide-title listener can be given before
 * the views exist and is applied to the list once they do.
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
import cn.com.miberio.ui.adapter.CHOrderSuperListAdapter;
import cn.com.miberio.ui.entity.OrderDO;
import cn.com.miberio.ui.entity.ResponseMessage;
import cn.com.miberio.ui.entity.ResultMap;
import cn.com.miberio.ui.widget.VPullListView;
import cn.com.miberio.ui.widget.VPullListView.ListHideTitleListener;
import cn.com.miberio.ui.widget.VPullListView.OnRefreshLoadingMoreListener;

import com.lidroid.xutils.http.RequestParams;

import java.util.List;

@SuppressLint("HandlerLeak")
public class CHOrderUnDeliveredFragment extends BaseFragment implements
		OnRefreshLoadingMoreListener {

	/**
	 * Created in initViews. It stays null until the first onCreateView, which is why
	 * setHideTitleListener, goTop and onResume check it.
	 */
	VPullListView followsList;
	CHOrderSuperListAdapter adapter;

	private View root;
	protected String nodeId;
	private RelativeLayout relativeLayout;

	private View view_tips;

	/**
	 * Holds the list from the last successful response, which may be null or empty.
	 */
	List<OrderDO> feeds;

	/**
	 * Kept so onResume can attach it to the list when it was set before the views were created.
	 */
	private ListHideTitleListener hideTitleListener;

	public void setHideTitleListener(ListHideTitleListener hideTitleListener) {
		this.hideTitleListener = hideTitleListener;
		if (followsList != null)
			followsList.setHideTitleListener(hideTitleListener);
	}

	/**
	 * The tip is inflated lazily, so before the first empty result there is nothing to remove.
	 */
	final void hideTips() {
		if (view_tips != null) {
			relativeLayout.removeView(view_tips);
		}
	}

	private void initViews() {
		followsList = (VPullListView) root.findViewById(R.id.com_pull_listview);

		followsList.setOnRefreshListener(this);

		adapter = new CHOrderSuperListAdapter(getActivity());

		followsList.setAdapter(adapter);
		// Load-more stays locked and onLoadMore is empty, so only pull-to-refresh and onResume
		// fetch data, always as one full page.
		followsList.lockLoadMore();
		relativeLayout = (RelativeLayout) root.findViewById(R.id.sub_layout);
	}
private void loadData() {
		RequestParams params = new RequestParams();
		// The status is sent as the string "1" via int-to-string concatenation.
		params.addQueryStringParameter("tradeStatus",
				1 + "");

		NetworkManager.getInstance(getActivity()).sendRequest(
				ApiUrl.URL_ORDER_LIST_BY_STATUSV30, new ResponseCallback() {

					@Override
					public void onRequestSucess(ResponseMessage message) {
						// The refresh header is ended before the result is inspected, so it also
						// stops when resultMap is null. In that case the list and tip keep their
						// previous state.
						followsList.onRefreshComplete();
						ResultMap resultMap = message.getResultMap();
						if (resultMap != null) {
							feeds = resultMap.getOrderList();
							if (feeds == null || feeds.isEmpty()) {

								// Both a null list and an empty list clear the adapter and show
								// the tip. Any non-empty list replaces the adapter data wholesale
								// and removes the tip.
								adapter.setDatas(null);
								showTips();
							} else {
								adapter.setDatas(feeds);
								hideTips();
							}

							adapter.notifyDataSetChanged();
						}
					}

					@Override
					public void onRequestFiled(String errorMessage) {

						// A failure only ends the refresh, so the list keeps the last data that
						// was shown.
						followsList.onRefreshComplete();
					}
				}, params);
	}

	public static CHOrderUnDeliveredFragment newInstance(Bundle bundle) {
		CHOrderUnDeliveredFragment fragment = new CHOrderUnDeliveredFragment();
		fragment.setArguments(bundle);

		return fragment;
	}

	final void showTips() {
		if (view_tips == null) {
			// Inflated once and reused. Passing a null parent means the tip gets its layout params
			// from the addView call below.
			view_tips = LayoutInflater.from(relativeLayout.getContext())
					.inflate(R.layout.layout_order_empty_tip_compenent, null);

		}

		LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT);
		params.addRule(RelativeLayout.CENTER_IN_PARENT);

		// A View can have only one parent, so the tip is removed before it is re-added. This keeps
		// repeated empty results from throwing or stacking tips.
		relativeLayout.removeView(view_tips);
		relativeLayout.addView(view_tips, params);

		Button btn_cart_go = (Button) view_tips.findViewById(R.id.btn_cart_go);
		// The tip layout's button is hidden here, so only its message shows.
		btn_cart_go.setVisibility(View.GONE);

	}

	public void goTop() {
		if (followsList != null) {
			// AbsListView only re-lays out when stack-from-bottom actually changes. Flipping it to
			// true and back to false forces a layout that starts from the top even when it was
			// already false.
			if (!followsList.isStackFromBottom()) {
				followsList.setStackFromBottom(true);
			}
			followsList.setStackFromBottom(false);
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// The inflated root is cached across view re-creations. Re-inflating would lose the list,
		// adapter and tip state.
		if (root == null) {
			root = inflater.inflate(R.layout.fragment_pull_tip_listview,
					container, false);
			initViews();
		} else {
			// A reused root may still be attached to the previous container. Detaching it avoids
			// the one-parent IllegalStateException when the framework attaches it again.
			ViewGroup p = (ViewGroup) root.getParent();
			if (p != null) {
				p.removeView(root);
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
		if (followsList != null && hideTitleListener != null) {
			followsList.setHideTitleListener(hideTitleListener);

		}
		// Reloads on every resume, not just the first, so returning to the fragment refreshes the
		// orders.
		loadData();
	}
}

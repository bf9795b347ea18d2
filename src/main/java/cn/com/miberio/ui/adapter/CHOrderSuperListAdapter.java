package cn.com.miberio.ui.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import cn.com.miberio.CHBaseActivity;
import cn.com.miberio.R;
import cn.com.miberio.net.ApiUrl;
import cn.com.miberio.net.NetworkManager;
import cn.com.miberio.net.ResponseCallback;
import cn.com.miberio.ui.activity.CHLogisticsDetailsActivity;
import cn.com.miberio.ui.activity.CHOrderDetailsListActivity;
import cn.com.miberio.ui.activity.CHSelectPayWayActivity;
import cn.com.miberio.ui.entity.OrderDO;
import cn.com.miberio.ui.entity.OrderVO;
import cn.com.miberio.ui.entity.ResponseMessage;
import cn.com.miberio.ui.widget.CHMyListView;
import cn.pedant.SweetAlert.SweetAlertDialog;
import cn.pedant.SweetAlert.SweetAlertDialog.OnSweetClickListener;

import com.lidroid.xutils.http.RequestParams;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The status maps below use Integer keys in a HashMap, so this suppresses the lint hint to use a
 * sparse array instead.
 */
@SuppressLint("UseSparseArrays")
public class CHOrderSuperListAdapter extends BaseAdapter {
	Context context;
	List<OrderDO> datas;
	
	/**
	 * reset() compares against the literal values 0 to 3, not these fields. Only the confirm
	 * callback reads TRADE_STATUS_RECEIVED.
	 */
	public final int TRADE_STATUS_UNPAYED = 0; // 未支付
	public final int TRADE_STATUS_UNDELIVERED = 1; // 未发货
	public final int TRADE_STATUS_DELIVERED = 2; // 发货
	public final int TRADE_STATUS_RECEIVED = 3; // 已收货
	public final int TRADE_STATUS_LOCKED = 4; // 锁定

	/**
	 * These labels are used only while the trade status is 0, keyed by orderStatus. A code with no
	 * entry gives null.
	 */
	static final Map<Integer, String> orderStatus = new HashMap<Integer, String>();
	static {
		orderStatus.put(0, "订单未付款");
		orderStatus.put(1, "订单已过期");
		orderStatus.put(2, "订单已删除");
	}
	/**
	 * Labels for trade statuses 1 to 3. Status 4 has no entry, so get returns null for it.
	 */
	static final Map<Integer, String> tradeStatus = new HashMap<Integer, String>();
	static {
		tradeStatus.put(1, "等待卖家发货");
		tradeStatus.put(2, "卖家已发货");
		tradeStatus.put(3, "已收货");
	}

	public CHOrderSuperListAdapter(Context context) {
		this.context = context;
		datas = new ArrayList<OrderDO>();
	}
	
	@Override
	public int getCount() {
		return datas != null && !datas.isEmpty() ? datas.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		// getItem and getItemId are placeholders. Rows read datas by position instead.
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		Holder holder = null;
		// A recycled row keeps its Holder, so reset must set every order-dependent view and
		// listener again.
		if (convertView == null) {
			holder = new Holder();
			convertView = LayoutInflater.from(context).inflate(R.layout.layout_order_superlist_item, null);
			holder.bindView(convertView);
			convertView.setTag(holder);
		} else {
			holder = (Holder) convertView.getTag();
		}
		holder.reset(position);
		
		// The listener is replaced on every bind so that it captures this position, not the one
		// the row was created for.
		convertView.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				turnToDetaisActivity(position);
			}
		});
		return convertView;
	}
	
	/** 跳转到订单详情页面 */
	final void turnToDetaisActivity(int position) {
		// Passes the whole OrderDO as "data". The context must be a CHBaseActivity (the buyer screen or
		// the order list) or the cast throws. The request code is 0.
		Intent intent = new Intent();
		intent.setClass(context, CHOrderDetailsListActivity.class);
		Bundle bundle = new Bundle();
		bundle.putSerializable("data", datas.get(position));
		intent.putExtras(bundle);
		((CHBaseActivity) context).startActivityForResult(intent, 0);
	}

	/**
	 * bindView runs once per inflated row; reset runs on every bind.
	 */
	class Holder {
		public CHMyListView listView;
		public TextView tv_status;
		public TextView tv_timeline;
		public TextView tv_total_price;
		public Button btn_paynow;
		public Button btn_logistics;
		public Button btn_confirm;

		public void bindView(final View convertView) {
			listView = (CHMyListView) convertView.findViewById(R.id.lv_sub_list);
			listView.requestDisallowInterceptTouchEvent(false);
			tv_status = (TextView) convertView.findViewById(R.id.tv_status);
			tv_timeline = (TextView) convertView.findViewById(R.id.tv_timeline);
			tv_total_price = (TextView) convertView.findViewById(R.id.tv_total_price);
			btn_paynow = (Button) convertView.findViewById(R.id.btn_paynow);
			btn_logistics = (Button) convertView.findViewById(R.id.btn_logistics);
			btn_confirm = (Button) convertView.findViewById(R.id.btn_confirm);
		}

		public void reset(final int i) {

			final OrderDO odo = datas.get(i);
			// Each bind gets a fresh sub-adapter for the order's sub-orders. Tapping any sub-order
			// opens the same order's details as tapping the row.
			CHOrderSubListAdapter adapter = new CHOrderSubListAdapter(context);
			listView.setAdapter(adapter);
			adapter.setDatas(odo.getSubList());
			adapter.notifyDataSetChanged();
			
			listView.setOnItemClickListener(new OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
					turnToDetaisActivity(i);
				}
			});

			tv_timeline.setText(odo.getGmtCreate());

			// The total is unit price times count, summed over sub-orders. For example, 12.5 × 2 +
			// 3 × 1 shows "￥28.00". The label is rewritten on each pass, so it ends holding the
			// full sum. A null or empty sub-list shows ￥0.00.
			tv_total_price.setText("￥0.00");
			if (odo.getSubList() != null) {
				double total = 0;
				for (OrderVO ordervo : odo.getSubList()) {
					total += ordervo.getProductCurPrice() * ordervo.getProductOrderCount();
					DecimalFormat df = new DecimalFormat("0.00");
					tv_total_price.setText("￥" + df.format(total));
				}
			}

			// Visibility 0 is VISIBLE, 4 is INVISIBLE and 8 is GONE. Pay shows only when both
			// statuses are 0; expired or deleted orders show no buttons. Any other orderStatus
			// shows no buttons.
			btn_paynow.setVisibility(View.GONE);
			btn_logistics.setVisibility(View.GONE);
			btn_confirm.setVisibility(View.GONE);
			if (odo.getTradeStatus() == 0) { // TRADE_STATUS_UNPAYED

				if (odo.getOrderStatus() == 0) {
					btn_paynow.setVisibility(View.VISIBLE);
					btn_logistics.setVisibility(View.GONE);
					btn_confirm.setVisibility(View.GONE);
				} else if (1 == odo.getOrderStatus() || 2 == odo.getOrderStatus()) {
					btn_paynow.setVisibility(View.GONE);
					btn_logistics.setVisibility(View.GONE);
					btn_confirm.setVisibility(View.GONE);
				}

				tv_status.setText(orderStatus.get(odo.getOrderStatus()));
			} else {

				// A shipped order offers logistics and confirm. A received order hides confirm as
				// INVISIBLE, so it still takes its space. Status 4 and unknown codes show no
				// buttons.
				if (1 == odo.getTradeStatus()) { // TRADE_STATUS_UNDELIVERED
					
					btn_paynow.setVisibility(View.GONE);
					btn_logistics.setVisibility(View.GONE);
					btn_confirm.setVisibility(View.GONE);
				} else if (2 == odo.getTradeStatus()) { // TRADE_STATUS_DELIVERED
					
					btn_paynow.setVisibility(View.GONE);
					btn_logistics.setVisibility(View.VISIBLE);
					btn_confirm.setVisibility(View.VISIBLE);
				} else if (3 == odo.getTradeStatus()) { // TRADE_STATUS_RECEIVED
				
					btn_paynow.setVisibility(View.GONE);
					btn_logistics.setVisibility(View.VISIBLE);
					btn_confirm.setVisibility(View.INVISIBLE);
				}

				tv_status.setText(tradeStatus.get(odo.getTradeStatus()));
			}

			/** 立即付款 */
			btn_paynow.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					
					// Passes the order captured at bind time as "order". The context must be a
					// CHBaseActivity.
					Bundle bundle = new Bundle();
					bundle.putSerializable("order", odo);
					
					((CHBaseActivity) context).turnToNextActivity(CHSelectPayWayActivity.class, bundle);
				}
			});

			/** 查看物流 */
			btn_logistics.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					
					// Logistics and confirm both use the first sub-order's orderId, so an empty
					// sub-list throws.
					Intent intent = new Intent();
					intent.setClass(context, CHLogisticsDetailsActivity.class);
					Bundle bundle = new Bundle();
					bundle.putString("orderId", datas.get(i).getSubList().get(0).getOrderId());
					intent.putExtras(bundle);
					((CHBaseActivity) context).startActivity(intent);
				}
			});

			/** 确认收到货 */
			btn_confirm.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					
					new SweetAlertDialog(context, SweetAlertDialog.WARNING_TYPE).setTitleText("亲，确认收货吗?").setContentText("").setConfirmText("确认").showCancelButton(true)
							.setCancelClickListener(new OnSweetClickListener() {

								@Override
								public void onClick(SweetAlertDialog sDialog) {
									sDialog.dismiss();
								}
							}).setConfirmClickListener(new OnSweetClickListener() {

								@Override
								public void onClick(final SweetAlertDialog sDialog) {
									
									RequestParams params = new RequestParams();
									params.addBodyParameter("orderId", datas.get(i).getSubList().get(0).getOrderId());
									NetworkManager.getInstance(context).sendRequest(ApiUrl.URL_ORDER_CONFIRM,
											new ResponseCallback() {

										@Override
										public void onRequestFiled(String errorString) {
											Toast.makeText(context, "确认收货失败",
													Toast.LENGTH_SHORT).show();
										}

										@Override
										public void onRequestSucess(ResponseMessage resmsg) {
											
											// Success needs a non-null result map and result code
											// 1. Only then is the order marked received and
											// confirm hidden; the list is then redrawn. Any
											// other reply, or a failed request, leaves the dialog
											// open; a failed request also says so.
											if (null != resmsg.getResultMap() && 1 == resmsg.getResultCode()) {
												
												datas.get(i).setTradeStatus(CHOrderSuperListAdapter.this.TRADE_STATUS_RECEIVED);
												btn_confirm.setVisibility(View.INVISIBLE);
												CHOrderSuperListAdapter.this.notifyDataSetChanged();
												sDialog.dismiss();
											}

										}

									}, params);
								}
							}).show();
				}
			});
		}
	}
	
	/** 添加数据 */
	public void addDatas(List<OrderDO> datalist) {
		// Does not notify the list. A null argument throws NullPointerException.
		datas.addAll(datalist);
	}
	
	/** 清空旧数据， 添加新下单 */
	public void setDatas(List<OrderDO> datalist) {
		// Null or empty input leaves the adapter empty. Callers must call notifyDataSetChanged
		// themselves.
		if (datas == null) {
			datas = new ArrayList<OrderDO>();
		}
		datas.clear();
		if (datalist != null && !datalist.isEmpty()) {
			datas.addAll(datalist);
		}
	}

}

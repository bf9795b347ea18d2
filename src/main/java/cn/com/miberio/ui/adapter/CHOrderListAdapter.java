/*
 * Shows orders one row per OrderVO, with product image, current and struck-through original price,
 * count, total, creation time and a status line. Holder.reset picks which of the pay, logistics
 * and confirm buttons appear, from tradeStatus first and orderStatus second, and wires each button
 * to the order in that row. A row click starts CHOrderDetailsActivity for a result, pay hands the
 * order to CHSelectPayWayActivity, logistics opens CHLogisticsDetailsActivity with the order id,
 * and confirm posts the trade id to the confirm URL and marks the order received on success. All
 * these click paths cast context to CHOrderListActivity, so the adapter needs that activity as its
 * context.
 */
package cn.com.miberio.ui.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import cn.com.miberio.R;
import cn.com.miberio.net.ApiUrl;
import cn.com.miberio.net.NetworkManager;
import cn.com.miberio.net.ResponseCallback;
import cn.com.miberio.ui.activity.CHLogisticsDetailsActivity;
import cn.com.miberio.ui.activity.CHOrderDetailsActivity;
import cn.com.miberio.ui.activity.CHOrderListActivity;
import cn.com.miberio.ui.activity.CHSelectPayWayActivity;
import cn.com.miberio.ui.entity.OrderVO;
import cn.com.miberio.ui.entity.ResponseMessage;

import com.lidroid.xutils.http.RequestParams;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@SuppressLint("UseSparseArrays")
public class CHOrderListAdapter extends BaseAdapter {

	Context context;
	List<OrderVO> datas;

	/**
	 * Status text by code: order status 0 to 2 for unpaid trades and trade status 1 to 3 for paid
	 * ones; a code not listed finds no text.
	 */
	static final Map<Integer, String> orderStatus = new HashMap<Integer, String>();
	static final Map<Integer, String> tradeStatus = new HashMap<Integer, String>();

	static {
		orderStatus.put(0, "订单未付款");
		orderStatus.put(1, "订单已过期");
		orderStatus.put(2, "订单已删除");
		tradeStatus.put(1, "已付款");
		tradeStatus.put(2, "已发货");
		tradeStatus.put(3, "已收货");
	}

	public CHOrderListAdapter(Context context) {
		super();
		this.context = context;
		datas = new ArrayList<OrderVO>();
	}

	/**
	 * 跳转到订单详情页面
	 */
	final void turnToDetaisActivity(int pos) {
		Intent intent = new Intent();
		intent.setClass(context, CHOrderDetailsActivity.class);
		Bundle mBundle = new Bundle();
		// Sends the full OrderVO at pos as "data"; request code 0 means the host activity gets a
		// result callback when the detail screen closes.
		mBundle.putSerializable("data", datas.get(pos));
		intent.putExtras(mBundle);
		((CHOrderListActivity) context).startActivityForResult(intent, 0);
	}

	/**
	 * 添加数据 下拉分页
	 */
	public void addDatas(List<OrderVO> mDatas) {
		// Appends a further page after the rows already held; mDatas must not be null.
		this.datas.addAll(mDatas);
	}

	@Override
	public int getCount() {
		return (datas != null && !datas.isEmpty()) ? datas.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	/**
	 * 分页获取数据的最后一项 用于下拉分页
	 */
	public String getLastPage() {
		// Returns null when there are no rows, otherwise the order id of the last row for paging;
		// with three rows this is the id of datas.get(2).
		String result = null;
		if (datas == null || datas.isEmpty()) {
			return result;
		} else {
			result = String.valueOf(datas.get(datas.size() - 1).getOrderId());
		}
		return result;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		Holder holder = null;
		if (null == convertView) {
			holder = new Holder();
			convertView = LayoutInflater.from(context).inflate(
					R.layout.layout_order_list_item, null);
			holder.bindView(convertView);
			convertView.setTag(holder);
		}
		holder = (Holder) convertView.getTag();
		holder.reset(position);
		// A new listener is set on each bind so the click uses this call's position, replacing the
		// one a recycled view carried.
		convertView.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				turnToDetaisActivity(position);
			}
		});
		return convertView;
	}

	/**
	 * 重新加载数据
	 */
	public void setDatas(List<OrderVO> mDatas) {
		if (this.datas == null) {
			this.datas = new ArrayList<OrderVO>();
		}
		this.datas.clear();
		if (null != mDatas && !mDatas.isEmpty()) {
			this.datas.addAll(mDatas);
		}
	}

	class Holder {

		public ImageView imgView;
		public TextView tvDesc;
		public TextView tvCurPrice;
		public TextView tvOriPrice;
		public TextView tv_status;
		public TextView tv_timeline;
		public TextView tv_params;
		public TextView tv_num;
		public TextView tv_total_price;

		public Button btn_paynow;
		public Button btn_logistics;
		public Button btn_confirm;

		public void bindView(View view) {
			imgView = (ImageView) view.findViewById(R.id.iv_img);
			tvDesc = (TextView) view.findViewById(R.id.tv_desc);
			tvCurPrice = (TextView) view.findViewById(R.id.tv_curPrice);
			tvOriPrice = (TextView) view.findViewById(R.id.tv_oriPrice);
			tv_status = (TextView) view.findViewById(R.id.tv_status);
			tv_timeline = (TextView) view.findViewById(R.id.tv_timeline);
			tv_params = (TextView) view.findViewById(R.id.tv_params);
			tv_num = (TextView) view.findViewById(R.id.tv_num);
			tv_total_price = (TextView) view.findViewById(R.id.tv_total_price);
			btn_paynow = (Button) view.findViewById(R.id.btn_paynow);
			btn_logistics = (Button) view.findViewById(R.id.btn_logistics);
			btn_confirm = (Button) view.findViewById(R.id.btn_confirm);
		}

		public void reset(final int pos) {
			// Declared final so the pay listener and the confirm callback can capture this exact
			// order object.
			final OrderVO device = datas.get(pos);
			String url = device.getProductMainImg();
			// A null or empty image URL shows the loading_bg placeholder instead of a network
			// load.
			if (!TextUtils.isEmpty(url)) {
				NetworkManager.getInstance(context).displayImageDefault(imgView,
						url);
			} else {
				imgView.setImageResource(R.drawable.loading_bg);
			}

			// Rewritten on every bind; the confirm callback compares against it to tell whether
			// the row still shows this order.
			btn_confirm.setTag(device);
			tvDesc.setText(device.getProductDesc());
			// Prices are formatted with two fixed decimals, so 12.5 shows as ￥12.50.
			tvCurPrice.setText("￥"
					+ new DecimalFormat("0.00").format(device
							.getProductCurPriceChange()));
			tvOriPrice.setText("￥"
					+ new DecimalFormat("0.00").format(device
							.getProductOriPrice()));
			// setFlags replaces the paint's flags with strike-through plus anti-aliasing, crossing
			// out the original price.
			tvOriPrice.getPaint().setFlags(
					Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
			tv_timeline.setText(device.getGmtCreate());
			tv_num.setText("x" + device.getProductOrderCount());
			// The total is count times the changed current price, e.g. 3 × 19.9 = 59.7, shown as
			// ￥59.70.
			double total = device.getProductOrderCount()
					* device.getProductCurPriceChange();
			tv_total_price.setText("￥"
					+ new DecimalFormat("0.00").format(total));
			// Trade status 0 means not yet paid: order status 0 offers only pay, 1 or 2 shows no
			// button, and any other order status leaves the button visibility as it was.
			if (device.getTradeStatus() == 0) {
				// 未完成交易
				if (device.getOrderStatus() == 0) {
					btn_paynow.setVisibility(View.VISIBLE);
					btn_logistics.setVisibility(View.GONE);
					btn_confirm.setVisibility(View.GONE);
				} else if (1 == device.getOrderStatus()
						|| 2 == device.getOrderStatus()) {
					btn_paynow.setVisibility(View.GONE);
					btn_logistics.setVisibility(View.GONE);
					btn_confirm.setVisibility(View.GONE);
				}
				tv_status.setText(orderStatus.get(device.getOrderStatus()));
			} else {
				// 成功的交易
				if (1 == device.getTradeStatus()) {
					// Trade status 1 shows no button, 2 shows logistics and confirm, and 3 keeps
					// logistics while confirm turns INVISIBLE so it still takes its space in the
					// layout.
					btn_paynow.setVisibility(View.GONE);
					btn_logistics.setVisibility(View.GONE);
					btn_confirm.setVisibility(View.GONE);
				} else if (2 == device.getTradeStatus()) {
					btn_paynow.setVisibility(View.GONE);
					btn_logistics.setVisibility(View.VISIBLE);
					btn_confirm.setVisibility(View.VISIBLE);
				} else if (3 == device.getTradeStatus()) {
					btn_paynow.setVisibility(View.GONE);
					btn_logistics.setVisibility(View.VISIBLE);
					btn_confirm.setVisibility(View.INVISIBLE);
				}
				tv_status.setText(tradeStatus.get(device.getTradeStatus()));
			}

			// Pay hands the order to the host activity's turnToNextActivity under the key "order",
			// with CHSelectPayWayActivity as the target.
			btn_paynow.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					Bundle mBundle = new Bundle();
					mBundle.putSerializable("order", device);
					((CHOrderListActivity) context).turnToNextActivity(
							CHSelectPayWayActivity.class, mBundle);
				}
			});

			btn_logistics.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					Intent intent = new Intent();
					intent.setClass(context, CHLogisticsDetailsActivity.class);
					Bundle mBundle = new Bundle();
					// The id is read from datas at click time and sent as the string extra
					// "orderId".
					mBundle.putString("orderId", datas.get(pos).getOrderId());
					intent.putExtras(mBundle);
					((CHOrderListActivity) context).startActivity(intent);
				}
			});

			btn_confirm.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					RequestParams params = new RequestParams();
					// The trade id is sent as a form body parameter to the order confirm URL.
					params.addBodyParameter("tradeId", datas.get(pos)
							.getTradeId());
					NetworkManager.getInstance(context).sendRequest(
							ApiUrl.URL_ORDER_CONFIRM, new ResponseCallback() {

								@Override
								public void onRequestSucess(ResponseMessage msg) {
									// A reply with a result map and result code 1 marks the
									// order received, so a rebind shows it without confirm; the
									// button is hidden and the status shown at once if the row
									// still shows this order. A failed request leaves it shown
									// and says so.
									if (null != msg.getResultMap()) {
										if (msg.getResultCode() == 1) {
											device.setTradeStatus(3);
											if (btn_confirm.getTag() == device) {
												btn_confirm
														.setVisibility(View.INVISIBLE);
												tv_status.setText(tradeStatus.get(3));
											}
										}
									}
								}

								@Override
								public void onRequestFiled(String msg) {
									Toast.makeText(context, "确认收货失败",
											Toast.LENGTH_SHORT).show();
								}
							}, params);
				}
			});

		}
	}

}

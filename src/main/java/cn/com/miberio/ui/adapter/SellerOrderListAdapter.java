/*
 * Lists a seller's orders and routes taps. Tapping a row opens the order detail screen with the
 * whole order. The row button's visibility, label and action follow the trade status: add
 * logistics when undelivered, view logistics when delivered or received, hidden when unpaid or
 * locked. Data enters through setDatas (replace) or addDatas (append), and getLastPage returns the
 * last order id. Every navigation casts the context to CHOrderByStatusSellerActivity, so the
 * adapter must be built with that activity.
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
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import cn.com.miberio.R;
import cn.com.miberio.net.NetworkManager;
import cn.com.miberio.ui.activity.CHLogisticsDetailsActivity;
import cn.com.miberio.ui.activity.CHOrderByStatusSellerActivity;
import cn.com.miberio.ui.activity.SellerLogisticsEditActivity;
import cn.com.miberio.ui.activity.SellerOrderDetailsActivity;
import cn.com.miberio.ui.entity.SellerOrderVO;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

/** 订单列表适配器 */
@SuppressLint("UseSparseArrays")
public class SellerOrderListAdapter extends BaseAdapter {

	/**
	 * Cast to CHOrderByStatusSellerActivity on each navigation call.
	 */
	Context context;

	/**
	 * Created empty in the constructor; setDatas replaces its contents and addDatas appends to it.
	 */
	List<SellerOrderVO> datas;

	/**
	 * Compared with SellerOrderVO.getTradeStatus() in reset and in the button's click handler.
	 */
	public final int TRADE_STATUS_UNPAYED = 0;
	public final int TRADE_STATUS_UNDELIVERED = 1;
	public final int TRADE_STATUS_DELIVERED = 2;
	public final int TRADE_STATUS_RECEIVED = 3;
	public final int TRADE_STATUS_LOCKED = 4;

	public SellerOrderListAdapter(Context context) {
		this.context = context;
		datas = new ArrayList<SellerOrderVO>();
	}

	@Override
	public int getCount() {
		return (datas == null || datas.isEmpty()) ? 0 : datas.size();
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(final int position, View view, ViewGroup group) {
		if (null == view) {
			Holder holder = new Holder();
			view = LayoutInflater.from(context).inflate(
					R.layout.layout_seller_order_list_item, null);
			holder.bindView(view);
			view.setTag(holder);
		}
		((Holder) view.getTag()).reset(position);
		// Set on every bind, not just on inflate, so a recycled row opens the order now at this
		// position rather than the one it was first made for.
		view.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				turnToDetailsActivity(position);
			}
		});
		return view;
	}

	class Holder {
		public ImageView imgView;
		public TextView tvDesc;
		public TextView tvCurPrice;
		public TextView tvOriPrice;
		public TextView tv_status;
		public TextView tv_time;
		public TextView tv_orderId;
		public TextView tv_num;
		public TextView tv_total_price;
		public Button btn_send;
		// Label from the layout, kept so a reused row can show it again.
		CharSequence sendLabel;

		public void bindView(View v) {
			imgView = (ImageView) v.findViewById(R.id.iv_img);
			tvDesc = (TextView) v.findViewById(R.id.tv_desc);
			tvCurPrice = (TextView) v.findViewById(R.id.tv_curPrice);
			tvOriPrice = (TextView) v.findViewById(R.id.tv_oriPrice);
			tv_status = (TextView) v.findViewById(R.id.tv_status);
			tv_time = (TextView) v.findViewById(R.id.tv_time);
			tv_orderId = (TextView) v.findViewById(R.id.tv_orderId);
			tv_num = (TextView) v.findViewById(R.id.tv_num);
			tv_total_price = (TextView) v.findViewById(R.id.tv_total_price);
			btn_send = (Button) v.findViewById(R.id.btn_send);
			sendLabel = btn_send.getText();
		}

		public void reset(final int pos) {
			final SellerOrderVO vo = datas.get(pos);
			String url = vo.getProductMainImg();
			if (!TextUtils.isEmpty(url)) {
				NetworkManager.getInstance(context).displayImageDefault(
						imgView, url);
			} else {
				imgView.setImageResource(R.drawable.loading_bg); // 默认背景
			}
			tvDesc.setText(vo.getProductDesc());
			tvCurPrice.setText("￥ "
					+ new DecimalFormat("0.00").format(vo.getProductCurPrice()));
			tvOriPrice.setText("￥ "
					+ new DecimalFormat("0.00").format(vo.getProductOriPrice()));
			// setFlags replaces the paint's flags with strike-through plus anti-alias, crossing
			// out the original price.
			tvOriPrice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG
					| Paint.ANTI_ALIAS_FLAG);

			tv_time.setText(vo.getGmtCreate());
			tv_orderId.setText(vo.getOrderId());
			tv_num.setText("x" + vo.getProductOrderCount());

			// For example, 3 items at 19.9 give 59.7, shown as "￥ 59.70".
			double sum = vo.getProductOrderCount() * vo.getProductCurPrice();
			tv_total_price
					.setText("￥ " + new DecimalFormat("0.00").format(sum));
			// Visibility is set in each listed status because a recycled button may still be
			// hidden or relabeled from its previous order.
			if (TRADE_STATUS_UNDELIVERED == vo.getTradeStatus()) {
				btn_send.setVisibility(View.VISIBLE);
				btn_send.setText(sendLabel);
			} else if (TRADE_STATUS_DELIVERED == vo.getTradeStatus()) {
				btn_send.setVisibility(View.VISIBLE);
				btn_send.setText("查看物流");
			} else if (TRADE_STATUS_RECEIVED == vo.getTradeStatus()) {
				btn_send.setVisibility(View.VISIBLE);
				btn_send.setText("查看物流");
			} else if (vo.getTradeStatus() == TRADE_STATUS_UNPAYED) {
				btn_send.setVisibility(View.GONE);
			} else if (TRADE_STATUS_LOCKED == vo.getTradeStatus()) {
				btn_send.setVisibility(View.GONE);
			}

			// Rebuilt on each bind so it closes over this row's order and position; it checks the
			// status again at click time.
			btn_send.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (TRADE_STATUS_UNDELIVERED == vo.getTradeStatus()) {
						// 到添加物流信息页面
						turnToLogisticsEditActivity(pos);
					} else if (TRADE_STATUS_DELIVERED == vo.getTradeStatus()) {
						// 到查看物流页面
						Intent intent = new Intent();
						intent.setClass(context,
								CHLogisticsDetailsActivity.class);
						Bundle bundle = new Bundle();
						// The detail screen receives only the order id, under the key "orderId".
						bundle.putString(
								"orderId",
								datas.get(pos).getOrderId());
						intent.putExtras(bundle);
						((CHOrderByStatusSellerActivity) context)
								.startActivity(intent);
					} else if (TRADE_STATUS_RECEIVED == vo.getTradeStatus()) {
						Intent intent = new Intent();
						intent.setClass(context,
								CHLogisticsDetailsActivity.class);
						Bundle bundle = new Bundle();
						bundle.putString(
								"orderId",
								datas.get(pos).getOrderId());
						intent.putExtras(bundle);
						((CHOrderByStatusSellerActivity) context)
								.startActivity(intent);
					} else if (vo.getTradeStatus() == TRADE_STATUS_UNPAYED) {
						btn_send.setVisibility(View.GONE);
					} else if (TRADE_STATUS_LOCKED == vo.getTradeStatus()) {
						btn_send.setVisibility(View.GONE);
					}
				}
			});
		}
	}

	/**
	 * 到添加订单物流信息页面
	 */
	final void turnToLogisticsEditActivity(int pos) {
		// Started for a result with request code 0, so the result returns to the hosting
		// activity's onActivityResult.
		Intent intent = new Intent();
		intent.setClass(context, SellerLogisticsEditActivity.class);
		Bundle bundle = new Bundle();
		// Passes the whole order object under the key "data".
		bundle.putSerializable("data", datas.get(pos));
		intent.putExtras(bundle);
		((CHOrderByStatusSellerActivity) context).startActivityForResult(
				intent, 0);
	}

	/**
	 * 到订单详情页面
	 */
	final void turnToDetailsActivity(int pos) {
		Intent intent = new Intent();
		intent.setClass(context, SellerOrderDetailsActivity.class);
		Bundle bundle = new Bundle();
		bundle.putSerializable("data", datas.get(pos));
		intent.putExtras(bundle);
		((CHOrderByStatusSellerActivity) context).startActivity(intent);
	}

	/**
	 * 获取最后一个订单号
	 * */
	public String getLastPage() {
		// Returns null for an empty list, otherwise String.valueOf of the last order's id, so a
		// null id becomes the string "null".
		return (datas == null || datas.isEmpty()) ? null : String
				.valueOf(datas.get(datas.size() - 1).getOrderId());
	}

	/**
	 * 增加数据
	 */
	public void addDatas(List<SellerOrderVO> vos) {
		// vos must not be null; the caller must refresh the view afterwards.
		datas.addAll(vos);
	}

	/**
	 * 设置数据
	 */
	public void setDatas(List<SellerOrderVO> vos) {
		// The constructor always creates the list; this guard keeps setDatas working if it were
		// ever null.
		if (null == datas) {
			datas = new ArrayList<SellerOrderVO>();
		}
		datas.clear();
		// A null or empty argument leaves the list empty.
		if (vos != null && !vos.isEmpty()) {
			datas.addAll(vos);
		}
	}
}

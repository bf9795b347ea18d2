/*
 * Shows order items as plain rows, each with product image, description, current and
 * struck-through original price and count, read by position from datas. getView inflates the
 * sublist row layout only when no recycled view is given and keeps a Holder in the tag, which
 * reset fills. No click listeners are set on rows here. Unlike the order list, the current price
 * shown is getProductCurPrice, not the changed price.
 */
package cn.com.miberio.ui.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Paint;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cn.com.miberio.R;
import cn.com.miberio.net.NetworkManager;
import cn.com.miberio.ui.entity.OrderVO;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

@SuppressLint("UseSparseArrays")
public class CHOrderSubListAdapter extends BaseAdapter {

	Context context;
	/**
	 * Backing rows, created empty in the constructor and indexed by Holder.reset.
	 */
	List<OrderVO> datas;

	public CHOrderSubListAdapter(Context context) {
		super();
		this.context = context;
		datas = new ArrayList<OrderVO>();
	}

	/**
	 * 添加数据 下拉分页
	 */
	public void addDatas(List<OrderVO> mDatas) {
		// Appends after existing rows; mDatas must not be null.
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

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		Holder holder = null;
		if (null == convertView) {
			holder = new Holder();
			convertView = LayoutInflater.from(context).inflate(
					R.layout.layout_order_sublist_item, null);
			holder.bindView(convertView);
			convertView.setTag(holder);
		}
		// Taken from the tag on both paths so recycled views reuse their Holder.
		holder = (Holder) convertView.getTag();
		holder.reset(position);

		return convertView;
	}

	/**
	 * 重新加载数据
	 */
	public void setDatas(List<OrderVO> mDatas) {
		if (this.datas == null) {
			this.datas = new ArrayList<OrderVO>();
		}
		// Cleared first, so a null or empty argument empties the list.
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
		public TextView tv_params;
		public TextView tv_num;

		public void bindView(View view) {
			imgView = (ImageView) view.findViewById(R.id.iv_img);
			tvDesc = (TextView) view.findViewById(R.id.tv_desc);
			tvCurPrice = (TextView) view.findViewById(R.id.tv_curPrice);
			tvOriPrice = (TextView) view.findViewById(R.id.tv_oriPrice);
			tv_params = (TextView) view.findViewById(R.id.tv_params);
			tv_num = (TextView) view.findViewById(R.id.tv_num);
		}

		public void reset(final int pos) {
			OrderVO device = datas.get(pos);
			String url = device.getProductMainImg();
			// A null or empty URL shows loading_bg instead of loading an image.
			if (!TextUtils.isEmpty(url)) {
				NetworkManager.getInstance(context).displayImageDefault(imgView,
						url);
			} else {
				imgView.setImageResource(R.drawable.loading_bg);
			}

			tvDesc.setText(device.getProductDesc());
			// Two fixed decimals, so 8 shows as ￥8.00.
			tvCurPrice.setText("￥"
					+ new DecimalFormat("0.00").format(device
							.getProductCurPrice()));
			tvOriPrice.setText("￥"
					+ new DecimalFormat("0.00").format(device
							.getProductOriPrice()));
			// Replaces the paint flags with strike-through plus anti-aliasing to cross out the
			// original price.
			tvOriPrice.getPaint().setFlags(
					Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
			// The count is prefixed with x, so 2 shows as x2.
			tv_num.setText("x" + device.getProductOrderCount());
		}
	}

}

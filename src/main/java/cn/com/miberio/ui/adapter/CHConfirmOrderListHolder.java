/*
 * Caches the views of one cart-entry row. It writes a CartVO's image, description, prices,
 * quantity, shipping note and discount into them. bindView must run on the inflated row before
 * reset, which looks the entry up by position in the adapter's list.
 */
package cn.com.miberio.ui.adapter;

import android.graphics.Paint;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.com.miberio.R;
import cn.com.miberio.net.NetworkManager;
import cn.com.miberio.ui.entity.CartVO;

import java.text.DecimalFormat;

class CHConfirmOrderListHolder {
	final CHConfirmOrderListAdapter adapter;
	public ImageView imgView;
	public TextView tvDesc, tvCurPrice, tvOriPrice,tv_params,tv_num,tv_freight,tv_discount;

	CHConfirmOrderListHolder(CHConfirmOrderListAdapter adapter) {
		this.adapter = adapter;
	}

	public void bindView(View view) {
		imgView = (ImageView) view.findViewById(R.id.iv_img);
		tvDesc = (TextView) view.findViewById(R.id.tv_desc);
		tvCurPrice = (TextView) view.findViewById(R.id.tv_curPrice);
		tvOriPrice = (TextView) view.findViewById(R.id.tv_oriPrice);
		tv_params=(TextView) view.findViewById(R.id.tv_params);
		tv_num=(TextView) view.findViewById(R.id.tv_num);
		tv_freight=(TextView) view.findViewById(R.id.tv_freight);
		tv_discount=(TextView) view.findViewById(R.id.tv_discount);
	}

	public void reset(int position) {
		CartVO item = adapter.datas.get(position);

		String url = item.getProductMainImg();
		// A null or empty image URL shows the loading placeholder instead of a network load.
		if (!TextUtils.isEmpty(url)) {
			NetworkManager.getInstance(adapter.context).displayImageDefault(
					imgView, url);
		} else {
			imgView.setImageResource(R.drawable.loading_bg);
		}

		tvDesc.setText(item.getProductDesc());
		// Prices get exactly two decimals: 12.5 shows as ￥12.50 and 3 as ￥3.00.
		tvCurPrice.setText("￥"
				+ new DecimalFormat("0.00").format(item.getProductCurPrice()));
		tvOriPrice.setText("￥"
				+ new DecimalFormat("0.00").format(item.getProductOriPrice()));
		// setFlags replaces the paint's flags with strike-through plus anti-aliasing, so the
		// original price is drawn crossed out.
		tvOriPrice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
		
		// Quantity is prefixed with x: a count of 3 shows as x3.
		tv_num.setText("x"+item.getProductShoppingCount());
		
		// The same fixed text is shown for every row, whatever the entry holds.
		tv_freight.setText("该商品包邮");
		
		// The discount value is shown unformatted, followed by the 折 suffix.
		tv_discount.setText(item.getProductDiscut()+"折");
	}
}

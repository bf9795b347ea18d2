/*
 * Fills one product row. It sizes the image from the measured screen width and the product's image
 * height, then loads the image or a placeholder and writes the description and prices. bindView
 * must run on the inflated row before reset, which looks the product up by position in the
 * adapter's list.
 */
package cn.com.miberio.ui.adapter;

import android.graphics.Paint;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.com.miberio.R;
import cn.com.miberio.net.NetworkManager;
import cn.com.miberio.tools.DisplayUtil;
import cn.com.miberio.ui.entity.ProductVO;

class CHFindHolder {
	public ImageView imgView;
	public TextView tvDesc, tvCurPrice, tvOriPrice;

	final CHFindAdapter adapter;

	CHFindHolder(CHFindAdapter adapter) {
		this.adapter = adapter;
	}

	public void bindView(View view) {
		imgView = (ImageView) view.findViewById(R.id.Img_Content);
		tvDesc = (TextView) view.findViewById(R.id.Tv_Desc);
		tvCurPrice = (TextView) view.findViewById(R.id.Tv_CurPrice);
		tvOriPrice = (TextView) view.findViewById(R.id.Tv_OriPrice);
	}

	public void reset(int position) {
		ProductVO item = adapter.datas.get(position);
		int height=0;
		// An image height of 0 falls back to the measured width, so equal width and height are
		// passed to getMeSureHeight below.
		if(item.getImgHeight()==0){
			height = DisplayUtil.getMeSureWidth();
		}else{
			height=item.getImgHeight();
		}

		int width = DisplayUtil.getMeSureWidth();
		int mSureWidth = DisplayUtil.getMeSureWidth();
		int mSureHeight = DisplayUtil.getMeSureHeight(width, height);

		// The image spans the full measured width; its height is whatever getMeSureHeight derives
		// from the width and height above.
		RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
				mSureWidth, mSureHeight);

		imgView.setAdjustViewBounds(true);
		imgView.setScaleType(ScaleType.CENTER_CROP);
		imgView.setLayoutParams(lp);
		String url = item.getImgUrl();
		// A null or empty URL shows the loading placeholder instead of a network load.
		if (!TextUtils.isEmpty(url)) {
			NetworkManager.getInstance(adapter.context).displayImageDefault(
					imgView, url);
		} else {
			imgView.setImageResource(R.drawable.loading_bg);
		}

		tvDesc.setText(item.getProductDesc());
		// Prices are appended as they come, with no fixed decimal format.
		tvCurPrice.setText("￥" + item.getProductCurPrice());
		tvOriPrice.setText("￥" + item.getProductOriPrice());
		// setFlags replaces the paint's flags with strike-through plus anti-aliasing, so the
		// original price is drawn crossed out.
		tvOriPrice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
	}
}

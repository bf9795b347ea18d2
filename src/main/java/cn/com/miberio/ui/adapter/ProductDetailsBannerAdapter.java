/*
 * Adapter for the product image carousel. Each page loads one image URL into a square view as wide
 * as the screen, or shows a placeholder when the URL is empty. A tap opens
 * ProductImageDisplayActivity with the whole image list and the product id.
 */
package cn.com.miberio.ui.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;

import cn.com.miberio.R;
import cn.com.miberio.net.NetworkManager;
import cn.com.miberio.tools.DisplayUtil;
import cn.com.miberio.ui.activity.ProductImageDisplayActivity;
import cn.com.miberio.ui.entity.ProductImgVO;

import java.io.Serializable;
import java.util.List;

/**
 * 商品详情的图片轮播：每页一张方图，点击全屏查看全部图片。
 */
public class ProductDetailsBannerAdapter extends BaseAdapter {

	private LayoutInflater mInflater;
	private List<ProductImgVO> imgs;
	private String productId;
	Context context;

	public ProductDetailsBannerAdapter(Context context, List<ProductImgVO> imgs, String productId) {
		mInflater = LayoutInflater.from(context);
		this.imgs = imgs;
		this.productId = productId;
		this.context = context;
	}

	@Override
	public int getCount() {
		return imgs != null ? imgs.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		return imgs.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ImageView imageView = null;
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.view_banners_item, null);
		}
		// Looked up on every bind, since no holder is kept.
		imageView = (ImageView) convertView.findViewById(R.id.home_banner_image);
		ProductImgVO info = imgs.get(position);

		if (!TextUtils.isEmpty(info.getImgUrl())) {
			// 与ProductBannerLayout一样是正方形
			int width = DisplayUtil.getMeSureWidth();
			// For example, a width of 1080 gives a 1080x1080 view.
			imageView.setLayoutParams(new LinearLayout.LayoutParams(width, width));
			NetworkManager.getInstance(context).displayImageDefault(imageView, info.getImgUrl());
		} else {
			// Resets size and image, because a recycled view may still hold a square picture.
			imageView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
			imageView.setImageResource(R.drawable.loading_bg);
		}

		// Set on every bind. Every page opens the same full list, not just its own image.
		convertView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				// 全屏查看图片
				Intent intent = new Intent(context, ProductImageDisplayActivity.class);
				Bundle b = new Bundle();
				// The list must be a Serializable implementation, or this cast throws
				// ClassCastException.
				b.putSerializable("imgs", (Serializable) imgs);
				b.putString("productId", productId);
				intent.putExtras(b);
				context.startActivity(intent);
			}
		});
		return convertView;
	}
}

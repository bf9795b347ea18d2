/*
 * Shows categories two per ListView row: row i takes datas at 2i on the left and 2i+1 on the
 * right, so the row count is half the item count rounded up. Both cells are sized from the
 * measured screen width and load their image or a placeholder. Tapping an image opens a screen
 * chosen by MODE: the subcategory screen in SUPER mode, or the products-by-category screen in SUB
 * mode. Each navigation casts the context to the activity tied to that mode. The host must
 * therefore be TBSuperCategoryActivity in SUPER mode and CHSubCategoryActivity in SUB mode.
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
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.com.miberio.R;
import cn.com.miberio.net.NetworkManager;
import cn.com.miberio.tools.DisplayUtil;
import cn.com.miberio.ui.activity.CHFindProductByCategoryActivity;
import cn.com.miberio.ui.activity.CHSubCategoryActivity;
import cn.com.miberio.ui.activity.TBSuperCategoryActivity;
import cn.com.miberio.ui.entity.ProductCategory;

import java.util.ArrayList;
import java.util.List;

public class CHCateDoubleColumnAdapter extends BaseAdapter{
	
	Context context;
	List<ProductCategory> datas;

	/**
	 * As an int field it starts at 0, which equals SUPER until setMode is called; any value other
	 * than SUPER or SUB makes taps do nothing.
	 */
	int MODE;
	/**
	 * These are instance constants rather than static ones, so reading them needs an adapter
	 * instance.
	 */
	public final int SUPER = 0;
	public final int SUB   = 1;
	
			
	public CHCateDoubleColumnAdapter(Context context){
		this.context = context;
		datas = new ArrayList<ProductCategory>();
	}
	

	
	/**
	 * Passes the whole category as the serializable "cate" extra; the context must be a
	 * CHSubCategoryActivity.
	 */
	final void turnToDetailByCategory(ProductCategory category) {
		Intent intent = new Intent();
		intent.setClass(context, CHFindProductByCategoryActivity.class);
		Bundle bundle = new Bundle();
		bundle.putSerializable("cate", category);
		intent.putExtras(bundle);
		((CHSubCategoryActivity)context).startActivity(intent);
	}
	
	
	/**
	 * Passes the category as the "cate" extra; the context must be a TBSuperCategoryActivity.
	 */
	final void turnToSubCategory(ProductCategory category) {
		Intent intent = new Intent();
		intent.setClass(context, CHSubCategoryActivity.class);
		Bundle bundle = new Bundle();
		bundle.putSerializable("cate", category);
		intent.putExtras(bundle);
		((TBSuperCategoryActivity)context).startActivity(intent);
	}


	@Override
	public int getCount() {
		if(datas == null){
			return 0;
		}else{
 			// Rounds up: 4 items give 2 rows, and 5 give 3, with the last row holding only a left
 			// cell.
 			return datas.size()%2==0?(datas.size()/2):datas.size()/2+1;
		}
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
	public View getView(int i, View convertView, ViewGroup parent) {
		 Holder holder = null;
       	if (convertView == null) {
 			holder = new Holder();
 			convertView = LayoutInflater.from(context).inflate(R.layout.layout_category_super_list_item, null);
 			holder.bindView(convertView);
 			convertView.setTag(holder);
 		}
 		else {
 			holder = (Holder) convertView.getTag();
 		}
       	// Needed on every call because recycled rows keep the previous pair's images, sizes and
       	// listeners.
       	holder.reset(i);
		return convertView;
	}

	class Holder{
		public ImageView iv_left;
		public ImageView iv_right;
		public LinearLayout layout_left;
		public LinearLayout layout_right;
		public TextView tv_left;
		public TextView tv_right;
		
		 public void bindView(View convertView){
			 iv_left = (ImageView) convertView.findViewById(R.id.iv_left);
			 iv_right = (ImageView) convertView.findViewById(R.id.iv_right);
			 layout_left = (LinearLayout) convertView.findViewById(R.id.layout_left);
			 layout_right = (LinearLayout) convertView.findViewById(R.id.layout_right);
			 tv_left = (TextView) convertView.findViewById(R.id.tv_left);
			 tv_right = (TextView) convertView.findViewById(R.id.tv_right);
		 }
		 
		 public void reset(int i){
			// Index 2i is always in range because getCount rounds up; with 5 items the last row is
			// i=2 and its left index is 4.
			final ProductCategory leftCategory = datas.get(i*2);
			// Each cell is half of the measured width minus 15, truncated by integer division.
			int w = (DisplayUtil.getMeSureWidth() - 15)/2;
			
			//左边
			android.widget.RelativeLayout.LayoutParams ll = new android.widget.RelativeLayout.LayoutParams(w,ViewGroup.LayoutParams.WRAP_CONTENT);
			// Anchors the left cell to the left of the middle_line view.
			ll.addRule(RelativeLayout.LEFT_OF,R.id.middle_line);
			layout_left.setLayoutParams(ll);
			
			// Image height is the width times 330/351, truncated; w=351 gives 330 and w=200 gives
			// 188.
			android.widget.LinearLayout.LayoutParams l = new android.widget.LinearLayout.LayoutParams(w,w*330/351);
			iv_left.setAdjustViewBounds(true);
			iv_left.setScaleType(ImageView.ScaleType.CENTER_CROP);
			iv_left.setLayoutParams(l);
			tv_left.setText(leftCategory.getCategoryName());
			String leftUrl = leftCategory.getCategoryImgUrl();
			if(!TextUtils.isEmpty(leftUrl)){
				NetworkManager.getInstance(context).displayImageDefault(iv_left,leftUrl);
			}else{
				iv_left.setImageResource(R.drawable.loading_bg);
			}

			
			iv_left.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View arg0) {
					if(MODE == SUPER){
						turnToSubCategory(leftCategory);
					}else if(MODE == SUB){
						turnToDetailByCategory(leftCategory);
					}
					
				}
			});
			
			
			//右边
			 int j = i*2 + 1;
			 // The right cell exists only when 2i+1 is in range, so with an odd count the final
			 // row has none.
			 if(j < datas.size()){
				 final ProductCategory rightCategory = datas.get(j);
				 iv_right.setAdjustViewBounds(true);
				 iv_right.setScaleType(ImageView.ScaleType.CENTER_CROP);
				 android.widget.RelativeLayout.LayoutParams rr = new android.widget.RelativeLayout.LayoutParams(w,ViewGroup.LayoutParams.WRAP_CONTENT);
				 rr.addRule(RelativeLayout.RIGHT_OF,R.id.middle_line);
				 layout_right.setLayoutParams(rr);
				 android.widget.LinearLayout.LayoutParams r = new android.widget.LinearLayout.LayoutParams(w,(w*330/351));
				 iv_right.setLayoutParams(r);
				 tv_right.setText(rightCategory.getCategoryName());
				 String rightUrl = rightCategory.getCategoryImgUrl();
				if(!TextUtils.isEmpty(rightUrl)){
					NetworkManager.getInstance(context).displayImageDefault(iv_right,rightUrl);
				}else{
					iv_right.setImageResource(R.drawable.loading_bg);
				}
					
				 iv_right.setOnClickListener(new View.OnClickListener() {
						
						@Override
						public void onClick(View arg0) {
							if(MODE == SUPER){
								turnToSubCategory(rightCategory);
							}else if(MODE == SUB){
								turnToDetailByCategory(rightCategory);
							}
						}
					});
				 layout_right.setVisibility(View.VISIBLE);
			 }else{
				 // INVISIBLE rather than GONE keeps the empty half's space, so the lone left cell
				 // stays at column width. The right image still gets the left's size and a
				 // transparent image, so a recycled row shows no stale picture.
				 layout_right.setVisibility(View.INVISIBLE);
				 iv_right.setAdjustViewBounds(true);
				 iv_right.setScaleType(ImageView.ScaleType.CENTER_CROP);
				 iv_right.setLayoutParams(l);
				 iv_right.setImageResource(android.R.color.transparent);
			 }
		 }

	}


	/**
	 * Replaces the contents; null or empty input leaves zero rows. Nothing is redrawn here, so the
	 * caller must notify.
	 */
	public void setDatas(List<ProductCategory> otherDatas) {
		if(datas==null){
			datas = new ArrayList<ProductCategory>();
		}
		datas.clear();
		if(otherDatas!=null && !otherDatas.isEmpty()){
			datas.addAll(otherDatas);
		}

		
	}



	public void setMode(int mode) {
		this.MODE = mode;
	}

}

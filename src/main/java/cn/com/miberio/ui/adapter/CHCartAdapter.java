/*
 * Backs a shopping-cart list in which each row shows one CartVO from datas: its image,
 * description, formatted prices, quantity, a delete button, plus and minus controls and a
 * selection checkbox. Each recycled view gets one Holder, and reset refills that Holder on every
 * getView call. Quantity changes, deletions and selection are all forwarded with the row's CartVO
 * to the hosting CHCartActivity. The checkbox state is read back from selected_carts, which the
 * activity replaces through selectedAll(List). The constructor's context must therefore be a
 * CHCartActivity, or row actions throw ClassCastException.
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
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.com.miberio.R;
import cn.com.miberio.net.NetworkManager;
import cn.com.miberio.ui.activity.CHCartActivity;
import cn.com.miberio.ui.activity.CHProductDetailsActivity;
import cn.com.miberio.ui.entity.CartVO;
import cn.pedant.SweetAlert.SweetAlertDialog;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

@SuppressLint("UseSparseArrays")
public class CHCartAdapter extends BaseAdapter{

	Context context;
	List<CartVO> datas;
	/**
	 * Items whose checkbox is shown as checked; reset tests membership with contains, so matching
	 * follows CartVO equals.
	 */
	List<CartVO> selected_carts;
	/**
	 * Set by selectedAll() and unSelectedAll(), which then redraw; reset decides each checkbox
	 * only from selected_carts.
	 */
	private boolean isChecked = true;// 记录默认状态下是否全选
	
	public CHCartAdapter(Context context){
		this.context = context;
		datas = new ArrayList<CartVO>();
		selected_carts = new ArrayList<CartVO>();
	}
	
	
	/**
	 * Opens the product detail screen with the item's getProductOriId as the "productId" extra;
	 * position must be a valid index into datas.
	 */
	final void turnToDetaisActivity(int position ) {
		Intent intent = new Intent();
		intent.setClass(context, CHProductDetailsActivity.class);
		Bundle bundle = new Bundle();
		bundle.putString("productId", datas.get(position).getProductOriId());
		intent.putExtras(bundle);
		((CHCartActivity)context).startActivity(intent);
	}


	/**
	 * Appends without clearing or redrawing, so call notifyDataSetChanged afterwards for new rows
	 * to appear.
	 */
	public void addDatas(List<CartVO> otherDatas) {
		datas.addAll(otherDatas);
	}

	@Override
	public int getCount() {
		return (datas==null || datas.isEmpty())?0:datas.size();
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
	 * Returns the id of the final item as a string, or null when empty; items with ids 7, 9, 12
	 * give "12".
	 */
	public String getLastPage(){
		return (datas==null || datas.isEmpty())?null:String.valueOf(datas.get(datas.size()-1).getId());
	}

	@Override
	public View getView(final int i, View convertView, ViewGroup parent) {
		 Holder holder = null;
       	if (convertView == null) {
 			holder = new Holder();
 			convertView = LayoutInflater.from(context).inflate(R.layout.layout_product_cart_compenent, null);
 			holder.bindView(convertView);
 			convertView.setTag(holder);
 		}
 		else {
 			holder = (Holder) convertView.getTag();
 		}
       	// Rebinding runs for new and recycled views alike, because a reused view still holds the
       	// previous row's text, image and listeners.
       	holder.reset(i);
		// Reattached on each call so the captured index i matches the row now on screen.
		convertView.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				turnToDetaisActivity(i);
			}
		});
		return convertView;
	}

	class Holder{
		public ImageView imgView;
		public TextView  tvDesc;
		public TextView  tvCurPrice;
		public TextView  tvOriPrice;
		public TextView  tv_params;
		public TextView  tv_num;
		public Button    btn_del;
		public RelativeLayout  btn_decrement;
		public RelativeLayout  btn_increment;
		public CheckBox    cb_selected;
		
		
		 public void bindView(View convertView){
			 imgView = (ImageView) convertView.findViewById(R.id.iv_img);
			 tvDesc = (TextView) convertView.findViewById(R.id.tv_desc);
			 tvCurPrice = (TextView) convertView.findViewById(R.id.tv_curPrice);
			 tvOriPrice = (TextView) convertView.findViewById(R.id.tv_oriPrice);
			 tv_params  = (TextView) convertView.findViewById(R.id.tv_params);
			 tv_num  = (TextView) convertView.findViewById(R.id.tv_count);
			 btn_del  = (Button ) convertView.findViewById(R.id.btn_del);
			 btn_decrement  = (RelativeLayout ) convertView.findViewById(R.id.btn_decrement);
			 btn_increment  = (RelativeLayout ) convertView.findViewById(R.id.btn_increment);
			 cb_selected    = (CheckBox) convertView.findViewById(R.id.cb_selected);
		 }
		 
		 /**
		  * Fills every widget from datas.get(i) and replaces every listener; each listener
		  * captures this vo, so it acts on the item shown when it was bound.
		  */
		 public void reset(int i){
			final CartVO vo = datas.get(i);
			//图片
		 	String mainImgUrl =  vo.getProductMainImg();
		 	// A null or empty URL shows the placeholder, which also clears an image left over from
		 	// a recycled row.
		 	if(!TextUtils.isEmpty(mainImgUrl)){
				NetworkManager.getInstance(context).displayImageDefault(imgView,mainImgUrl);
			}else{
				imgView.setImageResource(R.drawable.loading_bg);
			}
		 	
		 	//描述
		 	tvDesc.setText(vo.getProductDesc());
		 	
		 	//价格
		 	tvCurPrice.setText("￥"+new DecimalFormat("0.00").format(vo.getProductCurPrice()));
		 	// Both prices use two fixed decimals; for example, 12.5 gives "￥12.50" and 3 gives
		 	// "￥3.00".
		 	tvOriPrice.setText("￥"+new DecimalFormat("0.00").format(vo.getProductOriPrice()));
		 	// setFlags replaces all paint flags with strike-through plus antialiasing, crossing
		 	// out the original price.
		 	tvOriPrice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
		 	tv_num.setText("x"+vo.getProductShoppingCount());
		 	
		 	btn_del.setOnClickListener(new android.view.View.OnClickListener() {
				
				@Override
				public void onClick(View arg0) {
					// Deletion needs confirmation; cancel only closes the dialog.
					new SweetAlertDialog(context, SweetAlertDialog.WARNING_TYPE)
					.setTitleText("亲，确定要删除?")
					.setContentText("删除后将从购物车消失!")
					.setConfirmText("删除")
					.showCancelButton(true)
					.setCancelClickListener(new SweetAlertDialog.OnSweetClickListener() {

						@Override
						public void onClick(SweetAlertDialog sDialog) {
							sDialog.dismiss();
						}
					})
					.setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {

						@Override
						public void onClick(final SweetAlertDialog sDialog) {
							// deleteCarts takes a list, so the single item is wrapped in a new
							// one-element list.
							List<CartVO> source = new ArrayList<>();
							source.add(vo);
							((CHCartActivity)context).deleteCarts(source);
							sDialog.dismiss();
						}
					})
					.show();
						
				}
			});
		 	
		 	// A click at count 1 is ignored, so the count sent to updateCount never drops below 1.
		 	btn_decrement.setOnClickListener(new android.view.View.OnClickListener() {
				
				@Override
				public void onClick(View arg0) {
					// 数量不少于 1
					if (vo.getProductShoppingCount() > 1) {
						((CHCartActivity)context).updateCount(vo, vo.getProductShoppingCount() - 1);
					}
				}
			});
		 	
		 	// No upper limit is checked here; the requested count is the current one plus one.
		 	btn_increment.setOnClickListener(new android.view.View.OnClickListener() {
				
				@Override
				public void onClick(View arg0) {
					((CHCartActivity)context).updateCount(vo, vo.getProductShoppingCount() + 1);
				}
			});
		 	
		 	
		 	// A null or empty selection unchecks the row; otherwise the box mirrors whether vo is
		 	// in selected_carts. This must run on each bind because a recycled CheckBox keeps its
		 	// old state.
		 	if(selected_carts!=null && !selected_carts.isEmpty()){
		 		if(selected_carts.contains(vo)){
		 			cb_selected.setChecked(true);
		 		}else{
		 			cb_selected.setChecked(false);
		 		}
		 	}else{
		 			cb_selected.setChecked(false);
		 	}
		 	
		 	
		 	// isChecked is read after the click has toggled the box, so it gives the new state.
		 	// The choice is only forwarded, and selected_carts is not changed here.
		 	cb_selected.setOnClickListener(new android.view.View.OnClickListener() {
				
				@Override
				public void onClick(View arg0) {
					if(cb_selected.isChecked()){
						((CHCartActivity)context).selectItem(vo);
					}else{
						((CHCartActivity)context).unSelectItem(vo);
					}
				}
			});
		 }

	}


	/**
	 * Replaces the contents and recreates the list if it is null; null or empty input leaves the
	 * adapter empty. No redraw is triggered.
	 */
	public void setDatas(List<CartVO> otherDatas) {
		if(datas==null){
			datas = new ArrayList<CartVO>();
		}
		datas.clear();
		if(otherDatas!=null && !otherDatas.isEmpty()){
			datas.addAll(otherDatas);
		}
	}


	public void selectedAll() {
		isChecked = true;
		notifyDataSetChanged();
	}
	
	public void unSelectedAll() {
		isChecked = false;
		notifyDataSetChanged();
	}


	/**
	 * Replaces the selection with checkAll's elements and redraws so every checkbox follows the
	 * new set; an empty list unchecks all rows.
	 */
	public void selectedAll(List<CartVO> checkAll) {
		if(selected_carts==null){
			selected_carts = new ArrayList<CartVO>();
		}
		selected_carts.clear();
		if(selected_carts!=null){
			selected_carts.addAll(checkAll);
		}
		notifyDataSetChanged();
	}


	
}

/*
 * Backs a list of cart entries, one row per CartVO. getView inflates or recycles a row layout and
 * keeps a CHConfirmOrderListHolder in the view's tag. It then asks that holder to fill the row,
 * and the holder reads the entry straight from this adapter's list by position.
 */
package cn.com.miberio.ui.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import cn.com.miberio.R;
import cn.com.miberio.ui.activity.CHOrderDetailsActivity;
import cn.com.miberio.ui.activity.CHOrderListActivity;
import cn.com.miberio.ui.entity.CartVO;

import java.util.ArrayList;
import java.util.List;

@SuppressLint("UseSparseArrays")
public class CHConfirmOrderListAdapter extends BaseAdapter {
	Context context;
	List<CartVO> datas;

	public CHConfirmOrderListAdapter(Context context) {
		this.context = context;
		this.datas = new ArrayList<CartVO>();
	}

	@Override
	public int getCount() {
		// Null and empty lists both give 0 rows.
		if (datas != null && !datas.isEmpty())
			return datas.size();
		return 0;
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
	public View getView(int position, View convertView, ViewGroup parent) {
		final CHConfirmOrderListHolder viewHolder;
		// A new row stores its holder as the view tag; a recycled row takes it back from the tag,
		// so view lookups happen once per inflated view.
		if (convertView == null) {
			viewHolder = new CHConfirmOrderListHolder(this);
			convertView = LayoutInflater.from(context).inflate(
					R.layout.layout_confirm_orderlist_item, null);
			viewHolder.bindView(convertView);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (CHConfirmOrderListHolder) convertView.getTag();
		}
		// Always refilled, since a recycled row still shows the entry it last held.
		viewHolder.reset(position);
		return convertView;
	}

	public void setDatas(List<CartVO> datas) {
		// Copies into the adapter's own list, replacing the previous entries; null or empty input
		// leaves the list empty.
		if (this.datas == null)
			this.datas = new ArrayList<CartVO>();
		this.datas.clear();
		if (datas != null && !datas.isEmpty())
			this.datas.addAll(datas);
	}

	/**
	 * Appends after the existing entries without a null check, so a null argument throws
	 * NullPointerException.
	 */
	public void addDatas(List<CartVO> datas) {
		this.datas.addAll(datas);
	}

	private void turnToDetaisActivity(int position) {
		Intent intent = new Intent();
		intent.setClass(context, CHOrderDetailsActivity.class);
		Bundle bundle = new Bundle();
		bundle.putSerializable("data", datas.get(position));
		intent.putExtras(bundle);
		((CHOrderListActivity) context).startActivityForResult(intent, 0);
	}
}

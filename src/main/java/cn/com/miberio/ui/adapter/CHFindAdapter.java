/*
 * Backs a product list, one row per ProductVO; entries are replaced with setDatas or appended with
 * addDatas. getView recycles rows through a CHFindHolder, which reads this adapter's list
 * directly. getView also attaches a click listener that opens the product details screen with the
 * whole list and the tapped position.
 */
package cn.com.miberio.ui.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import cn.com.miberio.R;
import cn.com.miberio.ui.activity.CHProductDetailsActivity;
import cn.com.miberio.ui.entity.ProductVO;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class CHFindAdapter extends BaseAdapter {
	Context context;
	List<ProductVO> datas;

	public CHFindAdapter(Context context) {
		this.context = context;
		this.datas = new ArrayList<ProductVO>();
	}

	@Override
	public int getCount() {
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
	public View getView(final int position, View convertView, ViewGroup parent) {
		final CHFindHolder viewHolder;
		if (convertView == null) {
			viewHolder = new CHFindHolder(this);
			convertView = LayoutInflater.from(context).inflate(
					R.layout.layout_find_item, null);
			viewHolder.bindView(convertView);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (CHFindHolder) convertView.getTag();
		}
		viewHolder.reset(position);
		// The listener is re-created on every call so a recycled row opens the position it
		// currently shows, not the one it was first inflated for.
		convertView.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				turnToDetaisActivity(position);
			}
		});
		return convertView;
	}

	public void setDatas(List<ProductVO> datas) {
		if (this.datas == null)
			this.datas = new ArrayList<ProductVO>();
		this.datas.clear();
		// Copies into the adapter's own list, replacing old entries; null or empty input leaves it
		// empty.
		if (datas != null && !datas.isEmpty())
			this.datas.addAll(datas);
	}

	public void addDatas(List<ProductVO> datas) {
		// No null check, so a null argument throws NullPointerException.
		this.datas.addAll(datas);
	}

	/**
	 * Returns the last entry's id as text, for example "42" when the last product has id 42, or
	 * null when nothing is loaded.
	 */
	public String getLastPage() {
		String str = null;
		if (datas != null && !datas.isEmpty()) {
			str = String.valueOf(datas.get(datas.size() - 1).getId());
		}
		return str;
	}

	final void turnToDetaisActivity(int position) {
		Intent intent = new Intent();
		intent.setClass(context, CHProductDetailsActivity.class);
		Bundle bundle = new Bundle();
		// The full list travels with the intent, not just the tapped item; the cast holds because
		// datas is only ever assigned an ArrayList here, which is Serializable.
		bundle.putSerializable("datas", (Serializable) datas);
		bundle.putInt("position", position);
		bundle.putBoolean("isCapture", false);
		intent.putExtras(bundle);
		context.startActivity(intent);
	}
}

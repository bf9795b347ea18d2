/*
 * Shows product parameters as key and value rows in a list. getView reuses a row when the list
 * hands one back and keeps a Holder in the row's tag, so reset only rewrites the two labels for
 * the position. setDatas and addDatas fill the list, and neither calls notifyDataSetChanged, so
 * the caller must call it afterwards.
 */
package cn.com.miberio.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.com.miberio.R;
import cn.com.miberio.ui.entity.ProductParam;

import java.util.ArrayList;
import java.util.List;

public class CHProductParamsAdapter extends BaseAdapter {
	private Context context;
	List<ProductParam> datas;
	
	public CHProductParamsAdapter(Context context) {
		this.context = context;
		datas = new ArrayList<ProductParam>();
	}

	@Override
	public int getCount() {
		return datas != null && !datas.isEmpty() ? datas.size() : 0;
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

		Holder holder;
		if (convertView == null) {
			holder = new Holder();
			convertView = LayoutInflater.from(context).inflate(R.layout.layout_product_params_item, null);
			holder.bindView(convertView);
			convertView.setTag(holder);
		} else {
			holder = (Holder) convertView.getTag();
		}
		// reset reads datas.get(position), so the position must be below getCount.
		holder.reset(position);
		return convertView;
	}

	class Holder {
		public TextView tv_key;
		public TextView tv_value;

		public void bindView(final View convertView) {
			tv_key = (TextView) convertView.findViewById(R.id.tv_key);
			tv_value = (TextView) convertView.findViewById(R.id.tv_value);
		}

		public void reset(final int i) {
			final ProductParam productParam = datas.get(i);
			tv_key.setText(productParam.getPropertyKey());
			tv_value.setText(productParam.getPropertyValue());
		}
	}
	
	/** 添加数据 */
	public void addDatas(List<ProductParam> datalist) {
		// A null argument throws NullPointerException from ArrayList.addAll; setDatas treats null
		// as an empty list instead.
		datas.addAll(datalist);
	}
	
	public String getLastPage() {
		String lastPage = null;
		if (datas != null && !datas.isEmpty()) {
			// Gives the last row's id as text, for example "42" when the last parameter's id is
			// 42, or null when the list is empty.
			lastPage = String.valueOf(datas.get(datas.size() - 1).getId());
		}
		return lastPage;
	}
	
	/** 清空旧数据， 添加新单 */
	public void setDatas(List<ProductParam> datalist) {
		if (datas == null) {
			datas = new ArrayList<ProductParam>();
		}
		// Clearing first means the list holds only the new rows; a null or empty argument leaves
		// it empty.
		datas.clear();
		if (datalist != null && !datalist.isEmpty()) {
			datas.addAll(datalist);
		}
	}

}

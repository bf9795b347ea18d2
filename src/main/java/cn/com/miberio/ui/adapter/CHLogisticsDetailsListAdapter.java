/*
 * Feeds a list of logistics entries into a list view, one row per LogisticsInfo, read by position
 * from the shared datas list. getView inflates the row layout only when no recycled view is given
 * and keeps a Holder in the view's tag, and Holder.reset fills the icon, text and time from datas.
 * The entry at position 0 gets the highlighted icon in red, and every other entry is gray.
 * setDatas replaces the entries and addDatas appends them; neither calls notifyDataSetChanged
 * here.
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
import android.widget.ImageView;
import android.widget.TextView;

import cn.com.miberio.R;
import cn.com.miberio.ui.activity.CHOrderDetailsActivity;
import cn.com.miberio.ui.activity.CHOrderListActivity;
import cn.com.miberio.ui.entity.LogisticsInfo;

import java.util.ArrayList;
import java.util.List;

@SuppressLint("UseSparseArrays")
public class CHLogisticsDetailsListAdapter extends BaseAdapter {

	/**
	 * Used to inflate rows and read colors, and cast to CHOrderListActivity when the detail screen
	 * is started.
	 */
	Context context;
	/**
	 * Backing rows, created empty in the constructor; getCount and Holder.reset both index into
	 * it.
	 */
	List<LogisticsInfo> datas;

	public CHLogisticsDetailsListAdapter(Context context) {
		super();
		this.context = context;
		datas = new ArrayList<LogisticsInfo>();
	}

	/**
	 * 跳转到详情页面
	 */
	private void turnToDetaisActivity(int pos) {
		Intent intent = new Intent();
		intent.setClass(context, CHOrderDetailsActivity.class);
		Bundle mBundle = new Bundle();
		// Passes the whole entry at pos under the key "data", so LogisticsInfo has to be
		// Serializable.
		mBundle.putSerializable("data", datas.get(pos));
		intent.putExtras(mBundle);
		((CHOrderListActivity) context).startActivityForResult(intent, 0);
	}

	/**
	 * 添加数据 下拉分页
	 */
	public void addDatas(List<LogisticsInfo> mDatas) {
		this.datas.addAll(mDatas);
	}

	@Override
	public int getCount() {
		// A null or empty list gives 0 rows.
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
	public View getView(int position, View convertView, ViewGroup parent) {
		Holder holder = null;
		if (null == convertView) {
			holder = new Holder();
			convertView = LayoutInflater.from(context).inflate(
					R.layout.layout_logistics_list_item, null);
			holder.bindView(convertView);
			convertView.setTag(holder);
		}
		// Read back from the tag on both paths, so a recycled view reuses the Holder made when it
		// was inflated.
		holder = (Holder) convertView.getTag();
		holder.reset(position);
		return convertView;
	}

	/**
	 * 重新加载数据
	 */
	public void setDatas(List<LogisticsInfo> mDatas) {
		if (this.datas == null) {
			this.datas = new ArrayList<LogisticsInfo>();
		}
		// Clearing first means a null or empty argument leaves no rows instead of keeping the old
		// ones.
		this.datas.clear();
		if (null != mDatas && !mDatas.isEmpty()) {
			this.datas.addAll(mDatas);
		}
	}

	class Holder {

		public ImageView iv_status;
		public TextView txt_context;
		public TextView txt_time;

		public void bindView(View view) {
			iv_status = (ImageView) view.findViewById(R.id.iv_status);
			txt_context = (TextView) view.findViewById(R.id.txt_context);
			txt_time = (TextView) view.findViewById(R.id.txt_time);
		}

		public void reset(int pos) {
			LogisticsInfo device = datas.get(pos);
			// Both branches set the icon and both colors because rows are recycled: a view drawn
			// red for position 0 would otherwise stay red when reused for a later entry.
			if (pos == 0) {
				iv_status.setImageResource(R.drawable.post_location_on);
				txt_context.setTextColor(context.getResources().getColor(
						R.color.red_ross));
				txt_time.setTextColor(context.getResources().getColor(
						R.color.red_ross));
			} else {
				iv_status.setImageResource(R.drawable.post_location);
				txt_context.setTextColor(context.getResources().getColor(
						R.color.gray));
				txt_time.setTextColor(context.getResources().getColor(
						R.color.gray));
			}
			
			txt_context.setText(device.getContext());
			txt_time.setText(device.getTime());
		}
	}

}

/*
 * Lists category names as checkable text rows and tints the row at the selected position. getView
 * returns null when the context or the array is missing or the position is past the end. Otherwise
 * it reuses or inflates a row and sets its text and colour. setSelectedPos stores the position and
 * redraws the list.
 */
package cn.com.miberio.ui.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckedTextView;

import cn.com.miberio.R;

public class CateListAdapter extends BaseAdapter {
	private Context mContext;
	private String[] mCategories; // 数据元
	private LayoutInflater mInflater;
	
	/**
	 * Starts at 0, so the first category is highlighted before any selection.
	 */
	private int mSelectedPos = 0;
	
	public CateListAdapter(Context context, String[] categories) {
		this.mContext = context;
		this.mCategories = categories;
		mInflater = LayoutInflater.from(context);
		
	}
	
	public int getCount() {
		return mCategories == null ? 0 : mCategories.length;
	}

	public String getItem(int position) {
		return mCategories == null ? null : mCategories[position];
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		View view = null;

		if (mContext == null) {
			return view;
		}
		
		if (mCategories == null || mCategories.length == 0 || mCategories.length <= position) {
			return view;
		}
		
		String categoryName = getItem(position);
		ViewHolder holder;

		if (convertView == null) {

			holder = new ViewHolder();
			// Passing the parent with false applies the parent's layout params without attaching
			// the row.
			view = mInflater.inflate(R.layout.cate_list_item, parent, false);
			holder.cateCheckedTextView = (CheckedTextView) view.findViewById(R.id.cate_tv);

			view.setTag(holder);
		} else {

			view = convertView;
			holder = (ViewHolder) view.getTag();
		}

		holder.cateCheckedTextView.setText(categoryName);

		// The colour is set in both branches, so a recycled row does not keep the highlight from
		// its earlier position.
		if (mSelectedPos == position) {
			holder.cateCheckedTextView.setTextColor(Color.rgb(247, 88, 123));
		} else {
			holder.cateCheckedTextView.setTextColor(Color.rgb(19, 12, 14));
		}
		
		return view;
	}

	class ViewHolder {
		CheckedTextView cateCheckedTextView;
	}
	
	public void setSelectedPos(int position) {
		mSelectedPos = position;
		notifyDataSetChanged();
	}
}

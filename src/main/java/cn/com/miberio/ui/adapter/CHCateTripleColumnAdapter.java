/*
 * Feeds a list view where each row shows up to three product categories side by side. The adapter
 * owns the category list and a mode flag. getView inflates or recycles a row and hands it to a
 * CHCateTripleColumnHolder, which reads the adapter's list directly. When a cell is tapped, the
 * holder calls back into one of the two navigation methods below, chosen by the current mode.
 */
package cn.com.miberio.ui.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import cn.com.miberio.R;
import cn.com.miberio.ui.activity.CHFindProductByCategoryActivity;
import cn.com.miberio.ui.activity.CHSubCategoryActivity;
import cn.com.miberio.ui.activity.TBSuperCategoryActivity;
import cn.com.miberio.ui.entity.ProductCategory;

import java.util.ArrayList;
import java.util.List;

public class CHCateTripleColumnAdapter extends BaseAdapter {
	Context context;
	List<ProductCategory> datas;

	public final int SUPER = 0;
	public final int SUB = 1;
	/**
	 * MODE starts at 0, so a new adapter behaves as SUPER until setMode is called; any value other
	 * than SUPER or SUB makes taps do nothing.
	 */
	int MODE;

	public CHCateTripleColumnAdapter(Context context) {
		this.context = context;
		this.datas = new ArrayList<ProductCategory>();
	}

	@Override
	public int getCount() {
		// Row count is the item count divided by three, rounded up: 7 categories give 7/3 = 2 plus
		// 1 = 3 rows, the last holding one item, while 6 give exactly 2.
		if (datas != null)
			return datas.size() % 3 == 0 ? datas.size() / 3 : datas.size() / 3
					+ 1;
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
		final CHCateTripleColumnHolder viewHolder;
		if (convertView == null) {
			viewHolder = new CHCateTripleColumnHolder(this);
			convertView = LayoutInflater.from(context).inflate(
					R.layout.layout_category_super_list_three_item, null);
			viewHolder.bindView(convertView);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (CHCateTripleColumnHolder) convertView.getTag();
		}
		// reset runs for fresh and recycled rows alike, so a reused row never keeps the categories
		// it showed before.
		viewHolder.reset(position);
		return convertView;
	}

	public void setDatas(List<ProductCategory> datas) {
		// Copies the entries into the adapter's own list instead of keeping the caller's,
		// replacing what was there; null or empty input leaves no rows.
		if (this.datas == null)
			this.datas = new ArrayList<ProductCategory>();
		this.datas.clear();
		if (datas != null && !datas.isEmpty())
			this.datas.addAll(datas);
	}

	public void setMode(int mode) {
		this.MODE = mode;
	}

	/**
	 * Opens the product listing for one category, passed as the "cate" extra; the context must be
	 * a CHSubCategoryActivity, otherwise the cast below throws ClassCastException.
	 */
	final void turnToDetailByCategory(ProductCategory category) {
		Intent intent = new Intent();
		intent.setClass(context, CHFindProductByCategoryActivity.class);
		Bundle bundle = new Bundle();
		bundle.putSerializable("cate", category);
		intent.putExtras(bundle);
		((CHSubCategoryActivity) context).startActivity(intent);
	}

	/**
	 * Same pattern toward the sub-category screen, but here the context must be a
	 * TBSuperCategoryActivity for the cast to succeed.
	 */
	final void turnToSubCategory(ProductCategory category) {
		Intent intent = new Intent();
		intent.setClass(context, CHSubCategoryActivity.class);
		Bundle bundle = new Bundle();
		bundle.putSerializable("cate", category);
		intent.putExtras(bundle);
		((TBSuperCategoryActivity) context).startActivity(intent);

	}
}

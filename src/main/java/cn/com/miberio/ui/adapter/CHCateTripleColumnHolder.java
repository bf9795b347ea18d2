/*
 * Holds the nine views of one three-column category row and fills them for a given row index.
 * bindView must run once on the inflated layout before any reset. reset reads up to three
 * consecutive entries from the adapter's list and sizes each cell from the measured screen width.
 * It then loads each image and attaches a click listener that delegates navigation to the adapter
 * according to its MODE. Cells past the end of the list are hidden but keep their space.
 */
package cn.com.miberio.ui.adapter;

import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.com.miberio.R;
import cn.com.miberio.net.NetworkManager;
import cn.com.miberio.tools.DisplayUtil;
import cn.com.miberio.ui.entity.ProductCategory;

class CHCateTripleColumnHolder {
	public ImageView iv_left, iv_middle, iv_right;
	public LinearLayout layout_left, layout_middle, layout_right;
	public TextView tv_left, tv_middle, tv_right;

	final CHCateTripleColumnAdapter adapter;

	CHCateTripleColumnHolder(CHCateTripleColumnAdapter adapter) {
		this.adapter = adapter;
	}

	public void bindView(View view) {
		iv_left = (ImageView) view.findViewById(R.id.iv_left);
		iv_middle = (ImageView) view.findViewById(R.id.iv_middle);
		iv_right = (ImageView) view.findViewById(R.id.iv_right);

		layout_left = (LinearLayout) view.findViewById(R.id.layout_left);
		layout_middle = (LinearLayout) view.findViewById(R.id.layout_middle);
		layout_right = (LinearLayout) view.findViewById(R.id.layout_right);

		tv_left = (TextView) view.findViewById(R.id.tv_left);
		tv_middle = (TextView) view.findViewById(R.id.tv_middle);
		tv_right = (TextView) view.findViewById(R.id.tv_right);

	}

	public void reset(int position) {
		// Row index becomes the index of its first entry: row 2 covers entries 6, 7 and 8.
		position = position * 3;
		// The first cell needs no bounds check because getCount rounds up, so every row it reports
		// starts at an existing entry.
		final ProductCategory item_left = adapter.datas.get(position);

		int MarginWidth = 15;
		// Three equal cells share the width minus a gap of 15; if getMeSureWidth returned 720,
		// width is (720 - 15) / 3 = 235 and height is 235 * 330 / 351 = 220, keeping a 351:330
		// image shape.
		int width = (DisplayUtil.getMeSureWidth() - MarginWidth) / 3;
		int height = width * 330 / 351;
		int index;
		RelativeLayout.LayoutParams lp_left = new RelativeLayout.LayoutParams(
				width, LayoutParams.WRAP_CONTENT);
		// The left cell is placed against the middle one, which is centred, so the three cells
		// stay aligned around the centre of the row.
		lp_left.addRule(RelativeLayout.LEFT_OF, R.id.layout_middle);
		layout_left.setLayoutParams(lp_left);

		// This width-by-height object is shared by the left and middle images, and by the right
		// image when its slot is empty.
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(width,
				height);
		iv_left.setAdjustViewBounds(true);
		iv_left.setScaleType(ScaleType.CENTER_CROP);
		iv_left.setLayoutParams(lp);

		tv_left.setText(item_left.getCategoryName());

		String url = item_left.getCategoryImgUrl();
		// A null or empty URL shows the loading placeholder instead of starting a network load.
		if (!TextUtils.isEmpty(url)) {
			NetworkManager.getInstance(adapter.context).displayImageDefault(
					iv_left, url);
		} else {
			iv_left.setImageResource(R.drawable.loading_bg);
		}

		// The listener is replaced on every reset so a recycled row navigates with its current
		// item, captured here as a final local.
		iv_left.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (adapter.MODE == adapter.SUPER) {
					adapter.turnToSubCategory(item_left);
				} else if (adapter.MODE == adapter.SUB) {
					adapter.turnToDetailByCategory(item_left);
				}
			}
		});
		// The middle cell, centred with the margin on both sides, shows the item after the row's
		// first; past the end of the list it is hidden as the right cell is below.
		RelativeLayout.LayoutParams lp_middle = new RelativeLayout.LayoutParams(
				width, LayoutParams.WRAP_CONTENT);
		lp_middle.addRule(RelativeLayout.CENTER_HORIZONTAL);
		// MarginWidth / 2 is 7 by integer division, giving 7 on each side of the middle cell.
		lp_middle.setMargins(MarginWidth / 2, 0, MarginWidth / 2, 0);
		layout_middle.setLayoutParams(lp_middle);
		iv_middle.setAdjustViewBounds(true);
		iv_middle.setScaleType(ScaleType.CENTER_CROP);
		iv_middle.setLayoutParams(lp);
		index = position + 1;
		if (index < adapter.datas.size()) {
			final ProductCategory item_middle = adapter.datas.get(index);

			tv_middle.setText(item_middle.getCategoryName());

			String url_middle = item_middle.getCategoryImgUrl();
			if (!TextUtils.isEmpty(url_middle)) {
				NetworkManager.getInstance(adapter.context)
						.displayImageDefault(iv_middle, url_middle);
			} else {
				iv_middle.setImageResource(R.drawable.loading_bg);
			}

			iv_middle.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					if (adapter.MODE == adapter.SUPER) {
						adapter.turnToSubCategory(item_middle);
					} else if (adapter.MODE == adapter.SUB) {
						adapter.turnToDetailByCategory(item_middle);
					}
				}
			});
			// Visibility is set in both branches because a recycled row may have been hidden for
			// an earlier, shorter row.
			layout_middle.setVisibility(View.VISIBLE);
		} else {
			// INVISIBLE rather than GONE keeps the empty slot's space so the other cells don't
			// shift; the image is cleared so the recycled view shows no stale picture.
			layout_middle.setVisibility(View.INVISIBLE);
			iv_middle.setImageResource(android.R.color.transparent);
		}
		index = position + 2;
		// With 8 entries, row 2 starts at 6, so the middle cell shows entry 7 and the right cell
		// is hidden; with 7 entries both are hidden.
		if (index < adapter.datas.size()) {
			final ProductCategory item_right = adapter.datas.get(index);

			iv_right.setAdjustViewBounds(true);
			iv_right.setScaleType(ScaleType.CENTER_CROP);
			RelativeLayout.LayoutParams lp_right = new RelativeLayout.LayoutParams(
					width, LayoutParams.WRAP_CONTENT);
			lp_right.addRule(RelativeLayout.RIGHT_OF, R.id.layout_middle);
			layout_right.setLayoutParams(lp_right);

			LinearLayout.LayoutParams lp_iv_right = new LinearLayout.LayoutParams(
					width, height);
			iv_right.setLayoutParams(lp_iv_right);

			tv_right.setText(item_right.getCategoryName());

			String url_right = item_right.getCategoryImgUrl();
			if (!TextUtils.isEmpty(url_right)) {
				NetworkManager.getInstance(adapter.context)
						.displayImageDefault(iv_right, url_right);
			} else {
				iv_right.setImageResource(R.drawable.loading_bg);
			}

			iv_right.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					if (adapter.MODE == adapter.SUPER) {
						adapter.turnToSubCategory(item_right);
					} else if (adapter.MODE == adapter.SUB) {
						adapter.turnToDetailByCategory(item_right);
					}
				}
			});
			layout_right.setVisibility(View.VISIBLE);
		} else {
			// Hidden like the middle cell, and its image still gets the shared width-by-height
			// params from above.
			layout_right.setVisibility(View.INVISIBLE);
			iv_right.setAdjustViewBounds(true);
			iv_right.setScaleType(ScaleType.CENTER_CROP);
			iv_right.setLayoutParams(lp);
			iv_right.setImageResource(android.R.color.transparent);
		}
	}
}

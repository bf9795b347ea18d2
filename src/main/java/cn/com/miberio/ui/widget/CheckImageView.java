/*
 * An ImageView that swaps between a checked and an unchecked drawable on each click, tracking the
 * state in isChecked.
 */
package cn.com.miberio.ui.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

import cn.com.miberio.StyleableIds;

public class CheckImageView extends ImageView {
	Drawable mCheckImageSrc;
	Drawable mNotCheckImageSrc;
	boolean isChecked = false;

	public CheckImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		TypedArray typedArray = context.obtainStyledAttributes(attrs,
				StyleableIds.CheckImageView);
		// Index 1 gives the checked drawable and index 0 the unchecked one; the view starts out
		// unchecked.
		mCheckImageSrc = typedArray.getDrawable(1);
		mNotCheckImageSrc = typedArray.getDrawable(0);
		typedArray.recycle();

		setImageDrawable(mNotCheckImageSrc);
		setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Both branches flip isChecked, then show the drawable for the new state.
				if (isChecked) {
					isChecked = !isChecked ? true : false;
					setImageDrawable(mNotCheckImageSrc);
				} else {
					isChecked = !isChecked ? true : false;
					setImageDrawable(mCheckImageSrc);
				}
			}
		});
	}

	public CheckImageView(Context context) {
		super(context);
	}

	public boolean isChecked() {
		return isChecked;
	}

	public void setChecked(boolean checked) {
		// Changes only the flag; the drawable on screen is swapped only by clicks.
		this.isChecked = checked;
	}
}

/*
 * A RadioGroup whose orientation and initially checked child come from styled attributes. The
 * check waits until onFinishInflate because the children do not exist yet when the constructor
 * runs. setOnCheckedChangeListener adapts the platform callback to a listener that receives this
 * PayRadioGroup, and null removes the listener.
 */
package cn.com.miberio.ui.widget.radio;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.RadioGroup;

import cn.com.miberio.StyleableIds;

/**
 * 支付方式单选组, 子项为 PayRadioPurified
 */
public class PayRadioGroup extends RadioGroup {

	private int mCheckedButton = NO_ID;

	public PayRadioGroup(Context context, AttributeSet attrs) {
		super(context, attrs);
		// 0 方向, 1 默认选中项 (StyleableIds.PayRidioGroup)
		TypedArray a = context.obtainStyledAttributes(attrs, StyleableIds.PayRidioGroup);
		setOrientation(a.getInt(0, getOrientation()));
		// Resource id of the child to check at startup; NO_ID means none is checked.
		mCheckedButton = a.getResourceId(1, NO_ID);
		a.recycle();
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		if (mCheckedButton != NO_ID) {
			// Runs after inflation has added the children, so check can find the child with this
			// id.
			check(mCheckedButton);
		}
	}

	public void setOnCheckedChangeListener(final OnCheckedChangeListener listener) {
		if (listener == null) {
			super.setOnCheckedChangeListener(null);
			return;
		}
		super.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				listener.onCheckedChanged(PayRadioGroup.this, checkedId);
			}
		});
	}

	public interface OnCheckedChangeListener {
		void onCheckedChanged(PayRadioGroup group, int checkedId);
	}
}

/*
 * A RadioButton whose text, left icon, right-hand radio image and initial checked state come from
 * styled attributes; setChangeImg lets a group listener sync each button to the checked id.
 */
package cn.com.miberio.ui.widget.radio;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.RadioButton;

import cn.com.miberio.StyleableIds;

/**
 * 一个支付方式: 图标, 标题和说明, 右侧单选图片
 */
public class PayRadioPurified extends RadioButton {

	public PayRadioPurified(Context context, AttributeSet attrs) {
		super(context, attrs);
		// 0 标题, 1 图标, 2 说明, 3 是否选中, 4 单选图片 (StyleableIds.PayRidioButton)
		TypedArray a = context.obtainStyledAttributes(attrs, StyleableIds.PayRidioButton);
		String title = a.getString(0);
		Drawable logo = a.getDrawable(1);
		String desc = a.getString(2);
		boolean checked = a.getBoolean(3, false);
		Drawable radio = a.getDrawable(4);
		a.recycle();

		if (title != null) {
			// The description goes on a second line under the title; without a title no text is
			// set, even if a description exists.
			setText(desc == null ? title : title + "\n" + desc);
		}
		if (radio != null) {
			// 单选图片按选中状态切换
			setButtonDrawable(null);
		}
		// Null drawables leave that side empty, and the radio image sits on the right.
		setCompoundDrawablesWithIntrinsicBounds(logo, null, radio, null);
		setChecked(checked);
	}

	/**
	 * 按选中的id刷新单选图片, 返回自己是否为选中项
	 */
	public boolean setChangeImg(int checkedId) {
		// When checkedId equals this button's id it becomes checked and returns true; any other id
		// unchecks it and returns false.
		boolean checked = getId() == checkedId;
		setChecked(checked);
		return checked;
	}
}

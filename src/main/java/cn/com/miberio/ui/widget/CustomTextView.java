/*
 * Settings row that exposes the parent's left TextView as getTextView and only offers the
 * two-argument constructor used for inflation.
 */
package cn.com.miberio.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * 设置页的通用行（文字 + 右箭头）
 */
public class CustomTextView extends PublishCustomTextView {

	public CustomTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public TextView getTextView() {
		return getLeftTV();
	}
}

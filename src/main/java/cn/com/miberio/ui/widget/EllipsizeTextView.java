/*
 * A TextView subclass that adds no behavior and only mirrors the three standard constructors, so
 * both XML inflation and creation in code work.
 */
package cn.com.miberio.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * EmojiconTextView 的基类：普通TextView，省略方式按 android:ellipsize 设置
 */
public class EllipsizeTextView extends TextView {

	public EllipsizeTextView(Context context) {
		super(context);
	}

	public EllipsizeTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public EllipsizeTextView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}
}

/*
 * ViewPager with a lock flag. While locked, it neither intercepts nor handles touches, so child
 * views such as a zoomed image get every gesture and pages do not change.
 */
package cn.com.miberio.ui.component;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import cn.com.miberio.ui.widget.FixViewPage;

/**
 * 全屏看图的ViewPager：锁定后不再翻页。父类已吞掉缩放手势引起的异常。
 */
public class HackyViewPager extends FixViewPage {

	private boolean isLocked;

	public HackyViewPager(Context context) {
		super(context);
	}

	public HackyViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		return !isLocked && super.onInterceptTouchEvent(ev);
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		return !isLocked && super.onTouchEvent(ev);
	}

	public boolean isLocked() {
		return isLocked;
	}

	public void setLocked(boolean isLocked) {
		// Takes effect from the next touch event.
		this.isLocked = isLocked;
	}
}

/*
 * A ViewPager whose touch handlers catch any exception thrown by the base ViewPager and print it.
 * The event is then reported as not intercepted or not handled, so the exception does not
 * propagate. It can also look up the base class's edge fields by name through reflection, and it
 * keeps a click listener passed to its setter.
 */
package cn.com.miberio.ui.widget;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

import java.lang.reflect.Field;

public class FixViewPage extends ViewPager {
	public interface OnClicklistener {

		public void onClick();

	}

	public FixViewPage(Context context) {
		super(context);
	}

	public FixViewPage(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * Prints the stack trace and returns null when ViewPager declares no field of that name or
	 * access is denied; the Field is not made accessible here.
	 */
	public Field getLeftEdgeField() {
		Field leftEdgeField = null;
		try {
			leftEdgeField = ViewPager.class.getDeclaredField("mLeftEdge");
		} catch (SecurityException e) {
			e.printStackTrace();
		} catch (NoSuchFieldException e) {
			e.printStackTrace();
		}
		return leftEdgeField;
	}

	public Field getRightEdgeField() {
		Field rightEdgeField = null;
		try {
			rightEdgeField = ViewPager.class.getDeclaredField("mRightEdge");
		} catch (SecurityException e) {
			e.printStackTrace();
		} catch (NoSuchFieldException e) {
			e.printStackTrace();
		}
		return rightEdgeField;
	}

	boolean isSingleClick = true;
	OnClicklistener mOnClicklistener;

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		boolean intercept = false;
		// If the base class throws, the event counts as not intercepted, so it goes on to the
		// child views.
		try {
			intercept = super.onInterceptTouchEvent(ev);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return intercept;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		boolean isTouch = false;
		try {
			isTouch = super.onTouchEvent(ev);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return isTouch;
	}

	public void setmOnClicklistener(OnClicklistener mOnClicklistener){
		this.mOnClicklistener = mOnClicklistener;
	}

}

/*
 * Extends GoodEditText with an optional left icon, optional one-pixel lines on any of the four
 * sides drawn over the children, and a way to keep the delete view hidden. closeVisible records
 * the caller's last choice, and a text listener sets the delete view back to GONE on every text
 * change while that choice is GONE.
 */
package cn.com.miberio.ui.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.View;

import cn.com.miberio.R;

/**
 * 带左图标、边线和删除按钮的输入框（GoodEditText加左图标和边线）
 */
public class CustomEditText extends GoodEditText {
	private final Paint linePaint = new Paint();
	private View closeView;
	/**
	 * Last visibility passed to setCloseButtonVisible; only GONE makes the listener re-hide the
	 * view.
	 */
	private int closeVisible = VISIBLE;
	// 上、右、下、左
	private boolean top, right, bottom, left;

	public CustomEditText(Context context) {
		super(context);
		init();
	}

	public CustomEditText(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public CustomEditText(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}

	private void init() {
		linePaint.setColor(0xffdddddd);
		linePaint.setStrokeWidth(1);
		// Found among this view's own children, so the base constructor must already have added
		// it; init runs after super for that reason.
		closeView = findViewById(R.id.layout_good_et_right_rl);
		// 关掉删除按钮后，输入时也不再显示
		getEditText().addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				if (closeVisible == GONE) {
					closeView.setVisibility(GONE);
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
			}
		});
	}

	/**
	 * 输入框左边的图标
	 */
	public void setLeftImage(int resId) {
		// A resource id of 0 means no drawable, so the other sides stay empty and passing 0
		// removes the left icon.
		getEditText().setCompoundDrawablesWithIntrinsicBounds(resId, 0, 0, 0);
		// Gap of 10 pixels between the icon and the text.
		getEditText().setCompoundDrawablePadding(10);
	}

	/**
	 * 边线：上、右、下、左
	 */
	public void setBorder(boolean top, boolean right, boolean bottom, boolean left) {
		this.top = top;
		this.right = right;
		this.bottom = bottom;
		this.left = left;
		invalidate();
	}

	public void setCloseButtonVisible(int visibility) {
		closeVisible = visibility;
		closeView.setVisibility(visibility);
	}

	@Override
	protected void dispatchDraw(Canvas canvas) {
		// Lines are drawn after the children so they sit on top of them.
		super.dispatchDraw(canvas);
		// Coordinates stop at width - 1 and height - 1, so the right and bottom lines fall on the
		// last visible pixel instead of just outside the view.
		float w = getWidth() - 1, h = getHeight() - 1;
		if (top) {
			canvas.drawLine(0, 0, w, 0, linePaint);
		}
		if (right) {
			canvas.drawLine(w, 0, w, h, linePaint);
		}
		if (bottom) {
			canvas.drawLine(0, h, w, h, linePaint);
		}
		if (left) {
			canvas.drawLine(0, 0, 0, h, linePaint);
		}
	}
}

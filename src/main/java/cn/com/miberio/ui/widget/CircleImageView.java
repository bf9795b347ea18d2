/*
 * Draws the circular image through its parent class and then, when the styled border width is
 * positive, strokes a ring of that width in the styled color, which defaults to black.
 */
package cn.com.miberio.ui.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;

import cn.com.miberio.StyleableIds;

/**
 * 圆形头像，可带边框（border_width, border_color）
 */
public class CircleImageView extends CircularImage {
	private final Paint borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private int borderWidth;

	public CircleImageView(Context context) {
		super(context);
	}

	public CircleImageView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public CircleImageView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		// 0 边框宽度, 1 边框颜色
		TypedArray a = context.obtainStyledAttributes(attrs, StyleableIds.CircleImageView);
		borderWidth = a.getDimensionPixelSize(0, 0);
		borderPaint.setColor(a.getColor(1, Color.BLACK));
		a.recycle();
		borderPaint.setStyle(Paint.Style.STROKE);
		borderPaint.setStrokeWidth(borderWidth);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		if (borderWidth > 0) {
			// A stroke is centered on its path, so the radius is pulled in by half the width to
			// keep the ring inside the view: a 100x80 view with width 4 gives r = (80 - 4) / 2 =
			// 38 and an outer edge at 40.
			float r = (Math.min(getWidth(), getHeight()) - borderWidth) / 2f;
			canvas.drawCircle(getWidth() / 2f, getHeight() / 2f, r, borderPaint);
		}
	}
}

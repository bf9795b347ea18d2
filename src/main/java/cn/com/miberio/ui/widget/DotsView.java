/*
 * Draws mDotsCount dots centered in one row, with the dot at mSelectDot opaque white and the
 * others translucent white. The count and the selection come from styled attributes or from
 * setmDotsCount and updateDot, each of which triggers a redraw.
 */
package cn.com.miberio.ui.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import cn.com.miberio.StyleableIds;

/**
 * 引导页的圆点指示器，选中的点为白色
 */
public class DotsView extends View {
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private int mDotsCount;
	private int mSelectDot;

	public DotsView(Context context) {
		super(context);
	}

	public DotsView(Context context, AttributeSet attrs) {
		super(context, attrs);
		// 0 点的个数, 1 选中的点
		TypedArray a = context.obtainStyledAttributes(attrs, StyleableIds.DotsView);
		mDotsCount = a.getInt(0, 0);
		mSelectDot = a.getInt(1, 0);
		a.recycle();
	}

	public void setmDotsCount(int count) {
		mDotsCount = count;
		invalidate();
	}

	public void updateDot(int position) {
		mSelectDot = position;
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		if (mDotsCount <= 0) {
			return;
		}
		// 点的半径4dp（不超过半个高度），点距为三个半径
		float radius = Math.min(getHeight() / 2f, 4 * getResources().getDisplayMetrics().density);
		float gap = radius * 3;
		// Dot centers are centered: radius 8 px gives a gap of 24, so five dots span 96 and in a
		// 300-wide view the first center is at 102; a selected index outside the range leaves
		// every dot dim.
		float startX = (getWidth() - gap * (mDotsCount - 1)) / 2f;
		for (int i = 0; i < mDotsCount; i++) {
			paint.setColor(i == mSelectDot ? 0xffffffff : 0x88ffffff);
			canvas.drawCircle(startX + gap * i, getHeight() / 2f, radius, paint);
		}
	}
}

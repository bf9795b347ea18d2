/*
 * Draws one dot per view of a ViewFlow, plus an active dot whose position follows the flow's
 * scroll, and can hide itself after a pause in scrolling. setViewFlow attaches the flow and asks
 * for a re-measure, onScrolled stores the scroll offset, and onDraw maps that offset to a dot
 * position. When fadeOutTime is above zero, each scroll makes the view visible and restarts a
 * FadeTimer, after which the view fades out and becomes GONE.
 */
package cn.com.miberio.ui.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Paint.Style;
import android.os.AsyncTask;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.Animation.AnimationListener;
import android.view.animation.AnimationUtils;

import cn.com.miberio.StyleableIds;

public class CircleFlowIndicator extends View implements FlowIndicator,
		AnimationListener {

	private static final int STYLE_STROKE = 0;
	private static final int STYLE_FILL = 1;

	private float radius = 4;
	/**
	 * Distance between dot centres; three radii by default, so 12 for a radius of 4, which leaves
	 * a gap of one radius between dots.
	 */
	private float circleSeparation = radius + 2 * radius;
	private float activeRadius = 0.5f;
	/**
	 * Counted by FadeTimer in steps of 1 ms sleeps, so roughly milliseconds; 0 turns fading off.
	 */
	int fadeOutTime = 0;
	Animation animation;

	private final Paint mPaintInactive = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint mPaintActive = new Paint(Paint.ANTI_ALIAS_FLAG);

	private ViewFlow viewFlow;
	private int currentScroll = 0;
	private int flowWidth = 0;

	private FadeTimer timer;

	/**
	 * FadeTimer attaches this to the fade animation, so by default onAnimationEnd hides the view;
	 * being public and non-final, it can be replaced.
	 */
	public AnimationListener animationListener = this;

	public CircleFlowIndicator(Context context, AttributeSet attrs) {
		super(context, attrs);

		// Load attributes
		final TypedArray attributes = context.obtainStyledAttributes(attrs,
				StyleableIds.CircleFlowIndicator);

		// Attributes are read by index; the dimension defaults match the field defaults, with
		// separation defaulting to three radii.
		int styleFill = attributes.getInt(8, STYLE_FILL);
		int fillColor = attributes.getColor(0, -1);

		int styleStroke = attributes.getInt(7, STYLE_STROKE);
		int strokeColor = attributes.getColor(1, -1761599233);

		radius = attributes.getDimension(4, 4f);
		circleSeparation = attributes.getDimension(9, radius * 2 + radius);
		activeRadius = attributes.getDimension(10, 0.5f);

		fadeOutTime = attributes.getInt(6, 0);

		attributes.getBoolean(5, false);
		attributes.recycle();

		initColors(fillColor, strokeColor, styleFill, styleStroke);
	}

	public CircleFlowIndicator(Context context) {
		super(context);
		initColors(0xFFFFFFFF, 0xFFFFFFFF, STYLE_FILL, STYLE_STROKE);
	}

	private void initColors(int colorFill, int colorStroke, int styleFill,
			int styleStroke) {

		// The stroke style sets the inactive paint and the fill style sets the active paint; each
		// keeps its default style unless it exactly matches the other constant.
		switch (styleStroke) {
		case STYLE_FILL:
			mPaintInactive.setStyle(Style.FILL);
			break;
		default:
			mPaintInactive.setStyle(Style.STROKE);
		}
		mPaintInactive.setColor(colorStroke);

		switch (styleFill) {
		case STYLE_STROKE:
			mPaintActive.setStyle(Style.STROKE);
			break;
		default:
			mPaintActive.setStyle(Style.FILL);
		}
		mPaintActive.setColor(colorFill);
	}
	
	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		float cX = 0;
		int count = 0;
		if (viewFlow != null) {
			count = viewFlow.getViewsCount();
		}
		float dX;
		float dY;
		// Scales the scroll offset from page widths to dot spacing; e.g. width 480, scroll 960 and
		// separation 12 give 24, two dots to the right. A zero width gives 0 so nothing is divided
		// by it.
		cX = (flowWidth != 0) ? currentScroll * circleSeparation / flowWidth : 0;
		dX = getPaddingLeft() + radius;
		dY = getPaddingTop() + radius;
		for (int iLoop = 0; iLoop < count; iLoop++) {
			canvas.drawCircle(dX + iLoop * circleSeparation, dY, radius,
					mPaintInactive);
		}
		canvas.drawCircle(dX + cX, dY, radius + activeRadius, mPaintActive);
	}

	private int measureWidth(int measureSpec) {
		int result = 0;
		int wmode = MeasureSpec.getMode(measureSpec);
		int wsize = MeasureSpec.getSize(measureSpec);
		// Determine width
		if (wmode == MeasureSpec.EXACTLY) {
			result = wsize;
		} else {
			int count = 0;
			if (viewFlow != null) {
				count = viewFlow.getViewsCount();
			}
			// Width is the dot diameters plus the gaps between them, plus padding and one pixel;
			// e.g. 3 views, radius 4, separation 12 and no padding give 24 + 8 + 1 = 33.
			float extraSpace = circleSeparation - 2 * radius;
			float done = getPaddingLeft() + getPaddingRight() + count * 2
					* radius + (count - 1) * extraSpace + 1;
			result = (int) (done);
			if (wmode == MeasureSpec.AT_MOST) {
				result = Math.min(result, wsize);
			}
		}
		return result;
	}

	private int measureHeight(int measureSpec) {
		int result = 0;
		int hmode = MeasureSpec.getMode(measureSpec);
		int hsize = MeasureSpec.getSize(measureSpec);

		if (hmode == MeasureSpec.EXACTLY) {
			result = hsize;
		} else {
			float done = getPaddingTop() + getPaddingBottom() + 2 * radius + 1;
			result = (int) done;
			if (hmode == MeasureSpec.AT_MOST) {
				result = Math.min(result, hsize);
			}
		}
		return result;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		setMeasuredDimension(measureWidth(widthMeasureSpec),
				measureHeight(heightMeasureSpec));
	}

	public void setFillColor(int color) {
		mPaintActive.setColor(color);
		invalidate();
	}

	public void setStrokeColor(int color) {
		mPaintInactive.setColor(color);
		invalidate();
	}

	@Override
	public void onScrolled(int h, int v, int oldh, int oldv) {
		currentScroll = h;
		setVisibility(View.VISIBLE);
		resetTimer();
		flowWidth = viewFlow.getWidth();
		// Wraps the offset into one cycle of all views; e.g. 3 views of width 480 turn 1500 into
		// 1500 % 1440 = 60. This is skipped when the product is 0.
		if ((viewFlow.getViewsCount() * flowWidth) != 0) {
			currentScroll = currentScroll
					% (viewFlow.getViewsCount() * flowWidth);
		}

		invalidate();
	}

	@Override
	public void setViewFlow(ViewFlow view) {
		resetTimer();
		viewFlow = view;
		flowWidth = viewFlow.getWidth();

		requestLayout();
		invalidate();
	}

	@Override
	public void onSwitched(View view, int position) {

	}
	
	/**
	 * Restarts the fade-out countdown, or starts a new one when none is
	 * running. Does nothing when fadeOutTime is 0.
	 */
	private void resetTimer() {
		if (fadeOutTime > 0) {
			if (timer != null && timer._run) {
				timer.resetTimer();
			} else {
				timer = new FadeTimer(this);
				timer.execute();
			}
		}
	}

	@Override
	public void onAnimationEnd(Animation animation) {
		setVisibility(View.GONE);
	}

	@Override
	public void onAnimationRepeat(Animation animation) {

	}

	@Override
	public void onAnimationStart(Animation animation) {

	}

	/**
	 * Counts in roughly 1 ms steps on a background thread until the count reaches fadeOutTime;
	 * resetTimer puts the count back to 0, so each scroll postpones the fade.
	 */
	class FadeTimer extends AsyncTask<Void, Void, Void> {
		private int timer = 0;
		volatile boolean _run = true;
		private final CircleFlowIndicator indicator;

		public synchronized void resetTimer() {
			timer = 0;
		}

		FadeTimer(CircleFlowIndicator vi) {
			super();
			indicator = vi;
		}

		@Override
		protected Void doInBackground(Void... params) {
			while (_run) {
				try {
					Thread.sleep(1);
					synchronized (this) {
						timer++;
						// _run is volatile, so the outer resetTimer sees that the loop has ended
						// and starts a new FadeTimer instead of resetting this one.
						if (timer == indicator.fadeOutTime) {
							_run = false;
						}
					}
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}
			return null;
		}

		@Override
		protected void onPostExecute(final Void result) {
			indicator.animation = AnimationUtils.loadAnimation(
					indicator.getContext(), android.R.anim.fade_out);
			indicator.animation.setAnimationListener(indicator.animationListener);
			indicator.startAnimation(indicator.animation);
		}
	}

}

/*
 * Shows an image under one Matrix that drag and pinch gestures edit, keeps the image covering a
 * centered square frame, shades everything outside the frame, and on clip() renders the framed
 * part into a new bitmap. setImageBitmap and onSizeChanged reset the matrix to a centered fill;
 * the touch handler and the scale listener apply their deltas and then call fixMatrix to clamp.
 * The frame is set in onSizeChanged, so before the first layout it is empty: reset and fix do
 * nothing, onDraw skips the overlay and clip returns null.
 */
package cn.com.miberio.ui.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.widget.ImageView;

/**
 * 头像裁剪：图片可拖动、双指缩放，clip()返回中间方框里的部分
 */
public class ClipImageView extends ImageView {
	/**
	 * Image-to-view transform that every gesture edits and that clip() replays.
	 */
	private final Matrix matrix = new Matrix();
	private final Rect frame = new Rect();
	private final Paint shadePaint = new Paint();
	private final Paint framePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private ScaleGestureDetector scaleDetector;
	private float lastX, lastY;
	private boolean dragging;

	public ClipImageView(Context context) {
		super(context);
		init(context);
	}

	public ClipImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public ClipImageView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}

	private void init(Context context) {
		// Only the MATRIX scale type makes setImageMatrix take effect.
		setScaleType(ScaleType.MATRIX);
		shadePaint.setColor(0x99000000);
		framePaint.setColor(0xffffffff);
		framePaint.setStyle(Paint.Style.STROKE);
		framePaint.setStrokeWidth(2);
		scaleDetector = new ScaleGestureDetector(context,
				new ScaleGestureDetector.SimpleOnScaleGestureListener() {
					@Override
					public boolean onScale(ScaleGestureDetector detector) {
						float f = detector.getScaleFactor();
						// Scaling about the pinch focus keeps the point under the fingers in
						// place; fixMatrix then undoes any shrink below the frame.
						matrix.postScale(f, f, detector.getFocusX(), detector.getFocusY());
						fixMatrix();
						return true;
					}
				});
	}

	@Override
	public void setImageBitmap(Bitmap bm) {
		super.setImageBitmap(bm);
		resetMatrix();
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		// 方框边长为宽高较小者的4/5，居中
		int side = Math.min(w, h) * 4 / 5;
		frame.set((w - side) / 2, (h - side) / 2, (w + side) / 2, (h + side) / 2);
		resetMatrix();
	}

	/**
	 * 图片刚好盖住方框并居中
	 */
	private void resetMatrix() {
		Drawable d = getDrawable();
		if (d == null || frame.isEmpty()) {
			return;
		}
		// The fill scale makes the image at least as large as the frame on both axes.
		float scale = minScale(d);
		matrix.reset();
		matrix.postScale(scale, scale);
		// Moves the scaled image so its center lands on the frame center.
		matrix.postTranslate(frame.centerX() - d.getIntrinsicWidth() * scale / 2f,
				frame.centerY() - d.getIntrinsicHeight() * scale / 2f);
		setImageMatrix(matrix);
	}

	private float minScale(Drawable d) {
		// The larger ratio makes the shorter image side match the frame while the other side
		// overflows: an 800x400 image in a 400 frame gives max(0.5, 1.0) = 1.0 and is shown
		// 800x400.
		return Math.max((float) frame.width() / d.getIntrinsicWidth(),
				(float) frame.height() / d.getIntrinsicHeight());
	}

	/**
	 * 不能缩得比方框小，也不能拖出方框
	 */
	private void fixMatrix() {
		Drawable d = getDrawable();
		if (d == null || frame.isEmpty()) {
			return;
		}
		RectF r = new RectF(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight());
		matrix.mapRect(r);
		// Scaling is always uniform here, so comparing widths alone tells whether the image is
		// smaller than the fill size.
		float min = minScale(d) * d.getIntrinsicWidth();
		if (r.width() < min) {
			float f = min / r.width();
			// Grows the image back around the frame center, then remaps its bounds for the edge
			// checks below.
			matrix.postScale(f, f, frame.centerX(), frame.centerY());
			r.set(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight());
			matrix.mapRect(r);
		}
		float dx = 0, dy = 0;
		// The image is at least as large as the frame at this point, so at most one gap can show
		// per axis, and each gap is closed by moving that edge onto the frame.
		if (r.left > frame.left) {
			dx = frame.left - r.left;
		} else if (r.right < frame.right) {
			dx = frame.right - r.right;
		}
		if (r.top > frame.top) {
			dy = frame.top - r.top;
		} else if (r.bottom < frame.bottom) {
			dy = frame.bottom - r.bottom;
		}
		matrix.postTranslate(dx, dy);
		setImageMatrix(matrix);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// The scale detector sees every event first, so pinches are tracked alongside the drag
		// logic.
		scaleDetector.onTouchEvent(event);
		switch (event.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			lastX = event.getX();
			lastY = event.getY();
			dragging = true;
			break;
		case MotionEvent.ACTION_POINTER_DOWN:
			// A second finger ends dragging for the rest of the gesture; only a fresh ACTION_DOWN
			// starts it again.
			dragging = false;
			break;
		case MotionEvent.ACTION_MOVE:
			if (dragging && event.getPointerCount() == 1 && !scaleDetector.isInProgress()) {
				matrix.postTranslate(event.getX() - lastX, event.getY() - lastY);
				fixMatrix();
			}
			lastX = event.getX();
			lastY = event.getY();
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			dragging = false;
			break;
		}
		// Always consuming keeps the moves of the gesture coming to this view after ACTION_DOWN.
		return true;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		if (frame.isEmpty()) {
			return;
		}
		// 方框外加暗色
		canvas.drawRect(0, 0, getWidth(), frame.top, shadePaint);
		// The four bands cover everything outside the frame without overlapping, so the shade has
		// the same darkness everywhere.
		canvas.drawRect(0, frame.bottom, getWidth(), getHeight(), shadePaint);
		canvas.drawRect(0, frame.top, frame.left, frame.bottom, shadePaint);
		canvas.drawRect(frame.right, frame.top, getWidth(), frame.bottom, shadePaint);
		canvas.drawRect(frame, framePaint);
	}

	/**
	 * 方框内的图片
	 */
	public Bitmap clip() {
		Drawable d = getDrawable();
		if (d == null || frame.isEmpty()) {
			return null;
		}
		// The output has the frame's size in view pixels: a 400 frame gives a 400x400 bitmap,
		// whatever the image's own resolution.
		Bitmap bitmap = Bitmap.createBitmap(frame.width(), frame.height(), Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(bitmap);
		// Shifting by the frame's corner makes it the bitmap origin, and the same transform as on
		// screen is applied after it.
		canvas.translate(-frame.left, -frame.top);
		canvas.concat(matrix);
		d.draw(canvas);
		return bitmap;
	}
}

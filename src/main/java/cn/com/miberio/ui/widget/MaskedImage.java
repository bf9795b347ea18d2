/*
 * Draws the normal image into an offscreen layer, then draws the subclass's mask bitmap over it
 * with DST_IN, which keeps image pixels only where the mask is opaque and scales their alpha by
 * the mask's. The mask is built lazily on the first draw and dropped on each size change, so
 * createMask runs again at the new size.
 */
package cn.com.miberio.ui.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * 按遮罩形状显示图片，子类用createMask()给出形状
 */
public abstract class MaskedImage extends ImageView {
	private final Paint maskPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private Bitmap mask;

	public MaskedImage(Context context) {
		super(context);
		init();
	}

	public MaskedImage(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public MaskedImage(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}

	private void init() {
		maskPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));
	}

	public abstract Bitmap createMask();

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		// 尺寸变了，遮罩重建
		mask = null;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		// 尺寸为0时不能建遮罩
		if (getWidth() == 0 || getHeight() == 0) {
			return;
		}
		// The layer isolates the masking, so DST_IN cuts only this image and not what was already
		// drawn beneath the view.
		int layer = canvas.saveLayer(0, 0, getWidth(), getHeight(), null);
		super.onDraw(canvas);
		if (mask == null) {
			mask = createMask();
		}
		canvas.drawBitmap(mask, 0, 0, maskPaint);
		// Restoring merges the masked layer back onto the view's canvas.
		canvas.restoreToCount(layer);
	}
}

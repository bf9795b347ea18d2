/*
 * A MaskedImage whose mask is a black oval filling the view's current bounds, which makes a circle
 * when the view is square.
 */
package cn.com.miberio.ui.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Bitmap.Config;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;

public class CircularImage extends MaskedImage {
	public CircularImage(Context context) {
		super(context);
	}
	
	public CircularImage(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	
	public CircularImage(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}
	
	@Override
    public Bitmap createMask() {
 
        // Sized from the current width and height, which must both be above zero or
        // Bitmap.createBitmap throws, so this only works after layout.
        Bitmap mask = Bitmap.createBitmap(getWidth(), getHeight(), Config.ARGB_8888);
 
        Canvas canvas = new Canvas(mask);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
 
        paint.setColor(Color.BLACK);
 
        float width = getWidth();
        float height = getHeight();
 
        RectF oval = new RectF(0, 0, width, height);
        canvas.drawOval(oval, paint);

        return mask;
    }
}

// Stand-in for xUtils 2 (com.lidroid.xutils): how BitmapUtils shows an image.
package com.lidroid.xutils.bitmap;

import android.graphics.drawable.Drawable;

import com.lidroid.xutils.bitmap.core.BitmapSize;

public class BitmapDisplayConfig {

	private Drawable loadingDrawable;
	private Drawable loadFailedDrawable;
	private boolean autoRotation;
	private BitmapSize bitmapMaxSize = new BitmapSize(0, 0);

	public void setLoadingDrawable(Drawable drawable) {
		loadingDrawable = drawable;
	}

	public Drawable getLoadingDrawable() {
		return loadingDrawable;
	}

	public void setLoadFailedDrawable(Drawable drawable) {
		loadFailedDrawable = drawable;
	}

	public Drawable getLoadFailedDrawable() {
		return loadFailedDrawable;
	}

	// 按 exif 中的方向旋转
	public void setAutoRotation(boolean autoRotation) {
		this.autoRotation = autoRotation;
	}

	public boolean isAutoRotation() {
		return autoRotation;
	}

	public void setBitmapMaxSize(BitmapSize size) {
		bitmapMaxSize = size;
	}

	public BitmapSize getBitmapMaxSize() {
		return bitmapMaxSize;
	}
}

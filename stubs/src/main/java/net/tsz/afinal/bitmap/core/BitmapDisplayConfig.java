// Stand-in for afinal (net.tsz.afinal, served by no registry): how FinalBitmap shows an image.
package net.tsz.afinal.bitmap.core;

import android.graphics.Bitmap;

/**
 * Plain holder whose bitmaps and size FinalBitmap.display reads; unset sizes stay zero.
 */
public class BitmapDisplayConfig {

	private Bitmap loadingBitmap;
	private Bitmap loadfailBitmap;
	private int animationType;
	private int bitmapWidth;
	private int bitmapHeight;

	public void setLoadingBitmap(Bitmap bitmap) {
		loadingBitmap = bitmap;
	}

	public Bitmap getLoadingBitmap() {
		return loadingBitmap;
	}

	public void setLoadfailBitmap(Bitmap bitmap) {
		loadfailBitmap = bitmap;
	}

	public Bitmap getLoadfailBitmap() {
		return loadfailBitmap;
	}

	// 动画只记下, 本替身显示时不做动画
	public void setAnimationType(int type) {
		animationType = type;
	}

	public void setBitmapWidth(int width) {
		bitmapWidth = width;
	}

	public int getBitmapWidth() {
		return bitmapWidth;
	}

	public void setBitmapHeight(int height) {
		bitmapHeight = height;
	}

	public int getBitmapHeight() {
		return bitmapHeight;
	}
}

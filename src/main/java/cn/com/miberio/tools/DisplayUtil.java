/*
 * Screen-width helpers: init caches the activity's pixel width, and the scaling methods derive
 * sizes from it.
 */
package cn.com.miberio.tools;

import android.app.Activity;
import android.content.res.Resources;
import android.util.DisplayMetrics;

/**
 * 屏幕尺寸
 */
public class DisplayUtil {

	private static int screenWidth;

	public static void init(Activity activity) {
		DisplayMetrics dm = activity.getResources().getDisplayMetrics();
		screenWidth = dm.widthPixels;
	}

	// 屏幕宽度，未初始化时取系统值
	public static int getSreenWidth() {
		if (screenWidth == 0) {
			return Resources.getSystem().getDisplayMetrics().widthPixels;
		}
		return screenWidth;
	}

	public static int getMeSureWidth() {
		return getSreenWidth();
	}

	// 宽为width、高为height的图片按屏幕宽度显示时的高度
	public static int getMeSureHeight(int width, int height) {
		// width must be non-zero. For example, an 800x600 image on a 1080-pixel screen gives
		// 600*1080/800 = 810.
		return height * getMeSureWidth() / width;
	}
}

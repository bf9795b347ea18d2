/*
 * Stamps a fixed text mark on images and saves the result asynchronously. A singleton holding the
 * application Context builds the marked copy, then submits a low-priority SaveBitmapTask to
 * TaskManager with the caller's callback. The latest target path is kept in mFilePath for later
 * reading.
 */
package cn.com.miberio.tools;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

import cn.com.miberio.cache.CacheFileUtils;
import cn.com.miberio.cache.SaveBitmapCallback;
import cn.com.miberio.cache.SaveBitmapTask;
import cn.com.miberio.net.NetworkManager;
import cn.com.miberio.task.PriorityTask;
import cn.com.miberio.task.TaskManager;

/**
 * 分享图片加水印
 */
public class WaterMarkUtils {

	private static final String MARK_TEXT = "示例商城";
	private static WaterMarkUtils instance;
	private Context context;
	private String mFilePath;

	private WaterMarkUtils(Context context) {
		this.context = context;
	}

	public static synchronized WaterMarkUtils getInstence(Context context) {
		if (instance == null) {
			// The application Context keeps the static singleton from holding an Activity.
			instance = new WaterMarkUtils(context.getApplicationContext());
		}
		return instance;
	}

	// 右下角加文字水印，返回新图；src为null时返回null
	public Bitmap createNewBitmap(Bitmap src) {
		if (src == null) {
			return null;
		}
		int w = src.getWidth();
		int h = src.getHeight();
		Bitmap newBitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(newBitmap);
		canvas.drawBitmap(src, 0, 0, null);
		Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		paint.setColor(Color.WHITE);
		paint.setAlpha(180);
		// Text size is a twentieth of the width, at least 12 px: width 600 gives 30, width 200
		// gives 12.
		paint.setTextSize(Math.max(w / 20, 12));
		paint.setTextAlign(Paint.Align.RIGHT);
		// Right-aligned, so x is the text's right edge, half a text size in from the right and
		// bottom. For 30 px text on 600x400, that is x 585 and baseline 385.
		canvas.drawText(MARK_TEXT, w - paint.getTextSize() / 2, h - paint.getTextSize() / 2, paint);
		return newBitmap;
	}

	// 网络图片（取缓存）加水印后保存，完成后回调
	public void UrlPicToFilePath(String url, SaveBitmapCallback callback) {
		Bitmap bitmap = createNewBitmap(NetworkManager.getInstance(context).getCachedBitmap(url));
		// With no cached image, nothing is saved and the callback is never called.
		if (bitmap == null) {
			return;
		}
		// The name comes from the MD5 of the URL, so the same URL always maps to the same file.
		mFilePath = CacheFileUtils.resolveSdImagePath(MD5Utils.md5(url));
		TaskManager.getInstance().submit(new SaveBitmapTask(PriorityTask.TASK_PRIORITY_LOW, mFilePath, bitmap, callback));
	}

	// 本地图片加水印：原图路径为targetPath去掉末尾的"temp"
	public void LocalUrlPicToFilePath(String targetPath, SaveBitmapCallback callback) {
		// For example, "/a/b.jpgtemp" reads "/a/b.jpg". A path shorter than four chars throws.
		String srcPath = targetPath.substring(0, targetPath.length() - "temp".length());
		Bitmap bitmap = createNewBitmap(BitmapFactory.decodeFile(srcPath));
		if (bitmap == null) {
			return;
		}
		mFilePath = targetPath;
		TaskManager.getInstance().submit(new SaveBitmapTask(PriorityTask.TASK_PRIORITY_LOW, mFilePath, bitmap, callback));
	}

	/**
	 * Path of the most recent submission. It is set before the asynchronous save finishes.
	 */
	public String getmFilePath() {
		return mFilePath;
	}
}

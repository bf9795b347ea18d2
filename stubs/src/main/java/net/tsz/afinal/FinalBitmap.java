// Stand-in for afinal (net.tsz.afinal, served by no registry): loads an image URL into an ImageView with
// loading and fail images, keeping a memory cache that getBitmapFromCache reads back. Decoding is
// shared with the xUtils stand-in (com.lidroid.xutils.BitmapUtils.load); no disk cache.
package net.tsz.afinal;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.LruCache;
import android.widget.ImageView;

import com.lidroid.xutils.BitmapUtils;

import net.tsz.afinal.bitmap.core.BitmapDisplayConfig;

public class FinalBitmap {

	private static FinalBitmap instance;

	/** 内存缓存是否已建 */
	public boolean mInit;

	private final Context context;
	private LruCache<String, Bitmap> cache;
	private int memoryCacheSize = 8 << 20;
	private int loadingImage;
	private int loadfailImage;

	private FinalBitmap(Context context) {
		this.context = context;
	}

	public static FinalBitmap create(Context context) {
		if (instance == null) {
			instance = new FinalBitmap(context.getApplicationContext());
		}
		return instance;
	}

	// 线程数, 磁盘缓存, 回收: 本替身共用线程池且只有内存缓存, 这些设置不起作用
	public FinalBitmap configBitmapLoadThreadSize(int size) {
		return this;
	}

	public FinalBitmap configDiskCachePath(String path) {
		return this;
	}

	public FinalBitmap configDiskCacheSize(int size) {
		return this;
	}

	public FinalBitmap configRecycleImmediately(boolean recycle) {
		return this;
	}

	// 内存缓存大小: 字节数或最大内存的比例, 后设的为准, init() 时生效
	public FinalBitmap configMemoryCacheSize(int size) {
		memoryCacheSize = size;
		return this;
	}

	public FinalBitmap configMemoryCachePercent(float percent) {
		memoryCacheSize = (int) (Runtime.getRuntime().maxMemory() * percent);
		return this;
	}

	public FinalBitmap configLoadingImage(int resId) {
		loadingImage = resId;
		return this;
	}

	public FinalBitmap configLoadfailImage(int resId) {
		loadfailImage = resId;
		return this;
	}

	public FinalBitmap init() {
		cache = BitmapUtils.newCache(memoryCacheSize);
		mInit = true;
		return this;
	}

	public Bitmap getBitmapFromCache(String url) {
		return cache == null ? null : cache.get(url);
	}

	public void clearCache() {
		if (cache != null) {
			cache.evictAll();
		}
	}

	/** config 里的图片优先, 没有时用 configLoadingImage / configLoadfailImage 的资源 */
	public void display(ImageView imageView, String url, BitmapDisplayConfig config) {
		if (!mInit) {
			init();
		}
		BitmapUtils.load(imageView, url, config.getBitmapWidth(), config.getBitmapHeight(), false,
				drawable(config.getLoadingBitmap(), loadingImage), drawable(config.getLoadfailBitmap(), loadfailImage), cache);
	}

	private Drawable drawable(Bitmap bitmap, int resId) {
		if (bitmap != null) {
			return new BitmapDrawable(context.getResources(), bitmap);
		}
		return resId == 0 ? null : context.getDrawable(resId);
	}
}

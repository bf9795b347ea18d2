// Stand-in for xUtils 2 (com.lidroid.xutils, served by no registry): shows an image from a local file
// path or an http(s) URL in an ImageView, decoded off the main thread at the configured size, with a
// memory cache. load() is shared with the afinal stand-in (net.tsz.afinal.FinalBitmap).
package com.lidroid.xutils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.drawable.Drawable;
import android.media.ExifInterface;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.LruCache;
import android.widget.ImageView;

import com.lidroid.xutils.bitmap.BitmapDisplayConfig;
import com.lidroid.xutils.bitmap.core.BitmapSize;

import java.io.File;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.file.Files;
import java.util.Map;
import java.util.WeakHashMap;

public class BitmapUtils {

	/** 每个视图最后要显示的地址, 旧的结果不覆盖新的 (只在主线程读写) */
	private static final Map<ImageView, String> PENDING = new WeakHashMap<ImageView, String>();

	private final LruCache<String, Bitmap> cache = newCache(8 << 20);

	/**
	 * The disk cache path is ignored. Unlike xUtils, which keeps downloaded images on disk there,
	 * this stub caches images only in memory.
	 */
	public BitmapUtils(Context context, String diskCachePath) {
	}

	// 共用 HttpUtils 的线程池, 无需设置
	public BitmapUtils configThreadPoolSize(int size) {
		return this;
	}

	public void display(ImageView view, String uri, BitmapDisplayConfig config) {
		BitmapSize size = config.getBitmapMaxSize();
		load(view, uri, size.getWidth(), size.getHeight(), config.isAutoRotation(), config.getLoadingDrawable(),
				config.getLoadFailedDrawable(), cache);
	}

	/**
	 * Only the memory cache is cleared, because this stub has no disk cache. In xUtils, clearCache
	 * empties both caches.
	 */
	public void clearCache() {
		cache.evictAll();
	}

	/** 按字节计大小的内存缓存 */
	public static LruCache<String, Bitmap> newCache(int bytes) {
		return new LruCache<String, Bitmap>(bytes) {
			@Override
			protected int sizeOf(String key, Bitmap value) {
				return value.getByteCount();
			}
		};
	}

	/** 先显示 loading, 后台读取并解码 (不大于 w x h), 回到主线程显示图片或 failed */
	public static void load(ImageView view, String uri, int w, int h, boolean rotate, Drawable loading,
			Drawable failed, LruCache<String, Bitmap> cache) {
		Bitmap hit = TextUtils.isEmpty(uri) ? null : cache.get(uri);
		if (hit != null || TextUtils.isEmpty(uri)) {
			PENDING.remove(view);
			if (hit != null) {
				view.setImageBitmap(hit);
			} else if (failed != null) {
				view.setImageDrawable(failed);
			}
			return;
		}
		PENDING.put(view, uri);
		if (loading != null) {
			view.setImageDrawable(loading);
		}
		Handler main = new Handler(Looper.getMainLooper());
		HttpUtils.POOL.execute(() -> {
			Bitmap bitmap = decode(uri, w, h, rotate);
			main.post(() -> {
				if (bitmap != null) {
					cache.put(uri, bitmap);
				}
				if (!uri.equals(PENDING.get(view))) {
					return;
				}
				PENDING.remove(view);
				if (bitmap != null) {
					view.setImageBitmap(bitmap);
				} else if (failed != null) {
					view.setImageDrawable(failed);
				}
			});
		});
	}

	private static Bitmap decode(String uri, int w, int h, boolean rotate) {
		try {
			byte[] data;
			boolean remote = uri.startsWith("http");
			if (remote) {
				HttpURLConnection c = (HttpURLConnection) new URL(uri).openConnection();
				c.setConnectTimeout(15000);
				c.setReadTimeout(15000);
				try (InputStream in = c.getInputStream()) {
					data = in.readAllBytes();
				}
			} else {
				data = Files.readAllBytes(new File(uri).toPath());
			}
			BitmapFactory.Options o = new BitmapFactory.Options();
			o.inJustDecodeBounds = true;
			BitmapFactory.decodeByteArray(data, 0, data.length, o);
			o.inSampleSize = 1;
			while (w > 0 && h > 0 && o.outWidth / (o.inSampleSize * 2) >= w && o.outHeight / (o.inSampleSize * 2) >= h) {
				o.inSampleSize *= 2;
			}
			o.inJustDecodeBounds = false;
			Bitmap b = BitmapFactory.decodeByteArray(data, 0, data.length, o);
			if (b == null) {
				return null;
			}
			// 缩到不大于 w x h, 再按 exif 旋转
			Matrix m = new Matrix();
			float s = w > 0 && h > 0 ? Math.min(1f, Math.min((float) w / b.getWidth(), (float) h / b.getHeight())) : 1f;
			m.postScale(s, s);
			if (rotate && !remote) {
				int r = new ExifInterface(uri).getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
				m.postRotate(r == ExifInterface.ORIENTATION_ROTATE_90 ? 90
						: r == ExifInterface.ORIENTATION_ROTATE_180 ? 180 : r == ExifInterface.ORIENTATION_ROTATE_270 ? 270 : 0);
			}
			return m.isIdentity() ? b : Bitmap.createBitmap(b, 0, 0, b.getWidth(), b.getHeight(), m, true);
		} catch (Exception e) {
			return null;
		} catch (OutOfMemoryError e) {
			return null;
		}
	}
}

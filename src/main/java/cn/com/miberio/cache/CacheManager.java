package cn.com.miberio.cache;

import android.content.Context;

import cn.com.miberio.net.NetworkManager;
import cn.com.miberio.task.PriorityTask;
import cn.com.miberio.task.TaskManager;

import java.io.File;

/**
 * 缓存管理：文本缓存的读写、错误日志检查、清空缓存
 */
public class CacheManager {

	private static CacheManager instance;
	private Context context;

	private CacheManager(Context context) {
		this.context = context;
	}

	public static synchronized CacheManager getInstance(Context context) {
		if (instance == null) {
			instance = new CacheManager(context.getApplicationContext());
		}
		return instance;
	}

	public static CacheManager getInstance() {
		return instance;
	}

	// 保存数据到缓存文件（后台加密写入）
	public void saveUserData(String key, String value) {
		TaskManager.getInstance().submit(new StringCacheWriteTask(PriorityTask.TASK_PRIORITY_NORMAL, key, value));
	}

	// 读取缓存，在后台线程回调
	public void loadUserCache(String key, StringCacheListener listener) {
		TaskManager.getInstance().submit(new StringCacheReadTask(PriorityTask.TASK_PRIORITY_NORMAL, key, listener));
	}

	// 检查错误日志
	public void loadCache(ErrorLogListener listener) {
		TaskManager.getInstance().submit(new ErrorLogCheckTask(context, PriorityTask.TASK_PRIORITY_LOW, listener));
	}

	// 清空文本缓存和图片缓存
	public void clearCache() {
		File[] files = new File(CacheFileUtils.getFilesDir()).listFiles();
		if (files != null) {
			for (File file : files) {
				file.delete();
			}
		}
		clearSecondaryCache();
	}

	// 清空图片缓存
	public void clearSecondaryCache() {
		NetworkManager.getInstance(context).clearImageCache();
		NetworkManager.getInstance(context).clearSdCardImageCache();
	}
}

package cn.com.miberio.cache;

import android.graphics.Bitmap;

import cn.com.miberio.task.PriorityTask;

/**
 * 后台保存图片，完成后回调
 */
public class SaveBitmapTask extends PriorityTask {

	private String filePath;
	private Bitmap bitmap;
	private SaveBitmapCallback callback;

	public SaveBitmapTask(int priority, String filePath, Bitmap bitmap, SaveBitmapCallback callback) {
		super(priority);
		this.filePath = filePath;
		this.bitmap = bitmap;
		this.callback = callback;
	}

	@Override
	protected void doTask() {
		CacheFileUtils.saveBitmap(filePath, bitmap);
		if (callback != null) {
			callback.saveOk();
		}
	}
}

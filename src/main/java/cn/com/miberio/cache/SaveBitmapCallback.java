package cn.com.miberio.cache;

/**
 * 图片保存完成回调
 */
public interface SaveBitmapCallback {
	void saveOk();
}

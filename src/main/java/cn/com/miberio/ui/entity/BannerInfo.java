/*
 * Holds one banner entry: the picture address, the target address and the picture's pixel size,
 * all read through getters.
 */
package cn.com.miberio.ui.entity;

/**
 * 首页广告图
 */
public class BannerInfo {
	private String picUrl;
	private String linkedUrl;
	private int picWidth;
	private int picHeight;

	public String getPicUrl() {
		return picUrl;
	}

	public String getLinkedUrl() {
		return linkedUrl;
	}

	public int getPicWidth() {
		return picWidth;
	}

	public int getPicHeight() {
		return picHeight;
	}
}

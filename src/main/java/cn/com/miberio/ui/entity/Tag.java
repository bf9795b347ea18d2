/*
 * A named tag paired with an address string, both read only.
 */
package cn.com.miberio.ui.entity;

/**
 * 标签
 */
public class Tag {
	private String name;
	private String url;

	public String getName() {
		return name;
	}

	public String getUrl() {
		return url;
	}
}

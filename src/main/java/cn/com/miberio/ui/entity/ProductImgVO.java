/*
 * Pairs an image URL with an integer height in a serializable bean; both are returned exactly as
 * set.
 */
package cn.com.miberio.ui.entity;

import java.io.Serializable;

public class ProductImgVO implements Serializable{
	/**
	 * An explicit nonzero stream version, unlike the 1L used in most of these beans.
	 */
	private static final long serialVersionUID = -4039388989495153169L;
	private int imgHeight;
    private String imgUrl;
    
	public static long getSerialversionuid() {
		return serialVersionUID;
	}
	public int getImgHeight() {
		return imgHeight;
	}
	public String getImgUrl() {
		return imgUrl;
	}
	public void setImgHeight(int imgHeight) {
		this.imgHeight = imgHeight;
	}
	public void setImgUrl(String imgUrl) {
		this.imgUrl = imgUrl;
	}
	
}

/*
 * Describes one product category as a serializable bean with a numeric id, a code, a name, an
 * image URL, and creation and modification times kept as plain strings.
 */
package cn.com.miberio.ui.entity;

import java.io.Serializable;

public class ProductCategory implements Serializable {
	/**
	 * Changing this value breaks deserialization of instances serialized under the old one.
	 */
	private static final long serialVersionUID = 1L;
	private String categoryCode;
    private String categoryImgUrl;
    private String categoryName;
    private String gmtCreate;
    private String gmtModify;
    /**
     * A primitive int, so an id that was never set reads as 0 rather than null.
     */
    private int id;
    
	public String getCategoryCode() {
		return categoryCode;
	}
	public String getCategoryImgUrl() {
		return categoryImgUrl;
	}
	public String getCategoryName() {
		return categoryName;
	}
	public String getGmtCreate() {
		return gmtCreate;
	}
	public String getGmtModify() {
		return gmtModify;
	}
	public int getId() {
		return id;
	}
	public void setCategoryCode(String categoryCode) {
		this.categoryCode = categoryCode;
	}
	public void setCategoryImgUrl(String categoryImgUrl) {
		this.categoryImgUrl = categoryImgUrl;
	}
	public void setCategoryName(String categoryName) {
		this.categoryName = categoryName;
	}
	public void setGmtCreate(String gmtCreate) {
		this.gmtCreate = gmtCreate;
	}
	public void setGmtModify(String gmtModify) {
		this.gmtModify = gmtModify;
	}
	public void setId(int id) {
		this.id = id;
	}

}

/*
 * Holds one home bar icon entry with its id, icon URL, description, order and create and modify
 * stamps, all as Strings.
 */
package cn.com.miberio.ui.entity;

import java.io.Serializable;

/**
 * No serialVersionUID is declared, so Java computes one from the class shape, and changing the
 * fields breaks reading earlier serialized data.
 */
public class HomeBarInfo implements Serializable {
	private String gmtCreate;
	private String gmtModify;
	private String iconDesc;
	/**
	 * As a String, iconOrder compares as text: "10" sorts before "9" unless parsed to a number
	 * first.
	 */
	private String iconOrder;
	private String iconUrl;
	private String id;

	public String getGmtCreate() {
		return gmtCreate;
	}

	public String getGmtModify() {
		return gmtModify;
	}

	public String getIconDesc() {
		return iconDesc;
	}

	public String getIconOrder() {
		return iconOrder;
	}

	public String getIconUrl() {
		return iconUrl;
	}

	public String getId() {
		return id;
	}

	public void setGmtCreate(String gmtCreate) {
		this.gmtCreate = gmtCreate;
	}

	public void setGmtModify(String gmtModify) {
		this.gmtModify = gmtModify;
	}

	public void setIconDesc(String iconDesc) {
		this.iconDesc = iconDesc;
	}

	public void setIconOrder(String iconOrder) {
		this.iconOrder = iconOrder;
	}

	public void setIconUrl(String iconUrl) {
		this.iconUrl = iconUrl;
	}

	public void setId(String id) {
		this.id = id;
	}

}

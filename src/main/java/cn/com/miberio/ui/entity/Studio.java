/*
 * Holds a studio's int ID and name through plain accessors; the ID reads 0 and the name null until
 * set.
 */
package cn.com.miberio.ui.entity;

/**
 * 频道类
 * 
 */
public class Studio {

	/** 频道ID */
	private int studioID;

	/** 频道名称 */
	private String studioName;

	public int getStudioID() {
		return studioID;
	}

	public String getStudioName() {
		return studioName;
	}

	public void setStudioID(int studioID) {
		this.studioID = studioID;
	}

	public void setStudioName(String studioName) {
		this.studioName = studioName;
	}

}

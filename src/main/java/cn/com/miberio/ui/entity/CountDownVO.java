/*
 * Holds one countdown record for a user as a Serializable bean with a name, description, int
 * status and create, update and end times.
 */
package cn.com.miberio.ui.entity;

import java.io.Serializable;

public class CountDownVO implements Serializable {
	
	/**
	 * Same as the default constructor, but keeps a public no-argument form available if other
	 * constructors are added later.
	 */
	public CountDownVO(){}
	
	
	private static final long serialVersionUID = -1003374136760009474L;
	
	private String countDownDesc;
	private long countDownID;
	private String countDownName;
	/**
	 * All three times are kept as Strings exactly as set; nothing here parses or compares them, so
	 * their format is fixed by whoever sets them.
	 */
	private String createTime;
	private String endTime;
	private int status;
	private String updateTime;
	private long userID;
	public String getCountDownDesc() {
		return countDownDesc;
	}
	public long getCountDownID() {
		return countDownID;
	}
	public String getCountDownName() {
		return countDownName;
	}
	public String getCreateTime() {
		return createTime;
	}
	public String getEndTime() {
		return endTime;
	}
	public int getStatus() {
		return status;
	}
	public String getUpdateTime() {
		return updateTime;
	}
	public long getUserID() {
		return userID;
	}
	public void setCountDownDesc(String countDownDesc) {
		this.countDownDesc = countDownDesc;
	}
	public void setCountDownID(long countDownID) {
		this.countDownID = countDownID;
	}
	public void setCountDownName(String countDownName) {
		this.countDownName = countDownName;
	}
	public void setCreateTime(String createTime) {
		this.createTime = createTime;
	}
	public void setEndTime(String endTime) {
		this.endTime = endTime;
	}
	public void setStatus(int status) {
		this.status = status;
	}
	public void setUpdateTime(String updateTime) {
		this.updateTime = updateTime;
	}
	public void setUserID(long userID) {
		this.userID = userID;
	}
	
	
}

/*
 * Holds a sub-seller entry: its own ID, name and telephone, the sellerId it is stored under, and
 * creation and modification times. All six fields are Strings passed through unchecked getters and
 * setters, so each one reads null until set.
 */
package cn.com.miberio.ui.entity;

public class SubSeller {
	/**
	 * Times are kept as text as supplied, with no parsing or format checks.
	 */
	private String gmtCreate;        
	private String gmtModify;         
	private String sellerId;          
	private String subSellerId;       
	private String subSellerName;     
	private String subSellerTelephone;
	public String getGmtCreate() {
		return gmtCreate;
	}
	public String getGmtModify() {
		return gmtModify;
	}
	public String getSellerId() {
		return sellerId;
	}
	public String getSubSellerId() {
		return subSellerId;
	}
	public String getSubSellerName() {
		return subSellerName;
	}
	public String getSubSellerTelephone() {
		return subSellerTelephone;
	}
	public void setGmtCreate(String gmtCreate) {
		this.gmtCreate = gmtCreate;
	}
	public void setGmtModify(String gmtModify) {
		this.gmtModify = gmtModify;
	}
	public void setSellerId(String sellerId) {
		this.sellerId = sellerId;
	}
	public void setSubSellerId(String subSellerId) {
		this.subSellerId = subSellerId;
	}
	public void setSubSellerName(String subSellerName) {
		this.subSellerName = subSellerName;
	}
	public void setSubSellerTelephone(String subSellerTelephone) {
		this.subSellerTelephone = subSellerTelephone;
	}	
	
}

/*
 * Holds one seller money record tied to an order: buyer and seller ids, trade status, mode, amount
 * and frozen flag, logistics data, product image and description, payment result code, and create
 * and modify times. All accessors are plain reads and writes, and ResultMap keeps a list of these
 * in incomingDetail next to its own separate incoming total.
 */
package cn.com.miberio.ui.entity;

import java.io.Serializable;

public class SellerFundVO implements Serializable {
	/**
	 * 卖家的资金信息
	 */
	private static final long serialVersionUID = 1L;
	private String id ;
	private String userId ;
	private String sellerId ;
	private String buyerId ;
	private String orderId ;
	/**
	 * An int status with no set of allowed values defined here; unset reads as 0.
	 */
	private int tradeStatus ; //状态
	private String tradeMode ;
	/**
	 * A double, so amounts carry binary floating-point error, and unlike ResultMap's product
	 * prices nothing here rounds it.
	 */
	private double tradeAmount ;
	/**
	 * A String flag rather than a boolean; no check limits which values it takes.
	 */
	private String tradeIsFrozen ;
	private String logisticsCompany ;
	private String logisticsNumber ;
	private String productMainImg ;
	private String productDesc ;
	private String payResultCode ;
	/**
	 * Times are kept as Strings, unlike ScoreVO's Date, so ordering or parsing them is left to the
	 * caller.
	 */
	private String gmtCreate ;
	private String gmtModify ;
	/**
	 * Static accessor exposing the fixed serialization id; it reads no instance state.
	 */
	public static long getSerialversionuid() {
		return serialVersionUID;
	}
	public String getBuyerId() {
		return buyerId;
	}
	public String getGmtCreate() {
		return gmtCreate;
	}
	public String getGmtModify() {
		return gmtModify;
	}
	public String getId() {
		return id;
	}
	public String getLogisticsCompany() {
		return logisticsCompany;
	}
	public String getLogisticsNumber() {
		return logisticsNumber;
	}
	public String getOrderId() {
		return orderId;
	}
	public String getPayResultCode() {
		return payResultCode;
	}
	public String getProductDesc() {
		return productDesc;
	}
	public String getProductMainImg() {
		return productMainImg;
	}
	public String getSellerId() {
		return sellerId;
	}
	public double getTradeAmount() {
		return tradeAmount;
	}
	public String getTradeIsFrozen() {
		return tradeIsFrozen;
	}
	public String getTradeMode() {
		return tradeMode;
	}
	public int getTradeStatus() {
		return tradeStatus;
	}
	public String getUserId() {
		return userId;
	}
	public void setBuyerId(String buyerId) {
		this.buyerId = buyerId;
	}
	public void setGmtCreate(String gmtCreate) {
		this.gmtCreate = gmtCreate;
	}
	public void setGmtModify(String gmtModify) {
		this.gmtModify = gmtModify;
	}
	public void setId(String id) {
		this.id = id;
	}
	public void setLogisticsCompany(String logisticsCompany) {
		this.logisticsCompany = logisticsCompany;
	}
	public void setLogisticsNumber(String logisticsNumber) {
		this.logisticsNumber = logisticsNumber;
	}
	public void setOrderId(String orderId) {
		this.orderId = orderId;
	}
	public void setPayResultCode(String payResultCode) {
		this.payResultCode = payResultCode;
	}
	public void setProductDesc(String productDesc) {
		this.productDesc = productDesc;
	}
	public void setProductMainImg(String productMainImg) {
		this.productMainImg = productMainImg;
	}
	public void setSellerId(String sellerId) {
		this.sellerId = sellerId;
	}
	public void setTradeAmount(double tradeAmount) {
		this.tradeAmount = tradeAmount;
	}
	public void setTradeIsFrozen(String tradeIsFrozen) {
		this.tradeIsFrozen = tradeIsFrozen;
	}
	public void setTradeMode(String tradeMode) {
		this.tradeMode = tradeMode;
	}
	public void setTradeStatus(int tradeStatus) {
		this.tradeStatus = tradeStatus;
	}
	public void setUserId(String userId) {
		this.userId = userId;
	} 


}

/*
 * Carries one seller-side order row as a flat serializable bean: address and receiver details,
 * product data such as prices, counts and images, logistics data, and trade and payment fields.
 * Every field is a String, int or double, read and written only through matching getters and
 * setters that store and return values as given, with no validation, conversion or cross-field
 * checks. Because all field types are serializable, instances can pass through Java serialization
 * as a whole. The order in which setters are called does not matter.
 */
package cn.com.miberio.ui.entity;

import java.io.Serializable;

public class SellerOrderVO implements Serializable{
	/**
	 * Fixed at 1L so serialized instances stay readable after compatible changes to the class;
	 * changing it makes Java serialization reject previously written instances with
	 * InvalidClassException.
	 */
	private static final long serialVersionUID = 1L;
	private String addrDesc;	                                               
	/**
	 * Unlike the String fields, which read null until set, this int reads 0 when never set, so an
	 * unset address ID cannot be told apart from an explicit 0.
	 */
	private int deliverAddrId;		                                               
	/**
	 * Timestamps are kept as text exactly as supplied; nothing here parses them or checks their
	 * format.
	 */
	private String gmtCreate;		                                               
	private String gmtModify;		                                               
	private String id;		                                               
	private String imgTextDetailUrl;	                                               
	private String logisticsCompany;	                                               
	private String logisticsNumber;		                                               
	private String orderId;		                                               
	/**
	 * Status values are bare int codes with no constants or range checks here, and orderStatus is
	 * independent of tradeStatus: neither setter updates the other.
	 */
	private int orderStatus;		                                               
	private String payResultCode;		                                               
	private String phoneNum;		                                               
	private String productCategoryCode;		                                               
	/**
	 * The three price fields are independent doubles; nothing here derives one from another or
	 * rounds them, so any relation between current, original and plain price must be kept by the
	 * caller.
	 */
	private double productCurPrice;		                                               
	private String productDesc;				                                               
	/**
	 * Held as a String while the prices are doubles, so using it in price arithmetic needs parsing
	 * by the caller.
	 */
	private String productDiscut;            
	/**
	 * Counts accept any int, negative values included, because the setters do no checks.
	 */
	private int productExistCount;           
	private String productFactoryId;         
	private String productMainImg;           
	private int productOrderCount;           
	private String productOriId;             
	private double productOriPrice;          
	private double productPrice;             
	private int productShoppingCount;        
	private int productType;                 
	private String receiverName; 
	private String userId;           
	/**
	 * Also a String, so it cannot be compared with or added to the double price fields without
	 * parsing.
	 */
	private String tradeAmount;              
	private String tradeIsFrozen;            
	private String tradeMode;                
	private int tradeStatus; 
	/**
	 * Static, so bean introspection does not treat it as a property; it simply returns the
	 * serialVersionUID constant.
	 */
	public static long getSerialversionuid() {
		return serialVersionUID;
	}
	public String getAddrDesc() {
		return addrDesc;
	}
	public int getDeliverAddrId() {
		return deliverAddrId;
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
	public String getImgTextDetailUrl() {
		return imgTextDetailUrl;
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
	public int getOrderStatus() {
		return orderStatus;
	}
	public String getPayResultCode() {
		return payResultCode;
	}
	
	public String getPhoneNum() {
		return phoneNum;
	}
	public String getProductCategoryCode() {
		return productCategoryCode;
	}
	public double getProductCurPrice() {
		return productCurPrice;
	}
	public String getProductDesc() {
		return productDesc;
	}
	public String getProductDiscut() {
		return productDiscut;
	}
	public int getProductExistCount() {
		return productExistCount;
	}
	public String getProductFactoryId() {
		return productFactoryId;
	}
	public String getProductMainImg() {
		return productMainImg;
	}
	public int getProductOrderCount() {
		return productOrderCount;
	}
	public String getProductOriId() {
		return productOriId;
	}
	public double getProductOriPrice() {
		return productOriPrice;
	}
	public double getProductPrice() {
		return productPrice;
	}
	public int getProductShoppingCount() {
		return productShoppingCount;
	}
	public int getProductType() {
		return productType;
	}
	
	public String getReceiverName() {
		return receiverName;
	}
	public String getTradeAmount() {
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
	public void setAddrDesc(String addrDesc) {
		this.addrDesc = addrDesc;
	}
	public void setDeliverAddrId(int deliverAddrId) {
		this.deliverAddrId = deliverAddrId;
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
	public void setImgTextDetailUrl(String imgTextDetailUrl) {
		this.imgTextDetailUrl = imgTextDetailUrl;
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
	public void setOrderStatus(int orderStatus) {
		this.orderStatus = orderStatus;
	}
	public void setPayResultCode(String payResultCode) {
		this.payResultCode = payResultCode;
	}
	public void setPhoneNum(String phoneNum) {
		this.phoneNum = phoneNum;
	}
	public void setProductCategoryCode(String productCategoryCode) {
		this.productCategoryCode = productCategoryCode;
	}
	/**
	 * Stores the value unrounded; a double such as 19.9 has no exact binary form, which matters if
	 * callers compare prices for equality.
	 */
	public void setProductCurPrice(double productCurPrice) {
		this.productCurPrice = productCurPrice;
	}
	public void setProductDesc(String productDesc) {
		this.productDesc = productDesc;
	}
	public void setProductDiscut(String productDiscut) {
		this.productDiscut = productDiscut;
	}
	public void setProductExistCount(int productExistCount) {
		this.productExistCount = productExistCount;
	}
	public void setProductFactoryId(String productFactoryId) {
		this.productFactoryId = productFactoryId;
	}
	public void setProductMainImg(String productMainImg) {
		this.productMainImg = productMainImg;
	}
	public void setProductOrderCount(int productOrderCount) {
		this.productOrderCount = productOrderCount;
	}
	public void setProductOriId(String productOriId) {
		this.productOriId = productOriId;
	}
	public void setProductOriPrice(double productOriPrice) {
		this.productOriPrice = productOriPrice;
	}
	public void setProductPrice(double productPrice) {
		this.productPrice = productPrice;
	}
	public void setProductShoppingCount(int productShoppingCount) {
		this.productShoppingCount = productShoppingCount;
	}
	public void setProductType(int productType) {
		this.productType = productType;
	}
	public void setReceiverName(String receiverName) {
		this.receiverName = receiverName;
	}

	/**
	 * Keeps the text as given, so an empty or non-numeric amount is accepted.
	 */
	public void setTradeAmount(String tradeAmount) {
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

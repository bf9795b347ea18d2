/*
 * Holds the full detail of one order line: trade, payment, buyer, seller, delivery, logistics and
 * product fields, nearly all set and returned as they are. The exception is the three product
 * price getters. They round the stored double to two decimals on every read by formatting it with
 * a US-symbol DecimalFormat and parsing the text back through NumberUtil.strToDouble. Setters
 * store the unrounded value, so the field keeps full precision, including when it is serialized,
 * while the getters return the rounded one. Ids, counts and times are mostly Strings that nothing
 * here parses.
 */
package cn.com.miberio.ui.entity;

import cn.com.miberio.tools.NumberUtil;

import java.io.Serializable;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;

/**
 * All state is held in fields declared after the accessors; the default constructor leaves strings
 * null and numbers 0.
 */
public class OrderDetail implements Serializable{
	
	/**
	 * Fixed at 1L, so Java serialization does not compute a value from the class shape, and
	 * streams stay readable when fields are added or removed.
	 */
	private static final long serialVersionUID = 1L;
		
	public static long getSerialversionuid() {
		return serialVersionUID;
	}
	public String getAddrDesc() {
		return addrDesc;
	}
	public String getBuyerDesc() {
		return buyerDesc;
	}
	public String getBuyerId() {
		return buyerId;
	}
	public String getBuyerMessage() {
		return buyerMessage;
	}
	public String getDeliverAddrId() {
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
	public int getIsInTrade() {
		return isInTrade;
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
	public String getPayId() {
		return payId;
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
	/**
	 * Rounds to two decimals on every read by formatting and then parsing. For example, 3.456
	 * becomes "3.46", and 5 becomes "5.00" and then 5.0. DecimalFormat rounds half-even, so 0.125
	 * gives "0.12" and 0.375 gives "0.38". The text always uses a dot as decimal separator,
	 * whatever the default locale, so strToDouble receives "3.46". A new DecimalFormat is made per call
	 * because instances are not thread-safe.
	 */
	public double getProductCurPrice() {
	    return NumberUtil.strToDouble(new DecimalFormat("0.00", new DecimalFormatSymbols(Locale.US))
                .format(productCurPrice));
	}
	/**
	 * Takes the same format-then-parse path as getProductCurPrice, and a negative change keeps its
	 * sign: -0.456 formats as "-0.46" before parsing.
	 */
	public double getProductCurPriceChange() {
	    return  NumberUtil.strToDouble(new DecimalFormat("0.00", new DecimalFormatSymbols(Locale.US))
	                .format(productCurPriceChange));
	}
	public String getProductDesc() {
		return productDesc;
	}
	public String getProductDiscut() {
		return productDiscut;
	}
	public String getProductExistCount() {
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
	    // Uses the same rounding as the other price getters. The pattern has no grouping, so
	    // 1234567.891 formats as "1234567.89" with no separator in the text.
	    return NumberUtil.strToDouble(new DecimalFormat("0.00", new DecimalFormatSymbols(Locale.US))
                .format(productOriPrice));
	}
	public String getProductType() {
		return productType;
	}
	public String getReceiverName() {
		return receiverName;
	}
	public String getSellerDesc() {
		return sellerDesc;
	}
	public String getSellerId() {
		return sellerId;
	}
	/**
	 * Unlike the price getters, returns the stored amount without rounding, so 10.005 set here
	 * comes back as 10.005.
	 */
	public double getTradeAmount() {
		return tradeAmount;
	}
	public String getTradeId() {
		return tradeId;
	}
	public int getTradeIsFrozen() {
		return tradeIsFrozen;
	}
	public int getTradeMode() {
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
	public void setBuyerDesc(String buyerDesc) {
		this.buyerDesc = buyerDesc;
	}
	public void setBuyerId(String buyerId) {
		this.buyerId = buyerId;
	}
	public void setBuyerMessage(String buyerMessage) {
		this.buyerMessage = buyerMessage;
	}
	public void setDeliverAddrId(String deliverAddrId) {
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
	public void setIsInTrade(int isInTrade) {
		this.isInTrade = isInTrade;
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
	public void setPayId(String payId) {
		this.payId = payId;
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
	 * Stores the raw value; rounding happens only on read, so setting 19.999 keeps 19.999 in the
	 * field while getProductCurPrice formats "20.00" and returns 20.0.
	 */
	public void setProductCurPrice(double productCurPrice) {
		this.productCurPrice = productCurPrice;
	}
	public void setProductCurPriceChange(double productCurPriceChange) {
		this.productCurPriceChange = productCurPriceChange;
	}
	public void setProductDesc(String productDesc) {
		this.productDesc = productDesc;
	}
	public void setProductDiscut(String productDiscut) {
		this.productDiscut = productDiscut;
	}
	public void setProductExistCount(String productExistCount) {
		this.productExistCount = productExistCount;
	}
	public void setProductFactoryId(String productFactoryId) {
		this.productFactoryId = productFactoryId;
	}
	public void setProductMainImg(String productMainImg) {
		this.productMainImg = productMainImg;
	}
	/**
	 * Accepts 0 or negative counts unchanged; there is no lower bound.
	 */
	public void setProductOrderCount(int productOrderCount) {
		this.productOrderCount = productOrderCount;
	}
	public void setProductOriId(String productOriId) {
		this.productOriId = productOriId;
	}
	public void setProductOriPrice(double productOriPrice) {
		this.productOriPrice = productOriPrice;
	}
	public void setProductType(String productType) {
		this.productType = productType;
	}
	public void setReceiverName(String receiverName) {
		this.receiverName = receiverName;
	}
	public void setSellerDesc(String sellerDesc) {
		this.sellerDesc = sellerDesc;
	}
	public void setSellerId(String sellerId) {
		this.sellerId = sellerId;
	}
	public void setTradeAmount(double tradeAmount) {
		this.tradeAmount = tradeAmount;
	}
	public void setTradeId(String tradeId) {
		this.tradeId = tradeId;
	}
	public void setTradeIsFrozen(int tradeIsFrozen) {
		this.tradeIsFrozen = tradeIsFrozen;
	}
	public void setTradeMode(int tradeMode) {
		this.tradeMode = tradeMode;
	}
	public void setTradeStatus(int tradeStatus) {
		this.tradeStatus = tradeStatus;
	}
	public void setUserId(String userId) {
		this.userId = userId;
	}
	/**
	 * Status and mode codes are plain ints with no range check; an unset one reads as 0.
	 */
	private int tradeStatus;
	private String payId;
	/**
	 * Kept as free text with no format check.
	 */
	private String phoneNum;
	private String tradeId;
	private String orderId;
	private double tradeAmount;
	private String sellerId;
	private double productCurPrice;
	private String id;
	private String logisticsNumber;
	private String buyerId;
	/**
	 * The discount is kept as a String and no price calculation here uses it.
	 */
	private String productDiscut;
	private String productType;
	private String deliverAddrId;
	private int tradeMode;
	private String gmtCreate;
	private String buyerDesc;
	private String sellerDesc;
	private String productCategoryCode;
	private String gmtModify;
	private String userId;
	/**
	 * The stock count is a String while productOrderCount is an int; nothing here converts between
	 * them.
	 */
	private String productExistCount;
	private String productOriId;
	/**
	 * Kept as a String; no code here checks its value.
	 */
	private String payResultCode;
	private double productCurPriceChange;
	private String productMainImg;
	private String productDesc;
	private String logisticsCompany;
	private String productFactoryId;
	private String receiverName;
	private int tradeIsFrozen;
	private String imgTextDetailUrl;
	private double productOriPrice;
	private String buyerMessage;
	private int isInTrade;
	
	// 当前下单个数
	private int productOrderCount;

	private String addrDesc;//收货地址
	private int orderStatus;//订单状态
}

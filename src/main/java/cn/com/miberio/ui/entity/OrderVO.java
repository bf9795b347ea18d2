/*
 * Holds one order record as a mutable serializable bean with a getter and setter for each field
 * and no logic at construction. Setters store values exactly as given. Three price getters
 * (current price, its change, original price) round on the way out: they format the value to two
 * decimals and parse it back through NumberUtil.strToDouble. Every other getter, tradeAmount
 * included, returns its field unchanged. Dates are kept as strings and status, mode and count as
 * ints, with no validation here.
 */
package cn.com.miberio.ui.entity;

import cn.com.miberio.tools.NumberUtil;

import java.io.Serializable;
import java.text.DecimalFormat;

public class OrderVO implements Serializable {
	/**
	 * Fixed stream version; changing it makes previously serialized OrderVO data fail to
	 * deserialize with an InvalidClassException.
	 */
	private static final long serialVersionUID = 1L;
	private String addrDesc;
    private String deliverAddrId;
    private String gmtCreate;
    private String gmtModify;
    private String orderId;
    /**
     * Primitive int and double fields read as 0 until set, while String fields read as null.
     */
    private int orderStatus;
    private String phoneNum;
    private double productCurPrice;
    private double productCurPriceChange;
    private String productDesc;
    private String productDiscut;
    private String productMainImg;
    private int productOrderCount;
    private String productOriId;
    private double productOriPrice;
    private String receiverName;
    private double tradeAmount;
    private String tradeId;
    private int tradeMode;
    private int tradeStatus;
    private String userId;
    
	public static long getSerialversionuid() {
		return serialVersionUID;
	}
	public String getAddrDesc() {
		return addrDesc;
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
	public String getOrderId() {
		return orderId;
	}
	public int getOrderStatus() {
		return orderStatus;
	}
	public String getPhoneNum() {
		return phoneNum;
	}
	public double getProductCurPrice() {
		// The field itself is never altered; only the value read is rounded. DecimalFormat("0.00")
		// always prints two fraction digits with half-even rounding, so 3.456 becomes "3.46" and 5
		// becomes "5.00". NumberUtil.strToDouble then turns that text back into a double. The
		// decimal separator in the text follows the JVM default locale, and a fresh formatter per
		// call means no instance is shared between threads.
		return NumberUtil.strToDouble(new DecimalFormat("0.00").format(productCurPrice));
	}
	public double getProductCurPriceChange() {
		// Same two-decimal round trip as the current price, applied to the change value; the sign
		// is kept, so -2.5 is formatted as "-2.50".
		return NumberUtil.strToDouble(new DecimalFormat("0.00").format(productCurPriceChange));
	}
	public String getProductDesc() {
		return productDesc;
	}
	public String getProductDiscut() {
		return productDiscut;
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
		// Same round trip for the original price, so after setProductOriPrice(19.999) this returns
		// the parsed form of "20.00".
		return NumberUtil.strToDouble(new DecimalFormat("0.00").format(productOriPrice));
	}
	public String getReceiverName() {
		return receiverName;
	}
	public double getTradeAmount() {
		// Unlike the three price getters, the trade amount is returned without any rounding.
		return tradeAmount;
	}
	public String getTradeId() {
		return tradeId;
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
	public void setDeliverAddrId(String deliverAddrId) {
		this.deliverAddrId = deliverAddrId;
	}
	public void setGmtCreate(String gmtCreate) {
		this.gmtCreate = gmtCreate;
	}
	public void setGmtModify(String gmtModify) {
		this.gmtModify = gmtModify;
	}
	public void setOrderId(String orderId) {
		this.orderId = orderId;
	}
	public void setOrderStatus(int orderStatus) {
		this.orderStatus = orderStatus;
	}
	public void setPhoneNum(String phoneNum) {
		this.phoneNum = phoneNum;
	}
	/**
	 * Stores the unrounded value, and serialization writes this raw field rather than the rounded
	 * getter result.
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
	public void setReceiverName(String receiverName) {
		this.receiverName = receiverName;
	}
	public void setTradeAmount(double tradeAmount) {
		this.tradeAmount = tradeAmount;
	}
	public void setTradeId(String tradeId) {
		this.tradeId = tradeId;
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
	
}

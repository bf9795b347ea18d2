/*
 * Holds an order header: status codes, a payment id, a creation time kept as text, a trade amount,
 * HsScore values and a list of OrderVO rows. Each method only stores or returns a field.
 */
package cn.com.miberio.ui.entity;

import java.io.Serializable;
import java.util.List;

public class OrderDO implements Serializable{
	
	/**
	 * Set to 1L explicitly and exposed by getSerialversionuid, which returns this constant without
	 * any instance.
	 */
	private static final long serialVersionUID = 1L;
	
	private int tradeStatus;
	private String payId;
	/**
	 * Plain text, not a date type; nothing here parses or checks it.
	 */
	private String gmtCreate;
	private double tradeAmount;
	public static long getSerialversionuid() {
		return serialVersionUID;
	}
	public int getBuyerHsScore() {
		return buyerHsScore;
	}
	public String getBuyerMessage() {
		return buyerMessage;
	}
	public String getGmtCreate() {
		return gmtCreate;
	}
	public int getOrderStatus() {
		return orderStatus;
	}
	public String getPayId() {
		return payId;
	}
	public int getProductHsScore() {
		return productHsScore;
	}
	/**
	 * Returns the stored list itself, so adding to it changes this order; it is null until
	 * setSubList is called.
	 */
	public List<OrderVO> getSubList() {
		return subList;
	}
	public double getTradeAmount() {
		return tradeAmount;
	}
	public int getTradeStatus() {
		return tradeStatus;
	}
	public void setBuyerHsScore(int buyerHsScore) {
		this.buyerHsScore = buyerHsScore;
	}
	public void setBuyerMessage(String buyerMessage) {
		this.buyerMessage = buyerMessage;
	}
	public void setGmtCreate(String gmtCreate) {
		this.gmtCreate = gmtCreate;
	}
	public void setOrderStatus(int orderStatus) {
		this.orderStatus = orderStatus;
	}
	public void setPayId(String payId) {
		this.payId = payId;
	}
	public void setProductHsScore(int productHsScore) {
		this.productHsScore = productHsScore;
	}
	public void setSubList(List<OrderVO> subList) {
		this.subList = subList;
	}
	public void setTradeAmount(double tradeAmount) {
		this.tradeAmount = tradeAmount;
	}
	public void setTradeStatus(int tradeStatus) {
		this.tradeStatus = tradeStatus;
	}
	/**
	 * Declared after the methods but still ordinary instance fields, because Java resolves fields
	 * wherever they appear in the class.
	 */
	private int orderStatus;
	//买家根据商品下单产生的花石
	private int buyerHsScore;
	//本次交易卖方发货所指定的商品所产生的花石
	private int productHsScore;
	//买家留言（面向卖家的）
	private String buyerMessage;
	
	private List<OrderVO> subList;
	
}

/*
 * Carries one payment's details as a serializable bean: an id, an int type code, a subject and
 * description, a total price and an int productHsScore. Each value is read and written through
 * plain accessors with no checks.
 */
package cn.com.miberio.ui.entity;

import java.io.Serializable;

public class PayDO implements Serializable {
	private static final long serialVersionUID = 1L;
	private String desc;
    private String payId;
    private int payType;
    private int productHsScore;
    private String subject;
    /**
     * Returned exactly as stored, with no rounding, unlike the price getters in OrderVO and
     * ProductVO.
     */
    private double totalPrice;
    
	public static long getSerialversionuid() {
		return serialVersionUID;
	}
	public String getDesc() {
		return desc;
	}
	public String getPayId() {
		return payId;
	}
	public int getPayType() {
		return payType;
	}
	public int getProductHsScore() {
		return productHsScore;
	}
	public String getSubject() {
		return subject;
	}
	public double getTotalPrice() {
		return totalPrice;
	}
	public void setDesc(String desc) {
		this.desc = desc;
	}
	public void setPayId(String payId) {
		this.payId = payId;
	}
	public void setPayType(int payType) {
		this.payType = payType;
	}
	public void setProductHsScore(int productHsScore) {
		this.productHsScore = productHsScore;
	}
	public void setSubject(String subject) {
		this.subject = subject;
	}
	public void setTotalPrice(double totalPrice) {
		this.totalPrice = totalPrice;
	}
   
}

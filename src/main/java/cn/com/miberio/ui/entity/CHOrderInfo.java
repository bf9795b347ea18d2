package cn.com.miberio.ui.entity;

import java.io.Serializable;

/**
 * Serializable order record; fields default to null or 0 until set.
 */
public class CHOrderInfo implements Serializable {
	
	/**
	 * Changing this breaks deserialization of order objects serialized earlier.
	 */
	private static final long serialVersionUID = 1L;
	
	private String desc;//描述
	
	private String num; //订单号
	
	private int payType;//支付类型
	
	private String tn;//支付交易号
	
	/**
	 * The order total is a double, so sums are inexact: 0.1 + 0.2 gives 0.30000000000000004.
	 */
	private double totalPrice;//订单总额

	/**
	 * @return the serialversionuid
	 */
	public static long getSerialversionuid() {
		return serialVersionUID;
	}

	/**
	 * @return the desc
	 */
	public String getDesc() {
		return desc;
	}

	/**
	 * @return the num
	 */
	public String getNum() {
		return num;
	}

	/**
	 * @return the payType
	 */
	public int getPayType() {
		return payType;
	}

	/**
	 * @return the tn
	 */
	public String getTn() {
		return tn;
	}

	/**
	 * @return the totalPrice
	 */
	public double getTotalPrice() {
		return totalPrice;
	}

	/**
	 * @param desc the desc to set
	 */
	public void setDesc(String desc) {
		this.desc = desc;
	}

	/**
	 * @param num the num to set
	 */
	public void setNum(String num) {
		this.num = num;
	}

	/**
	 * @param payType the payType to set
	 */
	public void setPayType(int payType) {
		this.payType = payType;
	}

	/**
	 * @param tn the tn to set
	 */
	public void setTn(String tn) {
		this.tn = tn;
	}

	/**
	 * @param totalPrice the totalPrice to set
	 */
	public void setTotalPrice(double totalPrice) {
		this.totalPrice = totalPrice;
	}

	
}

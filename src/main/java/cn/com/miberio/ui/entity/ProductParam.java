/*
 * Holds one key and value property tied to a product through productId, plus an ordering value,
 * all as strings apart from the boxed id.
 */
package cn.com.miberio.ui.entity;

import java.io.Serializable;

public class ProductParam implements Serializable {
	private static final long serialVersionUID = 1L;
	/**
	 * A boxed Integer, so an unset id reads as null rather than 0, and unboxing it into an int
	 * would throw NullPointerException.
	 */
	private Integer id;

    private String productId;

    private String propertyKey;

    /**
     * Held as a String, so comparing it as text puts "10" before "2" unless a caller parses it
     * first.
     */
    private String propertyOrder;

    private String propertyValue;
    
	public static long getSerialversionuid() {
		return serialVersionUID;
	}
	public Integer getId() {
		return id;
	}
	public String getProductId() {
		return productId;
	}
	public String getPropertyKey() {
		return propertyKey;
	}
	public String getPropertyOrder() {
		return propertyOrder;
	}
	public String getPropertyValue() {
		return propertyValue;
	}
	public void setId(Integer id) {
		this.id = id;
	}
	public void setProductId(String productId) {
		this.productId = productId;
	}
	public void setPropertyKey(String propertyKey) {
		this.propertyKey = propertyKey;
	}
	public void setPropertyOrder(String propertyOrder) {
		this.propertyOrder = propertyOrder;
	}
	public void setPropertyValue(String propertyValue) {
		this.propertyValue = propertyValue;
	}
 
}

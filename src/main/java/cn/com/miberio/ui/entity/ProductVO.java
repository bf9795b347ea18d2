/*
 * Holds one product's data as a serializable bean with plain accessors. Setters keep values as
 * given. The two price getters pass the stored value and 2 to NumberUtil.round, so reads are
 * rounded while the fields and the serialized form keep full precision. Every other getter returns
 * its field unchanged.
 */
package cn.com.miberio.ui.entity;

import cn.com.miberio.tools.NumberUtil;

import java.io.Serializable;

public class ProductVO implements Serializable {
	/**
	 * Explicit stream version; changing it makes ProductVO data serialized earlier unreadable on
	 * deserialization.
	 */
	private static final long serialVersionUID = 541486935388948766L;
	private int disableShoppingCat;
    private String id;
    private int imgHeight;
    private String imgUrl;
    private String productCategoryCode;
    private double productCurPrice;
    private String productDesc;
    private String productDiscut;
    private int productHsScore;
    private double productOriPrice;
    
	public static long getSerialversionuid() {
		return serialVersionUID;
	}
	public int getDisableShoppingCat() {
		return disableShoppingCat;
	}
	public String getId() {
		return id;
	}
	public int getImgHeight() {
		return imgHeight;
	}
	public String getImgUrl() {
		return imgUrl;
	}
	public String getProductCategoryCode() {
		return productCategoryCode;
	}
	public double getProductCurPrice() {
		// Calls NumberUtil.round directly on the double, without the format-and-parse round trip
		// that OrderVO uses for a field with the same name.
		return NumberUtil.round(productCurPrice,2);
	}
	public String getProductDesc() {
		return productDesc;
	}
	public String getProductDiscut() {
		return productDiscut;
	}
	public int getProductHsScore() {
		return productHsScore;
	}
	public double getProductOriPrice() {
		// Same rounding call as the current price, applied to the original price.
		return NumberUtil.round(productOriPrice,2);
	}
	public void setDisableShoppingCat(int disableShoppingCat) {
		this.disableShoppingCat = disableShoppingCat;
	}
	public void setId(String id) {
		this.id = id;
	}
	public void setImgHeight(int imgHeight) {
		this.imgHeight = imgHeight;
	}
	public void setImgUrl(String imgUrl) {
		this.imgUrl = imgUrl;
	}
	public void setProductCategoryCode(String productCategoryCode) {
		this.productCategoryCode = productCategoryCode;
	}
	public void setProductCurPrice(double productCurPrice) {
		this.productCurPrice = productCurPrice;
	}
	public void setProductDesc(String productDesc) {
		this.productDesc = productDesc;
	}
	public void setProductDiscut(String productDiscut) {
		this.productDiscut = productDiscut;
	}
	public void setProductHsScore(int productHsScore) {
		this.productHsScore = productHsScore;
	}
	public void setProductOriPrice(double productOriPrice) {
		this.productOriPrice = productOriPrice;
	}
   
}

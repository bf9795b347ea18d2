package cn.com.miberio.ui.entity;

import java.io.Serializable;

/**
 * 购物车VO
 * 
 * 
 */
public class CartVO implements Serializable {

	/**
	 * Changing this value makes previously serialized carts fail to deserialize with
	 * InvalidClassException. All other fields default to null or 0 until set.
	 */
	private static final long serialVersionUID = 1l;

	/** 创建时间 */
	private String gmtCreate;

	/** 修改时间 */
	private String gmtModify;

	/** 购物车id */
	private String id;

	/** 商品图文链接 */
	private String imgTextDetailUrl;

	/** 商品现价 */
	private double productCurPrice;

	/** 商品描述 */
	private String productDesc;

	/** 商品是否打折 */
	private String productDiscut;

	/** 商品库存数量 */
	private int productExistCount;

	/** 商品HS分数 */
	private int productHsScore;

	/** 商品主题图 */
	private String productMainImg;

	/** 商品原id */
	private String productOriId;

	/** 商品原价 */
	private double productOriPrice;

	/** 商品价格 */
	private double productPrice;

	/** 商品数量 */
	private int productShoppingCount;

	/** 商品类型 */
	private int productType;

	/** 购物车关联用户id */
	private String userId;

	/**
	 * @return the serialversionuid
	 */
	public static long getSerialversionuid() {
		return serialVersionUID;
	}

	/**
	 * @return the gmtCreate
	 */
	public String getGmtCreate() {
		// Creation and modification times are kept as plain strings; nothing here parses them, and
		// comparing them as strings is text order.
		return gmtCreate;
	}

	/**
	 * @return the gmtModify
	 */
	public String getGmtModify() {
		return gmtModify;
	}

	/**
	 * @return the id
	 */
	public String getId() {
		return id;
	}

	/**
	 * @return the imgTextDetailUrl
	 */
	public String getImgTextDetailUrl() {
		return imgTextDetailUrl;
	}

	/**
	 * @return the productCurPrice
	 */
	public double getProductCurPrice() {
		// Three separate doubles hold the current, original and plain price. Nothing in this class
		// keeps them consistent, and double arithmetic is inexact: 0.1 + 0.2 gives
		// 0.30000000000000004.
		return productCurPrice;
	}

	/**
	 * @return the productDesc
	 */
	public String getProductDesc() {
		return productDesc;
	}

	/**
	 * @return the productDiscut
	 */
	public String getProductDiscut() {
		// The discount marker is a String, not a boolean or number, and its value is not checked
		// here.
		return productDiscut;
	}

	/**
	 * @return the productExistCount
	 */
	public int getProductExistCount() {
		return productExistCount;
	}

	/**
	 * @return the productHsScore
	 */
	public int getProductHsScore() {
		return productHsScore;
	}

	/**
	 * @return the productMainImg
	 */
	public String getProductMainImg() {
		return productMainImg;
	}

	/**
	 * @return the productOriId
	 */
	public String getProductOriId() {
		return productOriId;
	}

	/**
	 * @return the productOriPrice
	 */
	public double getProductOriPrice() {
		return productOriPrice;
	}

	/**
	 * @return the productPrice
	 */
	public double getProductPrice() {
		return productPrice;
	}

	/**
	 * @return the productShoppingCount
	 */
	public int getProductShoppingCount() {
		// Cart quantity and stock count are independent ints; the class neither caps quantity at
		// stock nor rejects negatives.
		return productShoppingCount;
	}

	/**
	 * Product type is an int with no range check.
	 */
	public int getProductType() {
		return productType;
	}

	/**
	 * @return the userId
	 */
	public String getUserId() {
		return userId;
	}

	/**
	 * @param gmtCreate
	 *            the gmtCreate to set
	 */
	public void setGmtCreate(String gmtCreate) {
		this.gmtCreate = gmtCreate;
	}

	/**
	 * @param gmtModify
	 *            the gmtModify to set
	 */
	public void setGmtModify(String gmtModify) {
		this.gmtModify = gmtModify;
	}

	/**
	 * @param id
	 *            the id to set
	 */
	public void setId(String id) {
		this.id = id;
	}

	/**
	 * @param imgTextDetailUrl
	 *            the imgTextDetailUrl to set
	 */
	public void setImgTextDetailUrl(String imgTextDetailUrl) {
		this.imgTextDetailUrl = imgTextDetailUrl;
	}

	/**
	 * @param productCurPrice
	 *            the productCurPrice to set
	 */
	public void setProductCurPrice(double productCurPrice) {
		this.productCurPrice = productCurPrice;
	}

	/**
	 * @param productDesc
	 *            the productDesc to set
	 */
	public void setProductDesc(String productDesc) {
		this.productDesc = productDesc;
	}

	/**
	 * @param productDiscut
	 *            the productDiscut to set
	 */
	public void setProductDiscut(String productDiscut) {
		this.productDiscut = productDiscut;
	}

	/**
	 * @param productExistCount
	 *            the productExistCount to set
	 */
	public void setProductExistCount(int productExistCount) {
		this.productExistCount = productExistCount;
	}

	/**
	 * @param productHsScore
	 *            the productHsScore to set
	 */
	public void setProductHsScore(int productHsScore) {
		this.productHsScore = productHsScore;
	}

	/**
	 * @param productMainImg
	 *            the productMainImg to set
	 */
	public void setProductMainImg(String productMainImg) {
		this.productMainImg = productMainImg;
	}

	/**
	 * @param productOriId
	 *            the productOriId to set
	 */
	public void setProductOriId(String productOriId) {
		this.productOriId = productOriId;
	}

	/**
	 * @param productOriPrice
	 *            the productOriPrice to set
	 */
	public void setProductOriPrice(double productOriPrice) {
		this.productOriPrice = productOriPrice;
	}

	/**
	 * @param productPrice
	 *            the productPrice to set
	 */
	public void setProductPrice(double productPrice) {
		this.productPrice = productPrice;
	}

	/**
	 * @param productShoppingCount
	 *            the productShoppingCount to set
	 */
	public void setProductShoppingCount(int productShoppingCount) {
		this.productShoppingCount = productShoppingCount;
	}

	public void setProductType(int productType) {
		this.productType = productType;
	}

	/**
	 * @param userId
	 *            the userId to set
	 */
	public void setUserId(String userId) {
		this.userId = userId;
	}

}

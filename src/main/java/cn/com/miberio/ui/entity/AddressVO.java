package cn.com.miberio.ui.entity;

import java.io.Serializable;

/**
 * Serializable address record; every field is null or 0 until its setter runs, and setters accept
 * any value, including null.
 */
public class AddressVO implements Serializable {


	/**
	 * Changing this value makes previously serialized addresses fail to deserialize with
	 * InvalidClassException.
	 */
	private static final long serialVersionUID = 1l;

	private String cityName;// 市
	
	private String detailAddr;// 详细地址
	
	private String districtName;
	
	private String id;// 地址id

	/**
	 * The default flag is an int rather than a boolean, and any value is accepted.
	 */
	private int isDefault;// 是否默认
	
	/**
	 * The phone number is a String, so leading zeros and a plus sign survive unchanged.
	 */
	private String phoneNum;// 手机
	
	private String provinceName;// 省
	
	private String receiverName;// 收货人

	private String userId;// 用户id

	/**
	 * @return the serialversionuid
	 */
	public static long getSerialversionuid() {
		return serialVersionUID;
	}

	/**
	 * @return the cityName
	 */
	public String getCityName() {
		return cityName;
	}

	/**
	 * @return the detailAddr
	 */
	public String getDetailAddr() {
		return detailAddr;
	}

	/**
	 * @return the districtName
	 */
	public String getDistrictName() {
		return districtName;
	}

	/**
	 * @return the id
	 */
	public String getId() {
		return id;
	}

	/**
	 * @return the isDefault
	 */
	public int getIsDefault() {
		return isDefault;
	}

	/**
	 * @return the phoneNum
	 */
	public String getPhoneNum() {
		return phoneNum;
	}

	/**
	 * @return the provinceName
	 */
	public String getProvinceName() {
		return provinceName;
	}

	/**
	 * @return the receiverName
	 */
	public String getReceiverName() {
		return receiverName;
	}

	/**
	 * @return the userId
	 */
	public String getUserId() {
		return userId;
	}

	/**
	 * @param cityName
	 *            the cityName to set
	 */
	public void setCityName(String cityName) {
		this.cityName = cityName;
	}

	/**
	 * @param detailAddr
	 *            the detailAddr to set
	 */
	public void setDetailAddr(String detailAddr) {
		this.detailAddr = detailAddr;
	}

	/**
	 * @param districtName
	 *            the districtName to set
	 */
	public void setDistrictName(String districtName) {
		this.districtName = districtName;
	}

	/**
	 * @param id
	 *            the id to set
	 */
	public void setId(String id) {
		this.id = id;
	}

	/**
	 * @param isDefault
	 *            the isDefault to set
	 */
	public void setIsDefault(int isDefault) {
		this.isDefault = isDefault;
	}

	/**
	 * @param phoneNum
	 *            the phoneNum to set
	 */
	public void setPhoneNum(String phoneNum) {
		this.phoneNum = phoneNum;
	}

	/**
	 * @param provinceName
	 *            the provinceName to set
	 */
	public void setProvinceName(String provinceName) {
		this.provinceName = provinceName;
	}

	/**
	 * @param receiverName
	 *            the receiverName to set
	 */
	public void setReceiverName(String receiverName) {
		this.receiverName = receiverName;
	}

	/**
	 * @param userId
	 *            the userId to set
	 */
	public void setUserId(String userId) {
		this.userId = userId;
	}

}

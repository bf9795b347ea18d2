/*
 * Carries the fields shown for one user in a list as a mutable bean, with a getter and setter per
 * field and no logic between them. Coordinates and distance are held as Strings and the two
 * identifiers as longs; unset Strings read as null and numeric fields as 0.
 */
package cn.com.miberio.ui.entity;

/**
 * 用户列表视图对象
 * 
 */
public class UserListVO {

	private String city;
	
	/**
	 * Distance is a String, not a number, so sorting or comparing by it needs parsing first.
	 */
	private String distance;
	
	private long   firID;
	
	private int    gender;
	
	private String headerPath;
	
	private String identity;
	
	/**
	 * The is-prefixed fields are int rather than boolean, so any value can be stored; no code here
	 * limits them to particular values.
	 */
	private int    isFollow;
	
	private int    isIndentification;
	
	private int    isIntitution;
	
	/**
	 * Latitude and longitude are Strings set independently, so nothing here keeps them as a valid
	 * pair.
	 */
	private String latitude;
	
	private String location;
	
	private String longitude;
	
	/**
	 * Field, getter and setter all use the spelling provice, so the JavaBean property name is
	 * provice, and a rename must change all three.
	 */
	private String provice;
	
	private String school;
	
	private String studio;
	
	private long   userID;
	
	private String userName;

	public String getCity() {
		return city;
	}

	public String getDistance() {
		return distance;
	}

	public long getFirID() {
		return firID;
	}

	public int getGender() {
		return gender;
	}

	public String getHeaderPath() {
		return headerPath;
	}

	public String getIdentity() {
		return identity;
	}

	public int getIsFollow() {
		return isFollow;
	}

	public int getIsIndentification() {
		return isIndentification;
	}

	public int getIsIntitution() {
		return isIntitution;
	}

	public String getLatitude() {
		return latitude;
	}

	public String getLocation() {
		return location;
	}

	public String getLongitude() {
		return longitude;
	}

	public String getProvice() {
		return provice;
	}

	public String getSchool() {
		return school;
	}

	public String getStudio() {
		return studio;
	}

	public long getUserID() {
		return userID;
	}

	public String getUserName() {
		return userName;
	}

	public void setCity(String city) {
		this.city = city;
	}

	public void setDistance(String distance) {
		this.distance = distance;
	}

	public void setFirID(long firID) {
		this.firID = firID;
	}

	public void setGender(int gender) {
		this.gender = gender;
	}

	public void setHeaderPath(String headerPath) {
		this.headerPath = headerPath;
	}

	public void setIdentity(String identity) {
		this.identity = identity;
	}

	public void setIsFollow(int isFollow) {
		this.isFollow = isFollow;
	}

	public void setIsIndentification(int isIndentification) {
		this.isIndentification = isIndentification;
	}

	public void setIsIntitution(int isIntitution) {
		this.isIntitution = isIntitution;
	}

	public void setLatitude(String latitude) {
		this.latitude = latitude;
	}

	public void setLocation(String location) {
		this.location = location;
	}

	public void setLongitude(String longitude) {
		this.longitude = longitude;
	}

	public void setProvice(String provice) {
		this.provice = provice;
	}

	public void setSchool(String school) {
		this.school = school;
	}

	public void setStudio(String studio) {
		this.studio = studio;
	}

	public void setUserID(long userID) {
		this.userID = userID;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}
}

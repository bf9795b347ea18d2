/*
 * Carries one recommended user's profile for display, including role and flag codes as ints,
 * location and distance text, studio data and coordinates. It is a plain mutable bean, not
 * Serializable, with a getter and setter for each field and a toString for logging. Coordinates
 * and distance are strings, so any numeric use needs parsing by the caller.
 */
package cn.com.miberio.ui.entity;

/**
 * <h1>RecomendUserVO.java</h1>
 * <h2>荐的用户页面展示VO</h2>
 * 
 */
public class RecomendUserVO {
	/**
	 * 荐的用户ID
	 */
	private long userID;
	/**
	 * 荐的用户昵称
	 */
	private String userName;
	/**
	 * 荐的用户头像
	 */
	private String userFace;
	/**
	 * 用户身份、角色
	 */
	private int identify;
	/**
	 * Free-text location, kept apart from the longitude and latitude strings further down.
	 */
	private String location;
	/**
	 * 距离
	 */
	private String distance;
	/**
	 * 性别
	 */
	private int gender;
	/**
	 * 是否被关注
	 */
	private int isFollow;

	/**
	 * 工作室
	 */
	private String studio;
	/**
	 * 是否机构
	 */
	private int isInstitution;

	/**
	 * 是否审核
	 */
	private int isIdentification;
	/**
	 * 经纬度
	 */
	private String longitude;
	/**
	 * 经纬度
	 */
	private String latitude;
	/**
	 * A contact name string that stays null until setContactName is called; toString includes it.
	 */
	private String contactName;
	/**
	 * 标识具有同一工作室的用户
	 */
	private int isSameStudio;
	/**
	 * An int with no doc comment that defaults to 0; unlike the other fields, it does not appear
	 * in the toString output.
	 */
	private int type;

	public String getContactName() {
		return contactName;
	}

	public String getDistance() {
		return distance;
	}

	public int getGender() {
		return gender;
	}

	public int getIdentify() {
		return identify;
	}

	/**
	 * Kept as an int rather than a boolean; the code here gives no meaning to any particular
	 * value.
	 */
	public int getIsFollow() {
		return isFollow;
	}

	public int getIsIdentification() {
		return isIdentification;
	}

	public int getIsInstitution() {
		return isInstitution;
	}

	public int getIsSameStudio() {
		return isSameStudio;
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

	public String getStudio() {
		return studio;
	}

	public int getType() {
		return type;
	}

	public String getUserFace() {
		return userFace;
	}

	/**
	 * A primitive long, so a user id that was never set reads as 0.
	 */
	public long getUserID() {
		return userID;
	}

	public String getUserName() {
		return userName;
	}

	public void setContactName(String contactName) {
		this.contactName = contactName;
	}

	public void setDistance(String distance) {
		this.distance = distance;
	}

	public void setGender(int gender) {
		this.gender = gender;
	}

	public void setIdentify(int identify) {
		this.identify = identify;
	}

	public void setIsFollow(int isFollow) {
		this.isFollow = isFollow;
	}

	public void setIsIdentification(int isIdentification) {
		this.isIdentification = isIdentification;
	}

	public void setIsInstitution(int isInstitution) {
		this.isInstitution = isInstitution;
	}

	public void setIsSameStudio(int isSameStudio) {
		this.isSameStudio = isSameStudio;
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

	public void setStudio(String studio) {
		this.studio = studio;
	}

	public void setType(int type) {
		this.type = type;
	}

	public void setUserFace(String userFace) {
		this.userFace = userFace;
	}

	public void setUserID(long userID) {
		this.userID = userID;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	@Override
	public String toString() {
		// Builds the text by plain concatenation, so null String fields print as "null", and
		// fields added to the class appear here only if appended by hand.
		return "RecomendUserVO [userID=" + userID + ", userName=" + userName
				+ ", userFace=" + userFace + ", identify=" + identify
				+ ", location=" + location + ", distance=" + distance
				+ ", gender=" + gender + ", isFollow=" + isFollow
				+ ", studio=" + studio + ", isInstitution=" + isInstitution
				+ ", isIdentification=" + isIdentification + ", longitude="
				+ longitude + ", latitude=" + latitude + ", contactName="
				+ contactName + ", isSameStudio=" + isSameStudio + "]";
	}
}

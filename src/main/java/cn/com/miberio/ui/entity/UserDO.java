/*
 * Holds a user's profile, login data, counters, location and settings as a mutable bean that can
 * be copied with clone(). Most accessors store and return values as given. The exception is the
 * paired userID and userId fields, whose setters copy any positive value across so both getters
 * agree. clone() makes a shallow copy, so the Date fields and the CountDownVO reference stay
 * shared between original and copy, while primitives and Strings act as independent values.
 * identity starts at -1 rather than 0.
 */
package cn.com.miberio.ui.entity;

import java.util.Date;

/**
 * 用户类
 */
public class UserDO implements Cloneable {
	private String appleToken;
	private String backgroundPic; // 背景图片
	private String city;

	private int commentCount;
	private String contactName; // 契约用户的联系人姓名
	/**
	 * Shared, not copied, by clone(): changes made through the copy's CountDownVO reference are
	 * visible from the original.
	 */
	private CountDownVO countDownInfo;
	private String countDownName;
	/**
	 * Date is mutable and both the setter and clone() keep the same instance, so calling setTime
	 * on it elsewhere changes this user's time too; the same holds for lastLoginTime and
	 * updateTime.
	 */
	private Date createTime;

	// 当前用户的默认设备ID
	private String defaultDeviceID;

	private String description;
	// 用户的会话Key
	private String defaultSessionKey;
	private String distance;
	// 帐号在本系统创建的画稿数量
	private int drawingCount;
	private String email;

	private String facePath;

	private String facePathLarge;
	private String facePathMed;
	private String facePathSmall;
	// 粉丝数量
	private int fansCount;
	// 关注数量
	private int followCount;
	// 性别
	private int gender;
	/**
	 * These flags are plain ints and their setters accept any value; nothing here limits them to a
	 * set of codes.
	 */
	private int isCompleteRegister;
	private int isFollow;
	private int isIdentification;
	private int isInstitution;
	private int isLock;

	/** 是否推送评论 */
	private int is_push_comments;
	/** 是否推送关注数量 */
	private int is_push_follow;
	private int is_push_like;
	/** 向WEB共享画稿的级别 */
	private int open_access_level;

	/**
	 * Starts at -1 rather than the default 0, so a user whose identity was never set reads -1;
	 * setIdentity accepts -1 too, so the value alone does not show whether it was set.
	 */
	private long identity = -1;

	/** 被点赞的数量 */
	private int likeCount;

	private String location;
	/** 系统登录时使用的登录名 */
	private String logname;
	/**
	 * Coordinates and distance are kept as text; nothing here parses them or checks their range.
	 */
	private String latitude; // 坐标

	/** 上一次画稿ID */
	private long lastDrawingID;
	private Date lastLoginTime;
	// 经度
	private String longitude;
	private String passID;
	private String password;
	private String production1Url;
	private String production2Url;

	private String province; // 省
	private String randomKey;
	// 学校
	private String school;

	private int scoredCount;
	// 用户状态
	private int status;
	private String strIdentity; // 用户身份标识
	// 契约用户 - 契约名称
	private String studio;
	/** 频道ID */
	private long studioID;
	// 手机号码
	private String telephone;
	private Date updateTime;
	/**
	 * userID and userId hold the same number whenever the last set went through either setter with
	 * a positive value; see setUserID and setUserId for the cases where they diverge.
	 */
	private long userID;
	private long userId;
	private String userName;

	/**
	 * Copies the object field by field via Object.clone, a shallow copy; callers must cast the
	 * result back to UserDO.
	 */
	@Override
	public Object clone() {
		UserDO udo = null;
		try {
			// Cannot throw here because the class implements Cloneable, so the catch branch is not
			// reached and udo is assigned.
			udo = (UserDO) super.clone();
		} catch (CloneNotSupportedException e) {
			e.printStackTrace();
		}
		// Null reaches the caller only if the catch branch ran.
		return udo;
	}

	public String getAppleToken() {
		return appleToken;
	}

	public String getBackgroundPic() {
		return backgroundPic;
	}

	public String getCity() {
		return city;
	}

	public int getCommentCount() {
		return commentCount;
	}

	public String getContactName() {
		return contactName;
	}

	public CountDownVO getCountDownInfo() {
		return countDownInfo;
	}

	public String getCountDownName() {
		return countDownName;
	}

	public Date getCreateTime() {
		return createTime;
	}

	public String getDefaultDeviceID() {
		return defaultDeviceID;
	}

	public String getDefaultSessionKey() {
		return defaultSessionKey;
	}

	public String getDescription() {
		return description;
	}

	public String getDistance() {
		return distance;
	}

	public int getDrawingCount() {
		return drawingCount;
	}

	public String getEmail() {
		return email;
	}

	public String getFacePath() {
		return facePath;
	}

	public String getFacePathLarge() {
		return facePathLarge;
	}

	public String getFacePathMed() {
		return facePathMed;
	}

	public String getFacePathSmall() {
		return facePathSmall;
	}

	public int getFansCount() {
		return fansCount;
	}

	public int getFollowCount() {
		return followCount;
	}

	public int getGender() {
		return gender;
	}

	public long getIdentity() {
		return identity;
	}

	public int getIsCompleteRegister() {
		return isCompleteRegister;
	}

	public int getIsFollow() {
		return isFollow;
	}

	public int getIsIdentification() {
		return isIdentification;
	}

	public int getIsInstitution() {
		return isInstitution;
	}

	public int getIsLock() {
		return isLock;
	}

	public int getIs_push_comments() {
		return is_push_comments;
	}

	public int getIs_push_follow() {
		return is_push_follow;
	}

	public int getIs_push_like() {
		return is_push_like;
	}

	public long getLastDrawingID() {
		return lastDrawingID;
	}

	public Date getLastLoginTime() {
		return lastLoginTime;
	}

	public String getLatitude() {
		return latitude;
	}

	public int getLikeCount() {
		return likeCount;
	}

	public String getLocation() {
		return location;
	}

	public String getLogname() {
		return logname;
	}

	public String getLongitude() {
		return longitude;
	}

	public int getOpen_access_level() {
		return open_access_level;
	}

	public String getPassID() {
		return passID;
	}

	public String getPassword() {
		return password;
	}

	public String getProduction1Url() {
		return production1Url;
	}

	public String getProduction2Url() {
		return production2Url;
	}

	public String getProvince() {
		return province;
	}

	public String getRandomKey() {
		return randomKey;
	}

	public String getSchool() {
		return school;
	}

	public int getScoredCount() {
		return scoredCount;
	}

	public int getStatus() {
		return status;
	}

	public String getStrIdentity() {
		return strIdentity;
	}

	public String getStudio() {
		return studio;
	}

	public long getStudioID() {
		return studioID;
	}

	public String getTelephone() {
		return telephone;
	}

	public Date getUpdateTime() {
		return updateTime;
	}

	/**
	 * Can differ from getUserId if either setter last received a non-positive value, since such
	 * values are not copied across.
	 */
	public long getUserID() {
		return userID;
	}

	public long getUserId() {
		return userId;
	}

	public String getUserName() {
		return userName;
	}

	public void setAppleToken(String appleToken) {
		this.appleToken = appleToken;
	}

	public void setBackgroundPic(String backgroundPic) {
		this.backgroundPic = backgroundPic;
	}

	public void setCity(String city) {
		this.city = city;
	}

	public void setCommentCount(int commentCount) {
		this.commentCount = commentCount;
	}

	public void setContactName(String contactName) {
		this.contactName = contactName;
	}

	public void setCountDownInfo(CountDownVO countDownInfo) {
		this.countDownInfo = countDownInfo;
	}

	public void setCountDownName(String countDownName) {
		this.countDownName = countDownName;
	}

	/**
	 * Stores the caller's Date instance as is, so later changes to that object show through
	 * getCreateTime.
	 */
	public void setCreateTime(Date createTime) {
		this.createTime = createTime;
	}

	public void setDefaultDeviceID(String defaultDeviceID) {
		this.defaultDeviceID = defaultDeviceID;
	}

	public void setDefaultSessionKey(String defaultSessionKey) {
		this.defaultSessionKey = defaultSessionKey;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public void setDistance(String distance) {
		this.distance = distance;
	}

	public void setDrawingCount(int drawingCount) {
		this.drawingCount = drawingCount;
	}

	public void setEmail(String email) {
		this.email = email;
	}

	public void setFacePath(String facePath) {
		this.facePath = facePath;
	}

	public void setFacePathLarge(String facePathLarge) {
		this.facePathLarge = facePathLarge;
	}

	public void setFacePathMed(String facePathMed) {
		this.facePathMed = facePathMed;
	}

	public void setFacePathSmall(String facePathSmall) {
		this.facePathSmall = facePathSmall;
	}

	public void setFansCount(int fansCount) {
		this.fansCount = fansCount;
	}

	public void setFollowCount(int followCount) {
		this.followCount = followCount;
	}

	public void setGender(int gender) {
		this.gender = gender;
	}

	public void setIdentity(long identity) {
		this.identity = identity;
	}

	public void setIsCompleteRegister(int isCompleteRegister) {
		this.isCompleteRegister = isCompleteRegister;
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

	public void setIsLock(int isLock) {
		this.isLock = isLock;
	}

	public void setIs_push_comments(int is_push_comments) {
		this.is_push_comments = is_push_comments;
	}

	public void setIs_push_follow(int is_push_follow) {
		this.is_push_follow = is_push_follow;
	}

	public void setIs_push_like(int is_push_like) {
		this.is_push_like = is_push_like;
	}

	public void setLastDrawingID(long lastDrawingID) {
		this.lastDrawingID = lastDrawingID;
	}

	public void setLastLoginTime(Date lastLoginTime) {
		this.lastLoginTime = lastLoginTime;
	}

	public void setLatitude(String latitude) {
		this.latitude = latitude;
	}

	public void setLikeCount(int likeCount) {
		this.likeCount = likeCount;
	}

	public void setLocation(String location) {
		this.location = location;
	}

	public void setLogname(String logname) {
		this.logname = logname;
	}

	public void setLongitude(String longitude) {
		this.longitude = longitude;
	}

	public void setOpen_access_level(int open_access_level) {
		this.open_access_level = open_access_level;
	}

	public void setPassID(String passID) {
		this.passID = passID;
	}

	public void setPassword(String password) {
		this.password = password;
	}

	public void setProduction1Url(String production1Url) {
		this.production1Url = production1Url;
	}

	public void setProduction2Url(String production2Url) {
		this.production2Url = production2Url;
	}

	public void setProvince(String province) {
		this.province = province;
	}

	public void setRandomKey(String randomKey) {
		this.randomKey = randomKey;
	}

	public void setSchool(String school) {
		this.school = school;
	}

	public void setScoredCount(int scoredCount) {
		this.scoredCount = scoredCount;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public void setStrIdentity(String strIdentity) {
		this.strIdentity = strIdentity;
	}

	public void setStudio(String studio) {
		this.studio = studio;
	}

	/**
	 * studioID is a long here while Studio keeps its ID as an int, so passing it to a Studio needs
	 * a narrowing cast.
	 */
	public void setStudioID(long studioID) {
		this.studioID = studioID;
	}

	public void setTelephone(String telephone) {
		this.telephone = telephone;
	}

	public void setUpdateTime(Date updateTime) {
		this.updateTime = updateTime;
	}

	/**
	 * Writes userID, then mirrors positive values into userId: setUserID(42) makes both 42, while
	 * a later setUserID(0) sets userID to 0 but leaves userId at 42.
	 */
	public void setUserID(long userID) {
		this.userID = userID;
		// Only positive IDs are mirrored, so 0 or a negative value never overwrites the other
		// field.
		if (userID > 0) {
			this.userId = userID;
		}
	}

	/**
	 * Same rule from the other side: setUserId(7) sets both to 7, while setUserId(-1) changes only
	 * userId.
	 */
	public void setUserId(long userId) {
		this.userId = userId;
		if (userId > 0) {
			this.userID = userId;
		}
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}
}

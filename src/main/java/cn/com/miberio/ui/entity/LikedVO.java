/*
 * Carries one like record for display: who gave the like (the likedUser fields), which drawing was
 * liked, and that drawing's owner (the user fields), plus ready-made text such as a distance and a
 * time interval. Instances are filled through setters and read through getters, and no method
 * derives one field from another, so values such as intervalStr or likedUserDistance stay exactly
 * as the caller set them. Every id and flag is a primitive, so a field that was never set reads as
 * 0 rather than null. The class is Serializable, and toString gives a one-line dump for logs.
 */
package cn.com.miberio.ui.entity;

import java.io.Serializable;
import java.util.Date;

/**
 * Mutable and built with the default constructor only, so a new instance has null strings and
 * dates and zero numbers until each setter is called.
 */
public class LikedVO implements Serializable {

    /**
     * Set explicitly, so Java serialization uses this value instead of one computed from the class
     * shape. Adding or removing fields keeps old streams readable, and fields missing from such a
     * stream come back as 0 or null.
     */
    private static final long serialVersionUID = 4591838683387362286L;
    /**
     * 点赞用户id
     */
    private long likedUserID;
    
    /**
     * 点赞用户名称
     */
    private String likedUserLoginName;
    
    /**
     * 点赞用户头像
     */
    private String likedUserFacePath;
    
    /**
     * 点赞用户身份
     */
    private String likedUserIdentity;
    
    /**
     * 点赞用户学校
     */
    private String likedUserSchool;
    
    /**
     * 点赞用户工作室 或工作地点
     */
    private String likedUserStudio;
    
    /**
     * 点赞用户当前所在地
     */
    private String likedUserLocation;
    
    /**
     * 点赞用户性别
     */
    private int likedUserGender;
    
    /**
     * 点赞用户和当前用户的距离
     */
    private String likedUserDistance;
    
    
    /**
     * 点赞时间
     */
    private Date likedTime;
    
    /**
     * 点赞绘画id
     */
    private long likedDrawingID;
    
    /**
     * 点赞绘画小图
     */
    private String likedDrawingSmallUrl;
    
    /**
     * 点赞绘画大图
     */
    private String likedDrawingLaregelUrl;
    
    /**
     * 是否认证用户
     */
    private int isIndentification;
    
    /**
     * 是否机构用户
     */
    private int isIntitution;
    
    /**
     * 点赞表id
     */
    private long likeID;
    
    /**
     * Held apart from likeID; the two are set, read and printed independently, and nothing here
     * keeps them equal.
     */
    private long likedID;
    
    /**
     * 点赞作品的作品组id
     */
    private long drawingGroupID;
    
    /**
     * 点赞作品的图片访问地址
     */
    private String drawingURL;
    
    /**
     * 点赞的那副作品是否为原创
     */
    private String toDrawingOriginal;
    /**
     * 点赞与登陆用户间的关系
     */
    private int followStatus;
    /**
     * 当前时间和点赞时间间隔时间
     */
    private String intervalStr;
    
    /**
     * 作品所属用户id
     */
    private long userID;
    /**
     * 作品所属用户名
     */
    private String userName;
    /**
     * 作品所属用户身份
     */
    private String userIdentify;
    /**
     * 作品所属用户是否为机构认证用户
     */
    private int userIsInstitution;
    /**
     * 作品所属用户是否为个人认证用户
     */
    private int userIsIdentification;
    public long getDrawingGroupID() {
        return drawingGroupID;
    }
    public String getDrawingURL() {
        return drawingURL;
    }
    /**
     * Plain int with no range check; an unset object reports 0.
     */
    public int getFollowStatus() {
        return followStatus;
    }
    /**
     * Returned exactly as set and never recomputed from likedTime here, so it reflects the moment
     * the caller built the string, not the moment of reading.
     */
    public String getIntervalStr() {
        return intervalStr;
    }
    /**
     * Stored as an int, unlike the String-typed flags in MyComment, so callers compare numbers
     * here.
     */
    public int getIsIndentification() {
        return isIndentification;
    }
    public int getIsIntitution() {
        return isIntitution;
    }
    public long getLikeID() {
        return likeID;
    }
    public long getLikedDrawingID() {
        return likedDrawingID;
    }
    public String getLikedDrawingLaregelUrl() {
        return likedDrawingLaregelUrl;
    }
    public String getLikedDrawingSmallUrl() {
        return likedDrawingSmallUrl;
    }
    public long getLikedID() {
        return likedID;
    }
    /**
     * Returns the stored Date itself, not a copy, so calling setTime on the result changes this
     * object's likedTime.
     */
    public Date getLikedTime() {
        return likedTime;
    }
    /**
     * A String rather than a number, so any unit or formatting is part of the value the caller
     * supplied.
     */
    public String getLikedUserDistance() {
        return likedUserDistance;
    }
    public String getLikedUserFacePath() {
        return likedUserFacePath;
    }
    /**
     * Plain int with no range check; any value passed to setLikedUserGender comes back unchanged.
     */
    public int getLikedUserGender() {
        return likedUserGender;
    }
    public long getLikedUserID() {
        return likedUserID;
    }
    public String getLikedUserIdentity() {
        return likedUserIdentity;
    }
    public String getLikedUserLocation() {
        return likedUserLocation;
    }
    public String getLikedUserLoginName() {
        return likedUserLoginName;
    }
    public String getLikedUserSchool() {
        return likedUserSchool;
    }
    public String getLikedUserStudio() {
        return likedUserStudio;
    }
    public String getToDrawingOriginal() {
        return toDrawingOriginal;
    }
    /**
     * Id of the drawing's owner, held separately from likedUserID, so the user who liked and the
     * user who drew are reported independently.
     */
    public long getUserID() {
        return userID;
    }
    public String getUserIdentify() {
        return userIdentify;
    }
    public int getUserIsIdentification() {
        return userIsIdentification;
    }
    public int getUserIsInstitution() {
        return userIsInstitution;
    }
    public String getUserName() {
        return userName;
    }
    public void setDrawingGroupID(long drawingGroupID) {
        this.drawingGroupID = drawingGroupID;
    }
    public void setDrawingURL(String drawingURL) {
        this.drawingURL = drawingURL;
    }
    public void setFollowStatus(int followStatus) {
        this.followStatus = followStatus;
    }
    public void setIntervalStr(String intervalStr) {
        this.intervalStr = intervalStr;
    }
    public void setIsIndentification(int isIndentification) {
        this.isIndentification = isIndentification;
    }
    public void setIsIntitution(int isIntitution) {
        this.isIntitution = isIntitution;
    }
    public void setLikeID(long likeID) {
        this.likeID = likeID;
    }
    public void setLikedDrawingID(long likedDrawingID) {
        this.likedDrawingID = likedDrawingID;
    }
    public void setLikedDrawingLaregelUrl(String likedDrawingLaregelUrl) {
        this.likedDrawingLaregelUrl = likedDrawingLaregelUrl;
    }
    public void setLikedDrawingSmallUrl(String likedDrawingSmallUrl) {
        this.likedDrawingSmallUrl = likedDrawingSmallUrl;
    }
    public void setLikedID(long likedID) {
        this.likedID = likedID;
    }
    /**
     * Keeps the caller's Date reference, so later changes the caller makes to that Date show up
     * here too.
     */
    public void setLikedTime(Date likedTime) {
        this.likedTime = likedTime;
    }
    public void setLikedUserDistance(String likedUserDistance) {
        this.likedUserDistance = likedUserDistance;
    }
    public void setLikedUserFacePath(String likedUserFacePath) {
        this.likedUserFacePath = likedUserFacePath;
    }
    public void setLikedUserGender(int likedUserGender) {
        this.likedUserGender = likedUserGender;
    }
    public void setLikedUserID(long likedUserID) {
        this.likedUserID = likedUserID;
    }
    public void setLikedUserIdentity(String likedUserIdentity) {
        this.likedUserIdentity = likedUserIdentity;
    }
    public void setLikedUserLocation(String likedUserLocation) {
        this.likedUserLocation = likedUserLocation;
    }
    public void setLikedUserLoginName(String likedUserLoginName) {
        this.likedUserLoginName = likedUserLoginName;
    }
    public void setLikedUserSchool(String likedUserSchool) {
        this.likedUserSchool = likedUserSchool;
    }
    public void setLikedUserStudio(String likedUserStudio) {
        this.likedUserStudio = likedUserStudio;
    }
    public void setToDrawingOriginal(String toDrawingOriginal) {
        this.toDrawingOriginal = toDrawingOriginal;
    }
    public void setUserID(long userID) {
        this.userID = userID;
    }
    public void setUserIdentify(String userIdentify) {
        this.userIdentify = userIdentify;
    }
    public void setUserIsIdentification(int userIsIdentification) {
        this.userIsIdentification = userIsIdentification;
    }
    public void setUserIsInstitution(int userIsInstitution) {
        this.userIsInstitution = userIsInstitution;
    }
    public void setUserName(String userName) {
        this.userName = userName;
    }
    @Override
    public String toString() {
        // Lists fields in its own order, starting with likeID. likedUserGender and
        // likedUserDistance are left out, so two objects that differ only in those fields print
        // the same. Null strings and dates appear as the text null, and likedTime is printed by
        // Date.toString in the default time zone.
        return "LikedVO [likeID=" + likeID + ", likedUserID=" + likedUserID + ", likedUserLoginName=" + likedUserLoginName
                + ", likedUserFacePath=" + likedUserFacePath + ", likedUserIdentity=" + likedUserIdentity + ", likedUserSchool="
                + likedUserSchool + ", likedUserStudio=" + likedUserStudio + ", likedUserLocation=" + likedUserLocation
                + ", followStatus=" + followStatus + ", likedTime=" + likedTime + ", likedDrawingID=" + likedDrawingID
                + ", likedDrawingSmallUrl=" + likedDrawingSmallUrl + ", likedDrawingLaregelUrl=" + likedDrawingLaregelUrl
                + ", isIndentification=" + isIndentification + ", isIntitution=" + isIntitution + ", likedID=" + likedID
                + ", drawingGroupID=" + drawingGroupID + ", drawingURL=" + drawingURL + ", toDrawingOriginal=" + toDrawingOriginal
                + ", intervalStr=" + intervalStr + ", userID=" + userID + ", userName=" + userName + ", userIdentify=" + userIdentify
                + ", userIsInstitution=" + userIsInstitution + ", userIsIdentification=" + userIsIdentification + "]";
    }
}

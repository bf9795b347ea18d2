/*
 * Holds one notification row: the acting user, the target drawing and its owner, a creation time
 * with a ready-made interval text, and comment text or voice data when the notification carries a
 * comment. The type field is a bare int that this class never checks or interprets. Several fields
 * are public and also have accessors, so code can write them directly or through the setters with
 * the same effect, since each setter only assigns.
 */
package cn.com.miberio.ui.entity;

import java.util.Date;

/**
 * Not Serializable and has no toString, equals or hashCode; two notifications with the same fields
 * are not equal.
 */
public class NotificationVO {
    /**
     * 类型
     */
    private int type;
    
    /**
     * 消息id
     */
    private long notificationID;
    /**
     * 用户id
     */
    public long userID;
    /**
     * 用户名称
     */
    public String userName;
    /**
     * 用户身份
     */
    public String userIdentity;
    
    /**
     * 用户头像
     */
    public String userFacePath;
    /**
     * 评论的作品是否原创
     */
    public String toDrawingOriginal;
    
    /**
     * 被评论的作品id
     */
    public long toDrawingID;
    
    /**
     * 被评论的作品url
     */
    public String toDrawingUrl;
    
    /**
     * 被评论的作品的拥有者
     */
    public long toDrawingOwnerID;
    
    /**
     * 创建时间
     */
    public Date createTime;
    
    /**
     * 创建时间和当前时间间隔
     */
    public String intervalTime;
    
    /**
     * 评论消息后文字内容
     */
    public String commentBody;
    /**
     * 评论的语音路径
     */
    private String commentSoundPath;
    /**
     * 评论语音的时间
     */
    private int commentSoundTime;
    /**
     * 是否为机构用户
     */
    private int isIntitution;
    /**
     * 是否为认证用户
     */
    private int isIndentification;
    
    /**
     * 本条评论是否为回复
     */
    private int isReplay;
	public String getCommentBody() {
		return commentBody;
	}
	public String getCommentSoundPath() {
		return commentSoundPath;
	}
	/**
	 * The voice length as a plain int; an unset object reports 0, the same as an explicit zero.
	 */
	public int getCommentSoundTime() {
		return commentSoundTime;
	}
	/**
	 * Returns the Date object itself, which callers can also reach through the public field;
	 * changing it alters this notification's createTime.
	 */
	public Date getCreateTime() {
		return createTime;
	}
	/**
	 * Held as given and never derived from createTime here, so it shows whatever was computed when
	 * it was set.
	 */
	public String getIntervalTime() {
		return intervalTime;
	}
	public int getIsIndentification() {
		return isIndentification;
	}
	public int getIsIntitution() {
		return isIntitution;
	}
	/**
	 * int flags, unlike the String-typed flags in MyComment; no range check is made.
	 */
	public int getIsReplay() {
		return isReplay;
	}
	public long getNotificationID() {
		return notificationID;
	}
	public long getToDrawingID() {
		return toDrawingID;
	}
	public String getToDrawingOriginal() {
		return toDrawingOriginal;
	}
	public long getToDrawingOwnerID() {
		return toDrawingOwnerID;
	}
	public String getToDrawingUrl() {
		return toDrawingUrl;
	}
	/**
	 * Returned unchanged; setType has no check, so any int reaches callers, including 0 from an
	 * unset object.
	 */
	public int getType() {
		return type;
	}
	public String getUserFacePath() {
		return userFacePath;
	}
	public long getUserID() {
		return userID;
	}
	public String getUserIdentity() {
		return userIdentity;
	}
	public String getUserName() {
		return userName;
	}
	public void setCommentBody(String commentBody) {
		this.commentBody = commentBody;
	}
	public void setCommentSoundPath(String commentSoundPath) {
		this.commentSoundPath = commentSoundPath;
	}
	public void setCommentSoundTime(int commentSoundTime) {
		this.commentSoundTime = commentSoundTime;
	}
	public void setCreateTime(Date createTime) {
		this.createTime = createTime;
	}
	public void setIntervalTime(String intervalTime) {
		this.intervalTime = intervalTime;
	}
	public void setIsIndentification(int isIndentification) {
		this.isIndentification = isIndentification;
	}
	public void setIsIntitution(int isIntitution) {
		this.isIntitution = isIntitution;
	}
	public void setIsReplay(int isReplay) {
		this.isReplay = isReplay;
	}
	public void setNotificationID(long notificationID) {
		this.notificationID = notificationID;
	}
	public void setToDrawingID(long toDrawingID) {
		this.toDrawingID = toDrawingID;
	}
	public void setToDrawingOriginal(String toDrawingOriginal) {
		this.toDrawingOriginal = toDrawingOriginal;
	}
	public void setToDrawingOwnerID(long toDrawingOwnerID) {
		this.toDrawingOwnerID = toDrawingOwnerID;
	}
	public void setToDrawingUrl(String toDrawingUrl) {
		this.toDrawingUrl = toDrawingUrl;
	}
	public void setType(int type) {
		this.type = type;
	}
	public void setUserFacePath(String userFacePath) {
		this.userFacePath = userFacePath;
	}
	public void setUserID(long userID) {
		this.userID = userID;
	}
	public void setUserIdentity(String userIdentity) {
		this.userIdentity = userIdentity;
	}
	public void setUserName(String userName) {
		this.userName = userName;
	}
}

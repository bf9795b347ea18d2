/*
 * Holds one comment record with its target user, the commented drawing, an optional voice path and
 * length, and a ready-made interval string. Each accessor only stores or returns a field.
 */
package cn.com.miberio.ui.entity;

import java.util.Date;

/**
 * Not Serializable and has no toString, equals or hashCode, so printing shows only the class name
 * and hash, and two instances with equal fields are not equal.
 */
public class MyComment {

	//我的评论Id
	private int commentID;
	
	//是否是回复评论
	private int isReplay;
	
	//我的评论内容
	private String content;
	
	//评论时间
	private Date commentedTime;
	
	//被评论者的id
	private int toUserID;
	
	//被评论者用户名称
	private String toUserName;
	
	//被评论者用户标识
	private String toUserIdentify;
	
	//被评论作品图片所属者Id
	private int drawingOwnerID;
	
	//被评论者是否认证用户
	private String toUserIsIdentification;
	
	//被评论者是否机构认证用户
	private String toUserIsInstitution;
	
	//作品图片路径
	private String drawingURL;
	
	//被评论作品组id
	private int drawingGroupID;
	
	//间隔时间字串
	private String intervalStr;
	
	//用户评论的语音路径
	private String commentedSoundPath;
	
	//用户评论的语音 时长
	private int commentedSoundTime;
	
	//评论的那副作品是否是原创
	private String toDrawingOriginal;

	/**
	 * Ids here are int, while LikedVO and NotificationVO use long; passing a long id to
	 * setCommentID needs an explicit cast, which drops any bits above the int range.
	 */
	public int getCommentID() {
		return commentID;
	}

	public String getCommentedSoundPath() {
		return commentedSoundPath;
	}

	public int getCommentedSoundTime() {
		return commentedSoundTime;
	}

	/**
	 * Returns the stored Date reference, so mutating the result changes this object.
	 */
	public Date getCommentedTime() {
		return commentedTime;
	}

	public String getContent() {
		return content;
	}

	public int getDrawingGroupID() {
		return drawingGroupID;
	}

	public int getDrawingOwnerID() {
		return drawingOwnerID;
	}

	public String getDrawingURL() {
		return drawingURL;
	}

	public String getIntervalStr() {
		return intervalStr;
	}

	public int getIsReplay() {
		return isReplay;
	}

	public String getToDrawingOriginal() {
		return toDrawingOriginal;
	}

	public int getToUserID() {
		return toUserID;
	}

	public String getToUserIdentify() {
		return toUserIdentify;
	}

	/**
	 * The identification and institution flags are Strings here, so callers must compare them as
	 * text with equals, not as numbers.
	 */
	public String getToUserIsIdentification() {
		return toUserIsIdentification;
	}

	public String getToUserIsInstitution() {
		return toUserIsInstitution;
	}

	public String getToUserName() {
		return toUserName;
	}

	public void setCommentID(int commentID) {
		this.commentID = commentID;
	}

	public void setCommentedSoundPath(String commentedSoundPath) {
		this.commentedSoundPath = commentedSoundPath;
	}

	/**
	 * The voice length is stored as given, including 0 or negative values, with no check.
	 */
	public void setCommentedSoundTime(int commentedSoundTime) {
		this.commentedSoundTime = commentedSoundTime;
	}

	public void setCommentedTime(Date commentedTime) {
		this.commentedTime = commentedTime;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public void setDrawingGroupID(int drawingGroupID) {
		this.drawingGroupID = drawingGroupID;
	}

	public void setDrawingOwnerID(int drawingOwnerID) {
		this.drawingOwnerID = drawingOwnerID;
	}

	public void setDrawingURL(String drawingURL) {
		this.drawingURL = drawingURL;
	}

	public void setIntervalStr(String intervalStr) {
		this.intervalStr = intervalStr;
	}

	public void setIsReplay(int isReplay) {
		this.isReplay = isReplay;
	}

	public void setToDrawingOriginal(String toDrawingOriginal) {
		this.toDrawingOriginal = toDrawingOriginal;
	}

	public void setToUserID(int toUserID) {
		this.toUserID = toUserID;
	}

	public void setToUserIdentify(String toUserIdentify) {
		this.toUserIdentify = toUserIdentify;
	}

	public void setToUserIsIdentification(String toUserIsIdentification) {
		this.toUserIsIdentification = toUserIsIdentification;
	}

	public void setToUserIsInstitution(String toUserIsInstitution) {
		this.toUserIsInstitution = toUserIsInstitution;
	}

	public void setToUserName(String toUserName) {
		this.toUserName = toUserName;
	}

	
	
	
}

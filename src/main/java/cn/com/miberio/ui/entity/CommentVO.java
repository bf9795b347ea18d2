/*
 * Carries one comment's data as a mutable bean: its text, sound clip path and length, the drawing
 * it belongs to with that drawing's image URLs and owner, the author and the addressed user. Each
 * method only reads or writes a single field, so any consistency between fields, such as toUserID
 * matching toUserName, is up to the code that fills the object.
 */
package cn.com.miberio.ui.entity;

import java.io.Serializable;
import java.util.Date;

public class CommentVO implements Serializable {

	/**
	 * Fixed identifier for Java serialization; changing it makes data serialized with the old
	 * value fail to deserialize with an InvalidClassException.
	 */
	private static final long serialVersionUID = -1847377412132067542L;

	private String commentBody;
	private long commentDrawingID;
	private String commentDrawingLargeUrl;
	private long commentDrawingOwnerID;
	private String commentDrawingSmallUrl;
	private String commentFacePath;
	private long commentID;
	private String commentIdentify;
	/**
	 * These two booleans use JavaBean naming through isPlay()/setPlay() and
	 * isUpload()/setUpload(), so tools that derive property names from accessors see properties
	 * named play and upload, not isPlay and isUpload.
	 */
	private boolean isPlay;
	private boolean isUpload;
	/**
	 * Held as an int rather than a boolean; this class neither sets nor checks which values it may
	 * hold.
	 */
	private int isReplay;
	private String commentSoundPath;
	/**
	 * A plain int whose unit this class does not fix.
	 */
	private int commentSoundTime;
	private Date commentTime;
	private long commentUserID;
	private String commentUserName;
	/**
	 * Like isReplay, these are int fields whose accessors keep the is prefix, giving bean
	 * properties named isIndentification and isIntitution.
	 */
	private int isIndentification;
	private int isIntitution;
	private long toUserID;
	private String toUserName;
	public String getCommentBody() {
		return commentBody;
	}
	public long getCommentDrawingID() {
		return commentDrawingID;
	}
	public String getCommentDrawingLargeUrl() {
		return commentDrawingLargeUrl;
	}
	public long getCommentDrawingOwnerID() {
		return commentDrawingOwnerID;
	}
	public String getCommentDrawingSmallUrl() {
		return commentDrawingSmallUrl;
	}
	public String getCommentFacePath() {
		return commentFacePath;
	}
	public long getCommentID() {
		return commentID;
	}
	public String getCommentIdentify() {
		return commentIdentify;
	}
	public String getCommentSoundPath() {
		return commentSoundPath;
	}
	public int getCommentSoundTime() {
		return commentSoundTime;
	}
	/**
	 * Returns the stored Date object itself, so a caller that mutates it also changes this
	 * comment's time.
	 */
	public Date getCommentTime() {
		return commentTime;
	}
	public long getCommentUserID() {
		return commentUserID;
	}
	public String getCommentUserName() {
		return commentUserName;
	}
	public int getIsIndentification() {
		return isIndentification;
	}
	public int getIsIntitution() {
		return isIntitution;
	}
	public int getIsReplay() {
		return isReplay;
	}
	public long getToUserID() {
		return toUserID;
	}
	public String getToUserName() {
		return toUserName;
	}
	public boolean isPlay() {
		return isPlay;
	}
	public boolean isUpload() {
		return isUpload;
	}
	public void setCommentBody(String commentBody) {
		this.commentBody = commentBody;
	}
	public void setCommentDrawingID(long commentDrawingID) {
		this.commentDrawingID = commentDrawingID;
	}
	public void setCommentDrawingLargeUrl(String commentDrawingLargeUrl) {
		this.commentDrawingLargeUrl = commentDrawingLargeUrl;
	}
	public void setCommentDrawingOwnerID(long commentDrawingOwnerID) {
		this.commentDrawingOwnerID = commentDrawingOwnerID;
	}
	public void setCommentDrawingSmallUrl(String commentDrawingSmallUrl) {
		this.commentDrawingSmallUrl = commentDrawingSmallUrl;
	}
	public void setCommentFacePath(String commentFacePath) {
		this.commentFacePath = commentFacePath;
	}
	public void setCommentID(long commentID) {
		this.commentID = commentID;
	}
	public void setCommentIdentify(String commentIdentify) {
		this.commentIdentify = commentIdentify;
	}
	public void setCommentSoundPath(String commentSoundPath) {
		this.commentSoundPath = commentSoundPath;
	}
	public void setCommentSoundTime(int commentSoundTime) {
		this.commentSoundTime = commentSoundTime;
	}
	public void setCommentTime(Date commentTime) {
		this.commentTime = commentTime;
	}
	public void setCommentUserID(long commentUserID) {
		this.commentUserID = commentUserID;
	}
	public void setCommentUserName(String commentUserName) {
		this.commentUserName = commentUserName;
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
	public void setPlay(boolean isPlay) {
		this.isPlay = isPlay;
	}
	public void setToUserID(long toUserID) {
		this.toUserID = toUserID;
	}
	public void setToUserName(String toUserName) {
		this.toUserName = toUserName;
	}
	public void setUpload(boolean isUpload) {
		this.isUpload = isUpload;
	}
	
}

/*
 * Describes one score entry for a drawing: who scored it, whose drawing it is, its image url, four
 * separate score values and a modification time. Every accessor is a plain read or write with no
 * checks, and ResultMap carries a list of these through scoreList.
 */
package cn.com.miberio.ui.entity;

import java.io.Serializable;
import java.util.Date;

public class ScoreVO implements Serializable{

	/**
	 * Fixed serialization id; changing it makes previously serialized instances fail to
	 * deserialize.
	 */
	private static final long serialVersionUID = -1847377784256067542L;

	/**
	 * The four score fields are Strings, not numbers, so any arithmetic or comparison needs
	 * parsing by the caller, and a null or empty value passes through unchanged.
	 */
	private String authorityScore ; //权威

	private String drawingGroupId ; //图组id
	
    private String drawingId ; //作品id
    
    private String drawingOwnerId ; //作者
    
    private String drawingUrl ;   //作品url
    private String gender ;   //性别
    
    /**
     * A mutable Date stored by reference: the setter keeps the caller's object and the getter
     * hands it back, so changing it outside alters this entry.
     */
    private Date  gmtModify  ; //修改时间
	private String id ;   //评分id
	
	private String identity ;   //身份类型
	
	private String impressionScore ; //印象
	/**
	 * scorerId, scorerNickName and scorerPortraitUrl describe the scorer, kept apart from
	 * drawingOwnerId, which names the drawing's author.
	 */
	private String scorerId ;
	private String scorerNickName ;
	
	private String scorerPortraitUrl ;
	
	private String specialScore ; //判断力
	private String starScore ; //推荐
	public String getAuthorityScore() {
		return authorityScore;
	}
	public String getDrawingGroupId() {
		return drawingGroupId;
	}
	public String getDrawingId() {
		return drawingId;
	}
	public String getDrawingOwnerId() {
		return drawingOwnerId;
	}
	public String getDrawingUrl() {
		return drawingUrl;
	}
	public String getGender() {
		return gender;
	}
	public Date getGmtModify() {
		return gmtModify;
	}
	public String getId() {
		return id;
	}
	public String getIdentity() {
		return identity;
	}
	public String getImpressionScore() {
		return impressionScore;
	}
	public String getScorerId() {
		return scorerId;
	}
	public String getScorerNickName() {
		return scorerNickName;
	}
	public String getScorerPortraitUrl() {
		return scorerPortraitUrl;
	}
	public String getSpecialScore() {
		return specialScore;
	}
	public String getStarScore() {
		return starScore;
	}
	public void setAuthorityScore(String authorityScore) {
		this.authorityScore = authorityScore;
	}
	public void setDrawingGroupId(String drawingGroupId) {
		this.drawingGroupId = drawingGroupId;
	}
	public void setDrawingId(String drawingId) {
		this.drawingId = drawingId;
	}
	public void setDrawingOwnerId(String drawingOwnerId) {
		this.drawingOwnerId = drawingOwnerId;
	}
	public void setDrawingUrl(String drawingUrl) {
		this.drawingUrl = drawingUrl;
	}
	public void setGender(String gender) {
		this.gender = gender;
	}
	public void setGmtModify(Date gmtModify) {
		this.gmtModify = gmtModify;
	}
	public void setId(String id) {
		this.id = id;
	}
	public void setIdentity(String identity) {
		this.identity = identity;
	}
	public void setImpressionScore(String impressionScore) {
		this.impressionScore = impressionScore;
	}
	public void setScorerId(String scorerId) {
		this.scorerId = scorerId;
	}
	public void setScorerNickName(String scorerNickName) {
		this.scorerNickName = scorerNickName;
	}
	public void setScorerPortraitUrl(String scorerPortraitUrl) {
		this.scorerPortraitUrl = scorerPortraitUrl;
	}
	public void setSpecialScore(String specialScore) {
		this.specialScore = specialScore;
	}
	public void setStarScore(String starScore) {
		this.starScore = starScore;
	}
	

}

/*
 * Holds one like as its numeric liked ID, the liked user's numeric ID and login name; unlike
 * SellerOrderVO it is not Serializable.
 */
package cn.com.miberio.ui.entity;

public class ShortLikeVO {
	private long likedID;
	private String likedLoginName;
	private long likedUserID;
	public long getLikedID() {
		return likedID;
	}
	public String getLikedLoginName() {
		return likedLoginName;
	}
	public long getLikedUserID() {
		return likedUserID;
	}
	public void setLikedID(long likedID) {
		this.likedID = likedID;
	}
	public void setLikedLoginName(String likedLoginName) {
		this.likedLoginName = likedLoginName;
	}
	public void setLikedUserID(long likedUserID) {
		this.likedUserID = likedUserID;
	}
	
	
}

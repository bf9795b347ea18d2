/*
 * Holds paths to four sizes of one image, original, large, mid and small, as independent Strings
 * with plain getters and setters; nothing requires them to be set together, and unset paths read
 * as null.
 */
package cn.com.miberio.ui.entity;

/**
 * 用户头像
 * 
 */
public class UserPortrait {

	private String largePath;
	
	private String midPath;
	
	private String originalPath;
	
	private String smallPath;

	public String getLargePath() {
		return largePath;
	}

	public String getMidPath() {
		return midPath;
	}

	public String getOriginalPath() {
		return originalPath;
	}

	public String getSmallPath() {
		return smallPath;
	}

	public void setLargePath(String largePath) {
		this.largePath = largePath;
	}

	public void setMidPath(String midPath) {
		this.midPath = midPath;
	}

	public void setOriginalPath(String originalPath) {
		this.originalPath = originalPath;
	}

	public void setSmallPath(String smallPath) {
		this.smallPath = smallPath;
	}
}

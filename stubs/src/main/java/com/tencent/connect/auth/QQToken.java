// Stand-in for the Tencent QQ open SDK (com.tencent.connect): the signed-in user's token and open id.
package com.tencent.connect.auth;

public class QQToken {

	private String accessToken;
	private String openId;

	public QQToken(String appId) {
	}

	public void setAccessToken(String accessToken, String expiresIn) {
		this.accessToken = accessToken;
	}

	public String getAccessToken() {
		return accessToken;
	}

	public void setOpenId(String openId) {
		this.openId = openId;
	}

	public String getOpenId() {
		return openId;
	}
}

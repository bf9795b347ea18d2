/*
 * Serializable user profile holding an open id, a nickname, a city and a head-image address,
 * exposed only through getters.
 */
package cn.com.miberio.ui.entity;

import java.io.Serializable;

/**
 * 微信用户信息（sns/userinfo返回）
 */
public class WXUser implements Serializable {
	private static final long serialVersionUID = 1L;
	private String openid;
	private String nickname;
	private String city;
	private String headimgurl;

	public String getOpenid() {
		return openid;
	}

	public String getNickname() {
		return nickname;
	}

	public String getCity() {
		return city;
	}

	public String getHeadimgurl() {
		return headimgurl;
	}
}

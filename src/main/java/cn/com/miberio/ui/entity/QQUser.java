/*
 * Four read-only string fields of a user profile, exposed through getters; nothing in the class
 * sets them.
 */
package cn.com.miberio.ui.entity;

/**
 * QQ用户信息（get_user_info返回）
 */
public class QQUser {
	private String nickname;
	private String gender;
	private String city;
	private String figureurl_qq_2;

	public String getNickname() {
		return nickname;
	}

	public String getGender() {
		return gender;
	}

	public String getCity() {
		return city;
	}

	public String getFigureurl_qq_2() {
		return figureurl_qq_2;
	}
}

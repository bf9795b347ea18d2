/*
 * User profile with public string fields; parse builds one from a JSON string through the shared
 * ParserManager instance.
 */
package cn.com.miberio.ui.entity;

import cn.com.miberio.json.ParserManager;

/**
 * 新浪微博用户信息（users/show返回）
 */
public class WBUser {
	public String id;
	public String screen_name;
	public String avatar_large;
	public String location;
	// "m"男 "f"女
	public String gender;

	public static WBUser parse(String json) {
		return ParserManager.getInstance().jsonToObject(json, WBUser.class);
	}
}

/*
 * Holds the WeChat, Weibo and QQ app identifiers and the login tokens as static fields shared
 * across the sharing code.
 */
package cn.com.miberio.ui.share;

import com.sina.weibo.sdk.auth.Oauth2AccessToken;
import com.tencent.connect.auth.QQToken;

public class ShareConstants {

	public static String APP_ID_WX="YOUR_WX_APP_ID";
	public static String APP_ID_WB="YOUR_WB_APP_ID";
	public static String APP_ID_QQ="YOUR_QQ_APP_ID";
	public static final String wxAppSecret="YOUR_WX_APP_SECRET";

	/**
	 * Built at class load from APP_ID_QQ's value at that moment, so reassigning APP_ID_QQ later
	 * does not change this token.
	 */
	public static QQToken sQQToken = new QQToken(APP_ID_QQ);
	/**
	 * Null until a Weibo login stores a token here.
	 */
	public static Oauth2AccessToken sWeiboToken = null;
}

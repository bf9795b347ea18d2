// Stand-in for the Sina Weibo SDK (com.sina.weibo.sdk): the app's Weibo authorization settings.
package com.sina.weibo.sdk.auth;

import android.content.Context;

public class WeiboAuth {

	public WeiboAuth(Context context, String appKey, String redirectUrl, String scope) {
	}
}

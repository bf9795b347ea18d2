// Stand-in for the Sina Weibo SDK (com.sina.weibo.sdk, served by no registry). Share through the Weibo
// app is not rebuilt and the app is absent: sendRequest records the request in lastShare and is refused,
// no answer comes back.
package com.sina.weibo.sdk.api.share;

import android.content.Context;
import android.content.Intent;

public class WeiboShareSDK {

	/** 最近一次 sendRequest 的请求 */
	public static SendMultiMessageToWeiboRequest lastShare;

	public static IWeiboShareAPI createWeiboAPI(Context context, String appKey) {
		return new IWeiboShareAPI() {
			@Override
			public boolean registerApp() {
				return true;
			}

			@Override
			public boolean sendRequest(SendMultiMessageToWeiboRequest request) {
				lastShare = request;
				return false;
			}

			@Override
			public boolean isWeiboAppInstalled() {
				return false;
			}

			@Override
			public boolean checkEnvironment(boolean showDialog) {
				return false;
			}

			@Override
			public boolean handleWeiboResponse(Intent intent, IWeiboHandler.Response response) {
				return false;
			}
		};
	}
}

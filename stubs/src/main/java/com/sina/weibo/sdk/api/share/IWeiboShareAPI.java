// Stand-in for the Sina Weibo SDK (com.sina.weibo.sdk): share through the Weibo app (made by WeiboShareSDK).
package com.sina.weibo.sdk.api.share;

import android.content.Intent;

public interface IWeiboShareAPI {

	boolean registerApp();

	boolean sendRequest(SendMultiMessageToWeiboRequest request);

	boolean isWeiboAppInstalled();

	boolean checkEnvironment(boolean showDialog);

	boolean handleWeiboResponse(Intent intent, IWeiboHandler.Response response);
}

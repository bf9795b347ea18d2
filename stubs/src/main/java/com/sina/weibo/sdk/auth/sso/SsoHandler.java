// Stand-in for the Sina Weibo SDK (com.sina.weibo.sdk, served by no registry). Weibo sign-in is not
// rebuilt and the Weibo app is absent: authorize answers onWeiboException (not installed) on the main
// thread, unless a test sets answer (a Bundle with "uid", "access_token", "expires_in"), which is then
// handed to onComplete.
package com.sina.weibo.sdk.auth.sso;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.sina.weibo.sdk.auth.WeiboAuth;
import com.sina.weibo.sdk.auth.WeiboAuthListener;
import com.sina.weibo.sdk.exception.WeiboException;

public class SsoHandler {

	/** 授权成功时交回的值; null 时答微博客户端未安装 */
	public static Bundle answer;

	public SsoHandler(Activity activity, WeiboAuth weiboAuth) {
	}

	public void authorize(final WeiboAuthListener listener) {
		final Bundle values = answer == null ? null : new Bundle(answer);
		new Handler(Looper.getMainLooper()).post(() -> {
			if (values != null) {
				listener.onComplete(values);
			} else {
				listener.onWeiboException(new WeiboException("微博客户端未安装"));
			}
		});
	}

	// 答复不经 Activity 结果传递, 这里无事可做
	public void authorizeCallBack(int requestCode, int resultCode, Intent data) {
	}
}

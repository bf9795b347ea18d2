// Stand-in for the Tencent QQ open SDK (com.tencent.tauth, served by no registry). QQ sign-in and share
// are not rebuilt: login answers at once with the local fake account below (tests may change it, or set
// cancelLogin), share calls record the Bundle in lastShare and answer complete. The QQ app is absent, so
// isSupportSSOLogin is false. Answers come on the main thread.
package com.tencent.tauth;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import org.json.JSONObject;

import java.util.Map;

public class Tencent {

	/** 本机假账号: login 答 openid/access_token, com.tencent.connect.UserInfo 答其余资料 */
	public static String openId = "LOCALQQOPENID0001";
	public static String accessToken = "LOCALQQTOKEN0001";
	public static String nickname = "QQ用户";
	public static String gender = "男";
	public static String city = "";
	public static String figureUrl = "";
	/** 为 true 时 login 答取消 (用户关掉了授权页) */
	public static boolean cancelLogin;
	/** 最近一次 shareToQQ / shareToQzone 交来的参数 */
	public static Bundle lastShare;

	private static final long EXPIRES_IN = 7776000;
	/** 会话到期时刻, 0 为未登录 */
	private long expiresAt;

	public static Tencent createInstance(String appId, Context context) {
		return new Tencent();
	}

	public boolean isSessionValid() {
		return System.currentTimeMillis() < expiresAt;
	}

	public int login(Activity activity, String scope, final IUiListener listener) {
		post(() -> {
			if (cancelLogin) {
				listener.onCancel();
				return;
			}
			expiresAt = System.currentTimeMillis() + EXPIRES_IN * 1000;
			listener.onComplete(new JSONObject(Map.of("openid", openId, "access_token", accessToken,
					"expires_in", String.valueOf(EXPIRES_IN))));
		});
		return 0;
	}

	public void logout(Context context) {
		expiresAt = 0;
	}

	public boolean isSupportSSOLogin(Activity activity) {
		return false;
	}

	public void shareToQQ(Activity activity, Bundle params, IUiListener listener) {
		share(params, listener);
	}

	public void shareToQzone(Activity activity, Bundle params, IUiListener listener) {
		share(params, listener);
	}

	// 答复不经 Activity 结果传递, 这里无事可做
	public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
		return false;
	}

	private static void share(Bundle params, IUiListener listener) {
		lastShare = params;
		post(() -> listener.onComplete(new JSONObject()));
	}

	static void post(Runnable r) {
		new Handler(Looper.getMainLooper()).post(r);
	}
}

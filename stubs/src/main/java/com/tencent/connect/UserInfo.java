// Stand-in for the Tencent QQ open SDK (com.tencent.connect, served by no registry): answers the profile
// of the local fake account in com.tencent.tauth.Tencent, as JSON, on the main thread; an error when the
// token has no access token (not signed in).
package com.tencent.connect;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.tencent.connect.auth.QQToken;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;

import org.json.JSONObject;

import java.util.Map;

public class UserInfo {

	private final QQToken token;

	public UserInfo(Context context, QQToken token) {
		this.token = token;
	}

	public void getUserInfo(final IUiListener listener) {
		final boolean signedIn = !TextUtils.isEmpty(token.getAccessToken());
		new Handler(Looper.getMainLooper()).post(() -> {
			if (!signedIn) {
				listener.onError(new UiError(100030, "未登录"));
				return;
			}
			listener.onComplete(new JSONObject(Map.of("ret", 0, "nickname", Tencent.nickname, "gender", Tencent.gender,
					"city", Tencent.city, "figureurl_qq_2", Tencent.figureUrl)));
		});
	}
}

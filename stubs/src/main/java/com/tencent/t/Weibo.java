// Stand-in for Tencent Weibo in the QQ open SDK (com.tencent.t, served by no registry; the service is
// closed): records the post in lastShare ({content, picture path}) and answers complete on the main thread.
package com.tencent.t;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.tencent.connect.auth.QQToken;
import com.tencent.tauth.IUiListener;

import org.json.JSONObject;

public class Weibo {

	/** 最近一次发出的 {内容, 图片路径} */
	public static String[] lastShare;

	public Weibo(Context context, QQToken token) {
	}

	public void sendPicText(String content, String picPath, final IUiListener listener) {
		lastShare = new String[] { content, picPath };
		new Handler(Looper.getMainLooper()).post(() -> listener.onComplete(new JSONObject()));
	}
}

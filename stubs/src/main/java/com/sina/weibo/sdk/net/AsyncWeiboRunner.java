// Stand-in for the Sina Weibo SDK (com.sina.weibo.sdk, served by no registry): sends the API request as
// real HTTP through the xUtils stand-in (GET: query parameters; POST: body, a Bitmap as a JPEG file part)
// and answers the body, or the error, on the main thread.
package com.sina.weibo.sdk.net;

import android.graphics.Bitmap;

import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest.HttpMethod;
import com.sina.weibo.sdk.exception.WeiboException;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.Map;

public class AsyncWeiboRunner {

	public static void requestAsync(String url, WeiboParameters params, String httpMethod, final RequestListener listener) {
		boolean post = "POST".equals(httpMethod);
		RequestParams request = new RequestParams();
		try {
			for (Map.Entry<String, Object> e : params.params.entrySet()) {
				if (e.getValue() instanceof Bitmap) {
					File pic = File.createTempFile("weibo", ".jpg");
					try (OutputStream out = new FileOutputStream(pic)) {
						((Bitmap) e.getValue()).compress(Bitmap.CompressFormat.JPEG, 90, out);
					}
					request.addBodyParameter(e.getKey(), pic);
				} else if (post) {
					request.addBodyParameter(e.getKey(), (String) e.getValue());
				} else {
					request.addQueryStringParameter(e.getKey(), (String) e.getValue());
				}
			}
		} catch (IOException e) {
			listener.onWeiboException(new WeiboException(e.getMessage()));
			return;
		}
		new HttpUtils().send(post ? HttpMethod.POST : HttpMethod.GET, url, request, new RequestCallBack<String>() {
			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				listener.onComplete(responseInfo.result);
			}

			@Override
			public void onFailure(HttpException error, String msg) {
				listener.onWeiboException(new WeiboException(msg));
			}
		});
	}
}

// Stand-in for afinal (net.tsz.afinal, served by no registry): real HTTP GET, done through the xUtils
// stand-in (com.lidroid.xutils.HttpUtils); errorNo is the HTTP status, 0 on an IO error.
package net.tsz.afinal;

import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest.HttpMethod;

import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

public class FinalHttp {

	public void get(String url, AjaxParams params, final AjaxCallBack<String> callBack) {
		String query = params == null ? "" : params.getParamString();
		if (!query.isEmpty()) {
			url += (url.indexOf('?') < 0 ? "?" : "&") + query;
		}
		new HttpUtils().send(HttpMethod.GET, url, new RequestCallBack<String>() {
			@Override
			public void onLoading(long total, long current, boolean isUploading) {
				callBack.onLoading(total, current);
			}

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				callBack.onSuccess(responseInfo.result);
			}

			@Override
			public void onFailure(HttpException error, String msg) {
				callBack.onFailure(error, error.getExceptionCode(), msg);
			}
		});
	}
}

// Stand-in for xUtils 2 (com.lidroid.xutils, served by no registry): the HTTP client. GET sends the
// query parameters; POST sends them in the URL and the body parameters in the body (form-encoded, or
// multipart when a file is present). The work is done by HttpHandler on POOL.
package com.lidroid.xutils;

import com.lidroid.xutils.http.HttpHandler;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest.HttpMethod;

import java.io.File;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class HttpUtils {

	/** 后台线程池 (守护线程), 请求和图片解码共用 */
	static final ExecutorService POOL = Executors.newCachedThreadPool(r -> {
		Thread t = new Thread(r, "xutils");
		t.setDaemon(true);
		return t;
	});

	/** 连接和读取超时, 毫秒 */
	private int timeout = 15000;
	/** 失败后重试次数 */
	private int retryCount;
	/** 响应缓存大小; 本替身不缓存响应, 等同 0 */
	private int httpCacheSize;

	public HttpUtils configTimeout(int timeout) {
		this.timeout = timeout;
		return this;
	}

	public HttpUtils configRequestRetryCount(int count) {
		this.retryCount = count;
		return this;
	}

	public HttpUtils configHttpCacheSize(int size) {
		this.httpCacheSize = size;
		return this;
	}

	public <T> HttpHandler<T> send(HttpMethod method, String url, RequestCallBack<T> callBack) {
		return send(method, url, null, callBack);
	}

	public <T> HttpHandler<T> send(HttpMethod method, String url, RequestParams params, RequestCallBack<T> callBack) {
		return start(new HttpHandler<T>(method.name(), url, params, null, false, false, timeout, retryCount, callBack));
	}

	/** 下载到 target; autoResume 时从已有长度续传, autoRename 时按服务器给的文件名改名 */
	public HttpHandler<File> download(String url, String target, boolean autoResume, boolean autoRename,
			RequestCallBack<File> callBack) {
		return start(new HttpHandler<File>("GET", url, null, new File(target), autoResume, autoRename, timeout,
				retryCount, callBack));
	}

	private <T> HttpHandler<T> start(HttpHandler<T> handler) {
		POOL.execute(handler);
		return handler;
	}
}

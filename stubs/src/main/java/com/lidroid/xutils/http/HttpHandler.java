// Stand-in for xUtils 2 (com.lidroid.xutils): one request or download, run with HttpURLConnection on a
// background thread; every callback is posted to the main thread (onStart first, then onLoading,
// then onSuccess or onFailure; cancel() gives onCancelled once and nothing after it).
package com.lidroid.xutils.http;

import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.callback.RequestCallBack;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.ConnectException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.List;
import java.util.Map;

public class HttpHandler<T> implements Runnable {

	private final String method;
	private final String url;
	private final RequestParams params;
	/** 下载目标文件, 普通请求为 null */
	private final File target;
	private final boolean autoResume;
	private final boolean autoRename;
	private final int timeout;
	private final int retryCount;
	private final RequestCallBack<T> callBack;
	private final Handler main = new Handler(Looper.getMainLooper());
	private volatile boolean cancelled;
	private boolean done;

	public HttpHandler(String method, String url, RequestParams params, File target, boolean autoResume,
			boolean autoRename, int timeout, int retryCount, RequestCallBack<T> callBack) {
		this.method = method;
		this.url = url;
		this.params = params == null ? new RequestParams() : params;
		this.target = target;
		this.autoResume = autoResume;
		this.autoRename = autoRename;
		this.timeout = timeout;
		this.retryCount = retryCount;
		this.callBack = callBack;
		post(() -> callBack.onStart());
	}

	/** 取消: 停止读取, 只回调一次 onCancelled */
	public synchronized void cancel() {
		if (cancelled || done) {
			return;
		}
		cancelled = true;
		main.post(() -> callBack.onCancelled());
	}

	private synchronized boolean finish() {
		done = !cancelled;
		return done;
	}

	private void post(Runnable r) {
		main.post(() -> {
			if (!cancelled) {
				r.run();
			}
		});
	}

	@Override
	public void run() {
		for (int i = 0;; i++) {
			try {
				T result = execute();
				if (finish()) {
					// The ResponseInfo here carries only the result, while the one xUtils 2 hands
					// to onSuccess also holds the status code, reason phrase and response headers.
					main.post(() -> callBack.onSuccess(new ResponseInfo<T>(result)));
				}
				return;
			} catch (HttpException e) {
				fail(e);
				return;
			} catch (IOException e) {
				// 只重试未连上的请求, 或 GET
				if (!cancelled && i < retryCount && ("GET".equals(method) || e instanceof ConnectException)) {
					continue;
				}
				fail(new HttpException(0, e.getMessage() != null ? e.getMessage() : e.toString()));
				return;
			}
		}
	}

	private void fail(HttpException e) {
		if (finish()) {
			main.post(() -> callBack.onFailure(e, e.getMessage()));
		}
	}

	@SuppressWarnings("unchecked")
	private T execute() throws IOException, HttpException {
		String u = url;
		if (!params.queryParams.isEmpty()) {
			u += (url.indexOf('?') < 0 ? "?" : "&") + encode(params.queryParams);
		}
		HttpURLConnection c = (HttpURLConnection) new URL(u).openConnection();
		c.setConnectTimeout(timeout);
		c.setReadTimeout(timeout);
		c.setRequestMethod(method);
		for (String[] h : params.headers) {
			c.addRequestProperty(h[0], h[1]);
		}
		long start = target != null && autoResume && target.exists() ? target.length() : 0;
		if (start > 0) {
			c.setRequestProperty("Range", "bytes=" + start + "-");
		}
		if ("POST".equals(method)) {
			writeBody(c);
		}
		int code = c.getResponseCode();
		if (code >= 300) {
			throw new HttpException(code, c.getResponseMessage());
		}
		if (code != 206) {
			start = 0;
		}
		long total = c.getContentLengthLong();
		if (total >= 0) {
			total += start;
		}
		OutputStream out = target != null ? new FileOutputStream(target, start > 0) : new ByteArrayOutputStream();
		try (InputStream in = c.getInputStream()) {
			byte[] buf = new byte[8192];
			long current = start;
			long last = 0;
			for (int n; (n = in.read(buf)) != -1;) {
				if (cancelled) {
					return null;
				}
				out.write(buf, 0, n);
				current += n;
				// 进度最多每秒报一次, 结束时再报一次
				if (SystemClock.uptimeMillis() - last >= 1000) {
					last = SystemClock.uptimeMillis();
					loading(total, current);
				}
			}
			loading(total, current);
		} finally {
			out.close();
		}
		if (target == null) {
			return (T) ((ByteArrayOutputStream) out).toString(charset(c.getContentType()));
		}
		String name = param(c.getHeaderField("Content-Disposition"), "filename=");
		if (autoRename && name != null) {
			File renamed = new File(target.getParentFile(), new File(name).getName());
			if (target.renameTo(renamed)) {
				return (T) renamed;
			}
		}
		return (T) target;
	}

	private void loading(long total, long current) {
		// Only progress of the response being read is reported, with isUploading always false,
		// whereas xUtils 2 also reports progress of a request body being sent, with isUploading
		// true.
		post(() -> callBack.onLoading(total, current, false));
	}

	private void writeBody(HttpURLConnection c) throws IOException {
		c.setDoOutput(true);
		if (params.files.isEmpty()) {
			c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
			try (OutputStream out = c.getOutputStream()) {
				out.write(encode(params.bodyParams).getBytes(StandardCharsets.UTF_8));
			}
			return;
		}
		String b = "----xutils" + System.nanoTime();
		c.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + b);
		try (OutputStream out = c.getOutputStream()) {
			for (String[] p : params.bodyParams) {
				write(out, "--" + b + "\r\nContent-Disposition: form-data; name=\"" + p[0]
						+ "\"\r\nContent-Type: text/plain; charset=UTF-8\r\n\r\n" + p[1] + "\r\n");
			}
			for (Map.Entry<String, File> f : params.files.entrySet()) {
				write(out, "--" + b + "\r\nContent-Disposition: form-data; name=\"" + f.getKey() + "\"; filename=\""
						+ f.getValue().getName() + "\"\r\nContent-Type: application/octet-stream\r\n\r\n");
				Files.copy(f.getValue().toPath(), out);
				write(out, "\r\n");
			}
			write(out, "--" + b + "--\r\n");
		}
	}

	private static void write(OutputStream out, String s) throws IOException {
		out.write(s.getBytes(StandardCharsets.UTF_8));
	}

	private static String encode(List<String[]> list) {
		StringBuilder sb = new StringBuilder();
		for (String[] p : list) {
			if (sb.length() > 0) {
				sb.append('&');
			}
			sb.append(URLEncoder.encode(p[0], StandardCharsets.UTF_8)).append('=')
					.append(URLEncoder.encode(p[1], StandardCharsets.UTF_8));
		}
		return sb.toString();
	}

	private static String charset(String contentType) {
		String cs = param(contentType, "charset=");
		return cs == null ? "UTF-8" : cs;
	}

	/** 从形如 a/b; key=value 的头里取 value */
	private static String param(String header, String key) {
		int i = header == null ? -1 : header.toLowerCase().indexOf(key);
		return i < 0 ? null : header.substring(i + key.length()).split(";")[0].replace("\"", "").trim();
	}
}

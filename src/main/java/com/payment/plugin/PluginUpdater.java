/*
 * Checks a server for a newer version of the installed payment plugin and, if the user agrees,
 * downloads and installs it. checkVersion runs on a worker thread: it gathers device data, posts a
 * form over HTTPS, and sends message 1 to the handler when the reported version is newer, which
 * opens the confirm dialog. Confirming starts DownloadTask, which calls downloadFile. That method
 * sends message 2 to open a progress dialog, streams the APK while adding to downloadedSize, then
 * launches the installer. ProgressTask polls downloadedSize every 200 ms and sends message 3 to
 * close the dialog once it reaches totalSize.
 */
package com.payment.plugin;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.telephony.TelephonyManager;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;

import javax.net.ssl.HttpsURLConnection;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.conn.ClientConnectionManager;
import org.apache.http.conn.scheme.PlainSocketFactory;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.scheme.SchemeRegistry;
import org.apache.http.conn.ssl.SSLSocketFactory;
import org.apache.http.conn.ssl.X509HostnameVerifier;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.SingleClientConnManager;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.util.EntityUtils;
import org.json.JSONObject;

public class PluginUpdater {

	public final String serverUrl = "https://client.payment.example/MEPF_INF2/httppost/";

	/**
	 * Used for dialogs, toasts, the package lookup and the installer intent.
	 */
	public Context context = null;

	/**
	 * The installed plugin's versionName, or "0.0.0" when the lookup fails; set by
	 * collectDeviceInfo.
	 */
	public String clientVersion;

	public String serverVersion;

	/**
	 * Set from the server's URL field in checkVersion and read by DownloadTask, so it has a value
	 * only after a successful check.
	 */
	public String downloadUrl;

	public UrlEncodedFormEntity formEntity;

	public PackageInfo pluginInfo;

	public ProgressDialog progressDialog;

	public String imei;

	public String imsi;

	public String deviceModel;

	public String deviceBrand;

	public String phoneNumber;

	public String systemVersion;
	
	/**
	 * 显示更新对话框
	 */
	public final int msgShowUpdateDialog = 1;

	/**
	 * 显示进度条对话框
	 */
	public final int msgShowProgress = 2;

	/**
	 * 关闭进度条对话框
	 */
	public final int msgDismissProgress = 3;
	
	/**
	 * Sent when the server's ERRORCODE is not "000000"; the handler shows a network-error toast.
	 */
	public final int msgShowError = 4;

	/**
	 * The download's content length, used as the progress dialog's maximum; it is -1 when the
	 * server sends no length.
	 */
	public int totalSize = 0;

	/**
	 * Bytes written so far; the download thread updates it and ProgressTask's timer thread reads
	 * it.
	 */
	public int downloadedSize = 0;

	// 自定义线程,下载最新的客户端
	Runnable downloadTask = new DownloadTask(this);

	/**
	 * Created without a Looper argument, so it binds to the thread that constructs this updater,
	 * which must already have a Looper; dialogs are shown on that thread.
	 */
	Handler handler = new UpdateHandler(this);

	/**
	 * 构造函数
	 */
	public PluginUpdater(Context context) {
		this.context = context;
	}

	/**
	 * 检查最新版本信息
	 */
	public String checkVersion(Context context) {
		// Fills imsi, clientVersion and the other device fields first, because the form below
		// reads them.
		collectDeviceInfo(context);
		serverUrl.substring(serverUrl.lastIndexOf("/") + 1);
		SSLSocketFactory socketFactory = null;
		// HTTPS uses the default SSL factory with browser-compatible hostname checks; the same
		// verifier is also set as the process-wide default for HttpsURLConnection.
		X509HostnameVerifier hostnameVerifier = SSLSocketFactory.BROWSER_COMPATIBLE_HOSTNAME_VERIFIER;
		SchemeRegistry schemes = new SchemeRegistry();
		socketFactory = SSLSocketFactory.getSocketFactory();
		socketFactory.setHostnameVerifier(hostnameVerifier);
		schemes.register(new Scheme("https", socketFactory, 443));
		schemes.register(new Scheme("http", PlainSocketFactory.getSocketFactory(), 80));
		DefaultHttpClient client = new DefaultHttpClient();
		// A single-connection manager over the registry above; client only supplies default
		// parameters, and both clients are shut down in the finally block.
		ClientConnectionManager manager = new SingleClientConnManager(client.getParams(), schemes);
		DefaultHttpClient sslHttpClient = new DefaultHttpClient(manager,
				client.getParams());
		HttpsURLConnection.setDefaultHostnameVerifier(hostnameVerifier);
		SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMddhhmmss");
		// IMSI, CURRENTVERSION, SYSVERSION, PHONE (the device model) and PRODUCTNO (the line
		// number) come from collectDeviceInfo; the other fields are constants or empty.
		List<BasicNameValuePair> parms = new ArrayList<BasicNameValuePair>();
		parms.add(new BasicNameValuePair("method", "clientupdateAndApplist"));
		parms.add(new BasicNameValuePair("CHANNELID", "000000"));
		parms.add(new BasicNameValuePair("TYPE", "08"));
		parms.add(new BasicNameValuePair("IMSI", imsi));
		parms.add(new BasicNameValuePair("CURRENTVERSION", clientVersion));
		parms.add(new BasicNameValuePair("SYSTEM", "android"));
		parms.add(new BasicNameValuePair("SYSVERSION", systemVersion));
		parms.add(new BasicNameValuePair("PHONE", deviceModel));
		parms.add(new BasicNameValuePair("PRODUCTNO", phoneNumber));
		parms.add(new BasicNameValuePair("WIDGETVER", ""));
		parms.add(new BasicNameValuePair("MAXRECORD", ""));
		parms.add(new BasicNameValuePair("STARTRECORD", ""));
		parms.add(new BasicNameValuePair("LOCATION", ""));
		try {
			// If encoding fails, formEntity keeps its earlier value, which is null on a first
			// call.
			formEntity = new UrlEncodedFormEntity(parms, "UTF-8");
			Log.d("geek", "" + parms);
		} catch (UnsupportedEncodingException exp) {
			exp.printStackTrace();
		}
		HttpPost httpPost = new HttpPost(serverUrl);
		httpPost.setEntity(formEntity);
		String versionJson = "";
		InputStream inputStream = null;
		try {
			HttpResponse httpResponse = sslHttpClient.execute(httpPost);
			if (httpResponse.getStatusLine().getStatusCode() == 200) {
				// 获取信息
				String send = EntityUtils.toString(httpResponse.getEntity());
				// The body is expected as JSON after a "returns:" prefix, which is removed before
				// parsing.
				versionJson = send.replace("returns:", "");
				Log.d("geek", "returns:" + versionJson);
				JSONObject jsonObject = new JSONObject(versionJson);
				// Only ERRORCODE "000000" counts as success. A success without both URL and
				// VERSION does nothing, and only a newer server version sends the dialog message.
				// A non-200 reply or an exception is only logged.
				if ("000000".equals(jsonObject.getString("ERRORCODE"))) {
					if (!jsonObject.isNull("URL")
							&& !jsonObject.isNull("VERSION")) {
						downloadUrl = jsonObject.getString("URL");
						serverVersion = jsonObject.getString("VERSION");
						Log.d("geek", "url:" + downloadUrl + "serverVersion:"
								+ serverVersion);
						if (compareVersions(serverVersion, clientVersion) > 0) {
							handler.sendEmptyMessage(msgShowUpdateDialog);
						}
					}
				} else {
					handler.sendEmptyMessage(msgShowError);
				}
			}
		} catch (Exception e) {
			Log.d("geek", e.toString().toString());
		} finally {
			try {
				if (inputStream != null) {
					inputStream.close();
				}
				client.getConnectionManager().shutdown();
				sslHttpClient.getConnectionManager().shutdown();
			} catch (IOException e) {
			}
		}
		// Returns the response text with the prefix removed, or "" when no 200 response arrived.
		return versionJson;
	}

	/**
	 * Compares dot-separated versions part by part, padding the shorter one with "0". So "1.2" and
	 * "1.2.0" give 0, and "1.10" beats "1.9" because numeric parts are compared as longs. A part
	 * that is not a number falls back to string order, so "2a" is compared with "2b". The first
	 * non-zero result is returned, and only its sign matters.
	 */
	private static int compareVersions(String a, String b) {
		String[] pa = a.split("\\.");
		String[] pb = b.split("\\.");
		for (int i = 0; i < Math.max(pa.length, pb.length); i++) {
			String sa = i < pa.length ? pa[i].trim() : "0";
			String sb = i < pb.length ? pb[i].trim() : "0";
			int c;
			try {
				c = Long.valueOf(Long.parseLong(sa)).compareTo(
						Long.valueOf(Long.parseLong(sb)));
			} catch (NumberFormatException e) {
				c = sa.compareTo(sb);
			}
			if (c != 0) {
				return c;
			}
		}
		return 0;
	}

	/**
	 * 弹出下载更新框
	 */
	public void showUpdateDialog() {
		AlertDialog.Builder newDialog = new AlertDialog.Builder(context);
		newDialog.setTitle("版本更新");
		newDialog.setMessage("发现新版本，是否要更新？");
		newDialog.setPositiveButton("确定", new ConfirmClickListener(this));
		newDialog.setNegativeButton("取消", new CancelClickListener(this));
		newDialog.show();
	}

	/**
	 * 弹出进度条框
	 */
	public void showProgressDialog() {
		// The maximum is totalSize as it stood when message 2 arrived. The timer first fires after
		// 200 ms and then every 200 ms, and it is passed to the task so the task can cancel it.
		progressDialog = new ProgressDialog(context);
		progressDialog.setTitle("下载进度");
		progressDialog.setMax(totalSize);
		progressDialog.setCancelable(true);
		progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
		progressDialog.show();
		final Timer timer = new Timer();
		timer.schedule(new ProgressTask(this, timer), 200, 200);
	}

	public static void installApk(File apkFile, Context context) {
		Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.setDataAndType(Uri.fromFile(apkFile),
				"application/vnd.android.package-archive");
		context.startActivity(intent);
	}

	/**
	 * 获取手机硬件信息
	 */
	public void collectDeviceInfo(Context context) {
		/********** 获取IMEI号，IESI号，手机型号 **********/
		TelephonyManager tm = (TelephonyManager) context
				.getSystemService(Context.TELEPHONY_SERVICE);
		// getDeviceId, getSubscriberId and getLine1Number need the phone-state permission and may
		// return null, for example when the SIM stores no number.
		imei = tm.getDeviceId(); // 获取IMEI号
		imsi = tm.getSubscriberId(); // 获取IESI号
		deviceModel = Build.MODEL; // 获取手机型号
		deviceBrand = Build.BRAND;
		phoneNumber = tm.getLine1Number();
		Log.i("geek", "手机IMEI号：" + imei + "手机IESI号：" + imsi + "手机型号：" + deviceModel
				+ "手机品牌：" + deviceBrand + "手机号码" + phoneNumber);
		/********** 获取操作系统版本号 **********/
		String com = android.os.Build.MODEL;
		systemVersion = android.os.Build.VERSION.RELEASE;
		Log.d("geek", "release:" + systemVersion);
		try {
			// If the plugin package is not installed, the catch sets clientVersion to "0.0.0", so
			// a server version such as "1.0" compares as newer.
			pluginInfo = context.getPackageManager().getPackageInfo(
					"com.chinatelecom.bestpayplugin", 0);
			Log.d("geek", pluginInfo.applicationInfo
					.loadLabel(context.getPackageManager()).toString());
			clientVersion = pluginInfo.versionName;
			Log.d("geek", "clientVersion:" + clientVersion);
		} catch (Exception e) {
			e.printStackTrace();
			clientVersion = "0.0.0";
		}
	}

	/**
	 * 下载程序
	 */
	public File downloadFile(String url, String destDir, String fileName,
			Handler handler) throws Exception {
		File resultFile = null;
		FileOutputStream fos = null;
		InputStream is = null;
		HttpResponse response;
		HttpClient client = null;
		try {
			// A plain GET through a default client, not the HTTPS setup built in checkVersion.
			StringBuffer sb = new StringBuffer(url);
			client = new DefaultHttpClient();
			response = client.execute(new HttpGet(sb.toString()));
			// The length is read and the progress dialog is requested before the status check, so
			// a non-200 reply still opens the dialog but writes no file.
			totalSize = (int) response.getEntity().getContentLength();
			Log.d("geek", "totalSize" + totalSize);
			// The value 2 equals msgShowProgress.
			this.handler.sendEmptyMessage(2);
			if (response.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
				is = response.getEntity().getContent();
				File resultDir = new File(destDir);
				if (!resultDir.exists()) {
					resultDir.mkdirs();
				}
				resultFile = new File(destDir, fileName);
				// An existing file is kept, and the stream below truncates and rewrites it from
				// the start.
				if (!resultFile.exists()) {
					resultFile.createNewFile();
				}
				fos = new FileOutputStream(resultFile);
				byte data[] = new byte[1024];
				int len = 0;
				// Copies in chunks of up to 1024 bytes and adds each chunk's size to
				// downloadedSize, which ProgressTask mirrors.
				while ((len = is.read(data)) != -1) {
					fos.write(data, 0, len);
					downloadedSize += len;
				}
				// 安装新版本程序
				installApk(resultFile, context);
				Log.d("geek", "复制完成:" + destDir + ":" + fileName);
			}
		} finally {
			if (fos != null) {
				fos.close();
			}
			if (is != null) {
				is.close();
			}
			if (client != null) {
				client.getConnectionManager().shutdown();
			}
		}
		Log.d("geek", "复制完成");
		// Null when the status was not 200.
		return resultFile;
	}
}

/*
 * Downloads a new APK from the URL passed as the apk_url extra into tmp.apk in a cache directory,
 * showing progress in a notification. onCreate prepares the directory and onStartCommand starts
 * the download. The download callbacks share the notification manager and builder that onStart
 * creates, so the progress, failure and success handlers depend on onStart having run first. A
 * finished file is installed only if its package name and signatures match the running app;
 * otherwise it is deleted.
 */
package cn.com.miberio.ui.service;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Environment;
import android.os.IBinder;
import android.os.Vibrator;

import cn.com.miberio.R;
import cn.com.miberio.cache.CacheFileUtils;
import cn.com.miberio.ui.manager.LogManager;

import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.HttpHandler;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

import java.io.File;
import java.text.DecimalFormat;
import java.util.Arrays;

/**
 * 更新应用的Service
 */
public class UpdateApkService extends Service {

	/**
	 * 通知id
	 */
	private final int NotificationID = 65536;

	/**
	 * 通知管理器
	 */
	NotificationManager mNotificationManager = null;

	/**
	 * 通知构建器
	 */
	Notification.Builder builder;

	/**
	 * 下载Apk的地址
	 */
	private String APK_url = "";

	/**
	 * APK缓存的目录
	 */
	private String APK_dir = "";

	/**
	 * 下载Helper
	 */
	HttpHandler<File> mDownLoadHelper;

	protected final String tag = "UpdateApkService";


	/**
	 * 下载的主要接口
	 */
	private void DownFile(String url, String target) {

		// 启动下载apk
		mDownLoadHelper = new HttpUtils().download(url, target, true, true, new RequestCallBack<File>() {

			// 取消
			@Override
			public void onCancelled() {
				super.onCancelled();
				LogManager.d(tag, "文件下载结束，停止下载器");
				mDownLoadHelper.cancel();

			}

			// 失败
			@Override
			public void onFailure(HttpException error, String msg) {

				// 提示文件下载失败
				LogManager.d(tag, "文件下载失败");
				// The progress notification is removed and the service stopped. No retry is made,
				// and the file on disk is not touched here.
				mNotificationManager.cancel(NotificationID);
				UpdateApkService.this.stopSelf();
			}

			// 加载中
			@Override
			public void onLoading(long total, long current, boolean isUploading) {
				super.onLoading(total, current, isUploading);
				// Byte counts are narrowed to int before they reach the progress bar and
				// getPercent.
				int iCurrent = Long.valueOf(current).intValue();
				int iTotal = Long.valueOf(total).intValue();
				builder.setProgress(iTotal, iCurrent, false);
				builder.setContentInfo(getPercent(iCurrent, iTotal));
				mNotificationManager.notify(NotificationID, builder.build());
			}

			// 启动下载器
			@Override
			public void onStart() {
				super.onStart();
				// The manager and builder are created here rather than in onCreate, so they stay
				// null until the download starts.
				mNotificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
				builder = new Notification.Builder(getApplicationContext());
				builder.setSmallIcon(R.drawable.logo);
				builder.setTicker("正在下载新版本");
				builder.setContentTitle(getApplicationName());
				builder.setContentText("正在下载,请稍后...");
				builder.setNumber(0);
				builder.setAutoCancel(true);
				mNotificationManager.notify(NotificationID, builder.build());
			}

			// 成功
			@Override
			public void onSuccess(ResponseInfo<File> responseInfo) {
				LogManager.d(tag, "文件下载完成");
				Intent intent = new Intent(Intent.ACTION_VIEW);
				File file = new File(responseInfo.result.getPath());
				// A file that cannot be parsed as a package, or that is signed differently, is
				// deleted, and the service stops without prompting the user.
				if (!isSignedLikeInstalledApp(file)) {
					// 安装包与当前应用的包名或签名不一致
					LogManager.d(tag, "文件校验失败");
					file.delete();
					mNotificationManager.cancel(NotificationID);
					UpdateApkService.this.stopSelf();
					return;
				}
				intent.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive");
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				PendingIntent pendingIntent = PendingIntent.getActivity(UpdateApkService.this, 0, intent, 0);
				// Tapping the notification opens the installer with the same intent that is
				// started directly below.
				builder.setContentText("下载完成,请点击安装");
				builder.setContentIntent(pendingIntent);
				mNotificationManager.notify(NotificationID, builder.build());

				// 下载完成后震动提示并停止服务
				Vibrator mVibrator = (Vibrator) getSystemService(Service.VIBRATOR_SERVICE);
				mVibrator.vibrate(100);
				// After success the order is: vibrate, stop the service, launch the installer
				// directly, then remove the notification, so the tap-to-install notification is
				// visible only briefly.
				UpdateApkService.this.stopSelf();

				// 启动安装APP
				startActivity(intent);

				// 关闭通知
				mNotificationManager.cancel(NotificationID);

			}

		});
	}

	/**
	 * 获取应用程序名称
	 */
	final String getApplicationName() {
		PackageManager packageManager = null;
		ApplicationInfo applicationInfo = null;
		try {
			packageManager = getApplicationContext().getPackageManager();
			applicationInfo = packageManager.getApplicationInfo(getPackageName(), 0);
		} catch (PackageManager.NameNotFoundException e) {
		}
		return (String) packageManager.getApplicationLabel(applicationInfo);
	}

	/**
	 * 校验安装包的包名与签名是否与当前应用一致
	 */
	private boolean isSignedLikeInstalledApp(File apk) {
		try {
			PackageManager pm = getPackageManager();
			// Reads the package name and signatures from the downloaded archive without installing
			// it.
			PackageInfo archive = pm.getPackageArchiveInfo(apk.getAbsolutePath(), PackageManager.GET_SIGNATURES);
			// Any missing data, or a different package name, rejects the file before the installed
			// app is consulted.
			if (archive == null || archive.signatures == null || archive.signatures.length == 0
					|| !getPackageName().equals(archive.packageName)) {
				return false;
			}
			PackageInfo installed = pm.getPackageInfo(getPackageName(), PackageManager.GET_SIGNATURES);
			// Arrays.equals compares the signature arrays element by element, so both the
			// signatures and their order must match.
			return installed.signatures != null && Arrays.equals(installed.signatures, archive.signatures);
		} catch (PackageManager.NameNotFoundException e) {
			return false;
		}
	}

	/**
	 * 计算百分比
	 */
	final String getPercent(int progress, int max) {
		DecimalFormat df = new DecimalFormat("0.00%");
		// Multiplying by 1.0 forces floating-point division: 512 of 2048 gives 0.25, formatted as
		// "25.00%". With max 0, the result is infinite or NaN instead of an exception.
		return df.format(progress * 1.0 / max);
	}

	/**
	 * 初始化APK缓存目录
	 */
	private void initAPKDir() {

		// External storage is used when it is mounted; otherwise an apks subfolder of the app's
		// private files directory is used.
		if (isHasSdcard()) {
			APK_dir = CacheFileUtils.getApksDir();
		} else {
			APK_dir = getApplicationContext().getFilesDir().getAbsolutePath() + "/apks/";
		}

		File file = new File(APK_dir);

		// 缓存目录不存在新建目录
		if (!file.exists()) {
			// A missing directory is created along with its parents; an existing one has any
			// leftover tmp.apk removed, so the download starts from an empty target.
			file.mkdirs();
		} else {
			// 清除缓存(清除老版本)
			file = new File(APK_dir + "tmp.apk");
			if (file.exists()) {
				file.delete();
			}

		}
	}

	/**
	 * 是否有SDCard
	 */
	private boolean isHasSdcard() {
		String status = Environment.getExternalStorageState();
		return status.equals(Environment.MEDIA_MOUNTED);
	}

	/**
	 * onBind
	 */
	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	/**
	 * 服务创建
	 */
	@Override
	public void onCreate() {
		super.onCreate();
		// The directory is prepared once per service instance, before any onStartCommand call, so
		// APK_dir is already set when DownFile builds the target path.
		initAPKDir();
	}

	/**
	 * 服务结束
	 */
	@Override
	public void onDestroy() {
		super.onDestroy();
		this.stopSelf();
	}

	/**
	 * 服务启动
	 */
	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		// A null intent carries no URL, so this start request is stopped, and START_NOT_STICKY
		// asks the system not to recreate the service for it.
		if (intent == null) {
			stopSelf(startId);
			return START_NOT_STICKY;
		}
		APK_url = intent.getStringExtra("apk_url");
		// Each start command begins a new download to the same tmp.apk path and replaces the
		// handler kept in mDownLoadHelper.
		DownFile(APK_url, APK_dir + File.separator + "tmp.apk");
		return super.onStartCommand(intent, flags, startId);
	}

}

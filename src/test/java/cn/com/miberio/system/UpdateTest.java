/*
 * Checks updating. When the server reports a newer version code, confirming the update dialog
 * starts UpdateApkService with the APK URL. The service's download callbacks run one main-looper
 * task at a time, and the progress notification is read after each task. The result must reach
 * 100.00% and start an ACTION_VIEW installer intent for the downloaded file. Signatures are
 * matched by giving the installed package and the archive the same Signature. A separate test
 * checks that a not-official reply from the server shows a notice on the welcome screen that opens
 * the official page.
 */
package cn.com.miberio.system;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.io.File;
import java.time.Duration;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowNotificationManager;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.os.Looper;
import android.widget.TextView;

import cn.com.miberio.R;
import cn.com.miberio.cache.CacheFileUtils;
import cn.com.miberio.ui.activity.CHImgWelcomeActivity;
import cn.com.miberio.ui.activity.LoginActivity;
import cn.com.miberio.ui.activity.SplashActivity;
import cn.com.miberio.ui.service.UpdateApkService;

import stub.server.ShopServer;
import stub.server.Store;

/** 升级: 服务器有新版本时下载安装包并交给安装程序; 非官方版本的提醒 */
public class UpdateTest extends SysTestBase {

	@Test
	public void newerVersionIsDownloadedWithProgressAndHandedToInstaller() {
		// Version 11 makes the server offer shop-11.apk.
		ShopServer.store().latestVersionCode = 11;
		// 宿主的包管理: 已装的应用和下载的包签名相同
		PackageManager pm = app.getPackageManager();
		// The same Signature object goes on the installed package and on the downloaded archive,
		// so the two compare equal.
		Signature sig = new Signature("3082");
		shadowOf(pm).getInternalMutablePackageInfo(app.getPackageName()).signatures = new Signature[] { sig };
		File apk = new File(CacheFileUtils.getApksDir(), "tmp.apk");
		PackageInfo archive = new PackageInfo();
		archive.packageName = app.getPackageName();
		archive.signatures = new Signature[] { sig };
		// Archive info is registered for the path the service downloads to, tmp.apk in the APKs
		// directory.
		shadowOf(pm).setPackageArchiveInfo(apk.getAbsolutePath(), archive);

		main();
		waitFor("update dialog", () -> updateDialog() != null);
		updateDialog().findViewById(R.id.confirm_button).performClick();
		Intent service = shadowOf(app).getNextStartedService();
		assertEquals(Store.BASE + "/download/shop-11.apk", service.getStringExtra("apk_url"));

		// 下载的回调一个一个地在主线程上跑, 每步之后看通知
		Robolectric.buildService(UpdateApkService.class, service).create().get().onStartCommand(service, 0, 1);
		ShadowNotificationManager notes = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE));
		ShadowLooper looper = shadowOf(Looper.getMainLooper());
		String progress = null;
		// Gives up after 15 seconds of wall time.
		long end = System.currentTimeMillis() + 15000;
		Intent install = null;
		while ((install == null || !Intent.ACTION_VIEW.equals(install.getAction())) && System.currentTimeMillis() < end) {
			// Each call takes the next started activity off the queue, so only the last one read
			// is compared with ACTION_VIEW.
			install = shadowOf(app).getNextStartedActivity();
			// When the looper is idle, sleeps 20 ms to let the download post more work; otherwise
			// runs a single task.
			if (looper.isIdle())
				sleep(20);
			else
				looper.runOneTask();
			Notification n = notes.getNotification(65536);
			// Only notifications with a progress maximum above 0 record their text, so progress
			// holds the last progress shown.
			if (n != null && n.extras.getInt(Notification.EXTRA_PROGRESS_MAX) > 0)
				progress = String.valueOf(n.extras.getCharSequence(Notification.EXTRA_INFO_TEXT));
		}
		assertEquals("100.00%", progress);
		assertNotNull("no installer started", install);
		assertEquals(Intent.ACTION_VIEW, install.getAction());
		assertEquals("application/vnd.android.package-archive", install.getType());
		assertEquals(apk.getAbsolutePath(), install.getData().getPath());
		assertTrue(apk.length() > 0);
	}

	@Test
	public void notOfficialReplyShowsNoticeOnWelcome() {
		// An official package name different from the app's makes the server reply not-official.
		ShopServer.store().officialPackage = "cn.com.miberio.official";
		SplashActivity splash = start(SplashActivity.class, null);
		// Moves the clock past the splash delay so the welcome screen is started.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2000));
		ActivityController<CHImgWelcomeActivity> c = Robolectric
				.buildActivity(CHImgWelcomeActivity.class, shadowOf(splash).getNextStartedActivity()).setup();
		click(c.get(), R.id.bt_login);
		LoginActivity login = next(c.get(), LoginActivity.class);
		// Pauses welcome so that its later resume shows the notice.
		c.pause();
		type(login, R.id.layout_username_edittext, "13800000001");
		type(login, R.id.layout_pwd_edittext, "buyer123");
		click(login, R.id.titlebar_rightbutton);
		waitFor("login closed by the finish broadcast", () -> login.isFinishing());

		c.resume();
		// The notice is the newest alert dialog.
		AlertDialog notice = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("您使用的不是官方版本，请下载官方版本", shadowOf(notice).getMessage().toString());
		// The positive button opens the official page in a browser-style ACTION_VIEW.
		notice.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		Intent open = shadowOf(c.get()).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, open.getAction());
		assertEquals(Store.BASE + "/page/official", open.getDataString());
	}

	private static Dialog updateDialog() {
		// Returns the first shown dialog that is still showing with the update title, or null if
		// there is none.
		for (Dialog d : ShadowDialog.getShownDialogs()) {
			TextView title = (TextView) d.findViewById(R.id.title_text);
			if (d.isShowing() && title != null && "检测到新版本，是否更新？".equals(title.getText().toString()))
				return d;
		}
		return null;
	}

	private static void sleep(long ms) {
		try {
			Thread.sleep(ms);
		} catch (InterruptedException e) {
			// Rethrows an interrupt unchecked so the wait loop needs no throws clause.
			throw new RuntimeException(e);
		}
	}
}

/*
 * Shared helpers for account tests. openMine reaches the Mine tab through the splash and main
 * screen and keeps the main controller, so that backToMine can pause and resume it later.
 * dialogText reads the body of either dialog style. Before each test a fake provider is registered
 * under the sms and media authorities. Its static fields supply the inbox message and the picked
 * image path, and the camera flow writes a real PNG to the requested output path, then passes it
 * through the crop screen.
 */
package cn.com.miberio.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.provider.MediaStore;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import cn.com.miberio.AppTestBase;
import cn.com.miberio.CHMainActivity;
import cn.com.miberio.R;
import cn.com.miberio.ui.activity.CutPicActivity;
import cn.com.miberio.ui.activity.SplashActivity;
import cn.com.miberio.ui.activity.TBMyActivity;
import cn.com.miberio.ui.manager.LoginManager;
import cn.com.miberio.ui.manager.OperatorManager;
import cn.com.miberio.ui.widget.CustomEditText;

/** 账号测试共用: 从闪屏进主界面的"我的"标签, 对话框内容, 登录 */
abstract class AccountTestBase extends AppTestBase {

	/**
	 * Set by openMine; backToMine and any use of it need openMine to have run first.
	 */
	ActivityController<CHMainActivity> main;

	/** 闪屏 (已看过欢迎页) -> 主界面 -> 我的 */
	TBMyActivity openMine() {
		OperatorManager.getInstance(RuntimeEnvironment.getApplication()).setHaveOpenMain(true);
		SplashActivity splash = start(SplashActivity.class, null);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2000));
		// Builds the main screen from the splash's started intent and keeps the controller, which
		// next would not return.
		main = Robolectric.buildActivity(CHMainActivity.class, shadowOf(splash).getNextStartedActivity()).setup();
		// Index 3 is the fourth tab, the one StartTest checks is labelled as the Mine tab.
		main.get().getTabHost().setCurrentTab(3);
		return (TBMyActivity) main.get().getLocalActivityManager().getCurrentActivity();
	}

	/** 盖在主界面上的页面关掉后, 主界面回到前台 */
	TBMyActivity backToMine() {
		// Pausing and resuming the controller re-resumes the current tab through the tab shadow,
		// as happens when a screen covering the main screen closes.
		main.pause().resume();
		return (TBMyActivity) main.get().getLocalActivityManager().getCurrentActivity();
	}

	static String userId() {
		return LoginManager.getInstance(RuntimeEnvironment.getApplication()).getUserVO().getId();
	}

	static void typeIn(Activity a, int customEditText, String text) {
		((CustomEditText) a.findViewById(customEditText)).getEditText().setText(text);
	}

	/** 最近弹出的对话框 (SweetAlert 或 AlertDialog) 的正文 */
	static String dialogText() {
		Dialog d = ShadowDialog.getLatestDialog();
		TextView t = d.findViewById(R.id.content_text);
		// SweetAlert dialogs use content_text, and the platform message view is the fallback for
		// AlertDialog. If neither view exists the result is an empty string.
		if (t == null)
			t = d.findViewById(android.R.id.message);
		return t == null ? "" : t.getText().toString();
	}

	static void assertDialog(String text) {
		assertEquals(text, dialogText());
	}

	/** 点弹出菜单的一项 (头像: pop_1 拍照, pop_2 相册) */
	static void popup(int item) {
		PopupWindow p = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		p.getContentView().findViewById(item).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** done 关闭后, 把它的结果交给为结果启动它的 from */
	static void result(Activity from, Activity done) {
		assertTrue(done.isFinishing());
		// Delivers the finished activity's result code and data to from, as Android does for a
		// start made for a result.
		shadowOf(from).receiveResult(done.getIntent(), shadowOf(done).getResultCode(), shadowOf(done).getResultIntent());
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** 拍照: 相机把照片写到 EXTRA_OUTPUT, 再裁剪 (CutPicActivity 的确定键) */
	static void takePhoto(Activity host) throws Exception {
		popup(R.id.pop_1);
		Intent camera = shadowOf(host).getNextStartedActivity();
		assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
		// Writes the photo to the path the app gave in EXTRA_OUTPUT, as a camera would, then
		// reports RESULT_OK with no data.
		writePng(((Uri) camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath());
		shadowOf(host).receiveResult(camera, Activity.RESULT_OK, null);
		CutPicActivity cut = next(host, CutPicActivity.class);
		click(cut, R.id.bt_sure);
		result(host, cut);
	}

	/** 图片框里是拍的照片, 不是 48 像素的占位图 */
	static boolean photoShown(Activity a, int id) {
		Drawable d = ((ImageView) a.findViewById(id)).getDrawable();
		// Width over 100 separates the 600-pixel photo written by writePng from the 48-pixel
		// placeholder.
		return d instanceof BitmapDrawable && ((BitmapDrawable) d).getBitmap().getWidth() > 100;
	}

	static void writePng(String path) throws Exception {
		Bitmap b = Bitmap.createBitmap(600, 600, Bitmap.Config.ARGB_8888);
		b.eraseColor(Color.rgb(200, 120, 40));
		new File(path).getParentFile().mkdirs();
		try (FileOutputStream out = new FileOutputStream(path)) {
			b.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
	}

	/** 点对话框的确定键 */
	static void confirmDialog() {
		ShadowDialog.getLatestDialog().findViewById(R.id.confirm_button).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Before
	public void device() {
		Robolectric.setupContentProvider(Device.class, "sms");
		Robolectric.setupContentProvider(Device.class, "media");
	}

	/** 设备的短信收件箱 (最新一条 sms) 与媒体库 (登记相机要写的文件; 相册选中的图片 picked) */
	public static class Device extends ContentProvider {
		/**
		 * Static, so a test can set them before the app queries. They keep their values across
		 * tests unless a test sets them again.
		 */
		static String sms, picked;

		@Override
		public Bundle call(String method, String arg, Bundle extras) {
			// Returns a file Uri for the path given as arg, under EXTRA_STREAM.
			Bundle b = new Bundle();
			b.putParcelable(Intent.EXTRA_STREAM, Uri.fromFile(new File(arg)));
			return b;
		}

		@Override
		public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) {
			// The sms authority yields a body column holding sms. Any other authority yields _data
			// and orientation columns holding picked and 0. Each query returns exactly one row,
			// even when the field is null.
			boolean inbox = "sms".equals(uri.getAuthority());
			MatrixCursor c = new MatrixCursor(inbox ? new String[] { "body" } : new String[] { "_data", "orientation" });
			c.addRow(inbox ? new Object[] { sms } : new Object[] { picked, 0 });
			return c;
		}

		@Override
		public boolean onCreate() {
			return true;
		}

		@Override
		public String getType(Uri uri) {
			return null;
		}

		@Override
		public Uri insert(Uri uri, ContentValues values) {
			return null;
		}

		@Override
		public int delete(Uri uri, String selection, String[] args) {
			return 0;
		}

		@Override
		public int update(Uri uri, ContentValues values, String selection, String[] args) {
			return 0;
		}
	}
}

/*
 * Exercises screens that are reached only by direct launch. The countdown test rejects a past
 * date, saves a future one, turns it on through the stub server and reads it back in a new
 * instance. The top-up test checks the phone prefill and an amount button. The invite test feeds a
 * fake contacts provider and checks the SMS intent. The topic test checks the title, that an empty
 * URL is not loaded, and that a new intent reloads.
 */
package cn.com.miberio.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.text.SimpleDateFormat;
import java.util.Calendar;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import android.app.DatePickerDialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.ContactsContract;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.ToggleButton;

import cn.com.miberio.R;
import cn.com.miberio.ui.activity.AddCoinActivity;
import cn.com.miberio.ui.activity.CustomeIndexActivity;
import cn.com.miberio.ui.activity.ExamCountdownActivity;
import cn.com.miberio.ui.activity.SubjectActivity;
import cn.com.miberio.ui.entity.CountDownVO;
import cn.com.miberio.ui.widget.GoodEditText;
import cn.com.miberio.ui.widget.PublishCustomTextView;
import stub.server.ShopServer;

/** 没有入口的页面 (直接启动): 考试倒计时, 充值, 短信邀请联系人; 专题页 */
public class ExtrasTest extends AccountTestBase {

	@Test
	public void examCountdownRefusesPastDateThenSavesOnServer() {
		login("13800000001", "buyer123");
		ExamCountdownActivity exam = start(ExamCountdownActivity.class, null);
		((GoodEditText) exam.findViewById(R.id.painting_exam_countdown_name_et)).getEditText().setText("高考");

		Calendar day = Calendar.getInstance();
		// A date three days back, which the screen refuses without anything reaching the server.
		day.add(Calendar.DAY_OF_MONTH, -3);
		pickDate(exam, day);
		assertEquals("时间已经过期", ShadowToast.getTextOfLatestToast());
		assertTrue(ShopServer.store().countdowns.isEmpty());

		// Adding 33 days moves from three days ago to 30 days ahead.
		day.add(Calendar.DAY_OF_MONTH, 33);
		pickDate(exam, day);
		waitFor("saved", () -> "更新成功".equals(ShadowToast.getTextOfLatestToast()));
		click(exam, R.id.painting_exam_countdown_toggle);
		CountDownVO cd = ShopServer.store().countdowns.get(0);
		// The toggle is saved asynchronously, so the test waits on the stored record's status.
		waitFor("switched on", () -> cd.getStatus() == 1);
		String date = new SimpleDateFormat("yyyy-MM-dd").format(day.getTime());
		// The stored end time is the picked day at midnight.
		assertEquals("高考 " + date + " 00:00:00", cd.getCountDownName() + " " + cd.getEndTime());

		// 再打开, 从服务器读回
		exam = start(ExamCountdownActivity.class, null);
		ToggleButton toggle = (ToggleButton) exam.findViewById(R.id.painting_exam_countdown_toggle);
		// The toggle turning checked shows that the server data has reached the new instance.
		waitFor("loaded", toggle::isChecked);
		assertEquals(date, ((PublishCustomTextView) exam.findViewById(R.id.painting_exam_countdown_date_rl)).getRightTV().getText().toString());
	}

	private static void pickDate(ExamCountdownActivity exam, Calendar day) {
		click(exam, R.id.painting_exam_countdown_date_rl);
		DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
		// Calendar months are zero-based, as DatePickerDialog expects, so the values pass through
		// unchanged.
		picker.updateDate(day.get(Calendar.YEAR), day.get(Calendar.MONTH), day.get(Calendar.DAY_OF_MONTH));
		// The positive button hands the date to the screen's listener, and idle runs whatever that
		// listener posts.
		picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(android.os.Looper.getMainLooper()).idle();
	}

	@Test
	public void addCoinPrefillsPhoneAndPicksAmount() {
		login("13800000001", "buyer123");
		AddCoinActivity coin = start(AddCoinActivity.class, null);
		assertEquals("13800000001", text(coin, R.id.layout_username_edittext));
		click(coin, R.id.tv_fifty);
		// The fifty button fills the amount with two decimals.
		assertEquals("50.00", text(coin, R.id.layout_je_edittext));
	}

	/** 通讯录: ContactUtil 查询的 Phone 表 (座机和重复号码不列出) */
	public static class Contacts extends ContentProvider {
		@Override
		public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) {
			// Rows follow the caller's projection, which is taken to be id, name and number in
			// that order.
			MatrixCursor c = new MatrixCursor(projection);
			c.addRow(new Object[] { 1, "张三", "+86 138-0000-1111" });
			c.addRow(new Object[] { 2, "李四", "13900002222" });
			c.addRow(new Object[] { 3, "公司", "01065550011" });
			// The third row is a landline, and the fourth repeats the first contact's number
			// without the country code and dashes, so the screen lists two contacts.
			c.addRow(new Object[] { 4, "张三", "13800001111" });
			return c;
		}

		/**
		 * The provider operations the tests do not use return empty results.
		 */
		public boolean onCreate() { return true; }
		public String getType(Uri uri) { return null; }
		public Uri insert(Uri uri, ContentValues values) { return null; }
		public int delete(Uri uri, String s, String[] a) { return 0; }
		public int update(Uri uri, ContentValues v, String s, String[] a) { return 0; }
	}

	@Test
	public void inviteCheckedContactsBySms() {
		// Registered inside this test, so only the invite test sees these contacts.
		Robolectric.setupContentProvider(Contacts.class, ContactsContract.AUTHORITY);
		CustomeIndexActivity invite = start(CustomeIndexActivity.class, null);
		ListView list = (ListView) invite.findViewById(R.id.ListView_Custome);
		waitFor("contacts", () -> list.getAdapter() != null);
		assertEquals(2, list.getAdapter().getCount());

		click(invite, R.id.titlebar_rightbutton);
		assertEquals("请选择邀请的联系人", ShadowToast.getTextOfLatestToast());
		// With nothing selected, the screen shows a toast and starts no SMS intent.
		assertNull(shadowOf(invite).getNextStartedActivity());

		// Both contacts are selected by clicking the row views the adapter builds.
		list.getAdapter().getView(0, null, list).performClick();
		list.getAdapter().getView(1, null, list).performClick();
		click(invite, R.id.titlebar_rightbutton);
		Intent sms = shadowOf(invite).getNextStartedActivity();
		assertEquals(Intent.ACTION_SENDTO, sms.getAction());
		// 按拼音排序: 李四 在 张三 前
		assertEquals("smsto:13900002222;13800001111", sms.getDataString());
		assertTrue(sms.getStringExtra("sms_body").contains("慧尚"));
	}

	/** 横幅、推送、扫码结果带 sub_url / sub_title 打开专题页 (横幅那一步见 shop.HomeTest) */
	@Test
	public void topicPageLoadsItsUrlAndReloadsOnNewIntent() {
		// An empty SUB_URL checks that nothing is loaded at first.
		Intent intent = new Intent().putExtra(SubjectActivity.SUB_URL, "").putExtra(SubjectActivity.SUB_TITLE, "专题");
		ActivityController<SubjectActivity> c = Robolectric.buildActivity(SubjectActivity.class, intent).setup();
		SubjectActivity topic = c.get();
		assertEquals("专题", text(topic, R.id.titlebar_title));
		ViewGroup layout = (ViewGroup) topic.findViewById(R.id.sub_layout);
		WebView web = null;
		// Finds the WebView among the layout's children; if there are several, the last one wins.
		for (int i = 0; i < layout.getChildCount(); i++)
			if (layout.getChildAt(i) instanceof WebView)
				web = (WebView) layout.getChildAt(i);
		// 空地址不加载
		assertNull(shadowOf(web).getLastLoadedUrl());
		String url = ShopServer.store().banners.get(1).linkedUrl;
		// newIntent delivers a second intent to the live activity, and its URL, taken from the
		// stub's second banner, must be loaded.
		c.newIntent(new Intent().putExtra(SubjectActivity.SUB_URL, url));
		assertEquals(url, shadowOf(web).getLastLoadedUrl());
	}
}

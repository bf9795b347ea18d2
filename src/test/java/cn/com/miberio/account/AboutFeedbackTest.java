/*
 * Tests the About screen and both feedback screens against the stub server. The about test first
 * gets an up-to-date reply. It then raises the server's latest version code so the same tap offers
 * an update, whose confirm starts the download service, and it checks the rating link. The
 * feedback test covers the local conversation screen, which keeps its messages across restarts,
 * and the server form, which rejects blank input and sends the text together with the logged-in
 * user.
 */
package cn.com.miberio.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import cn.com.miberio.R;
import cn.com.miberio.ui.activity.AboutActivity;
import cn.com.miberio.ui.activity.CHFBActivity;
import cn.com.miberio.ui.activity.FeedbackActivity;
import cn.com.miberio.ui.activity.SettingActivity;
import cn.com.miberio.ui.activity.TBMyActivity;
import cn.com.miberio.ui.service.UpdateApkService;
import cn.pedant.SweetAlert.SweetAlertDialog;
import stub.server.ShopServer;

/** 关于: 检查更新与评分; 意见反馈 */
public class AboutFeedbackTest extends AccountTestBase {

	@Test
	public void aboutChecksForUpdateAndOpensStoreRating() {
		TBMyActivity mine = openMine();
		click(mine, R.id.mine_five_bar);
		SettingActivity settings = next(mine, SettingActivity.class);
		click(settings, R.id.setting_about_tv);
		AboutActivity about = next(settings, AboutActivity.class);
		assertTrue(text(about, R.id.about_logo_v).startsWith("慧尚 v"));

		// 已是最新版本
		click(about, R.id.about_first_bar);
		// The version check runs asynchronously, so the test waits for the toast instead of
		// asserting right after the click.
		waitFor("latest", () -> "当前版本为最新版本~".equals(ShadowToast.getTextOfLatestToast()));

		// Raising the stub's latest version code makes the next check report an update, provided
		// the installed version code is below 11.
		ShopServer.store().latestVersionCode = 11;
		click(about, R.id.about_first_bar);
		waitFor("update dialog", () -> ShadowDialog.getLatestDialog() instanceof SweetAlertDialog);
		assertEquals(ShopServer.store().updateInfo, dialogText());
		confirmDialog();
		Intent service = shadowOf(about.getApplication()).getNextStartedService();
		assertEquals(UpdateApkService.class.getName(), service.getComponent().getClassName());
		assertEquals("http://api.shop.example:8081/download/shop-11.apk", service.getStringExtra("apk_url"));

		click(about, R.id.about_second_bar);
		assertEquals("market://details?id=cn.com.miberio", shadowOf(about).getNextStartedActivity().getDataString());
	}

	@Test
	public void feedbackGoesToConversationAndToServer() {
		TBMyActivity mine = openMine();
		click(mine, R.id.mine_four_bar);
		CHFBActivity fb = next(mine, CHFBActivity.class);
		ListView list = (ListView) fb.findViewById(R.id.umeng_fb_reply_list);
		// 空内容不发
		type(fb, R.id.umeng_fb_reply_content, "  ");
		click(fb, R.id.umeng_fb_send);
		// Whitespace-only content adds no row.
		assertEquals(0, list.getAdapter().getCount());
		type(fb, R.id.umeng_fb_reply_content, "希望多些水果");
		click(fb, R.id.umeng_fb_send);
		View row = list.getAdapter().getView(0, null, list);
		assertEquals("希望多些水果", ((TextView) row.findViewById(R.id.umeng_fb_reply_content)).getText().toString());
		// 会话存在本机, 再进来还在
		fb = start(CHFBActivity.class, null);
		// A new instance reads back the one saved message.
		assertEquals(1, ((ListView) fb.findViewById(R.id.umeng_fb_reply_list)).getAdapter().getCount());

		// 发到服务器的反馈页 (没有入口, 直接启动)
		login("13800000001", "buyer123");
		FeedbackActivity server = start(FeedbackActivity.class, null);
		type(server, R.id.feedback_comment_et, " ");
		click(server, R.id.titlebar_rightbutton);
		assertEquals("请输入意见~", ShadowToast.getTextOfLatestToast());
		type(server, R.id.feedback_comment_et, "配送很快");
		// The counter shows the typed length over the limit: four characters give 4/140.
		assertEquals("4/140", text(server, R.id.feedback_len_tv));
		click(server, R.id.titlebar_rightbutton);
		waitFor("feedback sent", () -> !ShopServer.store().feedbacks.isEmpty());
		waitFor("dialog", () -> ShadowDialog.getLatestDialog() instanceof AlertDialog);
		assertTrue(dialogText().startsWith("您提交的宝贵建议"));
		assertEquals("配送很快", ShopServer.store().feedbacks.get(0).content);
		assertEquals("10001", ShopServer.store().feedbacks.get(0).userId);
		// A successful send clears the input box.
		assertEquals("", text(server, R.id.feedback_comment_et));
	}
}

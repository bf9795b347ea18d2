/*
 * Tests of the user profile screen and of reporting a user; the profile screen has no entry point
 * and is started with the viewed user's id as an extra. Helpers open a profile and wait for its
 * name to load, read a row's value text, and run an editor opened for a result: the editor is
 * built from the queued intent and its result code and data are fed back to the profile. The tests
 * check follows, unfollows and reports in the stub server, and that edited fields are saved and
 * read back.
 */
package cn.com.miberio.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.util.function.Consumer;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.widget.ListView;

import cn.com.miberio.R;
import cn.com.miberio.RequestManager;
import cn.com.miberio.ui.activity.CHImgWelcomeActivity;
import cn.com.miberio.ui.activity.EmailActivity;
import cn.com.miberio.ui.activity.IdentityActivity;
import cn.com.miberio.ui.activity.ProfileActivity;
import cn.com.miberio.ui.activity.ProvinceActivity;
import cn.com.miberio.ui.activity.ReportUserActivity;
import cn.com.miberio.ui.activity.SchoolActivity;
import cn.com.miberio.ui.activity.SignatureActivity;
import cn.com.miberio.ui.activity.StudioActiviy;
import cn.com.miberio.ui.widget.PublishCustomTextView;
import stub.server.ShopServer;
import stub.server.Store;

/** 用户资料页 ProfileActivity (没有入口, 带 extras 启动) 与举报 */
public class ProfileTest extends AccountTestBase {

	/**
	 * The profile loads asynchronously; a non-empty name shows the load has finished.
	 */
	static ProfileActivity profile(int userId) {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), ProfileActivity.class);
		intent.putExtra(ProfileActivity.VIEW_USER_ID, userId);
		ProfileActivity p = start(ProfileActivity.class, intent);
		waitFor("profile loaded", () -> !text(p, R.id.profile_name_tv).isEmpty());
		return p;
	}

	/**
	 * Reads a row's value, the second text of the custom row view.
	 */
	static String row(Activity a, int id) {
		return ((PublishCustomTextView) a.findViewById(id)).getLeftTV2().getText().toString();
	}

	/** 点一项, 在打开的编辑页里操作, 把它的结果交回资料页 */
	static <T extends Activity> void edit(ProfileActivity p, int rowId, Class<T> cls, Consumer<T> action) {
		click(p, rowId);
		// The editor is opened for a result; its component must be the expected class.
		ShadowActivity.IntentForResult req = shadowOf(p).getNextStartedActivityForResult();
		assertEquals(cls.getName(), req.intent.getComponent().getClassName());
		// The editor is built from the same intent, so it sees the extras the profile passed.
		T editor = Robolectric.buildActivity(cls, req.intent).setup().get();
		action.accept(editor);
		// The action must finish the editor, otherwise there is no result to return.
		assertTrue(editor.isFinishing());
		shadowOf(p).receiveResult(req.intent, shadowOf(editor).getResultCode(), shadowOf(editor).getResultIntent());
	}

	/**
	 * Types into the editor's field and presses the title bar's right button.
	 */
	static void save(Activity editor, int field, String value) {
		typeIn(editor, field, value);
		click(editor, R.id.titlebar_rightbutton);
	}

	@Test
	public void viewAnotherUserFollowUnfollowAndReport() {
		// 未登录时举报要先登录
		ProfileActivity p = profile(10002);
		assertEquals("店主老李", text(p, R.id.profile_name_tv));
		// Logged out, submitting a report leads to the welcome screen with a login toast.
		click(report(p), R.id.titlebar_rightbutton);
		next(p, CHImgWelcomeActivity.class);
		assertEquals("您需要登录~", ShadowToast.getTextOfLatestToast());

		login("13800000001", "buyer123");
		p = profile(10002);
		// Logged in as the buyer, the follow label flips at once; the server write is then polled.
		assertEquals("关注", text(p, R.id.profile_follow_tv));
		click(p, R.id.profile_follow_rl);
		assertEquals("已关注", text(p, R.id.profile_follow_tv));
		Store.User me = ShopServer.store().user("10001");
		waitFor("follow stored", () -> me.follows.contains("10002"));
		// A freshly opened profile reads the fans count back from the server.
		assertEquals("1", text(profile(10002), R.id.profile_fans_count_tv));
		click(p, R.id.profile_follow_rl);
		assertEquals("关注", text(p, R.id.profile_follow_tv));
		// Unfollowing must leave the buyer's follow list empty.
		waitFor("unfollow stored", () -> me.follows.isEmpty());

		ReportUserActivity report = report(p);
		((ListView) report.findViewById(R.id.com_pull_listview)).performItemClick(null, 2, 2);
		// Position 2 of the reason list is chosen; the stored report must then name reporter
		// 10001, object 10002, object type 2 and type 1.
		click(report, R.id.titlebar_rightbutton);
		// Only the AlertDialog carries the thank-you text, so the test waits for that kind of
		// dialog.
		waitFor("thanks", () -> ShadowDialog.getLatestDialog() instanceof AlertDialog && dialogText().startsWith("您提交的举报"));
		Store.Report r = ShopServer.store().reports.get(0);
		assertEquals("10001 10002 2 1", r.userId + " " + r.objectId + " " + r.objectType + " " + r.type);
	}

	/** 更多 -> 举报 */
	static ReportUserActivity report(ProfileActivity p) {
		// The title bar's right button opens a popup whose first entry is the report.
		click(p, R.id.titlebar_rightbutton);
		shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.pop_1).performClick();
		return next(p, ReportUserActivity.class);
	}

	@Test
	public void editOwnIdentitySchoolEmailProvinceStudioSignature() {
		login("13800000001", "buyer123");
		ProfileActivity p = profile(10001);
		// The identity list must be loaded before its editor can offer choices.
		waitFor("identities", () -> RequestManager.getInstance(p).getIdentities() != null);

		// Identity position 1 is shown as 上班族 and stored as 2.
		edit(p, R.id.profile_four_tv, IdentityActivity.class,
				a -> ((ListView) a.findViewById(R.id.com_pull_listview)).performItemClick(null, 1, 1));
		edit(p, R.id.profile_six_tv, SchoolActivity.class, a -> {
			// A single space is refused with a toast, and the editor stays open.
			save(a, R.id.school_et, " ");
			assertEquals("不能为空~并且字数小于15个字", ShadowToast.getTextOfLatestToast());
			save(a, R.id.school_et, "北京大学");
		});
		edit(p, R.id.profile_nine_tv, EmailActivity.class, a -> {
			// An address with nothing after the @ is refused with a dialog.
			save(a, R.id.email_et, "wang@");
			assertDialog("邮箱格式不对");
			save(a, R.id.email_et, "wang@example.com");
		});
		// Province position 8 is shown as 上海市 and stored as code 310000.
		edit(p, R.id.profile_ten_tv, ProvinceActivity.class,
				a -> ((ListView) a.findViewById(R.id.com_pull_listview)).performItemClick(null, 8, 8));
		// The studio and signature editors use the same field id as the school editor.
		edit(p, R.id.profile_five_tv, StudioActiviy.class, a -> save(a, R.id.school_et, "阳光画室"));
		edit(p, R.id.profile_twelve_tv, SignatureActivity.class, a -> save(a, R.id.school_et, "天天开心"));

		assertEquals("上班族", row(p, R.id.profile_four_tv));
		assertEquals("北京大学", row(p, R.id.profile_six_tv));
		assertEquals("wang@example.com", row(p, R.id.profile_nine_tv));
		assertEquals("上海市", row(p, R.id.profile_ten_tv));
		assertEquals("阳光画室", row(p, R.id.profile_five_tv));
		assertEquals("天天开心", row(p, R.id.profile_twelve_tv));
		Store.User me = ShopServer.store().user("10001");
		// Waiting on the signature, the last edit, before reading the other stored fields.
		waitFor("all stored", () -> "天天开心".equals(me.desc));
		assertEquals("2 北京大学 wang@example.com 310000 阳光画室", me.identity + " " + me.school + " " + me.email + " "
				+ me.province + " " + me.studio);
		// 再打开, 从服务器读回
		assertEquals("阳光画室", row(profile(10001), R.id.profile_five_tv));
	}
}

/*
 * Tests of password recovery, password change and logout, each driven through the real screens
 * against the stub server. Recovery reads the SMS code straight from the server's store, types it
 * in, and checks that the recovery screens and the login screen all close with the user logged in.
 * A password change sends the user back to login with the new password, and logout clears the
 * local user id and the server's push token.
 */
package cn.com.miberio.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import android.os.Looper;
import android.view.View;

import cn.com.miberio.R;
import cn.com.miberio.ui.activity.EditPwdActivity;
import cn.com.miberio.ui.activity.FindPwdStep1Activity;
import cn.com.miberio.ui.activity.FindPwdStep2Activity;
import cn.com.miberio.ui.activity.FindPwdStep3Activity;
import cn.com.miberio.ui.activity.LoginActivity;
import cn.com.miberio.ui.activity.SettingActivity;
import cn.com.miberio.ui.activity.TBMyActivity;
import stub.server.ShopServer;

/** 找回密码, 修改密码, 退出登录 */
public class PasswordTest extends AccountTestBase {

	@Test
	public void resetForgottenPasswordEndsLoggedIn() {
		TBMyActivity mine = openMine();
		click(mine, R.id.btn_login);
		LoginActivity login = next(mine, LoginActivity.class);
		click(login, R.id.edit_pwd_forget_tv);
		FindPwdStep1Activity step1 = next(login, FindPwdStep1Activity.class);
		click(step1, R.id.titlebar_rightbutton);
		// An empty phone number on this screen is refused with a toast, not a dialog.
		assertEquals("请输入手机号码~", ShadowToast.getTextOfLatestToast());

		typeIn(step1, R.id.find_pwd_one_phone_et, "13800000001");
		click(step1, R.id.titlebar_rightbutton);
		FindPwdStep2Activity step2 = next(step1, FindPwdStep2Activity.class);
		waitFor("code sent", () -> ShopServer.store().smsCode("13800000001") != null);
		settle(); // 页面收到发码的回复后才能验证
		// The code is read from the server's store and typed by hand; no message arrives.
		typeIn(step2, R.id.find_pwd_step_two_code_edittext, ShopServer.store().smsCode("13800000001"));
		click(step2, R.id.titlebar_rightbutton);
		waitFor("code verified", () -> shadowOf(step2).peekNextStartedActivity() != null);
		FindPwdStep3Activity step3 = next(step2, FindPwdStep3Activity.class);
		typeIn(step3, R.id.find_pwd_step_three_pwd_edittext, "newpass1");
		typeIn(step3, R.id.find_pwd_step_three_confirm_pwd_edittext, "newpass1");
		click(step3, R.id.titlebar_rightbutton);
		waitFor("reset", () -> "重置密码成功".equals(dialogText()));
		// The new password is already stored when the success dialog shows.
		assertEquals("newpass1", ShopServer.store().user("10001").password);
		confirmDialog();
		// Confirming must close all four screens, and the user ends up logged in as 10001 without
		// a separate login.
		waitFor("screens closed by FINISH", () -> step3.isFinishing() && step2.isFinishing() && step1.isFinishing() && login.isFinishing());
		assertEquals("10001", userId());
		TBMyActivity again = backToMine();
		// The nickname comes from the server's reply, so it is polled.
		waitFor("nickname from server", () -> "买家小王".equals(text(again, R.id.mine_name_tv)));
	}

	@Test
	public void changePasswordFromSettingsThenLogInWithIt() {
		login("13800000001", "buyer123");
		TBMyActivity mine = openMine();
		click(mine, R.id.mine_five_bar);
		SettingActivity settings = next(mine, SettingActivity.class);
		click(settings, R.id.setting_change_pwd_tv);
		EditPwdActivity edit = next(settings, EditPwdActivity.class);
		// The fields are the current password, the new password and its confirmation; here the
		// last two differ.
		typeIn(edit, R.id.edit_pwd_first_et, "buyer123");
		typeIn(edit, R.id.edit_pwd_second_et, "changed12");
		typeIn(edit, R.id.edit_pwd_third_et, "changed13");
		click(edit, R.id.titlebar_rightbutton);
		assertDialog("两次输入密码不一致");

		typeIn(edit, R.id.edit_pwd_third_et, "changed12");
		click(edit, R.id.titlebar_rightbutton);
		waitFor("changed", () -> "您可以登录试试新密码!".equals(dialogText()));
		assertEquals("changed12", ShopServer.store().user("10001").password);
		confirmDialog();
		// Confirming finishes both the editor and settings and queues the login screen.
		assertTrue(edit.isFinishing() && settings.isFinishing());
		LoginActivity login = next(edit, LoginActivity.class);
		type(login, R.id.layout_pwd_edittext, "changed12");
		click(login, R.id.titlebar_rightbutton);
		waitFor("logged in again", login::isFinishing);
	}

	@Test
	public void logoutFromSettings() {
		login("13800000002", "seller123");
		TBMyActivity mine = openMine();
		settle(); // "我的"的回复会存下用户, 晚于登出到达就又登录了
		click(mine, R.id.mine_five_bar);
		SettingActivity settings = next(mine, SettingActivity.class);
		click(settings, R.id.setting_logout_ll);
		// Cancelling the logout dialog must keep user 10002 logged in.
		ShadowDialog.getLatestDialog().findViewById(R.id.cancel_button).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("10002", userId());

		click(settings, R.id.setting_logout_ll);
		confirmDialog();
		waitFor("logged out", settings::isFinishing);
		next(settings, LoginActivity.class);
		assertNull(userId());
		// Logout also removes the push token from the server's record.
		assertNull(ShopServer.store().user("10002").pushToken);
		mine = backToMine();
		assertEquals(View.VISIBLE, mine.findViewById(R.id.btn_login).getVisibility());
		// After logout Mine offers login again and hides the seller rows.
		assertEquals(View.GONE, mine.findViewById(R.id.mine_seller_bar).getVisibility());
	}
}

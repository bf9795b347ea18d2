package cn.com.miberio.account;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import java.time.Duration;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;
import android.widget.TextView;

import cn.com.miberio.AppTestBase;
import cn.com.miberio.CHMainActivity;
import cn.com.miberio.R;
import cn.com.miberio.ui.activity.LoginActivity;
import cn.com.miberio.ui.activity.SplashActivity;
import cn.com.miberio.ui.activity.TBMyActivity;
import cn.com.miberio.ui.manager.LoginManager;
import cn.com.miberio.ui.manager.OperatorManager;
import cn.com.miberio.ui.widget.CustomEditText;

/** 账号测试共用: 从闪屏进主界面的"我的"标签, 对话框内容, 登录 */
abstract class AccountTestBase extends AppTestBase {

	ActivityController<CHMainActivity> main;

	/** 闪屏 (已看过欢迎页) -> 主界面 -> 我的 */
	TBMyActivity openMine() {
		OperatorManager.getInstance(RuntimeEnvironment.getApplication()).setHaveOpenMain(true);
		SplashActivity splash = start(SplashActivity.class, null);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2000));
		main = Robolectric.buildActivity(CHMainActivity.class, shadowOf(splash).getNextStartedActivity()).setup();
		main.get().getTabHost().setCurrentTab(3);
		return (TBMyActivity) main.get().getLocalActivityManager().getCurrentActivity();
	}

	/** 盖在主界面上的页面关掉后, 主界面回到前台 */
	TBMyActivity backToMine() {
		main.pause().resume();
		return (TBMyActivity) main.get().getLocalActivityManager().getCurrentActivity();
	}

	/** 用登录页登录 (LoginTest 已从界面走过一遍) */
	static void login(String phone, String pwd) {
		LoginActivity login = start(LoginActivity.class, null);
		type(login, R.id.layout_username_edittext, phone);
		type(login, R.id.layout_pwd_edittext, pwd);
		click(login, R.id.titlebar_rightbutton);
		waitFor("login", login::isFinishing);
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
		if (t == null)
			t = d.findViewById(android.R.id.message);
		return t.getText().toString();
	}

	static void assertDialog(String text) {
		assertEquals(text, dialogText());
	}

	/** 点对话框的确定键 */
	static void confirmDialog() {
		ShadowDialog.getLatestDialog().findViewById(R.id.confirm_button).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}
}

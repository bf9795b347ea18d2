/*
 * Drives third-party login from the Mine tab: splash, then main, then Mine, then the login screen.
 * It checks the result in three places. In ShopServer's store, a user appears with the matching
 * loginType. In LoginManager, the current user id is that user's id. On the Mine page, the name is
 * shown and the login button is hidden. The QQ and WeChat SDK classes are steered through static
 * fields, and accounts() resets those fields before every test. loginScreen keeps the main
 * activity controller so that tests can pause and resume it afterwards.
 */
package cn.com.miberio.social;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.tencent.mm.sdk.modelmsg.SendAuth;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.tencent.tauth.Tencent;

import cn.com.miberio.AppTestBase;
import cn.com.miberio.CHMainActivity;
import cn.com.miberio.R;
import cn.com.miberio.ui.activity.LoginActivity;
import cn.com.miberio.ui.activity.SplashActivity;
import cn.com.miberio.ui.activity.TBMyActivity;
import cn.com.miberio.ui.manager.LoginManager;
import cn.com.miberio.ui.manager.OperatorManager;
import cn.com.miberio.wxapi.WXEntryActivity;
import stub.server.ShopServer;
import stub.server.Store;
import stub.server.WeChatApi;

/** 第三方登录: 我的 → 登录 → QQ / 微信 */
public class SocialLoginTest extends AppTestBase {

	/**
	 * Set by loginScreen. Tests pause and resume it so the Mine page shows the post-login state
	 * before it is read.
	 */
	private ActivityController<CHMainActivity> main;

	@Before
	public void accounts() {
		Tencent.nickname = "QQ小李";
		Tencent.cancelLogin = false;
		WXAPIFactory.wxAppInstalled = false;
		WXAPIFactory.lastReq = null;
	}

	@Test
	public void qqLoginEndsOnMainWithServerUserOnMine() {
		LoginActivity login = loginScreen();
		click(login, R.id.iv_qq_login);
		// LoginActivity finishing marks the end of the QQ login flow.
		waitFor("QQ login done", login::isFinishing);

		// loginType "2" is the QQ user, matched by its openId token.
		Store.User u = thirdUser("2", Tencent.openId);
		assertEquals("QQ小李", u.nickname);
		assertEquals(u.id, userId());
		// 主界面已在登录页下面, 不再开第二个
		assertNull(shadowOf(login).getNextStartedActivity());
		main.pause().resume();
		TBMyActivity mine = (TBMyActivity) main.get().getLocalActivityManager().getCurrentActivity();
		assertEquals(View.GONE, mine.findViewById(R.id.btn_login).getVisibility());
		assertEquals("QQ小李", text(mine, R.id.mine_name_tv));
	}

	@Test
	public void weChatLoginThroughWebApiEndsLoggedInOnMine() {
		WXAPIFactory.wxAppInstalled = true;
		LoginActivity login = loginScreen();
		click(login, R.id.iv_wx_login);
		// The click sends an auth request to WeChat, recorded in lastReq.
		SendAuth.Req req = (SendAuth.Req) WXAPIFactory.lastReq;
		assertEquals("snsapi_userinfo", req.scope);

		// 微信里用户确认登录, 微信把带授权码的回应交给 WXEntryActivity
		SendAuth.Resp resp = new SendAuth.Resp();
		resp.code = WeChatApi.code("微信小张");
		// Copies the request's state back into the response, as WeChat would return it.
		resp.state = req.state;
		WXEntryActivity wx = start(WXEntryActivity.class,
				new Intent(RuntimeEnvironment.getApplication(), WXEntryActivity.class).putExtra(WXAPIFactory.EXTRA, resp));
		// WXEntryActivity starts the next screen only after it has fetched the user through the
		// web API.
		waitFor("WeChat user fetched", () -> shadowOf(wx).peekNextStartedActivity() != null);
		LoginActivity wxLogin = next(wx, LoginActivity.class);
		// Both the login screen opened by WXEntryActivity and the original one must close.
		waitFor("login screens closed", () -> wxLogin.isFinishing() && login.isFinishing());

		// loginType "4" is the WeChat user. With a null token, any token matches.
		Store.User u = thirdUser("4", null);
		assertEquals("微信小张", u.nickname);
		assertEquals(u.id, userId());
		main.pause().resume();
		TBMyActivity mine = (TBMyActivity) main.get().getLocalActivityManager().getCurrentActivity();
		assertEquals(View.GONE, mine.findViewById(R.id.btn_login).getVisibility());
		assertEquals("微信小张", text(mine, R.id.mine_name_tv));
	}

	@Test
	public void noWeChatAppOrNoQqNicknameStaysLoggedOut() {
		LoginActivity login = loginScreen();
		click(login, R.id.iv_wx_login);
		// With wxAppInstalled false, no request reaches WeChat.
		assertNull(WXAPIFactory.lastReq);

		Tencent.nickname = "";
		click(login, R.id.iv_qq_login);
		// Advances the looper clock by 2 seconds; after that the login screen must still be open.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
		assertFalse(login.isFinishing());
		assertNull(userId());
		// No store user was created or marked with a third-party loginType.
		for (Store.User u : ShopServer.store().users)
			assertNull(u.loginType);
	}

	/** 闪屏 (已看过欢迎页) → 主界面 → 我的 → 登录 */
	private LoginActivity loginScreen() {
		// Marks main as already opened, so the splash screen continues to main instead of the
		// welcome pages.
		OperatorManager.getInstance(RuntimeEnvironment.getApplication()).setHaveOpenMain(true);
		SplashActivity splash = start(SplashActivity.class, null);
		// Moves the clock past the splash delay so that it starts main.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2000));
		main = Robolectric.buildActivity(CHMainActivity.class, shadowOf(splash).getNextStartedActivity()).setup();
		// Tab 3 is the Mine page.
		main.get().getTabHost().setCurrentTab(3);
		TBMyActivity mine = (TBMyActivity) main.get().getLocalActivityManager().getCurrentActivity();
		click(mine, R.id.btn_login);
		return next(mine, LoginActivity.class);
	}

	/** 后台替身里用第三方账号 (loginType) 建的用户 */
	private static Store.User thirdUser(String loginType, String token) {
		Store.User found = null;
		for (Store.User u : ShopServer.store().users) {
			// Keeps scanning, so the last matching user in store order is returned.
			if (loginType.equals(u.loginType) && (token == null || token.equals(u.thirdToken)))
				found = u;
		}
		assertTrue("no user for loginType " + loginType, found != null);
		return found;
	}

	private static String userId() {
		// Gives null when no one is logged in, as the logged-out test expects.
		return LoginManager.getInstance(RuntimeEnvironment.getApplication()).getUserVO().getId();
	}
}

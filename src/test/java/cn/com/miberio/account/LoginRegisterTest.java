/*
 * Robolectric tests drive the login and phone-registration screens through clicks and typed text
 * against a stub shop server. They cover logging in from the Mine tab and from the welcome screen,
 * registering over steps one to three, and finishing registration at step four. Each test checks
 * both what the screens show and the user record the server stored, so it passes only when the
 * app's requests reach the store and change it. Replies arrive asynchronously, so each test waits
 * for them before reading any state that depends on them.
 */
package cn.com.miberio.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.util.Arrays;
import java.util.Locale;

import org.junit.Test;
import org.robolectric.annotation.GraphicsMode;

import android.content.Context;
import android.content.Intent;
import android.location.Address;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Looper;
import android.view.View;

import com.baidu.location.LocationClient;

import cn.com.miberio.CHMainActivity;
import cn.com.miberio.R;
import cn.com.miberio.ui.activity.CHImgWelcomeActivity;
import cn.com.miberio.ui.activity.LoginActivity;
import cn.com.miberio.ui.activity.RegisterStep1Activity;
import cn.com.miberio.ui.activity.RegisterStep2Activity;
import cn.com.miberio.ui.activity.RegisterStep3Activity;
import cn.com.miberio.ui.activity.RegisterStep4Activity;
import cn.com.miberio.ui.activity.TBMyActivity;
import cn.com.miberio.tools.SettingUtil;
import cn.com.miberio.ui.manager.OperatorManager;
import cn.com.miberio.ui.widget.CustomEditText;
import stub.server.ShopServer;
import stub.server.Store;

/** 登录与手机注册 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class LoginRegisterTest extends AccountTestBase {

	@Test
	public void loginFromMineTabClosesLoginScreen() {
		TBMyActivity mine = openMine();
		click(mine, R.id.btn_login);
		LoginActivity login = next(mine, LoginActivity.class);

		// An empty submit is refused with a dialog; the credentials typed next belong to the buyer
		// account, user 10001.
		click(login, R.id.titlebar_rightbutton);
		assertDialog("用户名不允许为空");

		type(login, R.id.layout_username_edittext, "13800000001");
		type(login, R.id.layout_pwd_edittext, "buyer123");
		click(login, R.id.titlebar_rightbutton);
		waitFor("login screen closed by FINISH", login::isFinishing);
		// A login started from Mine only closes the login screen; any further queued activity
		// would stack a second main screen.
		assertNull("a second main screen", shadowOf(login).getNextStartedActivity());
		assertEquals("10001", userId());
		// A successful login must also leave a push token on the server's record for this user.
		assertNotNull(ShopServer.store().user("10001").pushToken);

		mine = backToMine();
		assertEquals(View.GONE, mine.findViewById(R.id.btn_login).getVisibility());
		assertEquals("买家小王", text(mine, R.id.mine_name_tv));
	}

	/** 未登录的用户被送到欢迎页 (LoginManager.gotLogin), 那里有登录和注册; 登录后到主界面 */
	@Test
	public void welcomeScreenOffersLoginAndRegister() {
		// Started with no intent extras, as for a user who is not logged in.
		CHImgWelcomeActivity welcome = start(CHImgWelcomeActivity.class, null);
		click(welcome, R.id.bt_regist);
		next(welcome, RegisterStep1Activity.class);
		click(welcome, R.id.bt_login);
		// Register is checked only as far as opening step one; the test then uses the login button
		// and logs in as the seller, which must land on the main screen.
		LoginActivity login = login(next(welcome, LoginActivity.class), "13800000002", "seller123");
		next(login, CHMainActivity.class);
		waitFor("welcome closed by FINISH", welcome::isFinishing);
		// The operator manager must record that the main screen is now open.
		assertTrue(OperatorManager.getInstance(login).checkHaveOpenMain());
	}

	@Test
	public void registerByPhoneWithSmsCodeAndLocatedRegion() {
		TBMyActivity mine = openMine();
		click(mine, R.id.mine_reg_tv);
		RegisterStep1Activity step1 = next(mine, RegisterStep1Activity.class);
		click(step1, R.id.titlebar_rightbutton);
		assertDialog("手机号码不能为空");
		typeIn(step1, R.id.register_phone_edittext, "13900000009");
		click(step1, R.id.titlebar_rightbutton);
		confirmDialog();
		RegisterStep2Activity step2 = next(step1, RegisterStep2Activity.class);
		// The server's store holds the sent code, so the test reads it from there instead of from
		// a real message.
		waitFor("sms code sent", () -> ShopServer.store().smsCode("13900000009") != null);
		settle(); // 页面收到发码的回复后才能验证
		String code = ShopServer.store().smsCode("13900000009");

		// This code always differs from the real one: if the server sent 1234 the test types 4321,
		// otherwise it types 1234, so the server must refuse it.
		typeIn(step2, R.id.register_step_two_code_edittext, code.equals("1234") ? "4321" : "1234");
		click(step2, R.id.titlebar_rightbutton);
		waitFor("wrong code refused", () -> "验证码错误".equals(dialogText()));

		// 短信到达收件箱, 观察者把验证码填进输入框
		Device.sms = "【乐享】您的验证码是" + code + "，30分钟内有效";
		// Setting Device.sms and notifying the SMS inbox URI imitates an arriving message; idling
		// the main looper lets the observer run, after which the code field must hold the code
		// taken from the message text.
		step2.getContentResolver().notifyChange(Uri.parse("content://sms/inbox"), null);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(code, ((CustomEditText) step2.findViewById(R.id.register_step_two_code_edittext)).getEditText().getText().toString());

		// 第三步开始定位
		Location fix = new Location(LocationManager.GPS_PROVIDER);
		// The fix and the geocoder result are set before the code is submitted, because locating
		// starts with step three; the region checked later comes from this Address, not from the
		// coordinates.
		fix.setLatitude(39.99);
		fix.setLongitude(116.48);
		fix.setTime(System.currentTimeMillis());
		shadowOf((LocationManager) step2.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(fix);
		Address address = new Address(Locale.CHINA);
		address.setAdminArea("北京市");
		address.setLocality("北京市");
		address.setSubLocality("朝阳区");
		shadowOf(LocationClient.geocoder(step2)).setFromLocation(Arrays.asList(address));
		click(step2, R.id.titlebar_rightbutton);
		// The next activity is only queued after the server accepts the code, so the test polls
		// for it before taking it.
		waitFor("code verified", () -> shadowOf(step2).peekNextStartedActivity() != null);
		RegisterStep3Activity step3 = next(step2, RegisterStep3Activity.class);
		// Locating finishes asynchronously and is awaited through the location string SettingUtil
		// keeps.
		waitFor("located", () -> SettingUtil.getLocation().contains("朝阳区"));

		typeIn(step3, R.id.register_step_three_pwd_edittext, "secret99");
		// The confirmation differs by one character, so the mismatch dialog must appear and
		// nothing is submitted.
		typeIn(step3, R.id.register_step_three_confirm_pwd_edittext, "secret98");
		click(step3, R.id.titlebar_rightbutton);
		assertDialog("你输入的两次密码不一致，请重试");
		typeIn(step3, R.id.register_step_three_confirm_pwd_edittext, "secret99");
		click(step3, R.id.titlebar_rightbutton);
		// One successful submit must finish all three steps together.
		waitFor("steps closed by FINISH", () -> step3.isFinishing() && step2.isFinishing() && step1.isFinishing());

		Store.User u = ShopServer.store().userByPhone("13900000009");
		assertEquals("secret99", u.password);
		// The stored region is the geocoder's admin area, locality and sub-locality, in that
		// order.
		assertEquals("北京市,北京市,朝阳区", u.regProvince + "," + u.regCity + "," + u.regArea);
		assertEquals(u.id, userId());
		// With no nickname, Mine shows the phone with its middle four digits masked: 13900000009
		// becomes 139****0009.
		assertEquals("139****0009", text(backToMine(), R.id.mine_name_tv));
	}

	/** 第四步 (没有界面启动它): 带着验证过的验证码、密码, 填昵称、拍头像, 完成注册 */
	@Test
	public void registerStep4SetsNicknameAndAvatar() throws Exception {
		// Step four is started directly, so a verified code record is put into the store first;
		// the intent carries its token and id plus the password to register with.
		Store s = ShopServer.store();
		Store.SmsCode code = new Store.SmsCode();
		code.id = "C900";
		code.phone = "13900000008";
		code.kind = "password";
		code.token = "T900";
		code.verified = true;
		code.time = System.currentTimeMillis();
		s.codes.add(code);
		Intent intent = new Intent().putExtra("token", "T900").putExtra("codeID", "C900").putExtra("pwd", "secret77");
		RegisterStep4Activity step4 = start(RegisterStep4Activity.class, intent);

		typeIn(step4, R.id.register_step_four_name_edittext, "新朋友");
		click(step4, R.id.titlebar_rightbutton);
		// Submitting with a nickname but no avatar is refused.
		assertDialog("请先上传头像");
		click(step4, R.id.register_avatar);
		takePhoto(step4);
		waitFor("avatar shown", () -> photoShown(step4, R.id.register_avatar));
		click(step4, R.id.titlebar_rightbutton);
		waitFor("registered", step4::isFinishing);
		Store.User u = s.userByPhone("13900000008");
		assertEquals("新朋友", u.nickname);
		assertEquals("secret77", u.password);
		// The last path segment of the avatar URL must be a key in the server's uploads, which
		// ties the new user to the uploaded photo.
		assertTrue(s.uploads.containsKey(u.avatar.substring(u.avatar.lastIndexOf('/') + 1)));
		next(step4, CHMainActivity.class);
	}
}

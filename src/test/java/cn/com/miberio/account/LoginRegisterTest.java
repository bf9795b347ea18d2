package cn.com.miberio.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import java.util.Arrays;
import java.util.Locale;

import org.junit.Test;
import org.robolectric.Robolectric;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.location.Address;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Looper;
import android.view.View;

import com.baidu.location.LocationClient;

import cn.com.miberio.R;
import cn.com.miberio.ui.activity.LoginActivity;
import cn.com.miberio.ui.activity.RegisterStep1Activity;
import cn.com.miberio.ui.activity.RegisterStep2Activity;
import cn.com.miberio.ui.activity.RegisterStep3Activity;
import cn.com.miberio.ui.activity.TBMyActivity;
import cn.com.miberio.tools.SettingUtil;
import cn.com.miberio.ui.widget.CustomEditText;
import stub.server.ShopServer;
import stub.server.Store;

/** 登录 (A4) 与手机注册 (A6) */
public class LoginRegisterTest extends AccountTestBase {

	@Test
	public void loginFromMineTabClosesLoginScreen() {
		TBMyActivity mine = openMine();
		click(mine, R.id.btn_login);
		LoginActivity login = next(mine, LoginActivity.class);

		click(login, R.id.titlebar_rightbutton);
		assertDialog("用户名不允许为空");

		type(login, R.id.layout_username_edittext, "13800000001");
		type(login, R.id.layout_pwd_edittext, "buyer123");
		click(login, R.id.titlebar_rightbutton);
		waitFor("login screen closed by FINISH", login::isFinishing);
		assertEquals("10001", userId());
		assertNotNull(ShopServer.store().user("10001").pushToken);

		mine = backToMine();
		assertEquals(View.GONE, mine.findViewById(R.id.btn_login).getVisibility());
		assertEquals("买家小王", text(mine, R.id.mine_name_tv));
		assertTrue(!mine.isFinishing());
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
		waitFor("sms code sent", () -> ShopServer.store().smsCode("13900000009") != null);
		String code = ShopServer.store().smsCode("13900000009");

		typeIn(step2, R.id.register_step_two_code_edittext, code.equals("1234") ? "4321" : "1234");
		click(step2, R.id.titlebar_rightbutton);
		waitFor("wrong code refused", () -> "验证码错误".equals(dialogText()));

		// 短信到达收件箱, 观察者把验证码填进输入框
		SmsInbox.body = "【乐享】您的验证码是" + code + "，30分钟内有效";
		Robolectric.setupContentProvider(SmsInbox.class, "sms");
		step2.getContentResolver().notifyChange(Uri.parse("content://sms/inbox"), null);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(code, ((CustomEditText) step2.findViewById(R.id.register_step_two_code_edittext)).getEditText().getText().toString());

		// 第三步开始定位
		Location fix = new Location(LocationManager.GPS_PROVIDER);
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
		waitFor("code verified", () -> shadowOf(step2).peekNextStartedActivity() != null);
		RegisterStep3Activity step3 = next(step2, RegisterStep3Activity.class);
		waitFor("located", () -> SettingUtil.getLocation().contains("朝阳区"));

		typeIn(step3, R.id.register_step_three_pwd_edittext, "secret99");
		typeIn(step3, R.id.register_step_three_confirm_pwd_edittext, "secret98");
		click(step3, R.id.titlebar_rightbutton);
		assertDialog("你输入的两次密码不一致，请重试");
		typeIn(step3, R.id.register_step_three_confirm_pwd_edittext, "secret99");
		click(step3, R.id.titlebar_rightbutton);
		waitFor("steps closed by FINISH", () -> step3.isFinishing() && step2.isFinishing() && step1.isFinishing());

		Store.User u = ShopServer.store().userByPhone("13900000009");
		assertEquals("secret99", u.password);
		assertEquals("北京市,北京市,朝阳区", u.regProvince + "," + u.regCity + "," + u.regArea);
		assertEquals(u.id, userId());
		assertEquals("139****0009", text(backToMine(), R.id.mine_name_tv));
	}

	/** 短信收件箱: 只有一条短信 */
	public static class SmsInbox extends ContentProvider {
		static String body;

		@Override
		public boolean onCreate() {
			return true;
		}

		@Override
		public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) {
			MatrixCursor c = new MatrixCursor(new String[] { "body" });
			c.addRow(new Object[] { body });
			return c;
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

package cn.com.miberio.system;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.time.Duration;

import org.junit.Before;
import org.robolectric.RuntimeEnvironment;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import cn.com.miberio.AppTestBase;
import cn.com.miberio.CHMainActivity;
import cn.com.miberio.R;
import cn.com.miberio.ui.activity.LoginActivity;
import cn.com.miberio.ui.activity.SplashActivity;
import cn.com.miberio.ui.manager.LoginManager;
import cn.com.miberio.ui.manager.OperatorManager;

import com.baidu.android.pushservice.PushMessageReceiver;

/** 消息/推送/升级/崩溃日志/缓存测试共用: 登录, 推送服务送来的广播, 启动到主界面 */
abstract class SysTestBase extends AppTestBase {

	protected Application app;

	@Before
	public void app() {
		app = RuntimeEnvironment.getApplication();
	}

	/** 在登录界面用手机号和密码登录, 成功后登录界面被关闭广播关掉 */
	protected LoginActivity login(String phone, String password) {
		LoginActivity login = start(LoginActivity.class, null);
		type(login, R.id.layout_username_edittext, phone);
		type(login, R.id.layout_pwd_edittext, password);
		click(login, R.id.titlebar_rightbutton);
		waitFor("login of " + phone, () -> login.isFinishing());
		assertTrue(LoginManager.getInstance(login).checkUserLogin());
		return login;
	}

	/** 非首次启动: 闪屏之后进入主界面 */
	protected CHMainActivity main() {
		OperatorManager.getInstance(app).setHaveOpenMain(true);
		SplashActivity splash = start(SplashActivity.class, null);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2000));
		return next(splash, CHMainActivity.class);
	}

	/** 推送服务送来一条透传消息 */
	protected void push(String title, String type, String alert) {
		String json = "{\"title\":\"" + title + "\",\"type\":\"" + type + "\",\"aps\":{\"alert\":\"" + alert + "\"}}";
		app.sendBroadcast(new Intent(PushMessageReceiver.ACTION_MESSAGE).setPackage(app.getPackageName())
				.putExtra("message", json).putExtra("custom_content", ""));
		shadowOf(Looper.getMainLooper()).idle();
	}
}

/*
 * Base for Robolectric app tests. Before each test it restarts and resets the stub shop server,
 * clears the open-screen record, fakes a mounted external card with free space, and nulls the
 * cached instance and Context or preferences fields of the listed singletons so they bind to the
 * new Application. After each test it waits out pending network replies. Static helpers launch
 * activities as Android would, drive views, poll the main looper until a condition holds, and
 * cover the common splash-to-main and login paths.
 */
package cn.com.miberio;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.time.Duration;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowStatFs;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import cn.com.miberio.ui.activity.LoginActivity;
import cn.com.miberio.ui.activity.SplashActivity;
import cn.com.miberio.ui.manager.LoginManager;
import cn.com.miberio.ui.manager.OperatorManager;
import cn.com.miberio.ui.receiver.CHActivityExitReceiver;

import com.lidroid.xutils.HttpUtils;

import stub.server.ShopServer;

/**
 * 测试基类: 启动后台替身, 每个测试前重置其数据与应用的单例, 并提供驱动界面的小工具
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {

	/** 持有 Context 或配置的单例, 每个测试的 Application 都是新的 */
	private static final String[] SINGLETONS = { "cn.com.miberio.tools.SettingUtil",
			"cn.com.miberio.ui.manager.LoginManager", "cn.com.miberio.net.NetworkManager",
			"cn.com.miberio.RequestManager", "cn.com.miberio.cache.CacheManager",
			"cn.com.miberio.ui.manager.OperatorManager", "cn.com.miberio.ui.manager.VLocationManager",
			"cn.com.miberio.database.DatabaseManager", "cn.com.miberio.ui.receiver.CHPushManager",
			"cn.com.miberio.ui.share.ShareManager", "cn.com.miberio.tools.WaterMarkUtils" };

	@Before
	public void resetApp() throws Exception {
		ShopServer.start();
		ShopServer.reset();
		// 上一个测试的界面不算打开的
		CHActivityExitReceiver.release();
		// 像手机一样挂着存储卡并有空间 (应用的缓存写在卡上)
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		// ShadowStatFs takes the total, free and available block counts, so free-space checks on
		// the card path pass.
		ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 100000, 50000, 50000);
		for (String name : SINGLETONS) {
			Class<?> c = Class.forName(name);
			for (Field f : c.getDeclaredFields()) {
				int m = f.getModifiers();
				Class<?> t = f.getType();
				// Only static, non-final fields are cleared, and only when their type is the class
				// itself (the singleton instance), a Context, a SharedPreferences or an Editor.
				// Other static state carries over between tests. A listed class that cannot be
				// found fails setup with ClassNotFoundException.
				if (Modifier.isStatic(m) && !Modifier.isFinal(m) && (t == c || Context.class.isAssignableFrom(t)
						|| SharedPreferences.class.isAssignableFrom(t) || SharedPreferences.Editor.class.isAssignableFrom(t))) {
					f.setAccessible(true);
					f.set(null, null);
				}
			}
		}
	}

	/** 每个测试的 CHApplication 都装一次 CrashHandler; 不让它把上一个测试的自己当作下家 */
	@After
	public void dropCrashHandler() {
		Thread.setDefaultUncaughtExceptionHandler(null);
	}

	/** 主线程的 Looper 各测试共用: 本测试的请求晚到的回复会落进下一个测试, 所以在这里等它们 */
	@After
	public void handleLateReplies() {
		settle();
	}

	/** 等后台请求都答完、回复都在主线程处理完 */
	protected static void settle() {
		ThreadPoolExecutor pool;
		try {
			// Reads the HTTP library's static POOL executor by reflection. A missing field turns
			// into a RuntimeException that fails the test.
			Field f = HttpUtils.class.getDeclaredField("POOL");
			f.setAccessible(true);
			pool = (ThreadPoolExecutor) f.get(null);
		} catch (ReflectiveOperationException e) {
			throw new RuntimeException(e);
		}
		int[] quiet = { 0 };
		// The condition must hold on two polls in a row. quiet counts consecutive polls with no
		// active pool thread and an idle main looper, and drops to 0 otherwise. Polls that are
		// idle, busy, idle, idle give 1,0,1,2, so the fourth poll ends the wait. A reply that
		// lands just after one quiet poll is still handled.
		waitFor("replies handled", () -> (quiet[0] = pool.getActiveCount() == 0
				&& shadowOf(Looper.getMainLooper()).isIdle() ? quiet[0] + 1 : 0) > 1);
	}

	/** 让主线程处理消息, 直到条件成立 (后台的网络请求在别的线程) */
	protected static void waitFor(String what, BooleanSupplier condition) {
		// Gives up after 15 seconds of wall-clock time. Each round runs queued main-looper tasks,
		// checks the condition, then sleeps 20 ms so background threads can advance.
		long end = System.currentTimeMillis() + 15000;
		while (System.currentTimeMillis() < end) {
			shadowOf(Looper.getMainLooper()).idle();
			if (condition.getAsBoolean())
				return;
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
				throw new RuntimeException(e);
			}
		}
		// Reached only on timeout, and fail throws, so a caller never carries on past an unmet
		// condition.
		fail("timed out waiting for: " + what);
	}

	/** 启动 from 最近请求启动的界面, 如 Android 所做 */
	@SuppressWarnings("unchecked")
	protected static <T extends Activity> T next(Activity from, Class<T> expected) {
		Intent intent = shadowOf(from).getNextStartedActivity();
		assertNotNull("no activity started by " + from.getClass().getSimpleName(), intent);
		if (!expected.getName().equals(intent.getComponent().getClassName()))
			fail("started " + intent.getComponent().getClassName() + ", expected " + expected.getName());
		// setup takes the new activity through its full start-up lifecycle, so it is resumed and
		// visible on return.
		return (T) Robolectric.buildActivity(expected, intent).setup().get();
	}

	/** 非首次启动: 闪屏之后进入主界面 */
	protected static CHMainActivity main() {
		// Marks the main screen as already opened, so the splash leads to the main screen instead
		// of the first-run welcome pages.
		OperatorManager.getInstance(RuntimeEnvironment.getApplication()).setHaveOpenMain(true);
		SplashActivity splash = start(SplashActivity.class, null);
		// Advancing the looper clock by 2 seconds lets the splash's timed switch run.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2000));
		return next(splash, CHMainActivity.class);
	}

	/** 在登录页用手机号和密码登录 (LoginRegisterTest 从"我的"走过这一页); 成功后登录页被关闭广播关掉 */
	protected static LoginActivity login(String phone, String password) {
		LoginActivity login = login(start(LoginActivity.class, null), phone, password);
		// 主界面没开时登录页会打开它; 用这个帮手的测试自己进主界面
		Intent started = shadowOf(login).peekNextStartedActivity();
		// Only a pending start of the main screen is consumed. Any other started intent stays
		// queued for the caller to inspect.
		if (started != null && CHMainActivity.class.getName().equals(started.getComponent().getClassName()))
			shadowOf(login).getNextStartedActivity();
		return login;
	}

	protected static LoginActivity login(LoginActivity login, String phone, String password) {
		type(login, R.id.layout_username_edittext, phone);
		type(login, R.id.layout_pwd_edittext, password);
		click(login, R.id.titlebar_rightbutton);
		// A successful login finishes the page, so isFinishing is the completion signal. A failed
		// login ends in a waitFor timeout.
		waitFor("login of " + phone, login::isFinishing);
		assertTrue(LoginManager.getInstance(login).checkUserLogin());
		return login;
	}

	protected static <T extends Activity> T start(Class<T> cls, Intent intent) {
		// A null intent falls back to Robolectric's default intent for the class.
		ActivityController<T> c = intent == null ? Robolectric.buildActivity(cls) : Robolectric.buildActivity(cls, intent);
		return c.setup().get();
	}

	protected static void type(Activity a, int id, String text) {
		((EditText) a.findViewById(id)).setText(text);
	}

	protected static void click(Activity a, int id) {
		View v = a.findViewById(id);
		assertNotNull("no view " + id, v);
		v.performClick();
		// Runs the main-looper tasks that the click posted. Replies from the network still need
		// waitFor.
		shadowOf(Looper.getMainLooper()).idle();
	}

	protected static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}
}

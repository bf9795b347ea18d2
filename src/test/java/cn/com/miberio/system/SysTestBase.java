/*
 * Base for the message, push, update, crash-log and cache tests. Before each test it stores the
 * application in app. push builds a passthrough JSON message and sends it as the push service's
 * message broadcast, then drains the main looper so the app's receiver has handled it when push
 * returns.
 */
package cn.com.miberio.system;

import static org.robolectric.Shadows.shadowOf;

import org.junit.Before;
import org.robolectric.RuntimeEnvironment;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import cn.com.miberio.AppTestBase;

import com.baidu.android.pushservice.PushMessageReceiver;

/** 消息/推送/升级/崩溃日志/缓存测试共用: 推送服务送来的广播 */
abstract class SysTestBase extends AppTestBase {

	protected Application app;

	@Before
	public void app() {
		app = RuntimeEnvironment.getApplication();
	}

	/** 推送服务送来一条透传消息 */
	protected void push(String title, String type, String alert) {
		// Joins strings into JSON directly, so title, type and alert must not contain quotes or
		// backslashes.
		String json = "{\"title\":\"" + title + "\",\"type\":\"" + type + "\",\"aps\":{\"alert\":\"" + alert + "\"}}";
		app.sendBroadcast(new Intent(PushMessageReceiver.ACTION_MESSAGE).setPackage(app.getPackageName())
				.putExtra("message", json).putExtra("custom_content", ""));
		// Drains the looper so the receiver has stored and notified before the caller asserts.
		shadowOf(Looper.getMainLooper()).idle();
	}
}

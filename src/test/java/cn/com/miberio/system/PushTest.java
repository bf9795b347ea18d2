/*
 * Checks push handling. Login sends the push service's channel and user ids to the server as the
 * pushToken and closes secondary screens through a broadcast. A passthrough message is saved for
 * the user and shows the tab badge. Unless reminders are turned off in settings, it also posts
 * notification 101, which opens main. A click on the push service's own notification starts the
 * splash screen. Resuming settings clears the notification.
 */
package cn.com.miberio.system;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.util.List;

import org.junit.Test;
import org.robolectric.shadows.ShadowNotificationManager;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import cn.com.miberio.CHMainActivity;
import cn.com.miberio.R;
import cn.com.miberio.database.DatabaseManager;
import cn.com.miberio.ui.activity.PushContentActivity;
import cn.com.miberio.ui.activity.SettingActivity;
import cn.com.miberio.ui.activity.SplashActivity;
import cn.com.miberio.ui.activity.TBMyActivity;
import cn.com.miberio.ui.entity.CHPushMsgCache;

import com.baidu.android.pushservice.PushMessageReceiver;

import stub.server.ShopServer;

/** 推送: 绑定与 pushToken 请求头, 透传消息的保存/角标/通知, 点通知, 界面恢复清通知, 关闭广播 */
public class PushTest extends SysTestBase {

	@Test
	public void bindIdsReachServerAndLoginClosesSecondaryScreens() {
		CHMainActivity main = main();
		PushContentActivity secondary = start(PushContentActivity.class, null);
		login("13800000001", "buyer123");

		// The pushToken is channel_id and user_id joined by "|", read from the baidu_push
		// preferences.
		SharedPreferences ids = app.getSharedPreferences("baidu_push", Context.MODE_PRIVATE);
		assertEquals(ids.getString("channel_id", "") + "|" + ids.getString("user_id", ""),
				ShopServer.store().userByPhone("13800000001").pushToken);
		// 登录后的关闭广播关掉次级界面, 主界面留下
		assertTrue(secondary.isFinishing());
		assertFalse(main.isFinishing());
	}

	@Test
	public void messageIsStoredBadgesTabAndNotifiesAsSettingsAllow() {
		login("13800000001", "buyer123");
		CHMainActivity main = main();
		View badge = main.getTabHost().getTabWidget().getChildAt(2).findViewById(R.id.Img_Alert);
		// The badge on tab 2 starts hidden.
		assertTrue(badge.getVisibility() != View.VISIBLE);

		push("订单已发货", "delivery", "您的订单已发货");
		List<CHPushMsgCache> rows = DatabaseManager.getInstance(app).findPushMsgsByUser("10001");
		assertEquals(1, rows.size());
		assertEquals("您的订单已发货", rows.get(0).getPushContent());
		assertEquals(View.VISIBLE, badge.getVisibility());
		ShadowNotificationManager notes = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE));
		Notification n = notes.getNotification(101);
		// contentView is a RemoteViews; applying it inflates a real view so the title can be read.
		View shown = n.contentView.apply(app, new FrameLayout(app));
		assertEquals("订单已发货", ((TextView) shown.findViewById(R.id.notifition_title_info)).getText().toString());
		// 点自己的通知回到主界面, 点推送服务的通知拉起闪屏
		assertEquals(CHMainActivity.class.getName(), shadowOf(n.contentIntent).getSavedIntent().getComponent().getClassName());
		app.sendBroadcast(new Intent(PushMessageReceiver.ACTION_CLICK).setPackage(app.getPackageName())
				.putExtra("title", "t").putExtra("description", "d").putExtra("custom_content", ""));
		shadowOf(Looper.getMainLooper()).idle();
		// The push service's click broadcast starts the splash screen.
		assertEquals(SplashActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());

		// 打开设置 (界面恢复时清掉通知), 关掉消息提醒: 消息照存, 不再通知
		main.getTabHost().setCurrentTab(3);
		TBMyActivity my = (TBMyActivity) main.getCurrentActivity();
		click(my, R.id.mine_five_bar);
		SettingActivity settings = next(my, SettingActivity.class);
		// Resuming settings removed notification 101.
		assertNull(notes.getNotification(101));
		// Turns message reminders off.
		click(settings, R.id.msg_toggle);
		push("系统消息", "tip", "欢迎");
		// The second message is still stored, but no new notification is posted.
		assertEquals(2, DatabaseManager.getInstance(app).findPushMsgsByUser("10001").size());
		assertNull(notes.getNotification(101));
	}
}

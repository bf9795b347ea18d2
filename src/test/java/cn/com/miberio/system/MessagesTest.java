/*
 * Checks the messages tab, tab 2 of main. Pushes for the logged-in user are stored in the database
 * and listed newest first. They survive a simulated process restart, which closes the database
 * helper and clears the DatabaseManager singleton. A left swipe on a row reveals a delete button.
 * Tapping an order message opens that order. Another test checks that a different user sees none
 * of the first user's messages. The push-content page shows its text and opens its link in
 * SubjectActivity.
 */
package cn.com.miberio.system;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.lang.reflect.Field;
import java.time.Duration;

import org.junit.Test;

import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import cn.com.miberio.CHMainActivity;
import cn.com.miberio.R;
import cn.com.miberio.database.CHDBHelper;
import cn.com.miberio.database.DatabaseManager;
import cn.com.miberio.ui.activity.CHOrderDetailsActivity;
import cn.com.miberio.ui.activity.PushContentActivity;
import cn.com.miberio.ui.activity.SubjectActivity;
import cn.com.miberio.ui.activity.TBPushMessageActivity;
import cn.com.miberio.ui.manager.LoginManager;

import stub.server.ShopServer;
import stub.server.Store;

/** 消息标签页: 新的在前, 重启后还在, 左滑删除, 点订单消息看订单; 推送详情页; 别人的消息不显示 */
public class MessagesTest extends SysTestBase {

	@Test
	public void listNewestFirstSurvivesRestartSwipeDeletesTapOpensOrder() throws Exception {
		// An order of buyer 10001; its id is written into the delivery message below, so tapping
		// that message can open it.
		Store.Order o = new Store.Order();
		o.id = "2026121712000000101";
		o.buyerId = "10001";
		o.sellerId = "10002";
		o.productId = "1";
		o.count = 1;
		o.tradeStatus = 2;
		ShopServer.store().orders.add(o);
		login("13800000001", "buyer123");
		push("欢迎光临", "tip", "新品上架");
		// Puts more than one second between the two pushes so their times differ and the order is
		// newest first.
		Thread.sleep(1100);
		push("订单已发货", "delivery", "您的订单" + o.id + "已发货");
		// The list must now be read back from the database, not from memory.
		restart();

		CHMainActivity main = main();
		main.getTabHost().setCurrentTab(2);
		TBPushMessageActivity tab = (TBPushMessageActivity) main.getCurrentActivity();
		ListView list = (ListView) tab.findViewById(R.id.listView);
		// Lets the list lay out its rows before they are counted.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
		assertEquals(2, list.getChildCount());
		assertEquals("订单已发货", text(list.getChildAt(0), R.id.tv_title));
		assertEquals("欢迎光临", text(list.getChildAt(1), R.id.tv_title));

		// 左滑第二行露出删除, 点删除
		View row = list.getChildAt(1);
		swipeLeft(list, row);
		// A positive scrollX means the row slid left to reveal its hidden part.
		assertTrue(row.getScrollX() > 0);
		((ViewGroup) ((ViewGroup) row).getChildAt(1)).getChildAt(0).performClick();
		assertEquals(1, list.getAdapter().getCount());
		// The delete also removed the row from the database.
		assertEquals(1, DatabaseManager.getInstance(app).findPushMsgsByUser("10001").size());

		// 点订单消息, 打开那张订单
		list.performItemClick(list.getChildAt(0), 0, 0);
		CHOrderDetailsActivity details = next(tab, CHOrderDetailsActivity.class);
		waitFor("order details", () -> o.id.equals(text(details, R.id.tv_orderId)));
	}

	@Test
	public void pushContentShowsTextAndOpensLink() {
		String url = Store.BASE + "/page/official";
		PushContentActivity a = start(PushContentActivity.class, new Intent(app, PushContentActivity.class)
				.putExtra("title", "活动").putExtra("content", "周末全场九折").putExtra("url", url));
		assertEquals("周末全场九折", text(a, R.id.tv_push_content));
		click(a, R.id.btn_open_url);
		Intent open = next(a, SubjectActivity.class).getIntent();
		assertEquals(url, open.getStringExtra("sub_url"));
		assertEquals("活动", open.getStringExtra("sub_title"));
	}

	@Test
	public void messageForAnotherUserIsNotShown() {
		login("13800000001", "buyer123");
		push("订单已发货", "delivery", "买家的消息");
		push("下线通知", "logout", "账号已在别处登录");
		// The logout push signs the buyer out.
		assertFalse(LoginManager.getInstance(app).checkUserLogin());
		login("13800000002", "seller123");

		CHMainActivity main = main();
		main.getTabHost().setCurrentTab(2);
		TBPushMessageActivity tab = (TBPushMessageActivity) main.getCurrentActivity();
		// The seller's list is empty although the buyer's message is stored.
		assertEquals(0, ((ListView) tab.findViewById(R.id.listView)).getAdapter().getCount());
		ViewGroup sub = (ViewGroup) tab.findViewById(R.id.sub_layout);
		// The last child of sub_layout shows the empty-list text.
		assertEquals("暂无消息", ((TextView) sub.getChildAt(sub.getChildCount() - 1)).getText().toString());
	}

	/** 进程重启: 数据库连接关闭, 内存里的单例没了 */
	private static void restart() throws Exception {
		// Reads the private static instance and its dbHelper by reflection.
		Field instance = DatabaseManager.class.getDeclaredField("instance");
		Field helper = DatabaseManager.class.getDeclaredField("dbHelper");
		instance.setAccessible(true);
		helper.setAccessible(true);
		((CHDBHelper) helper.get(instance.get(null))).close();
		// Clearing the singleton makes the next getInstance open the database afresh.
		instance.set(null, null);
	}

	private static String text(View row, int id) {
		return ((TextView) row.findViewById(id)).getText().toString();
	}

	private static void swipeLeft(ListView list, View row) {
		// Starts 10 px from the list's right edge at the row's vertical centre.
		float y = row.getTop() + row.getHeight() / 2f, x = list.getWidth() - 10;
		long t = SystemClock.uptimeMillis();
		list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
		// Five moves, 10 ms apart, each 40 px further left, reach x−200 by the ACTION_UP at t+60.
		for (int i = 1; i <= 5; i++)
			list.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE, x - i * 40, y, 0));
		list.dispatchTouchEvent(MotionEvent.obtain(t, t + 60, MotionEvent.ACTION_UP, x - 200, y, 0));
	}
}

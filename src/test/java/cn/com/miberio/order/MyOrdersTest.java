/*
 * Checks the buyer's order screens: the four status pages reached from the mine tab, order details
 * with delete, receipt confirmation with logistics, details opened from a push message, and the
 * order list started directly. Orders are seeded into the stub store with a chosen trade status.
 * Assertions read both the rows shown and the store objects the screens change. PayTest reuses
 * myOrders and page, so their preconditions apply there too: the buyer must be logged in, and page
 * expects the status activity hosted by the order tab activity.
 */
package cn.com.miberio.order;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.baidu.android.pushservice.PushMessageReceiver;

import cn.com.miberio.CHMainActivity;
import cn.com.miberio.R;
import cn.com.miberio.ui.activity.CHLogisticsDetailsActivity;
import cn.com.miberio.ui.activity.CHOrderByStatusBuyerActivity;
import cn.com.miberio.ui.activity.CHOrderDetailsActivity;
import cn.com.miberio.ui.activity.CHOrderDetailsListActivity;
import cn.com.miberio.ui.activity.CHOrderListActivity;
import cn.com.miberio.ui.activity.CHOrderTabActivity;
import cn.com.miberio.ui.activity.TBMyActivity;
import cn.com.miberio.ui.activity.TBPushMessageActivity;
import cn.com.miberio.ui.entity.AddressVO;
import stub.server.Store;

/** 我的订单四个状态页, 订单详情, 确认收货, 删除未付款订单, 查看物流, 订单列表 */
public class MyOrdersTest extends OrderTestBase {

	/**
	 * Opens tab 3, taps the order bar and returns the status activity that the order tab activity
	 * hosts as its current local activity. The title check confirms the right screen opened before
	 * the cast.
	 */
	static CHOrderByStatusBuyerActivity myOrders(CHMainActivity main) {
		TBMyActivity mine = tab(main, 3);
		click(mine, R.id.mine_order_bar);
		CHOrderTabActivity tabs = next(mine, CHOrderTabActivity.class);
		assertEquals("我的订单", text(tabs, R.id.titlebar_title_text));
		return (CHOrderByStatusBuyerActivity) tabs.getLocalActivityManager().getCurrentActivity();
	}

	/** 点状态按钮, 得到那一页的列表 */
	static ListView page(CHOrderByStatusBuyerActivity orders, int button, int index) {
		// The click must switch the pager to index, and this is checked before the fragment is
		// read, so a mismatch fails here rather than reading the wrong page.
		click(orders, button);
		assertEquals(index, orders.getmPager().getCurrentItem());
		// The list comes from the fragment the adapter returns for index. That fragment's view
		// must already exist, or getView gives null.
		Fragment f = ((FragmentPagerAdapter) orders.getmPager().getAdapter()).getItem(index);
		return (ListView) f.getView().findViewById(R.id.com_pull_listview);
	}

	@Test
	public void ordersByStatusThenDeleteAnUnpaidOne() {
		AddressVO a = address("张三", "13900000001", "科技园1号", true);
		// Trade statuses 0 to 3 put one order on each status page, in button order. The unpaid
		// order is kept for the delete check.
		Store.Order unpaid = order("2", 1, 0, a);
		order("6", 1, 1, a);
		order("9", 2, 2, a);
		order("7", 1, 3, a);
		CHOrderByStatusBuyerActivity orders = myOrders(mainAsBuyer());
		String[] shown = { "蓝牙耳机 B2", "坚果礼盒", "橙汁 1L", "黑巧克力" };
		int[] buttons = { R.id.Btn_No_Pay, R.id.Btn_Wait_Send, R.id.Btn_Has_Send, R.id.Btn_Done };
		String[] status = { "订单未付款", "等待卖家发货", "卖家已发货", "已收货" };
		for (int i = 3; i >= 0; i--) {
			ListView list = page(orders, buttons[i], i);
			assertEquals(status[i], ((TextView) inRow(list, shown[i], R.id.tv_status)).getText().toString());
			// Subtracting header and footer views leaves only data rows, and each page must hold
			// exactly its one seeded order.
			assertEquals(1, list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount());
		}

		// 订单详情, 删除未付款的订单
		clickText(page(orders, R.id.Btn_No_Pay, 0), shown[0]);
		CHOrderDetailsListActivity details = next(orders, CHOrderDetailsListActivity.class);
		// The details screen labels the order by its pay id, not its order id.
		assertEquals(unpaid.payId, text(details, R.id.tv_orderId));
		assertEquals("订单未付款", text(details, R.id.tv_status));
		// 199.00 is one unit of product 2.
		assertEquals("￥199.00", text(details, R.id.tv_total));
		assertEquals("张三", text(details, R.id.txt_to));
		click(details, R.id.titlebar_rightbutton);
		assertEquals("亲，确定要删除?", dialogTitle());
		confirmDialog();
		waitFor("deleted", details::isFinishing);
		// The delete shows up as orderStatus 2 on the seeded object, and the finishing screen
		// reports result code 1001 to its caller.
		assertEquals(2, unpaid.orderStatus);
		assertEquals(1001, shadowOf(details).getResultCode());
	}

	@Test
	public void confirmReceiptThenTrackTheShipment() {
		// Status 2 makes order() add the shipment event that the logistics screen lists later.
		Store.Order shipped = order("9", 2, 2, address("张三", "13900000001", "科技园1号", true));
		CHOrderByStatusBuyerActivity orders = myOrders(mainAsBuyer());
		ListView list = page(orders, R.id.Btn_Has_Send, 2);
		View confirm = inRow(list, "橙汁 1L", R.id.btn_confirm);
		confirm.performClick();
		assertEquals("亲，确认收货吗?", dialogTitle());
		confirmDialog();
		// The waits run in order: the store's tradeStatus reaches 3 first, then the button hides,
		// then the status text changes.
		waitFor("received", () -> shipped.tradeStatus == 3);
		waitFor("confirm hidden", () -> confirm.getVisibility() == View.INVISIBLE);
		assertEquals("已收货", ((TextView) inRow(list, "橙汁 1L", R.id.tv_status)).getText().toString());

		// The logistics list then holds the seeded shipment event plus the event written by the
		// receipt confirmation.
		inRow(list, "橙汁 1L", R.id.btn_logistics).performClick();
		CHLogisticsDetailsActivity logistics = next(orders, CHLogisticsDetailsActivity.class);
		ListView events = (ListView) logistics.findViewById(R.id.com_pull_listview);
		waitFor("events", () -> find(events, "买家已确认收货") != null);
		assertTrue(find(events, "卖家已发货，快递公司 顺丰，运单号 SF1001") != null);
	}

	/** 消息页里的发货消息打开那一单的详情 */
	@Test
	public void orderDetailsFromADeliveryMessage() {
		Store.Order shipped = order("9", 2, 2, address("张三", "13900000001", "科技园1号", true));
		CHMainActivity main = mainAsBuyer();
		Application app = RuntimeEnvironment.getApplication();
		// The broadcast imitates the push library delivering a message whose alert text carries
		// the shipped order's id. setPackage limits delivery to this app's receivers.
		app.sendBroadcast(new Intent(PushMessageReceiver.ACTION_MESSAGE).setPackage(app.getPackageName())
				.putExtra("message", "{\"title\":\"订单已发货\",\"type\":\"delivery\",\"aps\":{\"alert\":\"您的订单" + shipped.id + "已发货\"}}")
				.putExtra("custom_content", ""));
		// Idling the main looper runs the receiver before the messages tab is read.
		shadowOf(Looper.getMainLooper()).idle();
		TBPushMessageActivity messages = tab(main, 2);
		clickText(messages, R.id.listView, "订单已发货");
		CHOrderDetailsActivity details = next(messages, CHOrderDetailsActivity.class);
		// Details load asynchronously, so the wait keys on the order id appearing.
		waitFor("details", () -> text(details, R.id.tv_orderId).equals(shipped.id));
		assertEquals("橙汁 1L", text(details, R.id.tv_desc));
		assertEquals("卖家已发货", text(details, R.id.tv_status));
		assertEquals("张三", text(details, R.id.txt_to));
		// The count shows with an x prefix for the 2 seeded units.
		assertEquals("x2", text(details, R.id.tv_num));
	}

	/** 没有入口的全部订单列表, 启动后列出各状态的订单, 点一行看详情 */
	@Test
	public void orderListWorksWhenStarted() {
		AddressVO a = address("张三", "13900000001", "科技园1号", true);
		order("2", 1, 0, a);
		Store.Order shipped = order("9", 2, 2, a);
		// Only the login matters here; the list screen is started directly.
		mainAsBuyer();
		CHOrderListActivity list = start(CHOrderListActivity.class, null);
		// Waits for the unpaid order's row to be listed. The returned pay button is not used.
		inRow(list, R.id.com_pull_listview, "蓝牙耳机 B2", R.id.btn_paynow);
		clickText(list, R.id.com_pull_listview, "橙汁 1L");
		CHOrderDetailsListActivity details = next(list, CHOrderDetailsListActivity.class);
		assertEquals(shipped.payId, text(details, R.id.tv_orderId));
		// For a shipped order, the details title bar offers receipt confirmation.
		assertEquals("确认收货", text(details, R.id.titlebar_rightbutton));
	}
}

/*
 * Drives the seller's income and order screens end to end against the in-process shop server. Each
 * test seeds orders with placeOrder, logs the seller in from the Mine tab and opens a screen. It
 * then polls with waitFor until the asynchronous replies have filled the views. The income test
 * checks the total, the newest row and a pull-to-refresh. The order tests check that each of the
 * four status pages lists only the seller's orders of that status, that an unpaid order can be
 * opened and deleted, and that a paid order can be shipped with a chosen courier and tracking
 * number, which also notifies the buyer.
 */
package cn.com.miberio.seller;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import android.support.v4.app.Fragment;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.PopupWindow;

import cn.com.miberio.R;
import cn.com.miberio.ui.activity.CHOrderByStatusSellerActivity;
import cn.com.miberio.ui.activity.CHOrderTabActivity;
import cn.com.miberio.ui.activity.SellerFundActivity;
import cn.com.miberio.ui.activity.SellerLogisticsEditActivity;
import cn.com.miberio.ui.activity.SellerOrderDetailsActivity;
import cn.com.miberio.ui.activity.TBMyActivity;
import cn.com.miberio.ui.widget.VPullListView;
import stub.server.ShopServer;
import stub.server.Store;

/** 卖家: 收入总览, 按状态的订单, 订单详情与删除, 发货 */
public class SellerOrdersTest extends SellerTestBase {

	@Test
	public void incomeShowsTotalAndRowsAndRefreshes() {
		// Product 2 at 199.00 times a count of 2 gives the 398.00 total expected below, and as the
		// first stored order it gets the earliest pay creation time, whose date part the row
		// shows.
		placeOrder("2", 2, 1, null);
		TBMyActivity my = loginFromMine("13800000002", "seller123");
		SellerFundActivity fund = open(my, R.id.mine_seller_bar, SellerFundActivity.class);
		ListView list = (ListView) fund.findViewById(R.id.com_pull_listview);
		waitFor("income", () -> text(fund, R.id.tv_incoming).equals("398.00") && rows(list) == 1);
		assertEquals("+398.00", text(row(list, 0), R.id.tv_Price));
		assertEquals("2024-03-01", text(row(list, 0), R.id.tv_time));

		// 又卖出一单, 下拉刷新
		placeOrder("8", 5, 1, null);
		((VPullListView) list).refresh();
		// The second order raises the total by 10.00 to 408.00, and because its amount is asserted
		// on row 0 the list is expected newest first.
		waitFor("refresh", () -> text(fund, R.id.tv_incoming).equals("408.00") && rows(list) == 2);
		assertEquals("+10.00", text(row(list, 0), R.id.tv_Price));
	}

	/** 我的 -> 订单 -> 卖家页 */
	private static CHOrderByStatusSellerActivity sellerOrders() {
		TBMyActivity my = loginFromMine("13800000002", "seller123");
		CHOrderTabActivity tabs = open(my, R.id.mine_order_bar, CHOrderTabActivity.class);
		// The order screen is an embedded activity inside the tab activity, so it is taken from
		// the tab's local activity manager rather than from a started intent.
		return (CHOrderByStatusSellerActivity) tabs.getLocalActivityManager().getCurrentActivity();
	}

	/** 翻页器第 i 页的列表 (FragmentPagerAdapter 给页面的标记) */
	private static ListView page(CHOrderByStatusSellerActivity a, int i) {
		// The fragment exists only once the pager has created that position; otherwise f is null
		// and the next line throws.
		Fragment f = a.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.circle_pager + ":" + i);
		return (ListView) f.getView().findViewById(R.id.com_pull_listview);
	}

	@Test
	public void ordersAreListedByStatusOnFourPages() {
		String[] ids = new String[4];
		for (int status = 0; status < 4; status++)
			ids[status] = placeOrder("6", 1, status, null).id;
		placeOrder("3", 1, 1, null); // 别的卖家的
		CHOrderByStatusSellerActivity orders = sellerOrders();
		int[] buttons = { R.id.Btn_No_Pay, R.id.Btn_Wait_Send, R.id.Btn_Has_Send, R.id.Btn_Done };
		// Each page must hold exactly one row, which also proves the other seller's order is
		// filtered out; unpaid orders (status 0) are expected to hide the ship button.
		for (int status = 3; status >= 0; status--) {
			click(orders, buttons[status]);
			ListView list = page(orders, status);
			waitFor("page " + status, () -> rows(list) == 1);
			View row = row(list, 0);
			assertEquals(ids[status], text(row, R.id.tv_orderId));
			assertEquals(status == 0 ? View.GONE : View.VISIBLE, row.findViewById(R.id.btn_send).getVisibility());
		}
	}

	@Test
	public void unpaidOrderShowsBuyerAddressAndIsDeleted() {
		Store.Order o = placeOrder("4", 1, 0, null);
		CHOrderByStatusSellerActivity orders = sellerOrders();
		ListView list = page(orders, CHOrderByStatusSellerActivity.NO_PAY);
		waitFor("unpaid orders", () -> rows(list) == 1);
		assertEquals(o.id, text(row(list, 0), R.id.tv_orderId));

		// The address is changed on the server after the list has loaded, so the details screen
		// can only show the new street if it fetches the address again.
		ShopServer.store().address(o.addrId).setDetailAddr("幸福路2号"); // 买家刚改了地址
		row(list, 0).performClick();
		SellerOrderDetailsActivity details = next(orders, SellerOrderDetailsActivity.class);
		// The expected text joins province, city, district and detail line with no separators.
		waitFor("address", () -> text(details, R.id.txt_address).equals("北京市北京市朝阳区幸福路2号"));
		assertEquals("王小明", text(details, R.id.txt_to));
		assertEquals("订单未付款", text(details, R.id.tv_status));

		// The right title-bar button deletes the order; the test expects the screen to finish and
		// the order's orderStatus to become 2.
		click(details, R.id.titlebar_rightbutton);
		waitFor("deleted", details::isFinishing);
		assertEquals(2, o.orderStatus);
	}

	@Test
	public void paidOrderIsShippedWithCourierAndTrackingNumber() {
		Store.Order o = placeOrder("1", 1, 1, null);
		CHOrderByStatusSellerActivity orders = sellerOrders();
		click(orders, R.id.Btn_Wait_Send);
		ListView list = page(orders, CHOrderByStatusSellerActivity.WAIT);
		waitFor("orders to ship", () -> rows(list) == 1);
		// Only paid orders show this button, which is why the order was seeded with tradeStatus 1.
		row(list, 0).findViewById(R.id.btn_send).performClick();
		SellerLogisticsEditActivity edit = next(orders, SellerLogisticsEditActivity.class);

		// 点物流公司一栏, 从弹出的列表里选顺丰
		View company = edit.findViewById(R.id.et_company);
		// A raw ACTION_DOWN at (1,1), not a click, is what opens the courier popup, which is then
		// read from the application shadow as the latest popup window.
		company.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0));
		PopupWindow pop = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		ListView companies = (ListView) pop.getContentView().findViewById(R.id.lv_company_list);
		row(companies, 0).performClick();
		assertEquals("顺丰速运", text(edit, R.id.et_company));

		// 没填运单号
		click(edit, R.id.titlebar_rightbutton);
		// Without a tracking number the form stops at a toast and the server order keeps
		// tradeStatus 1.
		assertEquals("物流编号不能为空", ShadowToast.getTextOfLatestToast());
		assertEquals(1, o.tradeStatus);

		type(edit, R.id.et_logistics_code, "SF1234567890");
		click(edit, R.id.titlebar_rightbutton);
		waitFor("shipped", edit::isFinishing);
		assertEquals(2, o.tradeStatus);
		// The server stores a courier code, not the displayed name.
		assertEquals("shunfeng", o.logisticsCompany);
		assertEquals("SF1234567890", o.logisticsNum);
		// 买家收到发货推送
		Store.Push push = ShopServer.store().pushes.get(0);
		// Buyer 10001 placed the order, so the first push is addressed to that user.
		assertEquals("10001", push.toUserId);
		assertTrue(push.message.contains("已发货"));
	}
}

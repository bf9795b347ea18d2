/*
 * Drives the buyer's checkout screens against the stub shop server, then reads the server's store
 * to check what was written. Each test seeds addresses or cart lines straight into the store and
 * logs in through mainAsBuyer. It then walks the screens with the base-class helpers and asserts
 * both the text shown and the resulting orders. buyNow is shared with PayTest and goes from the
 * home tab to product details and then to the buy-now confirm screen. Several values arrive in
 * server replies after a screen opens, so each assertion on them follows a waitFor.
 */
package cn.com.miberio.order;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import org.junit.Test;

import android.widget.ListView;

import cn.com.miberio.CHMainActivity;
import cn.com.miberio.R;
import cn.com.miberio.tools.SettingUtil;
import cn.com.miberio.ui.activity.CHAddressListActivity;
import cn.com.miberio.ui.activity.CHCartActivity;
import cn.com.miberio.ui.activity.CHProductConfirmOrderActivity;
import cn.com.miberio.ui.activity.CHProductConfirmOrderListActivity;
import cn.com.miberio.ui.activity.CHProductDetailsActivity;
import cn.com.miberio.ui.activity.CHSelectPayWayActivity;
import cn.com.miberio.ui.activity.TBHomeExActivity;
import cn.com.miberio.ui.entity.AddressVO;
import stub.server.Store;

/** 立即购买, 购物车结算, 选收货地址 */
public class ConfirmOrderTest extends OrderTestBase {

	/**
	 * Precondition: the buyer is logged in and the named product is listed on the home tab. The
	 * caller still has to wait for the address reply before reading the address area.
	 */
	static CHProductConfirmOrderActivity buyNow(CHMainActivity main, String product) {
		TBHomeExActivity home = tab(main, 0);
		clickText(home, R.id.com_pull_listview, product);
		CHProductDetailsActivity details = next(home, CHProductDetailsActivity.class);
		click(details, R.id.btn_buy_rightnow);
		return next(details, CHProductConfirmOrderActivity.class);
	}

	@Test
	public void buyNowCreatesTheOrderWithTheShownAddressAndOpensPay() {
		AddressVO a = address("张三", "13900000001", "科技园1号", true);
		CHProductConfirmOrderActivity confirm = buyNow(mainAsBuyer(), "蓝牙耳机 B2");
		// The address row exists only once the server's address reply has been handled, so reading
		// txt_to earlier would find no view.
		waitFor("address", () -> confirm.findViewById(R.id.txt_to) != null);
		assertEquals("张三", text(confirm, R.id.txt_to));
		// 数量不会小于1
		click(confirm, R.id.btn_decrement);
		assertEquals("1", text(confirm, R.id.tv_num));
		click(confirm, R.id.btn_increment);
		assertEquals("2", text(confirm, R.id.tv_num));
		// Worked example: product 2 totals 199.00 for one unit on the order pages, so two units
		// give 2 × 199.00 = 398.00.
		assertEquals("￥398.00", text(confirm, R.id.tv_total));
		type(confirm, R.id.et_tip, "下午送");
		click(confirm, R.id.btn_paynow);
		// Creating the order is a server round trip, and the pay screen starts only after it
		// answers. The store is therefore read only after this wait.
		waitFor("order", () -> shadowOf(confirm).peekNextStartedActivity() != null);
		CHSelectPayWayActivity pay = next(confirm, CHSelectPayWayActivity.class);

		// Exactly one order row is expected. It carries the chosen count, the seeded default
		// address id, the typed note and trade status 0 for a freshly created order.
		assertEquals(1, store().orders.size());
		Store.Order o = store().orders.get(0);
		assertEquals("2", o.productId);
		assertEquals(2, o.count);
		assertEquals(a.getId(), o.addrId);
		assertEquals("下午送", o.message);
		assertEquals(0, o.tradeStatus);
		assertEquals("￥398.00", text(pay, R.id.tv_total));
	}

	@Test
	public void noAddressCreatesNoOrder() {
		CHProductConfirmOrderActivity confirm = buyNow(mainAsBuyer(), "蓝牙耳机 B2");
		// No address is seeded, so the loading dialog closing shows the empty address reply has
		// been handled before pay is pressed.
		waitFor("address answer", () -> !dialog().isShowing());
		click(confirm, R.id.btn_paynow);
		assertEquals("请填写有效收货地址!", toast());
		// The refusal must stop both navigation and the order request.
		assertNull(shadowOf(confirm).peekNextStartedActivity());
		assertTrue(store().orders.isEmpty());
	}

	/** 结算购物车, 从地址列表选另一个地址, 购物车件数随服务端 */
	@Test
	public void cartCheckoutWithAPickedAddressSettlesTheLines() {
		address("张三", "13900000001", "科技园1号", true);
		AddressVO li = address("李四", "13900000002", "海岸城2号", false);
		// Two lines, for products 6 and 9, holding 1 and 2 units.
		cartLine("6", 1);
		cartLine("9", 2);
		TBHomeExActivity home = tab(mainAsBuyer(), 0);
		// The badge counts lines, not units: lines of 1 and 2 units give 2, not 3.
		waitFor("cart count", () -> SettingUtil.getCartNum() == 2);
		click(home, R.id.btn_cart);
		CHCartActivity cart = next(home, CHCartActivity.class);
		waitFor("cart lines", () -> text(cart, R.id.btn_cart_js).equals("结算(2)"));
		// ＋ 多买一件, 服务端的行跟着; － 到 1 不再减
		ListView lines = cart.findViewById(R.id.com_pull_listview);
		// Incrementing the product 9 line raises it from 2 to 3 units. The row label changes only
		// after the server reply, hence the wait.
		inRow(lines, "橙汁 1L", R.id.btn_increment).performClick();
		waitFor("x3", () -> find(row(lines, "橙汁 1L"), "x3") != null);
		assertEquals("￥117.70", text(cart, R.id.tv_total));
		// The other line already holds 1 unit, so the decrement must leave it there. settle lets
		// any reply run before the row is checked.
		inRow(lines, "坚果礼盒", R.id.btn_decrement).performClick();
		settle();
		assertNotNull(find(row(lines, "坚果礼盒"), "x1"));
		click(cart, R.id.btn_cart_js);
		CHProductConfirmOrderListActivity confirm = next(cart, CHProductConfirmOrderListActivity.class);
		waitFor("default address", () -> confirm.findViewById(R.id.txt_to) != null);
		assertEquals("张三", text(confirm, R.id.txt_to));

		// Tapping the address area opens the address list for a result. Picking a row finishes the
		// list, and deliverResult hands its result back by hand.
		click(confirm, R.id.relative_imgtxt);
		CHAddressListActivity list = next(confirm, CHAddressListActivity.class);
		clickText(list, R.id.lv_address_list, "李四");
		assertTrue(list.isFinishing());
		deliverResult(list, confirm);
		assertEquals("李四", text(confirm, R.id.txt_to));

		click(confirm, R.id.btn_paynow);
		waitFor("settled", () -> shadowOf(confirm).peekNextStartedActivity() != null);
		CHSelectPayWayActivity pay = next(confirm, CHSelectPayWayActivity.class);
		// Settling writes one pay for both lines and empties the cart. The result is two orders
		// sharing the first pay id, with product 9 at the incremented count 3 and product 6 at 1.
		assertTrue(store().cart.isEmpty());
		assertEquals(2, store().orders.size());
		for (Store.Order o : store().orders) {
			assertEquals(li.getId(), o.addrId);
			assertEquals(store().pays.get(0).id, o.payId);
			assertEquals(o.productId.equals("9") ? 3 : 1, o.count);
		}
		assertEquals(0, SettingUtil.getCartNum());
		// The pay screen shows the same 117.70 the cart showed after the increment.
		assertEquals("￥117.70", text(pay, R.id.tv_total));
	}

	/**
	 * Seeds a cart line owned by BUYER. Its id comes from the store's shared seq, so it never
	 * repeats an address, pay or order id made by the base-class helpers in the same store.
	 */
	static void cartLine(String productId, int count) {
		Store.CartLine l = new Store.CartLine();
		l.id = String.valueOf(++store().seq);
		l.userId = BUYER;
		l.productId = productId;
		l.count = count;
		l.created = "2025-01-01 12:00:00";
		store().cart.add(l);
	}
}

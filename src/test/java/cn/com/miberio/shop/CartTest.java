/*
 * Tests adding to the cart and the cart screen against the in-process store, whose cart list is
 * read and changed directly. Adding first forces a login and then uses a quantity popup. The cart
 * tests seed lines with cartLine, log the buyer in and open the cart from the home screen's cart
 * button. They then check totals, selection, checkout, deletion and a count change that the server
 * refuses.
 */
package cn.com.miberio.shop;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.time.Duration;
import java.util.List;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import android.os.Looper;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import cn.com.miberio.R;
import cn.com.miberio.ui.activity.CHCartActivity;
import cn.com.miberio.ui.activity.CHProductConfirmOrderListActivity;
import cn.com.miberio.ui.activity.CHProductDetailsActivity;
import cn.com.miberio.ui.activity.LoginActivity;
import cn.com.miberio.ui.activity.TBHomeExActivity;
import stub.server.Store;

/** 加入购物车 (未登录先登录, 数量不小于1, 角标), 购物车 (合计, 全选, 删除, 结算) */
public class CartTest extends ShopTestBase {

	@Test
	public void addToCartAsksToLogInFirstThenAddsTheChosenQuantity() {
		CHProductDetailsActivity details = ProductTest.details("蓝牙耳机 B2");
		click(details, R.id.btn_add_cart);
		LoginActivity login = next(details, LoginActivity.class);
		login(login, "13800000001", "buyer123");
		waitFor("login closed", login::isFinishing);
		// Only the login screen closes; the product details stay open so the add can be tried
		// again.
		assertFalse(details.isFinishing());

		// After login the same button opens the quantity popup instead of the login screen.
		click(details, R.id.btn_add_cart);
		View pop = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
		TextView num = (TextView) pop.findViewById(R.id.tv_num);
		pop.findViewById(R.id.btn_decrement).performClick();
		// Decrementing from 1 keeps the count at 1.
		assertEquals("1", num.getText().toString());
		pop.findViewById(R.id.btn_increment).performClick();
		pop.findViewById(R.id.btn_increment).performClick();
		assertEquals("3", num.getText().toString());
		pop.findViewById(R.id.btn_add).performClick();
		waitFor("cart line", () -> store().cart.size() == 1);
		Store.CartLine line = store().cart.get(0);
		assertEquals("10001", line.userId);
		assertEquals("2", line.productId);
		assertEquals(3, line.count);
		PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		waitFor("popup closed", () -> !popup.isShowing());
		// Advances the main looper clock two seconds so that any delayed badge update has run
		// before the badge is read.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
		// One cart line was created, and the badge is expected to show 1 even though three items
		// were added.
		assertEquals("1", text(details, R.id.titlebar_tip));
	}

	@Test
	public void cartShowsTotalsSelectsDeletesAndChecksOut() {
		cartLine("1", 1);
		cartLine("2", 2);
		CHCartActivity cart = openCart();
		View list = cart.findViewById(R.id.com_pull_listview);
		assertShown(list, "慧尚手机 X1 64G");
		assertShown(list, "x2");
		// Product 1 at 1999.00 once plus product 2 at 199.00 twice gives 2397.00, and the button
		// counts the 2 selected lines.
		assertEquals("￥2397.00", text(cart, R.id.tv_total));
		assertEquals("结算(2)", text(cart, R.id.btn_cart_js));

		// 全不选时结算不动
		click(cart, R.id.cart_cb_selected);
		assertEquals("￥0.00", text(cart, R.id.tv_total));
		click(cart, R.id.btn_cart_js);
		assertNull(shadowOf(cart).getNextStartedActivity());
		click(cart, R.id.cart_cb_selected);
		click(cart, R.id.btn_cart_js);
		CHProductConfirmOrderListActivity confirm = next(cart, CHProductConfirmOrderListActivity.class);
		// The confirm screen receives both lines as the feeds extra and the total as a double.
		assertEquals(2, ((List<?>) confirm.getIntent().getSerializableExtra("feeds")).size());
		assertEquals(2397.0, confirm.getIntent().getDoubleExtra("total", 0), 0.001);

		// 点一行看商品 (按商品 id 从服务端取详情)
		clickText(list, "慧尚手机 X1 64G");
		CHProductDetailsActivity details = next(cart, CHProductDetailsActivity.class);
		waitFor("details", () -> "￥1999.00".equals(text(details, R.id.Tv_CurPrice)));
		assertEquals("200金币", text(details, R.id.Tv_coin));

		// 删一行
		View row = find(list, "蓝牙耳机 B2");
		// Walks up from the matched text to the list's direct child, so btn_del is looked up
		// within that row only.
		while (row.getParent() != list)
			row = (View) row.getParent();
		row.findViewById(R.id.btn_del).performClick();
		confirmDialog();
		waitFor("one line left", () -> store().cart.size() == 1);
		assertEquals("1", store().cart.get(0).productId);
		waitFor("total", () -> "￥1999.00".equals(text(cart, R.id.tv_total)));

		// 删除选中的
		click(cart, R.id.titlebar_rightbutton);
		confirmDialog();
		waitFor("cart empty", () -> store().cart.isEmpty());
		assertShown(cart.findViewById(R.id.sub_layout), "购物车还是空的");
		assertTrue(cart.findViewById(R.id.toolbar).getVisibility() != View.VISIBLE);
	}

	/** 服务端拒绝改数量 (这一行已在别处删掉) 时, 显示的数量与合计不变 */
	@Test
	public void refusedCountChangeKeepsTheShownCount() {
		cartLine("2", 2);
		CHCartActivity cart = openCart();
		View list = cart.findViewById(R.id.com_pull_listview);
		assertShown(list, "x2");
		// Clearing the store after the list has loaded makes the server reject the increment for a
		// line it no longer has.
		store().cart.clear();
		View row = find(list, "x2");
		while (row.getParent() != list)
			row = (View) row.getParent();
		row.findViewById(R.id.btn_increment).performClick();
		settle();
		assertShown(list, "x2");
		// Two at 199.00 is still 398.00, so neither the count nor the total moved.
		assertEquals("￥398.00", text(cart, R.id.tv_total));
	}

	/** 买家登录, 首页的购物车按钮 -> 购物车 */
	private static CHCartActivity openCart() {
		login("13800000001", "buyer123");
		TBHomeExActivity home = HomeTest.home(main());
		click(home, R.id.btn_cart);
		return next(home, CHCartActivity.class);
	}

	private static void cartLine(String productId, int count) {
		Store.CartLine l = new Store.CartLine();
		// The line id is derived from the product id, so each product can have one line per test.
		l.id = "c" + productId;
		l.userId = "10001";
		l.productId = productId;
		l.count = count;
		l.created = "2024-01-06 10:00:00";
		store().cart.add(l);
	}
}

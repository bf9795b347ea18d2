/*
 * Shared helpers for the order tests: reaching the buyer's main screen and its tabs, finding and
 * clicking list rows, handling the latest dialog and activity results, and seeding the stub
 * server's store. Lookup works on the rendered view tree. find lays out a ListView and walks it
 * depth-first for a visible TextView with the exact text. row and inRow climb from that view to
 * the row that is a direct child of the list. Click helpers idle the main looper afterwards so
 * posted work runs before the next assertion.
 */
package cn.com.miberio.order;

import static org.robolectric.Shadows.shadowOf;

import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import cn.com.miberio.AppTestBase;
import cn.com.miberio.CHMainActivity;
import cn.com.miberio.R;
import cn.com.miberio.ui.entity.AddressVO;
import stub.server.ShopServer;
import stub.server.Store;

/** 下单、地址、支付、订单测试共用: 买家登录后的主界面, 列表行, 对话框, 服务端的数据 */
abstract class OrderTestBase extends AppTestBase {

	/**
	 * Buyer user id; every seeded address, cart line, pay and order belongs to it.
	 */
	static final String BUYER = "10001";

	/** 用登录页登录买家, 再从闪屏进主界面 */
	static CHMainActivity mainAsBuyer() {
		login("13800000001", "buyer123");
		return main();
	}

	/** 主界面的标签页: 0 首页, 2 消息, 3 我的 */
	@SuppressWarnings("unchecked")
	static <T extends Activity> T tab(CHMainActivity main, int index) {
		// The cast is unchecked. The caller's T must match the activity hosted at index, or a
		// ClassCastException surfaces at the caller.
		main.getTabHost().setCurrentTab(index);
		return (T) main.getLocalActivityManager().getCurrentActivity();
	}

	/** 点列表里显示 text 的格子或行 */
	static void clickText(Activity a, int listId, String text) {
		clickText((ListView) a.findViewById(listId), text);
	}

	static void clickText(ListView list, String text) {
		View v = find(row(list, text), text);
		// Climbs from the matched text view toward the row until a view with a click listener is
		// found, stopping at the list's direct child.
		while (!v.hasOnClickListeners() && v.getParent() != list)
			v = (View) v.getParent();
		// A listener on the row or a child handles its own click. Otherwise the list's item click
		// runs with position = child index + first visible position; for example, child 2 with
		// first visible 5 gives position 7.
		if (v.hasOnClickListeners())
			v.performClick();
		else
			list.performItemClick(v, list.indexOfChild(v) + list.getFirstVisiblePosition(), 0);
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** 列表中显示 text 的那一行, 等它出现 */
	static View row(ListView list, String text) {
		// Rows may come from a later server reply, so it waits first. The climb afterwards relies
		// on the text being inside this list.
		waitFor("row " + text, () -> find(list, text) != null);
		View v = find(list, text);
		while (v.getParent() != list)
			v = (View) v.getParent();
		return v;
	}

	static View inRow(Activity a, int listId, String text, int id) {
		return inRow((ListView) a.findViewById(listId), text, id);
	}

	static View inRow(ListView list, String text, int id) {
		// Returns null when the row has no view with that id.
		return row(list, text).findViewById(id);
	}

	/** 显示 text 的视图; 列表先排版 */
	static View find(View root, String text) {
		if (root instanceof ListView) {
			// ListView creates its row views only during layout. Measuring and laying out at a
			// fixed 720 by 4000 makes the rows that fit in that height searchable; rows beyond it
			// stay unfound.
			root.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
					View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
			root.layout(0, 0, 720, 4000);
		}
		// Only visible text views with exactly equal text match; hidden views and partial matches
		// are skipped.
		if (root instanceof TextView && root.getVisibility() == View.VISIBLE
				&& text.equals(((TextView) root).getText().toString()))
			return root;
		// Depth-first, so the first match in child order wins.
		if (root instanceof ViewGroup) {
			ViewGroup g = (ViewGroup) root;
			for (int i = 0; i < g.getChildCount(); i++) {
				View v = find(g.getChildAt(i), text);
				if (v != null)
					return v;
			}
		}
		return null;
	}

	static String toast() {
		// Returns the latest toast shown, so an older toast still matches if the action showed
		// none.
		return ShadowToast.getTextOfLatestToast();
	}

	/** 最近的 SweetAlert 对话框 */
	static Dialog dialog() {
		// Null when no dialog has been shown.
		return ShadowDialog.getLatestDialog();
	}

	static String dialogTitle() {
		// Assumes the latest dialog has a title_text view.
		return ((TextView) dialog().findViewById(R.id.title_text)).getText().toString();
	}

	static void confirmDialog() {
		// Idling lets the confirm button's handler and any posted follow-up run.
		dialog().findViewById(R.id.confirm_button).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** 界面以 setResult 返回后, 把结果交给请求它的界面 */
	static void deliverResult(Activity from, Activity to) {
		// The request is matched by from's starting intent, so to must have started from for a
		// result. The code and data are whatever from passed to setResult.
		shadowOf(to).receiveResult(from.getIntent(), shadowOf(from).getResultCode(), shadowOf(from).getResultIntent());
		shadowOf(Looper.getMainLooper()).idle();
	}

	static Store store() {
		return ShopServer.store();
	}

	/** 服务端已有的买家收货地址 */
	static AddressVO address(String receiver, String phone, String detail, boolean isDefault) {
		AddressVO a = new AddressVO();
		// Ids come from the store's shared seq. isDefault maps to 1 or 0, and the region fields
		// are fixed.
		a.setId(String.valueOf(++store().seq));
		a.setUserId(BUYER);
		a.setReceiverName(receiver);
		a.setPhoneNum(phone);
		a.setProvinceName("广东省");
		a.setCityName("深圳市");
		a.setDistrictName("南山区");
		a.setDetailAddr(detail);
		a.setIsDefault(isDefault ? 1 : 0);
		store().addresses.add(a);
		return a;
	}

	/** 服务端已有的买家订单(一笔支付一件商品); 已发货的带一条物流 */
	static Store.Order order(String productId, int count, int tradeStatus, AddressVO a) {
		Store s = store();
		// Price, original price and seller are copied from the store's product, so productId must
		// exist in the store.
		Store.Product p = s.product(productId);
		Store.Pay pay = new Store.Pay();
		// Each call advances seq twice, once for the pay and once for the order. From seq 4, the
		// pay id ends in 000005 (six digits) and the order id in 00006 (five digits).
		pay.id = "20250101120000" + String.format("%06d", ++s.seq);
		pay.buyerId = BUYER;
		pay.created = "2025-01-01 12:00:00";
		s.pays.add(pay);
		Store.Order o = new Store.Order();
		o.id = "20250101120000" + String.format("%05d", ++s.seq);
		o.payId = pay.id;
		o.buyerId = BUYER;
		o.sellerId = p.sellerId;
		o.productId = p.id;
		o.count = count;
		o.price = p.price;
		o.oriPrice = p.oriPrice;
		o.addrId = a.getId();
		o.tradeStatus = tradeStatus;
		o.created = o.modified = pay.created;
		// Status 2 or higher gets one shipment event for the logistics screen.
		if (tradeStatus >= 2)
			o.events.add(new String[] { "2025-01-02 09:00:00", "卖家已发货，快递公司 顺丰，运单号 SF1001" });
		s.orders.add(o);
		return o;
	}
}

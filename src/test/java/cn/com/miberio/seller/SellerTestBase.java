/*
 * Shared steps for seller tests: logging in through the Mine tab, seeding the shop server with an
 * order plus its address and pay record, and reading list rows and texts from views. Subclasses
 * combine these with AppTestBase helpers such as click, next and waitFor.
 */
package cn.com.miberio.seller;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.view.View;
import android.widget.ListView;

import cn.com.miberio.AppTestBase;
import cn.com.miberio.CHMainActivity;
import cn.com.miberio.R;
import cn.com.miberio.ui.activity.LoginActivity;
import cn.com.miberio.ui.activity.TBMyActivity;
import cn.com.miberio.ui.entity.AddressVO;
import stub.server.ShopServer;
import stub.server.Store;

/** 卖家界面测试的共用步骤: 从"我的"登录, 服务端的订单数据, 列表的行 */
abstract class SellerTestBase extends AppTestBase {

	/** 闪屏 -> 主界面"我的" -> 登录界面输入手机号和密码 -> 回到主界面的"我的" */
	static TBMyActivity loginFromMine(String phone, String password) {
		// Main is started once to reach the login button and again after login, so the Mine tab is
		// rebuilt with the logged-in role's rows.
		TBMyActivity my = mine(main());
		click(my, R.id.btn_login);
		login(next(my, LoginActivity.class), phone, password);
		return mine(start(CHMainActivity.class, null));
	}

	private static TBMyActivity mine(CHMainActivity main) {
		// The Mine tab is position 3 of the main tab host.
		main.getTabHost().setCurrentTab(3);
		return (TBMyActivity) main.getLocalActivityManager().getCurrentActivity();
	}

	/** 点"我的"里的一行(须显示着), 进入它打开的界面 */
	static <T extends Activity> T open(TBMyActivity my, int rowId, Class<T> cls) {
		// Which rows are shown depends on the account's role, so a hidden row fails here instead
		// of leading to a click that opens nothing.
		assertEquals(View.VISIBLE, my.findViewById(rowId).getVisibility());
		click(my, rowId);
		return next(my, cls);
	}

	/** 服务端数据: 买家 10001 买了 count 件商品(卖家 10002 的), 收货地址在北京; subSellerId 为促成的销售员 */
	static Store.Order placeOrder(String productId, int count, int tradeStatus, String subSellerId) {
		Store s = ShopServer.store();
		// One shared sequence value serves as the id of address, pay and order; pay and order add
		// P and O prefixes, and the order's addrId points back to the address.
		String id = String.valueOf(++s.seq);
		AddressVO a = new AddressVO();
		a.setId(id);
		a.setUserId("10001");
		a.setReceiverName("王小明");
		a.setPhoneNum("13900000009");
		a.setProvinceName("北京市");
		a.setCityName("北京市");
		a.setDistrictName("朝阳区");
		a.setDetailAddr("幸福路1号");
		s.addresses.add(a);
		Store.Pay pay = new Store.Pay();
		pay.id = "P" + id;
		pay.buyerId = "10001";
		// The digit after the fixed prefix is the number of orders already stored plus one, so
		// orders placed later in a test get later creation times.
		pay.created = "2024-03-0" + (s.orders.size() + 1) + " 10:00:00";
		s.pays.add(pay);
		Store.Order o = new Store.Order();
		Store.Product p = s.product(productId);
		o.id = "O" + id;
		o.payId = pay.id;
		o.buyerId = "10001";
		o.sellerId = p.sellerId;
		o.productId = productId;
		o.addrId = id;
		o.count = count;
		// Price and original price are copied from the product when the order is placed.
		o.price = p.price;
		o.oriPrice = p.oriPrice;
		o.tradeStatus = tradeStatus;
		o.subSellerId = subSellerId;
		o.created = o.modified = pay.created;
		s.orders.add(o);
		return o;
	}

	/** 列表第 i 行(不算头部) */
	static View row(ListView list, int i) {
		// Passing a null convertView makes the adapter build a fresh row view; the header count is
		// added so i counts data rows only.
		return list.getAdapter().getView(list.getHeaderViewsCount() + i, null, list);
	}

	static int rows(ListView list) {
		// For example, an adapter reporting 3 items with one header and one footer gives 1 row.
		return list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount();
	}

	static String text(View v, int id) {
		return ((android.widget.TextView) v.findViewById(id)).getText().toString();
	}
}

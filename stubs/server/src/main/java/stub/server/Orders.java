// 商城后台替身 (stand-in for the shop's backend) 的购物车、订单、支付与收货地址接口
package stub.server;

import static stub.server.ShopServer.ok;
import static stub.server.ShopServer.refuse;
import static stub.server.ShopServer.vo;

import cn.com.miberio.ui.entity.AddressVO;
import cn.com.miberio.ui.entity.CartVO;
import cn.com.miberio.ui.entity.ErrorCode;
import cn.com.miberio.ui.entity.LogisticsInfo;
import cn.com.miberio.ui.entity.OrderDO;
import cn.com.miberio.ui.entity.OrderDetail;
import cn.com.miberio.ui.entity.OrderVO;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import stub.server.ShopServer.Call;
import stub.server.Store.CartLine;
import stub.server.Store.Line;
import stub.server.Store.Order;
import stub.server.Store.Pay;
import stub.server.Store.Product;
import stub.server.Store.User;

/** 购物车、下单与支付(金币)、订单、物流、收货地址、魔法桌账单与销售员授权 */
final class Orders {

	private Orders() {
	}

	static long cents(double yuan) {
		return Math.round(yuan * 100);
	}

	// ---------- 下单与支付 ----------

	/**
	 * 建一笔支付及其订单(每个商品一单)。coins 为买家要抵扣的金币(1金币 = 0.01元)，不能多于余额，
	 * 超过总价的部分不扣；金币抵满总价时即为已付款，否则待付款(支付插件不在，由它付的单保持待付款)。
	 */
	static Pay newPay(Call c, User u, List<Line> lines, String addrId, String message, int coins, String deskId) {
		Store s = c.s;
		if (lines.isEmpty()) throw refuse(ErrorCode.PASSED_PARAMETERS_ERROR, "没有商品");
		if (addrId != null && !mine(s.address(addrId), u)) throw refuse(null, "收货地址不存在");
		if (coins < 0) throw refuse(ErrorCode.PASSED_PARAMETERS_ERROR, "金币数不正确");
		if (coins > u.coins) throw refuse(null, "金币不足，当前只有" + u.coins + "个");
		long total = 0;
		for (Line l : lines) {
			Product p = s.product(l.productId);
			if (p == null) throw refuse(null, "商品不存在");
			if (l.count < 1) throw refuse(ErrorCode.PASSED_PARAMETERS_ERROR, "购买数量不正确");
			if (p.stock < l.count) throw refuse(null, p.desc + " 库存不足");
			total += cents(p.price) * l.count;
		}
		Pay pay = new Pay();
		pay.id = s.newId(20);
		pay.buyerId = u.id;
		pay.message = message;
		pay.deskId = deskId;
		pay.created = Store.now();
		pay.coins = (int) Math.min(coins, total);
		u.coins -= pay.coins;
		s.pays.add(pay);
		User assistor = s.user(u.assistorId);
		for (Line l : lines) {
			Product p = s.product(l.productId);
			Order o = new Order();
			o.id = s.newId(19);
			o.payId = pay.id;
			o.buyerId = u.id;
			o.sellerId = p.sellerId;
			o.productId = p.id;
			o.count = l.count;
			o.price = p.price;
			o.oriPrice = p.oriPrice;
			o.addrId = addrId;
			o.message = message;
			o.created = o.modified = pay.created;
			if (assistor != null && p.sellerId.equals(assistor.sellerId)) o.subSellerId = assistor.id;
			p.stock -= l.count;
			s.orders.add(o);
		}
		if (pay.coins == total) paid(s, pay);
		return pay;
	}

	/** 付款完成：订单转为待发货，卖出件数增加，买家得到商品所送金币 */
	static void paid(Store s, Pay pay) {
		User buyer = s.user(pay.buyerId);
		for (Order o : ordersOf(s, pay)) {
			if (o.tradeStatus != 0 || o.orderStatus != 0) continue;
			Product p = s.product(o.productId);
			o.tradeStatus = 1;
			o.modified = Store.now();
			o.events.add(0, new String[] {o.modified, "买家已付款，等待卖家发货"});
			p.sold += o.count;
			buyer.coins += p.coins * o.count;
		}
	}

	static List<Order> ordersOf(Store s, Pay pay) {
		List<Order> list = new ArrayList<>();
		for (Order o : s.orders) {
			if (o.payId.equals(pay.id) && o.orderStatus != 2) list.add(o);
		}
		return list;
	}

	private static Line line(String productId, int count) {
		Line l = new Line();
		l.productId = productId;
		l.count = count;
		return l;
	}

	private static String addrParam(Call c) {
		String id = c.p("deliverAddrId");
		if (id == null || id.isEmpty() || "null".equals(id)) throw refuse(null, "请选择收货地址");
		return id;
	}

	static JsonObject add(Call c) {
		User u = c.user();
		Product p = Shop.product(c);
		Pay pay = newPay(c, u, Collections.singletonList(line(p.id, c.i("productOrderCount"))), addrParam(c),
				c.p("buyerMessage"), c.i("buyerHsScore"), null);
		return ok("payId", pay.id);
	}

	private static List<String> ids(Call c, String key) {
		try {
			List<String> ids = ShopServer.G.fromJson(c.need(key), new TypeToken<List<String>>() {}.getType());
			return ids == null ? new ArrayList<>() : ids;
		} catch (RuntimeException e) {
			if (e instanceof ShopServer.Refuse) throw e;
			throw refuse(ErrorCode.PASSED_PARAMETERS_ERROR, "参数错误: " + key);
		}
	}

	private static List<CartLine> cartLines(Call c, User u, List<String> ids) {
		List<CartLine> list = new ArrayList<>();
		for (CartLine l : c.s.cart) {
			if (l.userId.equals(u.id) && ids.contains(l.id)) list.add(l);
		}
		if (list.isEmpty() || list.size() != ids.size()) throw refuse(null, "购物车已变化，请刷新后重试");
		return list;
	}

	static JsonObject settleCart(Call c) {
		User u = c.user();
		List<CartLine> lines = cartLines(c, u, ids(c, "cartIds"));
		List<Line> order = new ArrayList<>();
		for (CartLine l : lines) {
			order.add(line(l.productId, l.count));
		}
		Pay pay = newPay(c, u, order, addrParam(c), c.p("buyerMessage"), c.i("buyerHsScore"), null);
		c.s.cart.removeAll(lines);
		return ok("payId", pay.id);
	}

	// ---------- 购物车 ----------

	static JsonObject cartAdd(Call c) {
		User u = c.user();
		Product p = Shop.product(c);
		int n = c.i("productShoppingCount");
		if (n < 1) throw refuse(ErrorCode.PASSED_PARAMETERS_ERROR, "数量不正确");
		if (p.disableCart == 1) throw refuse(null, "优惠商品请直接购买");
		for (CartLine l : c.s.cart) {
			if (l.userId.equals(u.id) && l.productId.equals(p.id)) {
				l.count += n;
				return ok("id", l.id);
			}
		}
		CartLine l = new CartLine();
		l.id = c.s.nextId();
		l.userId = u.id;
		l.productId = p.id;
		l.count = n;
		l.created = Store.now();
		c.s.cart.add(l);
		return ok("id", l.id);
	}

	static JsonObject cartList(Call c) {
		User u = c.user();
		List<JsonElement> list = new ArrayList<>();
		for (CartLine l : c.s.cart) {
			if (!l.userId.equals(u.id)) continue;
			Product p = c.s.product(l.productId);
			list.add(vo(CartVO.class, "id", l.id, "userId", u.id, "productOriId", p.id, "productDesc", p.desc,
					"productMainImg", p.images.isEmpty() ? null : p.images.get(0), "productCurPrice", p.price,
					"productOriPrice", p.oriPrice, "productPrice", p.price, "productShoppingCount", l.count,
					"productHsScore", p.coins, "productDiscut", p.discount, "productExistCount", p.stock,
					"imgTextDetailUrl", Shop.imgTxtUrl(p), "gmtCreate", l.created, "gmtModify", l.created));
		}
		return ok("shoppingCartList", list);
	}

	/** 改购物车一行的数量：只能改自己的行，不少于 1 */
	static JsonObject cartCount(Call c) {
		CartLine l = cartLines(c, c.user(), Collections.singletonList(c.need("cartId"))).get(0);
		int n = c.i("productShoppingCount");
		if (n < 1) throw refuse(ErrorCode.PASSED_PARAMETERS_ERROR, "数量不正确");
		l.count = n;
		return ok();
	}

	static JsonObject cartDelete(Call c) {
		User u = c.user();
		c.s.cart.removeAll(cartLines(c, u, ids(c, "cartIds")));
		return ok();
	}

	// ---------- 订单 ----------

	static String addrDesc(AddressVO a) {
		return a == null ? null : a.getProvinceName() + a.getCityName() + a.getDistrictName() + a.getDetailAddr();
	}

	static JsonElement orderVO(Store s, Order o) {
		Product p = s.product(o.productId);
		AddressVO a = o.addrId == null ? null : s.address(o.addrId);
		return vo(OrderVO.class, "orderId", o.id, "tradeId", o.payId, "userId", o.buyerId, "productOriId", p.id,
				"productDesc", p.desc, "productMainImg", p.images.isEmpty() ? null : p.images.get(0), "productDiscut", p.discount,
				"productCurPrice", o.price, "productOriPrice", o.oriPrice, "productOrderCount", o.count,
				"tradeAmount", o.price * o.count, "tradeStatus", o.tradeStatus, "orderStatus", o.orderStatus,
				"deliverAddrId", o.addrId, "receiverName", a == null ? null : a.getReceiverName(),
				"phoneNum", a == null ? null : a.getPhoneNum(), "addrDesc", addrDesc(a),
				"gmtCreate", o.created, "gmtModify", o.modified);
	}

	/** 一笔支付的订单(可只取某一交易状态的)作为一个 OrderDO */
	static JsonElement orderDO(Store s, Pay pay, List<Order> subs, int status) {
		long total = 0;
		int coins = 0;
		List<JsonElement> list = new ArrayList<>();
		for (Order o : subs) {
			total += cents(o.price) * o.count;
			coins += s.product(o.productId).coins * o.count;
			list.add(orderVO(s, o));
		}
		return vo(OrderDO.class, "payId", pay.id, "tradeStatus", status, "orderStatus", 0, "gmtCreate", pay.created,
				"tradeAmount", (total - pay.coins) / 100.0, "buyerHsScore", pay.coins, "productHsScore", coins,
				"buyerMessage", pay.message, "subList", list);
	}

	/** 买家的订单，按支付分组，新的在前；带 tradeStatus 时只取该状态的 */
	static JsonObject list(Call c) {
		User u = c.user();
		String status = c.p("tradeStatus");
		List<JsonElement> list = new ArrayList<>();
		for (int i = c.s.pays.size() - 1; i >= 0; i--) {
			Pay pay = c.s.pays.get(i);
			if (!pay.buyerId.equals(u.id)) continue;
			List<Order> subs = new ArrayList<>();
			int min = 3;
			for (Order o : ordersOf(c.s, pay)) {
				if (status == null || status.equals(String.valueOf(o.tradeStatus))) subs.add(o);
				min = Math.min(min, o.tradeStatus);
			}
			if (!subs.isEmpty()) list.add(orderDO(c.s, pay, subs, status == null ? min : c.i("tradeStatus")));
		}
		return ok("orderList", list);
	}

	/** 买家或卖家自己的订单 */
	static Order order(Call c, User u) {
		Order o = c.s.order(c.need("orderId"));
		if (o == null || o.orderStatus == 2 || !(u.id.equals(o.buyerId) || u.id.equals(o.sellerId))) throw refuse(null, "订单不存在");
		return o;
	}

	static JsonObject details(Call c) {
		Order o = order(c, c.user());
		Product p = c.s.product(o.productId);
		AddressVO a = o.addrId == null ? null : c.s.address(o.addrId);
		return ok("orderDetail", vo(OrderDetail.class, "id", o.id, "orderId", o.id, "payId", o.payId, "tradeId", o.payId,
				"tradeStatus", o.tradeStatus, "orderStatus", o.orderStatus, "tradeAmount", o.price * o.count,
				"buyerId", o.buyerId, "userId", o.buyerId, "sellerId", o.sellerId, "productFactoryId", o.sellerId,
				"productOriId", p.id, "productDesc", p.desc, "productMainImg", p.images.isEmpty() ? null : p.images.get(0),
				"productCategoryCode", p.category, "productDiscut", p.discount, "productExistCount", String.valueOf(p.stock),
				"imgTextDetailUrl", Shop.imgTxtUrl(p), "productCurPrice", o.price, "productOriPrice", o.oriPrice,
				"productOrderCount", o.count, "buyerMessage", o.message, "deliverAddrId", o.addrId,
				"receiverName", a == null ? null : a.getReceiverName(), "phoneNum", a == null ? null : a.getPhoneNum(),
				"addrDesc", addrDesc(a), "logisticsCompany", o.logisticsCompany, "logisticsNumber", o.logisticsNum,
				"gmtCreate", o.created, "gmtModify", o.modified));
	}

	/** 删除未付款的订单：退库存；一笔支付的订单全删了就退回抵扣的金币 */
	static void remove(Store s, Order o) {
		if (o.tradeStatus != 0) throw refuse(null, "只能删除未付款的订单");
		o.orderStatus = 2;
		o.modified = Store.now();
		s.product(o.productId).stock += o.count;
		Pay pay = s.pay(o.payId);
		if (ordersOf(s, pay).isEmpty()) {
			s.user(pay.buyerId).coins += pay.coins;
			pay.coins = 0;
		}
	}

	static JsonObject delete(Call c) {
		remove(c.s, order(c, c.user()));
		return ok();
	}

	static Pay myPay(Call c, User u) {
		Pay pay = c.s.pay(c.need("payId"));
		if (pay == null || !pay.buyerId.equals(u.id) || ordersOf(c.s, pay).isEmpty()) throw refuse(null, "订单不存在");
		return pay;
	}

	static JsonObject deletePay(Call c) {
		Pay pay = myPay(c, c.user());
		List<Order> subs = ordersOf(c.s, pay);
		for (Order o : subs) {
			if (o.tradeStatus != 0) throw refuse(null, "只能删除未付款的订单");
		}
		for (Order o : subs) {
			remove(c.s, o);
		}
		return ok();
	}

	static JsonObject confirm(Call c) {
		User u = c.user();
		Order o = order(c, u);
		if (!o.buyerId.equals(u.id)) throw refuse(null, "订单不存在");
		if (o.tradeStatus != 2) throw refuse(null, "订单还未发货");
		o.tradeStatus = 3;
		o.modified = Store.now();
		o.events.add(0, new String[] {o.modified, "买家已确认收货"});
		return ok("id", o.id);
	}

	static JsonObject updateAddress(Call c) {
		User u = c.user();
		Pay pay = myPay(c, u);
		String addrId = addrParam(c);
		if (!mine(c.s.address(addrId), u)) throw refuse(null, "收货地址不存在");
		for (Order o : ordersOf(c.s, pay)) {
			if (o.tradeStatus >= 2) throw refuse(null, "订单已发货，不能修改地址");
		}
		for (Order o : ordersOf(c.s, pay)) {
			o.addrId = addrId;
			o.modified = Store.now();
		}
		return ok();
	}

	static JsonObject logistics(Call c) {
		Order o = order(c, c.user());
		List<JsonElement> list = new ArrayList<>();
		for (String[] e : o.events) {
			list.add(vo(LogisticsInfo.class, "time", e[0], "context", e[1]));
		}
		return ok("logistics", list);
	}

	static JsonObject logisticsEnable(Call c) {
		if (!c.s.logisticsEnabled) throw refuse(null, "物流服务未开通");
		return ok();
	}

	// ---------- 收货地址 ----------

	static boolean mine(AddressVO a, User u) {
		return a != null && u.id.equals(a.getUserId());
	}

	private static List<AddressVO> addressesOf(Store s, User u) {
		List<AddressVO> list = new ArrayList<>();
		for (AddressVO a : s.addresses) {
			if (mine(a, u)) list.add(a);
		}
		return list;
	}

	private static AddressVO myAddress(Call c, User u) {
		AddressVO a = c.s.address(c.need("id"));
		if (!mine(a, u)) throw refuse(null, "收货地址不存在");
		return a;
	}

	private static void fill(Call c, AddressVO a) {
		a.setReceiverName(c.need("receiverName"));
		a.setPhoneNum(c.need("phoneNum"));
		if (c.p("provinceName") != null) a.setProvinceName(c.p("provinceName"));
		if (c.p("cityName") != null) a.setCityName(c.p("cityName"));
		if (c.p("districtName") != null) a.setDistrictName(c.p("districtName"));
		a.setDetailAddr(c.need("detailAddr"));
	}

	private static void makeDefault(Store s, User u, AddressVO a) {
		for (AddressVO x : addressesOf(s, u)) {
			x.setIsDefault(x == a ? 1 : 0);
		}
	}

	static JsonObject addressList(Call c) {
		return ok("addressList", addressesOf(c.s, c.user()));
	}

	static JsonObject addressAdd(Call c) {
		User u = c.user();
		AddressVO a = new AddressVO();
		fill(c, a);
		a.setId(c.s.nextId());
		a.setUserId(u.id);
		c.s.addresses.add(a);
		if (c.i("isDefault") == 1 || addressesOf(c.s, u).size() == 1) makeDefault(c.s, u, a);
		return ok("address", a);
	}

	static JsonObject addressUpdate(Call c) {
		User u = c.user();
		AddressVO a = myAddress(c, u);
		fill(c, a);
		if (c.i("isDefault") == 1) makeDefault(c.s, u, a);
		return ok("address", a);
	}

	static JsonObject addressDelete(Call c) {
		User u = c.user();
		AddressVO a = myAddress(c, u);
		c.s.addresses.remove(a);
		List<AddressVO> rest = addressesOf(c.s, u);
		if (a.getIsDefault() == 1 && !rest.isEmpty()) makeDefault(c.s, u, rest.get(0));
		return ok("id", a.getId());
	}

	static JsonObject addressDefault(Call c) {
		User u = c.user();
		AddressVO a = myAddress(c, u);
		makeDefault(c.s, u, a);
		return ok("id", a.getId());
	}

	/** addrId 指的地址(自己的，或自己卖出的订单所用的)；addrId 为空时给自己的默认地址；没有时回 0 */
	static JsonObject addressGet(Call c) {
		User u = c.user();
		String id = c.p("addrId");
		AddressVO found = null;
		if (id == null || id.isEmpty() || "null".equals(id)) {
			for (AddressVO a : addressesOf(c.s, u)) {
				if (a.getIsDefault() == 1) found = a;
			}
		} else {
			AddressVO a = c.s.address(id);
			boolean sold = false;
			for (Order o : c.s.orders) {
				sold |= id.equals(o.addrId) && u.id.equals(o.sellerId);
			}
			if (mine(a, u) || a != null && sold) found = a;
		}
		if (found == null) throw refuse(null, "没有收货地址");
		return ok("address", found);
	}

	// ---------- 魔法桌 ----------

	/**
	 * 魔法桌账单(二维码里的地址 /deskbill/账单号)：第一个取它的登录用户得到一笔待付款的支付，
	 * 再取还是同一笔；已付款或已被别人取走时回 0。
	 */
	static JsonObject deskBill(Call c, String billId) {
		User u = c.user();
		Store.DeskBill bill = c.s.bill(billId);
		if (bill == null) throw refuse(null, "账单不存在");
		if (bill.userId != null && !bill.userId.equals(u.id)) throw refuse(null, "账单已被他人领取");
		Pay pay = bill.payId == null ? null : c.s.pay(bill.payId);
		if (pay == null || ordersOf(c.s, pay).isEmpty()) {
			pay = newPay(c, u, bill.lines, null, "魔法桌账单", 0, bill.deskId);
			bill.userId = u.id;
			bill.payId = pay.id;
		}
		long total = 0;
		int coins = 0;
		for (Order o : ordersOf(c.s, pay)) {
			if (o.tradeStatus != 0) throw refuse(null, "账单已支付");
			total += cents(o.price) * o.count;
			coins += c.s.product(o.productId).coins * o.count;
		}
		return ok("payId", pay.id, "totalPrice", (total - pay.coins) / 100.0, "deskId", bill.deskId, "totalScore", coins);
	}

	/** 销售员授权：telNum 为魔法桌电话，assistorId 为该桌卖家名下销售员的手机号 */
	static JsonObject assist(Call c) {
		User u = c.user();
		Store.Desk desk = null;
		for (Store.Desk d : c.s.desks) {
			if (d.telNum.equals(c.need("telNum"))) desk = d;
		}
		if (desk == null) throw refuse(null, "魔法桌不存在");
		User assistor = c.s.userByPhone(c.need("assistorId"));
		if (assistor == null || !"3".equals(assistor.status) || !desk.sellerId.equals(assistor.sellerId)) {
			throw refuse(null, "授权失败，销售员不属于该店");
		}
		u.assistorId = assistor.id;
		return ok();
	}
}

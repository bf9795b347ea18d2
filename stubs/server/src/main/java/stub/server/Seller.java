// 商城后台替身 (stand-in for the shop's backend) 的卖家与子卖家接口
package stub.server;

import static stub.server.ShopServer.ok;
import static stub.server.ShopServer.refuse;
import static stub.server.ShopServer.vo;

import cn.com.miberio.ui.entity.AddressVO;
import cn.com.miberio.ui.entity.SellerFundVO;
import cn.com.miberio.ui.entity.SellerOrderVO;
import cn.com.miberio.ui.entity.SubSeller;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import stub.server.ShopServer.Call;
import stub.server.Store.Order;
import stub.server.Store.Product;
import stub.server.Store.User;

/** 卖家(userStatus "2")：收入、订单、发货、推送、销售员；销售员(userStatus "3")：解绑、提成记录 */
final class Seller {

	private Seller() {
	}

	static User seller(Call c) {
		User u = c.user();
		if (!"2".equals(u.status)) throw refuse(null, "您还不是卖家");
		return u;
	}

	/** 已付款的订单(卖家的或销售员促成的)，新的在前 */
	private static List<Order> paid(Store s, User u, boolean bySubSeller) {
		List<Order> list = new ArrayList<>();
		for (Order o : s.orders) {
			if (o.tradeStatus >= 1 && o.orderStatus != 2 && u.id.equals(bySubSeller ? o.subSellerId : o.sellerId)) list.add(0, o);
		}
		return list;
	}

	private static List<JsonElement> fundRows(Store s, List<Order> orders) {
		List<JsonElement> list = new ArrayList<>();
		for (Order o : orders) {
			Product p = s.product(o.productId);
			list.add(vo(SellerFundVO.class, "id", o.id, "orderId", o.id, "userId", o.sellerId, "sellerId", o.sellerId,
					"buyerId", o.buyerId, "tradeStatus", o.tradeStatus, "tradeAmount", o.price * o.count,
					"productDesc", p.desc, "productMainImg", p.images.isEmpty() ? null : p.images.get(0),
					"logisticsCompany", o.logisticsCompany, "logisticsNumber", o.logisticsNum,
					"gmtCreate", o.created, "gmtModify", o.modified));
		}
		return list;
	}

	static JsonObject income(Call c) {
		long total = 0;
		for (Order o : paid(c.s, seller(c), false)) {
			total += Orders.cents(o.price) * o.count;
		}
		return ok("incoming", total / 100.0);
	}

	static JsonObject incomeDetails(Call c) {
		return ok("incomingDetail", fundRows(c.s, paid(c.s, seller(c), false)));
	}

	static JsonObject orders(Call c) {
		User u = seller(c);
		String status = c.need("tradeStatus");
		List<JsonElement> list = new ArrayList<>();
		for (int i = c.s.orders.size() - 1; i >= 0; i--) {
			Order o = c.s.orders.get(i);
			if (!u.id.equals(o.sellerId) || o.orderStatus == 2 || !status.equals(String.valueOf(o.tradeStatus))) continue;
			Product p = c.s.product(o.productId);
			AddressVO a = o.addrId == null ? null : c.s.address(o.addrId);
			list.add(vo(SellerOrderVO.class, "id", o.id, "orderId", o.id, "userId", o.buyerId, "productFactoryId", o.sellerId,
					"productOriId", p.id, "productDesc", p.desc, "productMainImg", p.images.isEmpty() ? null : p.images.get(0),
					"productCategoryCode", p.category, "productDiscut", p.discount, "productExistCount", p.stock,
					"imgTextDetailUrl", Shop.imgTxtUrl(p), "productCurPrice", o.price, "productPrice", o.price,
					"productOriPrice", o.oriPrice, "productOrderCount", o.count, "productShoppingCount", o.count,
					"tradeAmount", String.valueOf(o.price * o.count), "tradeStatus", o.tradeStatus, "orderStatus", o.orderStatus,
					"deliverAddrId", o.addrId, "receiverName", a == null ? null : a.getReceiverName(),
					"phoneNum", a == null ? null : a.getPhoneNum(), "addrDesc", Orders.addrDesc(a),
					"logisticsCompany", o.logisticsCompany, "logisticsNumber", o.logisticsNum,
					"gmtCreate", o.created, "gmtModify", o.modified));
		}
		return ok("sellerOrderList", list);
	}

	/** 推送记录：{title, type, aps:{alert}}，推送服务按 pushToken 送给该用户 */
	static void push(Store s, User to, String title, String type, String content) {
		JsonObject msg = new JsonObject();
		msg.addProperty("title", title);
		msg.addProperty("type", type);
		JsonObject aps = new JsonObject();
		aps.addProperty("alert", content);
		msg.add("aps", aps);
		Store.Push p = new Store.Push();
		p.toUserId = to.id;
		p.pushToken = to.pushToken;
		p.message = msg.toString();
		s.pushes.add(p);
	}

	/** 发货：记下快递公司代码和运单号，订单转为已发货，物流里加一条，推送给买家 */
	static JsonObject ship(Call c) {
		User u = seller(c);
		Order o = Orders.order(c, u);
		if (!u.id.equals(o.sellerId)) throw refuse(null, "订单不存在");
		if (o.tradeStatus != 1) throw refuse(null, "订单不是待发货状态");
		o.logisticsNum = c.need("logisticsNum");
		o.logisticsCompany = c.need("logisticsCompany");
		o.tradeStatus = 2;
		o.modified = Store.now();
		o.events.add(0, new String[] {o.modified, "卖家已发货，快递公司 " + o.logisticsCompany + "，运单号 " + o.logisticsNum});
		push(c.s, c.s.user(o.buyerId), "订单已发货", "delivery", "您的订单" + o.id + "已发货");
		return ok();
	}

	/** 推送给本店顾客：买过本店商品的、在本店注册的 */
	static JsonObject push(Call c) {
		User u = seller(c);
		String title = c.need("pushTitle");
		String content = c.need("pushContent");
		Store.Shop shop = c.s.shopOf(u.id);
		Set<User> to = new LinkedHashSet<>();
		for (Order o : c.s.orders) {
			if (u.id.equals(o.sellerId)) to.add(c.s.user(o.buyerId));
		}
		for (User x : c.s.users) {
			if (shop != null && shop.id.equals(x.shopId)) to.add(x);
		}
		to.remove(u);
		for (User x : to) {
			push(c.s, x, title, "tip", content);
		}
		return ok();
	}

	static JsonObject subSellers(Call c) {
		User u = seller(c);
		List<JsonElement> list = new ArrayList<>();
		for (User x : c.s.users) {
			if ("3".equals(x.status) && u.id.equals(x.sellerId)) {
				list.add(vo(SubSeller.class, "sellerId", u.id, "subSellerId", x.id, "subSellerName", x.subSellerName,
						"subSellerTelephone", x.phone, "gmtCreate", x.boundTime, "gmtModify", x.boundTime));
			}
		}
		return ok("subSellerList", list);
	}

	static JsonObject bind(Call c) {
		User u = seller(c);
		User x = c.s.userByPhone(c.need("telephone"));
		String name = c.need("subSellerName");
		if (x == null) throw refuse(null, "该手机号还没有注册");
		if (x == u || "2".equals(x.status)) throw refuse(null, "卖家不能绑定为销售员");
		if ("3".equals(x.status)) throw refuse(null, u.id.equals(x.sellerId) ? "已经绑定过了" : "该用户已是其他卖家的销售员");
		x.status = "3";
		x.sellerId = u.id;
		x.subSellerName = name;
		x.boundTime = Store.now();
		return ok();
	}

	static JsonObject unbind(Call c) {
		User u = c.user();
		if (!"3".equals(u.status)) throw refuse(null, "您不是销售员");
		u.status = "1";
		u.sellerId = null;
		u.subSellerName = null;
		u.boundTime = null;
		return ok();
	}

	/** 销售员的提成记录：经他授权的买家买了本店商品并已付款的订单 */
	static JsonObject records(Call c) {
		User u = c.user();
		if (!"3".equals(u.status)) throw refuse(null, "您不是销售员");
		return ok("incomingDetail", fundRows(c.s, paid(c.s, u, true)));
	}
}

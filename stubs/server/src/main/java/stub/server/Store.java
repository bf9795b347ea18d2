// 商城后台替身 (stand-in for the shop's backend) 的数据 (种子数据与运行中存下的一切)
package stub.server;

import cn.com.miberio.ui.entity.AddressVO;
import cn.com.miberio.ui.entity.CountDownVO;
import cn.com.miberio.ui.entity.Identity;

import java.io.File;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * 服务端全部数据：种子数据(seed.json)加上运行中产生的数据。字段公开，测试可直接读写。
 */
public class Store {

	public static final String BASE = "http://api.shop.example:" + ShopServer.PORT;

	// 种子数据
	public List<User> users = new ArrayList<>();
	public List<Category> categories = new ArrayList<>();
	public List<Product> products = new ArrayList<>();
	public List<Shop> shops = new ArrayList<>();
	public List<Banner> banners = new ArrayList<>();
	public List<Menu> menus = new ArrayList<>();
	public List<Desk> desks = new ArrayList<>();
	public List<DeskBill> bills = new ArrayList<>();
	public List<Identity> identities = new ArrayList<>();
	public int identitiesVersion;
	public int latestVersionCode;
	public String updateInfo;
	public boolean logisticsEnabled;
	/** 官方应用的包名，别的包名的请求回 E4444 */
	public String officialPackage = ShopServer.PACKAGE;

	// 运行中产生的数据
	public List<AddressVO> addresses = new ArrayList<>();
	public List<CartLine> cart = new ArrayList<>();
	public List<Pay> pays = new ArrayList<>();
	public List<Order> orders = new ArrayList<>();
	public List<SmsCode> codes = new ArrayList<>();
	public List<Push> pushes = new ArrayList<>();
	public List<ErrorLog> errorLogs = new ArrayList<>();
	public List<Feedback> feedbacks = new ArrayList<>();
	public List<Report> reports = new ArrayList<>();
	public List<CountDownVO> countdowns = new ArrayList<>();
	public Map<String, byte[]> uploads = new LinkedHashMap<>();
	public int seq = 100;

	public static class User {
		public String id, phone, password, nickname, status = "1", desc, avatar;
		public int gender = -1, coins;
		public String regProvince, regCity, regArea, shopId;
		public String email, school, identity, province, studio;
		public String loginType, thirdToken;
		public String sellerId, subSellerName, boundTime; // 销售员(status "3")所属卖家
		public String assistorId; // 授权给该买家的销售员
		public String pushToken, created;
		public List<String> follows = new ArrayList<>();
	}

	public static class Category {
		public int id;
		public String code, name, img, parent;
	}

	public static class Product {
		public String id, sellerId, category, desc, discount;
		public double price, oriPrice;
		public int coins, stock, disableCart, sold;
		public List<String> images = new ArrayList<>();
		public Map<String, String> params = new LinkedHashMap<>();
	}

	public static class Shop {
		public String id, sellerId, name, address, telephone;
		public double latitude, longitude;
	}

	public static class Banner {
		public String picUrl, linkedUrl;
		public int picWidth, picHeight;
	}

	public static class Menu {
		public String iconOrder, iconDesc, iconUrl;
		public List<String> productIds = new ArrayList<>();
	}

	public static class Desk {
		public String id, telNum, sellerId;
	}

	public static class DeskBill {
		public String id, deskId, userId, payId;
		public List<Line> lines = new ArrayList<>();
	}

	public static class Line {
		public String productId;
		public int count;
	}

	public static class CartLine {
		public String id, userId, productId, created;
		public int count;
	}

	public static class Pay {
		public String id, buyerId, message, deskId, created;
		public int coins; // 买家抵扣的金币(1金币=0.01元)
	}

	public static class Order {
		public String id, payId, buyerId, sellerId, productId, addrId, message, created, modified;
		public String logisticsCompany, logisticsNum, subSellerId;
		public int count, tradeStatus, orderStatus;
		public double price, oriPrice;
		public List<String[]> events = new ArrayList<>(); // {时间, 内容}，新的在前
	}

	public static class SmsCode {
		public String id, phone, code, kind, token;
		public boolean verified, used;
		public long time;
	}

	public static class Push {
		public String toUserId, pushToken, message;
	}

	public static class ErrorLog {
		public String userId, phoneModel, systemVersion, errorInfo;
	}

	public static class Feedback {
		public String userId, content;
	}

	public static class Report {
		public String userId, objectType, objectId, type;
	}

	/** 读种子数据：-Dstub.seed=路径，缺省 stubs/server/seed.json */
	static Store load() {
		File f = new File(System.getProperty("stub.seed", "stubs/server/seed.json"));
		try (Reader r = new InputStreamReader(Files.newInputStream(f.toPath()), StandardCharsets.UTF_8)) {
			return ShopServer.G.fromJson(r, Store.class);
		} catch (Exception e) {
			throw new IllegalStateException("cannot read seed " + f.getAbsolutePath(), e);
		}
	}

	static String now() {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
	}

	/** 新编号：前缀为时间，后接序号 */
	String newId(int digits) {
		String t = new SimpleDateFormat("yyyyMMddHHmmss").format(new Date());
		return t + String.format("%0" + (digits - 14) + "d", ++seq);
	}

	String nextId() {
		return String.valueOf(++seq);
	}

	public User user(String id) {
		for (User u : users) {
			if (u.id.equals(id)) return u;
		}
		return null;
	}

	public User userByPhone(String phone) {
		for (User u : users) {
			if (phone != null && phone.equals(u.phone)) return u;
		}
		return null;
	}

	/** 测试用：最近发到这个手机号的验证码(短信内容) */
	public String smsCode(String phone) {
		String code = null;
		for (SmsCode c : codes) {
			if (c.phone.equals(phone)) code = c.code;
		}
		return code;
	}

	public Product product(String id) {
		for (Product p : products) {
			if (p.id.equals(id)) return p;
		}
		return null;
	}

	public AddressVO address(String id) {
		for (AddressVO a : addresses) {
			if (a.getId().equals(id)) return a;
		}
		return null;
	}

	public Order order(String id) {
		for (Order o : orders) {
			if (o.id.equals(id)) return o;
		}
		return null;
	}

	public Pay pay(String id) {
		for (Pay p : pays) {
			if (p.id.equals(id)) return p;
		}
		return null;
	}

	public Shop shopOf(String sellerId) {
		for (Shop s : shops) {
			if (s.sellerId.equals(sellerId)) return s;
		}
		return null;
	}

	public DeskBill bill(String id) {
		for (DeskBill b : bills) {
			if (b.id.equals(id)) return b;
		}
		return null;
	}

	/** 测试用：在某个魔法桌上开一张账单，返回二维码里的账单地址 */
	public synchronized String newDeskBill(String deskId, String productId, int count) {
		DeskBill b = new DeskBill();
		b.id = "B" + nextId();
		b.deskId = deskId;
		Line l = new Line();
		l.productId = productId;
		l.count = count;
		b.lines.add(l);
		bills.add(b);
		return deskBillUrl(b.id);
	}

	/** 二维码内容：魔法桌账单 */
	public static String deskBillUrl(String billId) {
		return BASE + "/deskbill/" + billId;
	}

	/** 二维码内容：销售员授权，deskNo 为魔法桌电话，assistorNo 为销售员手机号 */
	public static String assistCode(String deskNo, String assistorNo) {
		return "assist:" + deskNo + ":" + assistorNo;
	}

	/** 二维码内容：商品 */
	public static String productCode(String productId) {
		return "product:" + productId;
	}
}

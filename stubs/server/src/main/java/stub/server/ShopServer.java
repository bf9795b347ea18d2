/*
 * 商城后台的替身（stand-in for the shop's backend at api.shop.example:8081）：在本机 127.0.0.1:8081 上
 * 提供 ApiUrl 的全部接口（/rest/api + path）以及应用直接访问的地址（图片、图文详情、魔法桌账单、升级包）。
 * 数据来自 stubs/server/seed.json，存在内存里（Store）；测试在同一 JVM 里 start()/reset() 并直接查看 store()。
 */
package stub.server;

import cn.com.miberio.net.ApiUrl;
import cn.com.miberio.ui.entity.ErrorCode;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.zip.CRC32;
import java.util.zip.Deflater;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

public class ShopServer {

	public static final int PORT = 8081;
	public static final String PACKAGE = "cn.com.miberio";

	static final Gson G = new GsonBuilder().setDateFormat("yyyy-MM-dd HH:mm:ss").create();

	private static HttpServer http;
	private static volatile Store store;
	private static final Map<String, Api> APIS = new HashMap<>();

	interface Api {
		JsonObject call(Call c) throws Exception;
	}

	/** 拒绝：resultCode 0，带错误码(可为空)和提示 */
	static class Refuse extends RuntimeException {
		final String code;

		Refuse(String code, String message) {
			super(message);
			this.code = code;
		}
	}

	static {
		// 账号
		on(ApiUrl.URL_USER_LOGIN, Accounts::login);
		on(ApiUrl.URL_LOGIN_WITH_OTHER, Accounts::loginOther);
		on(ApiUrl.URL_USER_LOGOUT, Accounts::logout);
		on(ApiUrl.URL_REGIST_GETCODE, Accounts::registerCode);
		on(ApiUrl.URL_REGIST_VERIFYCODE, Accounts::registerVerify);
		on(ApiUrl.URL_REGIST_FINISH, Accounts::registerFinish);
		on(ApiUrl.URL_COMPLETE_REGISTER, Accounts::completeRegister);
		on(ApiUrl.URL_FETCH_PWD, Accounts::passwordCode);
		on(ApiUrl.URL_VERIFY_CODE, Accounts::passwordVerify);
		on(ApiUrl.URL_RESET_PWD, Accounts::passwordReset);
		on(ApiUrl.URL_CHANGE_PASSWORD, Accounts::passwordChange);
		on(ApiUrl.URL_MY_INFO, Accounts::myInfo);
		on(ApiUrl.URL_MY_SCORE, Accounts::myCoins);
		on(ApiUrl.URL_CHANGE_MY_INFO, Accounts::changeMyInfo);
		on(ApiUrl.URL_UPDATE_USER_PORTRAINT, Accounts::portrait);
		on(ApiUrl.URL_URSER_INFO, Accounts::userInfo);
		on(ApiUrl.URL_UPDATE_USER_INFO, Accounts::updateUserInfo);
		on(ApiUrl.URL_UPDATE_STUDIO, Accounts::studio);
		on(ApiUrl.URL_EDIT_NAME, Accounts::editName);
		on(ApiUrl.URL_FOLLOW, Accounts::follow);
		on(ApiUrl.URL_UNFOLLOW, Accounts::unfollow);
		on(ApiUrl.URL_USER_REPORT, Accounts::report);
		on(ApiUrl.URL_COUNTDOWN, Accounts::countdown);
		on(ApiUrl.URL_ADD_UPDATE_COUNTDOWN, Accounts::saveCountdown);
		// 商城
		on(ApiUrl.URL_FIND_PRODUCT, Shop::feed);
		on(ApiUrl.URL_HOT_PRODUCT, Shop::hot);
		on(ApiUrl.URL_PRODUCT_DETAILS, Shop::details);
		on(ApiUrl.URL_IMGTXT_DETAILS, Shop::imgTxt);
		on(ApiUrl.URL_PRODUCT_PARAMS, Shop::params);
		on(ApiUrl.URL_SHOP_INFORMATION, Shop::shopInfo);
		on(ApiUrl.URL_STORE_PRODUCT, Shop::storeProducts);
		on(ApiUrl.URL_HOT_BANNER, Shop::banners);
		on(ApiUrl.URL_PRODUCT_BAR, Shop::menu);
		on(ApiUrl.URL_PRODUCT_BAR_ACTION, Shop::menuProducts);
		on(ApiUrl.URL_PRODUCT_CATEGORY, Shop::categories);
		on(ApiUrl.URL_PRODUCT_SUBCATEGORY, Shop::subCategories);
		on(ApiUrl.URL_PRODUCT_BY_CATEGORY, Shop::categoryProducts);
		// 购物车、订单、地址、魔法桌
		on(ApiUrl.URL_CART_ADD, Orders::cartAdd);
		on(ApiUrl.URL_CART_LIST, Orders::cartList);
		on(ApiUrl.URL_CART_DELETE, Orders::cartDelete);
		on(ApiUrl.URL_CART_COUNT, Orders::cartCount);
		on(ApiUrl.URL_PRODUCT_SETTLECARTV30, Orders::settleCart);
		on(ApiUrl.URL_ORDER_ADD, Orders::add);
		on(ApiUrl.URL_ORDER_LIST, Orders::list);
		on(ApiUrl.URL_ORDER_LIST_BY_STATUSV30, Orders::list);
		on(ApiUrl.URL_ORDER_DETAILS, Orders::details);
		on(ApiUrl.URL_ORDER_DELETE, Orders::delete);
		on(ApiUrl.URL_ORDER_DELETEV30, Orders::deletePay);
		on(ApiUrl.URL_ORDER_CONFIRM, Orders::confirm);
		on(ApiUrl.URL_ORDER_UPDATE_ADDRESS, Orders::updateAddress);
		on(ApiUrl.URL_LOGISTICS_GET, Orders::logistics);
		on(ApiUrl.URL_LOGISTICS_ENABLE, Orders::logisticsEnable);
		on(ApiUrl.URL_ADDRESS_LIST, Orders::addressList);
		on(ApiUrl.URL_ADDRESS_ADD, Orders::addressAdd);
		on(ApiUrl.URL_ADDRESS_UPDATE, Orders::addressUpdate);
		on(ApiUrl.URL_ADDRESS_DELETE, Orders::addressDelete);
		on(ApiUrl.URL_ADDRESS_DEFAULT, Orders::addressDefault);
		on(ApiUrl.URL_PRODUCT_GET_DELIVERY_ADDRESS, Orders::addressGet);
		on(ApiUrl.URL_ASSIST_AUTH, Orders::assist);
		// 卖家
		on(ApiUrl.URL_SELLER_INCOMING, Seller::income);
		on(ApiUrl.URL_SELLER_INCOMING_DETAILS, Seller::incomeDetails);
		on(ApiUrl.URL_SELLER_ORDER_LIST, Seller::orders);
		on(ApiUrl.URL_SELLER_DELIVERY, Seller::ship);
		on(ApiUrl.URL_SELLER_PUSH, Seller::push);
		on(ApiUrl.URL_MY_SUBSELLER_LIST, Seller::subSellers);
		on(ApiUrl.URL_MY_BIND_SUBSELLER, Seller::bind);
		on(ApiUrl.URL_MY_UNBIND_SUBSELLER, Seller::unbind);
		on(ApiUrl.URL_MY_SUBSELLER_RECORD, Seller::records);
		// 系统
		on(ApiUrl.URL_VISION_UPDATE, SysApi::version);
		on(ApiUrl.URL_SAVE_ERROR, SysApi::errorLog);
		on(ApiUrl.URL_FEEDBACK, SysApi::feedback);
		on(ApiUrl.URL_IDENTITIES, SysApi::identities);
	}

	private static void on(ApiUrl url, Api api) {
		APIS.put("/rest/api" + url.path, api);
	}

	/**
	 * 启动(已启动则不做什么)，监听 127.0.0.1:8081。同一 JVM 里另一个类加载器(如另一个 Robolectric
	 * 沙箱)先起的替身会被停掉，由这一份接管端口。
	 */
	public static synchronized void start() {
		if (http != null) return;
		if (store == null) store = Store.load();
		Object other = System.getProperties().get("stub.server.stop");
		if (other instanceof Runnable) ((Runnable) other).run();
		try {
			http = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), PORT), 0);
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
		http.createContext("/", ShopServer::handle);
		http.start();
		WeChatApi.start();
		Runnable stop = () -> {
			synchronized (ShopServer.class) {
				if (http != null) http.stop(0);
				http = null;
			}
		};
		System.getProperties().put("stub.server.stop", stop);
	}

	/** 重新读种子数据，丢掉运行中产生的一切 */
	public static void reset() {
		Store s = Store.load();
		synchronized (ShopServer.class) {
			store = s;
		}
	}

	public static Store store() {
		if (store == null) reset();
		return store;
	}

	public static void main(String[] args) {
		start();
		System.out.println("shop server stand-in on http://127.0.0.1:" + PORT + "/rest/api");
	}

	private static void handle(HttpExchange ex) throws IOException {
		String path = ex.getRequestURI().getPath();
		byte[] out;
		String type = "application/json; charset=UTF-8";
		int status = 200;
		try {
			Call c = new Call(ex);
			synchronized (ShopServer.class) {
				c.s = store;
				JsonObject json = null;
				Api api = APIS.get(path);
				if (api != null || path.startsWith("/deskbill/")) {
					try {
						c.official();
						json = api != null ? api.call(c) : Orders.deskBill(c, path.substring(10));
					} catch (Refuse r) {
						json = new JsonObject();
						json.addProperty("resultCode", 0);
						if (r.code != null) json.addProperty("errorCode", r.code);
						json.addProperty("message", r.getMessage());
						if (ErrorCode.NOT_OFFICE_ERROR.equals(r.code)) json.addProperty("redictURL", Store.BASE + "/page/official");
					}
					out = json.toString().getBytes(StandardCharsets.UTF_8);
				} else if (path.startsWith("/img/") && path.endsWith(".png")) {
					type = "image/png";
					out = png(path.substring(5, path.length() - 4));
				} else if (path.startsWith("/upload/") && store.uploads.containsKey(path.substring(8))) {
					type = "image/png";
					out = store.uploads.get(path.substring(8));
				} else if (path.startsWith("/page/")) {
					type = "text/html; charset=UTF-8";
					out = Shop.page(c.s, path.substring(6)).getBytes(StandardCharsets.UTF_8);
				} else if (path.startsWith("/download/") && path.endsWith(".apk")) {
					type = "application/vnd.android.package-archive";
					out = apk(path.substring(10));
				} else {
					status = 404;
					out = ("no such path " + path).getBytes(StandardCharsets.UTF_8);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			status = 500;
			type = "text/plain; charset=UTF-8";
			out = String.valueOf(e).getBytes(StandardCharsets.UTF_8);
		}
		ex.getResponseHeaders().set("Content-Type", type);
		ex.sendResponseHeaders(status, out.length);
		try (OutputStream os = ex.getResponseBody()) {
			os.write(out);
		}
	}

	// ---------- 回复 ----------

	/** 成功：resultCode 1，resultMap 放入 key/value 对(值用 Gson 转成 JSON) */
	static JsonObject ok(Object... kv) {
		JsonObject map = new JsonObject();
		for (int i = 0; i < kv.length; i += 2) {
			String key = (String) kv[i];
			checkField("cn.com.miberio.ui.entity.ResultMap", key);
			map.add(key, G.toJsonTree(kv[i + 1]));
		}
		JsonObject r = new JsonObject();
		r.addProperty("resultCode", 1);
		r.add("resultMap", map);
		return r;
	}

	static Refuse refuse(String code, String message) {
		return new Refuse(code, message);
	}

	/** 按应用的实体类生成一个对象：字段名须是该类的字段，再经该类转一遍 */
	static JsonElement vo(Class<?> cls, Object... kv) {
		return vo(cls.getName(), kv);
	}

	static JsonElement vo(String cls, Object... kv) {
		JsonObject o = new JsonObject();
		for (int i = 0; i < kv.length; i += 2) {
			checkField(cls, (String) kv[i]);
			if (kv[i + 1] != null) o.add((String) kv[i], G.toJsonTree(kv[i + 1]));
		}
		try {
			return G.toJsonTree(G.fromJson(o, Class.forName(cls)));
		} catch (ClassNotFoundException e) {
			throw new IllegalStateException(e);
		}
	}

	private static void checkField(String cls, String name) {
		try {
			Class.forName(cls).getDeclaredField(name);
		} catch (NoSuchFieldException e) {
			throw new IllegalStateException(cls + " has no field " + name);
		} catch (ClassNotFoundException e) {
			throw new IllegalStateException(e);
		}
	}

	// ---------- 请求 ----------

	/** 一次调用：参数(查询串、表单、multipart)、文件、请求头、当前用户 */
	static final class Call {
		final HttpExchange ex;
		final Map<String, String> params = new HashMap<>();
		final Map<String, byte[]> files = new HashMap<>();
		Store s;

		Call(HttpExchange ex) throws IOException {
			this.ex = ex;
			form(ex.getRequestURI().getRawQuery());
			byte[] body = ex.getRequestBody().readAllBytes();
			String ct = String.valueOf(ex.getRequestHeaders().getFirst("Content-Type"));
			if (ct.startsWith("multipart/form-data")) {
				multipart(body, ct.substring(ct.indexOf("boundary=") + 9).replace("\"", ""));
			} else if (body.length > 0) {
				form(new String(body, StandardCharsets.UTF_8));
			}
		}

		private void form(String s) {
			if (s == null || s.isEmpty()) return;
			for (String kv : s.split("&")) {
				int i = kv.indexOf('=');
				if (i > 0) params.put(dec(kv.substring(0, i)), dec(kv.substring(i + 1)));
			}
		}

		private static String dec(String s) {
			return URLDecoder.decode(s, StandardCharsets.UTF_8);
		}

		private void multipart(byte[] b, String boundary) {
			byte[] sep = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
			int at = indexOf(b, sep, 0);
			while (at >= 0) {
				int start = at + sep.length + 2; // \r\n
				int next = indexOf(b, sep, start);
				if (next < 0) break;
				int headEnd = indexOf(b, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), start);
				String head = new String(b, start, headEnd - start, StandardCharsets.UTF_8);
				byte[] data = java.util.Arrays.copyOfRange(b, headEnd + 4, next - 2);
				String name = attr(head, "name");
				if (attr(head, "filename") != null) {
					files.put(name, data);
				} else if (name != null) {
					params.put(name, new String(data, StandardCharsets.UTF_8));
				}
				at = next;
			}
		}

		private static String attr(String head, String key) {
			int i = head.indexOf(" " + key + "=\"");
			if (i < 0) i = head.indexOf(";" + key + "=\"");
			if (i < 0) return null;
			int s = i + key.length() + 3;
			return head.substring(s, head.indexOf('"', s));
		}

		private static int indexOf(byte[] b, byte[] pat, int from) {
			outer:
			for (int i = Math.max(from, 0); i <= b.length - pat.length; i++) {
				for (int j = 0; j < pat.length; j++) {
					if (b[i + j] != pat[j]) continue outer;
				}
				return i;
			}
			return -1;
		}

		String header(String name) {
			return ex.getRequestHeaders().getFirst(name);
		}

		/** 参数，缺失时为 null */
		String p(String key) {
			return params.get(key);
		}

		/** 必填参数，缺失或为空时回 E0001 */
		String need(String key) {
			String v = params.get(key);
			if (v == null || v.trim().isEmpty()) throw refuse(ErrorCode.PASSED_PARAMETERS_ERROR, "参数错误: " + key);
			return v.trim();
		}

		int i(String key) {
			try {
				return Integer.parseInt(params.get(key).trim());
			} catch (Exception e) {
				return 0;
			}
		}

		/** userId 请求头指的用户，没有则为 null */
		Store.User userOrNull() {
			String id = header("userId");
			Store.User u = id == null ? null : s.user(id);
			if (u != null && header("pushToken") != null) u.pushToken = header("pushToken");
			return u;
		}

		/** 须登录的调用：没有用户时回 E0002 */
		Store.User user() {
			Store.User u = userOrNull();
			if (u == null) throw refuse(ErrorCode.YOU_MUST_LOGIN, "请先登录");
			return u;
		}

		/** 非官方应用(packageName 请求头不是 store 的 officialPackage)时回 E4444 */
		void official() {
			if (!s.officialPackage.equals(header("packageName"))) {
				throw refuse(ErrorCode.NOT_OFFICE_ERROR, "您使用的不是官方版本，请下载官方版本");
			}
		}
	}

	// ---------- 图片与升级包 ----------

	/** 单色图形 PNG，名字为 形状-颜色，如 circle-e53935、square-1e88e5、triangle-43a047、diamond-fb8c00 */
	static byte[] png(String name) throws IOException {
		int dash = name.lastIndexOf('-');
		String shape = dash > 0 ? name.substring(0, dash) : name;
		int rgb;
		try {
			rgb = Integer.parseInt(name.substring(dash + 1), 16);
		} catch (NumberFormatException e) {
			rgb = 0x888888;
		}
		int n = 120;
		ByteArrayOutputStream raw = new ByteArrayOutputStream();
		for (int y = 0; y < n; y++) {
			raw.write(0);
			for (int x = 0; x < n; x++) {
				double dx = x - n / 2.0 + 0.5, dy = y - n / 2.0 + 0.5, r = n * 0.4;
				boolean in;
				switch (shape) {
					case "circle": in = dx * dx + dy * dy <= r * r; break;
					case "triangle": in = dy <= r && dy >= -r && Math.abs(dx) <= (dy + r) / 2; break;
					case "diamond": in = Math.abs(dx) + Math.abs(dy) <= r; break;
					default: in = Math.abs(dx) <= r && Math.abs(dy) <= r; break;
				}
				int c = in ? rgb : 0xffffff;
				raw.write(c >> 16 & 255);
				raw.write(c >> 8 & 255);
				raw.write(c & 255);
			}
		}
		Deflater d = new Deflater();
		d.setInput(raw.toByteArray());
		d.finish();
		byte[] buf = new byte[raw.size() + 64];
		byte[] idat = java.util.Arrays.copyOf(buf, d.deflate(buf));
		ByteArrayOutputStream png = new ByteArrayOutputStream();
		png.write(new byte[] {(byte) 0x89, 'P', 'N', 'G', 13, 10, 26, 10});
		chunk(png, "IHDR", new byte[] {0, 0, 0, (byte) n, 0, 0, 0, (byte) n, 8, 2, 0, 0, 0});
		chunk(png, "IDAT", idat);
		chunk(png, "IEND", new byte[0]);
		return png.toByteArray();
	}

	private static void chunk(ByteArrayOutputStream out, String type, byte[] data) throws IOException {
		byte[] t = type.getBytes(StandardCharsets.ISO_8859_1);
		CRC32 crc = new CRC32();
		crc.update(t);
		crc.update(data);
		out.write(int4(data.length));
		out.write(t);
		out.write(data);
		out.write(int4((int) crc.getValue()));
	}

	private static byte[] int4(int v) {
		return new byte[] {(byte) (v >> 24), (byte) (v >> 16), (byte) (v >> 8), (byte) v};
	}

	/** 升级包：一个只含说明文字的 zip */
	static byte[] apk(String name) throws IOException {
		// The reply is sent with the Android package content type, but it is a zip holding only
		// README.txt, with no manifest or code, so Android cannot install it as an app.
		ByteArrayOutputStream b = new ByteArrayOutputStream();
		try (ZipOutputStream z = new ZipOutputStream(b)) {
			z.putNextEntry(new ZipEntry("README.txt"));
			z.write(("update package " + name + " from the shop server stand-in").getBytes(StandardCharsets.UTF_8));
			z.closeEntry();
		}
		return b.toByteArray();
	}
}

/*
 * 微信网页接口的替身（stand-in for the WeChat web API at https://api.weixin.qq.com）：在本机 127.0.0.1:443 上
 * 用 https 回答 /sns/oauth2/access_token（授权码换 access_token、openid）和 /sns/userinfo（用户资料）。
 * 证书由构建时 keytool 生成（路径在系统属性 wx.keystore）。授权码由 code(nickname) 发出，如微信客户端在用户
 * 确认登录后拿到的那样，只能用一次；发出的码、令牌和每个 openid 的用户都只存在内存里。
 */
package stub.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.security.KeyStore;
import java.security.SecureRandom;
import java.util.HashMap;
import java.util.Map;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

import stub.server.ShopServer.Call;

public final class WeChatApi {

	public static final int PORT = 443;
	private static final char[] PASS = "changeit".toCharArray();
	private static final SecureRandom RANDOM = new SecureRandom();

	private static HttpsServer https;
	/** openid -> 用户资料 */
	private static final Map<String, JsonObject> USERS = new HashMap<>();
	/** 授权码 -> openid，用过即删 */
	private static final Map<String, String> CODES = new HashMap<>();
	/** access_token -> openid */
	private static final Map<String, String> TOKENS = new HashMap<>();

	private WeChatApi() {
	}

	/** 微信里名为 nickname 的用户确认登录：发一个授权码（第一次见到这个用户时给他一个 openid） */
	public static synchronized String code(String nickname) {
		String openid = null;
		for (JsonObject u : USERS.values()) {
			if (nickname.equals(u.get("nickname").getAsString())) openid = u.get("openid").getAsString();
		}
		if (openid == null) {
			openid = "o" + random();
			JsonObject u = new JsonObject();
			u.addProperty("openid", openid);
			u.addProperty("nickname", nickname);
			u.addProperty("sex", 1);
			u.addProperty("language", "zh_CN");
			u.addProperty("city", "");
			u.addProperty("province", "");
			u.addProperty("country", "CN");
			u.addProperty("headimgurl", "");
			u.add("privilege", new JsonArray());
			u.addProperty("unionid", "u" + random());
			USERS.put(openid, u);
		}
		String code = random();
		CODES.put(code, openid);
		return code;
	}

	/** 启动（已启动或没有 wx.keystore 时不做什么）；同一 JVM 里别的类加载器起的那份先停掉 */
	static synchronized void start() {
		String keystore = System.getProperty("wx.keystore");
		if (https != null || keystore == null) return;
		Object other = System.getProperties().get("stub.wechat.stop");
		if (other instanceof Runnable) ((Runnable) other).run();
		try {
			KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
			kmf.init(KeyStore.getInstance(new File(keystore), PASS), PASS);
			SSLContext ssl = SSLContext.getInstance("TLS");
			ssl.init(kmf.getKeyManagers(), null, null);
			https = HttpsServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), PORT), 0);
			https.setHttpsConfigurator(new HttpsConfigurator(ssl));
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
		https.createContext("/sns/", WeChatApi::handle);
		https.start();
		Runnable stop = () -> {
			synchronized (WeChatApi.class) {
				if (https != null) https.stop(0);
				https = null;
			}
		};
		System.getProperties().put("stub.wechat.stop", stop);
	}

	private static void handle(HttpExchange ex) throws IOException {
		Call c = new Call(ex);
		JsonObject json;
		synchronized (WeChatApi.class) {
			String path = ex.getRequestURI().getPath();
			json = path.equals("/sns/oauth2/access_token") ? accessToken(c)
					: path.equals("/sns/userinfo") ? userInfo(c) : error(40066, "invalid url");
		}
		byte[] out = json.toString().getBytes(StandardCharsets.UTF_8);
		ex.getResponseHeaders().set("Content-Type", "application/json; charset=UTF-8");
		ex.sendResponseHeaders(200, out.length);
		try (OutputStream os = ex.getResponseBody()) {
			os.write(out);
		}
	}

	/** appid、secret、code、grant_type=authorization_code 换 access_token */
	private static JsonObject accessToken(Call c) {
		// Unlike WeChat, which rejects an unknown appid or a wrong secret, this stub accepts any
		// appid and secret that are present.
		if (c.p("appid") == null || c.p("secret") == null || !"authorization_code".equals(c.p("grant_type")))
			return error(40002, "invalid grant_type");
		// A code is removed on first use, as with WeChat. Unlike WeChat, where an unused code
		// lapses after a few minutes, a code here stays valid until the process ends.
		String openid = CODES.remove(String.valueOf(c.p("code")));
		if (openid == null) return error(40029, "invalid code");
		String token = random();
		TOKENS.put(token, openid);
		JsonObject r = new JsonObject();
		r.addProperty("access_token", token);
		// The token claims to last 7200 seconds, as WeChat's does, but entries in TOKENS never
		// expire here. The refresh token is not kept, so it cannot be exchanged.
		r.addProperty("expires_in", 7200);
		r.addProperty("refresh_token", random());
		r.addProperty("openid", openid);
		r.addProperty("scope", "snsapi_userinfo");
		r.addProperty("unionid", USERS.get(openid).get("unionid").getAsString());
		return r;
	}

	/** access_token、openid 取用户资料 */
	private static JsonObject userInfo(Call c) {
		String openid = TOKENS.get(String.valueOf(c.p("access_token")));
		if (openid == null) return error(40001, "invalid credential, access_token is invalid or not latest");
		if (!openid.equals(c.p("openid"))) return error(40003, "invalid openid");
		return USERS.get(openid);
	}

	private static JsonObject error(int code, String message) {
		JsonObject r = new JsonObject();
		r.addProperty("errcode", code);
		r.addProperty("errmsg", message);
		return r;
	}

	private static String random() {
		return Long.toHexString(RANDOM.nextLong() & Long.MAX_VALUE);
	}
}

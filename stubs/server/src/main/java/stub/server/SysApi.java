// 商城后台替身 (stand-in for the shop's backend) 的系统接口 (版本、错误日志、正版检查等)
package stub.server;

import static stub.server.ShopServer.ok;
import static stub.server.ShopServer.vo;

import cn.com.miberio.ui.entity.Identity;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

import stub.server.ShopServer.Call;

/** 系统：版本检查、错误日志、意见反馈、身份列表 */
final class SysApi {

	private SysApi() {
	}

	/** clientVersionCode 请求头低于最新版本时给出升级包地址和说明 */
	static JsonObject version(Call c) {
		int client;
		try {
			client = Integer.parseInt(c.header("clientVersionCode").trim());
		} catch (Exception e) {
			client = 0;
		}
		if (client >= c.s.latestVersionCode) return ok();
		return ok("updateUrl", Store.BASE + "/download/shop-" + c.s.latestVersionCode + ".apk", "updateInfo", c.s.updateInfo);
	}

	static JsonObject errorLog(Call c) {
		Store.ErrorLog e = new Store.ErrorLog();
		e.errorInfo = c.need("errorInfo");
		e.phoneModel = c.p("phoneModel");
		e.systemVersion = c.p("systemVersion");
		Store.User u = c.userOrNull();
		e.userId = u == null ? null : u.id;
		c.s.errorLogs.add(e);
		return ok();
	}

	static JsonObject feedback(Call c) {
		Store.Feedback f = new Store.Feedback();
		f.userId = c.user().id;
		f.content = c.need("feedBackContent");
		c.s.feedbacks.add(f);
		return ok();
	}

	/** identityCVC 已是当前版本时回空列表(客户端保留缓存)，否则回整张表 */
	static JsonObject identities(Call c) {
		List<JsonElement> list = new ArrayList<>();
		if (c.i("identityCVC") < c.s.identitiesVersion) {
			for (Identity i : c.s.identities) {
				list.add(vo(Identity.class, "identityId", i.getIdentityId(), "idnetityName", i.getIdnetityName(),
						"versioncode", c.s.identitiesVersion));
			}
		}
		return ok("identities", list);
	}
}

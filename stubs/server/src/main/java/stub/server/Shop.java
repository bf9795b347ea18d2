// 商城后台替身 (stand-in for the shop's backend) 的商品、分类、首页接口
package stub.server;

import static stub.server.ShopServer.ok;
import static stub.server.ShopServer.refuse;
import static stub.server.ShopServer.vo;

import cn.com.miberio.ui.entity.BannerInfo;
import cn.com.miberio.ui.entity.HomeBarInfo;
import cn.com.miberio.ui.entity.ProductCategory;
import cn.com.miberio.ui.entity.ProductImgVO;
import cn.com.miberio.ui.entity.ProductParam;
import cn.com.miberio.ui.entity.ProductVO;
import cn.com.miberio.ui.entity.SellerShopInfo;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.Map;

import stub.server.ShopServer.Call;
import stub.server.Store.Category;
import stub.server.Store.Product;
import stub.server.Store.User;

/** 商城：首页商品流、店铺、横幅与菜单、分类、商品详情 */
final class Shop {

	static final int PAGE = 9;

	private Shop() {
	}

	static JsonElement productVO(Product p) {
		return vo(ProductVO.class, "id", p.id, "imgUrl", p.images.isEmpty() ? null : p.images.get(0), "imgHeight", 120,
				"productCategoryCode", p.category, "productCurPrice", p.price, "productOriPrice", p.oriPrice,
				"productDesc", p.desc, "productDiscut", p.discount, "productHsScore", p.coins, "disableShoppingCat", p.disableCart);
	}

	/** 游标分页：cursor 为上一页最后一个商品的 id，空或找不到时从头开始 */
	static List<Product> page(List<Product> all, String cursor, int size) {
		int from = 0;
		for (int i = 0; i < all.size(); i++) {
			if (all.get(i).id.equals(cursor)) from = i + 1;
		}
		return all.subList(Math.min(from, all.size()), Math.min(from + size, all.size()));
	}

	static String last(List<Product> page, String cursor) {
		return page.isEmpty() ? cursor : page.get(page.size() - 1).id;
	}

	private static JsonObject products(List<Product> all, String cursor) {
		List<Product> page = page(all, cursor, PAGE);
		List<JsonElement> list = new ArrayList<>();
		for (Product p : page) {
			list.add(productVO(p));
		}
		return ok("products", list, "nodeId", last(page, cursor));
	}

	static JsonObject feed(Call c) {
		return products(c.s.products, c.p("nodeId"));
	}

	/** 热卖：按卖出件数排序 */
	static JsonObject hot(Call c) {
		List<Product> all = new ArrayList<>(c.s.products);
		all.sort(Comparator.comparingInt((Product p) -> -p.sold));
		return products(all, c.p("nodeId"));
	}

	static Product product(Call c) {
		Product p = c.s.product(c.need("productId"));
		if (p == null) throw refuse(null, "商品不存在");
		return p;
	}

	static JsonObject details(Call c) {
		Product p = product(c);
		List<JsonElement> imgs = new ArrayList<>();
		for (String url : p.images) {
			imgs.add(vo(ProductImgVO.class, "imgUrl", url, "imgHeight", 120));
		}
		return ok("productDesc", p.desc, "productCurPrice", p.price, "productOriPrice", p.oriPrice,
				"productHsScore", p.coins, "productDiscut", p.discount, "disableShoppingCat", p.disableCart,
				"productImgList", imgs);
	}

	static String imgTxtUrl(Product p) {
		return Store.BASE + "/page/product/" + p.id;
	}

	static JsonObject imgTxt(Call c) {
		return ok("img_text_detail_url", imgTxtUrl(product(c)));
	}

	static JsonObject params(Call c) {
		Product p = product(c);
		List<JsonElement> list = new ArrayList<>();
		int n = 0;
		for (Map.Entry<String, String> e : p.params.entrySet()) {
			n++;
			list.add(vo(ProductParam.class, "id", n, "productId", p.id, "propertyKey", e.getKey(),
					"propertyValue", e.getValue(), "propertyOrder", String.valueOf(n)));
		}
		return ok("productParams", list);
	}

	static double distance(double lat1, double lon1, double lat2, double lon2) {
		double r = Math.PI / 180;
		double a = Math.pow(Math.sin((lat2 - lat1) * r / 2), 2)
				+ Math.cos(lat1 * r) * Math.cos(lat2 * r) * Math.pow(Math.sin((lon2 - lon1) * r / 2), 2);
		return 12742000 * Math.asin(Math.sqrt(a));
	}

	/** 店铺按离请求头里的坐标(latitude/longitude)由近到远 */
	static List<Store.Shop> byDistance(Call c) {
		double lat = num(c.header("latitude")), lon = num(c.header("longitude"));
		List<Store.Shop> list = new ArrayList<>(c.s.shops);
		list.sort(Comparator.comparingDouble(s -> distance(lat, lon, s.latitude, s.longitude)));
		return list;
	}

	static Store.Shop nearest(Call c) {
		List<Store.Shop> list = byDistance(c);
		return list.isEmpty() ? null : list.get(0);
	}

	private static double num(String s) {
		try {
			return Double.parseDouble(s);
		} catch (Exception e) {
			return 0;
		}
	}

	/** 用户的店：注册时所在的店，没有则为最近的店 */
	static Store.Shop myShop(Call c) {
		User u = c.userOrNull();
		for (Store.Shop s : c.s.shops) {
			if (u != null && s.id.equals(u.shopId)) return s;
		}
		return nearest(c);
	}

	static JsonObject shopInfo(Call c) {
		Store.Shop mine = myShop(c);
		List<Store.Shop> shops = byDistance(c);
		shops.remove(mine);
		if (mine != null) shops.add(0, mine);
		List<JsonElement> list = new ArrayList<>();
		for (Store.Shop s : shops) {
			list.add(vo(SellerShopInfo.class, "storeName", s.name, "address", s.address, "latitude", s.latitude, "longitude", s.longitude));
		}
		return ok("storeNameDisplayed", mine == null ? null : mine.name, "sellerStoreInfoList", list);
	}

	/** 本店商品在前(游标 myStoreNodeId)，不足一页用其他店的补(游标 otherNodeId) */
	static JsonObject storeProducts(Call c) {
		Store.Shop mine = myShop(c);
		List<Product> my = new ArrayList<>(), other = new ArrayList<>();
		for (Product p : c.s.products) {
			(mine != null && p.sellerId.equals(mine.sellerId) ? my : other).add(p);
		}
		List<Product> p1 = page(my, c.p("myStoreNodeId"), PAGE);
		List<Product> p2 = page(other, c.p("otherNodeId"), PAGE - p1.size());
		List<JsonElement> list = new ArrayList<>();
		for (Product p : p1) {
			list.add(productVO(p));
		}
		for (Product p : p2) {
			list.add(productVO(p));
		}
		return ok("products", list, "myStoreNodeId", last(p1, c.p("myStoreNodeId")), "otherNodeId", last(p2, c.p("otherNodeId")));
	}

	static JsonObject banners(Call c) {
		List<JsonElement> list = new ArrayList<>();
		for (Store.Banner b : c.s.banners) {
			list.add(vo(BannerInfo.class, "picUrl", b.picUrl, "linkedUrl", b.linkedUrl, "picWidth", b.picWidth, "picHeight", b.picHeight));
		}
		return ok("banners", list);
	}

	static JsonObject menu(Call c) {
		List<JsonElement> list = new ArrayList<>();
		for (Store.Menu m : c.s.menus) {
			list.add(vo(HomeBarInfo.class, "id", m.iconOrder, "iconOrder", m.iconOrder, "iconDesc", m.iconDesc, "iconUrl", m.iconUrl));
		}
		return ok("items", list);
	}

	static JsonObject menuProducts(Call c) {
		String index = c.need("barIndex");
		for (Store.Menu m : c.s.menus) {
			if (m.iconOrder.equals(index)) {
				List<Product> all = new ArrayList<>();
				for (String id : m.productIds) {
					if (c.s.product(id) != null) all.add(c.s.product(id));
				}
				return products(all, c.p("nodeId"));
			}
		}
		throw refuse(null, "没有这个栏目");
	}

	private static List<JsonElement> categories(Store s, String parent) {
		List<JsonElement> list = new ArrayList<>();
		for (Category k : s.categories) {
			if (parent == null ? k.parent == null : parent.equals(k.parent)) {
				list.add(vo(ProductCategory.class, "id", k.id, "categoryCode", k.code, "categoryName", k.name, "categoryImgUrl", k.img));
			}
		}
		return list;
	}

	static JsonObject categories(Call c) {
		return ok("category", categories(c.s, null));
	}

	static JsonObject subCategories(Call c) {
		return ok("subCategory", categories(c.s, c.need("parentCategoryCode")));
	}

	/** 某分类(或其子分类)的商品 */
	static JsonObject categoryProducts(Call c) {
		String code = c.need("categoryId");
		List<Product> all = new ArrayList<>();
		for (Product p : c.s.products) {
			boolean in = code.equals(p.category);
			for (Category k : c.s.categories) {
				in |= k.code.equals(p.category) && code.equals(k.parent);
			}
			if (in) all.add(p);
		}
		return products(all, c.p("nodeId"));
	}

	static Date today() {
		Calendar cal = Calendar.getInstance();
		cal.set(Calendar.HOUR_OF_DAY, 0);
		cal.set(Calendar.MINUTE, 0);
		cal.set(Calendar.SECOND, 0);
		cal.set(Calendar.MILLISECOND, 0);
		return cal.getTime();
	}

	private static String esc(String s) {
		return s == null ? "" : s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
	}

	/** 网页：product/商品id(图文详情片段)、topic/编号(横幅专题)、official(官方版本提示) */
	static String page(Store s, String name) {
		if (name.startsWith("product/")) {
			Product p = s.product(name.substring(8));
			if (p == null) return "<p>商品不存在</p>";
			StringBuilder b = new StringBuilder("<h3>" + esc(p.desc) + "</h3>");
			for (Map.Entry<String, String> e : p.params.entrySet()) {
				b.append("<p>").append(esc(e.getKey())).append(": ").append(esc(e.getValue())).append("</p>");
			}
			for (String url : p.images) {
				b.append("<img src=\"").append(url).append("\" width=\"100%\"/>");
			}
			return b.toString();
		}
		if (name.startsWith("topic/")) {
			for (Store.Banner b : s.banners) {
				if (b.linkedUrl != null && b.linkedUrl.endsWith("/page/" + name)) {
					return "<html><body><h2>专题 " + esc(name.substring(6)) + "</h2><img src=\"" + b.picUrl + "\"/></body></html>";
				}
			}
			return "<html><body><p>专题不存在</p></body></html>";
		}
		return "<html><body><p>请到官方渠道下载正版商城应用。</p></body></html>";
	}
}

/*
 * Tests the home tab: banners, the four-item menu, the product feed with paging and refresh, and
 * the cached reply shown on a later start. It also checks where a banner and a menu entry lead and
 * the store map. Screens load asynchronously, so each check either waits with waitFor or uses
 * assertShown. Feed size is measured in rows through products.
 */
package cn.com.miberio.shop;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import cn.com.miberio.CHMainActivity;
import cn.com.miberio.R;
import cn.com.miberio.ui.activity.ActiveProductActivity;
import cn.com.miberio.ui.activity.MapActivity;
import cn.com.miberio.ui.activity.SubjectActivity;
import cn.com.miberio.ui.activity.TBHomeExActivity;
import cn.com.miberio.ui.component.HorizontalListView;
import cn.com.miberio.ui.widget.VPullListView;
import cn.com.miberio.ui.widget.ViewFlow;

/** 首页 (横幅, 菜单, 三列商品流, 刷新, 翻页, 缓存先显示), 横幅专题, 菜单商品, 门店地图 */
public class HomeTest extends ShopTestBase {

	static TBHomeExActivity home(CHMainActivity main) {
		// The home tab is position 0 of the main tab host.
		main.getTabHost().setCurrentTab(0);
		return (TBHomeExActivity) main.getLocalActivityManager().getCurrentActivity();
	}

	static int products(VPullListView list) {
		// 每行三件: 行数 = 列表项 - 头 - 尾 - 横幅
		return list.getAdapter().getCount() - 3;
	}

	@Test
	public void homeShowsBannersMenuAndFeedPagesAndPaintsTheCacheFirstNextStart() {
		TBHomeExActivity home = home(main());
		VPullListView list = (VPullListView) home.findViewById(R.id.com_pull_listview);
		assertEquals("慧尚", text(home, R.id.titlebar_title_text));
		ViewFlow banners = (ViewFlow) home.findViewById(R.id.banners_viewflow);
		// A width above 1 shows the banner has been laid out, not just given an adapter.
		waitFor("banners", () -> banners.getAdapter() != null && banners.getWidth() > 1);
		assertEquals(View.VISIBLE, home.findViewById(R.id.banners_layout).getVisibility());
		assertEquals(2, banners.getViewsCount());
		HorizontalListView menu = (HorizontalListView) home.findViewById(R.id.layout_menu);
		waitFor("menu", () -> menu.getChildCount() == 4);
		assertEquals("饮品", ((TextView) menu.getChildAt(3).findViewById(R.id.tv_tag_name)).getText().toString());
		assertShown(list, "慧尚手机 X1 64G");
		assertEquals(3, products(list));

		// 滚到底加载下一页 (最后两件), 下拉刷新回到第一页
		list.loadMore();
		assertShown(list, "充电宝 10000mAh");
		// The next page's two products fill one more row, taking the count from 3 to 4.
		assertEquals(4, products(list));
		list.refresh();
		// Refresh replaces the loaded pages with page one again, so the row count returns to 3.
		waitFor("first page again", () -> products(list) == 3);

		// 下次启动: 服务端没有商品了, 商品流仍由上次的回复缓存显示
		store().products.clear();
		VPullListView again = (VPullListView) home(main()).findViewById(R.id.com_pull_listview);
		assertShown(again, "蓝牙耳机 B2");
		assertEquals(3, products(again));
	}

	@Test
	public void bannerOpensItsTopicAndMenuItemOpensItsProducts() {
		TBHomeExActivity home = home(main());
		ViewFlow banners = (ViewFlow) home.findViewById(R.id.banners_viewflow);
		waitFor("banners", () -> banners.getChildCount() > 0);
		// The first banner opens a topic screen whose URL arrives in the SUB_URL extra.
		banners.getChildAt(0).performClick();
		SubjectActivity topic = next(home, SubjectActivity.class);
		assertEquals("http://api.shop.example:8081/page/topic/1", topic.getIntent().getStringExtra(SubjectActivity.SUB_URL));

		HorizontalListView menu = (HorizontalListView) home.findViewById(R.id.layout_menu);
		waitFor("menu", () -> menu.getChildCount() == 4);
		// performItemClick on position 0 opens that menu entry's products, with the entry name as
		// the title.
		menu.performItemClick(menu.getChildAt(0), 0, 0);
		ActiveProductActivity active = next(home, ActiveProductActivity.class);
		assertEquals("新品", text(active, R.id.titlebar_title));
		ListView list = (ListView) active.findViewById(R.id.com_pull_listview);
		assertShown(list, "智能手表 S1");
		assertShown(list, "充电宝 10000mAh");
	}

	@Test
	public void mapButtonShowsTheUsersStores() {
		// Logging in first gives the home title the user's store name, which the map screen then
		// uses as its title.
		login("13800000001", "buyer123");
		TBHomeExActivity home = home(main());
		waitFor("store name", () -> "慧尚朝阳店".equals(text(home, R.id.titlebar_title_text)));
		click(home, R.id.btn_location);
		MapActivity map = next(home, MapActivity.class);
		assertEquals("慧尚朝阳店", text(map, R.id.titlebar_title));
		ListView shops = (ListView) map.findViewById(R.id.map_shop_list);
		assertEquals(2, shops.getAdapter().getCount());
		// The user has two stores, and each entry's text starts with the store name, a newline and
		// its address.
		assertTrue(shops.getAdapter().getItem(1).toString().startsWith("慧尚海淀店\n北京市海淀区中关村大街27号"));
	}
}

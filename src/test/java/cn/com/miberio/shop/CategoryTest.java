/*
 * Walks the category tab from a top-level category through a sub-category grid to its product list
 * and into one product's details. Along the way it checks the titles carried from screen to screen
 * and the products shown. Each screen is obtained with next from the one before it.
 */
package cn.com.miberio.shop;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

import android.view.View;
import android.view.ViewGroup;

import cn.com.miberio.CHMainActivity;
import cn.com.miberio.R;
import cn.com.miberio.ui.activity.CHFindProductByCategoryActivity;
import cn.com.miberio.ui.activity.CHProductDetailsActivity;
import cn.com.miberio.ui.activity.CHSubCategoryActivity;
import cn.com.miberio.ui.activity.TBSuperCategoryActivity;

/** 分类标签: 一级分类 -> 子分类 -> 分类商品 -> 商品详情 */
public class CategoryTest extends ShopTestBase {

	@Test
	public void categoryTabLeadsThroughSubCategoryToItsProducts() {
		CHMainActivity main = main();
		// The category tab is position 1 of the main tab host.
		main.getTabHost().setCurrentTab(1);
		TBSuperCategoryActivity tab = (TBSuperCategoryActivity) main.getLocalActivityManager().getCurrentActivity();
		View list = tab.findViewById(R.id.com_pull_listview);
		assertShown(list, "服饰");
		assertShown(list, "食品");
		// 点分类的图片
		((ViewGroup) find(list, "数码").getParent()).findViewById(R.id.iv_left).performClick();
		CHSubCategoryActivity sub = next(tab, CHSubCategoryActivity.class);
		assertEquals("数码", text(sub, R.id.titlebar_title));
		View grid = sub.findViewById(R.id.pull_refresh_grid);
		assertShown(grid, "手机");
		clickText(grid, "耳机");
		CHFindProductByCategoryActivity products = next(sub, CHFindProductByCategoryActivity.class);
		// The chosen sub-category's name becomes the product list's title.
		assertEquals("耳机", text(products, R.id.titlebar_title));
		View feed = products.findViewById(R.id.com_pull_listview);
		assertShown(feed, "有线耳机 W1");
		assertShown(feed, "充电宝 10000mAh");
		clickText(feed, "蓝牙耳机 B2");
		CHProductDetailsActivity details = next(products, CHProductDetailsActivity.class);
		// The details of the clicked product show its current price.
		assertEquals("￥199.00", text(details, R.id.Tv_CurPrice));
	}
}

/*
 * Tests product details reached from the home feed by product name. It covers the prices, coin
 * reward and picture carousel, the description and parameter pages, and the full-screen photo
 * viewer. The viewer test animates a page change by stepping the main looper clock. It then drags
 * past the last photo, which is expected to start the description screen for the same product.
 */
package cn.com.miberio.shop;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.net.URLDecoder;
import java.time.Duration;

import org.junit.Test;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import cn.com.miberio.R;
import cn.com.miberio.photoview.PhotoView;
import cn.com.miberio.ui.activity.CHProductDetailsActivity;
import cn.com.miberio.ui.activity.CHProductImgTxtDetailsActivity;
import cn.com.miberio.ui.activity.ProductImageDisplayActivity;
import cn.com.miberio.ui.activity.TBHomeExActivity;
import cn.com.miberio.ui.widget.ViewFlow;

/** 商品详情与图片轮播, 图文详情与规格参数, 全屏看图 */
public class ProductTest extends ShopTestBase {

	/**
	 * Clicks the product by its shown name in the home feed and returns the details screen started
	 * from home.
	 */
	static CHProductDetailsActivity details(String product) {
		TBHomeExActivity home = HomeTest.home(main());
		clickText(home.findViewById(R.id.com_pull_listview), product);
		return next(home, CHProductDetailsActivity.class);
	}

	@Test
	public void detailsShowPriceCoinsPicturesAndOpenDescriptionAndParameters() throws Exception {
		CHProductDetailsActivity details = details("慧尚手机 X1 64G");
		assertEquals("慧尚手机 X1 64G", text(details, R.id.Tv_Desc));
		assertEquals("￥1999.00", text(details, R.id.Tv_CurPrice));
		assertEquals("￥2299.00", text(details, R.id.Tv_OriPrice));
		// Product 1 awards 200 coins, shown here with the 送 prefix.
		assertEquals("送200金币", text(details, R.id.Tv_coin));
		ViewFlow pictures = (ViewFlow) details.findViewById(R.id.banners_viewflow);
		waitFor("pictures", () -> pictures.getAdapter() != null);
		assertEquals(2, pictures.getAdapter().getCount());

		click(details, R.id.params_bar);
		CHProductImgTxtDetailsActivity info = next(details, CHProductImgTxtDetailsActivity.class);
		ViewPager pager = (ViewPager) info.findViewById(R.id.circle_pager);
		// Opened from the parameters bar, the pager starts on page 1, the parameter list.
		assertEquals(1, pager.getCurrentItem());
		View params = pager.findViewById(R.id.com_pull_listview);
		assertShown(params, "内存");
		assertShown(params, "64G");

		// Switching to the image-text tab moves the pager to page 0, whose first child is the
		// WebView.
		click(info, R.id.Btn_ImgTxt);
		assertEquals(0, pager.getCurrentItem());
		ViewGroup page = (ViewGroup) pager.findViewById(R.id.sub_layout);
		WebView web = (WebView) page.getChildAt(0);
		waitFor("description page", () -> shadowOf(web).getLastLoadData() != null);
		// The loaded HTML is URL-encoded, so it is decoded before checking for the product name
		// heading and the colour line.
		String html = URLDecoder.decode(shadowOf(web).getLastLoadData().data, "UTF-8");
		assertTrue(html, html.contains("<h3>慧尚手机 X1 64G</h3>") && html.contains("<p>颜色: 蓝色</p>"));
	}

	@Test
	public void bannerPictureOpensPhotosFullScreenAndSwipingOnPastTheLastOpensTheDescription() {
		CHProductDetailsActivity details = details("蓝牙耳机 B2");
		ViewFlow pictures = (ViewFlow) details.findViewById(R.id.banners_viewflow);
		waitFor("pictures", () -> pictures.getChildCount() > 0);
		pictures.getChildAt(0).performClick();
		ProductImageDisplayActivity photos = next(details, ProductImageDisplayActivity.class);
		ViewPager pager = (ViewPager) photos.findViewById(R.id.view_pager);
		// The counter is position plus one over the picture count: 1/2 for the first of two.
		assertEquals("1/2", text(photos, R.id.tv_page));
		assertTrue(pager.getChildAt(0) instanceof PhotoView);
		waitFor("photo", () -> ((PhotoView) pager.getChildAt(0)).getDrawable() != null);

		// 翻页动画: 滚动器随时钟前进, 每帧 computeScroll 报告位置
		pager.setCurrentItem(1, true);
		// Forty 16 ms frames advance the clock by 640 ms, giving the smooth scroll time to settle
		// on page 1.
		for (int i = 0; i < 40; i++) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
			pager.computeScroll();
		}
		assertEquals(1, pager.getCurrentItem());
		assertEquals("2/2", text(photos, R.id.tv_page));
		// 在最后一张上再往后拖
		pager.beginFakeDrag();
		// A negative offset drags toward the next page, which does not exist on the last photo.
		pager.fakeDragBy(-100);
		pager.endFakeDrag();
		// Idling lets the drag's end handling run, so the started intent can be read.
		shadowOf(Looper.getMainLooper()).idle();
		Intent intent = shadowOf(photos).getNextStartedActivity();
		assertEquals(CHProductImgTxtDetailsActivity.class.getName(), intent.getComponent().getClassName());
		// The description screen receives the same product id and a currentMode of 0.
		assertEquals("2", intent.getStringExtra("productId"));
		assertEquals(0, intent.getIntExtra("currentMode", -1));
	}
}

/*
 * Walks a first launch from the splash through the welcome pager to the four-tab main screen, then
 * checks that a second launch skips the welcome pages. Native graphics mode lets the main screen
 * be drawn into a PNG under target/screenshots.
 */
package cn.com.miberio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import org.junit.Test;
import org.robolectric.annotation.GraphicsMode;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TabWidget;
import android.widget.TextView;

import cn.com.miberio.ui.activity.CHImgWelcomeActivity;
import cn.com.miberio.ui.activity.SplashActivity;
import cn.com.miberio.ui.widget.ViewFlow;

/** 启动: 闪屏 -> 首次运行的欢迎页 -> 主界面四个标签; README 的启动命令也用它保存主界面截图 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartTest extends AppTestBase {

	@Test
	public void firstRunPassesWelcomeToMainTabsThenStartsStraightToMain() throws Exception {
		SplashActivity splash = start(SplashActivity.class, null);
		// Two seconds of looper time lets the splash move on to the next screen.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2000));
		CHImgWelcomeActivity welcome = next(splash, CHImgWelcomeActivity.class);

		View jump = welcome.findViewById(R.id.bt_jump);
		// The jump button stays hidden on pages 0 and 1 and appears only on page 2.
		assertTrue(jump.getVisibility() != View.VISIBLE);
		ViewPager pager = (ViewPager) welcome.findViewById(R.id.vp_pics);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
		swipeTo(pager, 1);
		assertTrue(jump.getVisibility() != View.VISIBLE);
		swipeTo(pager, 2);
		assertEquals(View.VISIBLE, jump.getVisibility());

		jump.performClick();
		CHMainActivity main = next(welcome, CHMainActivity.class);
		TabWidget tabs = main.getTabHost().getTabWidget();
		assertEquals(4, tabs.getChildCount());
		String[] labels = { "首页", "分类", "消息", "我的" };
		for (int i = 0; i < 4; i++)
			assertEquals(labels[i], ((TextView) tabs.getChildAt(i).findViewById(R.id.tab_menu_label)).getText().toString());
		ViewFlow banners = (ViewFlow) main.getCurrentActivity().findViewById(R.id.banners_viewflow);
		// Banners come from the stub server on another thread, so this polls until the flow has
		// children. The extra 500 ms lets them settle before the screenshot.
		waitFor("banners", () -> banners.getChildCount() > 0);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
		screenshot(main, new File("target/screenshots/main.png"));

		// 第二次启动不再经过欢迎页
		SplashActivity again = start(SplashActivity.class, null);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2000));
		next(again, CHMainActivity.class);
	}

	/** 翻页动画: 滚动器随时钟前进, 每帧 computeScroll 报告位置 */
	private static void swipeTo(ViewPager pager, int page) {
		pager.setCurrentItem(page, true);
		// Forty frames of 16 ms give 640 ms of clock time for the page animation. Each frame calls
		// computeScroll by hand so the scroller's position is applied and the page change is
		// reported.
		for (int i = 0; i < 40; i++) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
			pager.computeScroll();
		}
	}

	private static void screenshot(CHMainActivity main, File file) throws Exception {
		View root = main.getWindow().getDecorView();
		// Each side is at least 1 pixel, because createBitmap rejects a zero width or height,
		// which a window that has not been laid out would give.
		Bitmap bitmap = Bitmap.createBitmap(Math.max(root.getWidth(), 1), Math.max(root.getHeight(), 1), Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(bitmap));
		// Creates the screenshot folder if it is missing.
		file.getParentFile().mkdirs();
		try (FileOutputStream out = new FileOutputStream(file)) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
	}
}

/*
 * Checks the app's caches. Server replies for the home feed and the category list are stored in
 * files named by the MD5 of a key. A later start with no network must show the same row counts
 * from those files. Image bitmaps cached in NetworkManager are emptied on low memory. The feed
 * file is deleted once the three-step phone registration finishes. waitForRows switches the main
 * tab and waits until the wrapped list adapter has rows.
 */
package cn.com.miberio.system;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;

import cn.com.miberio.CHMainActivity;
import cn.com.miberio.R;
import cn.com.miberio.cache.CacheFileUtils;
import cn.com.miberio.net.NetworkManager;
import cn.com.miberio.tools.MD5Utils;
import cn.com.miberio.ui.activity.RegisterStep1Activity;
import cn.com.miberio.ui.activity.RegisterStep2Activity;
import cn.com.miberio.ui.activity.RegisterStep3Activity;
import cn.com.miberio.ui.widget.CustomEditText;

import stub.server.ShopServer;
import stub.server.Store;

/** 缓存: 服务器的回复存下来, 下次 (没有网络) 启动先显示在首页和分类页; 内存不足、注册后清空 */
public class CacheTest extends SysTestBase {

	@Test
	public void cachedRepliesPaintHomeAndCategoriesOnNextOfflineStart() {
		// The cache file names follow the same key-to-path rule the app uses, through cacheFile.
		File feedCache = cacheFile("find_cache"), categoryCache = cacheFile("product_category_cache");
		CHMainActivity main = main();
		// Tab 0 shows the feed and tab 1 the categories; both counts are taken while the network
		// is online.
		int feed = waitForRows(main, 0), categories = waitForRows(main, 1);
		waitFor("replies cached", () -> feedCache.exists() && categoryCache.exists());

		// 下次启动时没有网络
		shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
		CHMainActivity again = main();
		// Equal counts offline show that the rows came from the cached replies.
		assertEquals(feed, waitForRows(again, 0));
		assertEquals(categories, waitForRows(again, 1));
	}

	@Test
	public void lowMemoryAndRegistrationClearTheCaches() {
		waitForRows(main(), 0);
		waitFor("images cached", () -> !cachedImages().isEmpty());
		// The images are gone right after the call, with no waiting.
		app.onLowMemory();
		assertTrue(cachedImages().isEmpty());

		// 注册成功后清掉以前的数据
		File feedCache = cacheFile("find_cache");
		waitFor("feed cached", feedCache::exists);
		RegisterStep1Activity step1 = start(RegisterStep1Activity.class, null);
		typeIn(step1, R.id.register_phone_edittext, "13900000007");
		click(step1, R.id.titlebar_rightbutton);
		// Confirms the dialog that asks whether to send the SMS code to the number.
		ShadowDialog.getLatestDialog().findViewById(R.id.confirm_button).performClick();
		RegisterStep2Activity step2 = next(step1, RegisterStep2Activity.class);
		waitFor("sms code", () -> ShopServer.store().smsCode("13900000007") != null);
		// Verifying before the code-sent reply has been handled would not move on to step 3.
		settle(); // 页面收到发码的回复后才能验证
		typeIn(step2, R.id.register_step_two_code_edittext, ShopServer.store().smsCode("13900000007"));
		click(step2, R.id.titlebar_rightbutton);
		waitFor("code verified", () -> shadowOf(step2).peekNextStartedActivity() != null);
		RegisterStep3Activity step3 = next(step2, RegisterStep3Activity.class);
		typeIn(step3, R.id.register_step_three_pwd_edittext, "secret99");
		typeIn(step3, R.id.register_step_three_confirm_pwd_edittext, "secret99");
		click(step3, R.id.titlebar_rightbutton);
		waitFor("registered", step3::isFinishing);
		// Registering deleted the feed cache that existed beforehand.
		assertFalse(feedCache.exists());
	}

	private static File cacheFile(String key) {
		return new File(CacheFileUtils.resolveFilePath(MD5Utils.md5(key)));
	}

	/** 标签页列表的行数 (不算表头表尾), 等它有内容 */
	private static int waitForRows(CHMainActivity main, int tab) {
		main.getTabHost().setCurrentTab(tab);
		Activity page = main.getCurrentActivity();
		ListView list = (ListView) page.findViewById(R.id.com_pull_listview);
		// The list wraps its adapter in a HeaderViewListAdapter, so the wrapped count leaves out
		// headers and footers.
		waitFor("rows on tab " + tab, () -> ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter().getCount() > 0);
		return ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter().getCount();
	}

	private static List<String> cachedImages() {
		List<String> hits = new ArrayList<>();
		// Collects every product image URL in the store whose bitmap is currently cached.
		for (Store.Product p : ShopServer.store().products)
			for (String url : p.images)
				if (NetworkManager.getInstance(org.robolectric.RuntimeEnvironment.getApplication()).getCachedBitmap(url) != null)
					hits.add(url);
		return hits;
	}

	private static void typeIn(Activity a, int id, String text) {
		((CustomEditText) a.findViewById(id)).getEditText().setText(text);
		shadowOf(Looper.getMainLooper()).idle();
	}
}

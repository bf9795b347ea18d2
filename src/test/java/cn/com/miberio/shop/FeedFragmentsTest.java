/*
 * Checks four product feed fragments by attaching each one to a bare FragmentActivity instead of
 * its usual screen. host adds the fragment and drains the main looper so its first load has been
 * dispatched. showsProductsAndOpensOne then checks that a known product is shown and waits for the
 * banner adapter when the fragment has banners. Finally it clicks a product and expects the
 * details screen.
 */
package cn.com.miberio.shop;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import org.junit.Test;
import org.robolectric.Robolectric;

import android.os.Bundle;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;

import cn.com.miberio.R;
import cn.com.miberio.ui.activity.CHProductDetailsActivity;
import cn.com.miberio.ui.fragment.CHActiveProductFragment;
import cn.com.miberio.ui.fragment.CHFindProductFragment;
import cn.com.miberio.ui.fragment.CHHotProductFragment;
import cn.com.miberio.ui.fragment.CHStoreProductFragment;
import cn.com.miberio.ui.widget.ViewFlow;

/** 旧首页的四个商品流片段: 由宿主加入后显示服务端商品 (有横幅的也显示横幅), 点商品进详情 */
public class FeedFragmentsTest extends ShopTestBase {

	static FragmentActivity host(Fragment fragment) {
		main(); // 挂存储卡, 与应用从启动页进入时相同
		FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
		// executePendingTransactions runs the add at once, so the fragment's view exists before
		// the looper is idled and before the caller looks up its list.
		host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commit();
		host.getSupportFragmentManager().executePendingTransactions();
		shadowOf(Looper.getMainLooper()).idle();
		return host;
	}

	static void showsProductsAndOpensOne(FragmentActivity host, boolean banner) {
		View list = host.findViewById(R.id.com_pull_listview);
		assertShown(list, "慧尚手机 X1 64G");
		// Only the find and store fragments pass true; the other two are checked without a banner.
		if (banner) {
			ViewFlow banners = (ViewFlow) list.findViewById(R.id.banners_viewflow);
			waitFor("banners", () -> banners.getAdapter() != null);
		}
		clickText(list, "蓝牙耳机 B2");
		// next fails unless the click started the details activity from the host.
		assertNotNull(next(host, CHProductDetailsActivity.class));
	}

	@Test
	public void findFragment() {
		showsProductsAndOpensOne(host(CHFindProductFragment.newInstance(new Bundle())), true);
	}

	@Test
	public void hotFragment() {
		showsProductsAndOpensOne(host(CHHotProductFragment.newInstance(new Bundle())), false);
	}

	@Test
	public void activeFragment() {
		showsProductsAndOpensOne(host(CHActiveProductFragment.newInstance(new Bundle())), false);
	}

	@Test
	public void storeFragment() {
		showsProductsAndOpensOne(host(CHStoreProductFragment.newInstance(new Bundle())), true);
	}
}

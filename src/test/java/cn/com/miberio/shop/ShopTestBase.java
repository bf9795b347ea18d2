/*
 * Shared helpers for shop tests: they find a visible TextView by its exact text, click it, and
 * confirm the newest SweetAlert dialog. find first lays the tree out at a fixed 320 by 3000 size,
 * so list views build their rows, and then search walks the tree depth first. clickText and
 * assertShown wait for the text to appear before they act. After each click the main looper is
 * drained, so work posted by the click runs before the next assertion.
 */
package cn.com.miberio.shop;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import cn.com.miberio.AppTestBase;
import cn.com.miberio.R;
import stub.server.ShopServer;
import stub.server.Store;

/**
 * 商城测试共用: 按文字找视图并点击.
 * 图形用 NATIVE: 与 Android 一样, 对颜色资源 decodeResource 得到 null 而不抛异常.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
abstract class ShopTestBase extends AppTestBase {

	static Store store() {
		return ShopServer.store();
	}

	/** 先排版 (列表只给排进来的行建视图), 再找显示 text 的可见视图 */
	static View find(View root, String text) {
		// The 3000-pixel height lets a list lay out many rows. Rows that fall below it get no
		// views and cannot be found.
		root.measure(View.MeasureSpec.makeMeasureSpec(320, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(3000, View.MeasureSpec.EXACTLY));
		root.layout(0, 0, 320, 3000);
		return search(root, text);
	}

	private static View search(View v, String text) {
		// An invisible or gone view cuts off its whole subtree, so text under a hidden parent is
		// never matched.
		if (v.getVisibility() != View.VISIBLE)
			return null;
		// The match is exact on the text's toString. Children are tried in index order and the
		// first hit wins.
		if (v instanceof TextView && text.equals(((TextView) v).getText().toString()))
			return v;
		if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				View found = search(((ViewGroup) v).getChildAt(i), text);
				if (found != null)
					return found;
			}
		}
		return null;
	}

	/** 等 text 显示出来, 点它 (或接收点击的上层视图, 或它所在的列表项) */
	static void clickText(View root, String text) {
		waitFor(text, () -> find(root, text) != null);
		View v = find(root, text);
		// Climbs to the nearest view that has a click listener, or to the nearest view that sits
		// directly inside an AdapterView, whichever comes first.
		while (!v.hasOnClickListeners() && !(v.getParent() instanceof AdapterView))
			v = (View) v.getParent();
		if (v.hasOnClickListeners()) {
			v.performClick();
		} else {
			AdapterView<?> list = (AdapterView<?>) v.getParent();
			int i = list.indexOfChild(v);
			// The position is an adapter position: first visible position plus child index. For
			// example, first visible 3 and child 2 give position 5. The child index is passed as
			// the id.
			list.performItemClick(v, list.getFirstVisiblePosition() + i, i);
		}
		shadowOf(Looper.getMainLooper()).idle();
	}

	static void assertShown(View root, String text) {
		waitFor(text, () -> find(root, text) != null);
	}

	/** 确认最近的 SweetAlert 对话框 */
	static void confirmDialog() {
		View ok = ShadowDialog.getLatestDialog().findViewById(R.id.confirm_button);
		// Fails at once if the newest dialog has no confirm button.
		assertNotNull(ok);
		ok.performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}
}

/*
 * Tests of the settings screen: the message and voice alert toggles kept through SettingUtil, the
 * share action, and a sub-seller unbinding from its seller. openSettings reaches the screen from
 * the Mine tab. Dialogs are cancelled or confirmed on the latest dialog, and on both paths the
 * test checks the server's stored seller link.
 */
package cn.com.miberio.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import android.content.Intent;
import android.view.View;
import android.widget.ToggleButton;

import cn.com.miberio.R;
import cn.com.miberio.tools.SettingUtil;
import cn.com.miberio.ui.activity.SettingActivity;
import cn.com.miberio.ui.activity.TBMyActivity;
import stub.server.ShopServer;

/** 设置: 消息提醒, 分享应用, 销售员解绑 */
public class SettingsTest extends AccountTestBase {

	SettingActivity openSettings() {
		TBMyActivity mine = openMine();
		click(mine, R.id.mine_five_bar);
		return next(mine, SettingActivity.class);
	}

	@Test
	public void notificationTogglesAreKeptAndShareSendsTheAppLink() {
		SettingActivity settings = openSettings();
		ToggleButton msg = (ToggleButton) settings.findViewById(R.id.msg_toggle);
		ToggleButton voice = (ToggleButton) settings.findViewById(R.id.voice_toggle);
		// Both alerts are on by default.
		assertTrue(msg.isChecked() && voice.isChecked());

		voice.performClick();
		assertFalse(SettingUtil.needVoiceTip());
		msg.performClick();
		assertFalse(SettingUtil.needMsgTip());
		// Turning message alerts off also hides the voice alert row.
		assertEquals(View.GONE, settings.findViewById(R.id.voice_layout).getVisibility());
		// 再进设置仍是关
		settings = start(SettingActivity.class, null);
		assertFalse(((ToggleButton) settings.findViewById(R.id.msg_toggle)).isChecked());

		click(settings, R.id.setting_share);
		// Share opens a chooser that wraps a send intent; its text must carry the app's download
		// link.
		Intent chooser = shadowOf(settings).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals("亲，乐享为您轻松开启智慧生活：http://a.app.qq.com/o/simple.jsp?pkgname=cn.com.miberio",
				send.getStringExtra(Intent.EXTRA_TEXT));
	}

	@Test
	public void subSellerUnbindsAfterConfirming() {
		login("13800000003", "sub123");
		SettingActivity settings = openSettings();
		// For the sub-seller account the unbind row is shown, with its toggle checked.
		assertEquals(View.VISIBLE, settings.findViewById(R.id.sub_seller_layout).getVisibility());
		ToggleButton toggle = (ToggleButton) settings.findViewById(R.id.sub_seller_toggle);

		// 取消: 仍绑定
		toggle.performClick();
		assertDialog("确定要解除绑定？");
		// Cancelling must leave the toggle checked and the stored seller link at 10002.
		ShadowDialog.getLatestDialog().findViewById(R.id.cancel_button).performClick();
		assertTrue(toggle.isChecked());
		assertEquals("10002", ShopServer.store().user("10003").sellerId);

		toggle.performClick();
		confirmDialog();
		// The toast appears only after the server's reply, so it is polled.
		waitFor("unbind", () -> "解绑成功".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(View.GONE, settings.findViewById(R.id.sub_seller_layout).getVisibility());
		// After unbinding, the row is hidden and the stored seller link is null.
		assertNull(ShopServer.store().user("10003").sellerId);
	}
}

/*
 * Tests the seller's broadcast screen. Text goes into the title and content fields, and the send
 * button opens a SweetAlert confirm dialog. Confirming posts the message to the shop server, whose
 * pushes list is then inspected. The character counter tracks the content field and is expected to
 * reset only after a successful send.
 */
package cn.com.miberio.seller;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import android.app.Dialog;
import android.widget.EditText;

import cn.com.miberio.R;
import cn.com.miberio.ui.activity.SellerPushActivity;
import cn.com.miberio.ui.activity.TBMyActivity;
import cn.pedant.SweetAlert.SweetAlertDialog;
import stub.server.ShopServer;
import stub.server.Store;

/** 卖家给顾客推送消息 */
public class SellerPushTest extends SellerTestBase {

	/**
	 * Each field is an included layout, so the inner EditText is found by the shared
	 * layout_good_et_et id inside the row with the given id.
	 */
	private static void write(SellerPushActivity a, int id, String text) {
		((EditText) a.findViewById(id).findViewById(R.id.layout_good_et_et)).setText(text);
	}

	/** 点发送, 在确认框里点确定 */
	private static void sendAndConfirm(SellerPushActivity push) {
		click(push, R.id.btn_send_push);
		Dialog confirm = ShadowDialog.getLatestDialog();
		// Fails the test if the latest dialog is not the confirmation, so a send that skips
		// confirmation is caught here.
		assertTrue(confirm instanceof SweetAlertDialog);
		confirm.findViewById(cn.pedant.SweetAlert.R.id.confirm_button).performClick();
	}

	@Test
	public void pushReachesShopCustomersAfterConfirm() {
		placeOrder("2", 1, 1, null);
		TBMyActivity my = loginFromMine("13800000002", "seller123");
		SellerPushActivity push = open(my, R.id.mine_msg_bar, SellerPushActivity.class);

		// 标题为空
		write(push, R.id.push_content, "周末全场八折");
		click(push, R.id.btn_send_push);
		assertEquals("标题或内容不能为空", ShadowToast.getTextOfLatestToast());
		assertTrue(ShopServer.store().pushes.isEmpty());

		write(push, R.id.push_title, "周末促销");
		// The counter follows the content field, not the title: the six characters of the content
		// give 6/50.
		assertEquals("6/50", text(push, R.id.tv_maxLengthTip));
		sendAndConfirm(push);
		// The counter returning to 0/50 marks that the reply arrived and the content was cleared.
		waitFor("pushed", () -> text(push, R.id.tv_maxLengthTip).equals("0/50"));
		List<String> to = new ArrayList<>();
		for (Store.Push p : ShopServer.store().pushes) {
			to.add(p.toUserId);
			assertTrue(p.message.contains("周末促销") && p.message.contains("周末全场八折"));
		}
		// The pushes must go to exactly these two users, in this order, and each must contain both
		// title and content.
		assertEquals(List.of("10001", "10003"), to);
	}

	@Test
	public void refusedPushClosesProgressAndKeepsText() {
		TBMyActivity my = loginFromMine("13800000002", "seller123");
		SellerPushActivity push = open(my, R.id.mine_msg_bar, SellerPushActivity.class);
		write(push, R.id.push_title, "新品");
		write(push, R.id.push_content, "新品到店");
		// Changing the seller's status on the server makes it refuse the push.
		ShopServer.store().user("10002").status = "1"; // 服务端已取消其卖家资格
		sendAndConfirm(push);
		// It is taken right after confirming, so this is the progress dialog that the send shows.
		Dialog progress = ShadowDialog.getLatestDialog();
		waitFor("progress closed", () -> !progress.isShowing());
		// The content's four characters are still counted, showing the text was kept.
		assertEquals("4/50", text(push, R.id.tv_maxLengthTip));
		assertTrue(ShopServer.store().pushes.isEmpty());
	}
}

/*
 * Runs the scan screen end to end by feeding it a frame holding a zxing-generated QR code, then
 * follows where each kind of content leads. Desk bill codes go through login when needed, then a
 * confirm dialog with the price, then the pay screen; an unknown bill gets a refusal toast.
 * Assistor codes link the buyer to an assistor in the store, and product codes open product
 * details. Other content opens a result screen that follows a link or copies text. A tracking
 * number scanned for a result returns to the logistics editor. openScanner reaches the scan screen
 * from the main screen, and scan encodes content and calls onPreviewFrame directly.
 */
package cn.com.miberio.qr;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.util.Map;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import android.app.Activity;
import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import cn.com.miberio.AppTestBase;
import cn.com.miberio.CHMainActivity;
import cn.com.miberio.R;
import cn.com.miberio.qrcode.CaptureActivity;
import cn.com.miberio.tools.SettingUtil;
import cn.com.miberio.ui.activity.CHProductDetailsActivity;
import cn.com.miberio.ui.activity.CHSelectPayWayActivity;
import cn.com.miberio.ui.activity.CaptureResultActivity;
import cn.com.miberio.ui.activity.LoginActivity;
import cn.com.miberio.ui.activity.SellerLogisticsEditActivity;
import cn.com.miberio.ui.activity.SubjectActivity;
import stub.server.ShopServer;
import stub.server.Store;

/** 扫一扫: 魔法桌账单, 销售员授权, 商品码, 其他内容, 物流单号 */
public class ScanTest extends AppTestBase {

	@Test
	public void deskBillLoggedOutGoesThroughLoginToPayScreen() throws Exception {
		CaptureActivity cap = openScanner();
		// Logged out, the scan routes to the login screen; the bill dialog appears only after
		// login.
		scan(cap, Store.deskBillUrl("B1"));
		LoginActivity login = next(cap, LoginActivity.class);
		type(login, R.id.layout_username_edittext, "13800000001");
		type(login, R.id.layout_pwd_edittext, "buyer123");
		click(login, R.id.titlebar_rightbutton);
		// The bill dialog appears after the login reply, so it is awaited by title.
		Dialog d = waitDialog("智慧商城拍码支付");
		assertTrue(text(d, R.id.content_text).contains("价格:92.00"));
		d.findViewById(R.id.confirm_button).performClick();
		// The pay screen is started from the login screen, not from the scanner.
		assertPayScreen(next(login, CHSelectPayWayActivity.class));
	}

	@Test
	public void deskBillLoggedInOpensPayScreenAndRefusedBillShowsMessage() throws Exception {
		login("13800000001", "buyer123");
		CaptureActivity cap = openScanner();
		scan(cap, Store.deskBillUrl("NOPE"));
		// An unknown bill id gets a refusal toast.
		waitFor("refusal toast", () -> "账单不存在".equals(ShadowToast.getTextOfLatestToast()));

		// A fresh scanner is opened for the second scan.
		cap = openScanner();
		scan(cap, Store.deskBillUrl("B1"));
		Dialog d = waitDialog("智慧商城拍码支付");
		d.findViewById(R.id.confirm_button).performClick();
		// Confirming finishes the scanner as it starts the pay screen.
		assertTrue(cap.isFinishing());
		assertPayScreen(next(cap, CHSelectPayWayActivity.class));
	}

	@Test
	public void assistorAuthorizationThenScanAgain() throws Exception {
		login("13800000001", "buyer123");
		CaptureActivity cap = openScanner();
		scan(cap, Store.assistCode("01065550011", "13800000003"));
		Dialog d = waitDialog("授权成功");
		// The store now links buyer 10001 to user 10003, and the local setting flag is set.
		assertEquals("10003", ShopServer.store().user("10001").assistorId);
		assertTrue(SettingUtil.getAssistorChecked());
		d.findViewById(R.id.confirm_button).performClick();
		assertTrue(cap.isFinishing());
		// Confirming the success dialog finishes the scanner and starts a new one, ready to scan
		// again.
		next(cap, CaptureActivity.class);
	}

	@Test
	public void productCodeOpensProductDetails() throws Exception {
		CaptureActivity cap = openScanner();
		scan(cap, Store.productCode("6"));
		CHProductDetailsActivity details = next(cap, CHProductDetailsActivity.class);
		Bundle b = details.getIntent().getExtras();
		assertEquals("6", b.getString("productId"));
		// The details screen is told the product came from a scan.
		assertTrue(b.getBoolean("isCapture"));
		waitFor("product loaded", () -> "坚果礼盒".equals(text(details, R.id.Tv_Desc)));
	}

	/** 扫到的优惠商品: 详情回复里的标记挡住加入购物车 */
	@Test
	public void scannedDiscountedProductIsNotAddedToTheCart() throws Exception {
		// Setting the product's disableCart flag in the store makes the details reply carry it.
		ShopServer.store().product("6").disableCart = 1;
		CaptureActivity cap = openScanner();
		scan(cap, Store.productCode("6"));
		CHProductDetailsActivity details = next(cap, CHProductDetailsActivity.class);
		waitFor("product loaded", () -> "坚果礼盒".equals(text(details, R.id.Tv_Desc)));
		click(details, R.id.btn_add_cart);
		assertEquals("优惠商品请直接购买", ShadowToast.getTextOfLatestToast());
		// The add is refused with a toast, and no screen starts.
		assertNull(shadowOf(details).getNextStartedActivity());
	}

	@Test
	public void otherCodeShowsResultThatOpensLinkOrCopiesText() throws Exception {
		CaptureActivity cap = openScanner();
		scan(cap, "http://www.example.com/news");
		// Plain content lands on the result screen, labelled by its kind.
		CaptureResultActivity res = next(cap, CaptureResultActivity.class);
		assertEquals("网站链接：", text(res, R.id.result_type));
		click(res, R.id.btn_result);
		// For a link, the result button opens SubjectActivity with the URL in sub_url.
		Intent link = shadowOf(res).getNextStartedActivity();
		assertEquals(SubjectActivity.class.getName(), link.getComponent().getClassName());
		assertEquals("http://www.example.com/news", link.getStringExtra("sub_url"));

		cap = openScanner();
		scan(cap, "桌号 D001");
		res = next(cap, CaptureResultActivity.class);
		assertEquals("文本内容：", text(res, R.id.result_type));
		click(res, R.id.btn_result);
		// For text, the result button copies it to the clipboard instead.
		ClipboardManager cm = (ClipboardManager) res.getSystemService(Context.CLIPBOARD_SERVICE);
		assertEquals("桌号 D001", cm.getPrimaryClip().getItemAt(0).getText().toString());
	}

	@Test
	public void trackingNumberComesBackToLogisticsEdit() throws Exception {
		SellerLogisticsEditActivity edit = start(SellerLogisticsEditActivity.class, null);
		click(edit, R.id.btn_scan);
		// The editor starts the scanner for a result. The scanner is started with that same intent
		// so it sees how it was requested.
		Intent started = shadowOf(edit).getNextStartedActivityForResult().intent;
		CaptureActivity cap = start(CaptureActivity.class, started);
		scan(cap, "SF1234567890");
		// Started this way, a scan finishes the scanner with the code as its result, which is
		// handed back to the editor by hand.
		assertTrue(cap.isFinishing());
		shadowOf(edit).receiveResult(started, shadowOf(cap).getResultCode(), shadowOf(cap).getResultIntent());
		assertEquals("SF1234567890", text(edit, R.id.et_logistics_code));
	}

	/** 主界面首页的扫一扫按钮 */
	private static CaptureActivity openScanner() {
		CHMainActivity main = start(CHMainActivity.class, null);
		// The empty loop drains every intent the main screen queued at start-up, so the next
		// intent read is the scan button's.
		while (shadowOf((Activity) main).getNextStartedActivity() != null)
			;
		// The home screen is whichever tab is current after start-up.
		Activity home = main.getLocalActivityManager().getActivity(main.getTabHost().getCurrentTabTag());
		click(home, R.id.btn_qc);
		return next(home, CaptureActivity.class);
	}

	/** 用 zxing 生成二维码, 作为摄像头的一帧 (YUV, 前 w*h 字节为亮度) 交给扫描界面 */
	private static void scan(CaptureActivity cap, String content) throws Exception {
		// zxing scales the code to at least 240 by 240 pixels. The UTF-8 hint keeps non-ASCII
		// contents intact.
		BitMatrix m = new QRCodeWriter().encode(content, BarcodeFormat.QR_CODE, 240, 240,
				Map.of(EncodeHintType.CHARACTER_SET, "UTF-8"));
		int w = m.getWidth(), h = m.getHeight();
		// A 4:2:0 frame holds w*h luma bytes plus half as many chroma bytes: 240 by 240 gives
		// 57600 + 28800 = 86400 bytes. Only luma is filled; chroma stays zero.
		byte[] yuv = new byte[w * h * 3 / 2];
		for (int y = 0; y < h; y++)
			for (int x = 0; x < w; x++)
				yuv[y * w + x] = (byte) (m.get(x, y) ? 0 : 255);
		// The frame goes straight to the preview callback, with no camera involved.
		cap.onPreviewFrame(yuv, w, h);
	}

	private static Dialog waitDialog(String title) {
		// A one-element array lets the lambda hand back the dialog it matched.
		Dialog[] d = new Dialog[1];
		// Waits until the latest dialog is showing and carries exactly this title; an earlier
		// dialog with another title does not match.
		waitFor("dialog " + title, () -> (d[0] = ShadowDialog.getLatestDialog()) != null && d[0].isShowing()
				&& d[0].findViewById(R.id.title_text) != null && title.equals(text(d[0], R.id.title_text)));
		return d[0];
	}

	private static String text(Dialog d, int id) {
		// Dialog counterpart of text; assumes id names a TextView in the dialog.
		return ((TextView) d.findViewById(id)).getText().toString();
	}

	private static void assertPayScreen(CHSelectPayWayActivity pay) {
		Bundle b = pay.getIntent().getExtras();
		// The extras must carry desk D001, a totalScore of 8 and bill B1's pay id. The shown 92.00
		// matches the price in the confirm dialog.
		assertEquals("D001", b.getString("deskId"));
		assertEquals(8, b.getInt("totalScore"));
		assertEquals(ShopServer.store().bill("B1").payId, b.getString("payId"));
		assertEquals("￥92.00", text(pay, R.id.tv_total));
	}
}

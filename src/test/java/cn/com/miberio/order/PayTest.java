/*
 * Tests the pay screen and coin payments against the stub server. The first test reaches the pay
 * screen from an unpaid order and checks the total, the payment choices and the QR image. It then
 * runs the payment plugin activity with the pay screen's intent and feeds the plugin's result back
 * by hand. The coin tests start from buyNow on a product costing 2.00 and check the confirm
 * dialog, the immediate finish and the store's coin figures. The last test covers turning coins
 * off before the balance reply arrives.
 */
package cn.com.miberio.order;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import org.junit.Test;
import org.robolectric.Robolectric;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;
import android.widget.RadioButton;

import com.chinatelecom.bestpayplugin.PaymentActivity;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;

import cn.com.miberio.R;
import cn.com.miberio.ui.activity.CHOrderByStatusBuyerActivity;
import cn.com.miberio.ui.activity.CHProductConfirmOrderActivity;
import cn.com.miberio.ui.activity.CHSelectPayWayActivity;
import cn.com.miberio.ui.widget.radio.PayRadioGroup;
import stub.server.Store;

/** 支付: 待付款订单交给支付应用(答复未支付); 金币抵满时确认后立即完成 */
public class PayTest extends OrderTestBase {

	@Test
	public void payAnUnpaidOrderThePaymentAppAnswersUnpaid() throws Exception {
		Store.Order unpaid = order("2", 1, 0, address("张三", "13900000001", "科技园1号", true));
		CHOrderByStatusBuyerActivity orders = MyOrdersTest.myOrders(mainAsBuyer());
		// The pay button on the unpaid row opens the pay screen directly.
		inRow(MyOrdersTest.page(orders, R.id.Btn_No_Pay, 0), "蓝牙耳机 B2", R.id.btn_paynow).performClick();
		CHSelectPayWayActivity pay = next(orders, CHSelectPayWayActivity.class);
		assertEquals("￥199.00", text(pay, R.id.tv_total));
		PayRadioGroup ways = (PayRadioGroup) pay.findViewById(R.id.genderGroup);
		// Two pay ways are offered, with the first pre-selected.
		assertEquals(2, ways.getChildCount());
		assertTrue(((RadioButton) ways.getChildAt(0)).isChecked());
		// The QR code must encode the pay id minus its first seven characters.
		assertEquals(unpaid.payId.substring(7), qr((ImageView) pay.findViewById(R.id.iv_pos)));

		click(pay, R.id.btn_paynow);
		// Pressing pay starts the plugin activity for a result. Its extras carry the pay id and
		// the amount without the currency sign.
		Intent toApp = shadowOf(pay).getNextStartedActivityForResult().intent;
		assertEquals(PaymentActivity.class.getName(), toApp.getComponent().getClassName());
		assertEquals(unpaid.payId, toApp.getStringExtra("ORDERSEQ"));
		assertEquals("199.00", toApp.getStringExtra("ORDERAMOUNT"));
		// setup runs the plugin activity through its lifecycle. Whatever result it sets is fed
		// back to the pay screen, which must report the payment incomplete and leave the order
		// unpaid.
		PaymentActivity app = Robolectric.buildActivity(PaymentActivity.class, toApp).setup().get();
		shadowOf(pay).receiveResult(toApp, shadowOf(app).getResultCode(), shadowOf(app).getResultIntent());
		assertEquals("支付未完成", toast());
		assertEquals(0, unpaid.tradeStatus);
	}

	@Test
	public void coinsCoveringAllAreConfirmedAndFinishAtOnce() {
		address("张三", "13900000001", "科技园1号", true);
		CHProductConfirmOrderActivity confirm = ConfirmOrderTest.buyNow(mainAsBuyer(), "矿泉水 550ml");
		waitFor("address", () -> confirm.findViewById(R.id.txt_to) != null);
		click(confirm, R.id.rb_useicon);
		// Ticking coins sends a balance request, and the total drops only after the reply. Worked
		// example: 200 coins worth 2.00 cover the 2.00 price, so the total becomes 0.00.
		waitFor("coins", () -> text(confirm, R.id.tv_total).equals("￥0.00"));
		assertEquals("可用金币200个,可抵￥2.00", text(confirm, R.id.txt_useicon));

		// 金币全额付款要先确认, 取消则不下单
		click(confirm, R.id.btn_paynow);
		assertEquals("金币全额付款？", dialogTitle());
		dialog().findViewById(R.id.cancel_button).performClick();
		// Cancelling must create no order.
		assertTrue(store().orders.isEmpty());
		click(confirm, R.id.btn_paynow);
		confirmDialog();
		waitFor("order", () -> shadowOf(confirm).peekNextStartedActivity() != null);
		CHSelectPayWayActivity pay = next(confirm, CHSelectPayWayActivity.class);
		// With nothing left to pay, the pay screen finishes itself and starts no payment app.
		assertTrue(pay.isFinishing());
		assertEquals("金币全额支付成功", toast());
		assertNull(shadowOf(pay).peekNextStartedActivity());

		Store.Order o = store().orders.get(0);
		// The order is created directly at status 1. The pay records the 200 coins spent, and the
		// buyer's balance reads 300 afterwards.
		assertEquals(1, o.tradeStatus);
		assertEquals(200, store().pays.get(0).coins);
		assertEquals(300, store().user(BUYER).coins);
	}

	/** 金币勾上又马上取消: 之后才到的余额回复不再抵扣 */
	@Test
	public void coinsTurnedOffBeforeTheBalanceArrivesAreNotSpent() {
		address("张三", "13900000001", "科技园1号", true);
		CHProductConfirmOrderActivity confirm = ConfirmOrderTest.buyNow(mainAsBuyer(), "矿泉水 550ml");
		waitFor("address", () -> confirm.findViewById(R.id.txt_to) != null);
		click(confirm, R.id.rb_useicon);
		// The second click unticks coins before the balance reply. settle then lets the late reply
		// run, and it must not lower the total below the 2.00 price.
		click(confirm, R.id.rb_useicon);
		settle();
		assertEquals("￥2.00", text(confirm, R.id.tv_total));
		assertEquals("", text(confirm, R.id.txt_useicon));
	}

	/** 二维码图片里的内容 */
	static String qr(ImageView view) throws Exception {
		// Assumes the image view holds a BitmapDrawable.
		Bitmap b = ((BitmapDrawable) view.getDrawable()).getBitmap();
		int[] pixels = new int[b.getWidth() * b.getHeight()];
		b.getPixels(pixels, 0, b.getWidth(), 0, 0, b.getWidth(), b.getHeight());
		RGBLuminanceSource source = new RGBLuminanceSource(b.getWidth(), b.getHeight(), pixels);
		// Pixels go in as ARGB ints and HybridBinarizer thresholds them. QRCodeReader throws when
		// no code is found, which is why the method declares throws Exception.
		return new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(source))).getText();
	}
}

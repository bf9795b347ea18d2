/*
 * Stand-in for the outside payment app com.chinatelecom.bestpayplugin (PaymentActivity), which
 * com.payment.plugin.PaymentLauncher starts with startActivityForResult(..., 1000). That app is a
 * billing service that is not rebuilt here: this screen takes nothing and answers unpaid.
 */
package com.chinatelecom.bestpayplugin;

import android.app.Activity;
import android.os.Bundle;

public class PaymentActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// 没有支付服务: 答复未支付
		setResult(RESULT_CANCELED);
		finish();
	}
}

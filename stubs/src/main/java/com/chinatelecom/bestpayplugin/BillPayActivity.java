/*
 * Stand-in for the outside payment app's phone-bill screen (com.chinatelecom.bestpayplugin
 * BillPayActivity, PAYTYPE "1"): answers unpaid like PaymentActivity.
 */
package com.chinatelecom.bestpayplugin;

public class BillPayActivity extends PaymentActivity {
}

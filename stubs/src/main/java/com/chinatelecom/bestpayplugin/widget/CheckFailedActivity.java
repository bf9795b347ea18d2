/*
 * Stand-in for the outside payment app's check-failed screen (com.chinatelecom.bestpayplugin
 * widget.CheckFailedActivity, amount over the bill limit): answers unpaid like PaymentActivity.
 */
package com.chinatelecom.bestpayplugin.widget;

import com.chinatelecom.bestpayplugin.PaymentActivity;

public class CheckFailedActivity extends PaymentActivity {
}

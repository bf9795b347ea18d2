/*
 * Builds an intent for an external payment plugin from merchant order fields, after starting a
 * background update check for that plugin. launchPayment copies each map entry into a Bundle,
 * turning missing or empty optional fields into empty strings. It then checks ORDERAMOUNT and
 * picks the target activity: a bill-pay screen for PAYTYPE "1" up to 50, a check-failed screen
 * above 50, and otherwise the general payment screen. The chosen activity is started for a result
 * with request code 1000.
 */
package com.payment.plugin;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.Toast;

import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.util.Hashtable;

public class PaymentLauncher {
	
	/**
	 * Builds a fresh updater and runs its version check on a separate thread, then returns at
	 * once, so the check runs alongside the payment launch.
	 */
	public static void prepareUpdate(Context context) {
		PluginUpdater pluginUpdater = new PluginUpdater(context);
		new Thread(new UpdateCheckRunnable(pluginUpdater, context)).start();

	}

	public static void launchPayment(Context context,
			Hashtable<String, String> map) {

		// The update check starts before validation, so it runs even when the amount is rejected
		// below.
		prepareUpdate(context);
		Intent intent = new Intent();
		Bundle bundle = new Bundle();

		bundle.putString("MERCHANTID", map.get("MERCHANTID"));
		// Optional fields become "" when missing or empty; the fields copied without a check go in
		// as they are and may be null.
		if (TextUtils.isEmpty((String) map.get("SUBMERCHANTID")))
			bundle.putString("SUBMERCHANTID", "");
		else {
			bundle.putString("SUBMERCHANTID", map.get("SUBMERCHANTID"));
		}
		bundle.putString("BUSITYPE", map.get("BUSITYPE"));
		bundle.putString("MAC", map.get("MAC"));
		bundle.putString("MERCHANTPWD", map.get("MERCHANTPWD"));
		bundle.putString("ORDERSEQ", map.get("ORDERSEQ"));
		bundle.putString("ORDERREQTRANSEQ", map.get("ORDERREQTRANSEQ"));
		bundle.putString("ORDERTIME", map.get("ORDERTIME"));
		bundle.putString("ORDERVALIDITYTIME", map.get("ORDERVALIDITYTIME"));
		bundle.putString("PRODUCTDESC", map.get("PRODUCTDESC"));
		if (TextUtils.isEmpty((String) map.get("CUSTOMERID")))
			bundle.putString("CUSTOMERID", "");
		else {
			bundle.putString("CUSTOMERID", map.get("CUSTOMERID"));
		}
		if (TextUtils.isEmpty((String) map.get("PRODUCTAMOUNT")))
			bundle.putString("PRODUCTAMOUNT", "");
		else {
			bundle.putString("PRODUCTAMOUNT", map.get("PRODUCTAMOUNT"));
		}
		if (TextUtils.isEmpty((String) map.get("ATTACHAMOUNT")))
			bundle.putString("ATTACHAMOUNT", "");
		else {
			bundle.putString("ATTACHAMOUNT", map.get("ATTACHAMOUNT"));
		}
		bundle.putString("CURTYPE", map.get("CURTYPE"));
		bundle.putString("BACKMERCHANTURL", map.get("BACKMERCHANTURL"));
		if (TextUtils.isEmpty((String) map.get("ATTACH")))
			bundle.putString("ATTACH", "");
		else {
			bundle.putString("ATTACH", map.get("ATTACH"));
		}
		if (TextUtils.isEmpty((String) map.get("PRODUCTID")))
			bundle.putString("PRODUCTID", "");
		else {
			bundle.putString("PRODUCTID", map.get("PRODUCTID"));
		}
		bundle.putString("USERIP", map.get("USERIP"));
		if (TextUtils.isEmpty((String) map.get("DIVDETAILS")))
			bundle.putString("DIVDETAILS", "");
		else {
			bundle.putString("DIVDETAILS", map.get("DIVDETAILS"));
		}
		bundle.putString("ACCOUNTID", map.get("ACCOUNTID"));
		bundle.putString("KEY", map.get("KEY"));
		if (TextUtils.isEmpty((String) map.get("USERACCOUNT")))
			bundle.putString("USERACCOUNT", "");
		else {
			bundle.putString("USERACCOUNT", map.get("USERACCOUNT"));
		}
		if (TextUtils.isEmpty((String) map.get("MERCHANTPHONE")))
			bundle.putString("MERCHANTPHONE", "");
		else {
			bundle.putString("MERCHANTPHONE", map.get("MERCHANTPHONE"));
		}
		if (TextUtils.isEmpty((String) map.get("GOODPAYTYPE")))
			bundle.putString("GOODPAYTYPE", "");
		else {
			bundle.putString("GOODPAYTYPE", map.get("GOODPAYTYPE"));
		}
		if (TextUtils.isEmpty((String) map.get("GOODSCODE")))
			bundle.putString("GOODSCODE", "");
		else {
			bundle.putString("GOODSCODE", map.get("GOODSCODE"));
		}
		if (TextUtils.isEmpty((String) map.get("GOODSNAME")))
			bundle.putString("GOODSNAME", "");
		else {
			bundle.putString("GOODSNAME", map.get("GOODSNAME"));
		}
		if (TextUtils.isEmpty((String) map.get("GOODSNUM")))
			bundle.putString("GOODSNUM", "");
		else {
			bundle.putString("GOODSNUM", map.get("GOODSNUM"));
		}

		String orderAmount = map.get("ORDERAMOUNT");
		String payType = (String) map.get("PAYTYPE");

		// flag2 records whether the amount is acceptable; a null or unparsable ORDERAMOUNT makes
		// parseDouble throw, which clears it.
		boolean flag2 = true;
		double amount = 0.0D;
		try {
			amount = Double.parseDouble(orderAmount);
		} catch (Exception localException) {
			flag2 = false;
		}
		if (flag2) {
			// A positive amount with a dot passes only with at most two fractional digits, so
			// "12.5" passes and "12.345" fails. A value without a dot is rounded half-up to scale
			// 2, so "12" becomes 12.0. Any other value with a dot, such as "0.00", is rejected.
			if (amount > 0.0D && orderAmount.contains(".")) {
				// 小数点后最多两位
				if (orderAmount.substring(orderAmount.lastIndexOf(".") + 1).length() > 2) {
					flag2 = false;
				}
			} else if (!orderAmount.contains(".")) {
				amount = Double.parseDouble(new BigDecimal(orderAmount).setScale(2, 4).toString());
			} else {
				flag2 = false;
			}
		}
		if (!flag2) {
			// Shown for any rejected amount; the method then returns without starting an activity.
			Toast.makeText(context, "金额输入不正确,单位是元,小数点后两位", 0).show();
			return;
		}
		// Formats to exactly two decimals, so 12.0 becomes "12.00".
		DecimalFormat amountFormat = new DecimalFormat("0.00");

		// PAYTYPE "1" is capped at 50; above that the intent goes to the plugin's failure screen
		// and carries only the error field, not the order bundle.
		if (null != payType && ("1".equals(payType))) {
			if (amount > 50) {
				launchCheckFailed(intent, "ORDAMOUNT_LIMIT");
			} else {
				bundle.putString("ORDERAMOUNT", amountFormat.format(amount));
				intent.putExtras(bundle);
				intent.setComponent(new ComponentName(
						"com.chinatelecom.bestpayplugin",
						"com.chinatelecom.bestpayplugin.BillPayActivity"));
			}
		} else {
			bundle.putString("ORDERAMOUNT", amountFormat.format(amount));
			intent.putExtras(bundle);
			intent.setComponent(new ComponentName(
					"com.chinatelecom.bestpayplugin",
					"com.chinatelecom.bestpayplugin.PaymentActivity"));
		}
		// The cast needs an Activity; a failed cast or an absent plugin lands in the catch, which
		// only shows a launch-failure toast.
		try {
			((Activity) context).startActivityForResult(intent, 1000);
		} catch (Exception e) {
			Toast.makeText(context, "支付插件启动失败", 0).show();
		}
	}

	/**
	 * Points the intent at the plugin's check-failed activity and passes the reason under the key
	 * "error_feild", spelled exactly as written.
	 */
	private static void launchCheckFailed(final Intent intent,
			final String errorField) {
		final Bundle bundle = new Bundle();
		bundle.putString("error_feild", errorField);
		intent.putExtras(bundle);
		intent.setComponent(new ComponentName(
				"com.chinatelecom.bestpayplugin",
				"com.chinatelecom.bestpayplugin.widget.CheckFailedActivity"));
	}

	public static int lastResult = -1;

}

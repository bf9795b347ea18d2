/*
 * Confirm handler for the payment dialog. It closes the dialog and finishes the scanner activity
 * unless it is already finishing. It then opens CHSelectPayWayActivity with the order's values.
 */
package cn.com.miberio;

import android.content.Intent;
import android.os.Bundle;

import cn.com.miberio.qrcode.CaptureActivity;
import cn.com.miberio.ui.activity.CHSelectPayWayActivity;
import cn.pedant.SweetAlert.SweetAlertDialog;
import cn.pedant.SweetAlert.SweetAlertDialog.OnSweetClickListener;

 class PayWayListener
        implements OnSweetClickListener {

	final PayOrderCallback callback;

    private final String payId;

    private final String deskId;

    private final double totalPrice;

    private final int totalScore;

	PayWayListener(PayOrderCallback payOrderCallback, String payId, String deskId, double totalPrice, int totalScore) {
        this.callback = payOrderCallback;
        this.payId = payId;
        this.deskId = deskId;
        this.totalPrice = totalPrice;
        this.totalScore = totalScore;
    }

    @Override
    public void onClick(SweetAlertDialog dialog) {
        dialog.dismiss();
        if(!((CaptureActivity)callback.manager.context).isFinishing())
            ((CaptureActivity)callback.manager.context).finish();
        // The four values travel as bundle extras under the keys payId, deskId, totalPrice and
        // totalScore. Renaming a key changes what the started screen receives.
        Intent intent = new Intent();
        intent.setClass(callback.manager.context, CHSelectPayWayActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString("payId", payId);
        bundle.putString("deskId", deskId);
        bundle.putDouble("totalPrice", totalPrice);
        bundle.putInt("totalScore", totalScore);
        intent.putExtras(bundle);
        // finish() only schedules the activity's end, so its context can still start the next
        // screen here.
        callback.manager.context.startActivity(intent);
    }
}

/*
 * Confirm handler for the authorization success dialog. It closes the dialog, finishes the current
 * scanner activity, and starts a fresh CaptureActivity from the same context for the next scan.
 */
package cn.com.miberio;

import android.content.Intent;

import cn.com.miberio.qrcode.CaptureActivity;
import cn.pedant.SweetAlert.SweetAlertDialog;
import cn.pedant.SweetAlert.SweetAlertDialog.OnSweetClickListener;

class ScanAgainListener
        implements OnSweetClickListener {

	final AssistAuthCallback callback;

    ScanAgainListener(AssistAuthCallback assistAuthCallback) {
        this.callback = assistAuthCallback;
    }

    @Override
    public void onClick(SweetAlertDialog dialog) {
        dialog.dismiss();
        ((CaptureActivity)callback.manager.context).finish();
        Intent intent = new Intent(callback.manager.context, CaptureActivity.class);
        callback.manager.context.startActivity(intent);
    }
}

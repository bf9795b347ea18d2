/*
 * Cancel handler for the authorization success dialog. It closes the dialog, then finishes the
 * scanner activity, which must be the manager's current context.
 */
package cn.com.miberio;

import cn.com.miberio.qrcode.CaptureActivity;
import cn.pedant.SweetAlert.SweetAlertDialog;
import cn.pedant.SweetAlert.SweetAlertDialog.OnSweetClickListener;

class AssistSuccessListener
        implements OnSweetClickListener {

	final AssistAuthCallback callback;

    AssistSuccessListener(AssistAuthCallback assistAuthCallback) {
        this.callback = assistAuthCallback;
    }

    @Override
    public void onClick(SweetAlertDialog dialog) {
        dialog.dismiss();
        ((CaptureActivity)callback.manager.context).finish();
    }
}

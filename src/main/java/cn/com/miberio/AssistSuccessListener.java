package cn.com.miberio;

import cn.com.miberio.qrcode.CaptureActivity;
import cn.pedant.SweetAlert.l;
import cn.pedant.SweetAlert.p;

/**
 * Closes the dialog and finishes the scan screen without opening another one.
 */
class AssistSuccessListener
        implements p {

	final AssistAuthCallback callback;

    AssistSuccessListener(AssistAuthCallback assistAuthCallback) {
        this.callback = assistAuthCallback;
    }

    @Override
    public void onClick(l dialog) {
        dialog.dismiss();
        ((CaptureActivity)callback.manager.context).finish();
    }
}

/*
 * Cancel handler for the payment dialog. It closes the dialog and finishes the scanner activity,
 * skipping finish() when that activity is already finishing.
 */
package cn.com.miberio;

import cn.com.miberio.qrcode.CaptureActivity;
import cn.pedant.SweetAlert.SweetAlertDialog;
import cn.pedant.SweetAlert.SweetAlertDialog.OnSweetClickListener;

class PayCancelListener
        implements OnSweetClickListener {

	final PayOrderCallback callback;

    PayCancelListener(PayOrderCallback payOrderCallback) {
        this.callback = payOrderCallback;
    }

    @Override
    public void onClick(SweetAlertDialog dialog) {
        dialog.dismiss();
        if(!((CaptureActivity)callback.manager.context).isFinishing())
            ((CaptureActivity)callback.manager.context).finish();
    }
}

/*
 * Button handler that only closes its dialog. RequestManager uses it for the update dialog's
 * cancel button.
 */
package cn.com.miberio;

import cn.pedant.SweetAlert.SweetAlertDialog;
import cn.pedant.SweetAlert.SweetAlertDialog.OnSweetClickListener;

class DismissListener implements OnSweetClickListener {
    final RequestManager manager;

    DismissListener(RequestManager requestManager) {
        this.manager=requestManager;
    }

    @Override
    public void onClick(SweetAlertDialog dialog) {
        dialog.dismiss();
    }
}

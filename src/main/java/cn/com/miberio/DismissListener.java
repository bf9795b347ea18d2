package cn.com.miberio;

import cn.pedant.SweetAlert.l;
import cn.pedant.SweetAlert.p;

/**
 * Only closes the dialog; no update is started.
 */
class DismissListener implements p {
    final RequestManager manager;

    DismissListener(RequestManager requestManager) {
        this.manager=requestManager;
    }

    @Override
    public void onClick(l dialog) {
        dialog.dismiss();
    }
}

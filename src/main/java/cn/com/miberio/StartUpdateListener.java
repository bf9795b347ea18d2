/*
 * Confirm handler for the update dialog. It closes the dialog and starts UpdateApkService, passing
 * the URL from RequestManager.showUpdateDialog as the "apk_url" extra.
 */
package cn.com.miberio;

import android.content.Intent;

import cn.com.miberio.ui.service.UpdateApkService;
import cn.pedant.SweetAlert.SweetAlertDialog;
import cn.pedant.SweetAlert.SweetAlertDialog.OnSweetClickListener;

class StartUpdateListener implements OnSweetClickListener {
    final RequestManager manager;
    private final String apkUrl;

    StartUpdateListener(RequestManager requestManager, String url) {
        this.manager=requestManager;
        this.apkUrl=url;
    }

    @Override
    public void onClick(SweetAlertDialog dialog) {
        dialog.dismiss();
        // The service starts from manager.context as it stands when the button is clicked.
        Intent intent = new Intent(manager.context, UpdateApkService.class);
        intent.putExtra("apk_url", apkUrl);
        manager.context.startService(intent);
    }
}

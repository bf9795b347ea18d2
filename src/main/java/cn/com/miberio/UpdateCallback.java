/*
 * Handles the version-check reply from RequestManager.checkVersion. It first closes the progress
 * dialog, then either shows the update dialog or reports that the app is current.
 */
package cn.com.miberio;

import android.text.TextUtils;

import cn.com.miberio.net.ResponseCallback;
import cn.com.miberio.tools.SettingUtil;
import cn.com.miberio.tools.Utils;
import cn.com.miberio.ui.entity.ResponseMessage;

 class UpdateCallback
        implements ResponseCallback {

    final RequestManager manager;

    /**
     * When false, failures and replies without an update show the "latest version" toast. When
     * true, they stay silent.
     */
    private final boolean manualCheck;

     UpdateCallback(RequestManager requestManager, boolean manualCheck) {
        this.manager = requestManager;
        this.manualCheck = manualCheck;
    }

    @Override
    public void onRequestFiled(String msg) {
        manager.dismissProgress();
        if(!manualCheck)
            Utils.showToast(manager.context, "当前版本为最新版本~");
    }

    @Override
    public void onRequestSucess(ResponseMessage response) {
        manager.dismissProgress();
        if(response.getResultMap() == null) {
            if(!manualCheck)
                Utils.showToast(manager.context, "当前版本为最新版本~");
            return;
        }
        // A null result map or an empty update URL counts as no update. Otherwise the URL is saved
        // with SettingUtil before the update dialog is shown.
        String apkUrl = response.getResultMap().getUpdateUrl();
        if(TextUtils.isEmpty(apkUrl)) {
            if(!manualCheck)
                Utils.showToast(manager.context, "当前版本为最新版本~");
            return;
        } else {
            SettingUtil.saveUpdateUrl(apkUrl);
            manager.showUpdateDialog(apkUrl, response.getResultMap().getUpdateInfo());
            return;
        }
    }
}

/*
 * Handles the reply to the assist-authorization request from RequestManager.requestAssist and
 * records the result in SettingUtil. On success, a dialog offers two buttons:
 * AssistSuccessListener closes the scanner and ScanAgainListener reopens it. Both reach the
 * activity through manager.context.
 */
package cn.com.miberio;

import cn.com.miberio.net.ResponseCallback;
import cn.com.miberio.qrcode.CaptureActivity;
import cn.com.miberio.tools.SettingUtil;
import cn.com.miberio.tools.Utils;
import cn.com.miberio.ui.entity.ResponseMessage;
import cn.pedant.SweetAlert.SweetAlertDialog;

 class AssistAuthCallback implements ResponseCallback {

    final RequestManager manager;

     /**
      * Saved only after the server accepts the authorization.
      */
     private final String assistorNo;

	 AssistAuthCallback(RequestManager requestManager, String assistorNo) {
        this.manager = requestManager;
        this.assistorNo = assistorNo;
    }

    @Override
    public void onRequestFiled(String msg) {
        ((CaptureActivity)manager.context).dismissProgressDialog();
    }

    @Override
    public void onRequestSucess(ResponseMessage response) {
        // Result code 1 stores the checked flag and this number, then offers a rescan. Any other
        // code clears the flag and shows only a failure toast. Both branches end by closing the
        // progress dialog.
        if(response.getResultCode() == 1) {
            SettingUtil.saveAssistorChecked(true);
            SettingUtil.saveAssistorNo(assistorNo);
            Utils.showToast(manager.context, "授权成功");
            SweetAlertDialog dialog = new SweetAlertDialog(manager.context, SweetAlertDialog.SUCCESS_TYPE).setTitleText("授权成功").setContentText("您获得优惠机会，立即扫描商品二维码!").setConfirmText("扫码").showCancelButton(true);
            dialog.setCancelClickListener(new AssistSuccessListener(this));
			dialog.setConfirmClickListener(new ScanAgainListener(this));
            dialog.show();
        } else {
            SettingUtil.saveAssistorChecked(false);
            Utils.showToast(manager.context, "授权失败");
        }
        ((CaptureActivity)manager.context).dismissProgressDialog();
    }
}

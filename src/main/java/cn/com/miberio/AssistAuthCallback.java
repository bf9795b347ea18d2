package cn.com.miberio;

import cn.com.miberio.net.ResponseCallback;
import cn.com.miberio.qrcode.CaptureActivity;
import cn.com.miberio.tools.SettingUtil;
import cn.com.miberio.tools.Utils;
import cn.com.miberio.ui.entity.ResponseMessage;
import cn.pedant.SweetAlert.l;

 /**
  * Both paths cast manager.context to CaptureActivity, so it must still be the scan screen that
  * sent the request.
  */
 class AssistAuthCallback implements ResponseCallback {

    final RequestManager manager;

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
        // Only result code 1 counts as success. Any other code clears the checked flag. The
        // assistor number is saved only on success.
        if(response.getResultCode() == 1) {
            SettingUtil.saveAssistorChecked(true);
            SettingUtil.saveAssistorNo(assistorNo);
            Utils.showToast(manager.context, "授权成功");
            l dialog = (new l(manager.context, 2)).a("授权成功").b("您获得优惠机会，立即扫描商品二维码!").d("扫码").b(true);
            dialog.a(new AssistSuccessListener(this));
			dialog.b(new ScanAgainListener(this));
            dialog.show();
        } else {
            SettingUtil.saveAssistorChecked(false);
            Utils.showToast(manager.context, "授权失败");
        }
        ((CaptureActivity)manager.context).dismissProgressDialog();
    }
}

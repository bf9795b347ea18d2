/*
 * Handles the raw string reply of the order request sent by RequestManager.requestOrder. The body
 * goes through Utils.string2Json and is parsed into a ResponseMessage. On result code 1 it is
 * shown in a payment dialog whose buttons hand the order values to PayCancelListener or
 * PayWayListener.
 */
package cn.com.miberio;

import android.text.TextUtils;

import cn.com.miberio.json.ParserManager;
import cn.com.miberio.tools.Utils;
import cn.com.miberio.ui.entity.ResponseMessage;
import cn.pedant.SweetAlert.SweetAlertDialog;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

import java.text.DecimalFormat;

 class PayOrderCallback
        extends RequestCallBack<String> {

    final RequestManager manager;

	 PayOrderCallback(RequestManager requestManager) {
        this.manager = requestManager;
    }

    @Override
    public void onFailure(HttpException error, String msg) {
        ((CHBaseActivity)manager.context).dismissProgressDialog();
    }

    @Override
    public void onSuccess(ResponseInfo<String> responseInfo) {
        String json = Utils.string2Json(responseInfo.result);
        // An empty converted body, or one that parses to null, skips straight to closing the
        // progress dialog.
        if(!TextUtils.isEmpty(json)) {
            ResponseMessage response = ParserManager.getInstance().jsonToObject(json, ResponseMessage.class);
            if(response != null)
                if(response.getResultCode() == 1) {
                    String payId = response.getResultMap().getPayId();
                    double totalPrice = response.getResultMap().getTotalPrice();
                    String deskId = response.getResultMap().getDeskId();
                    int totalScore = response.getResultMap().getTotalScore();
                    // The price is shown with two decimals, so 12.5 appears as "12.50".
                    SweetAlertDialog dialog = new SweetAlertDialog(manager.context, SweetAlertDialog.SUCCESS_TYPE).setTitleText("智慧商城拍码支付").setContentText(new StringBuilder("支付编号:").append(payId).append("\n").append("价格:").append(new DecimalFormat("0.00").format(totalPrice)).toString()).setConfirmText("去支付").showCancelButton(true);
                    dialog.setCancelClickListener(new PayCancelListener(this));
					dialog.setConfirmClickListener(new PayWayListener(this, payId, deskId, totalPrice, totalScore));
                    dialog.show();
                } else
                if(response.getResultCode() == 0)
                    Utils.showToast(manager.context, response.getMessage());
        }
        ((CHBaseActivity)manager.context).dismissProgressDialog();
    }
}

/*
 * Saves the logistics on/off flag from the server's result code.
 */
package cn.com.miberio;

import cn.com.miberio.net.ResponseCallback;
import cn.com.miberio.tools.SettingUtil;
import cn.com.miberio.ui.entity.ResponseMessage;

 class LogisticsEnableCallback implements ResponseCallback {

    final RequestManager manager;

	 LogisticsEnableCallback(RequestManager requestManager) {
        this.manager = requestManager;
    }

    @Override
    public void onRequestFiled(String msg) {
    }

    @Override
    public void onRequestSucess(ResponseMessage response) {
        // Code 1 saves true and code 0 saves false. Any other code leaves the stored flag as it
        // was, and so does a failed request.
        if(response.getResultCode() == 1)
            SettingUtil.saveLogisticsEnable(true);
        else
        if(response.getResultCode() == 0)
            SettingUtil.saveLogisticsEnable(false);
    }
}

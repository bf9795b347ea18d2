/*
 * Turns the raw string result of a GET sent by NetworkManager into a ResponseCallback outcome.
 * onFailure passes the library's failure message on and treats status 412 as an expired session.
 * onSuccess parses the body into a ResponseMessage and branches on its error code. Every parsed
 * message reaches onRequestSucess, even one carrying an error code, so listeners must inspect the
 * code themselves.
 */
package cn.com.miberio.net;

import android.text.TextUtils;

import cn.com.miberio.json.ParserManager;
import cn.com.miberio.tools.SettingUtil;
import cn.com.miberio.tools.Utils;
import cn.com.miberio.ui.entity.ErrorCode;
import cn.com.miberio.ui.entity.ResponseMessage;
import cn.com.miberio.ui.manager.LogManager;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

class GetCallback extends RequestCallBack<String> {
    /**
     * May be null; every use below is guarded, so a request with no listener still runs its
     * session and settings side effects.
     */
    private final ResponseCallback callback;

    final NetworkManager networkManager;

    GetCallback(NetworkManager nw, ResponseCallback callback) {
        this.networkManager = nw;
        this.callback = callback;
    }

    @Override
    public void onFailure(HttpException error, String message) {
        if (callback != null) {
            callback.onRequestFiled(message);
        }

        // The listener is told before the status check, and a null error leaves only that
        // notification.
        if (error != null) {
            int code = error.getExceptionCode();
            if (code == 412) {
                networkManager.onSessionExpired();
            }
        }
    }

    @Override
    public void onSuccess(ResponseInfo<String> responseInfo) {
        String json = Utils.string2Json(responseInfo.result);
        // An empty result after normalisation and a body that parses to null (the last else) both
        // report the same fixed failure text.
        if (TextUtils.isEmpty(json)) {
            if (callback != null) {
                callback.onRequestFiled("\u8fd4\u56de\u6570\u636e\u4e3a\u7a7a");
            }
        } else {
            LogManager.e(NetworkManager.TAG, "URL_PREFIX + json----->" + json);
            ResponseMessage msg = ParserManager.getInstance().jsonToObject(json, ResponseMessage.class);
            if (msg != null) {
                String code = msg.getErrorCode();
                // In each branch the listener gets the message first, before any session or
                // settings side effect runs.
                if (ErrorCode.YOU_MUST_LOGIN.equals(code)) {
                    if (callback != null) {
                        callback.onRequestSucess(msg);
                    }
                    networkManager.onSessionExpired();
                } else if (ErrorCode.PASSED_PARAMETERS_ERROR.equals(code)) {
                    if (callback != null) {
                        callback.onRequestSucess(msg);
                    }
                } else if (ErrorCode.NOT_OFFICE_ERROR.equals(code)) {
                    if (callback != null) {
                        callback.onRequestSucess(msg);
                    }
                    // Turns the saved office flag off and stores the server's tip text and
                    // redirect URL, then broadcasts the finish action and calls the session hook.
                    SettingUtil.saveIsOffice(false);
                    SettingUtil.saveOfficeTips(msg.getMessage());
                    SettingUtil.saveOfficeUrl(msg.getRedictURL());
                    networkManager.sendFinishBroadcast();
                    networkManager.onSessionExpired();
                } else {
                    if (callback != null) {
                        callback.onRequestSucess(msg);
                    }
                }
            } else {
                if (callback != null) {
                    callback.onRequestFiled("\u8fd4\u56de\u6570\u636e\u4e3a\u7a7a");
                }
            }
        }
    }
}

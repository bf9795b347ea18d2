/*
 * Listener for request outcomes: a failure text, or a parsed ResponseMessage.
 */
package cn.com.miberio.net;

import cn.com.miberio.ui.entity.ResponseMessage;

public interface ResponseCallback {

    void onRequestFiled(String message);

    void onRequestSucess(ResponseMessage message);
}

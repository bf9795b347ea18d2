/*
 * Base listener for a QQ login. On success it copies the access token and open id from the login
 * response into the shared QQ token, then calls the subclass hook. Cancel and error only show a
 * toast through the owning manager's context.
 */
package cn.com.miberio.ui.share;

import cn.com.miberio.tools.Utils;

import com.tencent.tauth.IUiListener;
import com.tencent.tauth.UiError;

import org.json.JSONException;
import org.json.JSONObject;

abstract class LoginQQListner implements IUiListener {

	/**
	 * Hook run after every completion, whether the response held both keys, lacked them or failed
	 * to parse.
	 */
	abstract void doComplete();

	final ShareManager shareManager;

	LoginQQListner(ShareManager shareManager) {
		super();
		this.shareManager = shareManager;
	}

	@Override
	public void onCancel() {
		Utils.showToast(shareManager.context, "取消登录~");
	}

	@Override
	public void onComplete(Object response) {
		JSONObject jsonObj = (JSONObject) response;
		String tempToken, tempOpenid;
		try {
			if (jsonObj.has("access_token") && jsonObj.has("openid")) {
				tempToken = jsonObj.getString("access_token");
				tempOpenid = jsonObj.getString("openid");
				ShareConstants.sQQToken.setAccessToken(tempToken, "360000");
				ShareConstants.sQQToken.setOpenId(tempOpenid);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		doComplete();
	}

	@Override
	public void onError(UiError e) {
		Utils.showToast(shareManager.context, "登录失败~");
	}

}

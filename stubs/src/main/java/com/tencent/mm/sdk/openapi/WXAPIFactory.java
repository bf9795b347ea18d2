// Stand-in for the old WeChat SDK (com.tencent.mm.sdk, served by no registry; its successor on Maven
// Central has another package). WeChat sign-in and share are not rebuilt: the WeChat app is absent
// (wxAppInstalled, default false; tests may set it), sendReq records the request in lastReq (and is
// refused while WeChat is absent), and handleIntent hands the handler the BaseResp (or BaseReq) that
// WeChat would put in the intent, carried as the Serializable extra EXTRA.
package com.tencent.mm.sdk.openapi;

import android.content.Context;
import android.content.Intent;

import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;

import java.io.Serializable;

public class WXAPIFactory {

	/** 微信是否已安装 (本机没有) */
	public static boolean wxAppInstalled;
	/** 最近一次 sendReq 的请求 */
	public static BaseReq lastReq;
	/** intent 中带回应 (BaseResp) 或请求 (BaseReq) 的 extra 名 */
	public static final String EXTRA = "wx_message";

	public static IWXAPI createWXAPI(Context context, String appId, boolean checkSignature) {
		return new IWXAPI() {
			@Override
			public boolean registerApp(String id) {
				return true;
			}

			@Override
			public void unregisterApp() {
			}

			@Override
			public boolean handleIntent(Intent intent, IWXAPIEventHandler handler) {
				Serializable m = intent == null ? null : intent.getSerializableExtra(EXTRA);
				if (m instanceof BaseResp) {
					handler.onResp((BaseResp) m);
				} else if (m instanceof BaseReq) {
					handler.onReq((BaseReq) m);
				} else {
					return false;
				}
				return true;
			}

			@Override
			public boolean isWXAppInstalled() {
				return wxAppInstalled;
			}

			@Override
			public boolean sendReq(BaseReq req) {
				lastReq = req;
				return wxAppInstalled;
			}

			@Override
			public boolean openWXApp() {
				return wxAppInstalled;
			}
		};
	}
}

/*
 * Process-wide singleton that sends the app's background requests and pairs each with a callback
 * class. The requests cover the version check, identities, logistics flag, cart, assist
 * authorization and order creation. Callbacks keep the manager and read manager.context when the
 * reply arrives, so they see whatever context getInstance last set. Several methods cast that
 * context to CHBaseActivity or CaptureActivity, which throws ClassCastException for any other
 * context.
 */
package cn.com.miberio;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;

import cn.com.miberio.crash.EditTextUtil;
import cn.com.miberio.json.ParserManager;
import cn.com.miberio.net.ApiUrl;
import cn.com.miberio.net.NetworkManager;
import cn.com.miberio.qrcode.CaptureActivity;
import cn.com.miberio.tools.PushUtils;
import cn.com.miberio.tools.SettingUtil;
import cn.com.miberio.ui.entity.Identity;
import cn.com.miberio.ui.entity.ResponseMessage;
import cn.com.miberio.ui.entity.UserVO;
import cn.com.miberio.ui.manager.LoginManager;
import cn.com.miberio.ui.widget.SubmitProgressDialog;
import cn.pedant.SweetAlert.SweetAlertDialog;

import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.client.HttpRequest.HttpMethod;

import java.util.List;

@SuppressLint("ShowToast")
public class RequestManager {
	/**
	 * Replaced on every getInstance call. Every callback and listener in this package reads it.
	 */
	Context context;
	private SubmitProgressDialog progressDialog;

	private static final byte[] lock = new byte[0];
	private static RequestManager instance;

	public static RequestManager getInstance(Context context) {
		// The lock covers both lazy creation and the context swap, so concurrent callers share one
		// instance.
		synchronized (lock) {
			if (instance == null) {
				instance = new RequestManager();
			}
			instance.context = context;
			return instance;
		}
	}

	// 添加所有请求的公共请求头
	private void addCommonHeaders(RequestParams params) {
		UserVO vo = LoginManager.getInstance(context).getUserVO();
		// The userId header is sent only when a logged-in user with a non-empty id exists.
		if (vo != null && !TextUtils.isEmpty(vo.getId())) {
			params.addHeader("userId", vo.getId());
		}
		params.addHeader("longitude", SettingUtil.getCityLon() + "");
		params.addHeader("latitude", SettingUtil.getCityLat() + "");
		params.addHeader("deviceInfo", EditTextUtil.getDeviceInfo(context));
		params.addHeader("cardInfo", EditTextUtil.getCardInfo(context));
		params.addHeader("clientVersionCode", String.valueOf(EditTextUtil.getVersionCode(context)));
		// Sent as the channel id and the user id joined by "|".
		params.addHeader("pushToken",
				new StringBuilder(String.valueOf(PushUtils.getPushChannelId(context))).append("|")
						.append(PushUtils.getPushUserId(context)).toString());
		params.addHeader("platform", "1");
		params.addHeader("packageName", context.getPackageName());
	}

	// 显示更新对话框
	final void showUpdateDialog(final String apkUrl, String message) {
		// Any exception while building or showing the dialog is swallowed, so no dialog appears
		// and nothing is reported.
		try {
			new SweetAlertDialog(context, SweetAlertDialog.WARNING_TYPE).setTitleText("检测到新版本，是否更新？").setContentText(message).setCancelText("取消")
					.setConfirmText("确定").showCancelButton(true)
					.setCancelClickListener(new DismissListener(this))
					.setConfirmClickListener(new StartUpdateListener(this, apkUrl)).show();
		} catch (Exception e) {

		}
	}

	// 请求服务端看是否有新版本
	private void checkVersion(final boolean manualCheck) {
		RequestParams params = new RequestParams();
		NetworkManager.getInstance(context).sendGet(ApiUrl.URL_VISION_UPDATE, new UpdateCallback(this, manualCheck), params);
	}

	// 从服务端载入身份信息
	private void loadIdentities() {
		// The cached version code goes out as identityCVC. IdentitiesCallback stores a new one
		// only when a non-empty list arrives.
		int cvc = SettingUtil.getIdentityCVC();
		RequestParams params = new RequestParams();
		params.addQueryStringParameter("identityCVC", String.valueOf(cvc));
		NetworkManager.getInstance(context).sendGet(ApiUrl.URL_IDENTITIES, new IdentitiesCallback(this), params);
	}

	/**
	 * Null until refreshIdentities reads the cache or IdentitiesCallback replaces it.
	 */
	List<Identity> identities;

	// 根据身份ID获取身份名称
	public String getIdentityName(int iid) {
		// Linear search where the first match wins. A null or empty list, or no match, returns "":
		// with ids 1 and 2, iid 3 returns "".
		if (identities == null || identities.isEmpty())
			return "";
		Identity id = null;
		for (Identity i : identities) {
			if (i.getIdentityId() == iid) {
				id = i;
				break;
			}
		}
		return id != null ? id.getIdnetityName() : "";
	}

	public List<Identity> getIdentities() {
		return identities;
	}

	// 请求服务端获取订单号
	public void requestOrder(String url) {
		((CHBaseActivity) context).showProgressDialog("生成订单...");
		// Uses a fresh HttpUtils instead of NetworkManager, and is the only request here that gets
		// the common headers. PayOrderCallback parses the raw string.
		HttpUtils httpUtils = new HttpUtils();
		RequestParams params = new RequestParams();
		addCommonHeaders(params);
		httpUtils.send(HttpMethod.GET, url, params, new PayOrderCallback(this));
	}

	// 请求服务端授权
	public void requestAssist(String deskNo, final String assistorNo) {
		RequestParams params = new RequestParams();
		params.addQueryStringParameter("telNum", deskNo);
		params.addQueryStringParameter("assistorId", assistorNo);
		((CaptureActivity) context).showProgressDialog("等待授权...");
		NetworkManager.getInstance(context).sendGet(ApiUrl.URL_ASSIST_AUTH, new AssistAuthCallback(this, assistorNo), params);
	}


	public void checkUpdate(boolean manualCheck) {
		// The request is sent before the dialog is created. When manualCheck is false, a progress
		// dialog replaces any earlier one and UpdateCallback closes it; when true, none is shown.
		checkVersion(manualCheck);
		if (!manualCheck) {
			dismissProgress();
			progressDialog = new SubmitProgressDialog(context);
			progressDialog.show();
			progressDialog.setProgressText("检测版本......");
		}
	}

	// 获取物流服务的开关状态
	public void requestLogisticsEnable() {
		RequestParams params = new RequestParams();
		NetworkManager.getInstance(context).sendGet(ApiUrl.URL_LOGISTICS_ENABLE, new LogisticsEnableCallback(this), params);
	}


	// 获取购物车信息
	public void requestCartList() {
		RequestParams params = new RequestParams();
		NetworkManager.getInstance(context).sendGet(ApiUrl.URL_CART_LIST, new CartCountCallback(this), params);
	}

	// 刷新证件列表
	public void refreshIdentities() {
		// The cached list is read right after the request is sent, and IdentitiesCallback may
		// overwrite it later. If parsing yields null or no result map, identities is left
		// unchanged.
		loadIdentities();
		ResponseMessage response = ParserManager.getInstance().jsonToObject(
				SettingUtil.getIdentitiesStr(), ResponseMessage.class);
		if (response != null && response.getResultMap() != null) {
			identities = response.getResultMap().getIdentities();
		}
	}

	// 关闭进度对话框
	public void dismissProgress() {
		try {
			if (progressDialog != null) {
				progressDialog.dismiss();
				progressDialog.cancel();
			}
		} catch (Exception e) {

		} finally {
			// Cleared even if dismiss or cancel throws, so later calls never reuse the same
			// dialog.
			progressDialog = null;
		}
	}
}

/*
 * Shows the QQ and WeChat sign-in buttons (the Weibo button is wired but hidden) and turns a
 * third-party profile into a login on the app's server. A click picks a provider. QQ and Weibo
 * fetch the user profile through ShareManager, and their callbacks hand it to submitFromQQ or
 * submitFromWB. Those build a form with location, push ids and profile fields, show a progress
 * dialog and post it to the third-party login URL. A reply with no error code and a result map
 * saves the user and calls turnToMain. WeChat only sends an authorization request from here.
 */
package cn.com.miberio.ui.component;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Canvas;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.View;
import android.widget.LinearLayout;

import cn.com.miberio.CHBaseActivity;
import cn.com.miberio.CHMainActivity;
import cn.com.miberio.R;
import cn.com.miberio.json.ParserManager;
import cn.com.miberio.net.ApiUrl;
import cn.com.miberio.net.NetworkManager;
import cn.com.miberio.net.ResponseCallback;
import cn.com.miberio.tools.PushUtils;
import cn.com.miberio.tools.SettingUtil;
import cn.com.miberio.ui.activity.LoginActivity;
import cn.com.miberio.ui.entity.QQUser;
import cn.com.miberio.ui.entity.ResponseMessage;
import cn.com.miberio.ui.entity.WBUser;
import cn.com.miberio.ui.manager.LogManager;
import cn.com.miberio.ui.manager.LoginManager;
import cn.com.miberio.ui.share.ShareConstants;
import cn.com.miberio.ui.share.ShareManager;
import cn.com.miberio.ui.manager.OperatorManager;
import cn.com.miberio.ui.receiver.CHActivityExitReceiver;

import com.lidroid.xutils.http.RequestParams;
import com.sina.weibo.sdk.exception.WeiboException;
import com.sina.weibo.sdk.net.RequestListener;
import com.tencent.mm.sdk.modelmsg.SendAuth;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.UiError;
import com.umeng.analytics.MobclickAgent;

/**
 * 第三方登录组合布局
 */
public class OtherLoginLayout extends LinearLayout implements View.OnClickListener {

	/**
	 * Set by both constructors and used for every SDK, network and dialog call; the submit and
	 * navigation steps cast it to CHBaseActivity, so the layout must live in one.
	 */
	Context context;
	/**
	 * Rebuilt on every WeChat click, so it only ever holds the handle made by the most recent
	 * click.
	 */
	private IWXAPI api;

	public OtherLoginLayout(Context context) {
		super(context);
		this.context = context;
	}

	public OtherLoginLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
	}

	/**
	 * Children declared in XML exist only after inflation finishes, so the buttons are looked up
	 * here and not in the constructors.
	 */
	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		initView();
	}

	private void initView() {
		findViewById(R.id.iv_sina_login).setOnClickListener(this);
		// The Weibo button gets its listener but is then hidden, so it cannot be clicked while it
		// stays GONE.
		findViewById(R.id.iv_sina_login).setVisibility(View.GONE);
		findViewById(R.id.iv_qq_login).setOnClickListener(this);
		findViewById(R.id.iv_wx_login).setOnClickListener(this);
	}

	private void phoneLogin() {
		MobclickAgent.onEvent(context, "登录");
		Intent intent = new Intent(context, LoginActivity.class);
		context.startActivity(intent);
		((Activity) context).overridePendingTransition(R.anim.push_up_in, 0);
	}

	@Override
	public void onClick(View v) {
		// Dispatches by view id; any other id falls to default and does nothing.
		switch (v.getId()) {
		case R.id.iv_sina_login:
			sinaLogin();
			break;
		case R.id.iv_qq_login:
			qqLogin();
			break;
		case R.id.iv_wx_login:
			wxLogin();
			break;
		default:
			break;
		}
	}

	private void qqLogin() {
		ShareManager.getInstance(context).getUserInfoFromQQ(
				(Activity) context, new IUiListener() {
					@Override
					public void onError(UiError error) {

					}

					@Override
					public void onComplete(Object object) {
						// The SDK result is turned into a string and parsed into QQUser; an empty
						// nickname ends the flow silently, just as errors and cancels do, so no
						// dialog or message appears.
						QQUser user = ParserManager.getInstance()
								.jsonToObject(object.toString(), QQUser.class);
						LogManager.d("zzy", "response=" + user.getGender());
						if (!TextUtils.isEmpty(user.getNickname())) {
							submitFromQQ(user);
						}
					}

					@Override
					public void onCancel() {

					}
				});
	}

	private void sinaLogin() {
		ShareManager.getInstance(context).getUserInfoFromWeibo(
				new RequestListener() {

					@Override
					public void onWeiboException(WeiboException e) {
					}

					@Override
					public void onComplete(String response) {
						// The raw response goes straight to WBUser.parse and is submitted without
						// the nickname check the QQ path applies.
						WBUser user = WBUser.parse(response);
						submitFromWB(user);
					}
				});
	}

	/**
	 * Sends the QQ open id from ShareConstants.sQQToken as n3thtoken, so that token must already
	 * be filled in by the QQ login before this runs; loginType 2 tells the server the account is
	 * QQ.
	 */
	final void submitFromQQ(QQUser user) {
		RequestParams params = new RequestParams();
		String gps = SettingUtil.getGPS();
		if (!TextUtils.isEmpty(gps)) {
			// The stored GPS value is "lat,lng": "31.2,121.5" splits into two parts sent as
			// latitude 31.2 and longitude 121.5, while any other number of parts sends neither
			// field.
			String[] ss = gps.split(",");
			if (ss != null && ss.length == 2) {
				params.addBodyParameter("latitude", ss[0]);
				params.addBodyParameter("longitude", ss[1]);
			}
		}
		params.addBodyParameter("platform", "1");
		// Channel id and user id are joined by a bar, so channel "abc" and user "42" are sent as
		// "abc|42".
		params.addBodyParameter("baiduChannelId_UserId",
				PushUtils.getPushChannelId(context) + "|"
						+ PushUtils.getPushUserId(context));
		params.addBodyParameter("nickName", user.getNickname());
		params.addBodyParameter("n3thtoken", ShareConstants.sQQToken.getOpenId());
		params.addBodyParameter("gender", user.getGender());
		params.addBodyParameter("location", user.getCity());
		params.addBodyParameter("portraitUrl", user.getFigureurl_qq_2());
		params.addBodyParameter("loginType", "2");// 2 qq 3 微博
		((CHBaseActivity) context).showProgressDialog("正在登录.....",
				new DialogInterface.OnKeyListener() {

					// Back closes the dialog but returns false so the key is not consumed; nothing
					// here cancels the request, and its callback still runs later.
					@Override
					public boolean onKey(DialogInterface dialog, int keyCode,
							KeyEvent event) {
						if (keyCode == KeyEvent.KEYCODE_BACK && dialog != null) {
							dialog.dismiss();
						}
						return false;
					}
				});
		NetworkManager.getInstance(context).sendRequest(
				ApiUrl.URL_LOGIN_WITH_OTHER, new ResponseCallback() {

					@Override
					public void onRequestSucess(ResponseMessage responseMessage) {
						((CHBaseActivity) context).dismissProgressDialog();
						// Any non-null error code shows the server's message and keeps the user on
						// this screen; with no error code and a null result map, only the dialog
						// is dismissed.
						String errorCode = responseMessage.getErrorCode();
						if (errorCode != null) {
							if ("E1016".equals(errorCode)) {
								if (responseMessage.getResultMap() == null) {
								}
								((CHBaseActivity) context).showDialog(
										responseMessage.getMessage(),
										"操作失败", "确定", null);
							} else {
								((CHBaseActivity) context).showDialog(
										responseMessage.getMessage(),
										"操作失败", "确定", null);
							}
						} else if (responseMessage.getResultMap() != null) {
							// The returned user is saved before leaving, then a "qqwb" analytics
							// event is logged and the login screens are closed.
							LoginManager.getInstance(context).saveUserData(responseMessage.getResultMap().getUser());
							MobclickAgent.onEvent(context, "qqwb");
							turnToMain();
						}
					}

					// A network failure only dismisses the dialog; no message is shown to the
					// user.
					@Override
					public void onRequestFiled(String responseInfo) {
						((CHBaseActivity) context).dismissProgressDialog();
					}
				}, params);
	}

	/**
	 * Builds the same form as the QQ path but with loginType 3, using the Weibo user id as
	 * n3thtoken and screen_name as the nickname.
	 */
	final void submitFromWB(WBUser user) {
		RequestParams params = new RequestParams();
		String gps = SettingUtil.getGPS();
				if (!TextUtils.isEmpty(gps)) {
					String[] ss = gps.split(",");
					if (ss != null && ss.length == 2) {
						params.addBodyParameter("latitude", ss[0]);
						params.addBodyParameter("longitude", ss[1]);
				}
			}
				params.addBodyParameter("platform", "1");
				params.addBodyParameter("baiduChannelId_UserId",
						PushUtils.getPushChannelId(context) + "|"
								+ PushUtils.getPushUserId(context));
		params.addBodyParameter("nickName", user.screen_name);
		params.addBodyParameter("n3thtoken", user.id);
		params.addBodyParameter("portraitUrl", user.avatar_large);
		params.addBodyParameter("location", user.location);
		// Weibo gender letters are mapped: "m" sends 男, "f" sends 女, and any other value, null
		// included, leaves gender out.
		if ("m".equals(user.gender)) {
			params.addBodyParameter("gender", "男");
		} else if ("f".equals(user.gender)) {
			params.addBodyParameter("gender", "女");
		}
		params.addBodyParameter("loginType", "3");// 2 qq 3 微博
		((CHBaseActivity) context).showProgressDialog("正在登录.....",
				new DialogInterface.OnKeyListener() {

					@Override
					public boolean onKey(DialogInterface dialog, int keyCode,
							KeyEvent event) {
						if (keyCode == KeyEvent.KEYCODE_BACK && dialog != null) {
							dialog.dismiss();
						}
						return false;
					}
				});
		NetworkManager.getInstance(context).sendRequest(
				ApiUrl.URL_LOGIN_WITH_OTHER, new ResponseCallback() {

					@Override
					public void onRequestSucess(ResponseMessage responseMessage) {
						((CHBaseActivity) context).dismissProgressDialog();
						String errorCode = responseMessage.getErrorCode();
						if (errorCode != null) {
							if ("E1016".equals(errorCode)) {
								// 注册未完成: 只提示, 不进入主界面
								((CHBaseActivity) context).showDialog(
										responseMessage.getMessage(),
										"操作失败", "确定", null);
							} else {
								((CHBaseActivity) context).showDialog(
										responseMessage.getMessage(),
										"操作失败", "确定", null);
							}
						} else if (responseMessage.getResultMap() != null) {
							LoginManager.getInstance(context).saveUserData(responseMessage.getResultMap().getUser());
							turnToMain();
						}
					}

					@Override
					public void onRequestFiled(String responseInfo) {
						((CHBaseActivity) context).dismissProgressDialog();
					}
				}, params);
	}

	final void turnToMain() {
		// 关闭登录页; 主界面未打开时 (从欢迎页登录) 进入主界面
		OperatorManager.getInstance(context).setHaveOpenMain(true);
		((CHBaseActivity) context).exit();
		// A new CHMainActivity is started only when isMainOpen is false; the enter animation runs
		// in both cases, after exit.
		if (!CHActivityExitReceiver.isMainOpen()) {
			((CHBaseActivity) context).turnToActivity(CHMainActivity.class);
		}
		((CHBaseActivity) context).activityEnterAnim();
	}

	private void wxLogin() {
		// Without the WeChat app installed the click does nothing and shows no message.
		api = WXAPIFactory.createWXAPI(context, ShareConstants.APP_ID_WX, true);
		Boolean istemp = api.isWXAppInstalled();
		if (istemp) {
			api.registerApp(ShareConstants.APP_ID_WX);
			final SendAuth.Req req = new SendAuth.Req();
			// Asks for profile access; this method sends the request and does not wait for or
			// handle the reply.
			req.scope = "snsapi_userinfo";
			req.state = "wechat_sdk_demo_test";
			api.sendReq(req);
		}
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		// Logs each draw pass under the tag "zzy", as dispatchDraw below does too.
		LogManager.d("zzy", "onDraw");
	}

	@Override
	protected void dispatchDraw(Canvas canvas) {
		super.dispatchDraw(canvas);
		LogManager.d("zzy", "dispatchDraw");
	}
}

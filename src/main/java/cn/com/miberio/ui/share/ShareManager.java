/*
 * Holds one shared manager that sets up the Tencent (QQ, QQ Weibo), Sina Weibo and WeChat SDK
 * objects on demand and runs logins and shares through them. The config methods create each SDK
 * object lazily and cache it in a field, so share methods call them first and later calls reuse
 * the same objects. registSina and getUserInfoFromQQ clear the cached objects to force a fresh
 * setup. Image shares add a watermark, and the QQ and QQ Weibo paths write the image to a file
 * before sending from the save callback. QQ, QQ Weibo and WeChat shares also log an analytics
 * event, and currentMode records the last platform set.
 */
package cn.com.miberio.ui.share;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.Toast;

import cn.com.miberio.cache.CacheFileUtils;
import cn.com.miberio.cache.SaveBitmapCallback;
import cn.com.miberio.cache.SaveBitmapTask;
import cn.com.miberio.net.NetworkManager;
import cn.com.miberio.task.PriorityTask;
import cn.com.miberio.task.TaskManager;
import cn.com.miberio.tools.MD5Utils;
import cn.com.miberio.tools.Utils;
import cn.com.miberio.tools.WaterMarkUtils;
import cn.com.miberio.ui.manager.LogManager;
import cn.com.miberio.wxapi.WXShareSDK;

import com.sina.weibo.sdk.api.ImageObject;
import com.sina.weibo.sdk.api.TextObject;
import com.sina.weibo.sdk.api.WeiboMultiMessage;
import com.sina.weibo.sdk.api.share.IWeiboHandler;
import com.sina.weibo.sdk.api.share.IWeiboShareAPI;
import com.sina.weibo.sdk.api.share.SendMultiMessageToWeiboRequest;
import com.sina.weibo.sdk.api.share.WeiboShareSDK;
import com.sina.weibo.sdk.auth.Oauth2AccessToken;
import com.sina.weibo.sdk.auth.WeiboAuth;
import com.sina.weibo.sdk.auth.WeiboAuthListener;
import com.sina.weibo.sdk.auth.sso.SsoHandler;
import com.sina.weibo.sdk.exception.WeiboException;
import com.sina.weibo.sdk.net.AsyncWeiboRunner;
import com.sina.weibo.sdk.net.RequestListener;
import com.sina.weibo.sdk.net.WeiboParameters;
import com.tencent.connect.UserInfo;
import com.tencent.t.Weibo;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;
import com.umeng.analytics.MobclickAgent;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * ShareManager 配置分享信息并执行各平台的分享
 * 
 */

@SuppressLint("ShowToast")
public class ShareManager {

	/**
	 * Values stored in currentMode and read back by callers through getCurrentMode.
	 */
	public static final int QQ = 0;
	public static final int SINA = 1;

	/**
	 * Stays -1 until the three-argument configSina sets SINA or a QQ share sets QQ.
	 */
	private int currentMode = -1;

	private static ShareManager mInstance;
	Weibo mWeibo;
	Tencent mTencent;
	Context context;

	private WeiboAuth mWeiboAuth;

	private SsoHandler mSsoHandler;

	UserInfo mInfoFromQQ;

	private IWeiboShareAPI mWeiboShareAPI;

	private WXShareSDK mWXShareSDK;

	public ShareManager(Context context) {
		this.context = context;
	}

	/**
	 * Creates the single instance on the first call. Every call replaces its context with the one
	 * passed, so later toasts, casts to Activity and SDK setup use the most recently supplied
	 * context.
	 */
	public static ShareManager getInstance(Context context) {
		if (mInstance == null) {
			mInstance = new ShareManager(context);
		}

		mInstance.context = context;
		return mInstance;
	}

	/**
	 * Creates the Tencent object only once. Later appId or activity arguments are ignored until
	 * mTencent is set back to null, as getUserInfoFromQQ does.
	 */
	public Tencent configQQ(String appId, Activity mActivity) {
		if (mTencent == null) {
			mTencent = Tencent.createInstance(appId, mActivity);
		}
		return mTencent;
	}

	public Tencent getmTencent() {
		return mTencent;
	}

	/**
	 * Needs configQQ first. With no Tencent object, mWeibo stays null and the QQ Weibo save
	 * callbacks skip sending.
	 */
	public void configQQWB(Activity mActivity) {
		if (mTencent != null && mWeibo == null) {
			mWeibo = new Weibo(mActivity, ShareConstants.sQQToken);
		}
	}

	public void setCurrentMode(int currentMode) {
		this.currentMode = currentMode;
	}

	public int getCurrentMode() {
		return currentMode;
	}

	/**
	 * Fills in a default permission scope and marks Sina as the current mode before delegating.
	 */
	public SsoHandler configSina(Activity mActivity, String mAppKey, String mRedirectUrl) {
		currentMode = SINA;
		String mScope = "email,direct_messages_read,direct_messages_write," + "friendships_groups_read,friendships_groups_write,"
		        + "statuses_to_me_read,follow_app_official_microblog,"
		        + "invitation_write";
		return configSina(mActivity, mAppKey, mRedirectUrl, mScope);
	}

	/**
	 * WeiboAuth and SsoHandler are cached, but the share API is recreated and registered on each
	 * call, so dealCallBack and shareSina use the latest one.
	 */
	public SsoHandler configSina(Activity mActivity, String mAppKey, String mRedirectUrl, String mScope) {
		if (mWeiboAuth == null) {
			mWeiboAuth = new WeiboAuth(context, mAppKey, mRedirectUrl, mScope);
		}

		mWeiboShareAPI = WeiboShareSDK.createWeiboAPI(context, mAppKey);

		mWeiboShareAPI.registerApp();

		if (mSsoHandler == null) {
			mSsoHandler = new SsoHandler(mActivity, mWeiboAuth);
		}
		return mSsoHandler;
	}

	/**
	 * appKey is not read. The wrapper is built once from the stored context, and init runs on
	 * every call.
	 */
	public void configWX(String appKey) {
		if (mWXShareSDK == null) {
			mWXShareSDK = new WXShareSDK(context);
		}
		mWXShareSDK.init();
	}

	/**
	 * Hands a Weibo client result intent to the share API, and does nothing if configSina has not
	 * run.
	 */
	public void dealCallBack(IWeiboHandler.Response response, Intent intent) {
		if (null != mWeiboShareAPI) {
			mWeiboShareAPI.handleWeiboResponse(intent, response);
		}
	}

	/**
	 * QQ Weibo share of a remote image. The cache file name is the MD5 of the normalized URL, and
	 * the bitmap comes from the network cache and is watermarked. A low-priority task writes the
	 * file, and the post is sent only from saveOk once the file exists. An empty hash or a null
	 * bitmap ends with a failure toast.
	 */
	final void QQWBshare(Activity mActivity, String path, final IUiListener mListener) {
		String md5Name = MD5Utils.md5(Utils.replaceUrl(path).trim());
		if (TextUtils.isEmpty(md5Name)) {
			Utils.showToast(context, "分享失败~");
			return;
		}
		final String filePath = CacheFileUtils.resolveSdImagePath(md5Name);
		Bitmap bitmap = NetworkManager.getInstance(context).getCachedBitmap(path);
		bitmap = WaterMarkUtils.getInstence(context).createNewBitmap(bitmap);
		if (bitmap == null) {
			Utils.showToast(context, "分享失败~");
			return;
		}
		TaskManager.getInstance().submit(new SaveBitmapTask(PriorityTask.TASK_PRIORITY_LOW, filePath, bitmap, new SaveBitmapCallback() {
			@Override
			public void saveOk() {
				if (CacheFileUtils.fileExists(filePath)) {
					configQQWB(mActivity);
					if (mWeibo != null) {
						MobclickAgent.onEvent(context, "腾讯微博");
						mWeibo.sendPicText("来自【示例商城】", filePath, mListener);
					}
				}
			}
		}));

	}

	/***
	 * 上传到新浪微博
	 * 
	 * @param bitmap
	 */
	public void shareSina(Bitmap bitmap) {
		// Requires configSina first, since mWeiboShareAPI is used below without a null check.
		bitmap = WaterMarkUtils.getInstence(context).createNewBitmap(bitmap);
		// 使用当前客户端版本分享多条消息
		WeiboMultiMessage weiboMessage = new WeiboMultiMessage();

		weiboMessage.imageObject = getImageObj(bitmap);
		weiboMessage.textObject = getTextObj("#爱上示例商城# 我在@示例商城 看到一件宝贝，推荐大家来看看~");

		SendMultiMessageToWeiboRequest request = new SendMultiMessageToWeiboRequest();
		// The current time in milliseconds gives each request its own transaction id.
		request.transaction = String.valueOf(System.currentTimeMillis());
		request.multiMessage = weiboMessage;

		mWeiboShareAPI.sendRequest(request);

	}

	/**
	 * Posts the watermarked image and a fixed status straight to the Weibo upload endpoint with
	 * the saved token. Nothing happens when no Sina login has stored a token. Both outcomes show a
	 * toast on the given context.
	 */
	public void shareSinaByHttp(Context context, Bitmap bitmap) {

		if (ShareConstants.sWeiboToken != null) {
			WeiboParameters param = new WeiboParameters();
			param.put("status", "#爱上示例商城# 我在@示例商城 看到一件宝贝，推荐大家来看看~");
			Bitmap watermark = WaterMarkUtils.getInstence(context).createNewBitmap(bitmap);
			param.put("pic", watermark);
			param.put("access_token", ShareConstants.sWeiboToken.getToken());
			String url = "https://api.weibo.com/2/statuses/upload.json";
			AsyncWeiboRunner.requestAsync(url, param, "POST", new RequestListener() {

				@Override
				public void onWeiboException(WeiboException e) {
					Toast.makeText(context, "分享失败~", 500).show();
				}

				@Override
				public void onComplete(String response) {
					Toast.makeText(context, "分享成功~", 500).show();
				}
			});
		}

	}

	/**
	 * Decodes the file and reuses the bitmap upload. An empty path does nothing.
	 */
	public void shareSinaByHttp(Context context, String filePath) {
		if (!TextUtils.isEmpty(filePath)) {
			Bitmap bmp = BitmapFactory.decodeFile(filePath);
			shareSinaByHttp(context, bmp);
		}
	}

	private ImageObject getImageObj(Bitmap bitmap) {
		ImageObject imageObject = new ImageObject();
		imageObject.setImageObject(bitmap);
		return imageObject;
	}

	private TextObject getTextObj(String text) {
		TextObject textObject = new TextObject();
		textObject.text = text;
		return textObject;
	}

	/**
	 * Configures Sina with the stored context cast to Activity, so the manager must hold an
	 * Activity context here. When the app is not reported installed, the result comes from
	 * checkEnvironment.
	 */
	public boolean isWeiboAppInstalled() {
		configSina(((Activity) context), ShareConstants.APP_ID_WB, "http://www.sample-shop.example");
		if (mWeiboShareAPI.isWeiboAppInstalled()) {
			return true;
		}
		return mWeiboShareAPI.checkEnvironment(true);
	}

	/**
	 * Drops the cached auth objects so configSina rebuilds them, bound to the current context,
	 * before authorizing.
	 */
	public void registSina(WeiboAuthListener mListener) {
		MobclickAgent.onEvent(context, "新浪微博");
		mWeiboAuth = null;
		mSsoHandler = null;
		configSina(((Activity) context), ShareConstants.APP_ID_WB, "http://www.sample-shop.example");
		mSsoHandler.authorize(mListener);
	}

	/**
	 * Unlike registSina, this reuses any cached SsoHandler, so authorization runs on the activity
	 * from the first setup.
	 */
	public void haveRegistSina(WeiboAuthListener mListener) {
		MobclickAgent.onEvent(context, "新浪微博");
		configSina(((Activity) context), ShareConstants.APP_ID_WB, "http://www.sample-shop.example");
		mSsoHandler.authorize(mListener);
	}

	/**
	 * Chains login and profile fetch. On authorization the parsed token is saved to the shared
	 * constants, then its uid and token query the user profile, whose result goes to mListener.
	 * Cancel and error only show a toast.
	 */
	public void getUserInfoFromWeibo(RequestListener mListener) {

		registSina(new WeiboAuthListener() {

			@Override
			public void onWeiboException(WeiboException e) {
				Toast.makeText(context, "登录失败", Toast.LENGTH_SHORT).show();
			}

			@Override
			public void onComplete(Bundle values) {
				ShareConstants.sWeiboToken = Oauth2AccessToken.parseAccessToken(values);

				WeiboParameters parameters = new WeiboParameters();
				parameters.put("uid", ShareConstants.sWeiboToken.getUid());
				parameters.put("access_token", ShareConstants.sWeiboToken.getToken());
				String url = "https://api.weibo.com/2/users/show.json";
				String httpMethod = "GET";
				AsyncWeiboRunner.requestAsync(url, parameters, httpMethod, mListener);
			}

			@Override
			public void onCancel() {
				Toast.makeText(context, "取消登录", Toast.LENGTH_SHORT).show();
			}
		});

	}

	/**
	 * Both WeChat helpers return false until configWX has built the wrapper.
	 */
	public boolean openWX() {
		if (mWXShareSDK == null) {
			return false;
		}
		return mWXShareSDK.getApiWX().openWXApp();
	}

	public boolean registWX() {
		if (mWXShareSDK == null) {
			return false;
		}
		return mWXShareSDK.WXRegisterApp();
	}

	/***
	 * 上传到微信
	 * 
	 * @param url
	 * @param bitmap
	 * @param isFriendCircle
	 * @return
	 */
	public boolean shareWX(String url, Bitmap bitmap, boolean isFriendCircle) {
		// Sets up the WeChat wrapper on each call before sharing the URL with its bitmap. The flag
		// picks moments or chat for both the analytics event and the share.
		configWX(ShareConstants.APP_ID_WX);
		if (mWXShareSDK == null) {
			return false;
		}
		if (isFriendCircle) {
			MobclickAgent.onEvent(context, "微信朋友圈");
		} else {
			MobclickAgent.onEvent(context, "微信消息");
		}

		return mWXShareSDK.WXShareWithUrl(url, bitmap, isFriendCircle);
	}

	/***
	 * 分享图片到微信。
	 * 
	 * @param bitmap
	 * @param isFriendCircle
	 * @return
	 */
	public boolean shareWX(Bitmap bitmap, boolean isFriendCircle) {
		// Same setup and event choice as the URL share, but sends only the image.
		configWX(ShareConstants.APP_ID_WX);
		if (mWXShareSDK == null) {
			return false;
		}

		if (isFriendCircle) {
			MobclickAgent.onEvent(context, "微信朋友圈");
		} else {
			MobclickAgent.onEvent(context, "微信消息");
		}

		return mWXShareSDK.WXShareWithImg(bitmap, isFriendCircle);
	}

	/****
	 * QQ登录 会话有效时返回true，否则发起登录并返回false
	 * 
	 * @param activity
	 * @param loginListener
	 * @return boolean
	 */
	public boolean registQQ(final Activity activity, IUiListener loginListener) {
		// Creates Tencent lazily. A valid session returns true so the caller can share at once.
		// Otherwise login starts and loginListener must carry on the work, as shareQQWB does.
		if (mTencent == null) {
			configQQ(ShareConstants.APP_ID_QQ, activity);
		}
		if (!mTencent.isSessionValid()) {
			mTencent.login(activity, "all", loginListener);
			return false;
		} else {
			return true;
		}
	}

	public void getUserInfoFromQQ(final Activity activity, final IUiListener listener) {
		// Clearing mTencent forces configQQ to build a new Tencent object for this activity before
		// logging in.
		mTencent = null;
		configQQ(ShareConstants.APP_ID_QQ, activity);

		// After the base listener stores the token, the hook builds a UserInfo from the shared QQ
		// token and passes its result to listener.
		mTencent.login(activity, "all", new LoginQQListner(this) {
			@Override
			void doComplete() {
				LogManager.d("ShareManager", ShareConstants.sQQToken.getOpenId());
				mInfoFromQQ = new UserInfo(activity, ShareConstants.sQQToken);
				mInfoFromQQ.getUserInfo(listener);
			}
		});
	}

	/**
	 * Builds the fixed share fields, then lets the watermark helper save the image from url. Only
	 * its save callback adds the local path and sends. SSO support picks a QQ client share,
	 * otherwise Qzone.
	 */
	public void shareQQ(Activity activity, IUiListener mListener, String url) {
		configQQ(ShareConstants.APP_ID_QQ, activity);
		if (mTencent != null) {
			currentMode = QQ;
			final Bundle params = new Bundle();
			params.putString("targetUrl", "http://www.sample-shop.example");
			params.putString("title", "来自【示例商城】");
			params.putString("summary", "O2O平台-智慧生活");
			params.putString("appName", "示例商城");
			params.putInt("req_type", 1);

			WaterMarkUtils.getInstence(context).UrlPicToFilePath(url, new SaveBitmapCallback() {

				@Override
				public void saveOk() {
					params.putString("imageLocalUrl", WaterMarkUtils.getInstence(context).getmFilePath());
					if (mTencent.isSupportSSOLogin(activity)) {
						MobclickAgent.onEvent(context, "QQ客户端分享");
						mTencent.shareToQQ(activity, params, mListener);
					} else {
						MobclickAgent.onEvent(context, "QQ空间分享");
						mTencent.shareToQzone(activity, params, mListener);
					}
				}
			});
		}
	}

	public void shareQQWithLocalUrl(Activity activity, IUiListener mListener, final String url) {
		configQQ(ShareConstants.APP_ID_QQ, activity);
		if (mTencent != null) {
			currentMode = QQ;
			final Bundle params = new Bundle();
			params.putString("targetUrl", "http://www.sample-shop.example");
			params.putString("title", "来自【示例商城】");
			params.putString("summary", "O2O平台-智慧生活");
			params.putString("appName", "示例商城");
			params.putInt("req_type", 1);
			// The saved copy's path is url plus a temp suffix, and that same path becomes
			// imageLocalUrl in the callback.
			WaterMarkUtils.getInstence(context).LocalUrlPicToFilePath(url + "temp", new SaveBitmapCallback() {
				@Override
				public void saveOk() {
					params.putString("imageLocalUrl", url + "temp");
					if (mTencent.isSupportSSOLogin(activity)) {
						MobclickAgent.onEvent(context, "QQ客户端分享");
						mTencent.shareToQQ(activity, params, mListener);
					} else {
						MobclickAgent.onEvent(context, "QQ空间分享");
						mTencent.shareToQzone(activity, params, mListener);
					}
				}
			});
		}
	}

	/**
	 * 分享到腾讯微博
	 */
	public void shareQQWB(final Activity activity, final String path, final IUiListener mListener, final boolean isLocal) {
		// An empty path shows a toast and stops. With a valid session the share runs at once;
		// otherwise it runs from the login listener after the token is saved. isLocal picks the
		// local-file or remote-image path.
		if (TextUtils.isEmpty(path)) {
			Utils.showToast(context, "分享的内容不存在~");
			return;
		}
		if (getInstance(context).registQQ((Activity) context, new IUiListener() {
			@Override
			public void onComplete(Object response) {
				// 登录返回json数据
				JSONObject jsonObj = (JSONObject) response;
				String tempToken, tempOpenid;
				try {
					if (jsonObj.has("access_token") && jsonObj.has("openid")) {
						tempToken = jsonObj.getString("access_token");
						tempOpenid = jsonObj.getString("openid");
						// Saves the login token into the shared QQ token before sharing, since
						// configQQWB builds the QQ Weibo client from it.
						ShareConstants.sQQToken.setAccessToken(tempToken, "3600");
						ShareConstants.sQQToken.setOpenId(tempOpenid);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}

				if (isLocal) {
					shareQQWBWithLocalUrl(activity, path, mListener);
				} else {
					QQWBshare(activity, path, mListener);
				}
			}

			@Override
			public void onError(UiError e) {
				Utils.showToast(context, "分享失败~");
			}

			@Override
			public void onCancel() {
				Utils.showToast(context, "取消分享~");
			}
		})) {
			if (isLocal) {
				shareQQWBWithLocalUrl(activity, path, mListener);
			} else {
				QQWBshare(activity, path, mListener);
			}
		}
	}

	/**
	 * Local-file variant. It decodes and watermarks the file, saves the result to filePath plus a
	 * temp suffix on a low-priority task, and posts that copy from the save callback.
	 */
	public void shareQQWBWithLocalUrl(Activity mActivity, final String filePath, final IUiListener mListener) {
		if (TextUtils.isEmpty(filePath)) {
			Utils.showToast(context, "分享失败1~");
			return;
		}
		Bitmap bitmap = BitmapFactory.decodeFile(filePath);
		bitmap = WaterMarkUtils.getInstence(context).createNewBitmap(bitmap);
		if (bitmap == null) {
			Utils.showToast(context, "分享失败2~");
			return;
		}
		TaskManager.getInstance().submit(new SaveBitmapTask(PriorityTask.TASK_PRIORITY_LOW, filePath + "temp", bitmap, new SaveBitmapCallback() {
			@Override
			public void saveOk() {
				if (CacheFileUtils.fileExists(filePath)) {
					configQQWB(mActivity);
					if (mWeibo != null) {
						MobclickAgent.onEvent(context, "腾讯微博");
						mWeibo.sendPicText("来自【示例商城app】", filePath + "temp", mListener);
					}
				}
			}
		}));
	}

}

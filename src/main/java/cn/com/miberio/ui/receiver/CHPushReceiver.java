/*
 * Handles callbacks from the Baidu push service. Bind and unbind results are stored through
 * PushUtils. A pass-through message that arrives while a user is logged in is parsed as JSON.
 * Depending on its type, it is saved to the database as an unread message or triggers a logout;
 * then a notification may be shown and every registered MessageLinstener is told. Tapping a
 * notification opens SplashActivity, while the tag callbacks and notification arrival do nothing.
 */
package cn.com.miberio.ui.receiver;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;

import cn.com.miberio.database.DatabaseManager;
import cn.com.miberio.tools.PushUtils;
import cn.com.miberio.tools.SettingUtil;
import cn.com.miberio.ui.activity.SplashActivity;
import cn.com.miberio.ui.entity.CHPushMsgCache;
import cn.com.miberio.ui.entity.UserVO;
import cn.com.miberio.ui.manager.LogManager;
import cn.com.miberio.ui.manager.LoginManager;

import com.baidu.android.pushservice.PushMessageReceiver;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.json.JSONObject;

/**
 * 推送消息接收器
 * 
 */
public class CHPushReceiver extends PushMessageReceiver {
	/** TAG to Log */
	public static final String TAG = "PushMessageReceiver";
	/** 消息监听的集合 **/
	private static Set<MessageLinstener> linsteners = new HashSet<MessageLinstener>();
	/**
	 * Starts as an empty string and is overwritten in onMessage only when the logged-in user has a
	 * non-empty id.
	 */
	private String userId = "";

	/**
	 * 消息监听
	 * 
	 */
	public interface MessageLinstener {
		public void receiveMsg();
	}

	/**
	 * 注册消息监听
	 * 
	 * @param linstener
	 */
	public static void registerReceiverListener(MessageLinstener linstener) {
		// Listeners are held in a static set, so each one stays referenced until it is
		// unregistered.
		if (!linsteners.contains(linstener)) {
			linsteners.add(linstener);
		}
	}

	/**
	 * 取消消息监听
	 * 
	 * @param linstener
	 */
	public static void unRegisterReceiverListener(MessageLinstener linstener) {
		if (linsteners.contains(linstener)) {
			linsteners.remove(linstener);
		}
	}

	/**
	 * 绑定请求的结果回调。
	 * 
	 * @param context
	 *            BroadcastReceiver的执行Context
	 * @param errorCode
	 *            绑定接口返回值，0 - 成功
	 * @param appid
	 *            应用id。errorCode非0时为null
	 * @param userId
	 *            应用user id。errorCode非0时为null
	 * @param channelId
	 *            应用channel id。errorCode非0时为null
	 * @param requestId
	 *            向服务端发起的请求id。在追查问题时有用；
	 */
	@Override
	public void onBind(Context context, int errorCode, String appid, String userId, String channelId, String requestId) {
		// Binding is recorded only when the call succeeded and both the channel id and the user id
		// are present. A failed bind leaves the previously stored values unchanged.
		if (errorCode == 0 && !TextUtils.isEmpty(channelId) && !TextUtils.isEmpty(userId)) {
			PushUtils.setBind(context, true);
			PushUtils.setPushChannelId(context, channelId);
			PushUtils.setPushUserId(context, userId);
		}
	}

	/**
	 * delTags() 的回调函数。
	 * 
	 * @param context
	 *            上下文
	 * @param errorCode
	 *            错误码。0表示某些tag已经删除成功；非0表示所有tag均删除失败。
	 * @param successTags
	 *            成功删除的tag
	 * @param failTags
	 *            失败删除的tag
	 * @param requestId
	 *            分配给对云推送的请求的id
	 */
	@Override
	public void onDelTags(Context context, int errorCode, List<String> successTags, List<String> failTags, String requestId) {

	}

	/**
	 * listTags() 的回调函数。
	 * 
	 * @param context
	 *            上下文
	 * @param errorCode
	 *            错误码。0表示列举tag成功；非0表示失败。
	 * @param tags
	 *            当前应用设置的所有tag。
	 * @param requestId
	 *            分配给对云推送的请求的id
	 */
	@Override
	public void onListTags(Context context, int errorCode, List<String> tags, String requestId) {

	}

	/**
	 * 接收透传消息。
	 * 
	 * @param context
	 *            BroadcastReceiver的执行Context
	 * @param message
	 *            消息正文
	 * @param customContentString
	 *            自定义内容，为空或者json字符串
	 */
	@Override
	public void onMessage(Context context, String message, String customContentString) {
		Log.d("PushMessageReceiver", "透传消息 message=\"" + message + "\" customContentString=" + customContentString);

		// Empty messages, and messages that arrive while no user is logged in, are dropped with no
		// effect.
		if (!TextUtils.isEmpty(message)) {
			boolean isLogin = LoginManager.getInstance(context).checkUserLogin();
			if (isLogin) {
				try {
					LogManager.e("", "onMessage------>" + message);
					// Expected shape, for example
					// {"title":"T","type":"order","aps":{"alert":"B"}}. A missing title, type or
					// aps.alert throws JSONException, which is caught below, so nothing is saved
					// or shown.
					JSONObject json = new JSONObject(message);
					String title = json.getString("title");
					JSONObject extra = json.getJSONObject("aps");
					String body = extra.getString("alert");
					String type = json.getString("type");
					// An empty title skips storage, logout, the notification and the listeners
					// alike.
					if (!TextUtils.isEmpty(title)) {
						UserVO mUserVO = LoginManager.getInstance(context).getUserVO();
						if (mUserVO != null && !TextUtils.isEmpty(mUserVO.getId())) {
							userId = mUserVO.getId();
						}
						if ("system".endsWith(type)) {
							// System messages must also carry a url key; without it the read
							// throws and the whole message is abandoned in the catch.
							String pushUrl = json.getString("url");
							CHPushMsgCache msgCache = new CHPushMsgCache();
							msgCache.setPushTitle(title);
							msgCache.setPushContent(body);
							msgCache.setPushUrl(pushUrl);
							// The stored time is when the message arrived on the device, formatted
							// in the device's default time zone, not a time sent by the server.
							msgCache.setPushTime(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
							// 0 marks the row as unread.
							msgCache.setPushHasRead(0);
							msgCache.setPushType(type);
							msgCache.setUserId(userId);
							DatabaseManager.getInstance(context).savePushMsg(msgCache);
							// 设置当前状态是否有未读通知
							SettingUtil.saveHasPushMsg(true);
						} else if ("delivery".endsWith(type) || "payment".endsWith(type)
								|| "receiveGoods".endsWith(type) || "order".endsWith(type)
								|| "tip".endsWith(type)) {
							// Delivery, payment, receiveGoods, order and tip messages are stored
							// the same way but with an empty url, and they need no url key in the
							// JSON.
							CHPushMsgCache msgCache = new CHPushMsgCache();
							msgCache.setPushTitle(title);
							msgCache.setPushContent(body);
							msgCache.setPushUrl("");
							msgCache.setPushTime(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
							msgCache.setPushHasRead(0);
							msgCache.setPushType(type);
							msgCache.setUserId(userId);
							DatabaseManager.getInstance(context).savePushMsg(msgCache);
							// 设置当前状态是否有未读通知
							SettingUtil.saveHasPushMsg(true);
						} else if ("logout".endsWith(type)) {
							// A logout message stores no row, yet it still falls through to the
							// notification and listener calls below.
							LoginManager.getInstance(context).logoutex();
						}

						// The notification appears only when the setting allows tips, and
						// CHPushManager still drops it while flagged as in the background.
						if (SettingUtil.needMsgTip()) {
							// 显示通知栏消息
							CHPushManager.getInstance(context).displayNotificationMessage(title, body);
						}
						// Listeners are called after the save or logout step and receive no
						// details of the message.
						if (linsteners != null && !linsteners.isEmpty()) {
							for (MessageLinstener linstener : linsteners) {
								linstener.receiveMsg();
							}
						}
					}
				} catch (Exception e) {
					// Any parse or storage failure is only printed, and the message is lost.
					e.printStackTrace();
				}

			}
		}
	}

	/**
	 * 接收通知点击的函数。
	 * 
	 * @param context
	 *            上下文
	 * @param title
	 *            推送的通知的标题
	 * @param description
	 *            推送的通知的描述
	 * @param customContentString
	 *            自定义内容，为空或者json字符串
	 */
	@Override
	public void onNotificationClicked(Context context, String title, String description, String customContentString) {
		try {
			// 点击推送内容后，拉起启动页
			Intent intent = new Intent();
			// NEW_TASK is needed because the context here is not an activity.
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			intent.setClass(context, SplashActivity.class);
			context.startActivity(intent);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 接收通知到达的函数。
	 * 
	 * @param context
	 *            上下文
	 * @param title
	 *            推送的通知的标题
	 * @param description
	 *            推送的通知的描述
	 * @param customContentString
	 *            自定义内容，为空或者json字符串
	 */
	@Override
	public void onNotificationArrived(Context context, String title, String description, String customContentString) {
	}

	/**
	 * setTags() 的回调函数。
	 * 
	 * @param context
	 *            上下文
	 * @param errorCode
	 *            错误码。0表示某些tag已经设置成功；非0表示所有tag的设置均失败。
	 * @param successTags
	 *            设置成功的tag
	 * @param failTags
	 *            设置失败的tag
	 * @param requestId
	 *            分配给对云推送的请求的id
	 */
	@Override
	public void onSetTags(Context context, int errorCode, List<String> successTags, List<String> failTags, String requestId) {

	}

	/**
	 * PushManager.stopWork() 的回调函数。
	 * 
	 * @param context
	 *            上下文
	 * @param errorCode
	 *            错误码。0表示从云推送解绑定成功；非0表示失败。
	 * @param requestId
	 *            分配给对云推送的请求的id
	 */
	@Override
	public void onUnbind(Context context, int errorCode, String requestId) {
		// On failure, the stored bind flag is left as it was.
		if (errorCode == 0) {
			PushUtils.setBind(context, false);
		}
	}

}

// Stand-in for the Baidu push SDK (com.baidu.android.pushservice, served by no registry): a
// BroadcastReceiver that hands the push service's broadcasts to the callbacks. The broadcasts (the
// app's manifest registers its subclass for these three actions; tests send them the same way):
//   ACTION_MESSAGE  extras "message", "custom_content" (String)                  -> onMessage
//   ACTION_CLICK    extras "title", "description", "custom_content" (String)     -> onNotificationClicked
//   ACTION_RECEIVE  extra "method" = "onBind" | "onUnbind" | "onSetTags" | "onDelTags" | "onListTags",
//                   with "error_code" (int, 0 = success) and "request_id" (String); onBind also "appid",
//                   "user_id", "channel_id" (String); onSetTags/onDelTags "success_tags", "fail_tags",
//                   onListTags "tags" (ArrayList<String>)
// PushManager.startWork sends ACTION_RECEIVE with method "onBind".
package com.baidu.android.pushservice;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import java.util.List;

public abstract class PushMessageReceiver extends BroadcastReceiver {

	public static final String ACTION_MESSAGE = "com.baidu.android.pushservice.action.MESSAGE";
	public static final String ACTION_RECEIVE = "com.baidu.android.pushservice.action.RECEIVE";
	public static final String ACTION_CLICK = "com.baidu.android.pushservice.action.notification.CLICK";

	public abstract void onBind(Context context, int errorCode, String appid, String userId, String channelId, String requestId);

	public abstract void onUnbind(Context context, int errorCode, String requestId);

	public abstract void onSetTags(Context context, int errorCode, List<String> successTags, List<String> failTags, String requestId);

	public abstract void onDelTags(Context context, int errorCode, List<String> successTags, List<String> failTags, String requestId);

	public abstract void onListTags(Context context, int errorCode, List<String> tags, String requestId);

	public abstract void onMessage(Context context, String message, String customContentString);

	public abstract void onNotificationClicked(Context context, String title, String description, String customContentString);

	public abstract void onNotificationArrived(Context context, String title, String description, String customContentString);

	@Override
	public void onReceive(Context context, Intent intent) {
		String action = intent.getAction();
		if (ACTION_MESSAGE.equals(action)) {
			onMessage(context, intent.getStringExtra("message"), intent.getStringExtra("custom_content"));
		} else if (ACTION_CLICK.equals(action)) {
			onNotificationClicked(context, intent.getStringExtra("title"), intent.getStringExtra("description"),
					intent.getStringExtra("custom_content"));
		} else if (ACTION_RECEIVE.equals(action)) {
			String method = intent.getStringExtra("method");
			int code = intent.getIntExtra("error_code", 0);
			String requestId = intent.getStringExtra("request_id");
			if ("onBind".equals(method)) {
				onBind(context, code, intent.getStringExtra("appid"), intent.getStringExtra("user_id"),
						intent.getStringExtra("channel_id"), requestId);
			} else if ("onUnbind".equals(method)) {
				onUnbind(context, code, requestId);
			} else if ("onSetTags".equals(method)) {
				onSetTags(context, code, intent.getStringArrayListExtra("success_tags"),
						intent.getStringArrayListExtra("fail_tags"), requestId);
			} else if ("onDelTags".equals(method)) {
				onDelTags(context, code, intent.getStringArrayListExtra("success_tags"),
						intent.getStringArrayListExtra("fail_tags"), requestId);
			} else if ("onListTags".equals(method)) {
				onListTags(context, code, intent.getStringArrayListExtra("tags"), requestId);
			}
		}
	}
}

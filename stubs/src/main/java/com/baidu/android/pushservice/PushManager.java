// Stand-in for the Baidu push SDK (com.baidu.android.pushservice, served by no registry): startWork binds
// at once, sending the app's PushMessageReceiver (the manifest's receiver for ACTION_RECEIVE) an onBind
// broadcast with ids that stay the same for this install (kept in SharedPreferences "baidu_push").
// Messages come as the broadcasts described in PushMessageReceiver.
package com.baidu.android.pushservice;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.text.TextUtils;

import java.util.UUID;

public class PushManager {

	/** 没有 api key 时绑定失败 (error_code 1, 无 id) */
	public static void startWork(Context context, int loginType, String apiKey) {
		SharedPreferences prefs = context.getSharedPreferences("baidu_push", Context.MODE_PRIVATE);
		if (!prefs.contains("user_id")) {
			prefs.edit().putString("user_id", newId()).putString("channel_id", newId()).apply();
		}
		boolean ok = !TextUtils.isEmpty(apiKey);
		Intent intent = new Intent(PushMessageReceiver.ACTION_RECEIVE).setPackage(context.getPackageName())
				.putExtra("method", "onBind").putExtra("error_code", ok ? 0 : 1)
				.putExtra("request_id", String.valueOf(System.currentTimeMillis()));
		if (ok) {
			intent.putExtra("appid", String.valueOf(apiKey.hashCode() & 0x7fffffff))
					.putExtra("user_id", prefs.getString("user_id", null))
					.putExtra("channel_id", prefs.getString("channel_id", null));
		}
		context.sendBroadcast(intent);
	}

	private static String newId() {
		return UUID.randomUUID().toString().replace("-", "");
	}
}

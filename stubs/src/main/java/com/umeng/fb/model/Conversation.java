// Stand-in for Umeng feedback (com.umeng.fb, served by no registry): the conversation is kept in the
// device's SharedPreferences; sync() reports the user's new replies as sent and no developer replies.
package com.umeng.fb.model;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;

import org.json.JSONArray;
import org.json.JSONException;

import java.util.ArrayList;
import java.util.List;

public class Conversation {

	public interface SyncListener {
		void onSendUserReply(List<Reply> replyList);

		void onReceiveDevReply(List<DevReply> replyList);
	}

	private final SharedPreferences prefs;
	private final List<Reply> replies = new ArrayList<Reply>();
	/** 尚未同步的用户回复 */
	private final List<Reply> unsent = new ArrayList<Reply>();

	public Conversation(Context context) {
		prefs = context.getSharedPreferences("umeng_fb", Context.MODE_PRIVATE);
		try {
			// 存为 [[内容, 时间], ...]
			JSONArray all = new JSONArray(prefs.getString("replies", "[]"));
			for (int i = 0; i < all.length(); i++) {
				replies.add(new Reply(all.getJSONArray(i).getString(0), all.getJSONArray(i).getLong(1)));
			}
		} catch (JSONException e) {
		}
	}

	public List<Reply> getReplyList() {
		return replies;
	}

	public void addUserReply(String content) {
		Reply reply = new Reply(content, System.currentTimeMillis());
		replies.add(reply);
		unsent.add(reply);
		JSONArray all = new JSONArray();
		for (Reply r : replies) {
			all.put(new JSONArray().put(r.getContent()).put(r.getDatetime().getTime()));
		}
		prefs.edit().putString("replies", all.toString()).apply();
	}

	/**
	 * Umeng sends unsent replies to its server; this stub sends nothing, clears the pending list
	 * at once, and later, on the main looper, reports those replies as sent with no developer
	 * replies.
	 */
	public void sync(final SyncListener listener) {
		final List<Reply> sent = new ArrayList<Reply>(unsent);
		unsent.clear();
		new Handler(Looper.getMainLooper()).post(() -> {
			listener.onSendUserReply(sent);
			listener.onReceiveDevReply(new ArrayList<DevReply>());
		});
	}
}

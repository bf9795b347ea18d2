// Stand-in for Umeng feedback (com.umeng.fb, served by no registry): the conversation is kept on the device.
package com.umeng.fb;

import android.content.Context;

import com.umeng.fb.model.Conversation;

public class FeedbackAgent {

	private final Context context;

	public FeedbackAgent(Context context) {
		this.context = context;
	}

	public Conversation getDefaultConversation() {
		return new Conversation(context);
	}

	// 后台同步: 开发者回复不会到来, 无事可做
	public void sync() {
	}
}

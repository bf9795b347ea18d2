// Stand-in for Umeng feedback (com.umeng.fb): one message of the conversation.
package com.umeng.fb.model;

import java.util.Date;

public class Reply {

	private final String content;
	private final Date datetime;

	Reply(String content, long time) {
		this.content = content;
		this.datetime = new Date(time);
	}

	public String getContent() {
		return content;
	}

	public Date getDatetime() {
		return datetime;
	}
}

// Stand-in for Umeng feedback (com.umeng.fb): a reply from the developer (none arrive here).
package com.umeng.fb.model;

public class DevReply extends Reply {

	DevReply(String content, long time) {
		super(content, time);
	}
}

// Stand-in for the Sina Weibo SDK (com.sina.weibo.sdk): receiver of the Weibo app's share answer.
package com.sina.weibo.sdk.api.share;

public interface IWeiboHandler {

	interface Response {
	}
}

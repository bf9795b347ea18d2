// Stand-in for the old WeChat SDK (com.tencent.mm.sdk): WeChat's answer, handed to the app's entry
// activity in an intent (see WXAPIFactory.EXTRA).
package com.tencent.mm.sdk.modelbase;

import java.io.Serializable;

public class BaseResp implements Serializable {

	public interface ErrCode {
		int ERR_OK = 0;
	}

	public int errCode;
	public String transaction;
}

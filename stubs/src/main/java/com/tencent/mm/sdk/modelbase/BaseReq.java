// Stand-in for the old WeChat SDK (com.tencent.mm.sdk, served by no registry): a request to or from WeChat.
package com.tencent.mm.sdk.modelbase;

import java.io.Serializable;

public abstract class BaseReq implements Serializable {

	public String transaction;

	public abstract int getType();
}

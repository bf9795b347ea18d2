// Stand-in for the Tencent QQ open SDK (com.tencent.tauth): answer of a QQ call, on the main thread.
package com.tencent.tauth;

public interface IUiListener {

	void onComplete(Object response);

	void onError(UiError e);

	void onCancel();
}

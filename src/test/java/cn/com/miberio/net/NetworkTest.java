/*
 * Checks the request layer directly, with a callback that records the last success reply and the
 * last failure message in two fields. The first request, made with no saved user, is answered with
 * the must-login error. After a user with id 10001 is saved, the same request returns that user's
 * score of 500. With the active network removed, sendRequest fails at once with a message and a
 * toast, and no reply arrives.
 */
package cn.com.miberio.net;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import android.content.Context;
import android.net.ConnectivityManager;

import com.lidroid.xutils.http.RequestParams;

import cn.com.miberio.AppTestBase;
import cn.com.miberio.ui.entity.ErrorCode;
import cn.com.miberio.ui.entity.ResponseMessage;
import cn.com.miberio.ui.entity.UserVO;
import cn.com.miberio.ui.manager.LoginManager;

/** 每个请求带上公共头, 服务器只凭 userId 头认人; 断网时不发请求 */
public class NetworkTest extends AppTestBase {

	/**
	 * Reset to null before each request, so the wait sees only the new reply.
	 */
	private ResponseMessage reply;
	private String failure;

	private final ResponseCallback callback = new ResponseCallback() {
		@Override
		public void onRequestFiled(String message) {
			failure = message;
		}

		@Override
		public void onRequestSucess(ResponseMessage message) {
			reply = message;
		}
	};

	@Test
	public void requestsCarryTheLoggedInUserAndNeedAConnection() {
		Context app = RuntimeEnvironment.getApplication();
		NetworkManager.getInstance(app).sendGet(ApiUrl.URL_MY_SCORE, callback, new RequestParams());
		waitFor("reply", () -> reply != null);
		// With no saved user the server refuses the request with the must-login error code.
		assertEquals(ErrorCode.YOU_MUST_LOGIN, reply.getErrorCode());

		UserVO user = new UserVO();
		user.setId("10001");
		// Only the id is set, and that alone is enough for the server to answer as user 10001.
		LoginManager.getInstance(app).saveUserData(user);
		reply = null;
		NetworkManager.getInstance(app).sendGet(ApiUrl.URL_MY_SCORE, callback, new RequestParams());
		waitFor("reply", () -> reply != null);
		assertEquals(1, reply.getResultCode());
		assertEquals(500, reply.getResultMap().getHsScore());

		shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
		reply = null;
		// The failure is reported synchronously; the test then lets pending work run to confirm
		// that no reply arrives.
		NetworkManager.getInstance(app).sendRequest(ApiUrl.URL_MY_SCORE, callback, new RequestParams());
		assertEquals("网络未连接~", failure);
		assertEquals("请检查网络连接~", ShadowToast.getTextOfLatestToast());
		settle();
		assertNull(reply);
	}
}

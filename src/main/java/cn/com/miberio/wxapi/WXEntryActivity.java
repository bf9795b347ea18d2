/*
 * Handles WeChat's callback for sign-in and turns a granted authorization code into a logged-in
 * user. onCreate hands the incoming intent to the SDK, which calls back into onReq or onResp. A
 * successful auth response starts getOpenid, which stores openId and access_token in fields and
 * signals mHandler. mHandler then calls getUserInfo, which parses the profile into wxUser and
 * signals it again. It then opens LoginActivity with that user. Any failed request, parse error or
 * other response finishes the activity, and the progress dialog is shared by both requests.
 */
package cn.com.miberio.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.widget.Toast;

import cn.com.miberio.R;
import cn.com.miberio.json.ParserManager;
import cn.com.miberio.ui.activity.LoginActivity;
import cn.com.miberio.ui.entity.WXUser;
import cn.com.miberio.ui.share.ShareConstants;
import cn.com.miberio.ui.widget.SubmitProgressDialog;

import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.modelmsg.SendAuth;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

import org.json.JSONObject;

/**
* 微信返回类
*/
public class WXEntryActivity extends Activity implements IWXAPIEventHandler {
	
	private IWXAPI api;
	String access_token,openId;
	/**
	 * Message codes for mHandler; GET_OPENID (0) and START_LOGIN (1) must stay distinct because
	 * handleMessage switches on them.
	 */
	private final int GET_OPENID = 0;
	/**登录操作*/
	private final static int START_LOGIN = 1;
	private SubmitProgressDialog progressDialog;
	protected WXUser wxUser;
	
	/**
	 * Swallows any dismiss error and always clears the field in finally, so a later
	 * showProgressDialog builds a fresh dialog.
	 */
	public void dismissProgressDialog() {
		try {
			if (progressDialog != null) {
				progressDialog.dismiss();
				progressDialog.cancel();
			}
		} catch (Exception e) {
		} finally {
			progressDialog = null;
		}
	}
	
	
	/**
	 * Exchanges the authorization code from onResp for an access token and openid through a GET
	 * request, then continues the chain through mHandler.
	 */
	public void getOpenid(String code){
		FinalHttp http = new FinalHttp();
		AjaxParams params = new AjaxParams();
		params.put("appid", ShareConstants.APP_ID_WX);
		params.put("secret", "YOUR_WX_APP_SECRET");
		params.put("code", code);
		params.put("grant_type", "authorization_code");
		http.get("https://api.weixin.qq.com/sns/oauth2/access_token", params, new AjaxCallBack<String>(){
			
			@Override
			public void onSuccess(String t) {
				super.onSuccess(t);
				dismissProgressDialog();
				try {
					JSONObject js=new JSONObject(t);
					// getString throws when a key is absent, for example on an error reply, so
					// such replies reach the catch and end the activity.
					openId = js.getString("openid");
					access_token = js.getString("access_token");
					mHandler.sendEmptyMessage(GET_OPENID);
				} catch (Exception e) {
					Toast.makeText(WXEntryActivity.this, "授权登录失败", Toast.LENGTH_LONG).show();
					finish();
				}
			}
			
			
			// This may fire repeatedly while the reply downloads, and each call swaps in a new
			// dialog rather than stacking them.
			@Override
			public void onLoading(long count, long current) {
				super.onLoading(count, current);
				showProgressDialog("授权登录中...");
			}

			@Override
			public void onFailure(Throwable t, int errorNo, String strMsg) {
				super.onFailure(t, errorNo, strMsg);
				dismissProgressDialog();
				finish();
			}
		});
	}
	
	/**
	 * Fetches the profile for the given token and openid and keeps wxUser only when the reply
	 * carries an "openid" key.
	 */
	public void getUserInfo(String access_token,String openId){
		FinalHttp http = new FinalHttp();
		AjaxParams params = new AjaxParams();
		params.put("access_token", access_token);
		params.put("openid",openId);
		http.get("https://api.weixin.qq.com/sns/userinfo", params, new AjaxCallBack<String>(){
			
			@Override
			public void onSuccess(String t) {
				super.onSuccess(t);
				dismissProgressDialog();
				if(t!=null&&!TextUtils.isEmpty(t)){
					try {
						if(new JSONObject(t).has("openid")){
							wxUser=ParserManager.getInstance().jsonToObject(t.toString(), WXUser.class);
						}
					} catch (Exception e) {
					}
				}
				if(wxUser!=null){
					mHandler.sendEmptyMessage(START_LOGIN);
				}else{
					Toast.makeText(WXEntryActivity.this, "授权登录失败", Toast.LENGTH_LONG).show();
					finish();
				}
			}
			
			@Override
			public void onLoading(long count, long current) {
				super.onLoading(count, current);
				showProgressDialog("授权登录中...");
			}

			@Override
			public void onFailure(Throwable t, int errorNo, String strMsg) {
				super.onFailure(t, errorNo, strMsg);
				dismissProgressDialog();
				finish();
			}
		});
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.activity_retrunfromwx);
        api = WXAPIFactory.createWXAPI(this, ShareConstants.APP_ID_WX, false);
        api.registerApp(ShareConstants.APP_ID_WX);
		if(!api.handleIntent(getIntent(), this)){
			finish();
		}
	}


	@Override
	public void onReq(BaseReq req) {
		switch (req.getType()) {
		case 3:
			Toast.makeText(this, "1", Toast.LENGTH_LONG).show();
			break;
		case 4:
			Toast.makeText(this, "2", Toast.LENGTH_LONG).show();
			break;
		default:
			break;
		}
		finish();
	}


	@Override
	public void onResp(BaseResp resp) {
		StringBuilder s = new StringBuilder();
		switch (resp.errCode) {
		case BaseResp.ErrCode.ERR_OK:
			if(resp instanceof SendAuth.Resp){
				getOpenid(((SendAuth.Resp)resp).code);
			}else{
				finish();
			}
			break;
		default:
			finish();
			break;
		}
	}
	
	/**
	 * Dismisses any current dialog first, so at most one dialog is referenced at a time; show
	 * errors are ignored.
	 */
	public void showProgressDialog(String message) {
		try {
			dismissProgressDialog();
			progressDialog = new SubmitProgressDialog(this);
			progressDialog.show();
			progressDialog.setProgressText(message);
		} catch (Exception e) {
		}
	}
	/**
	 * Steps between the two network callbacks and the login screen, using the fields they set.
	 */
	Handler mHandler=new Handler(){
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case GET_OPENID:
				// Both values come from the token reply; if either is null the chain stops and the
				// activity stays open.
				if(access_token!=null&&openId!=null){
					getUserInfo(access_token, openId);
				}
				break;
			case START_LOGIN:
				Intent intent=new Intent(WXEntryActivity.this,LoginActivity.class);
				Bundle b=new Bundle();
				// wxUser goes in as a Serializable extra under the key "wxUser", which
				// LoginActivity must read with the same key.
				b.putSerializable("wxUser", wxUser);
				intent.putExtras(b);
				startActivity(intent);
				Toast.makeText(WXEntryActivity.this, "wx",Toast.LENGTH_LONG).show();
				finish();
				break;
			default:
				break;
			}
		}
	};
}

/*
 * Keeps the signed-in user's session in settings through SettingUtil. The current id sits under
 * the plain USER_ID key, and most other fields use keys made by appending that id, so each getter
 * reads the id first and then the suffixed key. saveUserInfo and saveUserData write the id, the
 * per-user fields and a JSON copy of the whole user, which getUserDO and getUserVO parse back.
 * logout and logoutex clear different field sets but keep the id. Writes hold the shared lock;
 * reads do not.
 */
package cn.com.miberio.ui.manager;

import android.content.Context;
import android.content.Intent;

import cn.com.miberio.crash.EditTextUtil;
import cn.com.miberio.json.ParserManager;
import cn.com.miberio.tools.SettingUtil;
import cn.com.miberio.tools.Utils;
import cn.com.miberio.ui.activity.CHImgWelcomeActivity;
import cn.com.miberio.ui.entity.UserDO;
import cn.com.miberio.ui.entity.UserVO;

import com.lidroid.xutils.http.RequestParams;

/**
 * 登录状态管理
 */
public class LoginManager {

	public static final String USER_ISLOGIN = "is_login";
	public static final String USER_ID = "user_id";
	public static final String USER_NAME = "user_name";
	public static final String USER_PHONE = "user_phone";
	public static final String USER_STATUS = "user_status";
	public static final String USER_GENDER = "user_gender";
	public static final String USER_IDENTITY = "user_identity";
	public static final String USER_PASSID = "pass_id";
	public static final String USER_AREA = "user_area";
	public static final String USER_CITY = "user_city";
	public static final String USER_PROVINCE = "user_province";
	public static final String USER_JSON = "user_json";
	public static final String LOGINED_USERNAME = "logined_username";

	private static LoginManager mInstance;
	/**
	 * Zero-length array used only as a monitor; it guards creation of the instance and each group
	 * of settings writes below.
	 */
	private static final byte[] lock = new byte[0];
	private Context context;

	public LoginManager(Context context) {
		this.context = context;
	}

	public static LoginManager getInstance(Context context) {

		synchronized (lock) {
			if (mInstance == null) {
				// Stores the application context rather than the caller's; once the instance
				// exists, later calls ignore their argument.
				mInstance = new LoginManager(context.getApplicationContext());
			}
		}

		return mInstance;
	}

	/**
	 * 是否登录
	 */
	public boolean checkUserLogin(){
		// With user id 42 this reads the boolean under "is_login42"; another id reads a different
		// key.
		return SettingUtil.getValueForKeyB(USER_ISLOGIN + getUserId());
	}

	public RequestParams createUserParams() {

		RequestParams params = new RequestParams();

		String userId = getUserId();
		String userPasID = getUserPassID();
		// Sends whatever EditTextUtil.getVersion returns, prefixed with "a"; userID and
		// loginUserID carry the same id.
		params.addBodyParameter("version", "a" + EditTextUtil.getVersion(context));
		params.addBodyParameter("userID", userId);
		params.addBodyParameter("loginUserID", userId);
		params.addBodyParameter("passID", userPasID);
		return params;
	}

	public UserDO getUserDO() {

		String jsonResult = SettingUtil.getValueForKey(USER_JSON);
		// Both user types share one JSON blob, so it holds whichever object update last wrote; a
		// null parse result yields an empty UserDO.
		UserDO udo = ParserManager.getInstance().jsonToObject(jsonResult, UserDO.class);
		if (udo == null)
			udo = new UserDO();
		return udo;
	}

	/**
	 * @return 性别
	 */
	public String getUserGender() {
		return SettingUtil.getValueForKey(USER_GENDER + getUserId());
	}

	/**
	 * @return 用户身份
	 */
	public String getUserIdentity() {
		return SettingUtil.getValueForKey(USER_IDENTITY + getUserId());
	}

	public String getUserId() {
		String uid = SettingUtil.getValueForKey(USER_ID);
		return uid;
	}

	public String getUserPassID() {
		String passID = SettingUtil.getValueForKey(USER_PASSID + getUserId());
		return passID;
	}

	/**
	 * @return 用户电话号码
	 */
	public String getUserTelephone() {
		return SettingUtil.getValueForKey(USER_PHONE + getUserId());
	}

	public UserVO getUserVO() {

		String jsonResult = SettingUtil.getValueForKey(USER_JSON);
		UserVO uvo = ParserManager.getInstance().jsonToObject(jsonResult, UserVO.class);
		if (uvo == null)
			uvo = new UserVO();
		return uvo;
	}

	/**
	 * @return 用户名
	 */
	public String getUsername() {
		return SettingUtil.getValueForKey(USER_NAME + getUserId());
	}

	public void gotLogin(){
		Utils.showToast(context, "您需要登录~");
		Intent intent = new Intent(context,CHImgWelcomeActivity.class);
		// Needed because the stored context can be the application context, which cannot start an
		// activity outside a new task.
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);
	}

	/**
	 * 登出
	 */
	public void logout() {

		// Clears the login flag, pass id, name, gender and identity; USER_ID, phone and the JSON
		// copy stay.
		synchronized (lock) {
			SettingUtil.setValueForKeyB(USER_ISLOGIN + getUserId(), false);
			SettingUtil.setValueForKey(USER_PASSID + getUserId(), "");
			SettingUtil.setValueForKey(USER_NAME + getUserId(), "");
			SettingUtil.setValueForKey(USER_GENDER + getUserId(), "");
			SettingUtil.setValueForKey(USER_IDENTITY + getUserId(), "");
		}
	}

	/**
	 * 退出
	 */
	public void logoutex() {

		// Unlike logout, clears phone, status, region fields and the shared JSON but keeps name,
		// gender and identity; USER_ID stays, so suffixed keys still resolve.
		synchronized (lock) {
			SettingUtil.setValueForKeyB(USER_ISLOGIN + getUserId(), false);
			SettingUtil.setValueForKey(USER_PASSID + getUserId(), "");
			SettingUtil.setValueForKey(USER_PHONE + getUserId(), "");
			SettingUtil.setValueForKey(USER_STATUS + getUserId(), "");
			SettingUtil.setValueForKey(USER_AREA + getUserId(), "");
			SettingUtil.setValueForKey(USER_CITY + getUserId(), "");
			SettingUtil.setValueForKey(USER_PROVINCE + getUserId(), "");
			SettingUtil.setValueForKey(USER_JSON ,"");
		}
	}

	public void saveUserData(UserVO uvo) {

		synchronized (lock) {
			String id = uvo.getId();
			// USER_ID is written first so the getters resolve to the keys written next under the
			// same id.
			SettingUtil.setValueForKey(USER_ID, id);
			SettingUtil.setValueForKeyB(USER_ISLOGIN + id, true);
			SettingUtil.setValueForKey(USER_PHONE + id, uvo.getTelephoneNum());
			SettingUtil.setValueForKey(USER_STATUS + id, uvo.getUserStatus());
			SettingUtil.setValueForKey(USER_AREA + id, uvo.getRegArea());
			SettingUtil.setValueForKey(USER_CITY + id, uvo.getRegCity());
			SettingUtil.setValueForKey(USER_PROVINCE + id, uvo.getRegProvince());
			update(uvo);
		}
	}

	public void saveUserInfo(UserDO udo) {

		synchronized (lock) {
			long id = udo.getUserId();
			// The long id becomes the key suffix, e.g. 42 gives "user_name42", matching the string
			// id saveUserData uses.
			SettingUtil.setValueForKey(USER_ID, String.valueOf(id));
			SettingUtil.setValueForKey(USER_PASSID + id, udo.getDefaultSessionKey());
			SettingUtil.setValueForKeyB(USER_ISLOGIN + id, true);
			SettingUtil.setValueForKey(USER_NAME + id, udo.getLogname());
			SettingUtil.setValueForKey(USER_PHONE + id, udo.getTelephone());
			SettingUtil.setValueForKey(USER_GENDER + id, udo.getGender()+"");
			SettingUtil.setValueForKey(USER_IDENTITY + id, String.valueOf(udo.getIdentity()));
			update(udo);
		}
	}

	public void update(UserDO udo) {

		synchronized (lock) {
			String json = ParserManager.getInstance().ObjectToJson(udo);
			SettingUtil.setValueForKey(USER_JSON , json);
		}
	}

	public void update(UserVO uvo) {

		synchronized (lock) {
			String json = ParserManager.getInstance().ObjectToJson(uvo);
			SettingUtil.setValueForKey(USER_JSON , json);
		}
	}
}

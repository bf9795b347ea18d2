/*
 * Persists app settings and cached values in one SharedPreferences store through static
 * getter/saver pairs, and each pair shares one key constant. The store and a single editor are
 * fetched lazily on first use, then reused by every call, and each saver commits right away.
 * Several keys are scoped to the current user by appending the string saved under "user_id", which
 * is read from the same store. That user id therefore has to be saved before those per-user values
 * are read or written.
 */
package cn.com.miberio.tools;

import android.annotation.SuppressLint;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;

/**
 * 配置文件
 */
@SuppressLint("CommitPrefEdits")
public class SettingUtil {
	/**
	 * Set lazily by getSp from SettingProperties and then kept; every read in this class goes
	 * through it.
	 */
	private static SharedPreferences sharePre = null;
	/**
	 * One editor shared by all savers; each put is followed directly by commit, so no write is
	 * left pending between calls.
	 */
	private static SharedPreferences.Editor settingEditor = null;

	private static final String PREFS_KEY_TEMPCARDNO = "temp_cardserialno";
	private static final String PREFS_KEY_TEMPDVD = "temp_deviceid";
	private static final String PREFS_KEY_CD = "countdown";
	private static final String PREFS_KEY_CDNAME = "countdown_name";

	/**
	 * The HAS_ keys below are prefixes: the current user id is appended to form the real key,
	 * while MSG_TIP and the rest are used as they stand.
	 */
	private static final String HAS_COMMENT = "has_comment";
	private static final String HAS_PRAISE = "has_praise";
	private static final String HAS_FOLLOWED = "has_followed";
	private static final String HAS_GRADE = "has_grade";
	private static final String HAS_MSG = "has_msg";
	private static final String HAS_UPDATE = "has_update";
	private static final String MSG_TIP = "msg_tips";
	private static final String VOICE_TIP = "voice_tips";
	private static final String LOGISTICS_ENABLE_CACHE = "logistics_enable_cache";
	private static final String NOT_OFFICE = "not_office";

	/**
	 * Coordinates are stored as strings rather than doubles and parsed back on read.
	 */
	private static final String PREFS_CITY_LAT = "city_lat";
	private static final String PREFS_CITY_LON = "city_lon";
	private static final String PREFS_BASE_IP = "base_ip";

	/**
	 * Integer values read with getInt, which default to 0 when absent.
	 */
	private static final String DRAWING_CVC = "drawingClassificationVersionCode";
	private static final String INDENTITY_CVC = "identityCVCVersionCode";
	private static final String URL_UPDATE = "url_update";
	private static final String SP_LOCATION = "LOCATION";
	private static final String SP_GPS = "GPS";
	private static String PRODUCT_CART_NUM_CACHE = "cart_num_cache";
	private static final String PRODUCT_CATEGORY_CACHE = "product_category_cache";
	private static final String INDENTITY_CVC_CACHE = "identities_cache";
	private static final String PRODUCT_ASSIST_CHECK_CACHE = "assist_check_cache";
	private static final String PRODUCT_ASSIST_NUM_CACHE = "assistor_num_cache";
	private static final String ADDRESS_DEFAULT = "address_cache";

	private static final String NOT_OFFICE_TIPS = "not_office_tips";
	private static final String NOT_OFFICE_REDICURL = "not_office_url";

	/**
	 * Returns the cached store and asks SettingProperties for it only while the field is still
	 * null.
	 */
	private static SharedPreferences getSp(){
		if (null ==sharePre)
			sharePre = SettingProperties.getInstance();
		return sharePre;
	}

	/**
	 * Creates the editor from the store once; later calls reuse it, so puts from different savers
	 * go into the same editor.
	 */
	private static Editor getEditor(){
		if (null == settingEditor)
			settingEditor = getSp().edit();
		return settingEditor;
	}

	/**
	 * The key is the prefix plus the saved user id, so user id "42" gives "has_followed42"; with
	 * no user id saved, getValueForKey returns "" and the key is plain "has_followed". Defaults to
	 * false.
	 */
	public static boolean hasFollow() {
		return getSp().getBoolean(SettingUtil.HAS_FOLLOWED +
				SettingUtil.getValueForKey("user_id"), false);
	}

	/**
	 * Writes under the same per-user key that hasFollow reads; commit writes synchronously and its
	 * boolean result is ignored here.
	 */
	public static void saveHasFollow(boolean bool) {
		getEditor().putBoolean(SettingUtil.HAS_FOLLOWED + SettingUtil.getValueForKey("user_id"), bool).commit();
	}

	public static boolean hasGrade() {
		return getSp().getBoolean(SettingUtil.HAS_GRADE + SettingUtil.getValueForKey("user_id"), false);
	}

	public static void saveHasGrade(boolean bool) {
		getEditor().putBoolean(SettingUtil.HAS_GRADE + SettingUtil.getValueForKey("user_id"), bool).commit();
	}

	public static boolean hasComment() {
		return getSp().getBoolean(SettingUtil.HAS_COMMENT + SettingUtil.getValueForKey("user_id"), false);
	}

	public static void saveHasComment(boolean bool) {
		getEditor().putBoolean(SettingUtil.HAS_COMMENT + SettingUtil.getValueForKey("user_id"), bool).commit();
	}


	public static boolean hasPraise() {
		return getSp().getBoolean(SettingUtil.HAS_PRAISE + SettingUtil.getValueForKey("user_id"), false);
	}

	public static void saveHasPraise(boolean bool) {
		getEditor().putBoolean(SettingUtil.HAS_PRAISE + SettingUtil.getValueForKey("user_id"), bool).commit();
	}

	/**
	 * Same per-user key pattern as hasFollow, using the HAS_MSG prefix.
	 */
	public static boolean hasHasPushMsg() {
		return getSp().getBoolean(HAS_MSG + getValueForKey("user_id"), false);
	}

	public static void saveHasPushMsg(boolean bool) {
		getEditor().putBoolean(HAS_MSG + getValueForKey("user_id"), bool).commit();
	}

	/**
	 * Global rather than per-user; returns "" when nothing has been saved.
	 */
	public static String getTempCardSerialNo() {
		return getSp().getString(SettingUtil.PREFS_KEY_TEMPCARDNO, "");
	}

	public static void saveTempCardSerialNo(String CardSerialNo) {
		getEditor().putString(SettingUtil.PREFS_KEY_TEMPCARDNO, CardSerialNo).commit();
	}

	public static String getTempDeviceId() {
		return getSp().getString(SettingUtil.PREFS_KEY_TEMPDVD, "");
	}

	public static void saveTempDeviceId(String deviceid) {
		getEditor().putString(SettingUtil.PREFS_KEY_TEMPDVD, deviceid).commit();
	}

	/**
	 * Per-user string; the user id is looked up on each call, so after a different user id is
	 * saved this reads a different entry.
	 */
	public static String getCountdown() {
		return getSp().getString(SettingUtil.PREFS_KEY_CD + getValueForKey("user_id"), "");
	}

	public static void saveCountdown(String countdown) {
		getEditor().putString(SettingUtil.PREFS_KEY_CD + getValueForKey("user_id"), countdown).commit();
	}

	public static String getCountdownName() {
		return getSp().getString(SettingUtil.PREFS_KEY_CDNAME + getValueForKey("user_id"), "");
	}

	public static void saveCountdownName(String countdownName) {
		getEditor().putString(SettingUtil.PREFS_KEY_CDNAME + getValueForKey("user_id"), countdownName).commit();
	}

	/**
	 * Stores under the raw key with no user suffix; this is also how the "user_id" value used by
	 * the per-user keys can be set.
	 */
	public static void setValueForKey(String key, String value) {
		getEditor().putString(key, value).commit();
	}

	public static void setValueForKeyB(String key, boolean value) {
		getEditor().putBoolean(key, value).commit();
	}

	public static String getValueForKey(String key) {
		return getSp().getString(key, "");
	}

	/**
	 * Defaults to false when absent; under SharedPreferences rules, it throws ClassCastException
	 * if the key holds a non-boolean, such as a string saved by setValueForKey.
	 */
	public static boolean getValueForKeyB(String key) {
		return getSp().getBoolean(key, false);
	}

	/**
	 * String.valueOf turns 116.4 into "116.4", which getCityLon parses back into a double.
	 */
	public static void saveCityLon(double cityLon) {
		getEditor().putString(SettingUtil.PREFS_CITY_LON, String.valueOf(cityLon)).commit();
	}

	/**
	 * Returns 0 when nothing is saved or the text does not parse: "" makes parseDouble throw
	 * NumberFormatException, which is swallowed, so result keeps its initial 0.
	 */
	public static double getCityLon() {
		String cityLon =getSp().getString(SettingUtil.PREFS_CITY_LON, "");
		double result = 0;
		try {
			result = Double.parseDouble(cityLon);
		} catch (NumberFormatException e) {
		}
		return result;
	}

	public static void saveCityLat(double cityLat) {
		getEditor().putString(SettingUtil.PREFS_CITY_LAT, String.valueOf(cityLat)).commit();
	}

	/**
	 * Same parse with a fallback to 0 as getCityLon.
	 */
	public static double getCityLat() {
		String cityLat =getSp().getString(SettingUtil.PREFS_CITY_LAT, "");
		double result = 0;
		try {
			result = Double.parseDouble(cityLat);
		} catch (NumberFormatException e) {
		}
		return result;
	}

	public static String getBaseIp() {
		return getSp().getString(SettingUtil.PREFS_BASE_IP, "");
	}

	public static void saveBaseIp(String baseIp) {
		getEditor().putString(SettingUtil.PREFS_BASE_IP, baseIp).commit();
	}

	/**
	 * Defaults to 0 when no code has been saved.
	 */
	public static int getDrawingCVC() {
		return getSp().getInt(SettingUtil.DRAWING_CVC, 0);
	}

	public static void saveDrawingCVC(int drawingCVC) {
		getEditor().putInt(SettingUtil.DRAWING_CVC, drawingCVC).commit();
	}

	public static int getIdentityCVC() {
		return getSp().getInt(SettingUtil.INDENTITY_CVC, 0);
	}

	public static void saveIdentityCVC(int identityCVC) {
		getEditor().putInt(SettingUtil.INDENTITY_CVC, identityCVC).commit();
	}

	/**
	 * Unlike most string getters here, this defaults to null rather than "", so callers must
	 * handle null.
	 */
	public static String getUpdateUrl() {
		return getSp().getString(URL_UPDATE, null);
	}

	/**
	 * Per-user like hasFollow, using the HAS_UPDATE prefix.
	 */
	public static boolean isUpdate() {
		return getSp().getBoolean(HAS_UPDATE + getValueForKey("user_id"), false);
	}

	public static void saveIsUpdate(boolean bool) {
		getEditor().putBoolean(HAS_UPDATE + getValueForKey("user_id"), bool).commit();
	}

	public static void saveUpdateUrl(String urlUpdate) {
		getEditor().putString(URL_UPDATE, urlUpdate).commit();
	}

	public static String getLocation() {
		return getSp().getString(SP_LOCATION, "");
	}

	public static void saveLocation(String location) {
		getEditor().putString(SP_LOCATION, location).commit();
	}

	public static String getGPS() {
		return getSp().getString(SP_GPS, "");
	}

	public static void saveGPS(String gps) {
		getEditor().putString(SP_GPS, gps).commit();
	}

	public static void saveNeedMsgTip(boolean needMsgTip) {
		getEditor().putBoolean(MSG_TIP, needMsgTip).commit();
	}


	/**
	 * Defaults to true, so this reports true until saveNeedMsgTip(false) is called.
	 */
	public static boolean needMsgTip() {
		return getSp().getBoolean(MSG_TIP, true);
	}

	public static void saveVoiceTip(boolean needVoiceTip) {
		getEditor().putBoolean(VOICE_TIP, needVoiceTip).commit();
	}
	public static int getCartNum(){
		return getSp().getInt(PRODUCT_CART_NUM_CACHE, 0);
	}
	public static void saveCartNum(int cartNum){
		getEditor().putInt(PRODUCT_CART_NUM_CACHE, cartNum).commit();
	}
	/**
	 * Defaults to true, like needMsgTip.
	 */
	public static boolean needVoiceTip() {
		return getSp().getBoolean(VOICE_TIP, true);
	}

	public static boolean getLogisticsEnable() {
		return getSp().getBoolean(LOGISTICS_ENABLE_CACHE, false);
	}

	public static void saveLogisticsEnable(boolean enable) {
		getEditor().putBoolean(LOGISTICS_ENABLE_CACHE, enable).commit();
	}

	/**
	 * Reads the NOT_OFFICE key and returns true when it has never been saved.
	 */
	public static boolean isOffice() {
		return getSp().getBoolean(NOT_OFFICE, true);
	}

	public static void saveIsOffice(boolean bool) {
		getEditor().putBoolean(NOT_OFFICE, bool).commit();
	}
	public static String getProductCVCStr(){
		return getSp().getString(PRODUCT_CATEGORY_CACHE, "");
	}
	public static void saveProductCVCStr(String cvcStr){
		getEditor().putString(PRODUCT_CATEGORY_CACHE, cvcStr).commit();
	}
	public static String getIdentitiesStr(){
		return getSp().getString(INDENTITY_CVC_CACHE, "");
	}
	public static void saveIdentitiesStr(String idtiStr){
		getEditor().putString(INDENTITY_CVC_CACHE, idtiStr).commit();
	}
	/**
	 * Returns false until saveAssistorChecked stores a value.
	 */
	public static boolean getAssistorChecked(){
		return getSp().getBoolean(PRODUCT_ASSIST_CHECK_CACHE, false);
	}
	public static void saveAssistorChecked(boolean checked){
		getEditor().putBoolean(PRODUCT_ASSIST_CHECK_CACHE, checked).commit();
	}
	public static String getAssistorNo(){
		return getSp().getString(PRODUCT_ASSIST_NUM_CACHE, "");
	}
	public static void saveAssistorNo(String assistorNo){
		getEditor().putString(PRODUCT_ASSIST_NUM_CACHE, assistorNo).commit();
	}
	public static String getDefaultAddressStr(){
		return getSp().getString(ADDRESS_DEFAULT, "");
	}
	/**
	 * Writes the key that getDefaultAddressStr reads.
	 */
	public static void saveDefaultAddresStr(String address){
		getEditor().putString(ADDRESS_DEFAULT, address).commit();
	}
	public static void saveOfficeTips(String tips) {
		getEditor().putString(NOT_OFFICE_TIPS, tips).commit();
	}
	public static String getOfficeTips() {
		return getSp().getString(NOT_OFFICE_TIPS, "");
	}
	public static void saveOfficeUrl(String url) {
		getEditor().putString(NOT_OFFICE_REDICURL, url).commit();
	}
	/**
	 * Returns "" when no URL has been saved.
	 */
	public static String getOfficeUrl() {
		return getSp().getString(NOT_OFFICE_REDICURL, "");
	}
}

package cn.com.miberio.ui.entity;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.io.Serializable;

/**
 * 推送缓存VO
 * 
 * 
 */
@DatabaseTable(tableName = "push_msg_cache")
public class CHPushMsgCache implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * These constants are the column names used by the annotations below. Changing a value maps
	 * the field to a different column, which an existing table would not have.
	 */
	public static final String PUSH_CONTENT = "push_content";

	public static final String PUSH_HAS_READ = "push_has_read";

	/**
	 * PUSH_ID names the user_id column and belongs to userId, not to the generated key.
	 */
	public static final String PUSH_ID = "user_id";

	public static final String PUSH_KEY = "push_key";

	public static final String PUSH_MD5 = "push_md5";

	public static final String PUSH_TIME = "push_time";

	public static final String PUSH_TITLE = "push_title";

	public static final String PUSH_TYPE = "push_type";

	public static final String PUSH_URL = "push_url";

	/**
	 * ORMLite generates this id on insert; it stays 0 on a new object until the row is created.
	 */
	@DatabaseField(columnName = PUSH_KEY, generatedId = true)
	private int key;

	@DatabaseField(columnName = PUSH_MD5)
	private String md5;

	@DatabaseField(columnName = PUSH_CONTENT)
	private String pushContent;

	/**
	 * Read state is stored as an int, not a boolean.
	 */
	@DatabaseField(columnName = PUSH_HAS_READ)
	private int pushHasRead;

	/**
	 * Push time is stored as text, so ordering by this column is string order, where "9" sorts
	 * after "10".
	 */
	@DatabaseField(columnName = PUSH_TIME)
	private String pushTime;

	@DatabaseField(columnName = PUSH_TITLE)
	private String pushTitle;

	@DatabaseField(columnName = PUSH_TYPE)
	private String pushType;

	@DatabaseField(columnName = PUSH_URL)
	private String pushUrl;

	@DatabaseField(columnName = PUSH_ID)
	private String userId;

	/**
	 * @return the key
	 */
	public int getKey() {
		return key;
	}

	/**
	 * @return the md5
	 */
	public String getMd5() {
		return md5;
	}

	/**
	 * @return the pushContent
	 */
	public String getPushContent() {
		return pushContent;
	}

	/**
	 * @return the pushHasRead
	 */
	public int getPushHasRead() {
		return pushHasRead;
	}

	/**
	 * @return the pushTime
	 */
	public String getPushTime() {
		return pushTime;
	}

	/**
	 * @return the pushTitle
	 */
	public String getPushTitle() {
		return pushTitle;
	}

	/**
	 * @return the pushType
	 */
	public String getPushType() {
		return pushType;
	}

	/**
	 * @return the pushUrl
	 */
	public String getPushUrl() {
		return pushUrl;
	}

	/**
	 * @return the userId
	 */
	public String getUserId() {
		return userId;
	}

	/**
	 * @param key
	 *            the key to set
	 */
	public void setKey(int key) {
		this.key = key;
	}

	/**
	 * @param md5
	 *            the md5 to set
	 */
	public void setMd5(String md5) {
		this.md5 = md5;
	}

	/**
	 * @param pushContent
	 *            the pushContent to set
	 */
	public void setPushContent(String pushContent) {
		this.pushContent = pushContent;
	}

	/**
	 * @param pushHasRead
	 *            the pushHasRead to set
	 */
	public void setPushHasRead(int pushHasRead) {
		this.pushHasRead = pushHasRead;
	}

	/**
	 * @param pushTime
	 *            the pushTime to set
	 */
	public void setPushTime(String pushTime) {
		this.pushTime = pushTime;
	}

	/**
	 * @param pushTitle
	 *            the pushTitle to set
	 */
	public void setPushTitle(String pushTitle) {
		this.pushTitle = pushTitle;
	}

	/**
	 * @param pushType
	 *            the pushType to set
	 */
	public void setPushType(String pushType) {
		this.pushType = pushType;
	}

	/**
	 * @param pushUrl
	 *            the pushUrl to set
	 */
	public void setPushUrl(String pushUrl) {
		this.pushUrl = pushUrl;
	}

	/**
	 * @param userId
	 *            the userId to set
	 */
	public void setUserId(String userId) {
		this.userId = userId;
	}

}

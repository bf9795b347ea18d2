/*
 * Maps one cached voice file to a row of the ORMLite table voice_cache, recording its local path,
 * an MD5 string and a recent-use time, keyed by a generated int.
 */
package cn.com.miberio.ui.entity;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.io.Serializable;

@DatabaseTable(tableName = "voice_cache")
public class VoiceCache implements Serializable{

	private static final long serialVersionUID = 1L;
	
	/**
	 * The public column-name constants let query code name columns; changing a value changes the
	 * stored column name.
	 */
	public static final String VOICE_KEY = "voice_key";
	public static final String VOICE_MD5 = "voice_md5";
	public static final String VOICE_LOCAL_PATH = "voice_local_path";
	public static final String VOICE_RECENTLY_USED_TIME = "voice_recently_user_time";
	@DatabaseField(columnName = VOICE_LOCAL_PATH)
	private String voicePath;
	/**
	 * ORMLite assigns key on insert, and the class exposes no getter or setter for it.
	 */
	@DatabaseField(columnName = VOICE_KEY,generatedId = true)
	private int key;
	@DatabaseField(columnName = VOICE_MD5)
	private String md5;
	@DatabaseField(columnName = VOICE_RECENTLY_USED_TIME)
	private int currentTime;
	public int getCurrentTime() {
		return currentTime;
	}
	public String getMd5() {
		return md5;
	}
	public String getVoicePath() {
		return voicePath;
	}
	public void setCurrentTime(int currentTime) {
		this.currentTime = currentTime;
	}
	public void setMd5(String md5) {
		this.md5 = md5;
	}
	public void setVoicePath(String voicePath) {
		this.voicePath = voicePath;
	}

}

/*
 * Defines a drawing upload task that ORMLite maps to the drawing_task table, one row per task,
 * with local image and voice file paths, a target drawing ID, a description, timing values and an
 * upload state. The public column-name constants feed the @DatabaseField annotations and can be
 * reused when building queries, so names in code and schema stay the same.
 */
package cn.com.miberio.ui.entity;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.io.Serializable;

@DatabaseTable(tableName = "drawing_task")
public class DrawingTask implements Serializable {

	private static final long serialVersionUID = 1L;
	/**
	 * Renaming any of these strings renames the column, so tables created under the old names no
	 * longer match the mapping.
	 */
	public static final String DRAWING_UID = "drawing_uid";
	public static final String DRAWING_KEY = "drawing_key";
	public static final String DRAWING_TYPE = "drawing_type";
	public static final String DRAWING_MODE = "drawing_mode";
	public static final String DRAWING_ID = "drawing_id";
	public static final String DRAWING_IMAGE_PATH = "drawing_image_path";
	public static final String DRAWING_VOICE_PATH = "drawing_voice_path";
	public static final String DRAWING_DES = "drawing_des";
	public static final String DRAWING_TIME = "drawing_time";
	public static final String DRAWING_CURRENT_TIME = "drawing_current_time";
	public static final String DRAWING_LOC = "drawing_loc";
	/**
	 * 上传的任务
	 */
	public static final int PROGRESSING = 0;
	/**
	 * 上传上传失败
	 */
	public static final int FAILED = 1;
	/**
	 * 本地ID
	 */
	@DatabaseField(generatedId = true, columnName = DRAWING_KEY)
	private int key;

	@DatabaseField(columnName = DRAWING_UID)
	private String drawingUid;

	@DatabaseField(columnName = DRAWING_IMAGE_PATH)
	private String imagePath;
	@DatabaseField(columnName = DRAWING_VOICE_PATH)
	private String voicePath;

	/**
	 * 任务类型
	 */
	@DatabaseField(columnName = DRAWING_TYPE)
	private int type;

	/**
	 * 任务执行状态 0 正在上传 1上传失败
	 */
	@DatabaseField(columnName = DRAWING_MODE)
	private int mode;
	/**
	 * 目标画ID
	 */
	@DatabaseField(columnName = DRAWING_ID)
	private String drawingId;

	@DatabaseField(columnName = DRAWING_DES)
	private String drawingDes;

	@DatabaseField(columnName = DRAWING_TIME)
	private int time;
	@DatabaseField(columnName = DRAWING_LOC)
	private boolean isLoc;
	/**
	 * Both time and cur_time are plain ints; no unit or relation between them is enforced here.
	 */
	@DatabaseField(columnName = DRAWING_CURRENT_TIME)
	private int cur_time;

	public int getCur_time() {
		return cur_time;
	}

	public String getDrawingDes() {
		return drawingDes;
	}

	public String getDrawingId() {
		return drawingId;
	}

	public String getDrawingUid() {
		return drawingUid;
	}

	public String getImagePath() {
		return imagePath;
	}

	/**
	 * ORMLite fills key from the generated id after the row is created; before that it is 0 on a
	 * new object.
	 */
	public int getKey() {
		return key;
	}

	public int getMode() {
		return mode;
	}

	public int getTime() {
		return time;
	}

	public int getType() {
		return type;
	}

	public String getVoicePath() {
		return voicePath;
	}

	public boolean isLoc() {
		return isLoc;
	}

	public void setCur_time(int cur_time) {
		this.cur_time = cur_time;
	}

	public void setDrawingDes(String drawingDes) {
		this.drawingDes = drawingDes;
	}

	public void setDrawingId(String drawingId) {
		this.drawingId = drawingId;
	}

	public void setDrawingUid(String drawingUid) {
		this.drawingUid = drawingUid;
	}

	public void setImagePath(String imagePath) {
		this.imagePath = imagePath;
	}

	public void setKey(int key) {
		this.key = key;
	}

	/**
	 * The boolean uses isLoc()/setLoc() naming, so bean-style tools see a property called loc.
	 */
	public void setLoc(boolean isLoc) {
		this.isLoc = isLoc;
	}

	/**
	 * Expects PROGRESSING (0) or FAILED (1) as the field's comment describes, but stores any int
	 * unchanged.
	 */
	public void setMode(int mode) {
		this.mode = mode;
	}

	public void setTime(int time) {
		this.time = time;
	}

	public void setType(int type) {
		this.type = type;
	}

	public void setVoicePath(String voicePath) {
		this.voicePath = voicePath;
	}
}

/*
 * Shows and edits the signed-in user's profile: nickname, gender, signature and avatar. onCreate
 * binds the views and fills them from the UserVO held by LoginManager, then asks the server for
 * the user's info to refresh nickname and gender. Field edits go to editor activities through
 * startActivityForResult. onActivityResult writes the returned value into userVO, redraws and
 * sends it through submit. Avatar changes go camera or gallery, then CutPicActivity, then fileScan
 * converts the crop on a background task, and TaskHandler uploads it. Both bottom menus share the
 * popupWindow field, which dismissPopupWindow resets to null.
 */
package cn.com.miberio.ui.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.com.miberio.CHBaseActivity;
import cn.com.miberio.R;
import cn.com.miberio.cache.CacheFileUtils;
import cn.com.miberio.cache.CacheManager;
import cn.com.miberio.net.ApiUrl;
import cn.com.miberio.net.NetworkManager;
import cn.com.miberio.net.ResponseCallback;
import cn.com.miberio.task.PriorityTask;
import cn.com.miberio.task.TaskManager;
import cn.com.miberio.tools.BitmapUtil;
import cn.com.miberio.tools.DataUtil;
import cn.com.miberio.tools.NumberUtil;
import cn.com.miberio.ui.entity.ResponseMessage;
import cn.com.miberio.ui.entity.UserDO;
import cn.com.miberio.ui.entity.UserInfo;
import cn.com.miberio.ui.entity.UserPortrait;
import cn.com.miberio.ui.entity.UserVO;
import cn.com.miberio.ui.manager.LoginManager;
import cn.com.miberio.ui.widget.CircularImage;
import cn.com.miberio.ui.widget.PublishCustomTextView;
import cn.com.miberio.ui.widget.TitleBar;

import com.lidroid.xutils.bitmap.BitmapDisplayConfig;
import com.lidroid.xutils.bitmap.core.BitmapSize;
import com.lidroid.xutils.http.RequestParams;

import java.io.File;

/**
 * 个人中心
 * 
 */
@SuppressLint("HandlerLeak")
public class PrivateProfileActivity extends CHBaseActivity implements
		OnClickListener {
	/** 来自哪个Activity */
	public static final String FROM_WHICH_ACTIVITY = "from_which_activity";
	/**
	 * Of these keys, NAME_INFO, SIGNATURE_INFO and GENDER_INDEX are used here: each carries the
	 * current value to its editor activity and reads the edited value back in onActivityResult.
	 */
	public static final String NAME_INFO = "nameInfo";
	public static final String STUDIO_INFO = "studioInfo";
	public static final String EMAIL_INFO = "emailInfo";
	public static final String SIGNATURE_INFO = "signatureInfo";
	public static final String GENDER_INDEX = "genderIndex";
	public static final String IDENTITY_INDEX = "identityIndex";
	public static final String PROVINCE_INDEX = "provinceIndex";
	public static final String SCHOOL_INFO = "schoolInfo";
	public static final String VIEW_USER_ID = "viewUserID";
	/** 从相册选图时使用的请求码 */
	private static final int RETURN_IMAGE_FROM_CAMERA = 1002;
	/** 拍照时使用的请求码 */
	private static final int RETURN_IMAGE_FROM_ALBUM = 1001;
	/** 裁剪图片 */
	private static final int RETURN_CROP_PIC = 1003;
	/**
	 * revertField also uses this code to decide that the old value is a gender number.
	 */
	private static final int RETURN_GENDER = 1006;// 选择性别
	/**
	 * revertField sends any code other than gender or signature, this one included, to the
	 * nickname setter.
	 */
	private static final int RETURN_NAME = 1012;// 更新用户名需要
	/** 裁剪后图片的文件名 */
	String cropTempFileName;
	/**
	 * Path returned by BitmapUtil.getFileToPhotos for the cropped image. It is written on a
	 * background task and read by TaskHandler after message 1, and a null or empty value makes the
	 * handler ask the user to choose again.
	 */
	String tempFileName;
	/**
	 * Path created by goTakePhoto for the camera to write into, and later read by the no-argument
	 * startCutPic.
	 */
	private String fileName;
	private TitleBar profile_titlebar;
	public RelativeLayout rl_head_pic;
	ImageView profile_head_iv;
	PublishCustomTextView pct_nick_name, pct_gender;

	private PublishCustomTextView pct_signature;
	/**
	 * Shared by the photo menu and the report menu. Whichever show method runs while it is null
	 * inflates its own layout into it.
	 */
	private PopupWindow popupWindow;
	UserVO userVO;
	/**
	 * Created while the activity is being constructed, so messages from fileScan's background task
	 * are handled on that thread, where the views can be touched.
	 */
	TaskHandler handler = new TaskHandler(this);
	private static final int RETURN_SIGNATURE = 1008;
	/**
	 * Id of the profile being shown. initData sets it to the logged-in user's id, and the edit
	 * methods open an editor only when the two match.
	 */
	private int viewUserID;
	/**
	 * Request code of the edit being submitted. submit copies it into a final local, so a later
	 * edit cannot change which field a pending callback reverts.
	 */
	private int submitRequestCode;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_private_profile);
		// initView must run first, because initData calls updateView, which writes into the views
		// found there.
		initView();
		initData();
		// The server answer only overwrites the nickname and gender rows. userVO stays as
		// LoginManager stored it.
		loadUserInfo();
	}

	/**
	 * Needs userVO to be set, because it reads the big avatar URL, the nickname, the gender code
	 * and the description from it.
	 */
	final void updateView() {
		NetworkManager.getInstance(this).displayAvatarDefault(profile_head_iv,
				userVO.getHeadImgUrlBig());
		pct_nick_name.getLeftTV2().setText(userVO.getNickname());
		pct_gender.getLeftTV2().setText(DataUtil.getGender(userVO.getGender()));
		pct_signature.getLeftTV2().setText(userVO.getUserDesc());
	}

	private void submit(final ApiUrl apiUrl, RequestParams params,
			final UserVO user, final String oldValue) {
		// The edited UserVO is stored before the request and again in every callback. A resultCode
		// of 0 shows the server message and sets the edited field back to oldValue.
		final LoginManager login = LoginManager.getInstance(this);
		// Captured now, because the callback may run after another edit has changed
		// submitRequestCode.
		final int requestCode = submitRequestCode;
		login.update(user);
		NetworkManager.getInstance(this).sendRequest(apiUrl,
				new ResponseCallback() {

					@Override
					public void onRequestFiled(String errorMessage) {
						updateView();
						login.update(user);
					}

					@Override
					public void onRequestSucess(ResponseMessage result) {
						// A resultCode of 1 counts as success, and the field keeps its new value.
						if (result.getResultCode() == 1) {
							updateView();
							login.update(user);
						} else {
							String errorCode = result.getErrorCode();
							showToast(result.getMessage(), true);
							if (result.getResultCode() == 0) {
								showToast(result.getMessage());
								revertField(user, oldValue, requestCode);
							}
							updateView();
							login.update(user);
							if (errorCode != null) {
								if (result.getResultCode() == 0) {
									revertField(user, oldValue, requestCode);
								}
								updateView();
								login.update(user);
							}
						}
					}
				}, params);
	}

	/**
	 * The old value arrives as a string. For example, editing gender 1 to 2 gives oldValue "1",
	 * and strToInt sets gender back to 1.
	 */
	private void revertField(UserVO user, String oldValue, int requestCode) {
		if (requestCode == RETURN_GENDER) {
			user.setGender(NumberUtil.strToInt(oldValue));
		} else if (requestCode == RETURN_SIGNATURE) {
			user.setUserDesc(oldValue);
		} else {
			user.setNickname(oldValue);
		}
	}

	/**
	 * Report menu. Its first item is retitled "举报" and opens ReportUserActivity with the shown
	 * user's id. The second item and taps on the dimmed area only dismiss it.
	 */
	private void showReportPopupWindow() {
		if (popupWindow == null) {
			View contentView = LayoutInflater.from(this).inflate(
					R.layout.layout_popupwindow_bottommenu1, null);
			popupWindow = new PopupWindow(contentView,
					LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
			popupWindow.setOutsideTouchable(true);
			popupWindow.setFocusable(true);
			// An empty background drawable is set so that outside touches can dismiss the window.
			popupWindow.setBackgroundDrawable(new BitmapDrawable());
			contentView.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					dismissPopupWindow();
				}
			});
			TextView pop1 = (TextView) contentView.findViewById(R.id.pop_1);
			pop1.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					Intent intent = new Intent(PrivateProfileActivity.this,
							ReportUserActivity.class);
					intent.putExtra("ViewUserId", userVO.getId());
					startActivity(intent);
					dismissPopupWindow();
				}
			});
			contentView.findViewById(R.id.pop_2).setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					dismissPopupWindow();
				}
			});
			pop1.setText("举报");
		}
		// Shown at the bottom of the content view only when it is not already showing, so repeated
		// clicks don't stack windows.
		if (!popupWindow.isShowing()) {
			View bottom = getWindow().getDecorView().findViewById(
					android.R.id.content);
			popupWindow.setAnimationStyle(R.style.AnimationPreview);
			popupWindow.showAtLocation(bottom, Gravity.BOTTOM, 0, 0);
		}
	}

	/**
	 * Avatar menu. Its three items are routed to this activity's onClick: pop_1 takes a photo,
	 * pop_2 picks from the gallery and pop_3 cancels.
	 */
	private void showPopupWindow() {
		if (popupWindow == null) {
			View contentView = LayoutInflater.from(this).inflate(
					R.layout.layout_popupwindow_bottommenu, null);
			popupWindow = new PopupWindow(contentView,
					LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
			popupWindow.setOutsideTouchable(true);
			popupWindow.setFocusable(true);
			popupWindow.setBackgroundDrawable(new BitmapDrawable());
			contentView.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					dismissPopupWindow();
				}
			});
			contentView.findViewById(R.id.pop_1).setOnClickListener(this);
			contentView.findViewById(R.id.pop_2).setOnClickListener(this);
			contentView.findViewById(R.id.pop_3).setOnClickListener(this);
		}

		if (!popupWindow.isShowing()) {
			View bottom = getWindow().getDecorView().findViewById(
					android.R.id.content);
			popupWindow.setAnimationStyle(R.style.AnimationPreview);
			popupWindow.showAtLocation(bottom, Gravity.BOTTOM, 0, 0);
		}
	}

	final void dismissPopupWindow() {
		if (popupWindow != null && popupWindow.isShowing()) {
			popupWindow.dismiss();
		}
		// Nulled so that the next show call builds a fresh window. This is what lets the two menus
		// share one field.
		popupWindow = null;
	}

	/**
	 * Fetches the profile for viewUserID and replaces userVO with the returned user. When that id
	 * matches the logged-in user, the stored UserVO gets the server's gender, avatars, phone,
	 * description, status and nickname before it is saved.
	 */
	private void loadData() {
		RequestParams params = new RequestParams();
		params.addQueryStringParameter("viewUserId", String.valueOf(viewUserID));
		NetworkManager.getInstance(this).sendRequest(ApiUrl.URL_URSER_INFO,
				new ResponseCallback() {

					@Override
					public void onRequestFiled(String errorMessage) {
					}

					@Override
					public void onRequestSucess(ResponseMessage result) {
						if (result.getResultMap() != null) {
							userVO = result.getResultMap().getUser();
							if (userVO != null) {
								UserVO user = LoginManager.getInstance(
										PrivateProfileActivity.this)
										.getUserVO();
								if (user != null
										&& user.getId() == userVO.getId()) {
									user.setGender(userVO.getGender());
									user.setHeadImgUrlSmall(userVO
											.getHeadImgUrlSmall());
									user.setHeadImgUrlBig(userVO
											.getHeadImgUrlBig());
									user.setTelephoneNum(userVO
											.getTelephoneNum());
									user.setUserDesc(userVO.getUserDesc());
									user.setUserStatus(userVO.getUserStatus());
									user.setNickname(userVO.getNickname());
									LoginManager.getInstance(
											PrivateProfileActivity.this)
											.saveUserData(user);
								}
								updateView();
							}
						}
					}

				}, params);
	}

	/**
	 * Fetches the logged-in user's info. Nickname and gender are written only when the nickname is
	 * non-empty, and userVO is left unchanged.
	 */
	private void loadUserInfo() {
		RequestParams params = new RequestParams();
		NetworkManager.getInstance(this).sendRequest(ApiUrl.URL_MY_INFO,
				new ResponseCallback() {

					@Override
					public void onRequestFiled(String errorMessage) {
					}

					@Override
					public void onRequestSucess(ResponseMessage result) {
						if (result.getResultMap() != null) {
							UserInfo userInfo = result.getResultMap()
									.getUserInfo();
							if (userInfo.getNickname() != null
									&& !TextUtils.isEmpty(userInfo
											.getNickname())) {
								pct_nick_name.getLeftTV2().setText(
										userInfo.getNickname());
								pct_gender.getLeftTV2().setText(
										DataUtil.getGender(userInfo.getGender()));
							}
						}
					}

				}, params);
	}

	/**
	 * The viewed id is taken from the logged-in user, so the edit checks in toSignature, toGender
	 * and toEditName pass here.
	 */
	private void initData() {
		viewUserID = NumberUtil.strToInt(LoginManager.getInstance(this)
				.getUserId());
		userVO = LoginManager.getInstance(this).getUserVO();
		// The title bar's right button is hidden, and the arrow areas of the gender and signature
		// rows are shown.
		profile_titlebar.getRightButton().setVisibility(View.INVISIBLE);
		showRightImage(View.VISIBLE);
		updateView();
	}

	private void initView() {
		rl_head_pic = (RelativeLayout) this.findViewById(R.id.rl_head_pic); // 头像所在行
		profile_titlebar = (TitleBar) this.findViewById(R.id.profile_titlebar);
		profile_head_iv = (CircularImage) this
				.findViewById(R.id.profile_head_iv);
		pct_gender = (PublishCustomTextView) this.findViewById(R.id.pct_gender);
		pct_signature = (PublishCustomTextView) this
				.findViewById(R.id.pct_signature);
		// The signature row is hidden, so its click listener cannot fire while it stays gone.
		pct_signature.setVisibility(View.GONE);
		pct_nick_name = (PublishCustomTextView) this
				.findViewById(R.id.pct_nick_name);
		rl_head_pic.setOnClickListener(this);
		profile_titlebar.setWidgetClick(this);// 返回监听
		pct_nick_name.setOnClickListener(this);
		pct_gender.setOnClickListener(this);
		pct_signature.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// The pop_ ids come only from the avatar menu, because the report menu sets its own
		// listeners on its items.
		switch (v.getId()) {
		case R.id.titlebar_leftbutton:// 返回键
			onBackPressed();
			break;
		case R.id.rl_head_pic:
			showPopupWindow();
			break;
		case R.id.pct_nick_name:
			toEditName();
			break;
		case R.id.pct_signature:
			toSignature();
			break;
		case R.id.pct_gender:
			toGender();
			break;
		case R.id.pop_1:
			goTakePhoto();
			dismissPopupWindow();
			break;
		case R.id.pop_2:
			goChoosePics();
			dismissPopupWindow();
			break;
		case R.id.pop_3:
			dismissPopupWindow();
			break;
		case R.id.titlebar_rightbutton:// 更多按钮
			showReportPopupWindow();
			break;
		}
	}

	private void toSignature() {
		// Only the profile's owner may edit. Otherwise the tap does nothing.
		if (viewUserID == NumberUtil.strToInt(LoginManager.getInstance(this)
				.getUserId())) {
			Intent intent = new Intent(this, SignatureActivity.class);
			intent.putExtra(SIGNATURE_INFO, userVO.getUserDesc());
			startActivityForResult(intent, RETURN_SIGNATURE);
		}
	}

	private void toGender() {
		if (viewUserID == NumberUtil.strToInt(LoginManager.getInstance(this)
				.getUserId())) {
			Intent intent = new Intent(this, GenderActivity.class);
			intent.putExtra(GENDER_INDEX, userVO.getGender());
			startActivityForResult(intent, RETURN_GENDER);
		}
	}

	private void toEditName() {
		if (viewUserID == NumberUtil.strToInt(LoginManager.getInstance(this)
				.getUserId())) {
			Intent intent = new Intent(this, CHEditNameActivity.class);
			intent.putExtra(NAME_INFO, userVO.getNickname());
			startActivityForResult(intent, RETURN_NAME);
		}
	}

	private void showRightImage(int visibility) {
		pct_gender.getRightRL().setVisibility(visibility);
		pct_signature.getRightRL().setVisibility(visibility);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Results other than RESULT_OK are ignored, so a cancelled camera, gallery or editor
		// leaves everything unchanged.
		if (resultCode == RESULT_OK) {
			if (requestCode == RETURN_IMAGE_FROM_ALBUM) {
				// 从相机获取图片
				if (CacheFileUtils.fileExists(fileName)) {
					startCutPic();
				}
			} else if (requestCode == RETURN_IMAGE_FROM_CAMERA) {
				// 从系统相册选择图片
				if (data != null) {
					startCutPic(data.getData());
				}
			} else if (requestCode == RETURN_CROP_PIC) {
				if (data != null) {
					cropTempFileName = data.getExtras().getString(
							"cropTempFileName");
					// An empty crop name returns before the edit block below.
					if (TextUtils.isEmpty(cropTempFileName)) {
						return;
					}
					fileScan();
				}
			}
			// This block also runs after the image branches. With no edit code matching, value and
			// oldValue both stay "", equals holds, and nothing is submitted.
			String value = "";
			String oldValue = "";
			// A null data Intent on an edit code throws inside this try and is only logged.
			try {
				final RequestParams params = new RequestParams();
				ApiUrl apis = ApiUrl.URL_CHANGE_MY_INFO;
				if (requestCode == RETURN_GENDER) {
					value = data.getExtras().getString(GENDER_INDEX);
					oldValue = String.valueOf(userVO.getGender());
					params.addBodyParameter("gender", value);
					// For example, if the gender editor returns "2" while userVO holds 1, oldValue
					// becomes "1" and the body gets gender=2. userVO is set to 2 before the
					// request, and the values differ, so submit runs.
					userVO.setGender(NumberUtil.strToInt(value.trim()));
				}
				if (requestCode == RETURN_SIGNATURE) {
					value = data.getExtras().getString(SIGNATURE_INFO);
					oldValue = userVO.getUserDesc();
					params.addBodyParameter("user.description", value);
					userVO.setUserDesc(value);
				}
				if (requestCode == RETURN_NAME) {
					value = data.getExtras().getString(NAME_INFO);
					oldValue = userVO.getNickname();
					params.addBodyParameter("nickname", value);
					userVO.setNickname(value);
				}
				// A null oldValue, such as an empty description, always submits. An unchanged
				// value sends nothing.
				if (oldValue == null || !oldValue.equals(value)) {
					updateView();
					submitRequestCode = requestCode;
					submit(apis, params, userVO, oldValue);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * 从相机获取照片
	 */
	private void goTakePhoto() {
		// The camera writes the full image to fileName. The request code used is the one
		// onActivityResult treats as a camera result.
		Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		fileName = CacheFileUtils.createUploadPhotoPath();
		intent.putExtra(MediaStore.EXTRA_OUTPUT,
				Uri.fromFile(new File(fileName)));// 保存原图
		startActivityForResult(intent, RETURN_IMAGE_FROM_ALBUM);
	}

	private void goChoosePics() {
		try {
			// Gallery pick. onActivityResult reads the picked Uri from data under this request
			// code.
			Intent in = new Intent(Intent.ACTION_PICK,
					MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
			startActivityForResult(in, RETURN_IMAGE_FROM_CAMERA);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Resolves the picked Uri to a file path through the DATA column of the first row. A null
	 * cursor or an empty path ends without opening the cropper.
	 */
	public void startCutPic(Uri uri) {
		String[] proj = { MediaStore.Images.Media.DATA,
				MediaStore.Images.Media.ORIENTATION };
		Cursor cursor = getContentResolver().query(uri, proj, null, null, null);
		if (cursor != null) {
			cursor.moveToFirst();
			String imgPath = cursor.getString(cursor
					.getColumnIndex(proj[0]));
			cursor.close();
			if (!TextUtils.isEmpty(imgPath)) {
				Intent intent = new Intent();
				intent.setClass(this, CutPicActivity.class);
				intent.putExtra("picUrl", imgPath);
				startActivityForResult(intent, RETURN_CROP_PIC);
			}
		}

	}

	/**
	 * Crops the camera file. Nothing happens when fileName was never set.
	 */
	public void startCutPic() {
		if (!TextUtils.isEmpty(fileName)) {
			Intent intent = new Intent();
			intent.setClass(this, CutPicActivity.class);
			intent.putExtra("picUrl", fileName);
			startActivityForResult(intent, RETURN_CROP_PIC);
		}
	}

	/**
	 * Decode settings for showing the local crop: the default head image while loading or on
	 * failure, automatic rotation, and a maximum decode size of 400 by 400.
	 */
	final BitmapDisplayConfig initSdBitmapDisplayConfig() {
		BitmapDisplayConfig config = new BitmapDisplayConfig();
		Drawable disPlaydrawable = getResources().getDrawable(
				R.drawable.userhead_none);
		config.setLoadFailedDrawable(disPlaydrawable);
		config.setLoadingDrawable(disPlaydrawable);
		config.setAutoRotation(true);// 图片自动旋转
		config.setBitmapMaxSize(new BitmapSize(400, 400));
		return config;
	}

	/**
	 * An empty crop name sends message 1 with tempFileName null, so the handler shows the "choose
	 * again" dialog. A crop file that does not exist sends no message.
	 */
	private void fileScan() {
		if (TextUtils.isEmpty(cropTempFileName)) {
			tempFileName = null;
			handler.sendEmptyMessage(1);
			return;
		}
		if (CacheFileUtils.fileExists(cropTempFileName)) {
			TaskManager.getInstance().submit(
					new PriorityTask(PriorityTask.TASK_PRIORITY_NORMAL) {

						@Override
						protected void doTask() {
							tempFileName = BitmapUtil.getFileToPhotos(
									cropTempFileName, true, true);
							// A result of "-1" sends message 2, the minimum-size dialog. Any other
							// result, null included, sends message 1.
							if (tempFileName != null
									&& tempFileName.equals("-1")) {
								handler.sendEmptyMessage(2);
							} else {
								handler.sendEmptyMessage(1);
							}
						}
					});
		}
	}

	/**
	 * Runs the avatar upload and the image dialogs. It reaches the activity's fields through the
	 * reference passed in at construction.
	 */
	class TaskHandler extends Handler {
		final PrivateProfileActivity activity;

		TaskHandler(PrivateProfileActivity activity) {
			super();
			this.activity = activity;
		}

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			if (msg.what == 1) {
				if (TextUtils.isEmpty(activity.tempFileName)) {
					activity.showSweetDialog("重新选择上传头像", "提示", "确定", null);
					return;
				}
				// The local file is shown right away, before the upload finishes. If the request
				// fails, the local image stays and a message says so.
				NetworkManager.getInstance(activity).displayImageWithBitmapUtils(
						activity.profile_head_iv, activity.tempFileName,
						activity.initSdBitmapDisplayConfig());
				// The upload body is LoginManager's user params plus the user id and the cropped
				// file as the portrait part.
				RequestParams params = LoginManager.getInstance(activity).createUserParams();
				params.addBodyParameter("user.userId", LoginManager
						.getInstance(activity).getUserId());
				params.addBodyParameter("userPortrait", new File(
						activity.tempFileName));
				NetworkManager.getInstance(activity).sendRequest(
						ApiUrl.URL_UPDATE_USER_PORTRAINT,
						new ResponseCallback() {
							@Override
							public void onRequestSucess(ResponseMessage result) {
								// The upload counts as a success only when there is no error code,
								// the result map is present and it contains a portrait. Every
								// other case shows the same failure toast.
								if (result.getErrorCode() != null) {
									activity.showToast("上传头像失败~");
								} else {
									if (result.getResultMap() == null) {
										activity.showToast("上传头像失败~");
									} else {
										UserPortrait portrait = result
												.getResultMap()
												.getUserPortrait();
										if (portrait == null) {
											activity.showToast("上传头像失败~");
										} else {
											activity.showToast("上传头像成功~");
											// Clearing the secondary cache keeps a cached copy of
											// the old avatar from being shown. The stored UserVO
											// gets the returned paths before the server copy is
											// displayed.
											CacheManager
													.getInstance(activity)
													.clearSecondaryCache();
											activity.userVO.setHeadImgUrlBig(portrait
													.getLargePath());
											activity.userVO.setHeadImgUrlSmall(portrait
													.getSmallPath());
											LoginManager
													.getInstance(activity)
													.update(activity.userVO);
											NetworkManager
													.getInstance(activity)
													.displayAvatarDefault(
															activity.profile_head_iv,
															portrait.getOriginalPath());
										}
									}
								}
							}

							@Override
							public void onRequestFiled(String errorMessage) {
								activity.showToast("上传头像失败~");
							}
						}, params);
			} else if (msg.what == 2) {
				// Shown when fileScan's conversion returned "-1".
				activity.showSweetDialog("图片长宽不能小于480像素", "提示", "确定", null);
			} else if (msg.what == 3) {
				activity.showSweetDialog("图片高与宽比例须在<=2且＞=0.5之间", "提示", "确定", null);
			}
		}
	}
}

/*
 * Shows and edits a user profile: the viewed user's id comes from the launching intent, a cached
 * or placeholder UserDO is drawn at once, and the server copy fetched by loadData replaces it and
 * is drawn again. When the viewed user is the logged-in one, rows open editor activities whose
 * results come back through onActivityResult, are written into userDO, redrawn and sent to the
 * server. Avatar changes go camera or gallery, then crop, then fileScan, whose background task
 * posts to TaskHandler for the upload. Two bottom menus, avatar source and report, share one
 * PopupWindow field. Every profile-owner check compares viewUserID with the logged-in id parsed to
 * int.
 */
package cn.com.miberio.ui.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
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
import cn.com.miberio.RequestManager;
import cn.com.miberio.cache.CacheFileUtils;
import cn.com.miberio.net.ApiUrl;
import cn.com.miberio.net.NetworkManager;
import cn.com.miberio.net.ResponseCallback;
import cn.com.miberio.task.PriorityTask;
import cn.com.miberio.task.TaskManager;
import cn.com.miberio.tools.BitmapUtil;
import cn.com.miberio.tools.DataUtil;
import cn.com.miberio.tools.NumberUtil;
import cn.com.miberio.tools.SettingUtil;
import cn.com.miberio.tools.Utils;
import cn.com.miberio.ui.entity.Identity;
import cn.com.miberio.ui.entity.ResponseMessage;
import cn.com.miberio.ui.entity.UserDO;
import cn.com.miberio.ui.manager.LoginManager;
import cn.com.miberio.ui.widget.PublishCustomTextView;
import cn.com.miberio.ui.widget.TitleBar;

import com.lidroid.xutils.bitmap.BitmapDisplayConfig;
import com.lidroid.xutils.bitmap.core.BitmapSize;
import com.lidroid.xutils.http.RequestParams;

import java.io.File;
import java.util.List;

@SuppressLint("HandlerLeak")
public class ProfileActivity extends CHBaseActivity implements OnClickListener {

	private PublishCustomTextView genderTV;
	private PublishCustomTextView identityTV;
	private PublishCustomTextView descriptionTV;
	private PublishCustomTextView provinceTV;
	
	private PublishCustomTextView studioTV;
	private PublishCustomTextView schoolTV;
	private PublishCustomTextView phoneTV;
	private PublishCustomTextView emailTV;
	private RelativeLayout followRL;
	private RelativeLayout likeRL;
	private RelativeLayout fansRL;
	private RelativeLayout followsRL;
	private RelativeLayout firstRightTV;
	private TextView followTV;

	private TitleBar titleBar;
	
	private TextView nameTV;

	ImageView headIV;

	private TextView likeCountTV;
	private TextView commentCountTV;
	private TextView fansCountTV;
	private TextView followCountTV;
	
	public static final String NAME_INFO = "nameInfo";
	public static final String GENDER_INDEX = "genderIndex";
	public static final String PROVINCE_INDEX = "provinceIndex";
	public static final String SIGNATURE_INFO = "signatureInfo";
	public static final String EMAIL_INFO = "emailInfo";
	public static final String SCHOOL_INFO = "schoolInfo";
	public static final String STUDIO_INFO = "studioInfo";
	public static final String IDENTITY_INDEX = "identityIndex";
	public static final String VIEW_USER_ID = "viewUserID";
	public static final String FROM_WHICH_ACTIVITY = "from_which_activity";


	//拍照
	private static final int RETURN_IMAGE_FROM_ALBUM = 1001;
	//相册选图
	private static final int RETURN_IMAGE_FROM_CAMERA = 1002;
	//剪切成功后的图片地址
	private static final int RETURN_CROP_PIC = 1003;
	//身份
	private static final int RETURN_IDENTITY = 1005;
	//性别
	private static final int RETURN_GENDER = 1006;
	//省份
	private static final int RETURN_PROVINCE = 1007;
	//签名
	private static final int RETURN_SIGNATURE = 1008;
	//邮箱
	private static final int RETURN_EMAIL = 1009;
	//学校
	private static final int RETURN_SCHOOL = 1010;
	//画室
	private static final int RETURN_STUDIO = 1011;
	//用户昵称
	private static final int RETURN_NAME = 1012;
	
	/**
	 * Shared by the avatar menu and the report menu; dismissPopupWindow sets it back to null so
	 * the next show call inflates its own layout.
	 */
	private PopupWindow popupWindow;
	/**
	 * Path the camera is told to write to; set in goTakePhoto and read by startCutPic() after the
	 * capture result.
	 */
	private String fileName;
	/**
	 * Cropped image path returned by CutPicActivity; fileScan reads it.
	 */
	String cropTempFileName;
	private TextView locationTV;
	private RelativeLayout loctionTV;
	
	/**
	 * The profile being shown; initData sets a cached or placeholder instance, loadData replaces
	 * it, and onActivityResult edits it in place before redrawing.
	 */
	UserDO userDO;
	private RelativeLayout gradeRL;
	private TextView gradeCountTV;
	
	private String fromActivityName;
	
	private ImageView drawline1;
	private ImageView drawline2;
	private TextView drawlineNumTV;
	/**
	 * Id of the profile being viewed, read from the intent extras in initData and compared with
	 * the logged-in id to decide whether anything is editable.
	 */
	private int viewUserID;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Views must be bound by initView before initData touches them, and initData must set
		// viewUserID before loadData puts it in the query.
		setContentView(R.layout.activity_profile);
		
		// Refreshes the identity list that updateView reads for the identity name and that the
		// identity result is indexed into.
		RequestManager.getInstance(ProfileActivity.this).refreshIdentities();
		
		initView();
		initData();
		loadData();
	}

	/**
	 * Fetches the viewed user by id; the first user in the result list becomes userDO and is
	 * drawn.
	 */
	private void loadData() {
		RequestParams params = new RequestParams();
		params.addQueryStringParameter("viewUserId", String.valueOf(viewUserID));
		NetworkManager.getInstance(ProfileActivity.this).sendRequest(ApiUrl.URL_URSER_INFO, new ResponseCallback() {
			
			@Override
			public void onRequestSucess(ResponseMessage message) {
				// An empty or missing user list leaves the current userDO in place; the block
				// below still redraws it.
				if (message.getResultMap()!=null&&message.getResultMap().getResultUsers()!=null&&!message.getResultMap().getResultUsers().isEmpty())
					userDO = message.getResultMap().getResultUsers().get(0);
				if (message.getResultMap()!=null&&userDO!=null) {
					UserDO loginUserDO = LoginManager.getInstance(ProfileActivity.this).getUserDO();
					// When the fetched profile is the logged-in user, the stored login record
					// takes the fresh avatar, name, identity, gender, work images and counts and
					// is saved, so other screens see the same values.
					if (loginUserDO != null && loginUserDO.getUserId() == userDO.getUserID()) {
						loginUserDO.setIdentity(userDO.getIdentity());
						loginUserDO.setGender(userDO.getGender());
						loginUserDO.setFacePath(userDO.getFacePath());
						loginUserDO.setFacePathLarge(userDO.getFacePathLarge());
						loginUserDO.setLogname(userDO.getLogname());
						loginUserDO.setProduction1Url(userDO.getProduction1Url());
						loginUserDO.setProduction2Url(userDO.getProduction2Url());
						loginUserDO.setDrawingCount(userDO.getDrawingCount());
						loginUserDO.setScoredCount(userDO.getScoredCount());
						LoginManager.getInstance(ProfileActivity.this).saveUserInfo(loginUserDO);
					}
					updateView();
				}
			}
			
			@Override
			public void onRequestFiled(String failReason) {
			}
		}, params);
	}

	/**
	 * Decides owner versus visitor mode; for the owner it draws the cached login user at once,
	 * while a visitor sees a placeholder until loadData returns.
	 */
	private void initData() {
		Bundle bundle = getIntent().getExtras();
		viewUserID = bundle.getInt(VIEW_USER_ID);
		fromActivityName = bundle.getString(FROM_WHICH_ACTIVITY);
		
		int loginUserId = NumberUtil.strToInt(LoginManager.getInstance(ProfileActivity.this).getUserId());
		
		firstRightTV.setBackgroundResource(R.drawable.custom_textview_noconer_bg_selector);
		
		// Placeholder shown until updateView formats the real drawing count.
		drawlineNumTV.setText("0张作品");

		// Owner mode: no follow button, no report button, edit arrows shown, and the phone row
		// appears only when a telephone number is stored.
		if (viewUserID == loginUserId) {
			followRL.setVisibility(View.GONE);
			
			userDO = LoginManager.getInstance(ProfileActivity.this).getUserDO();
			titleBar.getRightButton().setVisibility(View.INVISIBLE);
			
			showRightImage(View.VISIBLE);
			
			if (TextUtils.isEmpty(LoginManager.getInstance(ProfileActivity.this).getUserTelephone())) {
				phoneTV.setVisibility(View.GONE);
			} else {
				phoneTV.setVisibility(View.VISIBLE);
			}
			updateView();
		} else {
			// Visitor mode hides phone and email and shows the title bar's right button, which
			// onClick maps to the report menu.
			phoneTV.setVisibility(View.GONE);
			emailTV.setVisibility(View.GONE);

			titleBar.getRightButton().setVisibility(View.VISIBLE);

			userDO = new UserDO();
			// Placeholder UserDO with identity -1 so nothing is drawn from the cached login user
			// while loadData runs.
			userDO.setIdentity(-1);
			
			showRightImage(View.INVISIBLE);
		}
	}

	/**
	 * Display settings for the local avatar preview in TaskHandler: the default head image serves
	 * as both the loading and the failed image, EXIF rotation is applied, and decoding is capped
	 * at 400 by 400.
	 */
	final BitmapDisplayConfig initSdBitmapDisplayConfig() {
		BitmapDisplayConfig bitmapDisplayConfig = new BitmapDisplayConfig();
		Drawable drawable = getResources().getDrawable(R.drawable.userhead_none);
		bitmapDisplayConfig.setLoadFailedDrawable(drawable);
		bitmapDisplayConfig.setLoadingDrawable(drawable);
		bitmapDisplayConfig.setAutoRotation(true);//显示的bitmap会自动根据exif中的旋转角度旋转后再显示
		bitmapDisplayConfig.setBitmapMaxSize(new BitmapSize(400, 400));
		return bitmapDisplayConfig;
	}

	/**
	 * Binds every view and routes all clicks to this activity's onClick; editability is decided
	 * later by setClickable and by the owner checks in the to... methods.
	 */
	private void initView() {
		gradeRL = (RelativeLayout) findViewById(R.id.Layout_grade);
		gradeCountTV = (TextView) findViewById(R.id.profile_grade_count_tv);
		drawline1 = (ImageView) findViewById(R.id.drawling_1);
		drawline2 = (ImageView) findViewById(R.id.drawling_2);
		
		drawlineNumTV = (TextView) findViewById(R.id.drawline_num);
		
		titleBar = (TitleBar) findViewById(R.id.profile_titlebar);
		firstRightTV = (RelativeLayout) findViewById(R.id.profile_first_right_top_tv);
		headIV = (ImageView) findViewById(R.id.profile_head_iv);
	
		identityTV = (PublishCustomTextView) findViewById(R.id.profile_four_tv);
	
		nameTV = (TextView) findViewById(R.id.profile_name_tv);
	
		likeCountTV = (TextView) findViewById(R.id.profile_like_count_tv);
		commentCountTV = (TextView) findViewById(R.id.profile_comment_count_tv);
		fansCountTV = (TextView) findViewById(R.id.profile_fans_count_tv);
		followCountTV = (TextView) findViewById(R.id.profile_follow_count_tv);
		locationTV = (TextView) findViewById(R.id.Tv_Location);
		loctionTV = (RelativeLayout) findViewById(R.id.Layout_location);
		
		studioTV = (PublishCustomTextView) findViewById(R.id.profile_five_tv);
		schoolTV = (PublishCustomTextView) findViewById(R.id.profile_six_tv);
		phoneTV = (PublishCustomTextView) findViewById(R.id.profile_seven_tv);
		emailTV = (PublishCustomTextView) findViewById(R.id.profile_nine_tv);
		provinceTV = (PublishCustomTextView) findViewById(R.id.profile_ten_tv);
		genderTV = (PublishCustomTextView) findViewById(R.id.profile_eleven_tv);
		descriptionTV = (PublishCustomTextView) findViewById(R.id.profile_twelve_tv);
		
		followRL = (RelativeLayout) findViewById(R.id.profile_follow_rl);
		followTV = (TextView) findViewById(R.id.profile_follow_tv);
		likeRL = (RelativeLayout) findViewById(R.id.profile_like_rl);
		fansRL = (RelativeLayout) findViewById(R.id.profile_fans_rl);
		followsRL = (RelativeLayout) findViewById(R.id.profile_follows_rl);
		
		findViewById(R.id.Layout_Comemnt).setOnClickListener(this);
		
		titleBar.setWidgetClick(this);
		headIV.setOnClickListener(this);
		firstRightTV.setOnClickListener(this);
		
		identityTV.setOnClickListener(this);
		genderTV.setOnClickListener(this);
		provinceTV.setOnClickListener(this);
		descriptionTV.setOnClickListener(this);
		emailTV.setOnClickListener(this);
		schoolTV.setOnClickListener(this);
		studioTV.setOnClickListener(this);
		
		followRL.setOnClickListener(this);
		likeRL.setOnClickListener(this);
		fansRL.setOnClickListener(this);
		followsRL.setOnClickListener(this);
		
		gradeRL.setOnClickListener(this);
		nameTV.setOnClickListener(this);
	}

	/**
	 * Called at the start of each updateView; the counter rows stay clickable for everyone, the
	 * editable rows only for the owner, and the phone row never.
	 */
	private void setClickable() {
		followsRL.setClickable(true);
		fansRL.setClickable(true);
		likeRL.setClickable(true);
		
		firstRightTV.setClickable(true);
		
		int loginUserId = NumberUtil.strToInt(LoginManager.getInstance(ProfileActivity.this).getUserId());
		
		boolean isLoginUserInfo = viewUserID==loginUserId?true:false;

		studioTV.setClickable(isLoginUserInfo);
		schoolTV.setClickable(isLoginUserInfo);
		phoneTV.setClickable(false);
		emailTV.setClickable(isLoginUserInfo);
		descriptionTV.setClickable(isLoginUserInfo);
		provinceTV.setClickable(isLoginUserInfo);
		genderTV.setClickable(isLoginUserInfo);
		identityTV.setClickable(isLoginUserInfo);
	}
	
	/**
	 * 设置各项右侧图片的可见性，手机一项始终隐藏
	 */
	private void showRightImage(int visition) {
		// The phone row's arrow is always GONE, whatever visibility is passed.
		identityTV.getRightRL().setVisibility(visition);
		studioTV.getRightRL().setVisibility(visition);
		schoolTV.getRightRL().setVisibility(visition);
		phoneTV.getRightRL().setVisibility(View.GONE);
		emailTV.getRightRL().setVisibility(visition);
		provinceTV.getRightRL().setVisibility(visition);
		genderTV.getRightRL().setVisibility(visition);
		descriptionTV.getRightRL().setVisibility(visition);
	}

	@Override
	public void onClick(View view) {
		// Head image, name and the editable rows lead to editors only for the owner; the checks
		// are in this switch or in the to... methods, not only in clickability.
		switch (view.getId()) {
		case R.id.titlebar_leftbutton:
			onBackPressed();
			break;
		case R.id.profile_name_tv://修改昵称
			toEditName();
			break;
		case R.id.profile_head_iv://头像
			if (viewUserID == NumberUtil.strToInt(LoginManager.getInstance(ProfileActivity.this).getUserId())) {
				showPopupWindow();
			}
			break;
		case R.id.profile_follow_rl:
			follow();
			break;
						
		case R.id.profile_four_tv://身份
			toIdentity();
			break;
		case R.id.profile_five_tv://画室
			toStudio();
			break;
		case R.id.profile_six_tv://院校
			toSchool();
			break;
		case R.id.profile_nine_tv://邮箱
			toEmail();
			break;
		case R.id.profile_ten_tv://所在省份
			toProvince();
			break;
		case R.id.profile_eleven_tv://性别
			toGender();
			break;
		case R.id.profile_twelve_tv://个性签名
			toSignature();
			break;
		// pop_1 to pop_3 belong to the avatar menu from showPopupWindow; each choice closes the
		// menu after starting its action.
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
		case R.id.titlebar_rightbutton:
			showReportPopupWindow();
			break;
		default:
			break;
		}
	}
	
	/**
	 * Opens the nickname editor only for the owner; the result comes back as RETURN_NAME.
	 */
	private void toEditName() {
		int loginUserId = NumberUtil.strToInt(LoginManager.getInstance(ProfileActivity.this).getUserId());
		if (viewUserID == loginUserId) {
			Intent intent = new Intent(this,CHEditNameActivity.class);
			intent.putExtra(NAME_INFO, userDO.getLogname());
			startActivityForResult(intent, RETURN_NAME);
		}
	}

	/**
	 * Toggles the follow state optimistically: with isFollow 0 it sets 1, calls URL_FOLLOW and
	 * redraws the button as "已关注"; with 1 it sets 0 and calls URL_UNFOLLOW. The request has no
	 * callback, so a server failure does not revert the local state. A logged-out user is sent to
	 * login and nothing changes.
	 */
	private void follow() {
		if (!LoginManager.getInstance(ProfileActivity.this).checkUserLogin()) {
			LoginManager.getInstance(ProfileActivity.this).gotLogin();
		} else {
			ApiUrl url = null;
			
			if (userDO.getIsFollow() == 0) {
			    userDO.setIsFollow(1);
				url = ApiUrl.URL_FOLLOW;
			} else {
				userDO.setIsFollow(0);
				url = ApiUrl.URL_UNFOLLOW;
			}
			
			RequestParams params = LoginManager.getInstance(ProfileActivity.this).createUserParams();
			params.addBodyParameter("loginUserID", LoginManager.getInstance(ProfileActivity.this).getUserId());
			params.addBodyParameter("toUserID", String.valueOf(userDO.getUserID()));
			NetworkManager.getInstance(ProfileActivity.this).sendRequest(url, null, params);

			updateView();

		}
	}

	/**
	 * Full-screen bottom menu for choosing the avatar source; built only when the field is null
	 * and shown only if not already showing.
	 */
	private void showPopupWindow() {
		if(popupWindow == null) {
			View view = LayoutInflater.from(this).inflate(R.layout.layout_popupwindow_bottommenu, null);
			popupWindow = new PopupWindow(view,LayoutParams.MATCH_PARENT,LayoutParams.MATCH_PARENT);
			
			popupWindow.setOutsideTouchable(true);
			popupWindow.setFocusable(true);
			// A background drawable lets outside touches and the back key dismiss the window on
			// older Android versions.
			popupWindow.setBackgroundDrawable(new BitmapDrawable());
			
			// The root view fills the screen, so a tap anywhere outside the menu items closes the
			// menu.
			view.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					dismissPopupWindow();
				}
			});
			
			view.findViewById(R.id.pop_1).setOnClickListener(this);
			view.findViewById(R.id.pop_2).setOnClickListener(this);
			view.findViewById(R.id.pop_3).setOnClickListener(this);
		}
		if (!popupWindow.isShowing()) {
			View parent = this.getWindow().getDecorView().findViewById(android.R.id.content);
			popupWindow.setAnimationStyle(R.style.AnimationPreview);
			popupWindow.showAtLocation(parent, Gravity.BOTTOM, 0, 0);
		}
	}
	
	/**
	 * Same window setup as showPopupWindow, but with a report layout whose first item is
	 * relabelled "举报" and opens ReportUserActivity for the viewed user; the second item only
	 * closes the menu.
	 */
	private void showReportPopupWindow() {
		if(popupWindow == null) {
			View view = LayoutInflater.from(this).inflate(R.layout.layout_popupwindow_bottommenu1, null);
			popupWindow = new PopupWindow(view,LayoutParams.MATCH_PARENT,LayoutParams.MATCH_PARENT);
			
			popupWindow.setOutsideTouchable(true);
			popupWindow.setFocusable(true);
			popupWindow.setBackgroundDrawable(new BitmapDrawable());
			
			view.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					dismissPopupWindow();
				}
			});
			TextView reportTV = (TextView) view.findViewById(R.id.pop_1);
			reportTV.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View view) {
					Intent intent = new Intent(ProfileActivity.this,ReportUserActivity.class);
					intent.putExtra("ViewUserId", userDO.getUserID());
					startActivity(intent);
					dismissPopupWindow();
				}
			});
			view.findViewById(R.id.pop_2).setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View view) {
					dismissPopupWindow();
				}
			});
			reportTV.setText("举报");
		}
		if (!popupWindow.isShowing()) {
			View parent = this.getWindow().getDecorView().findViewById(android.R.id.content);
			popupWindow.setAnimationStyle(R.style.AnimationPreview);
			popupWindow.showAtLocation(parent, Gravity.BOTTOM, 0, 0);
		}
	}
	
	/**
	 * Clears the field even when the window was not showing, so whichever menu is requested next
	 * is inflated fresh.
	 */
	final void dismissPopupWindow() {
		if (popupWindow!=null) {
			if (popupWindow.isShowing()) {
				popupWindow.dismiss();
			}
		}
		popupWindow = null;
	}


	/**
	 * Created while the activity is constructed on the main thread, so messages posted from
	 * fileScan's background task are handled on the UI thread.
	 */
	TaskHandler handler = new TaskHandler(this);
	
	/**
	 * The camera writes the full image to fileName; the result arrives under request code
	 * RETURN_IMAGE_FROM_ALBUM and is checked for the file's existence before cropping.
	 */
	private void goTakePhoto() {
		Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		fileName = CacheFileUtils.createUploadPhotoPath();
		intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(fileName)));
		startActivityForResult(intent, RETURN_IMAGE_FROM_ALBUM);
	}
	
	/**
	 * 启动相册
	 */
	private void goChoosePics() {
		// Gallery pick; the chosen image's Uri comes back under request code
		// RETURN_IMAGE_FROM_CAMERA. A failure to start the picker is only printed.
		try {
			Intent intent = new Intent(
					Intent.ACTION_PICK,
					android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
			startActivityForResult(intent, RETURN_IMAGE_FROM_CAMERA);
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}
	
	/**
	 * Crops the camera image; with no recorded path nothing is started.
	 */
	public void startCutPic(){
		if (TextUtils.isEmpty(fileName)) {
			return;
		}
		Intent intent = new Intent();
		intent.setClass(this, CutPicActivity.class);
		intent.putExtra("picUrl", fileName);
		startActivityForResult(intent, RETURN_CROP_PIC);
	}
	
	/**
	 * Resolves a gallery Uri to a file path through the MediaStore DATA column before cropping;
	 * ORIENTATION is queried but only DATA is read.
	 */
	public void startCutPic(Uri uri) {
		String filePath = null;
		
		String[] proj = { MediaStore.Images.Media.DATA, MediaStore.Images.ImageColumns.ORIENTATION };//从系统表中查询指定Uri对应的照片
        Cursor cursor = getContentResolver().query(uri, proj, null, null, null);   
        if(cursor != null) {
        	cursor.moveToFirst();   
        	int column_index = cursor.getColumnIndex(proj[0]);   
        	filePath = cursor.getString(column_index);
        	cursor.close();
        }
		
        // A null cursor or an empty path ends here without opening the crop screen.
        if (TextUtils.isEmpty(filePath)) {
			return;
		}
		Intent intent = new Intent();
		intent.setClass(this, CutPicActivity.class);
		intent.putExtra("picUrl", filePath);
		startActivityForResult(intent, RETURN_CROP_PIC);
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Cancelled or failed editors change nothing.
		if (resultCode != RESULT_OK) {
			return;
		}
		// The three image branches only start the next step; control then falls into the update
		// block below with saveItem and lastSaveItemInfo both "", so their equality skips any
		// profile request.
		if (requestCode == RETURN_IMAGE_FROM_ALBUM) {//返回拍摄的图片
			if (CacheFileUtils.fileExists(fileName)) {
				startCutPic();
			}
		} else if (requestCode == RETURN_IMAGE_FROM_CAMERA) {//返回本地图片
			if (data == null) {
				return;
			}
			startCutPic(data.getData());
		} else if (requestCode == RETURN_CROP_PIC) {//返回剪切后的图片
			if(data == null) {
				return;
			}
			
			Bundle bundle = data.getExtras();
			cropTempFileName = bundle.getString("cropTempFileName");
			if(TextUtils.isEmpty(cropTempFileName)){
				return;
			}
			fileScan();
		}
		
		// Each editor result is copied into params and into userDO; a missing extra that throws
		// lands in the catch and is only printed, so no request is sent.
		try {
			String saveItem = "";
			String lastSaveItemInfo = "";
			
			// Default endpoint for most fields; studio and name switch to their own endpoints and
			// parameter names below.
			ApiUrl url = ApiUrl.URL_UPDATE_USER_INFO;
			
			RequestParams params = LoginManager.getInstance(ProfileActivity.this).createUserParams();
			params.addBodyParameter("user.userId", LoginManager.getInstance(ProfileActivity.this).getUserId());
			params.addBodyParameter("loginUserID", LoginManager.getInstance(ProfileActivity.this).getUserId());

			if (requestCode == RETURN_IDENTITY) {
				List<Identity> identities = RequestManager.getInstance(ProfileActivity.this).getIdentities();
				if (identities != null && !identities.isEmpty()) {
					// The returned extra is a position in getIdentities and is converted to that
					// entry's identityId. An index outside the list throws into the catch below,
					// so nothing is sent.
					saveItem = String.valueOf(identities.get(
					  NumberUtil.strToInt(data.getExtras().getString(IDENTITY_INDEX))).getIdentityId());
					
					// The previous value is taken as text so it can be compared with the new id
					// string.
					lastSaveItemInfo = String.valueOf(userDO.getIdentity());
				}
				
				params.addBodyParameter("user.identity", saveItem);
				userDO.setIdentity(NumberUtil.strToLong(saveItem));
			} else if (requestCode == RETURN_GENDER) {
				saveItem = data.getExtras().getString(GENDER_INDEX);
				lastSaveItemInfo = String.valueOf(userDO.getGender());

				params.addBodyParameter("user.gender", saveItem);
				// The gender extra is sent as given but trimmed before parsing for userDO.
				userDO.setGender(NumberUtil.strToInt(saveItem.trim()));
			} else if (requestCode == RETURN_PROVINCE) {
				saveItem = data.getExtras().getString(PROVINCE_INDEX);
				// Province is kept as its index in text form; updateView parses it back to an int
				// for DataUtil.getProvince.
				lastSaveItemInfo = userDO.getProvince();

				params.addBodyParameter("user.province", saveItem);
				userDO.setProvince(saveItem);
			} else if (requestCode == RETURN_SIGNATURE) {
				saveItem = data.getExtras().getString(SIGNATURE_INFO);
				lastSaveItemInfo = userDO.getDescription();

				params.addBodyParameter("user.description", saveItem);
				userDO.setDescription(saveItem);
			} else if (requestCode == RETURN_EMAIL) {
				saveItem = data.getExtras().getString(EMAIL_INFO);
				lastSaveItemInfo = userDO.getEmail();

				params.addBodyParameter("user.email", saveItem);
				userDO.setEmail(saveItem);
			} else if (requestCode == RETURN_SCHOOL) {
				saveItem = data.getExtras().getString(SCHOOL_INFO);
				lastSaveItemInfo = userDO.getSchool();

				params.addBodyParameter("user.school", saveItem);
				userDO.setSchool(saveItem);
			} else if (requestCode == RETURN_STUDIO) {
				url = ApiUrl.URL_UPDATE_STUDIO;
				saveItem = data.getExtras().getString(STUDIO_INFO);
				lastSaveItemInfo = userDO.getStudio();

				params.addBodyParameter("studioName", saveItem);
				userDO.setStudio(saveItem);
			} else if (requestCode == RETURN_NAME) {
				url = ApiUrl.URL_EDIT_NAME;
				saveItem = data.getExtras().getString(NAME_INFO);
				lastSaveItemInfo = userDO.getLogname();

				params.addBodyParameter("nickName", saveItem);
				userDO.setLogname(saveItem);
				
				//修改登录个人中心需要额外做
				UserDO loginUserDO = LoginManager.getInstance(ProfileActivity.this).getUserDO();
				loginUserDO.setLogname(saveItem);
				LoginManager.getInstance(ProfileActivity.this).saveUserInfo(loginUserDO);
			}

			// Sends only on change: a province going from "3" to "3" sends nothing and does not
			// redraw, while a null previous value always sends.
			if (lastSaveItemInfo == null || !lastSaveItemInfo.equals(saveItem)) {
				updateView();
				submit(url, params, userDO);
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}
	
	/**
	 * 更新视图内容
	 */
	final void updateView() {
		// Redraws every field from userDO; called after initData, after loadData, after follow and
		// after each edited field.
		setClickable();
		
		//更新头像
		NetworkManager.getInstance(ProfileActivity.this).displayAvatarDefault(headIV, userDO.getFacePathLarge());
		
		titleBar.getTitleText().setText(userDO.getLogname());
		drawlineNumTV.setText(String.format("%d张作品", userDO.getDrawingCount()));
		
		nameTV.setText(userDO.getLogname());
	
		likeCountTV.setText(String.valueOf(userDO.getLikeCount()));
		commentCountTV.setText(String.valueOf(userDO.getCommentCount()));
		fansCountTV.setText(String.valueOf(userDO.getFansCount()));
		followCountTV.setText(String.valueOf(userDO.getFollowCount()));
		gradeCountTV.setText(String.valueOf(userDO.getScoredCount()));
		
		// The identity id is narrowed to int for the name lookup; the visitor placeholder id -1
		// goes through this lookup too.
		String identity = RequestManager.getInstance(ProfileActivity.this).getIdentityName((int) userDO.getIdentity());
		identityTV.getLeftTV2().setText(identity);
		// A studio stored as empty or "0" is shown as blank.
		boolean isStudioEmpty = TextUtils.isEmpty(userDO.getStudio())||"0".equals(userDO.getStudio())?true:false; 
		studioTV.getLeftTV2().setText(isStudioEmpty?"":userDO.getStudio());
		schoolTV.getLeftTV2().setText(userDO.getSchool());
		phoneTV.getLeftTV2().setText(userDO.getTelephone());
		emailTV.getLeftTV2().setText(userDO.getEmail());
		
		String provinceStr = DataUtil.getProvince(NumberUtil.strToInt(userDO.getProvince()));
		provinceTV.getLeftTV2().setText(provinceStr);
		genderTV.getLeftTV2().setText(DataUtil.getGender(userDO.getGender()));
		descriptionTV.getLeftTV2().setText(userDO.getDescription());
		
		// Follow button and distance are only for visitors; owners always have the location row
		// hidden.
		int loginUserId = NumberUtil.strToInt(LoginManager.getInstance(ProfileActivity.this).getUserId());
		boolean isLoginUserInfo = viewUserID==loginUserId?true:false;
		
		if (!isLoginUserInfo) {
			if (userDO.getIsFollow() == 1) {
				followRL.setBackgroundResource(R.drawable.follow_ing_big);
				followTV.setText("已关注");
			} else {
				followRL.setBackgroundResource(R.drawable.follow_not_big);
				followTV.setText("关注");
			}
			if (!TextUtils.isEmpty(userDO.getLocation())) {
				loctionTV.setVisibility(View.VISIBLE);
				
				try {
					// The stored GPS value is read as "latitude,longitude"; when it is missing or
					// does not split into exactly two parts, the viewer's position stays 0,0 for
					// the distance.
					String gpsInfo = SettingUtil.getGPS();
					String[] latlon;
					double myLatitude = 0;
					double myLongitude = 0;
					if(!TextUtils.isEmpty(gpsInfo)){
						latlon = gpsInfo.split(",");
						if(latlon != null && latlon.length == 2){
							myLatitude = NumberUtil.strToDouble(latlon[0]);
							myLongitude = NumberUtil.strToDouble(latlon[1]);
						}
					}
					double distance = Utils.getDistance(myLatitude, myLongitude,
							NumberUtil.strToDouble(userDO.getLatitude()),
							NumberUtil.strToDouble(userDO.getLongitude()));
					// Formats the distance to two decimals before the place name, for example
					// 3.456 becomes "3.46km" followed by a tab and the location.
					locationTV.setText(String.format("%.2fkm\t%s", distance,userDO.getLocation()));
				} catch (NumberFormatException e) {
					e.printStackTrace();
				}
			}else{
				loctionTV.setVisibility(View.GONE);
			}
		}else {
			loctionTV.setVisibility(View.GONE);
		}
		
		// Both images are cleared first so a profile without works does not keep images from an
		// earlier draw; production 1 goes to drawline2 and production 2 to drawline1.
		drawline2.setImageResource(0);
		drawline1.setImageResource(0);
		if (!TextUtils.isEmpty(userDO.getProduction1Url())) {
			NetworkManager.getInstance(ProfileActivity.this).displayImageDefault(drawline2,userDO.getProduction1Url());
		}
		if (!TextUtils.isEmpty(userDO.getProduction2Url())) {
			NetworkManager.getInstance(ProfileActivity.this).displayImageDefault(drawline1,userDO.getProduction2Url());
		}
	}

	/**
	 * Written by fileScan's background task and read by TaskHandler when message 1 arrives.
	 */
	String tempFileName;
	/**
	 * Converts the cropped file on a worker thread and reports back through handler: message 2
	 * when BitmapUtil returns "-1", otherwise message 1, which uploads or, for a null name, asks
	 * the user to choose again.
	 */
	private void fileScan() {
		// With no crop path, message 1 is posted with a null name so TaskHandler shows the
		// reselect dialog.
		if (TextUtils.isEmpty(cropTempFileName)) {
			tempFileName = null;
			handler.sendEmptyMessage(1);
			return;
		}
		boolean isExist = CacheFileUtils.fileExists(cropTempFileName);
		// A missing crop file ends silently, with no message posted.
		if (!isExist) {
			return;
		}

		TaskManager.getInstance().submit(new PriorityTask(
				PriorityTask.TASK_PRIORITY_NORMAL) {
			@Override
			protected void doTask() {
				tempFileName = BitmapUtil.getFileToPhotos(cropTempFileName, true, true);
				if(tempFileName != null && tempFileName.equals("-1")){
					handler.sendEmptyMessage(2);
				}else{
					handler.sendEmptyMessage(1);
				}
			}
		});
	}
	
	/**
	 * Passes the current identity id; the editor's reply is read in onActivityResult as a position
	 * in the identity list, not as an id.
	 */
	private void toIdentity(){
		int userId = NumberUtil.strToInt(LoginManager.getInstance(ProfileActivity.this).getUserId());
		if (viewUserID == userId) {
			Intent intent = new Intent(this,IdentityActivity.class);
			intent.putExtra(IDENTITY_INDEX, userDO.getIdentity());
			startActivityForResult(intent, RETURN_IDENTITY);
		}
	}

	/**
	 * Each editor opener below runs only for the owner and passes the current value under the same
	 * key that onActivityResult reads back.
	 */
	private void toProvince() {
		int userId = NumberUtil.strToInt(LoginManager.getInstance(ProfileActivity.this).getUserId());
		if (viewUserID == userId) {
			Intent intent = new Intent(this, ProvinceActivity.class);
			// The province string is parsed to an index before being passed to the editor.
			intent.putExtra(PROVINCE_INDEX, NumberUtil.strToInt(userDO.getProvince()));
			startActivityForResult(intent, RETURN_PROVINCE);
		}
	}

	private void toGender() {
		int userId = NumberUtil.strToInt(LoginManager.getInstance(ProfileActivity.this).getUserId());
		if (viewUserID == userId) {
			Intent intent = new Intent(this,GenderActivity.class);
			intent.putExtra(GENDER_INDEX, userDO.getGender());
			startActivityForResult(intent, RETURN_GENDER);
		}
	}

	private void toSignature() {
		int userId = NumberUtil.strToInt(LoginManager.getInstance(ProfileActivity.this).getUserId());
		if (viewUserID == userId) {
			Intent intent = new Intent(this,SignatureActivity.class);
			intent.putExtra(SIGNATURE_INFO, userDO.getDescription());
			startActivityForResult(intent, RETURN_SIGNATURE);
		}
	}

	private void toEmail() {
		int userId = NumberUtil.strToInt(LoginManager.getInstance(ProfileActivity.this).getUserId());
		if (viewUserID == userId) {
			Intent intent = new Intent(this,EmailActivity.class);
			intent.putExtra(EMAIL_INFO, userDO.getEmail());
			startActivityForResult(intent, RETURN_EMAIL);
		}
	}

	private void toSchool() {
		int userId = NumberUtil.strToInt(LoginManager.getInstance(ProfileActivity.this).getUserId());
		if (viewUserID == userId) {
			Intent intent = new Intent(this,SchoolActivity.class);
			intent.putExtra(SCHOOL_INFO, userDO.getSchool());
			startActivityForResult(intent, RETURN_SCHOOL);
		}
	}

	private void toStudio() {
		int userId = NumberUtil.strToInt(LoginManager.getInstance(ProfileActivity.this).getUserId());
		if (viewUserID == userId) {
			Intent intent = new Intent(this,StudioActiviy.class);
			intent.putExtra(STUDIO_INFO, userDO.getStudio());
			startActivityForResult(intent, RETURN_STUDIO);
		}
	}

	/**
	 * The callback redraws and hands userDO to LoginManager.update when the server reply carries
	 * an error code or the request fails; a reply without an error code triggers neither.
	 */
	private void submit(ApiUrl url, RequestParams params, final UserDO userDO) {
		final LoginManager instance = LoginManager.getInstance(ProfileActivity.this);
		
		ResponseCallback callback = new ResponseCallback() {
			
			@Override
			public void onRequestSucess(ResponseMessage message) {
				if (message.getErrorCode() != null) {
					updateView();
					instance.update(userDO);
				}
			}

			@Override
			public void onRequestFiled(String failReason) {
				updateView();
				instance.update(userDO);
			}
		};
		
		NetworkManager.getInstance(ProfileActivity.this).sendRequest(url, callback, params);
	}
}

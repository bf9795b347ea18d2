/*
 * Final registration screen: the user enters a nickname and picks an avatar, either by taking a
 * photo or by choosing one from the gallery. Either way the image goes to CutPicActivity for
 * cropping. The cropped file is processed on a background task, and the resulting path, kept in
 * tempFileName, is shown through TaskHandler on the activity's thread. submit() then posts the
 * nickname, that image file, and the token, code id and password handed over by the previous step
 * to the registration endpoint; on success it moves to the main activity. The popup menu is
 * created lazily and dropped on every dismissal.
 */
package cn.com.miberio.ui.activity;

import android.annotation.SuppressLint;
import android.content.DialogInterface;
import android.content.DialogInterface.OnKeyListener;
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
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.widget.ImageView;
import android.widget.PopupWindow;

import cn.com.miberio.CHBaseActivity;
import cn.com.miberio.CHMainActivity;
import cn.com.miberio.R;
import cn.com.miberio.cache.CacheFileUtils;
import cn.com.miberio.crash.EditTextUtil;
import cn.com.miberio.net.ApiUrl;
import cn.com.miberio.net.NetworkManager;
import cn.com.miberio.net.ResponseCallback;
import cn.com.miberio.task.PriorityTask;
import cn.com.miberio.task.TaskManager;
import cn.com.miberio.tools.BitmapUtil;
import cn.com.miberio.tools.PushUtils;
import cn.com.miberio.tools.SettingUtil;
import cn.com.miberio.ui.entity.ErrorCode;
import cn.com.miberio.ui.entity.ResponseMessage;
import cn.com.miberio.ui.manager.LogManager;
import cn.com.miberio.ui.manager.LoginManager;
import cn.com.miberio.ui.widget.CustomEditText;
import cn.com.miberio.ui.widget.TitleBar;

import com.lidroid.xutils.bitmap.BitmapDisplayConfig;
import com.lidroid.xutils.bitmap.core.BitmapSize;
import com.lidroid.xutils.http.RequestParams;
import com.umeng.analytics.MobclickAgent;

import java.io.File;

@SuppressLint("HandlerLeak")
public class RegisterStep4Activity extends CHBaseActivity implements OnClickListener {

    /**
     * Request codes for startActivityForResult, which onActivityResult dispatches on. The camera
     * intent is started with RETURN_IMAGE_FROM_ALBUM and the gallery picker with
     * RETURN_IMAGE_FROM_CAMERA, and onActivityResult handles each code to match, so a rename must
     * change both sides together.
     */
    private static final int RETURN_IMAGE_FROM_ALBUM = 1001;
    private static final int RETURN_IMAGE_FROM_CAMERA = 1002;
    private static final int RETURN_CROP_PIC = 1003;

    private TitleBar titleBar;

    private PopupWindow popupWindow;

    ImageView avatarImageView;

    private CustomEditText nameEditText;

    /**
     * Path the camera writes its photo to; it is set in goTakePhoto and read back in
     * onActivityResult and startCutPic().
     */
    private String fileName;
    /**
     * cropTempFileName is the crop screen's output path. tempFileName is the processed image that
     * is displayed and uploaded, and submit refuses to send without it.
     */
    String cropTempFileName;
    String tempFileName;

    /**
     * Values passed in by the previous registration step and sent unchanged in submit.
     */
    private String token;
    private String codeID;
    private String password;

    /**
     * Created during field initialization, so it is bound to the thread that builds the activity.
     * The worker task in fileScan posts to it so that view updates run there.
     */
    TaskHandler handler = new TaskHandler();

    /**
     * Always clears the reference, so the next showPopupWindow inflates a fresh menu.
     */
    final void dismissPopupWindow() {
        if (popupWindow != null && popupWindow.isShowing()) {
            popupWindow.dismiss();
        }
        popupWindow = null;
    }

    /**
     * Turns the crop output into the upload file. An empty crop path clears tempFileName and sends
     * message 1 to redraw the avatar. A crop path whose file does not exist does nothing.
     * Otherwise BitmapUtil processes the image on a TaskManager task.
     */
    private void fileScan() {
        if (TextUtils.isEmpty(cropTempFileName)) {
            tempFileName = null;
            handler.sendEmptyMessage(1);
        } else {
            if (CacheFileUtils.fileExists(cropTempFileName)) {
                TaskManager.getInstance().submit(new PriorityTask(PriorityTask.TASK_PRIORITY_NORMAL) {
                    @Override
                    protected void doTask() {
                        String result = BitmapUtil.getFileToPhotos(cropTempFileName,true,true);
                        // A "-1" result shows the image-size warning dialog via message 2. Any
                        // other result, null included, is stored in tempFileName before message 1
                        // is sent, so the handler reads the new value.
                        if (result != null && result.equals("-1")) {
                            handler.sendEmptyMessage(2);
                        }else {
                            tempFileName = result;
                            handler.sendEmptyMessage(1);
                        }
                    }
                });
            }
        }
    }

    /**
     * Handles the messages posted by fileScan: message 1 shows tempFileName in the avatar view,
     * and messages 2 and 3 show warning dialogs about image size and aspect ratio.
     */
    class TaskHandler extends Handler {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 1) {
                NetworkManager.getInstance(RegisterStep4Activity.this)
                        .displayImageWithBitmapUtils(avatarImageView, tempFileName, getAvatarDisplayConfig());
            }else if (msg.what == 2){
                showSweetDialog("图片长宽不能小于480像素" , "提示" , "确定" , null);
            }else if (msg.what == 3){
                showSweetDialog("图片高与宽比例须在<=2且＞=0.5之间" , "提示" , "确定" , null);
            }
        }
    }

    /**
     * Uses the same placeholder while loading and on failure, decodes the bitmap at most 400 by
     * 400, and turns auto rotation on.
     */
    final BitmapDisplayConfig getAvatarDisplayConfig() {
        BitmapDisplayConfig config = new BitmapDisplayConfig();
        Drawable defaultDrawable = getResources().getDrawable(R.drawable.submit_myphoto);
        config.setLoadFailedDrawable(defaultDrawable);
        config.setLoadingDrawable(defaultDrawable);
        config.setAutoRotation(true);
        config.setBitmapMaxSize(new BitmapSize(400 , 400));
        return config;
    }


    /** 去选择照片 **/
    private void goChoosePics() {
        try {
            // Any failure to start the picker, for example no app handling ACTION_PICK, is only
            // logged.
            Intent pictureIntent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
            startActivityForResult(pictureIntent, RETURN_IMAGE_FROM_CAMERA);
        } catch (Exception e) {
            LogManager.e(this.getClass().getName(), e.getMessage());
        }
    }

    /** 去拍照 **/
    private void goTakePhoto() {
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // The photo path is generated before launch and kept in fileName because the camera result
        // carries no path; onActivityResult checks that this file exists.
        fileName = CacheFileUtils.createUploadPhotoPath();
        // 指定拍照的存放路径
        intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(fileName)));
        startActivityForResult(intent, RETURN_IMAGE_FROM_ALBUM);
    }

    private void initData() {
        Intent intent = getIntent();

        // When there are no extras, the three fields stay null and the nickname input is left
        // unconfigured.
        if (null != intent) {
            Bundle bundle = intent.getExtras();
            if (null != bundle) {
                token = bundle.getString("token");
                codeID = bundle.getString("codeID");
                password = bundle.getString("pwd");

                // Nickname input is capped at 10 characters.
                EditTextUtil.setMaxLength(nameEditText.getEditText(), 10);
                nameEditText.setLeftImage(R.drawable.password_usename);
                nameEditText.getEditText().setHint("填写昵称");
                nameEditText.setBorder(true, false, true, false);
            }
        }
    }

    /**
     * Must run before initData, which configures nameEditText. The avatar and the title bar
     * widgets all route to this activity's onClick.
     */
    private void initView() {
        titleBar = (TitleBar) findViewById(R.id.register_step_four_titlebar);

        nameEditText = (CustomEditText) findViewById(R.id.register_step_four_name_edittext);

        avatarImageView = (ImageView) findViewById(R.id.register_avatar);

        avatarImageView.setOnClickListener(this);

        titleBar.setWidgetClick(this);
    }

    private void showPopupWindow() {
        if (null == popupWindow) {
            // 创建一个PopuWidnow对象
            View contentView = LayoutInflater.from(this).inflate(R.layout.layout_popupwindow_bottommenu, null);

            // Full-screen window: a tap anywhere on the content view outside the three menu items
            // dismisses it, while pop_1 to pop_3 go to the activity's onClick.
            popupWindow = new PopupWindow(contentView, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
            popupWindow.setOutsideTouchable(true);
            // 设置可以获得焦点
            popupWindow.setFocusable(true);

            popupWindow.setBackgroundDrawable(new BitmapDrawable());// 窗口点击会关闭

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

        // Shown only if not already visible, anchored to the bottom of the activity content.
        if (!popupWindow.isShowing()) {
            // 在底部显示
            View layView = getWindow().getDecorView().findViewById(android.R.id.content);
            popupWindow.setAnimationStyle(R.style.AnimationPreview);
            popupWindow.showAtLocation(layView, Gravity.BOTTOM, 0, 0);
        }
    }

    /**
     * Validates the input, then posts the registration. The trimmed nickname is checked before the
     * avatar, so an empty nickname is reported even when no avatar is set either.
     */
    private void submit() {
        final String nickname = nameEditText.getEditText().getText().toString().trim();

        if (nickname.length() == 0) {
            showSweetDialog("昵称不能为空", "提示", "确定", null);
        } else if (TextUtils.isEmpty(tempFileName)){
            showSweetDialog("请先上传头像" , "提示" , "确定" , null);
        }else{
            showProgressDialog("旅程开启中...", new OnKeyListener() {

                @Override
                public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                    // Back dismisses the progress dialog but returns false, so the key is not
                    // consumed; nothing here cancels the request.
                    if (keyCode == KeyEvent.KEYCODE_BACK && null != dialog) {
                        dialog.dismiss();
                    }
                    return false;
                }
            });

            MobclickAgent.onEvent(this , "注册第四步");

            RequestParams params = new RequestParams();
            // GPS is stored as "lat,lng": for "30.5,114.3", latitude is sent as 30.5 and longitude
            // as 114.3. Any other number of parts sends no coordinates.
            String gps = SettingUtil.getGPS();
            if (!TextUtils.isEmpty(gps)) {
                String[] latlng = gps.split(",");
                if (latlng != null && latlng.length == 2) {
                    params.addBodyParameter("user.latitude", latlng[0]);
                    params.addBodyParameter("user.longitude", latlng[1]);
                }
            }
            params.addBodyParameter("user.location", SettingUtil.getLocation());
            params.addBodyParameter("user.logname", nickname);
            params.addBodyParameter("user.password", password);
            params.addBodyParameter("code.codeId", codeID);
            params.addBodyParameter("code.authToken", token);
            // Push channel id and user id, joined with a vertical bar.
            params.addBodyParameter("user.appleToken", PushUtils.getPushChannelId(this) + "|" + PushUtils.getPushUserId(this));
            params.addBodyParameter("platform", "1");
            // The processed avatar file is sent as the userPortrait body part.
            params.addBodyParameter("userPortrait", new File(tempFileName));

            NetworkManager.getInstance(this).sendRequest(ApiUrl.URL_COMPLETE_REGISTER, new ResponseCallback() {
                @Override
                public void onRequestFiled(String msg) {
                    // On failure the progress dialog closes and the user gets no message.
                    dismissProgressDialog();
                }

                @Override
                public void onRequestSucess(ResponseMessage responseMessage) {
                    dismissProgressDialog();
                    String errcode = responseMessage.getErrorCode();
                    // Error codes not listed here close the progress dialog and show nothing.
                    if (errcode != null) {

                        if ("E1007".equals(errcode)) {
                            showSweetDialog(responseMessage.getMessage(), "提示", "确定", null);
                        } else if ("E1010".equals(errcode)) {
                            showSweetDialog(String.format("昵称\"%s\"已被占用，请重写，谢谢！", nickname), "非常抱歉", "确定", null);
                        } else if (ErrorCode.THE_INPUT_CONTENT_INVALID.equals(errcode)) {
                            showSweetDialog(responseMessage.getMessage(), "提示", "确定", null);
                        } else if ("E1011".equals(errcode)) {// 用户名不能修改
                            showSweetDialog("昵称不能更改", "提示", "确定", null);
                        }
                    } else {
                        // Success requires both no error code and a non-null result map. The
                        // stored "logined_username" value is the telephone number from
                        // LoginManager.
                        if (responseMessage.getResultMap() != null) {
                            SettingUtil.setValueForKey("logined_username",
                                    LoginManager.getInstance(RegisterStep4Activity.this).getUserTelephone());
                            turnToMain();
                        }
                    }
                }
            }, params);
        }
    }

    /**
     * exit() runs before starting CHMainActivity; both come from CHBaseActivity.
     */
    final void turnToMain () {
        MobclickAgent.onEvent(this , "注册成功");
        exit();
        turnToActivity(CHMainActivity.class);
        activityEnterAnim();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // resultCode is not checked. Instead, each branch tests its own data: the camera file must
        // exist, the picker must return an intent, and the crop screen must return a
        // cropTempFileName extra.
        if (requestCode == RETURN_IMAGE_FROM_ALBUM) {// 拍照
            if (CacheFileUtils.fileExists(fileName)) {
                startCutPic();
            }
        } else if (requestCode == RETURN_IMAGE_FROM_CAMERA) {// 选择照片
            if (data != null) {
                Uri uri = data.getData();
                startCutPic(uri);
            }
        } else if (requestCode == RETURN_CROP_PIC) {// 裁剪图片结果后回调
            if (data != null) {
                Bundle b = data.getExtras();
                // CutPicActivity reports the cropped file path under this extra.
                cropTempFileName = b.getString("cropTempFileName");
                if (!TextUtils.isEmpty(cropTempFileName)) {
                    fileScan();
                }
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.titlebar_leftbutton:
                onBackPressed();
                break;
            case R.id.register_avatar:
                // The keyboard is hidden before the menu slides up.
                EditTextUtil.hideKeyboard(this, nameEditText.getEditText());
                showPopupWindow();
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
            case R.id.titlebar_rightbutton:
                submit();
                break;
            default:
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_register_step_four);

        initView();
        initData();
    }

    /**
     * 启动裁剪图片页面
     */
    public void startCutPic() {
        // Passes the camera file to CutPicActivity as picUrl.
        if (!TextUtils.isEmpty(fileName)) {
            Intent cutPicIntent = new Intent();
            cutPicIntent.setClass(RegisterStep4Activity.this, CutPicActivity.class);
            cutPicIntent.putExtra("picUrl", fileName);
            startActivityForResult(cutPicIntent, RETURN_CROP_PIC);
        }
    }

    /**
     * 启动裁剪图片页面
     *
     * @param uri
     */
    public void startCutPic(Uri uri) {
        if (null != uri) {
            try {
                // Resolves the gallery URI to a file path through the media DATA column.
                // ORIENTATION is requested, but only DATA is read.
                String[] proj = {MediaStore.Images.Media.DATA, MediaStore.Images.ImageColumns.ORIENTATION};
                Cursor cursor = this.getContentResolver().query(uri, proj, null, null, null);

                if (null == cursor) {
                    return;
                }
                String path;
                try {
                    cursor.moveToFirst();

                    // 最后根据索引值获取图片路径
                    path = cursor.getString(cursor.getColumnIndex(proj[0]));
                } finally {
                    // Closed in finally so a failed read still releases the cursor. The catch
                    // below logs the exception, and nothing is launched.
                    cursor.close();
                }

                // An empty path launches nothing.
                if (!TextUtils.isEmpty(path)) {
                    Intent cutPicActivity = new Intent();
                    cutPicActivity.setClass(RegisterStep4Activity.this, CutPicActivity.class);
                    cutPicActivity.putExtra("picUrl", path);
                    startActivityForResult(cutPicActivity, RETURN_CROP_PIC);
                } else {
                    return;
                }
            } catch (Exception e) {
                LogManager.e(this.getClass().getName(), e.getMessage());
            }
        }
    }
}

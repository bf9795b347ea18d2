/*
 * Handles the messages that ProfileActivity.fileScan posts after preparing a cropped avatar.
 * Message 1 shows the file locally with the activity's display config, uploads it, and on success
 * clears the cache and stores the new large and original paths in the login record; message 2 and
 * message 3 show size and aspect-ratio dialogs. It reads tempFileName and headIV straight from the
 * activity it holds.
 */
package cn.com.miberio.ui.activity;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import cn.com.miberio.cache.CacheManager;
import cn.com.miberio.net.ApiUrl;
import cn.com.miberio.net.NetworkManager;
import cn.com.miberio.net.ResponseCallback;
import cn.com.miberio.ui.entity.ResponseMessage;
import cn.com.miberio.ui.entity.UserDO;
import cn.com.miberio.ui.entity.UserPortrait;
import cn.com.miberio.ui.manager.LoginManager;

import com.lidroid.xutils.http.RequestParams;

import java.io.File;

class TaskHandler extends Handler {
	
	final ProfileActivity activity;
	
	TaskHandler(ProfileActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		switch (msg.what) {
		case 1:
			// A null or empty name means there is no usable file, so the user is asked to choose
			// an avatar again and nothing is uploaded.
			if (TextUtils.isEmpty(activity.tempFileName)) {
				activity.showSweetDialog("重新选择上传头像", "提示", "确定", null);
				return;
			}
			
			// The local preview is shown before the upload finishes, so it stays on screen even if
			// the upload fails.
			NetworkManager.getInstance(activity).displayImageWithBitmapUtils(activity.headIV, 
					activity.tempFileName, activity.initSdBitmapDisplayConfig());

			RequestParams params = LoginManager.getInstance(activity).createUserParams();
			params.addBodyParameter("user.userId", LoginManager.getInstance(activity).getUserId());
			params.addBodyParameter("userPortrait",new File(activity.tempFileName));
			
			ResponseCallback callback = new ResponseCallback() {
				
				@Override
				public void onRequestSucess(ResponseMessage message) {
					// Success requires no error code, a result map and a returned portrait; any
					// other reply shows the failure toast.
					if (message.getErrorCode() != null) {
						activity.showToast("上传头像失败~");
					} else if (message.getResultMap() == null) {
						activity.showToast("上传头像失败~");
					} else {
						UserPortrait userPortrait = message.getResultMap().getUserPortrait();
						if (userPortrait == null) {
							activity.showToast("上传头像失败~");
						} else {
							activity.showToast("上传头像成功~");
							// The cache is cleared so the old avatar is not shown from it.
							CacheManager.getInstance(activity).clearCache();
							UserDO userDO = LoginManager.getInstance(activity).getUserDO();
							userDO.setFacePathLarge(userPortrait.getLargePath());
							userDO.setFacePath(userPortrait.getOriginalPath());
							
							LoginManager.getInstance(activity).update(userDO);
						}
					}
				}

				@Override
				public void onRequestFiled(String failReason) {
					activity.showToast("上传头像失败~");
				}
			};
			
			NetworkManager.getInstance(activity).sendRequest(ApiUrl.URL_UPDATE_USER_PORTRAINT, callback, params);
			break;
		case 2:
			activity.showSweetDialog("图片长宽不能小于480像素", "提示", "确定", null);
			break;
		case 3:
			activity.showSweetDialog("图片高与宽比例须在<=2且＞=0.5之间", "提示", "确定", null);
			break;
		default:
			break;
		}
	}
}

/*
 * Welcome screen that loops a bundled video behind login and register buttons. The video asset is
 * copied to a cache file and played from there, and both the prepared and completion listeners
 * keep it playing. On each resume, if SettingUtil.isOffice() is false, a dialog that cannot be
 * cancelled shows the configured tips; its confirm button opens the configured URL and its exit
 * button finishes the activity. onActivityResult hands results to the Weibo single sign-on handler
 * so sign-in started from this screen can complete.
 */
package cn.com.miberio.ui.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.VideoView;

import cn.com.miberio.R;
import cn.com.miberio.cache.CacheFileUtils;
import cn.com.miberio.tools.SettingUtil;
import cn.com.miberio.ui.manager.LogManager;
import cn.com.miberio.ui.share.ShareConstants;
import cn.com.miberio.ui.share.ShareManager;

import com.sina.weibo.sdk.auth.sso.SsoHandler;
import com.umeng.analytics.MobclickAgent;

import java.io.File;

/**
 * 欢迎界面 
 */
public class CHWelcomeActivity extends Activity implements View.OnClickListener{
	VideoView vv_welcome;
	TextView tv_content;
	Button bt_login,bt_regist;
	private AlertDialog alertDialog;
	/**
	 * Kept as a field so the completion listener can reload the same file path.
	 */
	File file;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_welcome_video);
		initView();
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// The Weibo handler is configured again for each result and given the request and result
		// codes; if none is returned the result only reaches the superclass.
		SsoHandler ssoHandler = ShareManager.getInstance(this).configSina(this, ShareConstants.APP_ID_WB, "http://www.app.example");
		if (ssoHandler!=null)
			ssoHandler.authorizeCallBack(requestCode, resultCode, data);
		super.onActivityResult(requestCode, resultCode, data);
	}
	private void initView() {
		vv_welcome = (VideoView) findViewById(R.id.vv_welcome);
		try {
			 // setVideoPath needs a filesystem path, so the asset is copied into the cache before
			 // playback.
			 file = CacheFileUtils.copyAssetToCache(CHWelcomeActivity.this, "welcome.mp4");
			if (file!=null&&file.exists()) {
				vv_welcome.setVisibility(View.VISIBLE);
				vv_welcome.setVideoPath(file.getAbsolutePath());
				vv_welcome.requestFocus();
				vv_welcome.start();
				vv_welcome.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
					@Override
					public void onPrepared(MediaPlayer player) {
						player.start();
						player.setLooping(true);
					}
				});
				vv_welcome.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
					@Override
					public void onCompletion(MediaPlayer player) {
						vv_welcome.setVideoPath(file.getAbsolutePath());
						vv_welcome.start();
					}
				});
			}
		} catch (Exception e) {
			LogManager.e(getClass().getName(),e.getMessage());
		}
		bt_login = (Button) findViewById(R.id.bt_login);
		bt_regist = (Button) findViewById(R.id.bt_regist);
		tv_content = (TextView) findViewById(R.id.tv_content);
		
		bt_login.setOnClickListener(this);
		bt_regist.setOnClickListener(this);
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// Checked on every resume, so coming back from the browser shows the dialog again for as
		// long as the condition holds.
		if (!SettingUtil.isOffice()) {
			alertUpdate(SettingUtil.getOfficeUrl(),SettingUtil.getOfficeTips());
		}	
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.bt_login:
			// Records a Umeng analytics event named for the button before starting the next
			// screen.
			MobclickAgent.onEvent(this, "登录");
			startActivity(new Intent(this,LoginActivity.class));
			overridePendingTransition(R.anim.push_up_in, 0);
			break;
		case R.id.bt_regist:
			MobclickAgent.onEvent(this, "注册");
			startActivity(new Intent(this,RegisterStep1Activity.class));
			overridePendingTransition(R.anim.push_up_in, 0);
			break;
		}
	}
	private void alertUpdate(final String url,final String tips){
		try {
			// The dialog is built once and reused; the isShowing check below stops a second show
			// on repeated resumes.
			if(alertDialog == null){
				alertDialog = new AlertDialog.Builder(this)
				.setTitle("示例官方提醒").setMessage(tips)
				.setCancelable(false)
				.setPositiveButton("确定", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						Uri uri = Uri.parse(url);
						Intent intent = new Intent(Intent.ACTION_VIEW, uri);
						startActivity(intent);
					}
				}).setNegativeButton("退出", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						finish();
					}
				}).create();
			}
			if (!alertDialog.isShowing()) {
				alertDialog.show();
			}
		} catch (Exception e) {
			LogManager.e(getClass().getName(),e.getMessage());
		}
	}
}

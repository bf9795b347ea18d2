/*
 * Splash screen that plays a welcome animation and starts location and cache setup. After 1800 ms
 * it opens the main screen if OperatorManager reports the main screen was opened before, and
 * otherwise the welcome image screen.
 */
package cn.com.miberio.ui.activity;

import android.os.Bundle;
import android.os.Handler;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;

import cn.com.miberio.CHBaseActivity;
import cn.com.miberio.CHMainActivity;
import cn.com.miberio.R;
import cn.com.miberio.cache.CacheManager;
import cn.com.miberio.ui.manager.LoginManager;
import cn.com.miberio.ui.manager.OperatorManager;
import cn.com.miberio.ui.manager.VLocationManager;

public class SplashActivity extends CHBaseActivity {

	private final int SPLASH_DISPLAY_LENGHT  = 1800;

	/**
	 * Created on the UI thread, so the delayed routing runnable runs on the main looper.
	 */
	private final Handler mHandler = new Handler();

	private void checkLogin() {
		if(LoginManager.getInstance(this).checkUserLogin()){
			turnToActivity(CHMainActivity.class);
		}else{				
			turnToActivity(CHImgWelcomeActivity.class);
		}
	}
	
	final void checkisFirst() {
		if (!OperatorManager.getInstance(this).checkHaveOpenMain()) {
			turnToActivity(CHImgWelcomeActivity.class);
		} else {
			turnToActivity(CHMainActivity.class);
		}
	}
	
	@Override
	protected void onDestroy() {
		// Clearing pending callbacks stops the delayed routing from opening a screen after this
		// activity is destroyed, for example when the user backs out within 1800 ms.
		mHandler.removeCallbacksAndMessages(null);
		super.onDestroy();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_splash);
		ImageView iv_splash = (ImageView) findViewById(R.id.iv_splash);
		Animation anim = AnimationUtils.loadAnimation(this, R.anim.anim_welcome);
		iv_splash.setAnimation(anim);
		// fillAfter keeps the animation's final frame on screen after it ends.
		anim.setFillAfter(true);
		
		VLocationManager.getInstance(this).startLocation(null);
		CacheManager.getInstance(this).getInstance();
		mHandler.postDelayed(new Runnable() {
			public void run() {

				checkisFirst();
			}
		}, SPLASH_DISPLAY_LENGHT );
		
		
	}
}

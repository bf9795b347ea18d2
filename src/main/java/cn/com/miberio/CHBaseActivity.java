/*
 * Base screen for the app: onCreate registers for the app-wide exit broadcast, queues a server
 * task, drops the system font scale, starts push and wires the content view so any touch hides the
 * keyboard. A fast right swipe closes the screen. Both dispatchTouchEvent and onTouch feed the
 * same down/move/up tracking, sharing the start coordinates and one VelocityTracker, and a
 * qualifying move calls destory. The last AlertDialog and progress dialog are kept in fields so
 * that onResume and onDetachedFromWindow can close them. The remaining methods are helpers for
 * dialogs, toasts, transitions and starting other activities.
 */
package cn.com.miberio;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.View.OnTouchListener;

import cn.com.miberio.crash.EditTextUtil;
import cn.com.miberio.task.PriorityTask;
import cn.com.miberio.task.TaskManager;
import cn.com.miberio.tools.DisplayUtil;
import cn.com.miberio.tools.PushUtils;
import cn.com.miberio.tools.Utils;
import cn.com.miberio.ui.activity.CHImgWelcomeActivity;
import cn.com.miberio.ui.activity.CHOrderByStatusBuyerActivity;
import cn.com.miberio.ui.activity.CHOrderByStatusSellerActivity;
import cn.com.miberio.ui.activity.CHProductDetailsActivity;
import cn.com.miberio.ui.activity.CHProductImgTxtDetailsActivity;
import cn.com.miberio.ui.activity.CutPicActivity;
import cn.com.miberio.ui.activity.LoginActivity;
import cn.com.miberio.ui.activity.MapActivity;
import cn.com.miberio.ui.activity.ProductImageDisplayActivity;
import cn.com.miberio.ui.activity.RegisterStep1Activity;
import cn.com.miberio.ui.activity.TBCategoryActivity;
import cn.com.miberio.ui.activity.TBHomeActivity;
import cn.com.miberio.ui.activity.TBHomeExActivity;
import cn.com.miberio.ui.activity.TBMyActivity;
import cn.com.miberio.ui.activity.TBPushMessageActivity;
import cn.com.miberio.ui.activity.TBSuperCategoryActivity;
import cn.com.miberio.ui.manager.MediaPlayerManager;
import cn.com.miberio.ui.receiver.CHActivityExitReceiver;
import cn.com.miberio.ui.receiver.CHPushManager;
import cn.com.miberio.ui.service.PicService;
import cn.com.miberio.ui.widget.SubmitProgressDialog;
import cn.pedant.SweetAlert.SweetAlertDialog;

import com.baidu.android.pushservice.PushManager;
import com.umeng.analytics.MobclickAgent;

/**
 * 
 * Activity基类
 * 统一友盟SDK的使用
 
 */
@SuppressLint("ShowToast")
public class CHBaseActivity extends FragmentActivity implements OnTouchListener {
	public static boolean isReLogin = false;

	/**
	 * Raw screen coordinates of the last ACTION_DOWN and ACTION_MOVE; swipe distance is move minus
	 * down, so a gesture is measured from its most recent down event.
	 */
	private float xDown;
	private float yDown;
	private float xMove;
	private float yMove;

	/**
	 * Overwritten by each showDialog overload; dismissDialog closes whichever dialog was stored
	 * last.
	 */
	private Dialog dialog;
	private SubmitProgressDialog progressDialog;

	private View mRlRoot;
	private VelocityTracker mVelocityTracker;
	/**
	 * Swipe thresholds in pixels and pixels per second: move right more than 150 px, stay within
	 * ±50 px vertically (dispatchTouchEvent only), and exceed 200 px/s horizontally.
	 */
	private static final int YDISTANCE_MIN = 50;
	private static final int XDISTANCE_MIN = 150;
	private static final int XSPEED_MIN = 200;

	/**
	 * 初始化 服务器
	 */
	private void initNet() {
		// Submitted at high priority on the shared TaskManager, once for every base-activity
		// creation.
		TaskManager.getInstance().submit(
				new ServerIpTask(this, PriorityTask.TASK_PRIORITY_HEIGHT));

	}

	/**
	 * 忽略系统字体大小设置
	 */
	private void initTextSize() {
		Resources res = getResources();
		// A fresh Configuration reset to defaults replaces the resources' configuration, so the
		// system font size setting is not applied to this screen's text.
		Configuration config = new Configuration();
		config.setToDefaults(); // 设置默认
		res.updateConfiguration(config, res.getDisplayMetrics());
	}

	/**
	 * 百度推送ApiKey
	 */
	private void initWithApiKey() {
		// The push API key is looked up through PushUtils under the name api_key.
		PushManager.startWork(getApplicationContext(), 0,
				PushUtils.getMetaValue(this, "api_key"));
	}

	public void activityEnterAnim() {
		// overridePendingTransition only takes effect when called right after startActivity or
		// finish, so callers must invoke this immediately after one of them.
		int left_in = R.anim.push_left_in;
		int left_out = R.anim.push_left_out;
		overridePendingTransition(left_in, left_out);
	}

	/**
	 * 退出动画
	 */
	public void activityExitAnim() {
		int right_in = R.anim.push_right_in;
		int right_out = R.anim.push_right_out;
		overridePendingTransition(right_in, right_out);
	}

	public void dismissDialog() {
		// Both dismiss and cancel are called, and any exception (for example a window already
		// gone) is swallowed; the finally clears the field either way, so a second call does
		// nothing.
		try {
			if (dialog != null) {
				dialog.dismiss();
				dialog.cancel();
			}
		} catch (Exception e) {

		} finally {
			dialog = null;
		}
	}

	/**
	 * 关闭旋转进度条
	 */
	public void dismissProgressDialog() {
		try {
			if (null != progressDialog) {
				progressDialog.dismiss();
				progressDialog.cancel();
			}
		} catch (Exception e) {

		} finally {
			progressDialog = null;
		}
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		// Every touch moves focus to the content view and hides the soft keyboard, before the
		// exclusion check, so excluded screens get this too; mRlRoot is set in onCreate, so no
		// touch may arrive before that.
		mRlRoot.requestFocus();
		EditTextUtil.hideSoftInput(CHBaseActivity.this, mRlRoot);

		// 以下页面不处理滑动关闭
		if (isSwipeCloseExcluded()) {
			return super.dispatchTouchEvent(ev);
		}

		// The tracker receives each event before the switch, so the velocity read on ACTION_MOVE
		// includes this move.
		createVelocityTracker(ev);
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			xDown = ev.getRawX();
			yDown = ev.getRawY();
			break;
		case MotionEvent.ACTION_MOVE:
			xMove = ev.getRawX();
			yMove = ev.getRawY();
			//活动的距离  
	        int distanceX = (int) (xMove - xDown);  
	        int distanceY = (int) (yMove - yDown);
	        // 获取顺时速度  
	        int xSpeed = getScrollVelocity();
			// Example: down at (100, 400), move to (300, 420): distanceX 200 > 150, distanceY 20
			// lies within ±50, and 200 > |20|; with the tracker at 500 px/s the screen closes. A
			// leftward or mostly vertical drag never passes.
			if (distanceX > XDISTANCE_MIN && distanceY < YDISTANCE_MIN
					&& distanceY > -YDISTANCE_MIN && xSpeed > XSPEED_MIN
					&& distanceX > Math.abs(distanceY)) {
				destory();
			}
			break;

		case MotionEvent.ACTION_UP:
			// The tracker is released on finger up; the next event creates a new one through
			// createVelocityTracker.
			recycleVelocityTracker();
			break;

		}

		// Events always continue to normal dispatch, so the swipe check never stops child views
		// from getting them.
		return super.dispatchTouchEvent(ev);
	}

	/**
	 * 如果 为以下几个Activity 不提供退出
	 */
	private void destory() {
		// This list is separate from isSwipeCloseExcluded; TBSuperCategoryActivity,
		// ProductImageDisplayActivity and MapActivity appear only here. So these screens track
		// swipes but are never closed by one.
		if (this instanceof TBSuperCategoryActivity
				|| this instanceof TBHomeActivity
				|| this instanceof TBHomeExActivity
				|| this instanceof TBMyActivity
				|| this instanceof TBPushMessageActivity
				|| this instanceof ProductImageDisplayActivity
				|| this instanceof MapActivity)
			return;

		finish();

		// Login and registration screens replace the pending transition with no entering animation
		// and only the right-out exit.
		if (this instanceof LoginActivity
				|| this instanceof RegisterStep1Activity)
			overridePendingTransition(0, R.anim.push_right_out);
	}

	/**
	 * 创建VelocityTracker对象，并将触摸事件加入到VelocityTracker当中。
	 * 
	 * @param event
	 */
	private void createVelocityTracker(MotionEvent event) {
		// Created lazily, so a tracker exists only from the first tracked event until ACTION_UP.
		if (mVelocityTracker == null) {
			mVelocityTracker = VelocityTracker.obtain();
		}
		mVelocityTracker.addMovement(event);
	}

	/**
	 * 回收VelocityTracker对象。
	 */
	private void recycleVelocityTracker() {
		if (mVelocityTracker != null) {
			// recycle returns the tracker to the system pool, and the field is nulled so the
			// recycled object is not reused.
			mVelocityTracker.recycle();
			mVelocityTracker = null;
		}
	}

	/**
	 * 退出应用程序
	 */
	public void exit() {
		Intent intent = new Intent();
		// Only sends the broadcast; this screen does not finish here, and closing is left to
		// whatever receives the action.
		intent.setAction("cn.com.miberio.ui.receiver.FINISH");
		sendBroadcast(intent);
	}

	/**
	 * 获取手指横向滑动的速度
	 * 
	 * @return 返回每秒横向滑动了多少个像素值。
	 */
	private int getScrollVelocity() {
		int velocity = 0;
		if (mVelocityTracker == null) {
			velocity = 0;
		} else {
			// A unit of 1000 ms gives pixels per second. Only the absolute X value is kept, so a
			// fast leftward fling also counts as fast, and direction is decided by distanceX
			// alone.
			mVelocityTracker.computeCurrentVelocity(1000);
			int velocityX = (int) mVelocityTracker.getXVelocity();
			velocity = Math.abs(velocityX);
		}
		return velocity;
	}

	public String formatAddress(String address) {
		String city_key = "";
		// Addresses that begin with one of these four city names lose that three-character prefix,
		// so '上海市浦东新区' becomes '浦东新区'. Any other address, including null, is returned unchanged.
		if (null != address
				&& (address.startsWith("北京市") || address.startsWith("天津市")
						|| address.startsWith("上海市") || address
							.startsWith("重庆市"))) {
			city_key = address.substring(3);
		} else {
			city_key = address;
		}
		return city_key;
	}

	public void goWecome() {
		// The welcome screen replaces this one, so back does not return here.
		startActivity(new Intent(this, CHImgWelcomeActivity.class));
		finish();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Registered here and removed in onDestroy, so the exit broadcast reaches every live
		// screen built on this class.
		CHActivityExitReceiver.registerAppExitListener(this);

		initNet();

		initTextSize();

		initWithApiKey();

		DisplayUtil.init(this);

		// 屏幕触摸自动关闭输入法
		mRlRoot = getWindow().getDecorView().findViewById(android.R.id.content);
		// Focusable and clickable so requestFocus in the touch handlers can pull focus away from
		// an input field, and so the view receives the touches that reach onTouch.
		mRlRoot.setFocusable(true);
		mRlRoot.setClickable(true);
		mRlRoot.setOnTouchListener(this);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		CHActivityExitReceiver.unRegisterAppExitListener(this);
	}

	@Override
	public void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		// Both dialogs are closed when the window detaches, so neither outlives it.
		dismissProgressDialog();
		dismissDialog();
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	@Override
	protected void onResume() {
		super.onResume();

		// 设置不是在后台
		CHPushManager.getInstance(this).setBackgroud(false);
		// On every resume of any screen, push is marked as foreground and its notifications are
		// cleared.
		CHPushManager.getInstance(this).clearNotification();

		DisplayUtil.init(this);

		MobclickAgent.onResume(this);

		// 每次重新进入程序，都需要查看是否停止了声音
		MediaPlayerManager.getInstance().release();

		// 每次重新进入程序，都需要查看是否有对话框弹出
		dismissProgressDialog();
		// Any dialog still held from before the pause is closed on return.
		dismissDialog();

	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		// Runs only for touches that reach the content view itself. Unlike dispatchTouchEvent, it
		// tracks events even on excluded screens and checks the exclusion only when deciding to
		// close.
		createVelocityTracker(event);
		mRlRoot.requestFocus();
		EditTextUtil.hideSoftInput(CHBaseActivity.this, mRlRoot);

		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			xDown = event.getRawX();
			yDown = event.getRawY();
			break;
		case MotionEvent.ACTION_MOVE:
			xMove = event.getRawX();
			yMove = event.getRawY();
			// 滑动的距离  
	        int distanceX = (int) (xMove - xDown);  
	        int distanceY = (int) (yMove - yDown);    
	        // 获取顺时速度  
	        int xSpeed = getScrollVelocity();
			// There is no ±50 px vertical band here, so a drag of 200 px right and 120 px down
			// still closes if fast enough, since 200 > 120.
			if (distanceX > XDISTANCE_MIN && xSpeed > XSPEED_MIN
					&& distanceX > Math.abs(distanceY) && !isSwipeCloseExcluded()) {
				destory();
			}
			break;

		case MotionEvent.ACTION_UP:
			recycleVelocityTracker();
			break;

		}

		// Returning true consumes the event, so the content view keeps receiving the rest of the
		// gesture.
		return true;
	}

	private boolean isSwipeCloseExcluded() {
		// Screens on this list skip swipe tracking in dispatchTouchEvent entirely and are never
		// closed from onTouch.
		return this instanceof TBCategoryActivity
				|| this instanceof TBHomeActivity
				|| this instanceof TBHomeExActivity
				|| this instanceof TBMyActivity
				|| this instanceof TBPushMessageActivity
				|| this instanceof CHImgWelcomeActivity
				|| this instanceof CutPicActivity
				|| this instanceof CHProductDetailsActivity
				|| this instanceof CHOrderByStatusBuyerActivity
				|| this instanceof CHOrderByStatusSellerActivity
				|| this instanceof CHProductImgTxtDetailsActivity;
	}

	public void showDialog(String message, String title,
			String Positivetitle, DialogInterface.OnClickListener listener) {
		try {
			// The builder's setCancelable(false) is replaced by setCancelable(true) on the created
			// dialog, so back can dismiss it.
			dialog = new AlertDialog.Builder(CHBaseActivity.this)
					.setTitle(title).setMessage(message)
					.setCancelable(false)
					.setPositiveButton(Positivetitle, listener).create();

			dialog.setCancelable(true);
			dialog.show();
		} catch (Exception e) {
		}
	}

	/**
	 * 可指定是否可取消的对话框
	 * 
	 * @param message
	 * @param title
	 * @param positiveTitle
	 * @param listener
	 * @param no
	 *            :是否可取消
	 */
	public void showDialog(String message, String title,
			String positiveTitle, DialogInterface.OnClickListener listener,
			boolean no) {
		try {
			dialog = new AlertDialog.Builder(CHBaseActivity.this)
					.setTitle(title).setMessage(message).setCancelable(false)
					.setPositiveButton(positiveTitle, listener).create();

			// Here the caller's flag decides whether back can dismiss the dialog.
			dialog.setCancelable(no);
			dialog.show();
		} catch (Exception e) {
		}
	}

	public void showDialog(String message, String title,
			String Positivetitle, String negativeTitle,
			DialogInterface.OnClickListener Positivelistener,
			DialogInterface.OnClickListener NegativeListener) {
		try {
			dialog = new AlertDialog.Builder(CHBaseActivity.this)
					.setTitle(title).setMessage(message).setCancelable(false)
					.setPositiveButton(Positivetitle, Positivelistener)
					.setNegativeButton(negativeTitle, NegativeListener)
					.create();

			dialog.setCancelable(true);
			dialog.show();
		} catch (Exception e) {
		}
	}

	public void showDialogCanCancel(String message, String title,
			String Positivetitle, DialogInterface.OnClickListener Positivelistener,
			DialogInterface.OnClickListener NegativeListener) {
		try {
			// The negative button label is fixed to '取消'; only its listener comes from the caller.
			dialog = new AlertDialog.Builder(CHBaseActivity.this)
					.setTitle(title).setMessage(message).setCancelable(false)
					.setPositiveButton(Positivetitle, Positivelistener)
					.setNegativeButton("取消", NegativeListener)
					.create();

			dialog.setCancelable(true);
			dialog.show();
		} catch (Exception e) {
		}
	}

	public void showProgressDialog(String value)  {
		try {
			// Any earlier progress dialog is closed first, so at most one is held.
			dismissProgressDialog();

			progressDialog = new SubmitProgressDialog(this);
			progressDialog.show();
			progressDialog.setProgressText(value);
		} catch (Exception e) {
		}

	}

	public void showProgressDialog(String value,
			DialogInterface.OnKeyListener listener) {
		try {
			dismissProgressDialog();

			progressDialog = new SubmitProgressDialog(this);
			// The key listener is attached before show, so the caller can react to keys such as
			// back while the dialog is up.
			progressDialog.setOnKeyListener(listener);
			progressDialog.show();
			progressDialog.setProgressText(value);
		} catch (Exception e) {
		}
	}

	public void showSweetDialog(String message) {
		try {

			// SweetAlert dialogs are not stored, so dismissDialog, dismissProgressDialog and the
			// lifecycle hooks never close them.
			new SweetAlertDialog(this).setContentText(
					message).show();
		} catch (Exception e) {
		}
	}

	public void showSweetDialog(String message, String Title,
			String Positivetitle,
			SweetAlertDialog.OnSweetClickListener listener) {
		try {
			new SweetAlertDialog(this, SweetAlertDialog.WARNING_TYPE).setTitleText(Title).setContentText(message)
					.setConfirmText(Positivetitle).setConfirmClickListener(listener).show();
		} catch (Exception e) {
		}
	}

	public void showSweetDialog(String message, String Title,
			String Positivetitle, String negativeTitle,
			SweetAlertDialog.OnSweetClickListener Positivelistener,
			SweetAlertDialog.OnSweetClickListener Negativelistener) {
		try {
			// Positivetitle and Positivelistener are wired to the cancel button, and negativeTitle
			// and Negativelistener to the confirm button.
			new SweetAlertDialog(this, SweetAlertDialog.WARNING_TYPE).setTitleText(Title)
					.setContentText(message).setCancelText(Positivetitle)
					.setConfirmText(negativeTitle).showCancelButton(true)
					.setCancelClickListener(Positivelistener).setConfirmClickListener(Negativelistener).show();
		} catch (Exception e) {
		}
	}

	public void showSweetDialogCancelable(String message, String Title,
			String Positivetitle, String negativeTitle,
			SweetAlertDialog.OnSweetClickListener Positivelistener,
			SweetAlertDialog.OnSweetClickListener Negativelistener, boolean cancel) {
		try {
			SweetAlertDialog sweetDialog = new SweetAlertDialog(this, SweetAlertDialog.WARNING_TYPE).setTitleText(Title)
					.setContentText(message).setCancelText(Positivetitle)
					.setConfirmText(negativeTitle).showCancelButton(true)
					.setCancelClickListener(Positivelistener).setConfirmClickListener(Negativelistener);
			// Unlike the overload above, the caller decides whether back can close this dialog.
			sweetDialog.setCancelable(cancel);
			sweetDialog.show();
		} catch (Exception e) {
		}
	}

	public void showToast(String value) {
		showToast(value, false);
	}

	public void showToast(String value, boolean block) {
		// With block true nothing is shown; the one-argument overload always passes false.
		if (block)
			return;
		Utils.showToast(this, value);
	}

	public void startPicService() {
		// Started and stopped through the application context, so the service is not tied to this
		// screen.
		startService(new Intent(getApplication(), PicService.class));
	}

	public void stopPicService() {
		stopService(new Intent(getApplication(), PicService.class));
	}

	/**
	 * 转到其他Activity
	 * 
	 * @param cls
	 */
	public void turnToActivity(Class<?> cls) {
		startActivity(new Intent(this, cls));
		// Finishes the current screen, unlike turnToNextActivity, which keeps it on the back
		// stack.
		finish();
	}

	public void turnToActivity(Class<?> cls, Bundle bundle) {
		Intent intent = new Intent(this, cls);
		intent.putExtras(bundle);
		startActivity(intent);
		finish();
	}

	public void turnToActivityForResult(Class<?> cls) {
		// Overloads without a request code use 0, so their results cannot be told apart by code in
		// onActivityResult.
		startActivityForResult(new Intent(this, cls), 0);
	}

	public void turnToActivityForResult(Class<?> cls, int requestCode) {
		startActivityForResult(new Intent(this, cls), requestCode);
	}

	public void turnToActivityForResult(Class<?> cls, Bundle bundle) {
		Intent intent = new Intent(this, cls);
		intent.putExtras(bundle);
		startActivityForResult(intent, 0);
	}

	/**
	 * 不结束原Activity 转到另一个
	 * 
	 * @param cls
	 */
	public void turnToNextActivity(Class<?> cls) {
		startActivity(new Intent(this, cls));
	}

	public void turnToNextActivity(Class<?> cls, Bundle bundle) {
		Intent intent = new Intent(this, cls);
		intent.putExtras(bundle);
		startActivity(intent);
	}

}

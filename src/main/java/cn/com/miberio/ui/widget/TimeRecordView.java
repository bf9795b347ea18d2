/*
 * A recording timer view. startTiming resets the count and, when no timer is running, starts a
 * Handler loop that fires every TIMESPAN ms. Each tick queues a label update on uiHandler,
 * increments time and calls the timeOut listener once time reaches TOTAL_TIME. stopAutoFlowTimer
 * removes the pending tick and drops the Handler, which ends the loop and allows a new start.
 */
package cn.com.miberio.ui.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.com.miberio.R;

@SuppressLint("HandlerLeak")
public class TimeRecordView extends RelativeLayout {
	/**
	 * This counts seconds only while TIMESPAN stays at 1000 ms: 60 ticks of 1000 ms each.
	 */
	private static final int TOTAL_TIME = 60;  //录制的总时间，单位是秒。
	private static final long TIMESPAN = 1000;  // 每秒更新一次界面
	
	
	/**
	 * Set by startTiming and stopTiming and returned by isNeedTiming; the tick loop does not read
	 * it.
	 */
	private boolean  needTiming;
	private boolean canStart ;
	int time;		
	onRecordTimeOut	 timeOut;
	TextView tvRecordTime ;
	Handler handler;
	
	public int getTime() {
		return time;
	}
	public onRecordTimeOut getTimeOut() {
		return timeOut;
	}
	public boolean isCanStart() {
		return canStart;
	}

	public boolean isNeedTiming() {
		return needTiming;
	}

	public void setCanStart(boolean canStart) {
		this.canStart = canStart;
	}
	public void setNeedTiming(boolean needTiming) {
		this.needTiming = needTiming;
	}
	public void setTime(int time) {
		this.time = time;
	}
	public void setTimeOut(onRecordTimeOut timeOutListener) {
		this.timeOut = timeOutListener;
	}
	/**
	 * Created when the view is constructed, so label updates run on that thread's looper.
	 */
	UiHandler  uiHandler = new UiHandler();
	private Button imgRecorde;
	public TimeRecordView(Context context, AttributeSet attrs) {
		super(context, attrs);
		
		View v = LayoutInflater.from(context).inflate(
				R.layout.layout_time_record, null);
		LayoutParams alertlayout = new LayoutParams(
				LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);
		alertlayout.addRule(CENTER_HORIZONTAL, RelativeLayout.TRUE);
		addView(v, alertlayout);
		imgRecorde = (Button) v.findViewById(R.id.Img_Record_Voive);
		tvRecordTime = (TextView) v.findViewById(R.id.Tv_Recore_Time);
		needTiming =true;
		canStart = true;
	}
	/**
	 * Assumes the button background is an AnimationDrawable; any other background throws
	 * ClassCastException.
	 */
	public void startAnimation(){
		((AnimationDrawable)imgRecorde.getBackground()).start();;
	}
	public void startAutoFlowTimer() {
		stopAutoFlowTimer();
		// Always true here, because stopAutoFlowTimer has just set handler to null.
		if (handler == null) {
			handler = new Handler() {
				@Override
				public void handleMessage(Message msg) {
				
					// When both handlers use the same looper, this update is handled after
					// handleMessage returns, so the label shows the incremented value and the
					// first tick shows 1.
					Message uiMsg = new Message();
					uiMsg.what = 1;
					uiHandler.sendMessage(uiMsg);
					time++;
					// Uses >=, so the listener is called at tick 60 and again on every later tick
					// until the timer is stopped.
					if (time >= TOTAL_TIME && timeOut != null) {
						timeOut.onTimeOut();
					}
					// handler is null here when onTimeOut has stopped the timer, so the loop ends
					// instead of rescheduling.
					if (handler != null) {
						sendMessageDelayed(
								handler.obtainMessage(0), TIMESPAN);
					} else {
						stopTiming();
					}
					
					}
			};
			// While the timer runs, canStart is false, so a second startTiming only resets time to
			// 0 and does not start another loop.
			canStart = false;
			Message msg = handler.obtainMessage(0);
			handler.sendMessageDelayed(msg, TIMESPAN);
		}
	}
	public void startTiming(){
		needTiming = true;
		time = 0;
		if (canStart) {
			if (tvRecordTime != null) {
				tvRecordTime.setText("0");
			}
			startAutoFlowTimer();
		}
	}
	public void stopAutoFlowTimer() {
		if (handler != null) {
			handler.removeMessages(0);
		}
		canStart = true;
		handler = null;
	}
	/**
	 * Resets the count but not the label text.
	 */
	public void stopTiming(){
		stopAutoFlowTimer();
		time = 0;
		needTiming = false;
	}

	class UiHandler extends Handler {

		@Override
		public void dispatchMessage(Message msg) {

			switch (msg.what) {
			case 1:
				if (tvRecordTime != null) {
					tvRecordTime.setText(String.valueOf(time))	;				
				}
				break;
			default:
				break;
			}
		}
	}

	public interface onRecordTimeOut {
		void onTimeOut();
	}
}

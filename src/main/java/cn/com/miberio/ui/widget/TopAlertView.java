/*
 * A top banner that shows a message on a coloured background. show, show with a colour and
 * showAlert cancel any pending hide and schedule a new one after 1000 ms on UiHandler; showAlaways
 * only cancels. UiHandler hides the banner on each message it dispatches and restores the
 * cancel-prompt text and the alert colour, the same state cancle() sets.
 */
package cn.com.miberio.ui.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.com.miberio.R;

@SuppressLint("HandlerLeak")
public class TopAlertView extends RelativeLayout {
	/**
	 * Created at construction, so hides run on the constructing thread's looper.
	 */
	UiHandler  handler = new UiHandler();
	View view;
	TextView tvAlert;

	public TopAlertView(Context context, AttributeSet attrs) {
		super(context, attrs);
		view = LayoutInflater.from(context).inflate(
				R.layout.layout_top_alert, null);
		tvAlert = (TextView) view.findViewById(R.id.Tv_Alert);
		LayoutParams alertlayout = new LayoutParams(
				LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);
		alertlayout.addRule(CENTER_HORIZONTAL, RelativeLayout.TRUE);
		view.setBackgroundColor(Color.parseColor("#ccd9002d"));
		addView(view, alertlayout);
	}

	/**
	 * Does not cancel a pending hide, so a hide scheduled by an earlier timed call still takes
	 * this alert down.
	 */
	public void alert(String alertSrt) {
		setVisibility(View.VISIBLE);
		view.setBackgroundColor(Color.parseColor("#ccd9002d"));
		tvAlert.setText(alertSrt);

	}

	public void cancle() {
		// Makes the inner view visible, not this view, so a banner hidden by hide() or UiHandler
		// stays hidden.
		view.setVisibility(View.VISIBLE);
		tvAlert.setText("松开后取消");
		view.setBackgroundColor(Color.parseColor("#ccd9002d"));
	}

	public TextView getTvAlert() {
		return tvAlert;
	}

	public void hide() {
		// Does not remove pending messages, so a queued hide still runs later and resets the text
		// and colour.
		this.setVisibility(View.INVISIBLE);
	}

	public void setTvAlert(TextView tvAlert) {
		this.tvAlert = tvAlert;
	}

	public void show(String alertStr) {
		setVisibility(View.VISIBLE);
		view.setBackgroundColor(Color.parseColor("#ccffff59"));
		tvAlert.setText(alertStr);
		// Hides after 1000 ms; an earlier pending hide is cancelled first.
		handler.removeCallbacksAndMessages(null);
		// The posted Runnable also passes through the overridden dispatchMessage, so the hide
		// happens at 1000 ms and again when the Message it sends arrives.
		handler.postDelayed(new Runnable() {
			public void run() {
				handler.sendMessage(new Message());
			}
		}, 1000);
	}
	public void show(String alertStr,String color) {
		setVisibility(View.VISIBLE);
		// Color.parseColor throws IllegalArgumentException for a colour string it cannot parse.
		view.setBackgroundColor(Color.parseColor(color));
		tvAlert.setText(alertStr);
		handler.removeCallbacksAndMessages(null);
		handler.postDelayed(new Runnable() {
			public void run() {
				handler.sendMessage(new Message());
			}
		}, 1000);
	}

	/**
	 * No timer; stays until hide() or a later timed call.
	 */
	public void showAlaways(String alertStr) {
		setVisibility(View.VISIBLE);
		view.setBackgroundColor(Color.parseColor("#ccffff59"));
		tvAlert.setText(alertStr);
		handler.removeCallbacksAndMessages(null);
	}

	public void showAlert(String alertStr) {
		setVisibility(View.VISIBLE);
		view.setBackgroundColor(Color.parseColor("#ccd9002d"));
		tvAlert.setText(alertStr);
		handler.removeCallbacksAndMessages(null);
		handler.postDelayed(new Runnable() {
			public void run() {
				handler.sendMessage(new Message());
			}
		}, 1000);

	}

	class UiHandler extends Handler {

		@Override
		public void dispatchMessage(Message msg) {
			// Runs the posted Runnable, if there is one; the lines after it act on every message
			// whatever its what value.
			super.dispatchMessage(msg);
			Log.e("debug", "handler");
			setVisibility(View.INVISIBLE);
			tvAlert.setText("松开后取消");
			view.setBackgroundColor(Color.parseColor("#ccd9002d"));
		}
	}
}

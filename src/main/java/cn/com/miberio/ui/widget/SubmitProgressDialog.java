/*
 * A themed dialog that shows a progress layout centred in its window, with CustomProgressDialog as
 * the default style.
 */
package cn.com.miberio.ui.widget;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.widget.TextView;

import cn.com.miberio.R;

public class SubmitProgressDialog extends Dialog {

	private TextView textView ;
	
	public SubmitProgressDialog(Context context, int theme) {
		super(context, theme);
	}
	
	public SubmitProgressDialog(Context context) {
		super(context, R.style.CustomProgressDialog);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.layout_submit_process_dialog);
		
		textView = (TextView) findViewById(R.id.progress_text);
		
		getWindow().getAttributes().gravity = Gravity.CENTER;
	}
	
	public void setProgressText(String text){
		// textView is set only in onCreate, which runs when the dialog is first shown, so text set
		// before that is dropped.
		if (textView != null) {
			textView.setText(text);
		}
	}
}

package cn.com.miberio.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.ClipboardManager;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import cn.com.miberio.CHBaseActivity;
import cn.com.miberio.R;
import cn.com.miberio.tools.Utils;
import cn.com.miberio.ui.widget.TitleBar;

public class CaptureResultActivity extends CHBaseActivity implements View.OnClickListener {

	private TextView result_type,result,result_tip;
	private TitleBar titleBar;
	private Button btn_result;
	private String strResult;
	private boolean isNet = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_capture_result);
		initView();
		// dealData writes into the views, so initView has to run first.
		dealData();
	}

	private void initView() {
		titleBar = (TitleBar) findViewById(R.id.result_titlebar);
		titleBar.setWidgetClick(this);
		result_type = (TextView) findViewById(R.id.result_type);
		result = (TextView) findViewById(R.id.result);
		result_tip = (TextView) findViewById(R.id.result_tip);
		btn_result = (Button) findViewById(R.id.btn_result);
		btn_result.setOnClickListener(this);
	}
	
	private void dealData(){
		Bundle bundle = getIntent().getExtras();
		if (bundle!=null&&bundle.containsKey("result")) {
			strResult = bundle.getString("result");
			if(strResult!=null){
				result.setText(strResult);
				if (strResult.startsWith("http://")||strResult.startsWith("https://")) {
					result_type.setText("网站链接：");
					result_tip.setVisibility(View.VISIBLE);
					isNet = true;
				}else{
					result_type.setText("文本内容：");
					// INVISIBLE rather than GONE keeps the tip's space, so the layout does not
					// shift.
					result_tip.setVisibility(View.INVISIBLE);
					isNet = false;
					btn_result.setText("复制到剪贴板 ");
				}
			}
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_result:
			if(isNet){
				Intent intent = new Intent(this, SubjectActivity.class);
				Bundle b = new Bundle();
				b.putString("sub_url", strResult);
				b.putString("sub_title","打开链接");
                intent.putExtras(b);
                startActivity(intent);
			}else{
				// Uses the android.text ClipboardManager, whose setText stores the string as plain
				// clipboard text.
				ClipboardManager cmb = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
				cmb.setText(strResult);
				Utils.showToast(this,"已复制到粘贴板");
			}
			break;
		case R.id.titlebar_leftbutton:
			onBackPressed();
			break;
		}
	}
}

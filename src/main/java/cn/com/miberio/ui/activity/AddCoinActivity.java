/*
 * Lets the user pick a top-up amount from four preset tiles and pre-fills the account field with
 * the logged-in user's phone number. A tap on a tile highlights that tile with the red border and
 * text colour and resets the other three to gray. It also sets howMuch and writes the same amount,
 * with two decimals, into the amount field. The title bar's left button goes back. howMuch is set
 * to 10 after the views are built.
 */
package cn.com.miberio.ui.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import cn.com.miberio.CHBaseActivity;
import cn.com.miberio.R;
import cn.com.miberio.ui.entity.UserVO;
import cn.com.miberio.ui.manager.LoginManager;
import cn.com.miberio.ui.widget.TitleBar;

public class AddCoinActivity extends CHBaseActivity implements View.OnClickListener{
	private TitleBar titleBar;
	private EditText layout_username_edittext,layout_je_edittext;
	private TextView tv_ten,tv_twenty,tv_fifty,tv_handred;
	/**
	 * Amount of the selected tile: 10, 20, 50 or 100. Only tile taps change it; text typed into
	 * layout_je_edittext is not read back into it.
	 */
	private double howMuch;
	private Button  btn_add_coin;
	private void initView(){
		titleBar = (TitleBar) findViewById(R.id.titlebar);
		titleBar.setWidgetClick(this);
		layout_username_edittext=(EditText) findViewById(R.id.layout_username_edittext);
		layout_je_edittext=(EditText) findViewById(R.id.layout_je_edittext);
		tv_ten=(TextView) findViewById(R.id.tv_ten);
		tv_twenty=(TextView) findViewById(R.id.tv_twenty);
		tv_fifty=(TextView) findViewById(R.id.tv_fifty);
		tv_handred=(TextView) findViewById(R.id.tv_handred);
		btn_add_coin=(Button) findViewById(R.id.btn_add_coin);
		tv_ten.setOnClickListener(this);
		tv_twenty.setOnClickListener(this);
		tv_fifty.setOnClickListener(this);
		tv_handred.setOnClickListener(this);
		btn_add_coin.setOnClickListener(this);
		//获取用户名
		UserVO userVO = LoginManager.getInstance(this).getUserVO();
		// Copies the phone number only when a user object exists with a non-empty id; otherwise
		// the field keeps whatever the layout gives it.
		if (userVO != null && !TextUtils.isEmpty(userVO.getId())) {
			layout_username_edittext.setText(userVO.getTelephoneNum());
		}
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_add_coin);
		initView();
		// The default matches the ten tile, but no tile styling or amount text is applied here;
		// those change only on a tap.
		howMuch = 10.00d;
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.titlebar_leftbutton:
			onBackPressed();
			break;
		// Every tile case restyles all four tiles, so a new tile must be added to each case to
		// keep exactly one tile red. For example, tapping tv_fifty turns it #f52464 with the red
		// border and the others #868686 with the gray border, sets howMuch to 50.0 and writes
		// "50.00".
		case R.id.tv_ten:
			tv_ten.setBackgroundResource(R.drawable.rectangle_red_border_bg);
			tv_ten.setTextColor(Color.parseColor("#f52464"));
			tv_twenty.setBackgroundResource(R.drawable.rectangle_gray_border_bg);
			tv_twenty.setTextColor(Color.parseColor("#868686"));
			tv_fifty.setBackgroundResource(R.drawable.rectangle_gray_border_bg);
			tv_fifty.setTextColor(Color.parseColor("#868686"));
			tv_handred.setBackgroundResource(R.drawable.rectangle_gray_border_bg);
			tv_handred.setTextColor(Color.parseColor("#868686"));
			howMuch = 10.00d;
			layout_je_edittext.setText("10.00");
			break;
		case R.id.tv_twenty:
			tv_ten.setBackgroundResource(R.drawable.rectangle_gray_border_bg);
			tv_ten.setTextColor(Color.parseColor("#868686"));
			tv_twenty.setBackgroundResource(R.drawable.rectangle_red_border_bg);
			tv_twenty.setTextColor(Color.parseColor("#f52464"));
			tv_fifty.setBackgroundResource(R.drawable.rectangle_gray_border_bg);
			tv_fifty.setTextColor(Color.parseColor("#868686"));
			tv_handred.setBackgroundResource(R.drawable.rectangle_gray_border_bg);
			tv_handred.setTextColor(Color.parseColor("#868686"));
			howMuch = 20.00d;
			layout_je_edittext.setText("20.00");
			break;
		case R.id.tv_fifty:
			tv_ten.setBackgroundResource(R.drawable.rectangle_gray_border_bg);
			tv_ten.setTextColor(Color.parseColor("#868686"));
			tv_twenty.setBackgroundResource(R.drawable.rectangle_gray_border_bg);
			tv_twenty.setTextColor(Color.parseColor("#868686"));
			tv_fifty.setBackgroundResource(R.drawable.rectangle_red_border_bg);
			tv_fifty.setTextColor(Color.parseColor("#f52464"));
			tv_handred.setBackgroundResource(R.drawable.rectangle_gray_border_bg);
			tv_handred.setTextColor(Color.parseColor("#868686"));
			howMuch = 50.00d;
			layout_je_edittext.setText("50.00");
			break;
		case R.id.tv_handred:
			tv_ten.setBackgroundResource(R.drawable.rectangle_gray_border_bg);
			tv_ten.setTextColor(Color.parseColor("#868686"));
			tv_twenty.setBackgroundResource(R.drawable.rectangle_gray_border_bg);
			tv_twenty.setTextColor(Color.parseColor("#868686"));
			tv_fifty.setBackgroundResource(R.drawable.rectangle_gray_border_bg);
			tv_fifty.setTextColor(Color.parseColor("#868686"));
			tv_handred.setBackgroundResource(R.drawable.rectangle_red_border_bg);
			tv_handred.setTextColor(Color.parseColor("#f52464"));
			howMuch = 100.00d;
			layout_je_edittext.setText("100.00");
			break;
		}
	}

}

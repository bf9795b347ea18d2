/*
 * Loads the device contacts on a background task, gives each one a pinyin spelling of its name,
 * sorts them, and shows them in a checkable list with an alphabet side bar. The task fills the
 * shared contacts field and then posts a message to MyHandler, which runs on the main thread,
 * closes the progress dialog and calls initData to bind the list. initData therefore relies on
 * contacts having been filled first. The title bar's right button turns the checked contacts into
 * one SMS invitation addressed to all of their mobile numbers.
 */
package cn.com.miberio.ui.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import cn.com.miberio.CHBaseActivity;
import cn.com.miberio.R;
import cn.com.miberio.task.PriorityTask;
import cn.com.miberio.task.TaskManager;
import cn.com.miberio.tools.ContactUtil;
import cn.com.miberio.tools.PingYinUtil;
import cn.com.miberio.tools.PinyinComparator;
import cn.com.miberio.ui.adapter.CustomeAdapter;
import cn.com.miberio.ui.entity.Contact;
import cn.com.miberio.ui.widget.SideBar;
import cn.com.miberio.ui.widget.TitleBar;

import java.util.Collections;
import java.util.List;

@SuppressLint("HandlerLeak")
public class CustomeIndexActivity extends CHBaseActivity implements
		View.OnClickListener {

	private ListView lvCustome;
	private CustomeAdapter customeAdapter;

	/**
	 * Written by the background task in initWidget and read on the main thread by initData, only
	 * after the handler message arrives.
	 */
	List<Contact> contacts;
	MyHandler handler;

	public static boolean need = false;
	public static final String INTENT_NEEDREFERSH = "NEED_REFERSH";

	/**
	 * widget初始化
	 */
	private void initWidget() {
		lvCustome = (ListView) findViewById(R.id.ListView_Custome);
		customeAdapter = new CustomeAdapter(this);
		// Created here on the main thread before the task is submitted, so the task's message is
		// handled back on this thread.
		handler = new MyHandler();
		showProgressDialog("正在加载......");
		TaskManager.getInstance().submit(
				new PriorityTask(PriorityTask.TASK_PRIORITY_NORMAL) {

					@Override
					protected void doTask() {
						ContactUtil util = new ContactUtil(
								CustomeIndexActivity.this);
						contacts = util.query();
						for (int i = 0; i < contacts.size(); i++) {
							Contact contact = (Contact) contacts.get(i);
							contact.setPingying(PingYinUtil.getPingYin(contact
									.getName()));
						}
						// PinyinComparator orders the contacts by the pinyin set just above; lists
						// of zero or one contact are left as they are.
						if (contacts.size() >= 2) {
							Collections.sort(contacts, new PinyinComparator());
						}
						handler.sendEmptyMessage(1);
					}

				});
		TitleBar bar = (TitleBar) findViewById(R.id.TitleBars);
		bar.setWidgetClick(this);
		bar.getRightButton().setText("邀请");
	}

	class MyHandler extends Handler {
		@Override
		public void dispatchMessage(Message msg) {
			// Any message, not only what = 1, ends the loading state and binds the data.
			super.dispatchMessage(msg);
			dismissProgressDialog();
			initData();
		}

	}

	/**
	 * 填入数据
	 */
	final void initData() {
		customeAdapter.setContacts(contacts);
		lvCustome.setAdapter(customeAdapter);
		TextView textView = (TextView) findViewById(R.id.alphaText);
		@SuppressWarnings({ "static-access" })
		SideBar sideBar = (SideBar) findViewById(R.id.sideBar);
		// The side bar is linked to the letter TextView and to the list only after the adapter
		// already holds the contacts.
		sideBar.setTextView(textView);
		sideBar.setListView(lvCustome);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_custome);
		initWidget();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.titlebar_leftbutton:
			onBackPressed();
			break;
		case R.id.titlebar_rightbutton:
			List<Contact> cs = customeAdapter.getChecked();
			// A null or empty selection stops with a toast, so no SMS intent is built without
			// recipients.
			if (cs == null || cs.isEmpty()) {
				showToast("请选择邀请的联系人");
				return;
			}
			StringBuffer buffer = new StringBuffer();
			for (int i = 0; i < cs.size(); i++) {
				Contact contact = cs.get(i);
				if (i == 0) {
					buffer.append(contact.getMobilephone());
				} else {
					// separate multiple recipients
					buffer.append(";").append(contact.getMobilephone());
				}
			}
			
			// For checked numbers 111 and 222 the URI is smsto:111;222, and ACTION_SENDTO passes
			// these recipients and the sms_body text to an SMS app.
			Uri uri = Uri.parse("smsto:" + buffer);
			Intent intent = new Intent(Intent.ACTION_SENDTO, uri);
			intent.putExtra("sms_body", "我正在使用“慧尚”app,有意思。" +
					"慧尚官网 www.shop.example 免费下载客户端");
			startActivity(intent);

			break;
		default:
			break;
		}
	}

}

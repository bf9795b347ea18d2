/*
 * Shows the identity list from RequestManager.getIdentities() in a ListView and highlights the row
 * whose position arrives in the long extra "identityIndex". Tapping a row returns that row's
 * position as a String extra under the same key, sets RESULT_OK and closes the screen.
 */
package cn.com.miberio.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ListView;

import cn.com.miberio.CHBaseActivity;
import cn.com.miberio.R;
import cn.com.miberio.RequestManager;
import cn.com.miberio.ui.adapter.IdentityAdapter;
import cn.com.miberio.ui.entity.Identity;
import cn.com.miberio.ui.widget.TitleBar;

import java.util.List;

public class IdentityActivity extends CHBaseActivity {
	private TitleBar titleBar;
	private int identityIndex;
	private ListView listView;
	private IdentityAdapter adapter;
	private List<Identity> ihyIdentities;

	private void initView() {
		titleBar = (TitleBar) findViewById(R.id.identity_titlebar);
		listView = (ListView) findViewById(R.id.com_pull_listview);
		listView.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {

				Intent intent = getIntent();
				// position indexes the getIdentities() list and is returned as a String.
				intent.putExtra("identityIndex", String.valueOf(position));
				setResult(Activity.RESULT_OK, intent);
				onBackPressed();
			}
		});
		ihyIdentities = RequestManager.getInstance(this).getIdentities();
		adapter = new IdentityAdapter(this, ihyIdentities);
		// Marks the incoming index as the highlighted row.
		adapter.setCurrentPosition(identityIndex);
		listView.setAdapter(adapter);
		titleBar.setWidgetClick(new OnClickListener() {

			@Override
			public void onClick(View v) {
				int id = v.getId();
				switch (id) {
				case R.id.titlebar_leftbutton:
					onBackPressed();
					break;
				default:
					break;
				}

			}
		});
	}

	private void parseIntentBundle() {
		Intent intent = getIntent();
		Bundle bundle = intent.getExtras();
		// Read as a long and narrowed to int; if the key is missing, getLong returns 0, so the
		// first row is highlighted.
		identityIndex = (int) bundle.getLong("identityIndex");
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_identity);
		// Must run before initView, which passes identityIndex to the adapter.
		parseIntentBundle();
		initView();
	}

}

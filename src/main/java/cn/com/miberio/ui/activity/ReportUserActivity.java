/*
 * Lets the logged-in user report another user by picking one reason from a list. The chosen row
 * position is kept in index and mirrored into ReportAdapter's current position. submit() sends
 * that index as the report object type, together with the reported user's id from the intent. A
 * user who is not logged in is sent to login instead.
 */
package cn.com.miberio.ui.activity;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import cn.com.miberio.CHBaseActivity;
import cn.com.miberio.R;
import cn.com.miberio.net.ApiUrl;
import cn.com.miberio.net.NetworkManager;
import cn.com.miberio.net.ResponseCallback;
import cn.com.miberio.ui.adapter.ReportAdapter;
import cn.com.miberio.ui.entity.ResponseMessage;
import cn.com.miberio.ui.manager.LoginManager;
import cn.com.miberio.ui.widget.TitleBar;

import com.lidroid.xutils.http.RequestParams;

public class ReportUserActivity extends CHBaseActivity {

    private TitleBar titleBar;

    private ListView listView;

    ReportAdapter adapter;

    /**
     * Row position of the selected reason, sent as report.objectType; row 0 stays selected until
     * the user taps another row.
     */
    int index;

    /**
     * Id of the reported user, read from the VIEW_USER_ID extra; Bundle.getLong yields 0 if the
     * extra is absent.
     */
    private long viewUserID;

    public final static String VIEW_USER_ID = "ViewUserId";

    private void initData() {
        parseIntentBundle();//解析传递过来的用户id

        index = 0;
    }

    private void initView() {
        titleBar = (TitleBar) findViewById(R.id.report_user_titlebar);
        listView = (ListView) findViewById(R.id.com_pull_listview);

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Stores the selection and redraws the list so the tapped row is shown as current.
                index = position;
                adapter.setCurrentPosition(position);
                adapter.notifyDataSetChanged();
            }
        });

        String[] moreStrings = getResources().getStringArray(R.array.report_list_str);
        adapter = new ReportAdapter(this, moreStrings);
        // index still holds its default 0 here, because initData runs after initView.
        adapter.setCurrentPosition(index);
        listView.setAdapter(adapter);

        titleBar.setWidgetClick(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                switch (v.getId()) {
                    case R.id.titlebar_leftbutton:
                        finish();
                        break;
                    case R.id.titlebar_rightbutton:
                        submit();
                        break;

                    default:
                        break;
                }
            }
        });
    }

    /**
     * 解析传递过来的用户id
     */
    private void parseIntentBundle() {
        Bundle extras = getIntent().getExtras();
        viewUserID = extras.getLong(VIEW_USER_ID);
    }

    /**
     * 提交到服务器
     */
    final void submit() {
        // The login check comes first, so nothing is sent for a user who is not logged in.
        if (!LoginManager.getInstance(this).checkUserLogin()) {
            LoginManager.getInstance(this).gotLogin();
        } else {
            RequestParams params = LoginManager.getInstance(this).createUserParams();
            params.addBodyParameter("loginUserID", LoginManager.getInstance(this).getUserId());
            // A tap on the third row, for example, sends report.objectType "2".
            params.addBodyParameter("report.objectType", String.valueOf(index));
            params.addBodyParameter("report.objectID", String.valueOf(viewUserID));
            params.addBodyParameter("report.type", "1");

            NetworkManager.getInstance(this).sendRequest(ApiUrl.URL_USER_REPORT, new ResponseCallback() {

                @Override
                public void onRequestFiled(String msg) {
                    // Failures show the message as a toast.
                    showToast(msg);
                }

                @Override
                public void onRequestSucess(ResponseMessage responseMessage) {
                    String errcode = responseMessage.getErrorCode();
                    // Only a response without an error code shows the thank-you dialog, and
                    // confirming it closes the screen; a response with an error code gets no
                    // feedback.
                    if (errcode == null) {
                        showDialog("您提交的举报有助于改进和完善晴川，我们会尽快处理！晴川团队深表谢意！", "提交成功", "确定", new DialogInterface.OnClickListener() {

                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                finish();
                            }
                        });
                    }
                }
            }, params);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_report_user);
        initView();
        initData();
    }
}

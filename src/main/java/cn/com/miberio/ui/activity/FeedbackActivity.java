/*
 * Collects free-text feedback and sends it to the server. A watcher updates a "n/140" counter and
 * makes the title bar's right button clickable only while the text is non-empty. Pressing that
 * button runs submit, which trims the text, shows a progress dialog and posts it. On success the
 * field is cleared and a thank-you dialog is shown.
 */
package cn.com.miberio.ui.activity;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import cn.com.miberio.CHBaseActivity;
import cn.com.miberio.R;
import cn.com.miberio.net.ApiUrl;
import cn.com.miberio.net.NetworkManager;
import cn.com.miberio.net.ResponseCallback;
import cn.com.miberio.ui.entity.ResponseMessage;
import cn.com.miberio.ui.manager.LoginManager;
import cn.com.miberio.ui.widget.TitleBar;

import com.lidroid.xutils.http.RequestParams;

/**
 * 反馈
 */
public class FeedbackActivity extends CHBaseActivity {

    TitleBar titleBar;
    EditText commentET;
    TextView lenTV;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_feedback);
        initView();
    }

    private void initView() {
        titleBar = (TitleBar) findViewById(R.id.feedback_titlebar);
        commentET = (EditText) findViewById(R.id.feedback_comment_et);
        lenTV = (TextView) findViewById(R.id.feedback_len_tv);
        commentET.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The count uses the raw text, including spaces, so whitespace-only input still
                // enables the button.
                int len = s.length();
                lenTV.setText(len + "/140");
                // Until the first edit, the button keeps whatever clickable state it started with.
                if (len == 0) {
                    titleBar.getRightButton().setClickable(false);
                } else {
                    titleBar.getRightButton().setClickable(true);
                }

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        titleBar.setWidgetClick(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                switch (v.getId()) {
                    case R.id.titlebar_leftbutton:
                        onBackPressed();
                        break;
                    case R.id.titlebar_rightbutton:
                        submit();
                        break;

                }

            }
        });

    }

    final void submit() {
        // Trimming here rejects whitespace-only text that the watcher let through to the button.
        String comment=commentET.getText().toString().trim();
        if(TextUtils.isEmpty(comment)){
            showToast("请输入意见~");
            return;
        }
        // The progress dialog is dismissed in both callbacks, so it never stays open after a reply
        // or a failure.
        showProgressDialog("正在提交.....");
        RequestParams p = LoginManager.getInstance(this).createUserParams();
        p.addBodyParameter("loginUserID", LoginManager.getInstance(this).getUserId());
        p.addBodyParameter("feedBackContent", comment);
        NetworkManager.getInstance(this).sendRequest(ApiUrl.URL_FEEDBACK, new ResponseCallback() {

            @Override
            public void onRequestSucess(ResponseMessage response) {
                // The success path does not look at the response content before clearing the field
                // and thanking the user.
                dismissProgressDialog();
                commentET.setText("");
                showDialog("您提交的宝贵建议有助于改进和完善云帆，我们会尽快处理！云帆团队深表谢意！", "提交成功", "确定", null);

            }

            @Override
            public void onRequestFiled(String response) {
                dismissProgressDialog();

            }
        }, p);
    }

}

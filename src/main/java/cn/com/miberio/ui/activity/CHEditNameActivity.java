/*
 * Edits a nickname of at most 10 characters. The field is filled from the "nameInfo" extra of the
 * starting intent, and the trimmed text goes back in that same extra with RESULT_OK.
 */
package cn.com.miberio.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;

import cn.com.miberio.CHBaseActivity;
import cn.com.miberio.R;
import cn.com.miberio.crash.EditTextUtil;
import cn.com.miberio.ui.widget.CustomEditText;
import cn.com.miberio.ui.widget.TitleBar;

/**
 * @Description:编辑昵称
 */

public class CHEditNameActivity extends CHBaseActivity implements
        OnClickListener {

    private CustomEditText emailET;

    private TitleBar titleBar;

    private void init() {
        initView();
        parseIntentBundle();
    }

    private void initView() {
        titleBar = (TitleBar) findViewById(R.id.email_titlebar);
        emailET = (CustomEditText) findViewById(R.id.email_et);
        EditTextUtil.setMaxLength(emailET.getEditText(), 10);
        titleBar.setWidgetClick(this);
    }

    private void parseIntentBundle() {
        // Requires the starting intent to carry extras; a value of "0" is treated like an empty
        // one and shows the hint instead.
        String email = getIntent().getExtras().getString("nameInfo");
        if (!TextUtils.isEmpty(email)
                && !"0".equals(email)) {
            emailET.getEditText().setText(email);
        } else {
            emailET.getEditText().setHint("请填写昵称");
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.titlebar_leftbutton:
                onBackPressed();
                break;
            case R.id.titlebar_rightbutton:
                // The text is trimmed first, so input made only of spaces counts as empty and
                // brings up the prompt.
                String email = emailET.getEditText().getText().toString()
                        .trim();
                if (TextUtils.isEmpty(email)) {
                    showDialog("请输入昵称~", "提示",
                            "确定", null);
                } else {
                    // Reuses the incoming intent as the result, so its other extras go back to the
                    // caller as well.
                    Intent mIntent = getIntent();
                    mIntent.putExtra("nameInfo", email);
                    setResult(RESULT_OK, mIntent);
                    onBackPressed();
                }
                break;
            default:
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_name);
        init();
    }
}

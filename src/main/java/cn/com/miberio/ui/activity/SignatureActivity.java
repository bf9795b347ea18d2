/*
 * Edits a short text and returns it to the caller. The intent's value under infoKey fills the box,
 * and the right title button checks the trimmed text. On success, the text goes back into the same
 * intent under the same key and is returned with RESULT_OK. Subclasses override infoKey, title and
 * maxLength to reuse the screen.
 */
package cn.com.miberio.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import cn.com.miberio.CHBaseActivity;
import cn.com.miberio.R;
import cn.com.miberio.crash.EditTextUtil;
import cn.com.miberio.ui.widget.CustomEditText;
import cn.com.miberio.ui.widget.TitleBar;

/**
 * 编辑个性签名（与SchoolActivity同一界面），结果放在"signatureInfo"
 */
public class SignatureActivity extends CHBaseActivity {
    private TitleBar titleBar;
    CustomEditText editText;

    protected String infoKey() {
        return "signatureInfo";
    }

    protected String title() {
        return "个性签名";
    }

    protected int maxLength() {
        return 30;
    }

    private void initView() {
        // These ids belong to the shared school layout.
        titleBar = (TitleBar) findViewById(R.id.school_titlebar);
        editText = (CustomEditText) findViewById(R.id.school_et);
        titleBar.getTitleText().setText(title());
        titleBar.setWidgetClick(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                switch (v.getId()) {
                    case R.id.titlebar_leftbutton:
                        onBackPressed();
                        break;
                    case R.id.titlebar_rightbutton:
                        String text = editText.getEditText().getText().toString().trim();
                        // Trimmed text must be 1 to maxLength chars. With the limit of 30, blank
                        // input or 31 chars shows the toast and stays on the screen.
                        if (TextUtils.isEmpty(text) || text.length() > maxLength()) {
                            showToast("不能为空~并且字数小于" + maxLength() + "个字");
                        } else {
                            // Reusing the launching intent returns its other extras as well.
                            Intent data = getIntent();
                            data.putExtra(infoKey(), text);
                            setResult(RESULT_OK, data);
                            onBackPressed();
                        }
                        break;
                    default:
                        break;
                }
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_school);
        // Must run first, because it assigns the editText used below.
        initView();
        // 原来的值填进输入框
        editText.getEditText().setText(getIntent().getStringExtra(infoKey()));
        editText.getEditText().setHint(title());
        // Caps typing at the same limit the submit check uses.
        EditTextUtil.setMaxLength(editText.getEditText(), maxLength());
    }
}

/*
 * Edits the user's school name and returns it to the caller. The current value arrives in the
 * schoolInfo extra and is put into the field. The right title button checks the trimmed text and
 * sends it back under the same key with RESULT_OK on the launching intent.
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

public class SchoolActivity extends CHBaseActivity {
    private TitleBar titleBar;
    CustomEditText schoolET;

    /**
     * initView must run first, because both later steps use schoolET.
     */
    private void init(){
        initView();
        parseIntentBundle();
        initData();
    }

    private void initView(){
        titleBar = (TitleBar) findViewById(R.id.school_titlebar);
        schoolET = (CustomEditText) findViewById(R.id.school_et);

        titleBar.setWidgetClick(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                switch (v.getId()) {
                    case R.id.titlebar_leftbutton:
                        onBackPressed();
                        break;
                    case R.id.titlebar_rightbutton:
                        String schoolText = schoolET.getEditText().getText().toString().trim();
                        // The trimmed text must be non-empty and at most 15 characters, the same
                        // limit that initData places on input.
                        if (TextUtils.isEmpty(schoolText) || schoolText.length() > 15) {
                            showToast("不能为空~并且字数小于15个字");
                        } else {
                            // The launching intent is reused as the result, so its other extras
                            // are returned too.
                            Intent data = getIntent();
                            data.putExtra("schoolInfo", schoolText);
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

    private void parseIntentBundle(){
        Bundle extras = getIntent().getExtras();
        schoolET.getEditText().setText(extras.getString("schoolInfo"));
    }

    public void initData(){
        schoolET.getEditText().setHint("所在学校");
        EditTextUtil.setMaxLength(schoolET.getEditText() , 15);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_school);
        init();
    }
}

/*
 * Shows and edits one exam countdown (a name, an end date and an on/off status), kept both in
 * local settings through SettingUtil and on the server. onCreate binds the views and then fills
 * them from local settings. It then calls getCountDown, whose reply overwrites the fields, saves
 * them locally and only then attaches this activity as the name field's TextWatcher. After that,
 * each name edit, each toggle change and each picked date that is not in the past calls
 * addUpdateCountDown. That method sends the whole current state: dateStr, the name text and the
 * toggle.
 */
package cn.com.miberio.ui.activity;

import android.annotation.SuppressLint;
import android.app.DatePickerDialog;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.DatePicker;
import android.widget.RelativeLayout;
import android.widget.ToggleButton;

import cn.com.miberio.CHBaseActivity;
import cn.com.miberio.R;
import cn.com.miberio.crash.EditTextUtil;
import cn.com.miberio.net.ApiUrl;
import cn.com.miberio.net.NetworkManager;
import cn.com.miberio.net.ResponseCallback;
import cn.com.miberio.tools.DateUtil;
import cn.com.miberio.tools.SettingUtil;
import cn.com.miberio.ui.entity.CountDownVO;
import cn.com.miberio.ui.entity.ResponseMessage;
import cn.com.miberio.ui.manager.LoginManager;
import cn.com.miberio.ui.widget.GoodEditText;
import cn.com.miberio.ui.widget.PublishCustomTextView;
import cn.com.miberio.ui.widget.TitleBar;

import com.lidroid.xutils.http.RequestParams;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * 考试倒计时
 */
@SuppressLint("SimpleDateFormat")
public class ExamCountdownActivity extends CHBaseActivity implements TextWatcher {

    private TitleBar           titleBar;
    PublishCustomTextView      dateTV;
    /**
     * Current end date as "yyyy-MM-dd", the value sent as endDate. It is set from local settings,
     * the server reply or the date picker, and shown in dateTV's right text.
     */
    String                     dateStr;
    GoodEditText               nameET;
    /**
     * The same pattern formats dateStr and parses the shown date back in createDateDialog, so both
     * stay in one format.
     */
    SimpleDateFormat           dateFormater = new SimpleDateFormat("yyyy-MM-dd");
    ToggleButton               toggleButton;
    DatePickerDialog dialog;
    /**
     * True only while getCountDown's reply sets the toggle, so the check listener can tell those
     * changes apart from a user tap.
     */
    boolean          settingStatus;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_painting_exam_countdown);
        initView();
        initData();
    }

    private void initView() {
        titleBar = (TitleBar) findViewById(R.id.painting_exam_countdown_titlebar);
        dateTV = (PublishCustomTextView) findViewById(R.id.painting_exam_countdown_date_rl);
        nameET = (GoodEditText) findViewById(R.id.painting_exam_countdown_name_et);
        // Plain text with the cap-characters flag, so the keyboard offers upper-case letters by
        // default.
        nameET.getEditText().setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_CAP_CHARACTERS);
        toggleButton = (ToggleButton) findViewById(R.id.painting_exam_countdown_toggle);
        titleBar.setWidgetClick(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                switch (v.getId()) {
                    case R.id.titlebar_leftbutton:
                        onBackPressed();
                        break;

                }
            }
        });

        dateTV.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                 // A new dialog is built on every tap so that its starting date follows the
                 // currently shown date; dialog is only valid after this call.
                 createDateDialog();
                 dialog.show();
             
            }
        });
        
        toggleButton.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Changes made by the server reply in getCountDown do not send an update back.
                if (!settingStatus) {
                    // setChecked only fires this listener when the state really changes, so a
                    // reply that matches the current state causes no call here either way.
                    addUpdateCountDown();
                }
            }
        });
        
    }

    private void initData() {
        // Places the left label centred vertically at the parent's left edge, with a left margin
        // taken from the dimension resource.
        int dimen = (int) getResources().getDimension(R.dimen.textview_margin_right);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        params.addRule(RelativeLayout.CENTER_VERTICAL);
        params.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        params.setMargins(dimen, 0, 0, 0);
        dateTV.getLeftTV().setLayoutParams(params);
        // Without a saved date, today is used, so dateStr is never null before the first sync.
        if (TextUtils.isEmpty(SettingUtil.getCountdown())) {
            dateStr = dateFormater.format(new Date());
            dateTV.getRightTV().setText(dateStr);

        } else {
            dateStr = SettingUtil.getCountdown();
            dateTV.getRightTV().setText(SettingUtil.getCountdown());
        }
        // Names are limited to 12 characters.
        EditTextUtil.setMaxLength(nameET.getEditText(), 12);
        if (!TextUtils.isEmpty(SettingUtil.getCountdownName())) {
            nameET.getEditText().setText(SettingUtil.getCountdownName());
        }
        // Local values stay on screen until the reply arrives and replaces them.
        getCountDown();
    }

    /**
     * 获取考试倒计时
     */
    private void getCountDown() {
        RequestParams p = LoginManager.getInstance(this).createUserParams();
        p.addBodyParameter("loginUserID", LoginManager.getInstance(this).getUserId());

        NetworkManager.getInstance(ExamCountdownActivity.this).sendRequest(ApiUrl.URL_COUNTDOWN, new ResponseCallback() {

            @Override
            public void onRequestSucess(ResponseMessage response) {
                if (response.getResultMap() != null) {
                    CountDownVO countDown = response.getResultMap().getCountDown();
                    if (countDown != null) {
                        nameET.getEditText().setText(countDown.getCountDownName());
                        if (TextUtils.isEmpty(countDown.getEndTime())) {
                            dateStr = dateFormater.format(new Date());
                        } else if (!TextUtils.isEmpty(countDown.getEndTime())) {
                            // The server end time may carry a time part after a space; only the
                            // text before the first space is kept as the date.
                            String[] endTime = countDown.getEndTime().split(" ");
                            dateStr = endTime[0];
                        }
                        dateTV.getRightTV().setText(dateStr);
                        // Attached after setText, so filling in the server's name does not itself
                        // send an update. If the reply has no result map or no countdown, this
                        // line is not reached and the watcher is not attached.
                        nameET.getEditText().addTextChangedListener(ExamCountdownActivity.this);
                        SettingUtil.saveCountdownName(countDown.getCountDownName());
                        SettingUtil.saveCountdown(dateStr);
                        // Raised around setChecked so that applying the server status does not
                        // echo an update back.
                        settingStatus = true;
                        // A status of 1 means on; any other value turns the toggle off.
                        if(countDown.getStatus()==1){
                            toggleButton.setChecked(true);
                        }else{
                            toggleButton.setChecked(false);
                        }
                        settingStatus = false;

                    }
                }
            }

            @Override
            public void onRequestFiled(String response) {
                nameET.getEditText().addTextChangedListener(ExamCountdownActivity.this);
            }
        }, p);
    }

    /**
     * Saves the date and name locally first, then posts the full state with status "1" or "0" from
     * the toggle. A toast appears only when the reply has no error code, and failures are ignored.
     * Because afterTextChanged calls this, every keystroke sends its own request.
     */
    final void addUpdateCountDown() {
        SettingUtil.saveCountdown(dateStr);
        SettingUtil.saveCountdownName(nameET.getEditText().getText().toString());
        RequestParams rp = LoginManager.getInstance(this).createUserParams();
        rp.addBodyParameter("loginUserID", LoginManager.getInstance(this).getUserId());
        rp.addBodyParameter("endDate", dateStr);
        rp.addBodyParameter("countDownName", nameET.getEditText().getText().toString());
        rp.addBodyParameter("status",toggleButton.isChecked()?"1":"0");
        NetworkManager.getInstance(this).sendRequest(ApiUrl.URL_ADD_UPDATE_COUNTDOWN, new ResponseCallback() {

            @Override
            public void onRequestSucess(ResponseMessage response) {
                if (response.getErrorCode() == null) {
                    showToast("更新成功");
                }
            }

            @Override
            public void onRequestFiled(String response) {

            }
        }, rp);
    }

    /**
     * Builds the picker with the shown date as its start. Picking a date updates dateStr and the
     * display before the past-date check.
     */
    final void createDateDialog() {

        DatePickerDialog.OnDateSetListener onListener = new DatePickerDialog.OnDateSetListener() {

            @Override
            public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                Calendar calendar = Calendar.getInstance();
                // monthOfYear is zero-based like Calendar.MONTH, so it is passed on unchanged. The
                // hour and minute stay those of now.
                calendar.set(year, monthOfYear, dayOfMonth);
                Date date = calendar.getTime();
                dateStr = dateFormater.format(date);
                dateTV.getRightTV().setText(dateStr);
                long distantDateDays = DateUtil.getDistanceDays(new Date(), date);
                // On a negative distance, nothing is sent. dateStr already holds the picked date,
                // though, so a later toggle or name edit will send it.
                if (distantDateDays < 0) {
                    showToast("时间已经过期");
                } else {
                    addUpdateCountDown();
                }

            }
        };
        Date date = new Date();
        try {
            String toDate = dateTV.getRightTV().getText().toString().trim();
            // If the shown text does not parse, date keeps its value of now.
            date = dateFormater.parse(toDate);
        } catch (ParseException e) {
            // 解析失败时使用当前日期
        }

        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        int year = calendar.get(Calendar.YEAR);
        // Zero-based month, which is what DatePickerDialog expects.
        int month = calendar.get(Calendar.MONTH);
        int day = calendar.get(Calendar.DAY_OF_MONTH);

        dialog = new DatePickerDialog(this, onListener, year, month, day);

    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        // Fires for each change to the name once the watcher is attached by getCountDown.
        addUpdateCountDown();
    }

}

/*
 * Binds a visitor account to a mobile number, an SMS auth code and a password. Button clicks
 * validate the three inputs in order and start background tasks with the activity's handler.
 * handleMessage then reacts by message id: 10001 closes with RESULT_OK, 10002 shows the message,
 * and 10213 maps an auth-code error code in result.content to a hint. The countdown timer on the
 * auth-code button is created once and restarted on each request.
 */
package com.ralnelin.reader.activity;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Message;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.BindViews;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.ralnelin.reader.R;
import com.ralnelin.reader.been.Result;
import com.ralnelin.reader.logic.VisitorBindTask;
import com.ralnelin.reader.logic.SendCodeTask;
import com.ralnelin.reader.util.ReaderUtils;
import com.ralnelin.reader.util.AuthCodeCountDownTimer;

public class BindVisitorAccountActivity extends BaseActivity {
    @BindViews({R.id.ed_Mobile, R.id.ed_AuthCode, R.id.ed_password})
    EditText[] edViews;

    @BindViews({R.id.bind_tvMobile, R.id.bind_tvAutoCode, R.id.bind_tvPwd})
    TextView[] tvViews;

    @BindView(R.id.bt_usr_alert)
    Button bt_usrAlert;

    @BindView(R.id.bt_GetAuthCode)
    Button bt_GetAuthCode;


    private int[] normalIconIds = {R.drawable.nick_name, R.drawable.auth_code, R.drawable.pwd};
    private int[] errorIconIds = {R.drawable.red_nick_name, R.drawable.red_auth_code, R.drawable.red_pwd};
    private int[] errorIconIdsAlt = {R.drawable.red_nick_name, R.drawable.red_auth_code, R.drawable.red_pwd};
    private int[] errorIconIdsAlt2 = {R.drawable.red_nick_name, R.drawable.red_auth_code, R.drawable.red_pwd};

    private CountDownTimer authCodeTimer;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_bind_visitor_account);
        ButterKnife.bind(this);
        // Only normalIconIds is passed here; the other icon arrays are not read anywhere in
        // this code.
        ReaderUtils.styleInputs(this, normalIconIds, R.drawable.selector_orange_btn_login, R.drawable.selector_orange_btn_auth_code, edViews, tvViews, bt_usrAlert, bt_GetAuthCode);
    }

    @Override
    protected void onDestroy() {
        if (authCodeTimer != null) {
            authCodeTimer.cancel();
        }
        super.onDestroy();
    }


    @Override
    public void onBackPressed() {
        super.onBackPressed();
        hideKeyboard(this);
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        // The loading dialog is hidden for every message, including replies that never showed it.
        hideLoadingDialog();
        switch (msg.what) {
            // A success ends the screen with RESULT_OK so the caller can tell the account was
            // bound.
            case VisitorBindTask.MSG_BIND_OK:
                showToastMessage((String) msg.obj);
                setResult(Activity.RESULT_OK);
                finish();
                break;
            case VisitorBindTask.MSG_BIND_ERROR:
                showToastMessage((String) msg.obj);
                break;
            case SendCodeTask.MSG_SEND_CODE:
                Result result = (Result) msg.obj;
                if (result != null) {
                    // Known codes map to string resources, and both time codes share the
                    // ten-minute hint; any other code is shown as the raw text.
                    switch (result.content) {
                        //总时间错误
                        case "ukey_time":
                            showToast(R.string.reg_auth_code_10More_hint);
                            break;
                        //短信时间错误
                        case "time":
                            showToast(R.string.reg_auth_code_10More_hint);
                            break;
                        //短信发送间隔
                        case "not_to_time":
                            showToast(R.string.reg_auth_code_1More_hint);
                            break;
                        //添加错误
                        case "add_error":
                            showToast(R.string.reg_auth_code_add_error_hint);
                            break;
                        //手机号码输入错误
                        case "mobile_null":
                            showToast(R.string.reg_auth_code_mobile_null_hint);
                            break;
                        default:
                            showToastMessage(result.content);
                            break;
                    }
                }
                break;
        }
    }

    @OnClick({R.id.bt_usr_alert, R.id.bt_GetAuthCode})
    public void onMenuClick(View view) {
        String mobile, authCode, password;
        switch (view.getId()) {
            case R.id.bt_usr_alert://绑定账号
                mobile = edViews[0].getText().toString();
                authCode = edViews[1].getText().toString();
                password = edViews[2].getText().toString();
                // The && chain stops at the first failing check, so only the first invalid field
                // is reported.
                if (ReaderUtils.validateMobile(this, edViews[0]) &&
                        ReaderUtils.validateAuthCode(this, edViews[1]) &&
                        ReaderUtils.validatePassword(this, edViews[2])) {
                    showLoading();
                    VisitorBindTask task = new VisitorBindTask(this, getHandler(), mobile, authCode, password);
                    task.execute();

                    //隐藏输入法
                    InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    // The keyboard is hidden after the task starts, using the window of whichever
                    // view has focus.
                    imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                }

                break;
            case R.id.bt_GetAuthCode://获取验证码
                // The previous code is cleared before a new one is requested, so a stale code is
                // not submitted.
                edViews[1].getText().clear();
                mobile = edViews[0].getText().toString();
                if (ReaderUtils.validateMobile(this, edViews[0])) {
                    // The timer is created once and reused; cancel before start restarts the
                    // countdown from the beginning on each request.
                    if (authCodeTimer == null) {
                        authCodeTimer = new AuthCodeCountDownTimer(this, bt_GetAuthCode);
                    }
                    authCodeTimer.cancel();
                    authCodeTimer.start();
                    SendCodeTask sendCodeTask = new SendCodeTask(getHandler(), mobile);
                    sendCodeTask.execute();
                }

                break;
        }
    }
}

/*
 * Resets a password by mobile number: the user requests a verification code, then submits the
 * number, the code and a new password typed twice. The four inputs and their labels arrive as
 * parallel arrays in a fixed order, and the click code relies on those indexes. Both requests run
 * as background tasks whose results come back to handleMessage, which calls hideLoadingDialog and
 * maps the result string to a toast. On success the screen closes. A countdown on the code button
 * restarts with each request and is cancelled on destroy.
 */
package com.ralnelin.reader.activity;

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
import com.ralnelin.reader.logic.FindPasswordTask;
import com.ralnelin.reader.logic.SendCodeTask;
import com.ralnelin.reader.util.AuthCodeCountDownTimer;
import com.ralnelin.reader.util.ReaderUtils;

public class UserFindPwdActivity extends BaseActivity {
    @BindView(R.id.bt_GetAuthCode)
    Button      bt_GetAuthCode;
    @BindView(R.id.bt_usr_register)
    Button      bt_usr_register;
    /**
     * The index order follows the annotation: 0 is the mobile number, 1 the code, 2 the new
     * password and 3 the confirmation. tvViews holds the labels in the same order.
     */
    @BindViews({R.id.ed_Mobile, R.id.ed_AuthCode, R.id.ed_password, R.id.affirm_password})
    EditText[]  edViews;
    @BindViews({R.id.tvMobile, R.id.tvAuthCode, R.id.tvPwd, R.id.tvNewPwd})
    TextView[]  tvViews;

    private CountDownTimer countDownTimer;
    /**
     * These are four parallel icon sets, each holding four drawables in the same order as edViews.
     */
    private int[] defaultIcons = {R.drawable.nick_name, R.drawable.auth_code,
            R.drawable.new_password, R.drawable.pwd};
    private int[] redIcons = {R.drawable.red_nick_name, R.drawable.red_auth_code,
            R.drawable.red_new_password, R.drawable.red_pwd};
    private int[] greenIcons = {R.drawable.green_nick_name, R.drawable.green_auth_code,
            R.drawable.green_new_password, R.drawable.green_pwd};
    private int[] orangeIcons = {R.drawable.orange_nick_name, R.drawable.orange_auth_code,
            R.drawable.orange_new_password, R.drawable.orange_pwd};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_find_pwd);
        ButterKnife.bind(this);
        // The inputs, labels and both buttons are styled with the orange icon set and the orange
        // button selectors.
        ReaderUtils.styleInputs(this, orangeIcons, R.drawable.selector_orange_btn_login,
                R.drawable.selector_orange_btn_auth_code, edViews, tvViews, bt_usr_register, bt_GetAuthCode);
    }

    @Override
    protected void onDestroy() {
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        super.onDestroy();
    }

    @OnClick({R.id.bt_GetAuthCode, R.id.bt_usr_register})
    public void onMenuClick(View view) {
        switch (view.getId()) {
            case R.id.bt_GetAuthCode:
                // The code field is emptied on every press, before the number is validated.
                edViews[1].getText().clear();
                String mobile = edViews[0].getText().toString();
                if (ReaderUtils.validateMobile(this, edViews[0])) {
                    if (countDownTimer == null) {
                        countDownTimer = new AuthCodeCountDownTimer(this, bt_GetAuthCode);
                    }
                    // Cancelling first makes a repeated press restart the countdown from the
                    // beginning.
                    countDownTimer.cancel();
                    countDownTimer.start();
                    new SendCodeTask(getHandler(), mobile).execute();
                }
                break;
            case R.id.bt_usr_register:
                String nMobile = edViews[0].getText().toString();
                String nAuthCode = edViews[1].getText().toString();
                String nPwd = edViews[2].getText().toString();
                // The checks short-circuit from left to right: the number, the code, the password
                // rules, then that both password fields match. The first failure stops the rest,
                // and no request is sent.
                if (ReaderUtils.validateMobile(this, edViews[0]) && ReaderUtils.validateAuthCode(this, edViews[1])
                        && ReaderUtils.validatePassword(this, edViews[2]) && ReaderUtils.validatePasswordMatch(this, edViews[2], edViews[3])) {
                    showLoading();
                    new FindPasswordTask(getHandler(), nMobile, nAuthCode, nPwd).execute();
                    InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    // The soft keyboard is hidden using the focused view's window token, after the
                    // request has started.
                    imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                }
                break;
        }
    }

    @Override
    public void handleMessage(Message message) {
        // This runs for every message, so a send-code result also triggers hideLoadingDialog, even
        // though only the reset request called showLoading.
        hideLoadingDialog();
        switch (message.what) {
            case FindPasswordTask.WHAT_FIND_PASSWORD:
                showFindPwdResult(message.obj);
                break;
            case SendCodeTask.MSG_SEND_CODE:
                Result sendCodeResult = (Result) message.obj;
                if (sendCodeResult != null) {
                    // As on the bind screen, two keys share one hint, and unknown content is
                    // toasted as received.
                    switch (sendCodeResult.content) {
                        case "ukey_time":
                            showToast(R.string.reg_auth_code_10More_hint);
                            break;
                        case "time":
                            showToast(R.string.reg_auth_code_10More_hint);
                            break;
                        case "not_to_time":
                            showToast(R.string.reg_auth_code_1More_hint);
                            break;
                        case "add_error":
                            showToast(R.string.reg_auth_code_add_error_hint);
                            break;
                        case "mobile_null":
                            showToast(R.string.reg_auth_code_mobile_null_hint);
                            break;
                        default:
                            showToastMessage(sendCodeResult.content);
                            break;
                    }
                }
                break;
        }
    }

    /**
     * "1" shows the success hint and closes the screen, and "0" shows the new-equals-old hint.
     * Both edit-error strings share one failure hint, other text is shown raw, and a null result
     * shows nothing.
     */
    private void showFindPwdResult(Object result) {
        Result findPwdResult = (Result) result;
        if (findPwdResult != null) {
            switch (findPwdResult.content) {
                case "1":
                    showToast(R.string.user_FindPwd_Success);
                    onBackPressed();
                    break;
                case "0":
                    showToast(R.string.user_FindPwd_NewOldPwd_Same);
                    break;
                case "codetype_edit_error":
                    showToast(R.string.user_FindPwd_Fail);
                    break;
                case "password_edit_error":
                    showToast(R.string.user_FindPwd_Fail);
                    break;
                default:
                    showToastMessage(findPwdResult.content);
                    break;
            }
        }
    }
}

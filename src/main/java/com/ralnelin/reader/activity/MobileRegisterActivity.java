/*
 * Registers an account by mobile number. The user first asks for an auth code, which restarts a
 * countdown on the code button and sends the number through SendCodeTask. The four fields are then
 * checked and RegisterTask submits them. Both tasks answer through handleMessage, which turns
 * server results into toasts. On success it returns the new User to the caller and closes.
 */
package com.ralnelin.reader.activity;

import android.content.Intent;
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
import com.ralnelin.reader.been.User;
import com.ralnelin.reader.logic.SendCodeTask;
import com.ralnelin.reader.logic.RegisterTask;
import com.ralnelin.reader.util.ViewUtils;
import com.ralnelin.reader.util.ReaderUtils;
import com.ralnelin.reader.util.AuthCodeCountDownTimer;

public class MobileRegisterActivity extends BaseActivity{

    @BindView(R.id.tv_UseAccountRegister)
    TextView textView_UseAccountRegister;

    @BindView(R.id.bt_GetAuthCode)
    Button bt_GetAuthCode;

    @BindViews({R.id.register_tvMobile, R.id.register_tvAutoCode, R.id.register_tvAccountName, R.id.register_tvPwd})
    TextView[] tvViews;

    /**
     * Indices follow this id order, as used by onMenuClick: 0 mobile, 1 auth code, 2 nickname, 3
     * password. tvViews pairs with them by position.
     */
    @BindViews({R.id.ed_Mobile, R.id.ed_AuthCode, R.id.ed_nickname, R.id.ed_password})
    EditText[] edViews;

    @BindView(R.id.bt_usr_register)
    Button bt_usr_register;

    private int[] normalIcons = {R.drawable.nick_name, R.drawable.auth_code, R.drawable.resigter_user, R.drawable.pwd};
    private int[] redIcons = {R.drawable.red_nick_name, R.drawable.red_auth_code, R.drawable.red_resigter_user, R.drawable.red_pwd};
    private int[] greenIcons = {R.drawable.green_nick_name, R.drawable.green_auth_code, R.drawable.green_resigter_user, R.drawable.green_pwd};
    /**
     * Passed to styleInputs together with edViews and tvViews, and has the same four-entry length.
     */
    private int[] orangeIcons = {R.drawable.orange_nick_name, R.drawable.orange_auth_code, R.drawable.orange_resigter_user, R.drawable.orange_pwd};

    /**
     * Created on the first code request and reused afterwards. onDestroy cancels it so it stops
     * ticking once the screen is gone.
     */
    private CountDownTimer countDownTimer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mobile_register);
        ButterKnife.bind(this);

        // The switch to account registration is hidden on this screen.
        ViewUtils.gone(textView_UseAccountRegister);
        ReaderUtils.styleInputs(this, orangeIcons, R.drawable.selector_orange_btn_login, R.drawable.selector_orange_btn_auth_code,
                edViews, tvViews, bt_usr_register, bt_GetAuthCode);
    }

    @Override
    protected void onDestroy() {
        // The timer exists only if a code was requested, hence the null check.
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        super.onDestroy();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch(requestCode) {
            // request code of the account registration screen
            case 10001:
                handleActivityResult(resultCode, data);
                break;
        }
    }

    /**
     * Only RESULT_OK is acted on. The account screen's result Intent is passed on unchanged as
     * this activity's result and the screen closes, so the caller receives it as if it came from
     * here.
     */
    private void handleActivityResult(int resultCode, Intent data) {
        switch(resultCode) {
            case RESULT_OK:
                setResult(RESULT_OK, data);

                overridePendingTransition(R.anim.alpha_in, R.anim.push_right_out);
                onBackPressed();
                break;
        }
    }

    @OnClick({R.id.bt_GetAuthCode, R.id.bt_usr_register, R.id.tv_UseAccountRegister})
    public void onMenuClick(View view) {
        switch(view.getId()) {
            case R.id.bt_GetAuthCode:

                // Any code typed earlier is cleared so an old code is not sent with the new
                // request.
                edViews[1].getText().clear();
                String mobile = edViews[0].getText().toString();
                if (ReaderUtils.validateMobile(this, edViews[0])) {
                    // The timer is built once. Calling cancel before start restarts the countdown
                    // from the beginning if it was already running.
                    if (countDownTimer == null) {
                        countDownTimer = new AuthCodeCountDownTimer(this, bt_GetAuthCode);
                    }
                    countDownTimer.cancel();
                    countDownTimer.start();
                    // The code is requested only after the number passes validation, and the reply
                    // arrives in handleMessage as SendCodeTask.MSG_SEND_CODE.
                    new SendCodeTask(getHandler(), mobile).execute();
                }
                break;

            case R.id.bt_usr_register:

                mobile = edViews[0].getText().toString();
                String authCode = edViews[1].getText().toString();
                String nickname = edViews[2].getText().toString();
                String password = edViews[3].getText().toString();
                // The && chain stops at the first check that fails. For example, with a bad auth
                // code neither the nickname nor the password is validated.
                if (ReaderUtils.validateMobile(this, edViews[0]) &&
                        ReaderUtils.validateAuthCode(this, edViews[1]) &&
                        ReaderUtils.validateNickname(this, edViews[2]) &&
                        ReaderUtils.validatePassword(this, edViews[3])) {
                    // The loading dialog shown here is hidden at the top of handleMessage when the
                    // task answers.
                    showLoading();
                    new RegisterTask(MobileRegisterActivity.this, getHandler(), mobile, password, nickname, authCode).execute();
                    ((InputMethodManager)getSystemService(INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                }
                break;

            case R.id.tv_UseAccountRegister:

                startActivityForResult(new Intent(this, RegisterActivity.class), 10001);
                overridePendingTransition(R.anim.push_left_in, R.anim.alpha_out);
                break;
        }
    }

    @Override
    public void handleMessage(Message msg) {
        // Every reply hides the loading dialog, including code replies, whether or not a dialog is
        // showing.
        hideLoadingDialog();
        switch (msg.what) {
            // registration succeeded
            case RegisterTask.REGISTER_SUCCESS_WHAT:
                // The new User goes back to the caller under the "user" extra with RESULT_OK. A
                // reply with no object is ignored and the screen stays open.
                if (msg.obj != null) {
                    Intent data = new Intent();
                    data.putExtra("user", (User)msg.obj);
                    setResult(RESULT_OK, data);
                    showToast(R.string.register_success);
                    onBackPressed();
                }
                break;
            // registration failed with an error text
            case RegisterTask.REGISTER_FAILED_WHAT:

                if (msg.obj != null) {
                    String errMsg = msg.obj.toString();
                    // One known server error text is mapped to a localized hint, and any other
                    // text is shown as received.
                    switch(errMsg) {
                        case "用户名已存在":
                            showToast(R.string.reg_Mobile_Exists_hint);
                            break;

                        default:
                            showToastMessage(errMsg);
                            break;
                    }
                }
                break;

            // result of the auth code request
            case SendCodeTask.MSG_SEND_CODE:
                Result result = (Result)msg.obj;
                if (result != null) {
                    // Known result codes are mapped to hint strings, with "time" and "ukey_time"
                    // sharing one. Any other content is shown as it is.
                    switch(result.content) {
                        case "time":
                            showToast(R.string.reg_auth_code_10More_hint);
                            break;
                        case "ukey_time":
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
                            showToastMessage(result.content);
                            break;
                    }
                }
                break;
        }
    }
}

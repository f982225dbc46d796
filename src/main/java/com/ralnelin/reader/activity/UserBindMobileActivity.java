/*
 * Binds a mobile number to the account: one button requests a verification code for the typed
 * number and starts a countdown on that button, and another submits the number and code. Both
 * requests run as background tasks that report back through the activity's handler, and
 * handleMessage turns each result string into a toast. A successful bind sets RESULT_OK and leaves
 * the screen with a custom transition, and the countdown is cancelled when the activity is
 * destroyed.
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
import android.widget.ImageButton;
import android.widget.ProgressBar;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.ralnelin.reader.R;
import com.ralnelin.reader.been.Result;
import com.ralnelin.reader.logic.BindMobileTask;
import com.ralnelin.reader.logic.SendCodeTask;
import com.ralnelin.reader.util.AuthCodeCountDownTimer;
import com.ralnelin.reader.util.ReaderUtils;
import com.ralnelin.reader.util.ViewUtils;

public class UserBindMobileActivity extends BaseActivity {
    @BindView(R.id.pb_loading)
    ProgressBar loadingPb;
    @BindView(R.id.ed_Mobile)
    EditText                ed_Mobile;
    @BindView(R.id.ed_AuthCode)
    EditText                ed_AuthCode;
    @BindView(R.id.bt_GetAuthCode)
    Button                  bt_GetAuthCode;
    @BindView(R.id.bt_usr_register)
    Button                  bt_usr_register;
    @BindView(R.id.bt_back)
    ImageButton             backBt;

    /**
     * Created on the first code request and reused after that; it stays null until then, which
     * onDestroy checks for.
     */
    private CountDownTimer countDownTimer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_bind_mobile);
        ButterKnife.bind(this);
        ViewUtils.gone(loadingPb);
    }

    @OnClick({R.id.bt_back, R.id.bt_GetAuthCode, R.id.bt_usr_register, R.id.pb_loading})
    public void onMenuClick(View view) {
        switch (view.getId()) {
            case R.id.bt_GetAuthCode:
                // The code field is emptied on every press, even when the number then fails
                // validation.
                ed_AuthCode.getText().clear();
                String mobile = ed_Mobile.getText().toString();
                // validateMobile is given the field itself, and its boolean result alone decides
                // whether a code request is sent.
                if (ReaderUtils.validateMobile(this, ed_Mobile)) {
                    if (countDownTimer == null) {
                        countDownTimer = new AuthCodeCountDownTimer(this, bt_GetAuthCode);
                    }
                    // Cancelling before starting makes each new request restart the countdown from
                    // its full length.
                    countDownTimer.cancel();
                    countDownTimer.start();
                    new SendCodeTask(getHandler(), mobile).execute();
                }
                break;
            case R.id.bt_usr_register:
                String nMobile = ed_Mobile.getText().toString();
                String nAuthCode = ed_AuthCode.getText().toString();
                // && short-circuits, so the code is checked only after the number passes.
                if (ReaderUtils.validateMobile(this, ed_Mobile)
                        && ReaderUtils.validateAuthCode(this, ed_AuthCode)) {
                    ViewUtils.visible(loadingPb);
                    new BindMobileTask(getHandler(), nMobile, nAuthCode).execute();
                    // The soft keyboard is hidden after the task starts, using the window token of
                    // whichever view has focus.
                    InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(),
                            InputMethodManager.HIDE_NOT_ALWAYS);
                }
                break;
            case R.id.bt_back:
                onBackPressed();
                break;
        }
    }

    @Override
    public void handleMessage(Message message) {
        // The spinner is hidden for every incoming message, including send-code results, which
        // never showed it.
        ViewUtils.gone(loadingPb);
        switch (message.what) {
            case BindMobileTask.WHAT_BIND_MOBILE:
                showBindResult(message.obj);
                break;
            case SendCodeTask.MSG_SEND_CODE:
                Result sendCodeResult = (Result) message.obj;
                if (sendCodeResult != null) {
                    // Known result strings map to string resources, and "ukey_time" and "time"
                    // share one hint. Any other string is shown as received, and a null result
                    // shows nothing.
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
     * As in the send-code branch, a null result is ignored and an unknown content string is
     * toasted verbatim.
     */
    private void showBindResult(Object result) {
        Result bindResult = (Result) result;
        if (bindResult != null) {
            switch (bindResult.content) {
                case "bind_is_ok":
                    showToast(R.string.bindMobile_bind_is_ok);
                    // The result is recorded before onBackPressed. Only this outcome leaves the
                    // screen; the others keep it open for another attempt.
                    setResult(RESULT_OK);
                    onBackPressed();
                    break;
                case "bind_is_error":
                    showToast(R.string.bindMobile_bind_is_error);
                    break;
                case "user_is_not_in":
                    showToast(R.string.bindMobile_user_is_not_in);
                    break;
                case "mobile_is_has":
                    showToast(R.string.bindMobile_mobile_is_has);
                    break;
                default:
                    showToastMessage(bindResult.content);
                    break;
            }
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // This is set after the superclass handles back, so it replaces the transition used for
        // this exit.
        overridePendingTransition(R.anim.alpha_in, R.anim.push_right_out);
    }

    @Override
    protected void onDestroy() {
        // Cancelling stops further ticks, which would otherwise keep updating the code button
        // after the activity is gone.
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        super.onDestroy();
    }
}

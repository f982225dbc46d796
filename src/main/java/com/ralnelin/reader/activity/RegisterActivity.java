/*
 * Collects a username, password and nickname, validates them and starts a background registration,
 * then reports the outcome through the activity's message handler. An empty field makes its input
 * shake, and a length violation shows a toast. Only when all three fields pass does RegisterTask
 * run, with the loading indicator shown. handleMessage receives the task's result, hides the
 * indicator and, on success, hands the User back to the caller as the activity result before
 * closing.
 */
package com.ralnelin.reader.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.ralnelin.reader.R;
import com.ralnelin.reader.been.User;
import com.ralnelin.reader.logic.RegisterTask;
import com.ralnelin.reader.util.StringUtils2;

public class RegisterActivity extends BaseActivity {

    /**
     * Injected by ButterKnife.bind in onCreate through RegisterActivity_ViewBinding, so these are
     * null until then and must stay non-private for the binding class to assign them.
     */
    @BindView(R.id.ed_username) EditText usernameEd;// 用户名
    @BindView(R.id.ed_password) EditText passwordEd;// 密码
    @BindView(R.id.username_error) Button usernametv;
    @BindView(R.id.bt_usr_register) Button registerNewBt;
    @BindView(R.id.ed_nickname) EditText nickTextEd;

    /**
     * Copies of the input text, taken on each register click and passed by attemptRegister to the
     * task.
     */
    private String userName;
    private String password;
    private String nickName;

    /**
     * Loaded on the first shake and reused for every later one.
     */
    private Animation shakeAnimation;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register);
        // Must follow setContentView, because binding looks up views in the inflated layout.
        ButterKnife.bind(this);
    }

    /**
     * 输入框抖动动画
     */
    private void shake(View view) {
        // The first call loads the animation and also attaches it to the view; later calls only
        // restart the cached animation on whichever view is passed.
        if (shakeAnimation == null) {
            shakeAnimation = AnimationUtils.loadAnimation(this, R.anim.shake);
            view.setAnimation(shakeAnimation);
            view.startAnimation(shakeAnimation);
        } else {
            view.startAnimation(shakeAnimation);
        }
    }

    @OnClick(R.id.bt_usr_register)
    public void onMenuClick(View view) {
        switch (view.getId()) {
            case R.id.bt_usr_register:
                userName = usernameEd.getText().toString();
                password = passwordEd.getText().toString();
                nickName = nickTextEd.getText().toString();
                // Emptiness is checked before any length rule, so an empty field never produces a
                // length toast.
                if (userName == null || userName.equals("") || password == null || password.equals("") || nickName == null || nickName.equals("")) {
                    // An empty username shakes only the username field; otherwise the password and
                    // nickname fields are each shaken if empty, so both can shake together.
                    if (userName == null || userName.equals("")) {
                        shake(usernameEd);
                    } else {
                        if (password == null || password.equals("")) {
                            shake(passwordEd);
                        }
                        if (nickName == null || nickName.equals("")) {
                            shake(nickTextEd);
                        }
                    }
                } else {
                    // Each field must be 4 to 20 characters, and only the first failing field gets
                    // a toast; for example a 3-character username shows the username hint even
                    // when the password is also too short.
                    if (userName.length() < 4 || userName.length() > 20) {
                        Toast.makeText(this, R.string.register_user_hint, Toast.LENGTH_SHORT).show();
                    } else if (password.length() < 4 || password.length() > 20) {
                        Toast.makeText(this, R.string.register_password_hint, Toast.LENGTH_SHORT).show();
                    } else if (!StringUtils2.isLengthBetween(4, 20, nickName)) {
                        Toast.makeText(this, R.string.register_nick_hint, Toast.LENGTH_SHORT).show();
                    } else {
                        // Registration starts before the keyboard is hidden; its result arrives
                        // later in handleMessage.
                        attemptRegister();
                        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                        imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                    }
                }
                break;
        }
    }

    /**
     * 尝试注册
     */
    private void attemptRegister() {
        // The task gets the activity's handler, so its result is posted back as a Message.
        new RegisterTask(this, getHandler(), userName, password, nickName).execute();
        showLoading();
    }

    @Override
    public void handleMessage(Message msg) {
        // The loading indicator from attemptRegister is hidden for every message, whatever its
        // what value.
        hideLoadingDialog();
        switch (msg.what) {
            case RegisterTask.REGISTER_SUCCESS_WHAT:// 注册成功
                // A success message with no User object is ignored and the screen stays open.
                if (msg.obj != null) {
                    Intent intent = new Intent();
                    // The caller receives the registered User under the "user" extra together with
                    // RESULT_OK.
                    intent.putExtra("user", (User) msg.obj);
                    setResult(RESULT_OK, intent);
                    Toast.makeText(RegisterActivity.this, R.string.register_success, Toast.LENGTH_LONG).show();
                    onBackPressed();
                }
                break;
            case RegisterTask.REGISTER_FAILED_WHAT:// 注册失败
                // On failure the message object's text is shown unchanged.
                if (msg.obj != null) {
                    Toast.makeText(this, msg.obj.toString(), Toast.LENGTH_LONG).show();
                }
                break;
        }
    }
}

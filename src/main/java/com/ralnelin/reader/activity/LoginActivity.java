package com.ralnelin.reader.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.ralnelin.reader.R;
import com.ralnelin.reader.been.User;
import com.ralnelin.reader.common.PreferenceUtils;
import com.ralnelin.reader.data.user.UserManager;
import com.ralnelin.reader.logic.UserLoginTask;

/**
 * Account login. The user name and password go to UserLoginTask, which stores the user; on success
 * the screen closes with RESULT_OK and the user under "user", as it does after a registration
 * (RegisterTask stores that user). Password recovery opens its own screen.
 */
public class LoginActivity extends BaseActivity implements View.OnClickListener {

    private static final int REQUEST_REGISTER = 0x31;

    private EditText userNameEd;
    private EditText passwordEd;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        userNameEd = (EditText) findViewById(R.id.ed_username);
        passwordEd = (EditText) findViewById(R.id.ed_password);
        userNameEd.setText(PreferenceUtils.getConfigString(this, "USER_CONFIG", "username"));
        findViewById(R.id.bt_login).setOnClickListener(this);
        findViewById(R.id.tv_register).setOnClickListener(this);
        findViewById(R.id.tv_find_pwd).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.bt_login:
                String userName = userNameEd.getText().toString().trim();
                String password = passwordEd.getText().toString();
                if (TextUtils.isEmpty(userName) || TextUtils.isEmpty(password)) {
                    showToast(R.string.login_input_empty);
                    return;
                }
                showLoading();
                new UserLoginTask(this, handler, userName, password, UserManager.getEncryptId(), true).d();
                break;
            case R.id.tv_register:
                startActivityForResult(new Intent(this, MobileRegisterActivity.class), REQUEST_REGISTER);
                break;
            case R.id.tv_find_pwd:
                startActivity(new Intent(this, UserFindPwdActivity.class));
                break;
        }
    }

    @Override
    public void handleMessage(Message msg) {
        if (msg.what == UserLoginTask.LOGIN_SUCCESS_WHAT) {
            hideLoadingDialog();
            finishWithUser((User) msg.obj);
        } else if (msg.what == UserLoginTask.LOGIN_FAILED_WHAT) {
            hideLoadingDialog();
            if (msg.obj != null) {
                showToastMessage(msg.obj.toString());
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_REGISTER && resultCode == RESULT_OK && data != null) {
            finishWithUser((User) data.getSerializableExtra("user"));
        }
    }

    private void finishWithUser(User user) {
        Intent data = new Intent();
        data.putExtra("user", user);
        data.putExtras(getIntent());
        setResult(RESULT_OK, data);
        finish();
    }
}

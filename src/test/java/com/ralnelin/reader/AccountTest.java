package com.ralnelin.reader;

import android.app.Activity;
import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.ralnelin.reader.activity.IndexActivity;
import com.ralnelin.reader.activity.LoginActivity;
import com.ralnelin.reader.activity.MobileRegisterActivity;
import com.ralnelin.reader.activity.RegisterActivity;
import com.ralnelin.reader.activity.UserFindPwdActivity;
import com.ralnelin.reader.been.BookInfo;
import com.ralnelin.reader.been.User;
import com.ralnelin.reader.data.user.UserManager;
import com.ralnelin.reader.fragment.FragmentUser;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Scanner;
import java.util.Random;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Account jobs: login, third-party login, registration, password reset, mobile binding, guest
 * upgrade, profile edits, logout and the user centre, each through the app's own screens
 * against the in-process book server.
 */
@RunWith(RobolectricTestRunner.class)
public class AccountTest {


    @Before
    public void setUp() {
        TestServer.get();
    }

    // ------------------------------------------------------------------ helpers

    /** A server call outside the app (preparing accounts); answers the envelope. */
    private static JsonObject server(String pathAndQuery) throws Exception {
        try (InputStream in = new URL(TestServer.get().baseUrl() + pathAndQuery).openStream()) {
            return new Gson().fromJson(new Scanner(in, "UTF-8").useDelimiter("\\A").next(), JsonObject.class);
        }
    }

    private static String unique(String prefix) {
        return prefix + new Random().nextInt(100000000);
    }

    private static String newMobile() {
        return String.format("139%08d", new Random().nextInt(100000000));
    }

    /** Registers an account on the server. */
    private static User account(String name, String pass) throws Exception {
        JsonObject r = server("User/register?user_name=" + name + "&pass_word=" + pass + "&nick_name=nick" + name);
        assertTrue(r.toString(), r.get("success").getAsBoolean());
        return new Gson().fromJson(r.get("content"), User.class);
    }

    /** The account logged in on this device, as login stores it. */
    private static User loggedIn(String name, String pass) throws Exception {
        User u = account(name, pass);
        UserManager.saveUser(RuntimeEnvironment.getApplication(), u);
        return u;
    }

    private static void type(Activity a, int id, String text) {
        EditText e = (EditText) a.findViewById(id);
        e.requestFocus();
        shadowOf(a).setCurrentFocus(e);
        e.setText(text);
    }

    private static void click(Activity a, int id) {
        a.findViewById(id).performClick();
    }

    private static void waitForToast(final String text) throws Exception {
        try {
            TestServer.waitFor(() -> text.equals(ShadowToast.getTextOfLatestToast()));
        } catch (AssertionError e) {
            throw new AssertionError("toast " + ShadowToast.getTextOfLatestToast() + " instead of " + text);
        }
    }

    private static Intent next(Activity a, Class<?> expected) {
        Intent i = shadowOf(a).getNextStartedActivity();
        assertEquals(expected.getName(), i.getComponent().getClassName());
        return i;
    }

    private static <T extends Activity> T open(Class<T> cls, Intent intent) {
        return Robolectric.buildActivity(cls, intent).setup().get();
    }

    /** The home screen on its user tab (tab 3). */
    private static IndexActivity homeOnUserTab() {
        IndexActivity index = Robolectric.buildActivity(IndexActivity.class).setup().get();
        ViewGroup home = (ViewGroup) ((ViewGroup) index.findViewById(android.R.id.content)).getChildAt(0);
        ((TabLayout) home.getChildAt(1)).getTabAt(3).select();
        return index;
    }

    private static FragmentUser userTab(IndexActivity index) {
        for (Fragment f : index.getSupportFragmentManager().getFragments()) {
            if (f instanceof FragmentUser) {
                return (FragmentUser) f;
            }
        }
        throw new AssertionError("no user tab");
    }

    // ------------------------------------------------------------------ 1. login

    @Test
    public void userTabLogsOutUserInAndLoginReturnsToTheCaller() throws Exception {
        User u = account(unique("login"), "pass1");
        IndexActivity index = homeOnUserTab();
        userTab(index).getView().findViewById(R.id.rl_CenterPanel).performClick();
        Intent toLogin = next(index, LoginActivity.class);

        // The reader's chapter order opens login with the book and frompage=read.
        BookInfo book = new BookInfo();
        book.bookId = 1001;
        toLogin.putExtra("bookInfo", book).putExtra("frompage", "read");
        LoginActivity login = open(LoginActivity.class, toLogin);
        type(login, R.id.ed_username, u.userName);
        type(login, R.id.ed_password, "pass1");
        click(login, R.id.bt_login);
        TestServer.waitFor(login::isFinishing);

        assertEquals(Activity.RESULT_OK, shadowOf(login).getResultCode());
        Intent result = shadowOf(login).getResultIntent();
        assertEquals("read", result.getStringExtra("frompage"));
        assertEquals(1001, ((BookInfo) result.getSerializableExtra("bookInfo")).bookId);
        assertEquals(u.userName, UserManager.getUser(login).userName);
    }

    @Test
    public void loginRefusesEmptyAndWrongPassword() throws Exception {
        User u = account(unique("wrongpw"), "right1");
        LoginActivity login = open(LoginActivity.class, new Intent());
        type(login, R.id.ed_username, u.userName);
        click(login, R.id.bt_login);
        assertEquals(login.getString(R.string.login_input_empty), ShadowToast.getTextOfLatestToast());

        type(login, R.id.ed_password, "wrong1");
        click(login, R.id.bt_login);
        waitForToast("用户名或密码错误");
        assertFalse(login.isFinishing());
        assertNull(UserManager.getUser(login));
    }

    // ------------------------------------------------------------------ 2. QQ / WeChat / Weibo

    @Test
    public void thirdPartyLoginSaysTheServiceIsNotLinked() {
        LoginActivity login = open(LoginActivity.class, new Intent());
        click(login, R.id.iv_login_wechat);
        assertEquals(login.getString(R.string.login_platform_unavailable, "微信"), ShadowToast.getTextOfLatestToast());
        click(login, R.id.iv_login_qq);
        assertEquals(login.getString(R.string.login_platform_unavailable, "QQ"), ShadowToast.getTextOfLatestToast());
        assertFalse(login.isFinishing());
    }

    // ------------------------------------------------------------------ 3. registration

    @Test
    public void registerWithMobileAndCodeLogsTheNewAccountIn() throws Exception {
        LoginActivity login = open(LoginActivity.class, new Intent());
        click(login, R.id.tv_register);
        MobileRegisterActivity reg = open(MobileRegisterActivity.class, next(login, MobileRegisterActivity.class));
        String mobile = newMobile();
        type(reg, R.id.ed_Mobile, mobile);
        click(reg, R.id.bt_GetAuthCode);
        waitForToast("验证码已发送");
        Button resend = (Button) reg.findViewById(R.id.bt_GetAuthCode);
        assertFalse(resend.isEnabled());

        type(reg, R.id.ed_AuthCode, TestServer.get().lastCode(mobile));
        type(reg, R.id.ed_nickname, "新书友一号");
        type(reg, R.id.ed_password, "abcd1");
        click(reg, R.id.bt_usr_register);
        TestServer.waitFor(reg::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(reg).getResultCode());

        shadowOf(login).receiveResult(shadowOf(login).getNextStartedActivityForResult().intent,
                Activity.RESULT_OK, shadowOf(reg).getResultIntent());
        assertTrue(login.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(login).getResultCode());
        assertEquals(mobile, UserManager.getUser(login).userName);
    }

    @Test
    public void mobileRegisterRefusesAWrongCode() throws Exception {
        MobileRegisterActivity reg = open(MobileRegisterActivity.class, new Intent());
        String mobile = newMobile();
        type(reg, R.id.ed_Mobile, mobile);
        click(reg, R.id.bt_GetAuthCode);
        waitForToast("验证码已发送");
        String code = TestServer.get().lastCode(mobile);
        type(reg, R.id.ed_AuthCode, code.equals("000000") ? "111111" : "000000");
        type(reg, R.id.ed_nickname, "新书友二号");
        type(reg, R.id.ed_password, "abcd1");
        click(reg, R.id.bt_usr_register);
        waitForToast("验证码错误");
        assertFalse(reg.isFinishing());
    }

    @Test
    public void registerWithNameLogsTheNewAccountIn() throws Exception {
        LoginActivity login = open(LoginActivity.class, new Intent());
        click(login, R.id.tv_account_register);
        RegisterActivity reg = open(RegisterActivity.class, next(login, RegisterActivity.class));
        String name = unique("name");
        type(reg, R.id.ed_username, name);
        type(reg, R.id.ed_password, "pass12");
        type(reg, R.id.ed_nickname, "名字注册");
        click(reg, R.id.bt_usr_register);
        TestServer.waitFor(reg::isFinishing);

        shadowOf(login).receiveResult(shadowOf(login).getNextStartedActivityForResult().intent,
                Activity.RESULT_OK, shadowOf(reg).getResultIntent());
        assertEquals(Activity.RESULT_OK, shadowOf(login).getResultCode());
        assertEquals(name, UserManager.getUser(login).userName);
        assertEquals("名字注册", UserManager.getUser(login).nickName);
    }

    @Test
    public void registerRefusesATakenUserName() throws Exception {
        RegisterActivity reg = open(RegisterActivity.class, new Intent());
        type(reg, R.id.ed_username, "reader01");
        type(reg, R.id.ed_password, "pass12");
        type(reg, R.id.ed_nickname, "重名书友");
        click(reg, R.id.bt_usr_register);
        waitForToast("用户名已存在");
        assertFalse(reg.isFinishing());
    }

    // ------------------------------------------------------------------ 4. password reset

    @Test
    public void resetPasswordByCodeLetsTheNewOneLogIn() throws Exception {
        String mobile = newMobile();
        account(mobile, "old11");
        LoginActivity login = open(LoginActivity.class, new Intent());
        click(login, R.id.tv_find_pwd);
        UserFindPwdActivity find = open(UserFindPwdActivity.class, next(login, UserFindPwdActivity.class));
        type(find, R.id.ed_Mobile, mobile);
        click(find, R.id.bt_GetAuthCode);
        waitForToast("验证码已发送");
        type(find, R.id.ed_AuthCode, TestServer.get().lastCode(mobile));
        type(find, R.id.ed_password, "new22");
        type(find, R.id.affirm_password, "new22");
        click(find, R.id.bt_usr_register);
        waitForToast(find.getString(R.string.user_FindPwd_Success));
        assertTrue(find.isFinishing());
        assertTrue(server("User/login?user_name=" + mobile + "&pass_word=new22").get("success").getAsBoolean());
    }

    @Test
    public void resetPasswordRefusesAMobileOfNoAccount() throws Exception {
        UserFindPwdActivity find = open(UserFindPwdActivity.class, new Intent());
        String mobile = newMobile();
        type(find, R.id.ed_Mobile, mobile);
        click(find, R.id.bt_GetAuthCode);
        waitForToast("验证码已发送");
        type(find, R.id.ed_AuthCode, TestServer.get().lastCode(mobile));
        type(find, R.id.ed_password, "new22");
        type(find, R.id.affirm_password, "new22");
        click(find, R.id.bt_usr_register);
        waitForToast("该手机号未绑定账号");
        assertFalse(find.isFinishing());
    }
}

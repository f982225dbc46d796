/*
 * Robolectric tests that drive the reader app's account screens against TestServer. Each test
 * builds a screen, types into its fields and clicks its buttons, then takes the intent that screen
 * started and builds the next screen from it, so navigation is checked one hop at a time. Results
 * go back to the calling screen through receiveResult, as the framework would deliver them.
 * Accounts are prepared with plain HTTP calls to the server. A login becomes visible to the app by
 * saving the user through UserManager into the shared application, which the screens read. Server
 * replies arrive asynchronously, so outcomes are awaited with TestServer.waitFor instead of being
 * asserted at once.
 */
package com.ralnelin.reader;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.v7.app.AlertDialog;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.ralnelin.reader.activity.BindVisitorAccountActivity;
import com.ralnelin.reader.activity.GuideActivity;
import com.ralnelin.reader.activity.IndexActivity;
import com.ralnelin.reader.activity.MemberZoneActivity;
import com.ralnelin.reader.activity.MyAccountActivity;
import com.ralnelin.reader.activity.UserBindMobileActivity;
import com.ralnelin.reader.activity.LoginActivity;
import com.ralnelin.reader.activity.MobileRegisterActivity;
import com.ralnelin.reader.activity.RegisterActivity;
import com.ralnelin.reader.activity.UserFindPwdActivity;
import com.ralnelin.reader.activity.WebViewActivity;
import com.ralnelin.reader.been.BookInfo;
import com.ralnelin.reader.been.User;
import com.ralnelin.reader.data.user.UserManager;
import com.ralnelin.reader.fragment.FragmentUser;
import com.umeng.socialize.bean.SHARE_MEDIA;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.net.URL;
import java.util.Scanner;
import java.util.HashMap;
import java.util.Map;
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

    @After
    public void settle() throws Exception {
        // Paired with setUp: every test obtains TestServer before it runs and settles it
        // afterwards, and JUnit runs this whether the test passed or failed.
        TestServer.settle();
    }

    @Before
    public void setUp() {
        // Obtained before each test, so the helpers can use its baseUrl and lastCode from the
        // first line of a test.
        TestServer.get();
    }

    // ------------------------------------------------------------------ helpers

    /** A server call outside the app (preparing accounts); answers the envelope. */
    private static JsonObject server(String pathAndQuery) throws Exception {
        // Query values are appended without URL encoding, so callers pass only plain letters and
        // digits, such as the names made by unique and newMobile.
        try (InputStream in = new URL(TestServer.get().baseUrl() + pathAndQuery).openStream()) {
            // The \\A delimiter matches only at the start of input, so next() returns the whole
            // body as one token; an empty body makes next() throw NoSuchElementException. Callers
            // read the parsed envelope through its success and content members.
            return new Gson().fromJson(new Scanner(in, "UTF-8").useDelimiter("\\A").next(), JsonObject.class);
        }
    }

    private static String unique(String prefix) {
        // Appends an unpadded draw from 0 to 99999999, so the prefix login with a draw of 4821
        // gives login4821. The draw keeps registrations from meeting the taken-name refusal that
        // registerRefusesATakenUserName expects.
        return prefix + new Random().nextInt(100000000);
    }

    private static String newMobile() {
        // %08d zero-pads the draw to eight digits, so the result is always eleven digits starting
        // with 139; a draw of 42 gives 13900000042.
        return String.format("139%08d", new Random().nextInt(100000000));
    }

    /** Registers an account on the server. */
    private static User account(String name, String pass) throws Exception {
        // The nick name is nick followed by the user name, and the user-centre test compares the
        // shown name against it.
        JsonObject r = server("User/register?user_name=" + name + "&pass_word=" + pass + "&nick_name=nick" + name);
        // The whole envelope is the failure message, so a refused registration shows the server's
        // reason.
        assertTrue(r.toString(), r.get("success").getAsBoolean());
        return new Gson().fromJson(r.get("content"), User.class);
    }

    /** The account logged in on this device, as login stores it. */
    private static User loginAs(String name, String pass) throws Exception {
        // The login is tried first so that a name already registered is reused; only a refusal
        // leads to registering the account and logging in again.
        JsonObject r = server("User/login?user_name=" + name + "&pass_word=" + pass);
        if (!r.get("success").getAsBoolean()) {
            account(name, pass);
            r = server("User/login?user_name=" + name + "&pass_word=" + pass);
        }
        User u = new Gson().fromJson(r.get("content"), User.class);
        // Saving through UserManager is what makes screens opened later treat this user as logged
        // in, so it must come before myAccount or homeOnUserTab builds a screen.
        UserManager.saveUser(RuntimeEnvironment.getApplication(), u);
        return u;
    }

    private static void type(Activity a, int id, String text) {
        EditText e = (EditText) a.findViewById(id);
        // Focus is moved both on the view and in the activity's shadow, as a tap would, so code
        // that checks the current focus sees this field when its text changes.
        e.requestFocus();
        shadowOf(a).setCurrentFocus(e);
        e.setText(text);
    }

    private static void click(Activity a, int id) {
        a.findViewById(id).performClick();
        // Draining the main looper runs the work the click posted before the caller asserts;
        // replies from the server still need a wait.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void waitForToast(final String text) throws Exception {
        try {
            // waitFor polls the condition and reports a timeout as an AssertionError, which is
            // replaced here by one that names the toast actually shown next to the one expected.
            TestServer.waitFor(() -> text.equals(ShadowToast.getTextOfLatestToast()));
        } catch (AssertionError e) {
            throw new AssertionError("toast " + ShadowToast.getTextOfLatestToast() + " instead of " + text);
        }
    }

    private static Intent next(Activity a, Class<?> expected) {
        // getNextStartedActivity removes the intent from the shadow's queue, so each started
        // screen can be taken only once.
        return next(shadowOf(a).getNextStartedActivity(), expected);
    }

    private static <T extends Activity> T open(Class<T> cls, Intent intent) {
        // setup() runs create, start, post-create, resume and visible, so the views are laid out
        // and the requests made at start-up have been sent.
        return Robolectric.buildActivity(cls, intent).setup().get();
    }

    /** Asks for a code on a screen with a mobile field and the "get code" button; returns the code. */
    private static String askCode(Activity a, String mobile) throws Exception {
        type(a, R.id.ed_Mobile, mobile);
        click(a, R.id.bt_GetAuthCode);
        // The toast is awaited before lastCode is read, so the server has handled the send request
        // and holds a code for this mobile.
        waitForToast("验证码已发送");
        return TestServer.get().lastCode(mobile);
    }

    /** Clicks the button with this text inside a view tree (dialogs built in code). */
    private static void clickText(View root, String text) {
        // Depth-first walk; a match returns only from its own branch, so every view in the tree
        // carrying this text is clicked, not just the first one found.
        if (root instanceof TextView && text.contentEquals(((TextView) root).getText())) {
            root.performClick();
            return;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                clickText(((ViewGroup) root).getChildAt(i), text);
            }
        }
    }

    /** The account screen, reached from the user tab's avatar panel once the user is loaded. */
    private static MyAccountActivity myAccount() throws Exception {
        final IndexActivity index = homeOnUserTab();
        final View panel = userTab(index).getView().findViewById(R.id.rl_CenterPanel);
        // A one-element array carries the intent out of the lambda, because locals captured by a
        // lambda must be effectively final.
        final Intent[] started = new Intent[1];
        // Each poll clicks the panel again and drains the looper. Clicks made before the user has
        // loaded start nothing, and the first click that starts an activity ends the wait, with
        // its intent kept in started[0].
        TestServer.waitFor(() -> {
            panel.performClick();
            shadowOf(Looper.getMainLooper()).idle();
            started[0] = shadowOf(index).getNextStartedActivity();
            return started[0] != null;
        });
        return open(MyAccountActivity.class, next(started[0], MyAccountActivity.class));
    }

    private static Intent next(Intent i, Class<?> expected) {
        // i must not be null; a screen that started nothing fails here with a NullPointerException
        // instead of an assertion message.
        assertEquals(expected.getName(), i.getComponent().getClassName());
        return i;
    }

    /** The home screen on its user tab (tab 3). */
    private static IndexActivity homeOnUserTab() {
        IndexActivity index = Robolectric.buildActivity(IndexActivity.class).setup().get();
        // The content view's first child is the home layout, and its child at index 1 must be the
        // TabLayout or the cast fails.
        ViewGroup home = (ViewGroup) ((ViewGroup) index.findViewById(android.R.id.content)).getChildAt(0);
        ((TabLayout) home.getChildAt(1)).getTabAt(3).select();
        return index;
    }

    /** The texts of the pages the member zone's pager holds now. */
    private static String pages(ViewGroup pager) {
        StringBuilder s = new StringBuilder();
        for (int i = 0; i < pager.getChildCount(); i++) {
            // Each pager child's first child is read as a TextView, and the texts are joined with
            // a trailing bar, so pages A and B give A|B|. Only the pages the pager holds as
            // children at that moment are included.
            s.append(((TextView) ((ViewGroup) pager.getChildAt(i)).getChildAt(0)).getText()).append('|');
        }
        return s.toString();
    }

    private static FragmentUser userTab(IndexActivity index) {
        for (Fragment f : index.getSupportFragmentManager().getFragments()) {
            // The first FragmentUser among the fragments the manager holds now is returned.
            if (f instanceof FragmentUser) {
                return (FragmentUser) f;
            }
        }
        throw new AssertionError("no user tab");
    }

    // ------------------------------------------------------------------ 1. login

    @Test
    public void guideLogsInAndLoginHandsTheCallersExtrasBack() throws Exception {
        User u = account(unique("login"), "pass1");
        GuideActivity guide = open(GuideActivity.class, new Intent());
        // The click must start LoginActivity. next consumes that start from the guide's queue of
        // started activities, and its start-for-result record stays behind for the hand-back at
        // the end.
        click(guide, R.id.loginPanel);
        Intent toLogin = next(guide, LoginActivity.class);

        // The reader's chapter order opens the same screen with the book and frompage=read.
        BookInfo book = new BookInfo();
        book.bookId = 1001;
        toLogin.putExtra("bookInfo", book).putExtra("frompage", "read");
        // The intent now carries the extras and opens the login screen, as if the guide had
        // launched it with them.
        LoginActivity login = open(LoginActivity.class, toLogin);
        type(login, R.id.ed_username, u.userName);
        type(login, R.id.ed_password, "pass1");
        click(login, R.id.bt_login);
        // The login goes to the server in the background, so the test polls until the screen
        // finishes.
        TestServer.waitFor(login::isFinishing);

        // The result must carry the caller's extras back unchanged: frompage read and the book
        // whose id is 1001.
        assertEquals(Activity.RESULT_OK, shadowOf(login).getResultCode());
        Intent result = shadowOf(login).getResultIntent();
        assertEquals("read", result.getStringExtra("frompage"));
        assertEquals(1001, ((BookInfo) result.getSerializableExtra("bookInfo")).bookId);
        assertEquals(u.userName, UserManager.getUser(login).userName);

        // The login result is handed back to the guide against the request the guide made, and the
        // guide must then go on to the home screen.
        shadowOf(guide).receiveResult(shadowOf(guide).getNextStartedActivityForResult().intent, Activity.RESULT_OK, result);
        next(guide, IndexActivity.class);
    }

    @Test
    public void loginRefusesEmptyAndWrongPassword() throws Exception {
        User u = account(unique("wrongpw"), "right1");
        LoginActivity login = open(LoginActivity.class, new Intent());
        type(login, R.id.ed_username, u.userName);
        // With the password left empty, the screen refuses the login itself, so the toast is
        // checked right after the click with no wait.
        click(login, R.id.bt_login);
        assertEquals(login.getString(R.string.login_input_empty), ShadowToast.getTextOfLatestToast());

        type(login, R.id.ed_password, "wrong1");
        click(login, R.id.bt_login);
        // A wrong password reaches the server. The screen must stay open, and no user may be
        // stored as logged in.
        waitForToast("用户名或密码错误");
        assertFalse(login.isFinishing());
        assertNull(UserManager.getUser(login));
    }

    // ------------------------------------------------------------------ 2. QQ / WeChat / Weibo

    @Test
    public void thirdPartyLoginSaysTheServiceIsNotLinked() {
        LoginActivity login = open(LoginActivity.class, new Intent());
        // Each platform icon answers with the same unavailable string formatted with that
        // platform's name, and the login screen stays open.
        click(login, R.id.iv_login_wechat);
        assertEquals(login.getString(R.string.login_platform_unavailable, "微信"), ShadowToast.getTextOfLatestToast());
        click(login, R.id.iv_login_qq);
        assertEquals(login.getString(R.string.login_platform_unavailable, "QQ"), ShadowToast.getTextOfLatestToast());
        assertFalse(login.isFinishing());
    }

    @Test
    public void aPlatformAccountHandedToTheScreenLogsInThroughQqLogin() throws Exception {
        LoginActivity login = open(LoginActivity.class, new Intent());
        Map<String, String> weibo = new HashMap<>();
        weibo.put("uid", unique("wb"));
        weibo.put("name", "微博书友");
        weibo.put("gender", "男");
        // The screen's onComplete callback is called directly with SHARE_MEDIA.SINA, an action of
        // 0 and a map shaped like a platform's user info, as a third-party sign-in would deliver
        // it.
        login.onComplete(SHARE_MEDIA.SINA, 0, weibo);
        TestServer.waitFor(login::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(login).getResultCode());
        User u = UserManager.getUser(login);
        // The stored user's openid must be the uid from the map, and its nick name must be the
        // map's name.
        assertEquals(weibo.get("uid"), u.openid);
        assertEquals("微博书友", u.nickName);
    }

    // ------------------------------------------------------------------ 3. registration

    @Test
    public void registerWithMobileAndCodeLogsTheNewAccountIn() throws Exception {
        LoginActivity login = open(LoginActivity.class, new Intent());
        click(login, R.id.tv_register);
        MobileRegisterActivity reg = open(MobileRegisterActivity.class, next(login, MobileRegisterActivity.class));
        String mobile = newMobile();
        String code = askCode(reg, mobile);
        Button resend = (Button) reg.findViewById(R.id.bt_GetAuthCode);
        // Right after a code is sent, the get-code button must be disabled.
        assertFalse(resend.isEnabled());

        type(reg, R.id.ed_AuthCode, code);
        type(reg, R.id.ed_nickname, "新书友一号");
        type(reg, R.id.ed_password, "abcd1");
        click(reg, R.id.bt_usr_register);
        TestServer.waitFor(reg::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(reg).getResultCode());

        // The login screen receives the registration result and must then finish with RESULT_OK,
        // with the mobile stored as the user name.
        shadowOf(login).receiveResult(shadowOf(login).getNextStartedActivityForResult().intent,
                Activity.RESULT_OK, shadowOf(reg).getResultIntent());
        assertTrue(login.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(login).getResultCode());
        assertEquals(mobile, UserManager.getUser(login).userName);
    }

    @Test
    public void mobileRegisterRefusesAWrongCode() throws Exception {
        MobileRegisterActivity reg = open(MobileRegisterActivity.class, new Intent());
        String code = askCode(reg, newMobile());
        // Any value other than the real code is wrong. 000000 is typed unless it is the real code,
        // in which case 111111 is typed; a real code of 482913 gives 000000.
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

        // As on the mobile path, the login screen receives the result and must store the new
        // account's name and nick name.
        shadowOf(login).receiveResult(shadowOf(login).getNextStartedActivityForResult().intent,
                Activity.RESULT_OK, shadowOf(reg).getResultIntent());
        assertEquals(Activity.RESULT_OK, shadowOf(login).getResultCode());
        assertEquals(name, UserManager.getUser(login).userName);
        assertEquals("名字注册", UserManager.getUser(login).nickName);
    }

    @Test
    public void registerRefusesATakenUserName() throws Exception {
        RegisterActivity reg = open(RegisterActivity.class, new Intent());
        // reader01 must already exist on the server when this runs; otherwise the taken-name toast
        // never comes and the wait fails.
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
        // The account's user name is the mobile number, so a code sent to that number can reset
        // its password.
        account(mobile, "old11");
        LoginActivity login = open(LoginActivity.class, new Intent());
        click(login, R.id.tv_find_pwd);
        UserFindPwdActivity find = open(UserFindPwdActivity.class, next(login, UserFindPwdActivity.class));
        // askCode runs as type's argument, so the code is requested and received before the code
        // field is filled.
        type(find, R.id.ed_AuthCode, askCode(find, mobile));
        type(find, R.id.ed_password, "new22");
        type(find, R.id.affirm_password, "new22");
        click(find, R.id.bt_usr_register);
        waitForToast(find.getString(R.string.user_FindPwd_Success));
        assertTrue(find.isFinishing());
        // The check goes straight to the server: the new password must now log in.
        assertTrue(server("User/login?user_name=" + mobile + "&pass_word=new22").get("success").getAsBoolean());
    }

    @Test
    public void resetPasswordRefusesAMobileOfNoAccount() throws Exception {
        UserFindPwdActivity find = open(UserFindPwdActivity.class, new Intent());
        // A fresh random mobile is expected to have no account, so the code is sent but the reset
        // is refused and the screen stays open.
        type(find, R.id.ed_AuthCode, askCode(find, newMobile()));
        type(find, R.id.ed_password, "new22");
        type(find, R.id.affirm_password, "new22");
        click(find, R.id.bt_usr_register);
        waitForToast("该手机号未绑定账号");
        assertFalse(find.isFinishing());
    }

    // ------------------------------------------------------------------ 4b. bind a new mobile

    @Test
    public void accountWithAMobileBindsANewOneByCode() throws Exception {
        String old = newMobile();
        server("User/sendCode?mobile=" + old);
        // This account is registered with a code sent to old. Here the mobile row opens the bind
        // screen; in the profile test, an account registered without a code gets a text dialog
        // from the same row.
        server("User/register?user_name=" + old + "&pass_word=pass1&nick_name=nick&code=" + TestServer.get().lastCode(old));
        loginAs(old, "pass1");
        MyAccountActivity account = myAccount();
        click(account, R.id.rl_EditMobile);
        UserBindMobileActivity bind = open(UserBindMobileActivity.class, next(account, UserBindMobileActivity.class));
        String mobile = newMobile();
        type(bind, R.id.ed_AuthCode, askCode(bind, mobile));
        click(bind, R.id.bt_usr_register);
        waitForToast(bind.getString(R.string.bindMobile_bind_is_ok));
        assertEquals(Activity.RESULT_OK, shadowOf(bind).getResultCode());
        // The new mobile must now log in with the old password, so binding kept the account's
        // password.
        assertTrue(server("User/login?user_name=" + mobile + "&pass_word=pass1").get("success").getAsBoolean());
    }

    // ------------------------------------------------------------------ 5. guest upgrade

    @Test
    public void guestIsToldToBindAndBindingMakesARealAccount() throws Exception {
        // A guest account is made from a random device id, with no password, and stored as the
        // logged-in user.
        JsonObject r = server("User/visitorLogin?UUID=" + unique("device"));
        UserManager.saveUser(RuntimeEnvironment.getApplication(), new Gson().fromJson(r.get("content"), User.class));
        MyAccountActivity account = myAccount();
        // For a guest, the avatar row must show a tip dialog instead of the photo picker that the
        // profile test reaches from the same row.
        click(account, R.id.rl_EditAvatar);
        Dialog tip = ShadowDialog.getLatestDialog();
        assertTrue(tip.isShowing());
        // The tip's buttons are built in code, so the one labelled with the setting_account string
        // is found by its text. Clicking it must close the tip and open the bind screen.
        clickText(tip.getWindow().getDecorView(), account.getString(R.string.setting_account));
        assertFalse(tip.isShowing());
        BindVisitorAccountActivity bind = open(BindVisitorAccountActivity.class, next(account, BindVisitorAccountActivity.class));
        String mobile = newMobile();
        type(bind, R.id.ed_AuthCode, askCode(bind, mobile));
        type(bind, R.id.ed_password, "guest1");
        click(bind, R.id.bt_usr_alert);
        waitForToast("绑定成功");
        assertEquals(Activity.RESULT_OK, shadowOf(bind).getResultCode());
        // After binding, the guest can log in with the bound mobile and the password chosen on the
        // bind screen.
        JsonObject login = server("User/login?user_name=" + mobile + "&pass_word=guest1");
        assertEquals(0, login.getAsJsonObject("content").get("isVistor").getAsInt());
    }

    // ------------------------------------------------------------------ 6. profile

    @Test
    public void profileEditsReachTheServerAndTheUserTab() throws Exception {
        loginAs(unique("prof"), "pass1");
        MyAccountActivity account = myAccount();

        // For the nickname, the dialog's EditText is filled and confirmed, and the wait ends when
        // the account screen shows the new name.
        click(account, R.id.rl_EditNickname);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.ed_Nickname)).setText("改过的昵称");
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        TestServer.waitFor(() -> "改过的昵称".contentEquals(((TextView) account.findViewById(R.id.tv_Nickname)).getText()));

        click(account, R.id.rl_Sex);
        AlertDialog sex = (AlertDialog) ShadowDialog.getLatestDialog();
        // Position 1 of the sex list must show as female_rank on the screen, and the server check
        // at the end expects sex 2 for it.
        sex.getListView().performItemClick(null, 1, 1);
        TestServer.waitFor(() -> account.getString(R.string.female_rank).contentEquals(((TextView) account.findViewById(R.id.tv_Sex)).getText()));

        click(account, R.id.rl_Birthday);
        DatePickerDialog date = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // updateDate counts months from zero, so the 4 passed here must appear as 05 in the text
        // the screen shows.
        date.updateDate(1990, 4, 6);
        date.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        TestServer.waitFor(() -> "1990-05-06".contentEquals(((TextView) account.findViewById(R.id.tv_Birthday)).getText()));

        click(account, R.id.rl_EditMobile);
        AlertDialog mobileDialog = (AlertDialog) ShadowDialog.getLatestDialog();
        String mobile = newMobile();
        ((EditText) mobileDialog.findViewById(R.id.ed_Nickname)).setText(mobile);
        mobileDialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        TestServer.waitFor(() -> mobile.contentEquals(((TextView) account.findViewById(R.id.tv_Mobile)).getText()));

        // Avatar: a picture picked in the gallery is uploaded.
        Intent pick = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI).setType("image/*");
        // A resolve entry for the pick intent gives the app a gallery to answer it, so tapping the
        // pick item starts that intent for a result.
        ResolveInfo gallery = new ResolveInfo();
        gallery.activityInfo = new ActivityInfo();
        gallery.activityInfo.packageName = "gallery";
        gallery.activityInfo.name = "Pick";
        shadowOf(account.getPackageManager()).addResolveInfoForIntent(pick, gallery);
        click(account, R.id.rl_EditAvatar);
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_PickPhoto).performClick();
        Uri picture = Uri.parse("content://gallery/1");
        byte[] bytes = {(byte) 0xFF, (byte) 0xD8, 1, 2, 3};
        // The content resolver's shadow serves these five bytes for the picked Uri, and the app
        // reads them when the result arrives.
        shadowOf(account.getContentResolver()).registerInputStream(picture, new ByteArrayInputStream(bytes));
        shadowOf(account).receiveResult(shadowOf(account).getNextStartedActivityForResult().intent,
                Activity.RESULT_OK, new Intent().setData(picture));
        // The stored avatar must change to an address on the server's faceImg path once the upload
        // is done.
        TestServer.waitFor(() -> UserManager.getUser(account).avatar.contains("User/faceImg"));
        try (InputStream in = new URL(UserManager.getUser(account).avatar).openStream()) {
            // One read into a 16-byte buffer must return exactly the 5 bytes that were uploaded.
            assertEquals(bytes.length, in.read(new byte[16]));
        }
        // With a crop app, the picture goes to it as a content Uri that it may read.
        ComponentName cropper = new ComponentName("gallery", "Crop");
        // An activity registered with a filter for the crop action, the image type and the default
        // category makes a crop app resolvable, which turns the next pick into a crop request.
        IntentFilter crop = new IntentFilter("com.android.camera.action.CROP", "image/*");
        crop.addCategory(Intent.CATEGORY_DEFAULT);
        shadowOf(account.getPackageManager()).addActivityIfNotPresent(cropper);
        shadowOf(account.getPackageManager()).addIntentFilterForActivity(cropper, crop);
        click(account, R.id.rl_EditAvatar);
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_PickPhoto).performClick();
        // A ByteArrayInputStream can be read only once and the first upload read it, so the same
        // Uri gets a fresh stream.
        shadowOf(account.getContentResolver()).registerInputStream(picture, new ByteArrayInputStream(bytes));
        shadowOf(account).receiveResult(shadowOf(account).getNextStartedActivityForResult().intent,
                Activity.RESULT_OK, new Intent().setData(picture));
        // With a cropper present, the next intent started for a result is the crop request, not an
        // upload.
        Intent cropping = shadowOf(account).getNextStartedActivityForResult().intent;
        // The crop intent must grant read access, and its data Uri must be queryable through the
        // app's content resolver with a SIZE of 5, the byte count of the picked picture.
        assertEquals(Intent.FLAG_GRANT_READ_URI_PERMISSION, cropping.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION);
        try (android.database.Cursor file = account.getContentResolver().query(cropping.getData(), null, null, null, null)) {
            assertTrue(file.moveToFirst());
            assertEquals(bytes.length, file.getLong(file.getColumnIndex(android.provider.OpenableColumns.SIZE)));
        }

        // A home built now must show the edited nick name on its user tab.
        IndexActivity home = homeOnUserTab();
        TextView name = (TextView) userTab(home).getView().findViewById(R.id.tv_UserName);
        TestServer.waitFor(() -> "改过的昵称".contentEquals(name.getText()));
        // The server's record must agree: sex 2 from the list position chosen above, and the
        // mobile typed in the dialog.
        JsonObject info = server("User/getUserInfo?encryptId=" + UserManager.getEncryptId());
        assertEquals(2, info.getAsJsonObject("content").get("sex").getAsInt());
        assertEquals(mobile, info.getAsJsonObject("content").get("telephone").getAsString());
    }

    // ------------------------------------------------------------------ 7. logout

    @Test
    public void logoutClearsTheStoredUserAndOpensLogin() throws Exception {
        loginAs(unique("bye"), "pass1");
        MyAccountActivity account = myAccount();
        // Logging out must start the login screen, close the account screen and clear the stored
        // user.
        click(account, R.id.bt_Logout);
        next(account, LoginActivity.class);
        assertTrue(account.isFinishing());
        assertNull(UserManager.getUser(account));
    }

    // ------------------------------------------------------------------ 8. user centre

    @Test
    public void userCentreShowsTheAccountPromptsAndMemberZone() throws Exception {
        User u = loginAs(unique("centre"), "pass1");
        IndexActivity index = homeOnUserTab();
        View tab = userTab(index).getView();
        TextView rechargeTip = (TextView) tab.findViewById(R.id.tv_RechargeGif_Tip);
        // The wait ends once the tip has any text; only then are its visibility and wording
        // checked.
        TestServer.waitFor(() -> rechargeTip.getText().length() > 0);
        assertEquals(View.VISIBLE, rechargeTip.getVisibility());
        assertEquals("金币不足，去充值", rechargeTip.getText().toString());
        // The name shown is the nick name made by account, nick followed by the user name.
        assertEquals(u.nickName, ((TextView) tab.findViewById(R.id.tv_UserName)).getText().toString());
        assertEquals(index.getString(R.string.u_SignIn), ((TextView) tab.findViewById(R.id.tv_SignIn)).getText().toString());
        assertTrue(((TextView) tab.findViewById(R.id.tv_GoldLabel)).getText().toString().startsWith("0"));

        View badge = tab.findViewById(R.id.tv_member_state);
        // The badge is clicked again on each poll, as the panel is in myAccount. peek leaves the
        // intent queued so that next can take it and check it.
        TestServer.waitFor(() -> {
            badge.performClick();
            shadowOf(Looper.getMainLooper()).idle();
            return shadowOf(index).peekNextStartedActivity() != null;
        });
        // The member zone: each level's page lists what that level has; the VIP5 tab opens its page.
        MemberZoneActivity zone = open(MemberZoneActivity.class, next(index, MemberZoneActivity.class));
        ViewGroup pager = (ViewGroup) zone.findViewById(R.id.vp_member);
        // Before any level tab is clicked, the pages must hold a lower level's entry but not the
        // 章节折扣 line. Clicking the fifth level's tab must bring a page that holds it.
        TestServer.waitFor(() -> pages(pager).contains("专属标识"));
        assertFalse(pages(pager).contains("章节折扣"));
        ViewGroup five = (ViewGroup) zone.findViewById(R.id.item_rl_five);
        five.performClick();
        TestServer.waitFor(() -> pages(pager).contains("章节折扣"));

        // The channel gift of this channel id (seed.json "channelGifts") is offered once.
        View gift = tab.findViewById(R.id.ib_ChannelGift);
        // The gift button must show for this channel. Clicking it opens a web screen whose url
        // points at the server's channel-gift index, and fetching that url must return the gift
        // text.
        assertEquals(View.VISIBLE, gift.getVisibility());
        gift.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        String url = next(index, WebViewActivity.class).getStringExtra("url");
        assertTrue(url, url.contains("TradeDownload/channelGiftIndex"));
        try (InputStream in = new URL(url).openStream()) {
            assertTrue(new Scanner(in, "UTF-8").useDelimiter("\\A").next().contains("渠道礼包：88金币"));
        }
    }
}

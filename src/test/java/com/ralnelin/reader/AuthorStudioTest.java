package com.ralnelin.reader;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.support.design.widget.TabLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.ralnelin.reader.activity.ApplyForAuthorActivity;
import com.ralnelin.reader.activity.AuthorAgreementActivity;
import com.ralnelin.reader.activity.AuthorHomeActivity;
import com.ralnelin.reader.activity.IndexActivity;
import com.ralnelin.reader.activity.WebViewActivity;
import com.ralnelin.reader.api.ApiClient;
import com.ralnelin.reader.api.ApiRequest;
import com.ralnelin.reader.been.AuthorHome;
import com.ralnelin.reader.been.Result;
import com.ralnelin.reader.data.user.UserManager;
import com.ralnelin.reader.logic.UserLoginTask;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.List;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The author studio, reached from the user tab's writing entry, against the book server stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class AuthorStudioTest {

    private Application app;

    @Before
    public void setUp() {
        TestServer.get();
        app = RuntimeEnvironment.getApplication();
    }

    @Test
    public void aNewUserBecomesAnAuthorFromTheWritingEntry() throws Exception {
        loginNewUser();
        IndexActivity index = userTab();
        click(index, R.id.rl_Writing);
        Intent next = shadowOf(index).getNextStartedActivity();
        assertEquals(AuthorAgreementActivity.class.getName(), next.getComponent().getClassName());

        AuthorAgreementActivity agreement = Robolectric.buildActivity(AuthorAgreementActivity.class, next).setup().get();
        click(agreement, R.id.cb_AgreedToAgreement);
        click(agreement, R.id.btn_Submit);
        next = shadowOf(agreement).getNextStartedActivity();
        assertEquals(ApplyForAuthorActivity.class.getName(), next.getComponent().getClassName());

        final ApplyForAuthorActivity apply = Robolectric.buildActivity(ApplyForAuthorActivity.class, next).setup().get();
        type(apply, R.id.et_Name, "笔名" + System.nanoTime() % 100000);
        type(apply, R.id.et_Phone, "13912345678");
        type(apply, R.id.et_QQ, "123456");
        type(apply, R.id.et_RealName, "张三");
        type(apply, R.id.et_IdCard, "12345678901234567");
        type(apply, R.id.et_Address, "某市某路1号");
        click(apply, R.id.btn_Submit);
        assertEquals("请输入正确的身份证号", ShadowToast.getTextOfLatestToast());

        type(apply, R.id.et_IdCard, "123456789012345678");
        click(apply, R.id.btn_Submit);
        TestServer.waitFor(() -> shadowOf(apply).peekNextStartedActivity() != null);
        assertEquals(AuthorHomeActivity.class.getName(),
                shadowOf(apply).getNextStartedActivity().getComponent().getClassName());
        assertTrue(UserManager.getUser(app).userIsAuthor());

        // Already an author: the writing entry goes straight to the author home.
        index = userTab();
        click(index, R.id.rl_Writing);
        assertEquals(AuthorHomeActivity.class.getName(),
                shadowOf(index).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void authorHomeShowsNoticesBannersAndTheCreateEntry() throws Exception {
        becomeAuthor();
        final AuthorHomeActivity home = Robolectric.buildActivity(AuthorHomeActivity.class).setup().get();
        final RecyclerView list = home.findViewById(R.id.rv_Home);
        TestServer.waitFor(() -> types(list).size() == 3);
        assertEquals("[3, 0, 2]", types(list).toString());
    }

    // ---------------------------------------------------------------- helpers

    private static List<Integer> types(RecyclerView list) {
        List<Integer> out = new java.util.ArrayList<>();
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            out.add(list.getAdapter().getItemViewType(i));
        }
        return out;
    }

    private static void type(Activity a, int id, String text) {
        EditText e = a.findViewById(id);
        e.setText(text);
    }

    /** Clicks a view; ButterKnife takes the next click only after the main looper ran. */
    private static void click(Activity a, int id) {
        shadowOf(Looper.getMainLooper()).idle();
        a.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Opens the home and selects the user tab (tab 3). */
    private IndexActivity userTab() {
        IndexActivity index = Robolectric.buildActivity(IndexActivity.class).setup().get();
        ViewGroup home = (ViewGroup) ((ViewGroup) index.findViewById(android.R.id.content)).getChildAt(0);
        ((TabLayout) home.getChildAt(1)).getTabAt(3).select();
        shadowOf(Looper.getMainLooper()).idle();
        return index;
    }

    /** Registers a fresh account on the server and logs it in through the app's login task. */
    private String loginNewUser() throws Exception {
        final String name = "w" + System.nanoTime() % 1000000000L;
        Map<String, Object> p = ApiRequest.buildCommonParams();
        p.put("user_name", name);
        p.put("pass_word", "123456");
        p.put("nick_name", name);
        assertTrue(ApiClient.request("User/register", p, false, true).success);
        login(name, "123456");
        return name;
    }

    private void login(final String name, String password) throws Exception {
        new UserLoginTask(app, new Handler(Looper.getMainLooper()), name, password, "", true).d();
        TestServer.waitFor(() -> UserManager.getUser(app) != null && name.equals(UserManager.getUser(app).userName));
    }

    /** Logs in again and waits until the stored account carries the server's author flag. */
    private void relogin(String name) throws Exception {
        new UserLoginTask(app, new Handler(Looper.getMainLooper()), name, "123456", "", true).d();
        TestServer.waitFor(() -> UserManager.getUser(app).userIsAuthor());
    }

    /** A fresh user made an author on the server, logged in again so the app knows it. */
    private String becomeAuthor() throws Exception {
        String name = loginNewUser();
        Map<String, Object> p = ApiRequest.buildCommonParams();
        p.put("encryptId", UserManager.getEncryptId());
        p.put("author_name", "笔" + name);
        p.put("mobile", "13912345678");
        p.put("qq", "123456");
        p.put("real_name", "李四");
        p.put("card_id", "123456789012345678");
        p.put("address", "某市某路2号");
        Result r = ApiClient.request("AuthorBook/authorAdd", p, false, true);
        assertTrue(r.errorMsg + r.content, r.success);
        relogin(name);
        return name;
    }
}

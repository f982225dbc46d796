package com.ralnelin.reader;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JsPromptResult;
import android.webkit.WebView;
import android.widget.TextView;

import com.ralnelin.reader.activity.AccountManagerActivity;
import com.ralnelin.reader.activity.IndexActivity;
import com.ralnelin.reader.activity.WebNewActivity;
import com.ralnelin.reader.data.user.UserManager;
import com.ralnelin.reader.fragment.FragmentUser;
import com.ralnelin.reader.logic.UserLoginTask;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import bookserver.Accounts;
import bookserver.BookServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The money screens from the user tab: recharge ending unpaid, monthly membership, balance and
 * records, coupon codes, purchased books, VIP privileges, sign-in, points store and props, task wall.
 */
@RunWith(RobolectricTestRunner.class)
public class MoneyTest {

    private static final AtomicInteger NAMES = new AtomicInteger();
    private BookServer server;

    @Before
    public void setUp() {
        server = TestServer.get();
    }

    // ---------------------------------------------------------------- helpers

    /** A new registered account with this balance, logged in through the app's own login task. */
    private String loginNew(int gold, int integral, long monthlyEnd) throws Exception {
        final String name = "money" + System.nanoTime() % 100000000 + NAMES.incrementAndGet();
        Accounts.create(server, name, gold, integral, monthlyEnd);
        new UserLoginTask(RuntimeEnvironment.getApplication(), new Handler(Looper.getMainLooper()), name, "123456", "", true).d();
        TestServer.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return UserManager.getUser(RuntimeEnvironment.getApplication()) != null
                        && name.equals(UserManager.getUser(RuntimeEnvironment.getApplication()).userName);
            }
        });
        return name;
    }

    /** The home screen on its user tab (tab 3), once the tab has loaded its user. */
    private View userTab() throws Exception {
        IndexActivity index = Robolectric.buildActivity(IndexActivity.class).setup().get();
        ViewGroup home = (ViewGroup) ((ViewGroup) index.findViewById(android.R.id.content)).getChildAt(0);
        ((TabLayout) home.getChildAt(1)).getTabAt(3).select();
        FragmentUser user = null;
        for (Fragment f : index.getSupportFragmentManager().getFragments()) {
            user = f instanceof FragmentUser ? (FragmentUser) f : user;
        }
        final View root = user.getView();
        TestServer.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return root.findViewById(R.id.tv_MonthlyMember).getVisibility() == View.VISIBLE
                        || UserManager.getUser(RuntimeEnvironment.getApplication()).getIsVistor() == 1;
            }
        });
        return root;
    }

    /** Taps a view and returns the screen it starts, built and shown. */
    private static <T extends Activity> T open(Activity from, View tap, Class<T> screen) {
        tap.performClick();
        Intent next = shadowOf(from).getNextStartedActivity();
        assertEquals(screen.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(screen, next).setup().get();
    }

    private static String get(String url) throws Exception {
        try (InputStream in = new URL(url).openStream()) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[4096];
            for (int n; (n = in.read(buf)) > 0; ) {
                out.write(buf, 0, n);
            }
            return out.toString("UTF-8");
        }
    }

    /** The arguments of the page's first call of a bridge method, as the page's script holds them. */
    private static JSONArray bridgeArgs(String page, String method) throws Exception {
        Matcher m = Pattern.compile("pay\\." + method + "\\(([^)]*)\\)").matcher(page.replace("&quot;", "\"").replace("&#39;", "'"));
        assertTrue(method + " on the page", m.find());
        JSONArray args = new JSONArray();
        Matcher a = Pattern.compile("'((?:[^'\\\\]|\\\\.)*)'").matcher(m.group(1));
        while (a.find()) {
            args.put(a.group(1).replace("\\'", "'").replace("\\\\", "\\"));
        }
        return args;
    }

    /** Calls the page bridge the way the page's script does: a prompt() with the call as JSON. */
    private static void callBridge(WebView web, String method, JSONArray args) throws Exception {
        JSONObject call = new JSONObject().put("method", method).put("args", args);
        Class<?> receiver = Class.forName("android.webkit.JsResult$ResultReceiver");
        java.lang.reflect.Constructor<JsPromptResult> c = JsPromptResult.class.getDeclaredConstructor(receiver);
        c.setAccessible(true);
        JsPromptResult result = c.newInstance(java.lang.reflect.Proxy.newProxyInstance(receiver.getClassLoader(),
                new Class<?>[] {receiver}, (proxy, m, a) -> null));
        shadowOf(web).getWebChromeClient().onJsPrompt(web, web.getUrl(), call.toString(), "", result);
        TestServer.waitFor(() -> true);
    }

    private static void waitToast(final String text) throws Exception {
        TestServer.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return text.equals(ShadowToast.getTextOfLatestToast());
            }
        });
    }

    private static String str(int id) {
        return RuntimeEnvironment.getApplication().getString(id);
    }

    // ---------------------------------------------------------------- recharge

    @Test
    public void rechargeEndsUnpaidOnEachOfTheThreePaths() throws Exception {
        String name = loginNew(120, 0, 0);
        View tab = userTab();
        WebNewActivity pay = open((Activity) tab.getContext(), tab.findViewById(R.id.tv_GoldLabel), WebNewActivity.class);
        WebView web = pay.findViewById(R.id.webView);
        String url = shadowOf(web).getLastLoadedUrl();
        assertTrue(url, url.contains("Recharge/newIndex"));
        String page = get(url);
        assertTrue(page.contains("120金币"));

        callBridge(web, "clickWeChatPay", bridgeArgs(page, "clickWeChatPay"));
        waitToast(str(R.string.wx_PaySupportedTip));

        callBridge(web, "clickGooglePay", bridgeArgs(page, "clickGooglePay"));
        waitToast(str(R.string.google_tip));

        callBridge(web, "clickAliPay", bridgeArgs(page, "clickAliPay"));
        waitToast(str(R.string.aliPayFail));
        String wait = shadowOf(web).getLastLoadedUrl();
        assertTrue(wait, wait.contains("Recharge/newOrderWait"));
        assertTrue(get(wait).contains("未支付"));

        assertEquals(120, Accounts.gold(server, name));
        assertFalse(pay.isFinishing());
    }
}

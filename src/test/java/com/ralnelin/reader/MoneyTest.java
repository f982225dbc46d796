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
    public void setUp() throws Exception {
        server = TestServer.get();
        // ButterKnife ignores clicks until a click's re-enable runnable has run on the main looper;
        // one queued when the previous test ended never runs in this test's looper.
        java.lang.reflect.Field enabled = Class.forName("butterknife.internal.DebouncingOnClickListener").getDeclaredField("enabled");
        enabled.setAccessible(true);
        enabled.setBoolean(null, true);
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
                return text(root, R.id.tv_MonthlyMember).length() > 0;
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
        Matcher m = Pattern.compile("pay\\." + method + "\\(([^)]*)\\)").matcher(page.replace("&quot;", "\"").replace("&lt;", "<").replace("&gt;", ">").replace("&amp;", "&"));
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

    /** The first view under root that shows this text, or null. */
    private static View findText(View root, String text) {
        if (root instanceof TextView && text.equals(((TextView) root).getText().toString())) {
            return root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View v = findText(((ViewGroup) root).getChildAt(i), text);
                if (v != null) {
                    return v;
                }
            }
        }
        return null;
    }

    /** The latest dialog, once it shows this message. */
    private static Dialog dialogWith(final String message) throws Exception {
        TestServer.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                Dialog d = ShadowDialog.getLatestDialog();
                return d != null && d.isShowing() && findText(d.getWindow().getDecorView(), message) != null;
            }
        });
        return ShadowDialog.getLatestDialog();
    }

    /** The rows of a list once it holds at least n of them, laid out. */
    private static List<View> rows(final RecyclerView list, final int n) throws Exception {
        TestServer.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                        View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
                list.layout(0, 0, 480, 4000);
                return list.getAdapter() != null && list.getChildCount() >= n;
            }
        });
        List<View> out = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            out.add(list.getChildAt(i));
        }
        return out;
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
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
    @Test
    public void aGuestIsWarnedBeforeRechargeAndMayGoOn() throws Exception {
        final com.ralnelin.reader.activity.WelcomeActivity welcome =
                Robolectric.buildActivity(com.ralnelin.reader.activity.WelcomeActivity.class).setup().get();
        TestServer.waitFor(() -> UserManager.getUser(welcome) != null);
        View tab = userTab();
        WebNewActivity pay = open((Activity) tab.getContext(), tab.findViewById(R.id.tv_GoldLabel), WebNewActivity.class);
        WebView web = pay.findViewById(R.id.webView);
        String page = get(shadowOf(web).getLastLoadedUrl());
        assertFalse(page.contains("clickWeChatPay"));

        callBridge(web, "visitorPayConfirm", bridgeArgs(page, "visitorPayConfirm"));
        Dialog warning = dialogWith(str(R.string.visitor_recharge_tip));
        findText(warning.getWindow().getDecorView(), str(R.string.jump_tip)).performClick();
        assertTrue(get(shadowOf(web).getLastLoadedUrl()).contains("clickWeChatPay"));
    }

    // ---------------------------------------------------------------- monthly

    @Test
    public void aMemberExtendsHisMonthlyMembershipWithGold() throws Exception {
        long end = System.currentTimeMillis() / 1000 + 86400;
        String name = loginNew(2500, 0, end);
        View tab = userTab();
        com.ralnelin.reader.activity.MonthlyActivity monthly = open((Activity) tab.getContext(),
                tab.findViewById(R.id.tv_MonthlyMember), com.ralnelin.reader.activity.MonthlyActivity.class);
        TestServer.waitFor(() -> text(monthly.findViewById(android.R.id.content), R.id.tv_Code).startsWith("M"));
        monthly.findViewById(R.id.tv_ChangeTime).performClick();
        Dialog confirm = ShadowDialog.getLatestDialog();
        confirm.findViewById(R.id.button_Submit).performClick();
        waitToast(str(R.string.monthly_success_tip));
        assertEquals(500, Accounts.gold(server, name));
        assertEquals(end + 30 * 86400L, Accounts.monthlyEnd(server, name));
    }

    @Test
    public void aMonthlyMembershipWithoutEnoughGoldSendsToRecharge() throws Exception {
        String name = loginNew(300, 0, System.currentTimeMillis() / 1000 + 86400);
        View tab = userTab();
        com.ralnelin.reader.activity.MonthlyActivity monthly = open((Activity) tab.getContext(),
                tab.findViewById(R.id.tv_MonthlyMember), com.ralnelin.reader.activity.MonthlyActivity.class);
        TestServer.waitFor(() -> text(monthly.findViewById(android.R.id.content), R.id.tv_Code).startsWith("M"));
        monthly.findViewById(R.id.tv_ChangeTime).performClick();
        assertEquals(str(R.string.monthly_gold_not_enough_tip), ShadowToast.getTextOfLatestToast());
        assertEquals(2, shadowOf(monthly).getNextStartedActivity().getIntExtra("pageid", 0));
        assertEquals(300, Accounts.gold(server, name));
    }

    @Test
    public void aNonMemberSeesTheMonthlyPage() throws Exception {
        loginNew(0, 0, 0);
        View tab = userTab();
        WebNewActivity page = open((Activity) tab.getContext(), tab.findViewById(R.id.tv_MonthlyMember), WebNewActivity.class);
        String url = shadowOf((WebView) page.findViewById(R.id.webView)).getLastLoadedUrl();
        assertTrue(get(url).contains("尚未开通包月"));
    }

    // ---------------------------------------------------------------- balance, records, coupon

    @Test
    public void balanceRecordsAndACouponUsedOnce() throws Exception {
        String name = loginNew(80, 0, 0);
        Accounts.buyChapter(server, name, 1002, 4);
        View tab = userTab();
        AccountManagerActivity account = open((Activity) tab.getContext(), tab.findViewById(R.id.rl_Recharge), AccountManagerActivity.class);
        final TextView gold = account.findViewById(R.id.tv_gold);
        final int left = Accounts.gold(server, name);
        TestServer.waitFor(() -> String.valueOf(left).equals(gold.getText().toString()));

        com.ralnelin.reader.activity.ConsumeRecordActivity consume = open(account,
                account.findViewById(R.id.rl_consumeRecord), com.ralnelin.reader.activity.ConsumeRecordActivity.class);
        View row = rows((RecyclerView) consume.findViewById(R.id.rv_Consume), 1).get(0);
        assertTrue(text(row, R.id.tv_Type).contains("1章"));
        assertEquals(String.valueOf(80 - left), text(row, R.id.tv_consume_info));

        account.findViewById(R.id.tv_coupon).performClick();
        account.getSupportFragmentManager().executePendingTransactions();
        android.support.v7.app.AlertDialog dialog = (android.support.v7.app.AlertDialog)
                ((android.support.v4.app.DialogFragment) account.getSupportFragmentManager().findFragmentByTag("coupon")).getDialog();
        ((TextView) dialog.findViewById(R.id.ed_CouponCode)).setText("GIFT2026AAAA");
        dialog.getButton(Dialog.BUTTON_POSITIVE).performClick();
        TestServer.waitFor(() -> String.valueOf(left + 300).equals(gold.getText().toString()));
        assertEquals("兑换成功，获得300金币", ShadowToast.getTextOfLatestToast());

        com.ralnelin.reader.activity.RechargeRecordActivity recharges = open(account,
                account.findViewById(R.id.rl_RechargeRecord), com.ralnelin.reader.activity.RechargeRecordActivity.class);
        View first = rows((RecyclerView) recharges.findViewById(R.id.rv_Consume), 1).get(0);
        assertEquals("300", text(first, R.id.tv_recharge_info));

        account.onCouponCodeSubmit("GIFT2026AAAA");
        waitToast("兑换码已使用");
        assertEquals(left + 300, Accounts.gold(server, name));
    }

    // ---------------------------------------------------------------- purchased books, VIP

    @Test
    public void purchasedBooksOpenTheirDetail() throws Exception {
        String name = loginNew(80, 0, 0);
        Accounts.buyChapter(server, name, 1002, 4);
        View tab = userTab();
        com.ralnelin.reader.activity.BookOrderRecordActivity orders = open((Activity) tab.getContext(),
                tab.findViewById(R.id.rl_Consume), com.ralnelin.reader.activity.BookOrderRecordActivity.class);
        View row = rows((RecyclerView) orders.findViewById(R.id.recyclerView_Content), 1).get(0);
        assertEquals("星海归途", text(row, R.id.tv_BookName));
        row.performClick();
        Intent detail = shadowOf(orders).getNextStartedActivity();
        assertEquals(com.ralnelin.reader.activity.BookDetailActivity.class.getName(), detail.getComponent().getClassName());
    }

    @Test
    public void vipPrivilegesShowTheUsersLevel() throws Exception {
        loginNew(0, 0, 0);
        View tab = userTab();
        com.ralnelin.reader.activity.VIPActivity vip = open((Activity) tab.getContext(),
                tab.findViewById(R.id.rl_VIPMember), com.ralnelin.reader.activity.VIPActivity.class);
        List<View> list = rows((RecyclerView) vip.findViewById(R.id.rv_content), 4);
        assertEquals("当前等级：VIP0", text(list.get(0), R.id.tv_VIPLevel));
        assertEquals("专属标识（VIP1）", text(list.get(1), R.id.tv_title));
        list.get(0).findViewById(R.id.tv_recharge).performClick();
        assertEquals(2, shadowOf(vip).getNextStartedActivity().getIntExtra("pageid", 0));
    }
}

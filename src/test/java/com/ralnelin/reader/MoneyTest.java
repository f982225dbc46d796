/*
 * Drives the app's money screens end to end under Robolectric against a local book server. Each
 * test makes a fresh account in the server state, logs it in through the app's own login task,
 * opens the home screen on its user tab and taps through to one screen. Screens started through
 * open() are kept in a shared list and torn down after each test, and the server is then settled.
 * Web pages are fetched again over HTTP to read their script, and their bridge calls are replayed
 * through the WebView's chrome client as prompt() calls carrying JSON. Each outcome is checked
 * against toasts, dialogs, list rows and the balances the server state reports.
 */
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
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import bookserver.ServerState;
import bookserver.BookServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The money screens from the user tab: recharge ending unpaid, monthly membership, balance and
 * records, coupon codes, purchased books, VIP privileges, sign-in, points store and props, task wall.
 */
@RunWith(RobolectricTestRunner.class)
public class MoneyTest {

    /**
     * Shared by every test in the run and added to each generated user name, so two names made
     * within the same nanosecond window still differ.
     */
    private static final AtomicInteger NAMES = new AtomicInteger();
    /**
     * Fetched again before each test; ServerState reads and writes accounts on it.
     */
    private BookServer server;
    /** Screens this test opened, destroyed after it (the monthly screen's countdown timer runs on a thread). */
    private final List<org.robolectric.android.controller.ActivityController<?>> opened = new ArrayList<>();

    @Before
    public void setUp() {
        // TestServer.get() supplies the server each test talks to; its balances are read through
        // ServerState.
        server = TestServer.get();
    }

    @org.junit.After
    public void tearDown() throws Exception {
        // Screens are taken down in their normal lifecycle order, pause, then stop, then destroy.
        // Their threads, such as the monthly countdown, then stop before the next test starts.
        for (org.robolectric.android.controller.ActivityController<?> c : opened) {
            c.pause().stop().destroy();
        }
        // Runs after the screens are gone, so nothing they started is still reaching the server
        // when it settles.
        TestServer.settle();
    }

    // ---------------------------------------------------------------- helpers

    /** A new registered account with this balance, logged in through the app's own login task. */
    private String loginNew(int gold, int integral, long monthlyEnd) throws Exception {
        // The last eight digits of nanoTime are joined as text with the counter. For example, a
        // remainder of 23456789 and counter 1 give "money234567891".
        final String name = "money" + System.nanoTime() % 100000000 + NAMES.incrementAndGet();
        // The account exists only on the server until the login task below stores it in the app.
        ServerState.create(server, name, gold, integral, monthlyEnd);
        // The login task posts its result through a main-looper handler, so the user is only
        // stored once the looper runs. The wait below covers that.
        new UserLoginTask(RuntimeEnvironment.getApplication(), new Handler(Looper.getMainLooper()), name, "123456", "", true).execute();
        // A user left over from an earlier test may already be stored, so the check also compares
        // the stored name with this one.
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
        // setup() takes the activity through create, start and resume, so its tabs and fragments
        // exist.
        IndexActivity index = Robolectric.buildActivity(IndexActivity.class).setup().get();
        // Looks up the tab bar by position in the home layout, as the second child of the content
        // root's first view.
        ViewGroup home = (ViewGroup) ((ViewGroup) index.findViewById(android.R.id.content)).getChildAt(0);
        ((TabLayout) home.getChildAt(1)).getTabAt(3).select();
        FragmentUser user = null;
        // If several fragments are found, the last FragmentUser in the manager's list is the one
        // kept.
        for (Fragment f : index.getSupportFragmentManager().getFragments()) {
            user = f instanceof FragmentUser ? (FragmentUser) f : user;
        }
        final View root = user.getView();
        // The monthly-member label fills only after the fragment loads its user from the server.
        // An empty label means that load has not arrived yet.
        TestServer.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return text(root, R.id.tv_MonthlyMember).length() > 0;
            }
        });
        return root;
    }

    /** Taps a view and returns the screen it starts, built and shown. */
    private <T extends Activity> T open(final Activity from, View tap, Class<T> screen) throws Exception {
        // The click may start the next screen after a server reply, so the code waits until an
        // intent is queued.
        tap.performClick();
        TestServer.waitFor(() -> shadowOf(from).peekNextStartedActivity() != null);
        // getNextStartedActivity removes the intent from the queue, so a later open() from the
        // same screen sees only intents started after this one.
        Intent next = shadowOf(from).getNextStartedActivity();
        assertEquals(screen.getName(), next.getComponent().getClassName());
        // The screen is built from the real intent so that it gets the extras the tap put on it.
        // It is recorded so tearDown can destroy it.
        org.robolectric.android.controller.ActivityController<T> c = Robolectric.buildActivity(screen, next).setup();
        opened.add(c);
        return c.get();
    }

    private static String get(String url) throws Exception {
        // Fetches the page outside the WebView, which only records the loaded URL, so the test can
        // read the page's script and text.
        try (InputStream in = new URL(url).openStream()) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[4096];
            // read() returns -1 at end of stream, which ends the loop. Each chunk is copied up to
            // the count actually read.
            for (int n; (n = in.read(buf)) > 0; ) {
                out.write(buf, 0, n);
            }
            return out.toString("UTF-8");
        }
    }

    /** The arguments of the page's first call of a bridge method, as the page's script holds them. */
    private static JSONArray bridgeArgs(String page, String method) throws Exception {
        // The page's script sits HTML-escaped in the markup. &amp; is decoded last so that an
        // escaped "&amp;lt;" becomes "&lt;" and is not decoded twice into "<". The match takes
        // everything between "pay.<method>(" and the first ')'.
        Matcher m = Pattern.compile("pay\\." + method + "\\(([^)]*)\\)").matcher(page.replace("&quot;", "\"").replace("&lt;", "<").replace("&gt;", ">").replace("&amp;", "&"));
        assertTrue(method + " on the page", m.find());
        JSONArray args = new JSONArray();
        // Only single-quoted arguments are collected, in order, so numbers or double-quoted
        // strings in the call are not returned. An escaped quote or backslash inside an argument
        // does not end it.
        Matcher a = Pattern.compile("'((?:[^'\\\\]|\\\\.)*)'").matcher(m.group(1));
        while (a.find()) {
            // Removes the script's backslash escapes. For example, 'it\'s' becomes it's.
            args.put(a.group(1).replace("\\'", "'").replace("\\\\", "\\"));
        }
        return args;
    }

    /** Calls the page bridge the way the page's script does: a prompt() with the call as JSON. */
    private static void callBridge(WebView web, String method, JSONArray args) throws Exception {
        // Builds the JSON message the chrome client's onJsPrompt parses into a method name and its
        // argument array.
        JSONObject call = new JSONObject().put("method", method).put("args", args);
        // JsPromptResult has no public constructor. The hidden one taking a
        // JsResult.ResultReceiver is reached by reflection.
        Class<?> receiver = Class.forName("android.webkit.JsResult$ResultReceiver");
        java.lang.reflect.Constructor<JsPromptResult> c = JsPromptResult.class.getDeclaredConstructor(receiver);
        c.setAccessible(true);
        // The proxy receiver returns null for every call, so confirm or cancel from the bridge
        // does nothing here.
        JsPromptResult result = c.newInstance(java.lang.reflect.Proxy.newProxyInstance(receiver.getClassLoader(),
                new Class<?>[] {receiver}, (proxy, m, a) -> null));
        // Passes the web view's current URL and an empty default value, as a prompt() from the
        // loaded page would.
        shadowOf(web).getWebChromeClient().onJsPrompt(web, web.getUrl(), call.toString(), "", result);
        TestServer.waitFor(() -> true);
    }

    private static void waitToast(final String text) throws Exception {
        TestServer.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // Compares with the latest toast only. An earlier toast with the same text does
                // not count once another toast has followed it.
                return text.equals(ShadowToast.getTextOfLatestToast());
            }
        });
    }

    /** The first view under root that shows this text, or null. */
    private static View findText(View root, String text) {
        // A depth-first, pre-order search: the view itself is checked before its children, and
        // children are checked in index order.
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
                // The dialog must be showing and contain the message anywhere in its window. A
                // dismissed dialog, or a newer dialog without the message, keeps the wait going.
                return d != null && d.isShowing() && findText(d.getWindow().getDecorView(), message) != null;
            }
        });
        // The dialog is read again after the wait, which returns the latest dialog at that moment.
        return ShadowDialog.getLatestDialog();
    }

    /** The rows of a list showing this view, once there are at least n of them, laid out. */
    private static List<View> rows(final RecyclerView list, final int n, final int id) throws Exception {
        final List<View> out = new ArrayList<>();
        TestServer.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // Measures and lays out the list at a fixed 480 by 4000 size on each try, so the
                // list creates row views for data that has arrived since the last try.
                list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                        View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
                list.layout(0, 0, 480, 4000);
                // Cleared on every pass, so only the rows found in the final successful pass are
                // returned.
                out.clear();
                for (int i = 0; i < list.getChildCount(); i++) {
                    // Counts only children that contain this id, which skips rows of other kinds,
                    // such as a header, in the same list.
                    if (list.getChildAt(i).findViewById(id) != null) {
                        out.add(list.getChildAt(i));
                    }
                }
                return out.size() >= n;
            }
        });
        list.requestLayout(); // the window lays the list out again where the user sees it
        // Runs the layout posted by requestLayout, so click handlers on the returned rows act on a
        // settled list.
        shadowOf(Looper.getMainLooper()).idle();
        return out;
    }

    private static String text(View root, int id) {
        // The view under this id must be a TextView; the cast fails otherwise.
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    private static String str(int id) {
        return RuntimeEnvironment.getApplication().getString(id);
    }

    // ---------------------------------------------------------------- recharge

    @Test
    public void rechargeEndsUnpaidOnEachOfTheThreePaths() throws Exception {
        // Starts with 120 gold so the recharge page can be checked for that balance and the
        // balance shown unchanged at the end.
        String name = loginNew(120, 0, 0);
        View tab = userTab();
        WebNewActivity pay = open((Activity) tab.getContext(), tab.findViewById(R.id.tv_GoldLabel), WebNewActivity.class);
        WebView web = pay.findViewById(R.id.webView);
        String url = shadowOf(web).getLastLoadedUrl();
        assertTrue(url, url.contains("Recharge/newIndex"));
        String page = get(url);
        assertTrue(page.contains("120金币"));

        // The bridge arguments are taken from the page's own script, so the call matches what the
        // page would send.
        callBridge(web, "clickWeChatPay", bridgeArgs(page, "clickWeChatPay"));
        waitToast(str(R.string.wx_PaySupportedTip));

        callBridge(web, "clickGooglePay", bridgeArgs(page, "clickGooglePay"));
        waitToast(str(R.string.google_tip));

        // The third payment path ends in a failure toast and loads the order-wait page, which must
        // show the order as unpaid.
        callBridge(web, "clickAliPay", bridgeArgs(page, "clickAliPay"));
        waitToast(str(R.string.aliPayFail));
        String wait = shadowOf(web).getLastLoadedUrl();
        assertTrue(wait, wait.contains("Recharge/newOrderWait"));
        assertTrue(get(wait).contains("未支付"));

        // No path credits gold: the server still holds the starting 120.
        assertEquals(120, ServerState.gold(server, name));
        assertFalse(pay.isFinishing());
        // 返回阅读 with no other action closes the page.
        callBridge(web, "clickBackRead", new JSONArray().put(0));
        TestServer.waitFor(pay::isFinishing);
    }
    @Test
    public void aGuestIsWarnedBeforeRechargeAndMayGoOn() throws Exception {
        // Building the welcome screen creates the user the test waits for. No loginNew account is
        // made in this test, so this is the only user.
        final com.ralnelin.reader.activity.WelcomeActivity welcome =
                Robolectric.buildActivity(com.ralnelin.reader.activity.WelcomeActivity.class).setup().get();
        TestServer.waitFor(() -> UserManager.getUser(welcome) != null);
        View tab = userTab();
        WebNewActivity pay = open((Activity) tab.getContext(), tab.findViewById(R.id.tv_GoldLabel), WebNewActivity.class);
        WebView web = pay.findViewById(R.id.webView);
        String page = get(shadowOf(web).getLastLoadedUrl());
        // The guest page first offers only the visitor confirmation call, not the payment entries.
        assertFalse(page.contains("clickWeChatPay"));

        callBridge(web, "visitorPayConfirm", bridgeArgs(page, "visitorPayConfirm"));
        Dialog warning = dialogWith(str(R.string.visitor_recharge_tip));
        // Clicking the go-on button of the warning dismisses it and loads the full payment page,
        // which now has the payment call the guest page lacked.
        findText(warning.getWindow().getDecorView(), str(R.string.jump_tip)).performClick();
        assertFalse(warning.isShowing());
        assertTrue(get(shadowOf(web).getLastLoadedUrl()).contains("clickWeChatPay"));
    }

    // ---------------------------------------------------------------- monthly

    @Test
    public void aMemberExtendsHisMonthlyMembershipWithGold() throws Exception {
        // The membership ends one day from now, in epoch seconds, as the server stores it.
        long end = System.currentTimeMillis() / 1000 + 86400;
        String name = loginNew(2500, 0, end);
        View tab = userTab();
        com.ralnelin.reader.activity.MonthlyActivity monthly = open((Activity) tab.getContext(),
                tab.findViewById(R.id.tv_MonthlyMember), com.ralnelin.reader.activity.MonthlyActivity.class);
        // A member code starting with "M" shows that the member's data has loaded. Before that,
        // the extend button has nothing to act on.
        TestServer.waitFor(() -> text(monthly.findViewById(android.R.id.content), R.id.tv_Code).startsWith("M"));
        monthly.findViewById(R.id.tv_ChangeTime).performClick();
        Dialog confirm = ShadowDialog.getLatestDialog();
        // Lets the confirm dialog finish showing before its submit button is clicked.
        shadowOf(Looper.getMainLooper()).idle();
        confirm.findViewById(R.id.button_Submit).performClick();
        waitToast(str(R.string.monthly_success_tip));
        // 2500 gold minus the 2000 charged leaves 500. The end date moves on 30 days of 86400
        // seconds, so it becomes end + 2592000.
        assertEquals(500, ServerState.gold(server, name));
        assertEquals(end + 30 * 86400L, ServerState.monthlyEnd(server, name));
    }

    @Test
    public void aMonthlyMembershipWithoutEnoughGoldSendsToRecharge() throws Exception {
        // 300 gold is less than the price, so the screen refuses before it asks for confirmation.
        String name = loginNew(300, 0, System.currentTimeMillis() / 1000 + 86400);
        View tab = userTab();
        com.ralnelin.reader.activity.MonthlyActivity monthly = open((Activity) tab.getContext(),
                tab.findViewById(R.id.tv_MonthlyMember), com.ralnelin.reader.activity.MonthlyActivity.class);
        TestServer.waitFor(() -> text(monthly.findViewById(android.R.id.content), R.id.tv_Code).startsWith("M"));
        monthly.findViewById(R.id.tv_ChangeTime).performClick();
        // The refusal is reported at once, with no server wait, so the latest toast is checked
        // directly.
        assertEquals(str(R.string.monthly_gold_not_enough_tip), ShadowToast.getTextOfLatestToast());
        // Page id 2 is the recharge page, the same one the VIP screen and the make-up dialog send
        // to.
        assertEquals(2, shadowOf(monthly).getNextStartedActivity().getIntExtra("pageid", 0));
        assertEquals(300, ServerState.gold(server, name));
    }

    @Test
    public void aNonMembersMonthlyPaymentEndsUnpaid() throws Exception {
        String name = loginNew(0, 0, 0);
        View tab = userTab();
        // Without a membership, the monthly label opens a web page instead of the member screen.
        WebNewActivity page = open((Activity) tab.getContext(), tab.findViewById(R.id.tv_MonthlyMember), WebNewActivity.class);
        WebView web = page.findViewById(R.id.webView);
        String monthly = get(shadowOf(web).getLastLoadedUrl());
        assertTrue(monthly.contains("尚未开通包月"));
        callBridge(web, "clickAliPay", bridgeArgs(monthly, "clickAliPay"));
        waitToast(str(R.string.aliPayFail));
        assertTrue(get(shadowOf(web).getLastLoadedUrl()).contains("包月30天：未支付"));
        // A monthly end of 0 means the account has no membership, and the unpaid payment does not
        // create one.
        assertEquals(0, ServerState.monthlyEnd(server, name));
    }

    // ---------------------------------------------------------------- balance, records, coupon

    @Test
    public void balanceRecordsAndACouponUsedOnce() throws Exception {
        String name = loginNew(80, 0, 0);
        // A chapter bought on the server lowers the balance. The test reads the remaining gold
        // back and does not hard-code it.
        ServerState.buyChapter(server, name, 1002, 4);
        View tab = userTab();
        AccountManagerActivity account = open((Activity) tab.getContext(), tab.findViewById(R.id.rl_Recharge), AccountManagerActivity.class);
        final TextView gold = account.findViewById(R.id.tv_gold);
        final int left = ServerState.gold(server, name);
        // The account screen loads its balance from the server, so the test waits until it shows
        // the server's figure.
        TestServer.waitFor(() -> String.valueOf(left).equals(gold.getText().toString()));

        com.ralnelin.reader.activity.ConsumeRecordActivity consume = open(account,
                account.findViewById(R.id.rl_consumeRecord), com.ralnelin.reader.activity.ConsumeRecordActivity.class);
        View row = rows((RecyclerView) consume.findViewById(R.id.rv_Consume), 1, R.id.tv_Type).get(0);
        assertTrue(text(row, R.id.tv_Type).contains("1章"));
        // The consume row shows the gold spent, which is the starting 80 minus what is left.
        assertEquals(String.valueOf(80 - left), text(row, R.id.tv_consume_info));

        account.findViewById(R.id.tv_coupon).performClick();
        // Runs the pending dialog-fragment transaction so the "coupon" fragment and its dialog
        // exist when they are looked up.
        account.getSupportFragmentManager().executePendingTransactions();
        android.support.v7.app.AlertDialog dialog = (android.support.v7.app.AlertDialog)
                ((android.support.v4.app.DialogFragment) account.getSupportFragmentManager().findFragmentByTag("coupon")).getDialog();
        // A space typed first is dropped, and the code then typed is sent.
        ((TextView) dialog.findViewById(R.id.ed_CouponCode)).setText(" ");
        ((TextView) dialog.findViewById(R.id.ed_CouponCode)).setText("GIFT2026AAAA");
        // Runs the text-change handlers posted for the edits, so the field holds the code before
        // submit is clicked.
        shadowOf(Looper.getMainLooper()).idle();
        dialog.getButton(Dialog.BUTTON_POSITIVE).performClick();
        // The code adds 300 gold. For example, if 60 are left after the chapter, the screen must
        // show 360.
        TestServer.waitFor(() -> String.valueOf(left + 300).equals(gold.getText().toString()));
        assertEquals("兑换成功，获得300金币", ShadowToast.getTextOfLatestToast());

        com.ralnelin.reader.activity.RechargeRecordActivity recharges = open(account,
                account.findViewById(R.id.rl_RechargeRecord), com.ralnelin.reader.activity.RechargeRecordActivity.class);
        // The newest recharge record is the coupon's 300 gold.
        View first = rows((RecyclerView) recharges.findViewById(R.id.rv_Consume), 1, R.id.tv_recharge_info).get(0);
        assertEquals("300", text(first, R.id.tv_recharge_info));

        // Sends the same code a second time directly through the screen's submit method. The
        // server refuses it and the balance stays at left + 300.
        account.onCouponCodeSubmit("GIFT2026AAAA");
        waitToast("兑换码已使用");
        assertEquals(left + 300, ServerState.gold(server, name));
    }

    // ---------------------------------------------------------------- purchased books, VIP

    @Test
    public void purchasedBooksOpenTheirDetail() throws Exception {
        String name = loginNew(80, 0, 0);
        ServerState.buyChapter(server, name, 1002, 4);
        View tab = userTab();
        com.ralnelin.reader.activity.BookOrderRecordActivity orders = open((Activity) tab.getContext(),
                tab.findViewById(R.id.rl_Consume), com.ralnelin.reader.activity.BookOrderRecordActivity.class);
        View row = rows((RecyclerView) orders.findViewById(R.id.recyclerView_Content), 1, R.id.tv_BookName).get(0);
        // The chapter bought at setup belongs to this book, so it is the first purchased book
        // listed.
        assertEquals("星海归途", text(row, R.id.tv_BookName));
        row.performClick();
        // The row starts the detail screen directly, so the intent is already queued without a
        // wait.
        Intent detail = shadowOf(orders).getNextStartedActivity();
        assertEquals(com.ralnelin.reader.activity.BookDetailActivity.class.getName(), detail.getComponent().getClassName());
    }

    @Test
    public void vipPrivilegesShowTheUsersLevel() throws Exception {
        loginNew(0, 0, 0);
        View tab = userTab();
        com.ralnelin.reader.activity.VIPActivity vip = open((Activity) tab.getContext(),
                tab.findViewById(R.id.rl_VIPMember), com.ralnelin.reader.activity.VIPActivity.class);
        // At least four rows carrying a content view are required. The first shows the user's
        // level and the second shows the first privilege.
        List<View> list = rows((RecyclerView) vip.findViewById(R.id.rv_content), 4, R.id.tv_content);
        assertEquals("当前等级：VIP0", text(list.get(0), R.id.tv_VIPLevel));
        assertEquals("专属标识（VIP1）", text(list.get(1), R.id.tv_title));
        // The recharge link on the level row sends to page id 2, the recharge page.
        list.get(0).findViewById(R.id.tv_recharge).performClick();
        assertEquals(2, shadowOf(vip).getNextStartedActivity().getIntExtra("pageid", 0));
    }
    // ---------------------------------------------------------------- sign-in

    /** Today's place in the week, Monday 1 to Sunday 7, as the sign page counts it. */
    private static int weekday() {
        // Calendar counts Sunday as 1 and Saturday as 7. Subtracting one gives Monday 1, and
        // Sunday's 0 becomes 7. For example, Wednesday gives 4 - 1 = 3.
        int d = java.util.Calendar.getInstance().get(java.util.Calendar.DAY_OF_WEEK) - 1;
        return d == 0 ? 7 : d;
    }

    @Test
    public void signInOnceADayThenMakeUpAMissedDayWithGold() throws Exception {
        String name = loginNew(60, 0, 0);
        // A first user tab is kept open while not yet signed in, to sign again from it later on a
        // screen that has stale state.
        final View other = userTab();
        TestServer.waitFor(() -> str(R.string.u_SignIn).equals(text(other, R.id.tv_SignIn)));
        View tab = userTab();
        final TextView sign = tab.findViewById(R.id.tv_SignIn);
        TestServer.waitFor(() -> str(R.string.u_SignIn).equals(sign.getText().toString()));
        com.ralnelin.reader.activity.SignResultActivity result = open((Activity) tab.getContext(), sign,
                com.ralnelin.reader.activity.SignResultActivity.class);
        // Signing in raises the 60 starting gold by 10, to 70.
        assertEquals(70, ServerState.gold(server, name));
        assertEquals(str(R.string.u_AlreadySignIn), sign.getText().toString());
        final TextView today = result.findViewById(R.id.signContent);
        TestServer.waitFor(() -> today.getText().toString().startsWith("今日已签到"));
        // The week progress bar stands at today's place in the week, as weekday() counts it.
        assertEquals(weekday(), ((android.widget.ProgressBar) result.findViewById(R.id.pb_Progress)).getProgress());

        // Signing again the same day from a screen opened before: the server refuses.
        other.findViewById(R.id.tv_SignIn).performClick();
        // The stale tab still offers sign-in, so only the server's refusal stops a second reward.
        waitToast("今天已签到");
        assertEquals(70, ServerState.gold(server, name));

        int[] days = {R.id.tv_AddSign_Mon, R.id.tv_AddSign_Tue, R.id.tv_AddSign_Wed, R.id.tv_AddSign_Thur,
                R.id.tv_AddSign_Fri, R.id.tv_AddSign_sat, R.id.tv_AddSign_sun};
        // On a Monday no earlier day of this week exists, so the make-up step is skipped.
        if (weekday() > 1) {
            // The day before today was missed: its make-up button costs 50 gold.
            View makeUp = result.findViewById(days[weekday() - 2]);
            assertEquals(View.VISIBLE, makeUp.getVisibility());
            makeUp.performClick();
            Dialog ask = dialogWith(str(R.string.add_sign_tip));
            findText(ask.getWindow().getDecorView(), str(R.string.confirm)).performClick();
            assertFalse(ask.isShowing());
            waitToast("补签成功，消耗50金币");
            assertEquals(View.GONE, makeUp.getVisibility());
            // 70 gold minus the 50 make-up charge leaves 20.
            assertEquals(20, ServerState.gold(server, name));
        }

        // This week's discount books: the first goes to the shelf, or opens in the reader.
        TestServer.waitFor(() -> result.findViewById(R.id.iv_BookImageOne).getTag() != null);
        result.findViewById(R.id.tv_bookCollectOne).performClick();
        waitToast(str(R.string.book_collected_success));
        result.findViewById(R.id.iv_BookImageOne).performClick();
        Intent read = shadowOf(result).getNextStartedActivity();
        assertEquals(com.ralnelin.reader.activity.BookReadActivity.class.getName(), read.getComponent().getClassName());
    }

    @Test
    public void aMakeUpSignWithTooLittleGoldSendsToRecharge() throws Exception {
        String name = loginNew(30, 0, 0);
        // The sign result screen is built directly, with no tab. The user stored by loginNew is
        // the one it acts on.
        com.ralnelin.reader.activity.SignResultActivity result =
                Robolectric.buildActivity(com.ralnelin.reader.activity.SignResultActivity.class).setup().get();
        result.findViewById(R.id.tv_AddSign_Mon).performClick();
        // The refusal dialog includes the user's balance, 30, formatted into the message.
        Dialog ask = dialogWith(String.format(str(R.string.no_money), "30"));
        findText(ask.getWindow().getDecorView(), str(R.string.go_recharge)).performClick();
        assertEquals(2, shadowOf(result).getNextStartedActivity().getIntExtra("pageid", 0));
        // Choosing recharge opens page id 2 and charges nothing, so the gold stays 30.
        assertEquals(30, ServerState.gold(server, name));
    }

    // ---------------------------------------------------------------- points store and props

    @Test
    public void buyAPropWithPointsAndUseIt() throws Exception {
        // Starts with 50 points and no gold, so all gold at the end comes from the sign-in and the
        // chest.
        String name = loginNew(0, 50, 0);
        View tab = userTab();
        // Today's sign-in gives 10 points and fills the first daily mission.
        final TextView sign = tab.findViewById(R.id.tv_SignIn);
        TestServer.waitFor(() -> str(R.string.u_SignIn).equals(sign.getText().toString()));
        sign.performClick();
        // Removes the sign result screen's intent from the queue. Otherwise open() below would
        // read that intent instead of the prop store's, and its class check would fail.
        TestServer.waitFor(() -> shadowOf((Activity) tab.getContext()).getNextStartedActivity() != null);
        com.ralnelin.reader.activity.PropStoreActivity store = open((Activity) tab.getContext(),
                tab.findViewById(R.id.rl_PropStore), com.ralnelin.reader.activity.PropStoreActivity.class);
        View content = store.findViewById(android.R.id.content);
        // 50 starting points plus the 10 from sign-in makes 60.
        TestServer.waitFor(() -> "60".equals(text(content, R.id.tv_Integral)));
        final RecyclerView missions = store.findViewById(R.id.rv_IntegralMission);
        // Rows are laid out again on each try, so the mission counter is read from current data.
        TestServer.waitFor(() -> "1/1".equals(text(rows(missions, 1, R.id.tv_MissionCount).get(0), R.id.tv_MissionCount)));
        List<View> props = rows((RecyclerView) store.findViewById(R.id.rv_content), 4, R.id.tv_propName);
        assertEquals("宝箱", text(props.get(1), R.id.tv_propName));
        // The chest is the second prop in the list and costs less than the 60 points held.
        props.get(1).findViewById(R.id.tv_exchange).performClick();
        waitToast("购买成功：宝箱");

        // Too few points left for the shovel (100): refused, nothing bought.
        props.get(0).findViewById(R.id.tv_exchange).performClick();
        waitToast("积分不足，需要100积分");

        com.ralnelin.reader.activity.MyPropActivity mine = open(store, store.findViewById(R.id.tv_CheckMyProp),
                com.ralnelin.reader.activity.MyPropActivity.class);
        // Only the chest was bought, so it is the only owned prop.
        List<View> owned = rows((RecyclerView) mine.findViewById(R.id.rv_content), 1, R.id.tv_propName);
        assertEquals(1, owned.size());
        assertEquals("宝箱", text(owned.get(0), R.id.tv_propName));
        owned.get(0).findViewById(R.id.tv_use).performClick();
        waitToast("使用宝箱，获得30金币");
        // 10 gold from sign-in plus 30 from opening the chest makes 40.
        assertEquals(10 + 30, ServerState.gold(server, name));
    }
    // ---------------------------------------------------------------- task wall

    @Test
    public void installAnAppFromTheTaskWallAndTakeItsGold() throws Exception {
        String name = loginNew(0, 0, 0);
        View tab = userTab();
        com.ralnelin.reader.activity.DownloadMissionActivity wall = open((Activity) tab.getContext(),
                tab.findViewById(R.id.rl_DownloadMission), com.ralnelin.reader.activity.DownloadMissionActivity.class);
        List<View> apps = rows((RecyclerView) wall.findViewById(R.id.rv_content), 2, R.id.tv_Name);
        assertEquals("记账小本", text(apps.get(0), R.id.tv_Name));

        // The status button starts the download service. The test then runs that service itself
        // from the queued intent.
        apps.get(0).findViewById(R.id.rp_Status).performClick();
        Intent download = shadowOf(wall).getNextStartedService();
        assertEquals(com.ralnelin.reader.service.DownloadMissionService.class.getName(), download.getComponent().getClassName());
        com.ralnelin.reader.service.DownloadMissionService service =
                Robolectric.buildIntentService(com.ralnelin.reader.service.DownloadMissionService.class, download).create().get();
        // Started by hand, so the download runs in this test. The wait below ends once the APK
        // directory holds a file.
        service.onStartCommand(download, 0, 1);
        TestServer.waitFor(() -> {
            java.io.File[] files = new java.io.File(com.ralnelin.reader.service.DownloadMissionService.apkDir).listFiles();
            return files != null && files.length > 0;
        });

        // The system tells of the installed package; the row becomes claimable, then paid once.
        wall.sendBroadcast(new Intent(Intent.ACTION_PACKAGE_ADDED, android.net.Uri.parse("package:com.example.ledger")));
        TestServer.waitFor(() -> true);
        // Status "1" marks the mission as ready to claim.
        TestServer.waitFor(() -> "1".equals(getMission(wall, 0)));
        // The rows are looked up again, since the list may have rebound its views after the status
        // change.
        rows((RecyclerView) wall.findViewById(R.id.rv_content), 2, R.id.tv_Name).get(0).findViewById(R.id.rp_Status).performClick();
        waitToast("领取成功，获得50金币");
        assertEquals(50, ServerState.gold(server, name));
        // Status "2" marks the reward as taken, after the one payment of 50 gold.
        assertEquals("2", getMission(wall, 0));
    }

    private static String getMission(com.ralnelin.reader.activity.DownloadMissionActivity wall, int i) throws Exception {
        // The activity keeps its mission list in a private field, which is read by reflection to
        // check each mission's status.
        java.lang.reflect.Field f = wall.getClass().getDeclaredField("missions");
        f.setAccessible(true);
        return ((List<com.ralnelin.reader.been.DownloadMission>) f.get(wall)).get(i).status;
    }
}

/*
 * Robolectric tests that drive the reader app's message centre, help centre, feedback screen,
 * home-screen prompt dot, notifications and pushed pages against a local TestServer. The server is
 * fetched before each test and settled after it. Screens are reached by clicking views and then
 * building the activity named in the intent the click started, so each test follows the same route
 * a user would. Every asynchronous result is awaited by polling a condition through
 * TestServer.waitFor. The user is either a fresh guest from newGuest or the fixed account from
 * loginReader01, and each test sets one up before opening any screen that needs it.
 */
package com.ralnelin.reader;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;
import android.text.style.URLSpan;
import android.support.design.widget.TabLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.ralnelin.reader.activity.FeedbackActivity;
import com.ralnelin.reader.activity.HelpActivity;
import com.ralnelin.reader.activity.IndexActivity;
import com.ralnelin.reader.activity.MessageActivity;
import com.ralnelin.reader.activity.MessageManagerActivity;
import com.ralnelin.reader.activity.MessageNoticeActivity;
import com.ralnelin.reader.activity.MessageReplyNoticeActivity;
import com.ralnelin.reader.activity.WebViewActivity;
import com.ralnelin.reader.activity.WelcomeActivity;
import com.ralnelin.reader.common.PreferenceUtils;
import com.ralnelin.reader.data.user.UserManager;
import com.ralnelin.reader.fragment.FragmentUser;
import com.ralnelin.reader.logic.UserLoginTask;
import com.ralnelin.reader.logic.UserPromptTask;
import com.ralnelin.reader.util.ReaderUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import bookserver.ServerState;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Message centre, help centre, feedback and the home screen's notifications, from the user tab.
 */
@RunWith(RobolectricTestRunner.class)
public class MessageTest {

    /**
     * Counter added to each generated device id, so two guests made in the same nanosecond still
     * get different ids; being static, it keeps rising across tests in one run.
     */
    private static int devices;

    /**
     * Calls TestServer.settle after every test, so whatever it completes is done before the next
     * test begins.
     */
    @After
    public void settle() throws Exception {
        TestServer.settle();
    }

    /**
     * Makes sure the server exists before any screen is built; tests later reach the same instance
     * through TestServer.get for its base URL and store.
     */
    @Before
    public void setUp() {
        TestServer.get();
    }

    /**
     * Logs in the fixed account, goes from the user tab to the message centre, checks the first
     * row of each of its three sub-screens, then follows a link inside a system letter.
     */
    @Test
    public void messageCentreListsRepliesNoticesAndSystemMessages() throws Exception {
        loginReader01();
        // click returns the intent the user page started and open builds the activity it names
        // from that intent, so the assert checks where the row navigates rather than launching the
        // screen directly.
        Activity centre = open(click(userTab(home()), R.id.rl_Message));
        assertEquals(MessageManagerActivity.class, centre.getClass());

        Activity replies = open(click(centre, R.id.rlMessageReply));
        assertEquals(MessageReplyNoticeActivity.class, replies.getClass());
        // Reply and notice screens share the list id rvSystemMessage; each row's title and content
        // are read as separate views.
        List<String> rows = rows(replies, R.id.rvSystemMessage, R.id.tvMessageTitle);
        assertEquals("书友乙回复了你的评论“剑歌结局猜想”", rows.get(0));
        assertEquals("我也觉得主角会回青云山。", rows(replies, R.id.rvSystemMessage, R.id.tvMessageContent).get(0));

        Activity notices = open(click(centre, R.id.rlMessageNotice));
        assertEquals(MessageNoticeActivity.class, notices.getClass());
        assertEquals("你在《青云剑歌》的评论被设为精华。", rows(notices, R.id.rvSystemMessage, R.id.tvMessageTitle).get(0));

        Activity system = open(click(centre, R.id.rlMessageSystem));
        assertEquals(MessageActivity.class, system.getClass());
        List<String> letters = messageRows((MessageActivity) system);
        assertTrue(letters.contains("感谢反馈，错别字已改正。"));
        // A letter's link opens its page
        ListView list = (ListView) system.findViewById(R.id.lv_Message);
        // The row is found by its text, so the link check does not depend on the letters' order;
        // getView with a null convertView inflates a fresh row for that position.
        TextView linked = (TextView) list.getAdapter().getView(letters.indexOf("分享有礼活动开始了。查看"), null, list)
                .findViewById(R.id.tv_Message);
        ((android.text.Spanned) linked.getText()).getSpans(0, linked.length(), URLSpan.class)[0].onClick(linked);
        Intent page = shadowOf(system).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), page.getComponent().getClassName());
        // The page address is expected to be the server's base URL plus the page path.
        assertEquals(TestServer.get().baseUrl() + "Share/giftPage", page.getStringExtra("url"));
    }

    @Test
    public void aDeletedMessageLeavesTheList() throws Exception {
        newGuest();
        // Fields are final because the anonymous Callable below reads them.
        final MessageActivity system = Robolectric.buildActivity(MessageActivity.class).setup().get();
        List<String> before = messageRows(system);
        assertTrue(before.contains("欢迎使用本地书城。"));
        final ListView list = (ListView) system.findViewById(R.id.lv_Message);
        // Deletes the first row through its delete icon; the wait below expects exactly one row
        // left, so a new guest's list must start with two letters.
        list.getAdapter().getView(0, null, list).findViewById(R.id.iv_DeleteMessage).performClick();
        TestServer.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return list.getAdapter().getCount() == 1;
            }
        });
        // A second MessageActivity loads the list again, so matching only the old second entry
        // shows the deletion reached the server and not only the adapter.
        List<String> after = messageRows(Robolectric.buildActivity(MessageActivity.class).setup().get());
        assertEquals(before.subList(1, 2), after);
    }

    @Test
    public void helpCentreOpensHelpPagesAndFeedback() throws Exception {
        // No login here: home makes a guest only when no user is stored.
        IndexActivity index = home();
        HelpActivity help = (HelpActivity) open(click(userTab(index), R.id.rl_UserGuide));
        // Waits for at least four laid-out rows, since the fourth row is clicked below.
        RecyclerView list = recycler(help, R.id.rv_content, 4);
        assertEquals("推荐票说明", ((TextView) list.getChildAt(0).findViewById(R.id.tv_Title)).getText().toString());
        list.getChildAt(0).performClick();
        Intent page = shadowOf(help).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), page.getComponent().getClassName());
        // Checked with contains, so other parts of the URL are not pinned.
        assertTrue(page.getStringExtra("url").contains("User/helpDetail?id=114"));
        // The fourth help row starts FeedbackActivity instead of a web page.
        list.getChildAt(3).performClick();
        assertEquals(FeedbackActivity.class.getName(),
                shadowOf(help).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void sentFeedbackIsListedByTheServer() throws Exception {
        newGuest();
        final FeedbackActivity feedback = Robolectric.buildActivity(FeedbackActivity.class).setup().get();
        // Five taps on the title open the device-info panel
        View title = feedback.findViewById(android.support.v7.appcompat.R.id.action_bar);
        // Exactly five taps; the assert below needs the panel shown after the fifth.
        for (int i = 0; i < 5; i++) {
            title.performClick();
        }
        assertEquals(View.VISIBLE, feedback.findViewById(R.id.ll_DevPanel).getVisibility());
        // The info panel is expected to contain the text SDK among its device details.
        assertTrue(((TextView) feedback.findViewById(R.id.tv_Info)).getText().toString().contains("SDK"));

        ((TextView) feedback.findViewById(R.id.ed_input)).setText("第五章打不开");
        feedback.findViewById(R.id.tv_send).performClick();
        // The send button being enabled again is taken as the sign the request finished, so it
        // must be disabled while sending.
        TestServer.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return feedback.findViewById(R.id.tv_send).isEnabled();
            }
        });
        // A new FeedbackActivity reloads the thread, and the message just sent is expected as the
        // last row.
        List<String> rows = rows(Robolectric.buildActivity(FeedbackActivity.class).setup().get(), R.id.rv_content,
                R.id.tv_Message);
        assertEquals("第五章打不开", rows.get(rows.size() - 1));
    }

    @Test
    public void emptyFeedbackIsRefused() throws Exception {
        newGuest();
        FeedbackActivity feedback = Robolectric.buildActivity(FeedbackActivity.class).setup().get();
        // Counts the rows first, so the reload below can show nothing was added.
        int shown = rows(feedback, R.id.rv_content, R.id.tv_Message).size();
        feedback.findViewById(R.id.tv_send).performClick();
        // Empty input is refused at once with the search_no_input toast, and the button stays
        // enabled because no request started.
        assertEquals(feedback.getString(R.string.search_no_input), ShadowToast.getTextOfLatestToast());
        assertTrue(feedback.findViewById(R.id.tv_send).isEnabled());
        assertEquals(shown, rows(Robolectric.buildActivity(FeedbackActivity.class).setup().get(), R.id.rv_content,
                R.id.tv_Message).size());
    }

    @Test
    public void aReplyShowsInFeedbackAndOpeningItClearsTheUnreadFlag() throws Exception {
        loginReader01();
        final Context app = RuntimeEnvironment.getApplication();
        // The key is per user: appendUserId adds the logged-in user's id, so it must be built
        // after login.
        final String unread = ReaderUtils.appendUserId("USER_FEEDBACK_UNREAD_BOOL_");
        // Runs the prompt task for the logged-in user; the wait below passes once it has stored
        // the unread flag as true.
        new UserPromptTask(new Handler(Looper.getMainLooper()), app).execute();
        TestServer.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return PreferenceUtils.getBoolean(app, unread, false);
            }
        });
        HelpActivity help = Robolectric.buildActivity(HelpActivity.class).setup().get();
        // Row 3 of the help list, the feedback entry, shows its new marker while the flag is set.
        assertEquals(View.VISIBLE, recycler(help, R.id.rv_content, 4).getChildAt(3)
                .findViewById(R.id.iv_Help_new).getVisibility());

        FeedbackActivity feedback = Robolectric.buildActivity(FeedbackActivity.class).setup().get();
        assertTrue(rows(feedback, R.id.rv_content, R.id.tv_Message).contains("感谢反馈，错别字已改正。"));
        // Reading with default true makes the assert prove the key was written false, not merely
        // removed.
        assertFalse(PreferenceUtils.getBoolean(app, unread, true));
    }

    @Test
    public void homeDotShowsNewsUntilTheUserTabIsOpened() throws Exception {
        final IndexActivity index = home();
        // Tab 3 is the user tab; its custom view holds the dot.
        final View dot = tabs(index).getTabAt(3).getCustomView().findViewById(R.id.iv_prompt_dot);
        TestServer.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return dot.getVisibility() == View.VISIBLE;
            }
        });
        // Opening the user tab must hide the dot straight away.
        userTab(index);
        assertEquals(View.GONE, dot.getVisibility());

        IndexActivity again = Robolectric.buildActivity(IndexActivity.class).setup().get();
        // A new IndexActivity gets 1.5 seconds to fetch prompts; the dot staying hidden shows the
        // seen state outlived the first screen.
        idle(1500);
        assertEquals(View.GONE, tabs(again).getTabAt(3).getCustomView().findViewById(R.id.iv_prompt_dot)
                .getVisibility());
    }

    @Test
    public void aReplyToACommunityCommentIsNotifiedOnTheNextStart() throws Exception {
        home();
        // Half a second lets the first start finish its own requests before a reply is put in the
        // server's store for the current user's encrypted id.
        idle(500);
        ServerState.reply(TestServer.get().store(), UserManager.getEncryptId(), "书友丙", "说得好", "7");
        // Only the next start is expected to fetch and post the reply notification.
        Robolectric.buildActivity(IndexActivity.class).setup();
        final NotificationManager nm = (NotificationManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.NOTIFICATION_SERVICE);
        TestServer.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // Polls the shadow notification manager for the notification posted under this id.
                return shadowOf(nm).getNotification(200000) != null;
            }
        });
        Notification n = shadowOf(nm).getNotification(200000);
        assertEquals("书友丙回复了你：说得好", shadowOf(n).getContentText().toString());
        // getSavedIntent returns the intent inside the PendingIntent, so the assert checks what
        // tapping the notification would open.
        Intent open = shadowOf(n.contentIntent).getSavedIntent();
        assertEquals("com.ralnelin.reader.activity.CommunityCommentDetailActivity", open.getComponent().getClassName());
    }

    @Test
    public void aPushOpensItsPage() throws Exception {
        newGuest();
        String page = TestServer.get().baseUrl() + "User/helpDetail?id=156";
        Intent push = new Intent(RuntimeEnvironment.getApplication(), WebViewActivity.class)
                .putExtra("EXTRA_UMENG_PAGE_URL", page);
        WebViewActivity web = Robolectric.buildActivity(WebViewActivity.class, push).setup().get();
        android.webkit.WebView view = (android.webkit.WebView) ((com.tencent.smtt.sdk.WebView) web.findViewById(R.id.webView)).getView();
        // The loaded URL starts with the pushed page plus an ampersand, so the activity appends
        // further query parameters to a URL that already has a query.
        assertTrue(shadowOf(view).getLastLoadedUrl().startsWith(page + "&"));

        // Another site's page, pushed or linked, opens in the browser and not beside the page bridge.
        String outside = "https://news.example.org/today";
        // Calls the client's shouldOverrideUrlLoading directly with an address on another host;
        // the activity is expected to start an activity carrying that address as its data.
        shadowOf(view).getWebViewClient().shouldOverrideUrlLoading(view, outside);
        assertEquals(outside, shadowOf(web).getNextStartedActivity().getDataString());
        WebViewActivity other = Robolectric.buildActivity(WebViewActivity.class,
                new Intent(push).putExtra("EXTRA_UMENG_PAGE_URL", outside)).setup().get();
        Intent browser = shadowOf(other).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW + " " + outside, browser.getAction() + " " + browser.getDataString());
        // The outside page opens through ACTION_VIEW and the web activity finishes, so nothing is
        // left loaded in it.
        assertTrue(other.isFinishing());
    }

    // ------------------------------------------------------------------ helpers

    /** A new device: the launcher logs it in as a new guest. */
    static void newGuest() throws Exception {
        // A new ANDROID_ID built from a prefix, the time and the counter makes the server see a
        // new device, so WelcomeActivity registers a new guest.
        Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(),
                Settings.Secure.ANDROID_ID, "msg" + System.nanoTime() + (devices++));
        final WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
        TestServer.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return UserManager.getUser(welcome) != null;
            }
        });
    }

    /**
     * Reuses any stored user and makes a guest only when none is stored.
     */
    private static IndexActivity home() throws Exception {
        if (UserManager.getUser(RuntimeEnvironment.getApplication()) == null) {
            newGuest();
        }
        return Robolectric.buildActivity(IndexActivity.class).setup().get();
    }

    private static void loginReader01() throws Exception {
        final Context app = RuntimeEnvironment.getApplication();
        // Runs the login task for the fixed test account on the main looper, then waits until a
        // user is stored.
        new UserLoginTask(app, new Handler(Looper.getMainLooper()), "reader01", "123456", "", true).execute();
        TestServer.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return UserManager.getUser(app) != null;
            }
        });
    }

    private static TabLayout tabs(IndexActivity index) {
        // Walks the layout by position: child 0 of the content root, then its child 1, so a change
        // in IndexActivity's layout order breaks every test that uses tabs.
        return (TabLayout) ((ViewGroup) ((ViewGroup) index.findViewById(android.R.id.content)).getChildAt(0))
                .getChildAt(1);
    }

    /** Selects the user tab and returns its page. */
    private static View userTab(IndexActivity index) {
        // Selects the tab, then returns the view of the first attached FragmentUser; an
        // AssertionError means selection never attached one.
        tabs(index).getTabAt(3).select();
        for (android.support.v4.app.Fragment f : index.getSupportFragmentManager().getFragments()) {
            if (f instanceof FragmentUser) {
                return f.getView();
            }
        }
        throw new AssertionError("no user tab");
    }

    private static Intent click(View page, int id) {
        page.findViewById(id).performClick();
        // The page's context is cast to Activity, so the view must come from an activity;
        // getNextStartedActivity takes the next recorded intent, or null when the click started
        // nothing.
        return shadowOf((Activity) page.getContext()).getNextStartedActivity();
    }

    private static Intent click(Activity screen, int id) {
        screen.findViewById(id).performClick();
        return shadowOf(screen).getNextStartedActivity();
    }

    private static Activity open(Intent intent) throws Exception {
        // asSubclass throws if the named class is not an Activity; the intent is passed on so its
        // extras reach the new screen.
        Class<? extends Activity> c = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        return Robolectric.buildActivity(c, intent).setup().get();
    }

    private static void idle(long millis) throws Exception {
        // Waits for a wall-clock deadline through waitFor rather than a sleep, so the pause goes
        // through the same polling as every other wait here.
        final long end = System.currentTimeMillis() + millis;
        TestServer.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return System.currentTimeMillis() > end;
            }
        });
    }

    /** The list once it has at least this many rows, laid out. */
    private static RecyclerView recycler(Activity screen, int id, final int atLeast) throws Exception {
        final RecyclerView list = (RecyclerView) screen.findViewById(id);
        TestServer.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // Each poll measures and lays out the list at exactly 1080 by 5000 pixels so the
                // RecyclerView attaches child views for its current data; the tall height keeps
                // many rows attached.
                list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                        View.MeasureSpec.makeMeasureSpec(5000, View.MeasureSpec.EXACTLY));
                list.layout(0, 0, 1080, 5000);
                return list.getChildCount() >= atLeast;
            }
        });
        return list;
    }

    /** The texts of one view in each row of a list, once rows have loaded. */
    private static List<String> rows(Activity screen, int listId, int textId) throws Exception {
        // Waits for the first row, idles 300 ms for later rows, then lays out again; only rows
        // attached within the 5000-pixel height are read.
        RecyclerView list = recycler(screen, listId, 1);
        idle(300);
        recycler(screen, listId, 1);
        List<String> out = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView t = (TextView) list.getChildAt(i).findViewById(textId);
            // Rows without the text view are skipped, so the result can be shorter than the child
            // count.
            if (t != null) {
                out.add(t.getText().toString());
            }
        }
        return out;
    }

    private static List<String> messageRows(MessageActivity screen) throws Exception {
        final ListView list = (ListView) screen.findViewById(R.id.lv_Message);
        TestServer.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // The adapter stays null until data arrives; a list that stays empty never meets
                // this condition.
                return list.getAdapter() != null && list.getAdapter().getCount() > 0;
            }
        });
        List<String> out = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            // Each row is inflated from the adapter with a null convertView, so every adapter
            // entry is read, not only the rows on screen.
            View row = list.getAdapter().getView(i, null, list);
            out.add(((TextView) row.findViewById(R.id.tv_Message)).getText().toString());
        }
        return out;
    }
}

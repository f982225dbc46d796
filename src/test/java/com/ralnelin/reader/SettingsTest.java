/*
 * Drives the settings screen the way a user reaches it and checks what each setting changes:
 * request parameters, stored preferences, the applied theme, the cache, update dialogs and the
 * download, the shelf-update notification and font purchase. openSettings opens home, selects the
 * user tab, clicks the settings row and builds APPSettingActivity from the intent Robolectric
 * recorded, since started activities are recorded, not launched. tap finds a preference row by its
 * key and clicks it, and findText, awaitDialog and awaitToast find results by their exact text.
 * The server's version is changed through ServerState and put back in finally blocks.
 */
package com.ralnelin.reader;

import android.app.Activity;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.preference.Preference;
import android.preference.PreferenceFragment;
import android.provider.Settings;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.ralnelin.reader.activity.APPSettingActivity;
import com.ralnelin.reader.activity.FontSettingActivity;
import com.ralnelin.reader.activity.IndexActivity;
import com.ralnelin.reader.activity.ThemeSettingActivity;
import com.ralnelin.reader.api.ApiRequest;
import com.ralnelin.reader.been.Result;
import com.ralnelin.reader.common.ActivityStackManager;
import com.ralnelin.reader.common.PreferenceUtils;
import com.ralnelin.reader.data.user.UserManager;
import com.ralnelin.reader.database.CacheManager;
import com.ralnelin.reader.logic.VisitorLoginTask;
import com.ralnelin.reader.service.DownloadFontService;
import com.ralnelin.reader.util.ReaderUtils;
import com.ralnelin.reader.util.ThemeHelper;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.concurrent.Callable;

import bookserver.ServerState;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Settings from the user tab: traditional Chinese, theme, clear cache, app update, and the
 * shelf-update notification that the settings switch on and off.
 */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

    private Context context;

    @After
    public void settle() throws Exception {
        TestServer.settle();
    }

    @Before
    public void setUp() throws Exception {
        TestServer.get();
        context = RuntimeEnvironment.getApplication();
        // This class's own guest account, so other tests' shelves are not touched.
        Settings.Secure.putString(context.getContentResolver(), Settings.Secure.ANDROID_ID, "5e771465a0b1c2d3");
        PreferenceUtils.putInt(context, "BOOK_COLLECT_SEX_INT", 1);
        // The shelf's first-time tips were seen already.
        PreferenceUtils.putBoolean(context, "sp_collection_tips_long_click_and_history", true);
        PreferenceUtils.putBoolean(context, "sp_collection_tips_egg", true);
        // The handler ignores the result. The wait below detects completion by the user the task
        // stores through UserManager.
        new VisitorLoginTask(new Handler(Looper.getMainLooper()), context).execute();
        TestServer.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return UserManager.getUser(context) != null;
            }
        });
    }

    /** Home → user tab → settings, as a user gets there. */
    private PreferenceFragment openSettings() {
        IndexActivity index = Robolectric.buildActivity(IndexActivity.class).setup().get();
        // Child 0 of the content view is the home layout, whose child 0 is the ViewPager and child
        // 1 the TabLayout; tab 3 is the user tab. These indexes follow the layout, so reordering
        // its children breaks this helper.
        ViewGroup home = (ViewGroup) ((ViewGroup) index.findViewById(android.R.id.content)).getChildAt(0);
        ((TabLayout) home.getChildAt(1)).getTabAt(3).select();
        // Idling runs the work the tab selection posts, so the user tab's page and its rl_Setting
        // row exist before the lookup.
        shadowOf(Looper.getMainLooper()).idle();
        ((ViewPager) home.getChildAt(0)).findViewById(R.id.rl_Setting).performClick();
        // The click only records an intent. The assert fails if any other screen was started, and
        // the settings screen is then built from that same intent.
        Intent next = shadowOf(index).getNextStartedActivity();
        assertEquals(APPSettingActivity.class.getName(), next.getComponent().getClassName());
        APPSettingActivity settings = Robolectric.buildActivity(APPSettingActivity.class, next).setup().get();
        // The preference fragment sits in settings_container; tap reads the preference list from
        // its view.
        return (PreferenceFragment) settings.getFragmentManager().findFragmentById(R.id.settings_container);
    }

    /** Taps the row of the preference with this key in the settings list. */
    private static void tap(PreferenceFragment fragment, String key) {
        // Walks the adapter rather than the visible children. Only Preference items whose key
        // equals key match.
        ListView list = (ListView) fragment.getView().findViewById(android.R.id.list);
        ListAdapter adapter = list.getAdapter();
        for (int i = 0; i < adapter.getCount(); i++) {
            Object item = adapter.getItem(i);
            if (item instanceof Preference && key.equals(((Preference) item).getKey())) {
                // A fresh row view is built for the click. The looper is then idled so anything
                // the click posts runs before the caller checks results.
                list.performItemClick(adapter.getView(i, null, list), i, adapter.getItemId(i));
                shadowOf(Looper.getMainLooper()).idle();
                return;
            }
        }
        // Reached when no row carries the key; the test fails with the key in the message.
        throw new AssertionError("no preference " + key);
    }

    /**
     * Depth-first search for the first TextView whose whole text equals text. Partial matches do
     * not count, and null means none in the tree.
     */
    private static TextView findText(View view, String text) {
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return (TextView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                TextView found = findText(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Waits for a dialog showing this text and returns it. */
    private static Dialog awaitDialog(final String text) throws Exception {
        TestServer.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // Only the most recent dialog is checked, and only while it is showing; an older
                // dialog with the text does not end the wait.
                Dialog d = ShadowDialog.getLatestDialog();
                return d != null && d.isShowing() && findText(d.getWindow().getDecorView(), text) != null;
            }
        });
        // Reads the latest dialog again, which is the matched one unless another dialog opened in
        // between.
        return ShadowDialog.getLatestDialog();
    }

    @Test
    public void traditionalChineseIsSentAndAnswered() throws Exception {
        PreferenceFragment settings = openSettings();
        // Before the tap the font parameter is the Boolean false, not a string.
        assertEquals(false, ApiRequest.buildCommonParams().get("font"));
        tap(settings, "text");
        assertTrue(PreferenceUtils.getBoolean(context, "TEXT_CHANGE", false));
        // After one tap TEXT_CHANGE is stored as true and buildCommonParams sends font as fanti.
        assertEquals("fanti", ApiRequest.buildCommonParams().get("font"));
        // A direct request with those common parameters plus bookId 1001. The detail content must
        // hold the book name in the traditional form.
        Result detail = com.ralnelin.reader.api.ApiClient.request("Book/detail",
                withBook(ApiRequest.buildCommonParams(), "1001"), false, false);
        assertTrue(detail.content, detail.content.contains("青雲劍歌"));
        // The switch toggles: a second tap turns it off and the parameter is false again.
        tap(settings, "text");
        assertEquals(false, ApiRequest.buildCommonParams().get("font"));
    }

    /**
     * Puts bookId into the given map and returns that same map, so the caller's parameters change
     * too.
     */
    private static java.util.Map<String, Object> withBook(java.util.Map<String, Object> params, String bookId) {
        params.put("bookId", bookId);
        return params;
    }

    @Test
    public void themeChosenInSettingsIsKeptAndApplied() {
        PreferenceFragment settings = openSettings();
        tap(settings, "theme");
        // The theme row records a start of ThemeSettingActivity, which is built from that intent.
        Intent next = shadowOf(settings.getActivity()).getNextStartedActivity();
        assertEquals(ThemeSettingActivity.class.getName(), next.getComponent().getClassName());
        ThemeSettingActivity theme = Robolectric.buildActivity(ThemeSettingActivity.class, next).setup().get();
        // Choosing the red panel stores theme type 2.
        theme.findViewById(R.id.rl_RedThemePanel).performClick();
        assertEquals(2, ThemeHelper.getThemeType(context));
        // A newly created activity resolves themeName to the red theme's string. So the stored
        // type is applied whenever a screen is created, not only in the chooser.
        Activity later = Robolectric.buildActivity(APPSettingActivity.class).setup().get();
        TypedValue name = new TypedValue();
        later.getTheme().resolveAttribute(R.attr.themeName, name, true);
        assertEquals(R.string.redThemeName, name.resourceId);
    }

    @Test
    public void clearCacheEmptiesTheCachedLists() throws Exception {
        // Seeded before settings opens, so the entry exists when clearing starts.
        CacheManager.getInstance().put("search_label", "[\"言情\"]");
        PreferenceFragment settings = openSettings();
        tap(settings, "clearAllCache");
        // The success toast marks that clearing finished; the cache is read only after it.
        TestServer.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return context.getString(R.string.app_Clear_All_Cache_Success).equals(ShadowToast.getTextOfLatestToast());
            }
        });
        assertNull(CacheManager.getInstance().read("search_label"));
    }

    @Test
    public void settingsCheckFindsNoUpdateWhenVersionsAreEqual() throws Exception {
        PreferenceFragment settings = openSettings();
        tap(settings, "checkUpdate");
        // No assertion follows: the test passes once a showing dialog holds the no-update text.
        awaitDialog(context.getString(R.string.downapp_05_str));
    }

    @Test
    public void newerVersionIsOfferedAndDownloadedWithProgress() throws Exception {
        // External storage is reported as mounted for the download.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // setVersion returns the previous version, which the finally block puts back with 0 as the
        // second argument. Version 11 here makes the server offer a newer one.
        int old = ServerState.setVersion(TestServer.get(), 11, 0);
        try {
            // Building home starts the version check by itself; no tap is needed.
            Robolectric.buildActivity(IndexActivity.class).setup();
            Dialog offer = awaitDialog(context.getString(R.string.version_update));
            ((Button) findText(offer.getWindow().getDecorView(), "确定")).performClick();
            // After the confirm tap, the download's progress is the application's latest popup
            // window.
            final PopupWindow progress = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
            assertNotNull(progress);
            TestServer.waitFor(new Callable<Boolean>() {
                @Override
                public Boolean call() {
                    // The test waits for this toast to mark the end of the download.
                    return context.getString(R.string.downapp_12_str).equals(ShadowToast.getTextOfLatestToast());
                }
            });
            // The whole file came down; the stand-in's file is no package of this app, so it is not installed.
            assertNotNull(findText(progress.getContentView(), "0.25MB/0.25MB"));
        } finally {
            ServerState.setVersion(TestServer.get(), old, 0);
        }
    }

    @Test
    public void declinedForcedUpdateClosesTheApp() throws Exception {
        // Same version 11, but with 1 as the second argument, the case this test treats as a
        // forced update.
        int old = ServerState.setVersion(TestServer.get(), 11, 1);
        try {
            IndexActivity index = Robolectric.buildActivity(IndexActivity.class).setup().get();
            Dialog offer = awaitDialog(context.getString(R.string.version_update));
            ((Button) findText(offer.getWindow().getDecorView(), "取消")).performClick();
            // Declining a forced update finishes home rather than only closing the dialog.
            assertTrue(index.isFinishing());
        } finally {
            ServerState.setVersion(TestServer.get(), old, 0);
        }
    }

    @Test
    public void shelfUpdatesSinceTheLastExitAreNotifiedAndOpenTheShelf() throws Exception {
        // Puts book 1003 on this guest's shelf on the server, so there is a shelved book whose
        // updates can be reported.
        ServerState.shelve(TestServer.get(), UserManager.getEncryptId(), 1003);
        NotificationManager nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // Leaving now: nothing on the shelf changed since.
        ActivityStackManager.getInstance().exitApp();
        // Home is built right after the exit, so the last exit is not before the book's newest
        // chapter.
        Robolectric.buildActivity(IndexActivity.class).setup();
        // Real time for background work, then one second of looper time for what it posts, before
        // checking that notification 1319 is absent.
        Thread.sleep(500);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertNull(shadowOf(nm).getNotification(1319));

        // The last exit was before the book's newest chapter.
        PreferenceUtils.putString(context, ReaderUtils.appendUserId("last_exit_time"), "1764547200");
        // The exit time is stored under a key appendUserId makes per user, so this second home
        // finds the shelf update. Its controller is kept so a new intent can be delivered later.
        org.robolectric.android.controller.ActivityController<IndexActivity> home =
                Robolectric.buildActivity(IndexActivity.class).setup();
        final NotificationManager manager = nm;
        TestServer.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return shadowOf(manager).getNotification(1319) != null;
            }
        });
        Notification n = shadowOf(nm).getNotification(1319);
        // The text is the message resource formatted with 1, the number of updated shelf books
        // here.
        assertEquals(context.getString(R.string.app_Setting_Notification_BookCollectUpdate_Message, 1),
                n.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        // The notification's pending intent is delivered to the running home as a new intent,
        // which must select the shelf tab.
        Intent open = shadowOf(n.contentIntent).getSavedIntent();
        home.newIntent(open);
        assertTrue(home.get().isTabSelected(IndexActivity.BOOK_SHELF_PAGE));
    }

    @Test
    public void shelfNoticeStaysOffWhenItsSettingIsOff() throws Exception {
        // Same server state as the test above; only the setting differs.
        ServerState.shelve(TestServer.get(), UserManager.getEncryptId(), 1003);
        PreferenceFragment settings = openSettings();
        tap(settings, "bookCollectUpdate");
        // The tap turned the switch off: the stored value is false even though the default passed
        // in is true.
        assertTrue(!PreferenceUtils.getBoolean(context, "IS_BOOK_COLLECT_UPDATE_NOTIFICATION", true));
        PreferenceUtils.putString(context, ReaderUtils.appendUserId("last_exit_time"), "1764547200");
        NotificationManager nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        Robolectric.buildActivity(IndexActivity.class).setup();
        // Same real and looper wait as the absent-notification check above, after which
        // notification 1319 must still be absent.
        Thread.sleep(500);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertNull(shadowOf(nm).getNotification(1319));
    }

    @Test
    public void fontIsBoughtDownloadedAndAppliedButNotBeforeItIsBought() throws Exception {
        PreferenceFragment settings = openSettings();
        tap(settings, "font");
        Intent next = shadowOf(settings.getActivity()).getNextStartedActivity();
        assertEquals(FontSettingActivity.class.getName(), next.getComponent().getClassName());
        // Built from the recorded intent. The font list loads from the server, so the test waits
        // for its three rows.
        final FontSettingActivity fonts = Robolectric.buildActivity(FontSettingActivity.class, next).setup().get();
        TestServer.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return fonts.rvContent.getAdapter() != null && fonts.rvContent.getAdapter().getItemCount() == 3;
            }
        });
        // Not bought, and no gold: it is neither bought nor applied.
        tapRow(fonts, 1);
        // The guest has no gold, so tapping row 1's status only shows the shortage toast.
        awaitToast("金币不足，需要100金币");
        // The stored font name is still missing, so the default passed in comes back.
        assertEquals("默认字体", PreferenceUtils.getString(context, "SP_STR_READ_FONT_NAME", "默认字体"));

        // Gold is added to this guest on the server, so the same tap now buys the font.
        ServerState.addGold(TestServer.get(), UserManager.getEncryptId(), 150);
        tapRow(fonts, 1);
        awaitToast("购买成功：方正楷体");
        // The bought font's download starts by itself once the purchase list is back; a second
        // tap meanwhile would queue it again and could reset the status the finished download set.
        Intent download = null;
        // Polls for up to 15 seconds of real time, idling the looper each round, until the app
        // asks to start the download service. Robolectric records that request rather than running
        // the service.
        long end = System.currentTimeMillis() + 15000;
        while (download == null && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            download = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
            Thread.sleep(20);
        }
        assertNotNull(download);
        // The service is created and run from the recorded intent, with flags 0 and start id 1.
        Robolectric.buildService(DownloadFontService.class, download).create().startCommand(0, 1);
        TestServer.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // The download's end shows as the stored font name becoming the bought font.
                return "方正楷体".equals(PreferenceUtils.getString(context, "SP_STR_READ_FONT_NAME", ""));
            }
        });
        // The downloaded font file exists in the font dir with nonzero length.
        assertTrue(new java.io.File(ReaderUtils.getFontDir(context), "方正楷体.ttf").length() > 0);
    }

    private static void tapRow(FontSettingActivity fonts, int position) {
        // A RecyclerView has no view holders until it is measured and laid out. The fixed 1080 by
        // 1920 frame makes the row exist, so findViewHolderForAdapterPosition does not return
        // null.
        fonts.rvContent.measure(0, 0);
        fonts.rvContent.layout(0, 0, 1080, 1920);
        // The click goes to the row's rp_Status view, not the row itself; idling then runs what
        // its handler posts.
        fonts.rvContent.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.rp_Status).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void awaitToast(final String text) throws Exception {
        TestServer.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // Exact match on the latest toast only; an earlier toast with the text does not
                // count.
                return text.equals(ShadowToast.getTextOfLatestToast());
            }
        });
    }
}

/*
 * Robolectric tests follow a new user's first launch. The welcome screen logs in a guest against
 * the shared TestServer, then opens either the guide or, if a reading preference is already
 * stored, the home. The guide stores the reader's choice and opens the home, whose tabs and back
 * key are then checked. Each test starts from TestServer.get() and ends in TestServer.settle(), so
 * background work from one test cannot answer into the next. Every navigation is checked through
 * the shadow's next started activity; that activity is never actually launched.
 */
package com.ralnelin.reader;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.ViewGroup;

import com.ralnelin.reader.activity.GuideActivity;
import com.ralnelin.reader.activity.IndexActivity;
import com.ralnelin.reader.activity.WelcomeActivity;
import com.ralnelin.reader.common.PreferenceUtils;
import com.ralnelin.reader.data.user.UserManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The program's start as a new user meets it: splash with guest login, guide, home.
 */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @After
    public void settle() throws Exception {
        // Idles the main looper until no other thread runs app code, for up to ten seconds, then
        // clears FileProvider's folder cache.
        TestServer.settle();
    }

    @Before
    public void setUp() {
        // The server starts only once per run, but the device id and ButterKnife's click switch
        // are reset before every test.
        TestServer.get();
    }

    @Test
    public void launchAsNewUserLogsInAsGuestAndOpensTheGuide() throws Exception {
        final WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
        // The guest login answers from a background thread through the main looper, so this polls
        // and idles the looper, for up to 15 seconds, until a user is stored.
        TestServer.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return UserManager.getUser(welcome) != null;
            }
        });
        // Advances the main looper by three seconds so that posted navigation, including delayed
        // posts, runs before the next started activity is read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        Intent next = shadowOf(welcome).getNextStartedActivity();
        assertEquals(GuideActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(welcome.isFinishing());
        // The guest's encryptId must also be saved under USER_CONFIG, not only held by
        // UserManager.
        assertEquals(UserManager.getUser(welcome).encryptId,
                PreferenceUtils.getConfigString(welcome, "USER_CONFIG", "encryptId"));
    }

    @Test
    public void aChosenReadingPreferenceSkipsTheGuide() {
        // A value already stored under BOOK_COLLECT_SEX_INT makes the welcome screen go straight
        // to IndexActivity.
        PreferenceUtils.putInt(RuntimeEnvironment.getApplication(), "BOOK_COLLECT_SEX_INT", 1);
        WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertEquals(IndexActivity.class.getName(),
                shadowOf(welcome).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void guideChoiceIsKeptAndOpensHome() {
        GuideActivity guide = Robolectric.buildActivity(GuideActivity.class).setup().get();
        guide.findViewById(R.id.iv_Girl).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // Choosing iv_Girl stores 2; reading with a default of 0 makes a missing key fail the
        // test.
        assertEquals(2, PreferenceUtils.getInt(guide, "BOOK_COLLECT_SEX_INT", 0));
        assertEquals(IndexActivity.class.getName(),
                shadowOf(guide).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void homeOpensOnTheBookCityAndSwitchesTabs() {
        IndexActivity index = Robolectric.buildActivity(IndexActivity.class).setup().get();
        // The home's own pager and tabs; the tab fragments hold views with the same ids.
        ViewGroup home = (ViewGroup) ((ViewGroup) index.findViewById(android.R.id.content)).getChildAt(0);
        // Children are taken by position because an id lookup could return a tab fragment's view
        // with the same id.
        ViewPager pager = (ViewPager) home.getChildAt(0);
        TabLayout tabs = (TabLayout) home.getChildAt(1);
        assertEquals(4, tabs.getTabCount());
        // The home opens on the second tab, index 1, not the first.
        assertEquals(1, pager.getCurrentItem());
        // Selecting a tab must move the pager to the same index, in both directions.
        tabs.getTabAt(3).select();
        assertEquals(3, pager.getCurrentItem());
        tabs.getTabAt(0).select();
        assertEquals(0, pager.getCurrentItem());
    }

    @Test
    public void backOnHomeAsksBeforeLeaving() {
        IndexActivity index = Robolectric.buildActivity(IndexActivity.class).setup().get();
        // On the home screen, back shows a dialog and leaves the activity running.
        index.onBackPressed();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertNotNull(dialog);
        assertTrue(dialog.isShowing());
        assertTrue(!index.isFinishing());
    }
}

/*
 * Robolectric tests of web pages shown in WebViewActivity, opened either from the user tab's
 * recommend label or from a row in HelpActivity's list. The first test checks that the page URL
 * carries the user's encryptId, the device id, a timestamp and a signature. It also checks that
 * links clicked inside the page load in the same view, and that back steps through page history
 * before closing the screen. The second test opens the share gift page, fires its share event
 * through the page's JavaScript interface, and follows the dialogs to the share board. Each test
 * starts from TestServer.get() and calls MessageTest.newGuest() before it runs.
 */
package com.ralnelin.reader;

import android.app.AlertDialog;
import android.net.Uri;
import android.support.design.widget.TabLayout;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.ralnelin.reader.activity.HelpActivity;
import com.ralnelin.reader.activity.IndexActivity;
import com.ralnelin.reader.activity.WebViewActivity;
import com.ralnelin.reader.common.AppConfig;
import com.ralnelin.reader.data.user.UserManager;
import com.ralnelin.reader.fragment.FragmentUser;
import com.ralnelin.reader.util.ReaderUtils;
import com.ralnelin.reader.util.webview.X5JsEvent;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Web pages in WebViewActivity, and the share gift a page offers.
 */
@RunWith(RobolectricTestRunner.class)
public class WebTest {

    @After
    public void settle() throws Exception {
        TestServer.settle();
    }

    @Before
    public void setUp() throws Exception {
        TestServer.get();
        MessageTest.newGuest();
    }

    @Test
    public void aPageIsSignedForTheUserAndBackGoesBackInsideItFirst() throws Exception {
        IndexActivity index = Robolectric.buildActivity(IndexActivity.class).setup().get();
        ((TabLayout) ((ViewGroup) ((ViewGroup) index.findViewById(android.R.id.content)).getChildAt(0)).getChildAt(1))
                .getTabAt(3).select();
        // The fragment manager holds every tab's fragment, so the label is clicked only in
        // FragmentUser's view.
        for (Fragment f : index.getSupportFragmentManager().getFragments()) {
            if (f instanceof FragmentUser) {
                f.getView().findViewById(R.id.tv_RecommendLabel).performClick();
            }
        }
        // The web screen is built from the intent the home tried to start, so the extras chosen by
        // the label reach it.
        WebViewActivity web = Robolectric.buildActivity(WebViewActivity.class,
                shadowOf(index).getNextStartedActivity()).setup().get();
        // page() unwraps the Tencent WebView to the platform WebView, whose shadow records loaded
        // URLs and history.
        ShadowWebView page = page(web);
        Uri url = Uri.parse(page.getLastLoadedUrl());
        assertTrue(url.getPath().endsWith("User/helpDetail"));
        assertEquals("114", url.getQueryParameter("id"));
        assertEquals(UserManager.getEncryptId(), url.getQueryParameter("encryptId"));
        AppConfig config = AppConfig.getInstance();
        assertEquals(config.getDeviceId(), url.getQueryParameter("imei"));
        // pass is the md5 of pid, device id, version code, timestamp and the fixed string, joined
        // in that order with no separator. The timestamp is read back from the URL, so the check
        // does not depend on the clock.
        assertEquals(ReaderUtils.md5(config.getPid() + config.getDeviceId() + config.getPackageInfo().versionCode
                + url.getQueryParameter("timestamp") + "YOUR_APP_SECRET"), url.getQueryParameter("pass"));

        String link = TestServer.get().baseUrl() + "User/helpDetail?id=156";
        // Robolectric's web view keeps no history of its own: record the two pages as the engine would.
        page.pushEntryToHistory(url.toString());
        // Handing a link to the page's client must load it in the same view, as the next assertion
        // checks.
        page.getWebViewClient().shouldOverrideUrlLoading(null, link);
        assertEquals(link, page.getLastLoadedUrl());
        page.pushEntryToHistory(link);
        // With two pages in history, the first back returns to id=114 and keeps the screen open.
        // The second back, with only one page left, finishes the activity.
        web.onBackPressed();
        assertFalse(web.isFinishing());
        assertTrue(((com.tencent.smtt.sdk.WebView) web.findViewById(R.id.webView)).getUrl().contains("id=114"));
        web.onBackPressed();
        assertTrue(web.isFinishing());
    }

    @Test
    public void theShareGiftPageSharesAndEndsNotShared() throws Exception {
        HelpActivity help = Robolectric.buildActivity(HelpActivity.class).setup().get();
        final RecyclerView list = (RecyclerView) help.findViewById(R.id.rv_content);
        // Each poll measures and lays out the list at 320 by 2000, so rows filled after the server
        // answers get bound as children. It waits until at least three rows exist.
        TestServer.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                list.measure(View.MeasureSpec.makeMeasureSpec(320, View.MeasureSpec.EXACTLY),
                        View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
                list.layout(0, 0, 320, 2000);
                return list.getChildCount() >= 3;
            }
        });
        // The third row opens the share gift page.
        list.getChildAt(2).performClick();
        final WebViewActivity web = Robolectric.buildActivity(WebViewActivity.class,
                shadowOf(help).getNextStartedActivity()).setup().get();
        assertTrue(page(web).getLastLoadedUrl().contains("Share/giftPage"));

        // The page's share button: webView.onJsEvent(0x1004, 0)
        ((X5JsEvent) page(web).getJavascriptInterface("webView")).onJsEvent(0x1004, 0);
        // The share event shows its dialog later, through the main looper, so this waits for the
        // fragment tagged ShareGiftDialog.
        TestServer.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return web.getSupportFragmentManager().findFragmentByTag("ShareGiftDialog") != null;
            }
        });
        final DialogFragment gift = (DialogFragment) web.getSupportFragmentManager().findFragmentByTag("ShareGiftDialog");
        gift.getDialog().findViewById(R.id.button_Submit).performClick();
        TestServer.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // The gift's own dialog may be the latest AlertDialog, so this waits for a
                // different one, the share board.
                return ShadowAlertDialog.getLatestAlertDialog() != null
                        && ShadowAlertDialog.getLatestAlertDialog() != gift.getDialog();
            }
        });
        AlertDialog board = ShadowAlertDialog.getLatestAlertDialog();
        // The board lists five targets; clicking item 3 shares to WEIXIN.
        assertEquals(5, board.getListView().getAdapter().getCount());
        shadowOf(board).clickOnItem(3);
        // With no share service available in tests, the toast is umengShareError filled with the
        // platform name and the service's error line.
        assertEquals(web.getString(R.string.umengShareError, "WEIXIN", "\n分享服务不可用"),
                ShadowToast.getTextOfLatestToast());
    }

    /**
     * Casts to the Tencent view first, because its getView() returns the platform WebView that
     * Robolectric shadows.
     */
    private static ShadowWebView page(WebViewActivity web) {
        return shadowOf((android.webkit.WebView) ((com.tencent.smtt.sdk.WebView) web.findViewById(R.id.webView))
                .getView());
    }
}

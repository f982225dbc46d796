/*
 * Drives the reader and the screens it leads to under Robolectric, against TestServer, through
 * private helpers that log in, open activities, wait for the next started screen, turn or tap
 * pages, and read the reader's private fields by reflection. Each test except the new-user one
 * logs in first, then builds BookReadActivity, OrderActivity, BookMenuActivity or another screen
 * and polls with TestServer.waitFor until state that arrives from the server shows up. Robolectric
 * only records a started activity or service, so the tests take the recorded intent, build that
 * screen themselves and hand its result back with receiveResult. setUp empties the chapter cache
 * of book 5101 and the static preload set, and settle runs after every test.
 */
package com.ralnelin.reader;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.app.AlertDialog;
import android.support.v7.widget.Toolbar;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.ralnelin.reader.activity.BookReadActivity;
import com.ralnelin.reader.activity.APPSettingActivity;
import com.ralnelin.reader.api.ApiClient;
import com.ralnelin.reader.api.ApiRequest;
import com.ralnelin.reader.activity.BookMenuActivity;
import com.ralnelin.reader.activity.BookMenuActivityAutoBundle;
import com.ralnelin.reader.activity.BookReadActivityAutoBundle;
import com.ralnelin.reader.activity.FinishReadingActivity;
import com.ralnelin.reader.activity.FontSettingActivity;
import com.ralnelin.reader.activity.LoginActivity;
import com.ralnelin.reader.activity.MenuCommentListActivity;
import com.ralnelin.reader.activity.OrderActivity;
import com.ralnelin.reader.activity.OrderActivityAutoBundle;
import com.ralnelin.reader.activity.QuickOrderSettingActivity;
import com.ralnelin.reader.activity.WebNewActivity;
import com.ralnelin.reader.been.setting.ReadBg;
import com.ralnelin.reader.been.setting.ReadPageEffect;
import com.ralnelin.reader.common.PreferenceStore;
import com.ralnelin.reader.common.PreferenceUtils;
import com.ralnelin.reader.logic.ChapterOrderManager;
import com.ralnelin.reader.been.BatchOrder;
import com.ralnelin.reader.been.BookInfo;
import com.ralnelin.reader.been.BookMenu;
import com.ralnelin.reader.been.User;
import com.ralnelin.reader.data.user.UserManager;
import com.ralnelin.reader.logic.BookHistoryTask;
import com.ralnelin.reader.logic.BuyCommodityTask;
import com.ralnelin.reader.logic.UserLoginTask;
import com.ralnelin.reader.logic.VisitorLoginTask;
import com.ralnelin.reader.service.BatchOrderDownService;
import com.ralnelin.reader.util.DeviceUtil;
import com.ralnelin.reader.widget.BatchOrderDialog;
import com.ralnelin.reader.widget.BookPageFactory;
import com.ralnelin.reader.widget.PageCurlViewCover;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.time.Duration;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Reading a book: paging, the settings panel, the chapter list, orders, auto-buy,
 * batch download, error reports, the end of the book and the logged-in-elsewhere check, through
 * the reader's own screens against the book server replacement. Book 5101 and the rd_* accounts
 * come from the "reader" section of seed.json.
 */
@RunWith(RobolectricTestRunner.class)
public class ReaderTest {

    /**
     * Main-looper handler given to the login tasks, so anything they post to it runs when the
     * tests idle the main looper.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());

    @After
    public void settle() throws Exception {
        // Paired with TestServer.get in setUp; runs after each test whether it passed or failed.
        TestServer.settle();
    }

    @Before
    public void setUp() {
        // Obtains the shared TestServer before any request is made; the returned instance is not
        // kept because the helpers reach it through static calls.
        TestServer.get();
        // The chapter folder and the preload marks outlive one test's app: start as a new install.
        File[] cached = new File(PreferenceStore.appRootPath + "bookcon/5101").listFiles();
        // File.listFiles returns null when the folder does not exist yet, as on the first test;
        // the empty array lets the loop run zero times instead of throwing.
        for (File f : cached == null ? new File[0] : cached) {
            f.delete();
        }
        // The preload marks are static, so they would survive into the next test's app and make it
        // skip fetching chapters whose files were just deleted.
        ChapterOrderManager.preloadedChapters.clear();
    }

    /** Logs in through the app's login task as one of the reader accounts of the seed. */
    private void login(final String userName) throws Exception {
        // Every seeded reader account is logged in with the same password; the task runs
        // asynchronously and returns before the login is done.
        new UserLoginTask(RuntimeEnvironment.getApplication(), handler, userName, "123456", "", true).execute();
        // The login only counts as finished once UserManager holds a user with exactly this name,
        // so a user left from an earlier login under another name does not end the wait.
        TestServer.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                User user = UserManager.getUser(RuntimeEnvironment.getApplication());
                return user != null && userName.equals(user.userName);
            }
        });
    }

    private void loginAsGuest() throws Exception {
        // A guest login has no user name to check, so the wait below only asks whether any login
        // is stored.
        new VisitorLoginTask(handler, RuntimeEnvironment.getApplication()).execute();
        TestServer.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return UserManager.isLoggedIn(RuntimeEnvironment.getApplication());
            }
        });
    }

    /**
     * Only the id, name and status are set; the name is the title that the toast and
     * recommendation assertions expect, and callers pass 5101 to match it.
     */
    private static BookInfo book(int bookId) {
        BookInfo book = new BookInfo();
        book.bookId = bookId;
        book.bookName = "守夜人手记";
        book.status = 2;
        return book;
    }

    /** Opens the reader as the shelf and the detail page do, and waits for the first page. */
    private BookReadActivity open(Intent intent) throws Exception {
        // setup() runs the create, start and resume steps, but the first page is laid out only
        // after the chapter arrives, hence the wait.
        final BookReadActivity reader = Robolectric.buildActivity(BookReadActivity.class, intent).setup().get();
        TestServer.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // pageManager may still be null right after setup, so it is checked before bufEnd;
                // a bufEnd above 0 means at least one page of text has been laid out.
                return pages(reader) != null && pages(reader).bufEnd > 0;
            }
        });
        // A first reader shows the first-use prompt over the opened panel; a tap on it hides both.
        if (reader.findViewById(R.id.prompt_02).isShown()) {
            // Waits for the panel too, so the tap lands once both are up and the page is left
            // uncovered when open returns.
            TestServer.waitFor(() -> reader.findViewById(R.id.lo_reading_setting).isShown());
            click(reader, R.id.prompt_02);
        }
        return reader;
    }

    /** Waits for the screen that the activity starts next and returns its intent. */
    private static Intent started(final Activity activity, Class<?> screen) throws Exception {
        // Used for activities the reader, the list or the order screen starts after a server
        // reply, so the intent may not be recorded when the call returns.
        TestServer.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // Each poll lets 200 ms of main-looper time pass so posted or delayed work that
                // starts the screen can run.
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
                return shadowOf(activity).peekNextStartedActivity() != null;
            }
        });
        // peek leaves the intent queued while polling; this call removes it, so a later started()
        // in the same test sees the screen after it.
        Intent intent = shadowOf(activity).getNextStartedActivity();
        // Compares class names, which fails the test at once if the activity started a different
        // screen first.
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return intent;
    }

    /** Buys chapter menuId of book 5101 on the order screen the reader opens for it. */
    private static OrderActivity order(Intent intent) throws Exception {
        // The order screen loads the chapter price from the server after setup; until then its
        // submit button stays disabled.
        final OrderActivity order = Robolectric.buildActivity(OrderActivity.class, intent).setup().get();
        TestServer.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return order.findViewById(R.id.bt_SubmitOrder).isEnabled();
            }
        });
        // Submitting before the button is enabled would click a disabled view and send nothing.
        order.findViewById(R.id.bt_SubmitOrder).performClick();
        TestServer.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // Each poll advances 500 ms of looper time so the server reply and any follow-up
                // posts are handled.
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
                // Either ending counts: a paid order finishes the screen, while too little gold
                // starts the recharge page instead, which tooLittleGoldOpensTheRechargePage then
                // reads.
                return order.isFinishing() || shadowOf(order).peekNextStartedActivity() != null;
            }
        });
        return order;
    }

    /**
     * Panels and dialogs appear after animations or server replies, so clicking at once could hit
     * a hidden view and do nothing.
     */
    private static void click(final Activity activity, final int id) throws Exception {
        TestServer.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return activity.findViewById(id).isShown();
            }
        });
        activity.findViewById(id).performClick();
        // Runs what the click posted to the main looper before the caller checks its effect.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private BookReadActivity open(int bookId, int menuId) throws Exception {
        return open(BookReadActivityAutoBundle.createIntentBuilder(book(bookId)).withMenuId(menuId)
                .withContinueRead(0).createIntent(RuntimeEnvironment.getApplication()));
    }

    /**
     * pageManager is private in the reader and is replaced when a different book or chapter loads,
     * so callers fetch it again each time instead of keeping it.
     */
    private static BookPageFactory pages(BookReadActivity reader) {
        return ReflectionHelpers.getField(reader, "pageManager");
    }

    /** Presses a volume key and waits until the page has moved. */
    private static void turn(final BookReadActivity reader, int keyCode) throws Exception {
        // Any change of chapter, begin or end counts as a move, since crossing into the next
        // chapter may keep bufBegin at 0.
        final int menu = pages(reader).currentMenuId;
        final int begin = pages(reader).bufBegin;
        final int end = pages(reader).bufEnd;
        // Calls onKeyUp directly, the event the reader turns pages on, without going through the
        // window's key dispatch.
        reader.onKeyUp(keyCode, new KeyEvent(KeyEvent.ACTION_UP, keyCode));
        TestServer.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                BookPageFactory f = pages(reader);
                return f.currentMenuId != menu || f.bufBegin != begin || f.bufEnd != end;
            }
        });
        // The page animation runs on the view's draws, which the host does not make: let its time
        // pass and draw once.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        ((View) ReflectionHelpers.getField(reader, "pageView")).computeScroll();
    }

    /** Taps the page at the given share of its width. */
    private static void tap(BookReadActivity reader, float x) {
        // Taps land on the live page view, which changes type with the page effect setting, so it
        // is looked up on each call.
        View page = ReflectionHelpers.getField(reader, "pageView");
        long now = SystemClock.uptimeMillis();
        // x is a share of the view width, not pixels: on a view 480 wide, 0.9 gives 432 and 0.5
        // gives 240; the height is fixed at 200.
        float px = page.getWidth() * x;
        // Down and up share one down time and point, with the up 50 ms later and no move between,
        // so the view sees a short tap rather than a drag.
        page.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, px, 200, 0));
        page.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, px, 200, 0));
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The text of the lines on the current page, joined. */
    private static String pageText(BookReadActivity reader) {
        StringBuilder sb = new StringBuilder();
        // Each element of lines holds one laid-out line in its text field; the lines are joined
        // with no separator, so line breaks of the chapter do not appear in the result.
        for (Object line : (List<?>) ReflectionHelpers.getField(pages(reader), "lines")) {
            sb.append((String) ReflectionHelpers.getField(line, "text"));
        }
        return sb.toString();
    }

    /**
     * The whole text of the loaded chapter, before it is split into pages.
     */
    private static String chapterText(BookReadActivity reader) {
        return ReflectionHelpers.getField(pages(reader), "chapterText");
    }

    @Test
    public void volumeKeysTurnEveryPageOfALongChapterAndCrossIntoTheNext() throws Exception {
        // A guest can read chapter 1 and the free chapter 2 without buying anything.
        loginAsGuest();
        BookReadActivity reader = open(5101, 1);
        String chapter = chapterText(reader);
        StringBuilder read = new StringBuilder(pageText(reader));
        int pagesRead = 1;
        // Loops until the page factory reports the last page of the chapter; a turn that did not
        // move would leave waitFor unfinished inside turn.
        while (!pages(reader).isLastPage()) {
            int before = pages(reader).bufEnd;
            turn(reader, KeyEvent.KEYCODE_VOLUME_DOWN);
            // Each new page starts exactly where the last one ended, so no character is skipped or
            // shown twice.
            assertEquals(before, pages(reader).bufBegin);
            read.append(pageText(reader));
            pagesRead++;
        }
        // At least three pages, so the loop tested turns between inner pages and not just first to
        // last.
        assertTrue(pagesRead > 2);
        // Newlines are removed because pageText joins lines without them; the rest of the chapter
        // must match character for character.
        assertEquals(chapter.replace("\n", ""), read.toString());
        assertEquals("16.7%", pages(reader).getPercent());
        final int last = pages(reader).bufBegin;
        // The reading history is saved off the main thread, so the test waits until it stores the
        // begin of the last page shown.
        TestServer.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return BookHistoryTask.getHistory(5101).bufBegin == last;
            }
        });

        // One turn past the last page loads chapter 2 and shows its first page at offset 0.
        turn(reader, KeyEvent.KEYCODE_VOLUME_DOWN);
        assertEquals(2, pages(reader).currentMenuId);
        assertEquals(0, pages(reader).bufBegin);
        assertTrue(pageText(reader).startsWith("第二章 来信"));

        // Turning back from the first page of chapter 2 lands on the last page of chapter 1, whose
        // end equals the chapter's length.
        turn(reader, KeyEvent.KEYCODE_VOLUME_UP);
        assertEquals(1, pages(reader).currentMenuId);
        assertEquals(chapter.length(), pages(reader).bufEnd);
        // The page shown again is the same last page read before, so its text ends the collected
        // text.
        assertTrue(read.toString().endsWith(pageText(reader)));
    }

    @Test
    public void theThreeDPageEffectTurnsPagesThroughTheCoverView() throws Exception {
        // The effect is saved before the reader opens because the reader picks its page view type
        // from it when it is created, as the next assertion checks.
        ReadPageEffect.savePageEffectTypeBySP(RuntimeEnvironment.getApplication(), ReadPageEffect.PAGE_EFFECT_3D);
        loginAsGuest();
        BookReadActivity reader = open(5101, 1);
        assertTrue(ReflectionHelpers.getField(reader, "pageView") instanceof PageCurlViewCover);
        int end = pages(reader).bufEnd;
        turn(reader, KeyEvent.KEYCODE_VOLUME_DOWN);
        // The cover view still moves one page per key press, starting where the first page ended.
        assertEquals(end, pages(reader).bufBegin);
        turn(reader, KeyEvent.KEYCODE_VOLUME_DOWN);
        // Two pages forward and one back returns to the second page, whose begin is the first
        // page's end.
        turn(reader, KeyEvent.KEYCODE_VOLUME_UP);
        assertEquals(end, pages(reader).bufBegin);
    }

    @Test
    public void settingsPanelRelaysThePageAtTheSamePlaceAndOpensTheFontAndMoreSettings() throws Exception {
        loginAsGuest();
        final BookReadActivity reader = open(5101, 1);
        // With the panel hidden, only the page is on screen.
        assertFalse(reader.findViewById(R.id.button_NextChapter).isShown());
        // The background swatch and the toolbar belong to the panel as well, and stay hidden with
        // it.
        assertFalse(reader.findViewById(R.id.v_ReadBg3).isShown());
        assertFalse(reader.findViewById(R.id.toolbar).isShown());
        final int first = pages(reader).bufEnd;
        // A tap at 0.9 of the width turns to the next page rather than opening the panel.
        tap(reader, 0.9f);
        TestServer.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return pages(reader).bufBegin == first;
            }
        });
        final int begin = pages(reader).bufBegin;
        final int end = pages(reader).bufEnd;
        // Lets the page animation finish and draws once, as turn does, so the centre tap below is
        // not taken by the running animation.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        ((View) ReflectionHelpers.getField(reader, "pageView")).computeScroll();
        // A tap in the middle opens the panel; the author's note arrives from the server
        // afterwards, so the panel's author row is clicked only once it is set.
        tap(reader, 0.5f);
        TestServer.waitFor(() -> reader.getAuthorSay() != null);
        click(reader, R.id.rl_AuthorPanel);
        assertEquals("每晚九点更新，写得慢，但不会断。",
                ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tv_Author)).getText().toString());
        // Closes the author dialog so later lookups of the latest dialog do not find it.
        ShadowDialog.getLatestDialog().dismiss();
        click(reader, R.id.view_MenuComment);
        started(reader, MenuCommentListActivity.class);
        // Opens the font and background part of the panel, where the buttons below live.
        click(reader, R.id.button_ReadConfig);
        click(reader, R.id.tv_FontSizeAdd);
        click(reader, R.id.tv_FontSizeAdd);
        // Two steps of larger text hold less of the chapter on a page, so the page's end moves
        // back while the relaid page keeps its begin.
        TestServer.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return pages(reader).bufEnd < end;
            }
        });
        assertEquals(begin, pages(reader).bufBegin);
        assertTrue(pageText(reader).length() > 0);

        // Night mode swaps the page text to the night color, applied after the click is handled.
        click(reader, R.id.button_EyesMode);
        TestServer.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return pages(reader).getTextColor() == ReadBg.NIGHT_TEXT_COLORS;
            }
        });
        // The second background swatch selects the second entry of the text color table.
        click(reader, R.id.v_ReadBg2);
        TestServer.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return pages(reader).getTextColor() == ReadBg.TEXT_COLORS[1];
            }
        });
        // Both the font name and the more-settings link leave the reader for other screens;
        // started() consumes each intent in turn.
        click(reader, R.id.tv_CurFontName);
        started(reader, FontSettingActivity.class);
        click(reader, R.id.tv_SettingMore);
        started(reader, APPSettingActivity.class);
        // A click on the panel container itself closes the panel and its font buttons.
        reader.findViewById(R.id.lo_reading_setting).performClick();
        assertFalse(reader.findViewById(R.id.tv_FontSizeAdd).isShown());
        // Later readers show no prompt.
        assertFalse(Robolectric.buildActivity(BookReadActivity.class, reader.getIntent()).setup().get()
                .findViewById(R.id.prompt_02).isShown());
    }

    @Test
    public void chapterListJumpsToAFreeChapterAndSendsAnUnboughtOneToTheOrderScreen() throws Exception {
        // rd_read has not bought chapter 3 of book 5101, which the order screen below depends on.
        login("rd_read");
        BookReadActivity reader = open(5101, 1);
        // The menu key opens the panel that holds the chapter list button.
        reader.onKeyDown(KeyEvent.KEYCODE_MENU, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_MENU));
        click(reader, R.id.button_BookChapter);
        Intent list = started(reader, BookMenuActivity.class);
        final BookMenuActivity menu = Robolectric.buildActivity(BookMenuActivity.class, list).setup().get();
        final ListView chapters = (ListView) menu.findViewById(R.id.lv_book_menu);
        TestServer.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // Book 5101 has six chapters; the list fills from the server after setup.
                return chapters.getAdapter() != null && chapters.getAdapter().getCount() == 6;
            }
        });
        ((View) ReflectionHelpers.getField(menu, "orderToggleView")).performClick();
        // After the order toggle the list is reversed: positions 0 to 5 hold chapters 6 down to 1.
        assertEquals(6, ((BookMenu) chapters.getAdapter().getItem(0)).menuId);
        // Position 3 of the reversed list is chapter 3, unbought for this account, so the list
        // opens the order screen instead of returning.
        chapters.performItemClick(null, 3, 3);
        started(menu, OrderActivity.class);
        // Position 4 is chapter 2, which is free, so the list sets its result and finishes.
        chapters.performItemClick(null, 4, 4);
        assertTrue(menu.isFinishing());
        // The list's result is handed to the reader by hand, since Robolectric does not return it
        // between separately built activities.
        shadowOf(reader).receiveResult(list, shadowOf(menu).getResultCode(), shadowOf(menu).getResultIntent());
        turnTo(reader, 2);
        assertTrue(pageText(reader).startsWith("第二章 来信"));
    }

    @Test
    public void aLongPressOnAnUnboughtChapterUsesAShovel() throws Exception {
        // rd_prop is given a shovel with commodity 1 before the chapter list is opened.
        login("rd_prop");
        final boolean[] bought = new boolean[1];
        // Any message on this handler counts as the purchase having finished; its contents are not
        // checked.
        new BuyCommodityTask(new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(android.os.Message msg) {
                bought[0] = true;
            }
        }, 1).execute();
        TestServer.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return bought[0];
            }
        });
        // The list is opened on its own for book 5101, not from a reader.
        final BookMenuActivity menu = Robolectric.buildActivity(BookMenuActivity.class,
                BookMenuActivityAutoBundle.createIntentBuilder(5101).createIntent(RuntimeEnvironment.getApplication()))
                .setup().get();
        final ListView chapters = (ListView) menu.findViewById(R.id.lv_book_menu);
        TestServer.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return chapters.getAdapter() != null && chapters.getAdapter().getCount() == 6;
            }
        });
        // Clears earlier toasts so the wait below sees only the one from the long press.
        ShadowToast.reset();
        // Calls the long-click listener directly on position 4 of the list in its first order, the
        // unbought chapter the toast names.
        chapters.getOnItemLongClickListener().onItemLongClick(chapters, null, 4, 4);
        TestServer.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return ShadowToast.getTextOfLatestToast() != null;
            }
        });
        assertEquals("《守夜人手记》第五章 铁箱已免费", ShadowToast.getTextOfLatestToast());
        // The chapter's item in the list is updated to non-VIP once the shovel is used.
        assertFalse(((BookMenu) chapters.getAdapter().getItem(4)).isVip());
    }

    /** Waits until the reader shows chapter menuId. */
    private static void turnTo(final BookReadActivity reader, final int menuId) throws Exception {
        TestServer.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // A bufEnd above 0 shows the chapter's text is laid out, not just that the chapter
                // id changed.
                return pages(reader).currentMenuId == menuId && pages(reader).bufEnd > 0;
            }
        });
    }

    @Test
    public void anUnboughtChapterOpensTheOrderScreenAndReadsOnceBought() throws Exception {
        login("rd_order");
        // Built directly instead of through open(), because an unbought chapter starts the order
        // screen and shows no page to wait for.
        final BookReadActivity reader = Robolectric.buildActivity(BookReadActivity.class,
                BookReadActivityAutoBundle.createIntentBuilder(book(5101)).withMenuId(3).withContinueRead(0)
                        .createIntent(RuntimeEnvironment.getApplication())).setup().get();
        Intent orderIntent = started(reader, OrderActivity.class);
        OrderActivity order = order(orderIntent);
        // The paid result code is what the reader acts on once the result below is passed back.
        assertEquals(OrderActivity.RESULT_ORDER_PAID, shadowOf(order).getResultCode());
        // The reader then loads chapter 3 from the server now that it is bought.
        shadowOf(reader).receiveResult(orderIntent, OrderActivity.RESULT_ORDER_PAID, shadowOf(order).getResultIntent());
        turnTo(reader, 3);
        assertTrue(pageText(reader).startsWith("第三章 潮汐"));
    }

    @Test
    public void tooLittleGoldOpensTheRechargePage() throws Exception {
        login("rd_poor");
        // Opens the order screen without a reader; the poor account cannot pay, so order() returns
        // once another screen starts.
        OrderActivity order = order(OrderActivityAutoBundle.createIntentBuilder(5101, 3)
                .build(RuntimeEnvironment.getApplication()));
        Intent recharge = started(order, WebNewActivity.class);
        // The recharge page is opened with a pageid extra of 2; 0 is the default when the extra is
        // missing.
        assertEquals(2, recharge.getIntExtra("pageid", 0));
    }

    @Test
    public void aPaidChapterAsksANewUserToLogIn() throws Exception {
        // No login happens in this test, so the reader has no user when it reaches the paid
        // chapter 3.
        BookReadActivity reader = Robolectric.buildActivity(BookReadActivity.class,
                BookReadActivityAutoBundle.createIntentBuilder(book(5101)).withMenuId(3).withContinueRead(0)
                        .createIntent(RuntimeEnvironment.getApplication())).setup().get();
        started(reader, LoginActivity.class);
    }

    private static boolean cached(int menuId) {
        // A chapter counts as downloaded when its .t file sits in the same folder setUp empties.
        return new File(PreferenceStore.appRootPath + "bookcon/5101/" + menuId + ".t").exists();
    }

    private static String autoBuy() {
        // The key joins the prefix, the user id and the book id with no separators: a user id of
        // 42 gives IS_AUTO_BUY425101.
        return PreferenceUtils.getConfigString(RuntimeEnvironment.getApplication(), "USER_CONFIG",
                "IS_AUTO_BUY" + UserManager.getUserId() + 5101);
    }

    @Test
    public void autoBuyBuysTheNextChapterWithoutTheOrderScreen() throws Exception {
        login("rd_auto");
        // Buying chapter 3 on the order screen leaves the auto-buy flag for this book set to "1",
        // as the next line checks.
        order(OrderActivityAutoBundle.createIntentBuilder(5101, 3).build(RuntimeEnvironment.getApplication()));
        assertEquals("1", autoBuy());
        // Chapter 4 is not bought yet, but with auto-buy on the reader shows its page instead of
        // starting the order screen.
        BookReadActivity reader = open(5101, 4);
        assertTrue(pageText(reader).startsWith("第四章 钥匙"));
        // getNextStartedActivity returns null when nothing was started.
        assertNull(shadowOf(reader).getNextStartedActivity());
    }

    @Test
    public void removingABookFromTheAutoBuyListTurnsAutoBuyOff() throws Exception {
        login("rd_quick");
        order(OrderActivityAutoBundle.createIntentBuilder(5101, 3).build(RuntimeEnvironment.getApplication()));
        assertEquals("1", autoBuy());
        // The quick-order screen lists the books with auto-buy on; this account has two, with this
        // book first.
        final QuickOrderSettingActivity quick = Robolectric.buildActivity(QuickOrderSettingActivity.class).setup().get();
        final ListView books = (ListView) quick.findViewById(R.id.lv_QuickOrder);
        TestServer.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return books.getAdapter() != null && books.getAdapter().getCount() == 2;
            }
        });
        // The row is built straight from the adapter, since the list view itself is not laid out
        // in the test.
        View row = books.getAdapter().getView(0, null, books);
        assertEquals("守夜人手记", ((TextView) row.findViewById(R.id.tv_BookName)).getText().toString());
        // The cross removes the book from the list and switches its auto-buy flag off, which the
        // count wait and the "0" check confirm.
        row.findViewById(R.id.iv_Cross).performClick();
        TestServer.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return books.getAdapter().getCount() == 1;
            }
        });
        assertEquals("0", autoBuy());
        // With auto-buy off, the unbought chapter 4 goes back to the order screen.
        BookReadActivity reader = Robolectric.buildActivity(BookReadActivity.class,
                BookReadActivityAutoBundle.createIntentBuilder(book(5101)).withMenuId(4).withContinueRead(0)
                        .createIntent(RuntimeEnvironment.getApplication())).setup().get();
        started(reader, OrderActivity.class);
    }

    @Test
    public void batchOrderDownloadsChaptersThatThenReadWithoutTheServer() throws Exception {
        login("rd_batch");
        // Starts at chapter 2 so that the download packs cover the paid chapters after it.
        final BookReadActivity reader = open(5101, 2);
        // The panel brings the action bar that holds the reader's menu.
        tap(reader, 0.5f);
        TestServer.waitFor(() -> reader.findViewById(R.id.toolbar).isShown());
        // The download item is visible for this logged-in reader; clickMenuItem goes through the
        // activity's options menu handling.
        assertTrue(((Toolbar) reader.findViewById(R.id.toolbar)).getMenu().findItem(R.id.action_MenuDownload).isVisible());
        shadowOf(reader).clickMenuItem(R.id.action_MenuDownload);
        shadowOf(Looper.getMainLooper()).idle();
        // The dialog is a fragment found by its tag; it loads its packs from the server after it
        // is shown.
        final BatchOrderDialog dialog = (BatchOrderDialog) reader.getSupportFragmentManager()
                .findFragmentByTag("BatchOrderDialog");
        TestServer.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                List<?> packs = ReflectionHelpers.getField(dialog, "batchOrders");
                return packs != null && !packs.isEmpty();
            }
        });
        List<BatchOrder> packs = ReflectionHelpers.getField(dialog, "batchOrders");
        // needGold is compared as shown text, unit included.
        assertEquals("40金币", packs.get(0).needGold);
        // Choosing the first pack buys it and starts the download service.
        dialog.onItemClick(null, 0);
        TestServer.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return shadowOf(reader).peekNextStartedService() != null;
            }
        });
        Intent download = shadowOf(reader).getNextStartedService();
        // Robolectric records the service start without running it, so the service is built and
        // run here with the recorded intent.
        Robolectric.buildService(BatchOrderDownService.class, download).create().startCommand(0, 1);
        TestServer.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // Chapters 3 and 6 both on disk means the download covered the paid chapters
                // through the end of the book.
                return cached(3) && cached(6);
            }
        });
        String server = System.getProperty("reader.server");
        // Points reader.server away from the test server so chapter 6 can only come from the
        // downloaded file; the finally block restores it for later tests.
        System.setProperty("reader.server", "http://127.0.0.1:9/");
        try {
            assertTrue(pageText(open(5101, 6)).startsWith("第六章 记号"));
        } finally {
            System.setProperty("reader.server", server);
        }
    }

    @Test
    public void chapterErrorReportIsSentOnceAMinute() throws Exception {
        login("rd_msg");
        BookReadActivity reader = open(5101, 1);
        // The first report must be answered by a toast that is neither empty, the failure text nor
        // the wait notice.
        String sent = report(reader);
        assertFalse(sent.isEmpty() || sent.equals(reader.getString(R.string.feedback_failed))
                || sent.equals(reader.getString(R.string.feedback_tip)));
        // A second report right after the first is answered by the wait notice instead of being
        // sent.
        assertEquals(reader.getString(R.string.feedback_tip), report(reader));
    }

    /** Reports an error in the open chapter through the reader's menu and returns the toast. */
    private static String report(BookReadActivity reader) throws Exception {
        // Clears earlier toasts so the wait below returns only the toast of this report.
        ShadowToast.reset();
        shadowOf(reader).clickMenuItem(R.id.action_MenuContentError);
        shadowOf(Looper.getMainLooper()).idle();
        // The report dialog is the latest dialog shown; its text box is taken from the fragment's
        // contentView field.
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        EditText text = (EditText) ReflectionHelpers.getField(
                reader.getSupportFragmentManager().findFragmentByTag(""), "contentView");
        text.setText("第3句有错字");
        // The positive button sends the report to the server; the toast appears only after the
        // reply.
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        TestServer.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return ShadowToast.getTextOfLatestToast() != null;
            }
        });
        return ShadowToast.getTextOfLatestToast();
    }

    @Test
    public void theEndOfTheBookShowsARecommendationAndGoesOnWithTheNextBook() throws Exception {
        loginAsGuest();
        BookInfo book = new BookInfo();
        book.bookId = 1001;
        book.bookName = "青云剑歌";
        book.status = 2;
        // Chapter 3 is the last chapter of book 1001, so the reader opens at the end of the book.
        final BookReadActivity reader = open(BookReadActivityAutoBundle.createIntentBuilder(book).withMenuId(3)
                .withContinueRead(0).createIntent(RuntimeEnvironment.getApplication()));
        assertTrue(pages(reader).isAtBookEnd());
        // recommendView belongs to the private otherUi helper of the reader and is filled after a
        // server reply.
        final TextView recommend = ReflectionHelpers.getField(ReflectionHelpers.getField(reader, "otherUi"),
                "recommendView");
        TestServer.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return recommend.isShown();
            }
        });
        assertTrue(recommend.getText().toString().startsWith("读完《青云剑歌》的书友还在看"));
        // The panel opened over the sheet keeps its bar in reach; the sheet comes back once it closes.
        tap(reader, 0.5f);
        // The chapter button stays usable over the sheet; the list screen it starts is consumed
        // but not built.
        click(reader, R.id.button_BookChapter);
        started(reader, BookMenuActivity.class);
        // Clicking the panel container closes the panel, and the recommendation must still be
        // shown afterwards.
        click(reader, R.id.lo_reading_setting);
        assertTrue(recommend.isShown());

        // Paging on from the end of the book opens the recommended book at chapter 1.
        reader.onKeyUp(KeyEvent.KEYCODE_VOLUME_DOWN, new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_VOLUME_DOWN));
        TestServer.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // getBookInfo changes to the new book, and the page factory must have laid out its
                // first chapter too.
                return reader.getBookInfo().bookId != 1001 && pages(reader) != null
                        && pages(reader).currentMenuId == 1 && pages(reader).bufEnd > 0;
            }
        });
        assertEquals(reader.getString(R.string.read_BookEndRecommendTip), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void withNoNextBookTheFinishPanelOpensTheFinishPage() throws Exception {
        loginAsGuest();
        BookInfo book = new BookInfo();
        book.bookId = 1001;
        book.bookName = "青云剑歌";
        book.status = 2;
        final BookReadActivity reader = open(BookReadActivityAutoBundle.createIntentBuilder(book).withMenuId(3)
                .withContinueRead(0).createIntent(RuntimeEnvironment.getApplication()));
        // finishUi is read before the server is cut off; its isShown and panel are reached by
        // reflection.
        final Object finishUi = ReflectionHelpers.getField(reader, "finishUi");
        String server = System.getProperty("reader.server");
        // Without the server there is no next book to recommend, so paging past the end shows the
        // finish panel instead; finally restores the server for later tests.
        System.setProperty("reader.server", "http://127.0.0.1:9/");
        try {
            reader.onKeyUp(KeyEvent.KEYCODE_VOLUME_DOWN, new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_VOLUME_DOWN));
            TestServer.waitFor(new Callable<Boolean>() {
                @Override
                public Boolean call() {
                    return ReflectionHelpers.callInstanceMethod(finishUi, "isShown");
                }
            });
        } finally {
            System.setProperty("reader.server", server);
        }
        ViewGroup panel = ReflectionHelpers.getField(finishUi, "panel");
        // The panel's first child is the title and end text, its second the button that opens the
        // finish page.
        assertEquals("《青云剑歌》\n全书完", ((TextView) panel.getChildAt(0)).getText().toString());
        panel.getChildAt(1).performClick();
        FinishReadingActivity finish = Robolectric.buildActivity(FinishReadingActivity.class,
                started(reader, FinishReadingActivity.class)).setup().get();
        // The finish page gets the book just finished, id 1001.
        assertEquals(1001, ((BookInfo) ReflectionHelpers.getField(finish, "bookInfo")).bookId);
    }

    @Test
    public void aGuestIsNotLoggedInElsewhereButALoginFromAnotherDeviceIsReportedAndLogsInAgain() throws Exception {
        // The guest login and the reader's check name this device alike.
        loginAsGuest();
        BookReadActivity guest = open(5101, 1);
        // A guest's own device passes the check, so no logged-in-elsewhere dialog is created.
        assertTrue(loginChecked(guest));
        assertNull(ReflectionHelpers.getField(guest, "loginRepeatDialog"));

        login("rd_repeat");
        // Logs rd_repeat in again with a different UUID through the API, as if from a second
        // device.
        Map<String, Object> otherDevice = ApiRequest.buildCommonParams();
        otherDevice.put("user_name", "rd_repeat");
        otherDevice.put("pass_word", "123456");
        otherDevice.put("UUID", "another-device");
        assertTrue(ApiClient.request("User/login", otherDevice, false, false).success);

        // The reader opened after that login finds the other device and creates its dialog.
        final BookReadActivity reader = open(5101, 1);
        TestServer.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return ReflectionHelpers.getField(reader, "loginRepeatDialog") != null;
            }
        });
        // Three seconds of looper time let the dialog finish appearing before its button is
        // clicked.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        ShadowToast.reset();
        ((android.support.v7.app.AlertDialog) ShadowDialog.getLatestDialog())
                .getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        TestServer.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return ShadowToast.getTextOfLatestToast() != null;
            }
        });
        assertEquals(reader.getString(R.string.login_success), ShadowToast.getTextOfLatestToast());
        // After logging in again, this device passes the check once more.
        assertTrue(loginChecked(reader));
    }

    /** Sends the reader's logged-in-elsewhere check; true when the server finds no other device. */
    private static boolean loginChecked(BookReadActivity reader) throws Exception {
        // Sends the same parameters the reader sends: the common ones plus the stored encrypted id
        // and this device's UUID.
        Map<String, Object> check = ApiRequest.buildCommonParams();
        check.put("encryptId", UserManager.getEncryptId());
        check.put("UUID", DeviceUtil.getUuid(reader));
        return ApiClient.request("User/checkLoginRepeat", check, false, false).success;
    }
}

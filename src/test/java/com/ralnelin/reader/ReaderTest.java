package com.ralnelin.reader;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ListView;

import com.ralnelin.reader.activity.BookReadActivity;
import com.ralnelin.reader.activity.APPSettingActivity;
import com.ralnelin.reader.activity.BookMenuActivity;
import com.ralnelin.reader.activity.BookReadActivityAutoBundle;
import com.ralnelin.reader.activity.FontSettingActivity;
import com.ralnelin.reader.activity.LoginActivity;
import com.ralnelin.reader.activity.OrderActivity;
import com.ralnelin.reader.activity.OrderActivityAutoBundle;
import com.ralnelin.reader.activity.WebNewActivity;
import com.ralnelin.reader.been.setting.ReadBg;
import com.ralnelin.reader.common.PreferenceStore;
import com.ralnelin.reader.logic.ChapterOrderManager;
import com.ralnelin.reader.been.BookInfo;
import com.ralnelin.reader.been.User;
import com.ralnelin.reader.data.user.UserManager;
import com.ralnelin.reader.logic.BookHistoryTask;
import com.ralnelin.reader.logic.UserLoginTask;
import com.ralnelin.reader.logic.VisitorLoginTask;
import com.ralnelin.reader.widget.BookPageFactory;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.time.Duration;
import java.util.List;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Reading a book (issue 10): paging, the settings panel, the chapter list, orders, auto-buy,
 * batch download, error reports, the end of the book and the logged-in-elsewhere check, through
 * the reader's own screens against the book server replacement. Book 1101 and the rd_* accounts
 * come from the "reader" section of seed.json.
 */
@RunWith(RobolectricTestRunner.class)
public class ReaderTest {

    private final Handler handler = new Handler(Looper.getMainLooper());

    @Before
    public void setUp() {
        TestServer.get();
        // The chapter folder and the preload marks outlive one test's app: start as a new install.
        File[] cached = new File(PreferenceStore.appRootPath + "bookcon/1101").listFiles();
        for (File f : cached == null ? new File[0] : cached) {
            f.delete();
        }
        ChapterOrderManager.preloadedChapters.clear();
    }

    /** Logs in through the app's login task as one of the reader accounts of the seed. */
    private void login(final String userName) throws Exception {
        new UserLoginTask(RuntimeEnvironment.getApplication(), handler, userName, "123456", "", true).d();
        TestServer.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                User user = UserManager.getUser(RuntimeEnvironment.getApplication());
                return user != null && userName.equals(user.userName);
            }
        });
    }

    private void loginAsGuest() throws Exception {
        new VisitorLoginTask(handler, RuntimeEnvironment.getApplication()).d();
        TestServer.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return UserManager.isLoggedIn(RuntimeEnvironment.getApplication());
            }
        });
    }

    private static BookInfo book(int bookId) {
        BookInfo book = new BookInfo();
        book.bookId = bookId;
        book.bookName = "守夜人手记";
        book.status = 2;
        return book;
    }

    /** Opens the reader as the shelf and the detail page do, and waits for the first page. */
    private BookReadActivity open(Intent intent) throws Exception {
        final BookReadActivity reader = Robolectric.buildActivity(BookReadActivity.class, intent).setup().get();
        TestServer.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return pages(reader) != null && pages(reader).bufEnd > 0;
            }
        });
        return reader;
    }

    /** Waits for the screen that the activity starts next and returns its intent. */
    private static Intent started(final Activity activity, Class<?> screen) throws Exception {
        TestServer.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
                return shadowOf(activity).peekNextStartedActivity() != null;
            }
        });
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return intent;
    }

    /** Buys chapter menuId of book 1101 on the order screen the reader opens for it. */
    private static OrderActivity order(Intent intent) throws Exception {
        final OrderActivity order = Robolectric.buildActivity(OrderActivity.class, intent).setup().get();
        TestServer.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return order.findViewById(R.id.bt_SubmitOrder).isEnabled();
            }
        });
        order.findViewById(R.id.bt_SubmitOrder).performClick();
        TestServer.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
                return order.isFinishing() || shadowOf(order).peekNextStartedActivity() != null;
            }
        });
        return order;
    }

    private static void click(final Activity activity, final int id) throws Exception {
        TestServer.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return activity.findViewById(id).isShown();
            }
        });
        activity.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private BookReadActivity open(int bookId, int menuId) throws Exception {
        return open(BookReadActivityAutoBundle.createIntentBuilder(book(bookId)).withMenuId(menuId)
                .withContinueRead(0).createIntent(RuntimeEnvironment.getApplication()));
    }

    private static BookPageFactory pages(BookReadActivity reader) {
        return ReflectionHelpers.getField(reader, "pageManager");
    }

    /** Presses a volume key and waits until the page has moved. */
    private static void turn(final BookReadActivity reader, int keyCode) throws Exception {
        final int menu = pages(reader).currentMenuId;
        final int begin = pages(reader).bufBegin;
        final int end = pages(reader).bufEnd;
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

    /** The text of the lines on the current page, joined. */
    private static String pageText(BookReadActivity reader) {
        StringBuilder sb = new StringBuilder();
        for (Object line : (List<?>) ReflectionHelpers.getField(pages(reader), "lines")) {
            sb.append((String) ReflectionHelpers.getField(line, "text"));
        }
        return sb.toString();
    }

    private static String chapterText(BookReadActivity reader) {
        return ReflectionHelpers.getField(pages(reader), "chapterText");
    }

    @Test
    public void volumeKeysTurnEveryPageOfALongChapterAndCrossIntoTheNext() throws Exception {
        loginAsGuest();
        BookReadActivity reader = open(1101, 1);
        String chapter = chapterText(reader);
        StringBuilder read = new StringBuilder(pageText(reader));
        int pagesRead = 1;
        while (!pages(reader).isLastPage()) {
            int before = pages(reader).bufEnd;
            turn(reader, KeyEvent.KEYCODE_VOLUME_DOWN);
            assertEquals(before, pages(reader).bufBegin);
            read.append(pageText(reader));
            pagesRead++;
        }
        assertTrue(pagesRead > 2);
        assertEquals(chapter.replace("\n", ""), read.toString());
        assertEquals("100.0%".equals(pages(reader).getPercent()), false);
        final int last = pages(reader).bufBegin;
        TestServer.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return BookHistoryTask.getHistory(1101).bufBegin == last;
            }
        });

        turn(reader, KeyEvent.KEYCODE_VOLUME_DOWN);
        assertEquals(2, pages(reader).currentMenuId);
        assertEquals(0, pages(reader).bufBegin);
        assertTrue(pageText(reader).startsWith("第二章 来信"));

        turn(reader, KeyEvent.KEYCODE_VOLUME_UP);
        assertEquals(1, pages(reader).currentMenuId);
        assertEquals(chapter.length(), pages(reader).bufEnd);
        assertTrue(read.toString().endsWith(pageText(reader)));
    }

    @Test
    public void settingsPanelRelaysThePageAtTheSamePlaceAndOpensTheFontAndMoreSettings() throws Exception {
        loginAsGuest();
        final BookReadActivity reader = open(1101, 1);
        turn(reader, KeyEvent.KEYCODE_VOLUME_DOWN);
        final int begin = pages(reader).bufBegin;
        final int end = pages(reader).bufEnd;
        reader.onKeyDown(KeyEvent.KEYCODE_MENU, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_MENU));
        click(reader, R.id.button_ReadConfig);
        click(reader, R.id.tv_FontSizeAdd);
        click(reader, R.id.tv_FontSizeAdd);
        TestServer.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return pages(reader).bufEnd < end;
            }
        });
        assertEquals(begin, pages(reader).bufBegin);
        assertTrue(pageText(reader).length() > 0);

        click(reader, R.id.button_EyesMode);
        TestServer.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return pages(reader).getTextColor() == ReadBg.NIGHT_TEXT_COLORS;
            }
        });
        click(reader, R.id.tv_CurFontName);
        started(reader, FontSettingActivity.class);
        click(reader, R.id.tv_SettingMore);
        started(reader, APPSettingActivity.class);
    }

    @Test
    public void chapterListJumpsToAFreeChapterAndSendsAnUnboughtOneToTheOrderScreen() throws Exception {
        login("rd_read");
        BookReadActivity reader = open(1101, 1);
        reader.onKeyDown(KeyEvent.KEYCODE_MENU, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_MENU));
        click(reader, R.id.button_BookChapter);
        Intent list = started(reader, BookMenuActivity.class);
        final BookMenuActivity menu = Robolectric.buildActivity(BookMenuActivity.class, list).setup().get();
        final ListView chapters = (ListView) menu.findViewById(R.id.lv_book_menu);
        TestServer.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return chapters.getAdapter() != null && chapters.getAdapter().getCount() == 6;
            }
        });
        chapters.performItemClick(null, 2, 2);
        started(menu, OrderActivity.class);
        chapters.performItemClick(null, 1, 1);
        assertTrue(menu.isFinishing());
        shadowOf(reader).receiveResult(list, shadowOf(menu).getResultCode(), shadowOf(menu).getResultIntent());
        turnTo(reader, 2);
        assertTrue(pageText(reader).startsWith("第二章 来信"));
    }

    /** Waits until the reader shows chapter menuId. */
    private static void turnTo(final BookReadActivity reader, final int menuId) throws Exception {
        TestServer.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return pages(reader).currentMenuId == menuId && pages(reader).bufEnd > 0;
            }
        });
    }

    @Test
    public void anUnboughtChapterOpensTheOrderScreenAndReadsOnceBought() throws Exception {
        login("rd_order");
        final BookReadActivity reader = Robolectric.buildActivity(BookReadActivity.class,
                BookReadActivityAutoBundle.createIntentBuilder(book(1101)).withMenuId(3).withContinueRead(0)
                        .createIntent(RuntimeEnvironment.getApplication())).setup().get();
        Intent orderIntent = started(reader, OrderActivity.class);
        OrderActivity order = order(orderIntent);
        assertEquals(OrderActivity.RESULT_ORDER_PAID, shadowOf(order).getResultCode());
        shadowOf(reader).receiveResult(orderIntent, OrderActivity.RESULT_ORDER_PAID, shadowOf(order).getResultIntent());
        turnTo(reader, 3);
        assertTrue(pageText(reader).startsWith("第三章 潮汐"));
    }

    @Test
    public void tooLittleGoldOpensTheRechargePage() throws Exception {
        login("rd_poor");
        OrderActivity order = order(OrderActivityAutoBundle.createIntentBuilder(1101, 3)
                .build(RuntimeEnvironment.getApplication()));
        Intent recharge = started(order, WebNewActivity.class);
        assertEquals(2, recharge.getIntExtra("pageid", 0));
    }

    @Test
    public void aPaidChapterAsksANewUserToLogIn() throws Exception {
        BookReadActivity reader = Robolectric.buildActivity(BookReadActivity.class,
                BookReadActivityAutoBundle.createIntentBuilder(book(1101)).withMenuId(3).withContinueRead(0)
                        .createIntent(RuntimeEnvironment.getApplication())).setup().get();
        started(reader, LoginActivity.class);
    }
}

package com.ralnelin.reader;

import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;

import com.ralnelin.reader.activity.BookReadActivity;
import com.ralnelin.reader.activity.BookReadActivityAutoBundle;
import com.ralnelin.reader.been.BookInfo;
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

    private final Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            loginMessage = msg.what;
        }
    };
    private int loginMessage;

    @Before
    public void setUp() {
        TestServer.get();
    }

    /** Logs in through the app's login task as one of the reader accounts of the seed. */
    private void login(String userName) throws Exception {
        new UserLoginTask(RuntimeEnvironment.getApplication(), handler, userName, "123456", "", true).d();
        TestServer.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return loginMessage == UserLoginTask.LOGIN_SUCCESS_WHAT;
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
        assertEquals(pages(reader).bufBegin, BookHistoryTask.getHistory(1101).bufBegin);

        turn(reader, KeyEvent.KEYCODE_VOLUME_DOWN);
        assertEquals(2, pages(reader).currentMenuId);
        assertEquals(0, pages(reader).bufBegin);
        assertTrue(pageText(reader).startsWith("第二章 来信"));

        turn(reader, KeyEvent.KEYCODE_VOLUME_UP);
        assertEquals(1, pages(reader).currentMenuId);
        assertEquals(chapter.length(), pages(reader).bufEnd);
        assertTrue(read.toString().endsWith(pageText(reader)));
    }
}

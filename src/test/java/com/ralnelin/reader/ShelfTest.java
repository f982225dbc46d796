package com.ralnelin.reader;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.TextView;

import com.ralnelin.reader.activity.BookReadActivity;
import com.ralnelin.reader.activity.IndexActivity;
import com.ralnelin.reader.activity.WelcomeActivity;
import com.ralnelin.reader.been.BookInfo;
import com.ralnelin.reader.data.user.UserManager;
import com.ralnelin.reader.fragment.FragmentBookCollection;
import com.ralnelin.reader.fragment.FragmentBookShelf;
import com.ralnelin.reader.logic.AddCollectionTask;
import com.ralnelin.reader.logic.BookCollectionCache;
import com.ralnelin.reader.logic.BookHistoryTask;
import com.ralnelin.reader.common.PreferenceUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The shelf tab, reading history and the shelf, splash and exit promotions, reached from the
 * launcher as a new (guest) user reaches them.
 */
@RunWith(RobolectricTestRunner.class)
public class ShelfTest {

    @Before
    public void setUp() throws Exception {
        TestServer.get();
        // The launcher logs the new user in as a guest.
        final WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
        await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return UserManager.getUser(welcome) != null;
            }
        });
    }

    /** Waits for the condition, letting the main looper's clock run so delayed posts arrive too. */
    private static void await(final Callable<Boolean> condition) throws Exception {
        TestServer.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() throws Exception {
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
                return condition.call();
            }
        });
    }

    /** Adds books to the guest's shelf through the app's own task. */
    private static void collect(int... bookIds) throws Exception {
        for (int bookId : bookIds) {
            final Message[] answer = new Message[1];
            new AddCollectionTask(new Handler(Looper.getMainLooper()) {
                @Override
                public void handleMessage(Message msg) {
                    answer[0] = Message.obtain(msg);
                }
            }, bookId).d();
            await(new Callable<Boolean>() {
                @Override
                public Boolean call() {
                    return answer[0] != null;
                }
            });
        }
    }

    /** Home with the shelf tab selected. */
    private static IndexActivity home() {
        IndexActivity index = Robolectric.buildActivity(IndexActivity.class).setup().get();
        ViewGroup root = (ViewGroup) ((ViewGroup) index.findViewById(android.R.id.content)).getChildAt(0);
        ((TabLayout) root.getChildAt(1)).getTabAt(0).select();
        shadowOf(Looper.getMainLooper()).idle();
        return index;
    }

    private static FragmentBookShelf shelfTab(IndexActivity index) {
        for (Fragment f : index.getSupportFragmentManager().getFragments()) {
            if (f instanceof FragmentBookShelf) {
                return (FragmentBookShelf) f;
            }
        }
        throw new AssertionError("no shelf tab");
    }

    private static FragmentBookCollection collection(IndexActivity index) {
        return (FragmentBookCollection) shelfTab(index).getChildFragmentManager().getFragments().get(0);
    }

    private static GridView grid(IndexActivity index) {
        return (GridView) collection(index).getView().findViewById(R.id.lv_bookshelf);
    }

    /** Waits until the shelf grid shows this many books (plus its trailing "add" cell). */
    private static GridView awaitBooks(IndexActivity index, final int count) throws Exception {
        final GridView grid = grid(index);
        await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return grid.getVisibility() == View.VISIBLE && grid.getAdapter().getCount() == count + 1;
            }
        });
        return grid;
    }

    private static BookInfo book(GridView grid, int position) {
        return (BookInfo) grid.getAdapter().getItem(position);
    }

    private static BookInfo bookInfo(int bookId) {
        BookInfo b = new BookInfo();
        b.bookId = bookId;
        return b;
    }

    /** Waits for the next screen that the activity starts and checks its class. */
    private static Intent awaitStarted(final Activity activity, Class<?> screen) throws Exception {
        final Intent[] next = new Intent[1];
        await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                next[0] = shadowOf(activity).getNextStartedActivity();
                return next[0] != null;
            }
        });
        assertEquals(screen.getName(), next[0].getComponent().getClassName());
        return next[0];
    }

    @Test
    public void aGuestsShelfIsEmpty() throws Exception {
        IndexActivity index = home();
        final View empty = collection(index).getView().findViewById(R.id.ll_root);
        await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return empty.getVisibility() == View.VISIBLE;
            }
        });
        assertEquals(index.getString(R.string.no_collection_book),
                ((TextView) empty.findViewById(R.id.tv_stateContent)).getText().toString());
        assertEquals(View.GONE, grid(index).getVisibility());
    }

    @Test
    public void shelfListsTheBooksAndATapOpensTheReaderAtTheSavedChapter() throws Exception {
        collect(1001, 1003);
        new BookHistoryTask(bookInfo(1003), 3, 4, "第三章", 0, 0, "75", "").saveCurrentHistory();
        IndexActivity index = home();
        GridView grid = awaitBooks(index, 2);
        // The server puts the latest added book first.
        assertEquals(1003, book(grid, 0).bookId);
        assertEquals(1001, book(grid, 1).bookId);

        grid.performItemClick(null, 0, 0);
        Intent read = awaitStarted(index, BookReadActivity.class);
        assertEquals(1003, ((BookInfo) read.getSerializableExtra("bookInfo")).bookId);
        assertEquals(3, read.getIntExtra("menuid", 0));
        assertEquals(1, read.getIntExtra("continueRead", 0));

        // Pull to refresh shows a book added elsewhere, and on the shelf tab the first-visit tip.
        collect(1002);
        collection(index).onRefresh();
        grid = awaitBooks(index, 3);
        assertEquals(1002, book(grid, 0).bookId);
        await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing();
            }
        });
        assertTrue(PreferenceUtils.getBoolean(index, "sp_collection_tips_long_click_and_history", false));
        ShadowDialog.getLatestDialog().dismiss();
        // The trailing "add" cell opens the book city.
        grid.performItemClick(null, 3, 3);
        assertTrue(index.isTabSelected(IndexActivity.BOOK_CITY_PAGE));
    }
}

/*
 * Covers the shelf tab and what it leads to: the shelf grid, select mode and deletion, the book
 * dialog, the change-a-batch row, reading history, resent history uploads, and the exit, splash
 * and float promotions. Before each test a random ANDROID_ID gives a new guest on the shared
 * server, and WelcomeActivity logs it in. Tests add books with AddCollectionTask and open home on
 * the shelf tab. They then check the grid, dialogs, toasts and the intents the screens start.
 * await advances the main looper's clock on each poll, and awaitStarted reads the started intents
 * Robolectric records instead of opening screens.
 */
package com.ralnelin.reader;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.provider.Settings;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.ralnelin.reader.activity.BookDetailActivity;
import com.ralnelin.reader.activity.BookReadActivity;
import com.ralnelin.reader.activity.CollectionFeaturedFloatActivity;
import com.ralnelin.reader.activity.IndexActivity;
import com.ralnelin.reader.activity.ReadHistoryActivity;
import com.ralnelin.reader.activity.WebViewActivity;
import com.ralnelin.reader.activity.WelcomeActivity;
import com.ralnelin.reader.been.BookHistory;
import com.ralnelin.reader.been.BookInfo;
import com.ralnelin.reader.common.PreferenceStore;
import com.ralnelin.reader.common.PreferenceUtils;
import com.ralnelin.reader.data.user.UserManager;
import com.ralnelin.reader.database.CacheManager;
import com.ralnelin.reader.fragment.FragmentBookCollection;
import com.ralnelin.reader.fragment.FragmentBookShelf;
import com.ralnelin.reader.logic.AddCollectionTask;
import com.ralnelin.reader.logic.BookCollectionCache;
import com.ralnelin.reader.logic.BookHistoryTask;
import com.ralnelin.reader.util.FileUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The shelf tab, reading history and the shelf, splash and exit promotions, reached from the
 * launcher as a new (guest) user reaches them.
 */
@RunWith(RobolectricTestRunner.class)
public class ShelfTest {

    @After
    public void settle() throws Exception {
        TestServer.settle();
    }

    @Before
    public void setUp() throws Exception {
        TestServer.get();
        // A device of its own: a new guest account on the shared server.
        Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(), Settings.Secure.ANDROID_ID,
                Long.toHexString(Double.doubleToLongBits(Math.random())));
        // The launcher logs the new user in as a guest.
        final WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
        // Waits until the launcher's guest login has stored a user.
        await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return UserManager.getUser(welcome) != null;
            }
        });
        // The splash moves on (to the guide) before the user reaches home.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        // The intent the splash started is taken off Robolectric's started-activity queue, which
        // all activities share. A later awaitStarted therefore does not mistake it for the screen
        // it expects.
        shadowOf(welcome).getNextStartedActivity();
    }

    /** Waits for the condition, letting the main looper's clock run so delayed posts arrive too. */
    private static void await(final Callable<Boolean> condition) throws Exception {
        TestServer.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() throws Exception {
                // Each poll moves the virtual clock 100 ms and runs what falls due. A post delayed
                // by some seconds thus arrives after enough polls.
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
                return condition.call();
            }
        });
    }

    /** A tap; the looper then runs, so the next tap is not swallowed as a double tap. */
    private static void tap(View view) {
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Adds books to the guest's shelf through the app's own task. */
    private static void collect(int... bookIds) throws Exception {
        for (int bookId : bookIds) {
            // A one-slot array lets the anonymous handler pass its copy back here. The copy is
            // needed because Looper recycles the message after handleMessage.
            final Message[] answer = new Message[1];
            new AddCollectionTask(new Handler(Looper.getMainLooper()) {
                @Override
                public void handleMessage(Message msg) {
                    answer[0] = Message.obtain(msg);
                }
            }, bookId).execute();
            // Any message counts as done, success or failure. Books are added one at a time in
            // argument order.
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
        // Child 1 of the home layout is the TabLayout and tab 0 is the shelf; idling runs what the
        // selection posts.
        ViewGroup root = (ViewGroup) ((ViewGroup) index.findViewById(android.R.id.content)).getChildAt(0);
        ((TabLayout) root.getChildAt(1)).getTabAt(0).select();
        shadowOf(Looper.getMainLooper()).idle();
        return index;
    }

    private static FragmentBookShelf shelfTab(IndexActivity index) {
        // Searches the activity's top-level fragments and fails the test if no shelf tab is among
        // them.
        for (Fragment f : index.getSupportFragmentManager().getFragments()) {
            if (f instanceof FragmentBookShelf) {
                return (FragmentBookShelf) f;
            }
        }
        throw new AssertionError("no shelf tab");
    }

    private static FragmentBookCollection collection(IndexActivity index) {
        // The collection screen is the shelf tab's first child fragment.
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
                // Both parts matter: the grid is hidden while the shelf is empty, and the count
                // includes the add cell, so 2 books means a count of 3.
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
                // Each poll removes an intent from the shared queue, so the first screen started
                // is the one checked. If an unrelated screen starts first, the class check fails.
                next[0] = shadowOf(activity).getNextStartedActivity();
                return next[0] != null;
            }
        });
        assertEquals(screen.getName(), next[0].getComponent().getClassName());
        return next[0];
    }

    @Test
    public void aGuestsShelfIsEmpty() throws Exception {
        final IndexActivity index = home();
        // ll_root is the empty-state view, which shows only after the shelf has loaded from the
        // server.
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
        // Its button leads to the book city.
        tap(collection(index).getView().findViewById(R.id.tv_stateBtn));
        // The empty state's button switches home to the book city tab rather than starting a
        // screen.
        assertTrue(index.isTabSelected(IndexActivity.BOOK_CITY_PAGE));
    }

    @Test
    public void shelfListsTheBooksAndATapOpensTheReaderAtTheSavedChapter() throws Exception {
        // Added in this order, so 1003 is the later one.
        collect(1001, 1003);
        // A saved read position for 1003. The 3 passed here comes back as the menuid extra below.
        new BookHistoryTask(bookInfo(1003), 3, 4, "第三章", 0, 0, "75", "").saveCurrentHistory();
        IndexActivity index = home();
        GridView grid = awaitBooks(index, 2);
        // The server puts the latest added book first.
        assertEquals(1003, book(grid, 0).bookId);
        assertEquals(1001, book(grid, 1).bookId);

        // Position 0 is 1003, and since it has a history entry the reader gets continueRead 1.
        grid.performItemClick(null, 0, 0);
        Intent read = awaitStarted(index, BookReadActivity.class);
        assertEquals(1003, ((BookInfo) read.getSerializableExtra("bookInfo")).bookId);
        assertEquals(3, read.getIntExtra("menuid", 0));
        assertEquals(1, read.getIntExtra("continueRead", 0));

        // Pull to refresh shows a book added elsewhere, and on the shelf tab the first-visit tip.
        collect(1002);
        // onRefresh is called directly, as a pull would, and the new book leads the three.
        collection(index).onRefresh();
        grid = awaitBooks(index, 3);
        assertEquals(1002, book(grid, 0).bookId);
        // The dialog waited for is the first-visit tip, and showing it stores its seen flag. It is
        // dismissed so the next click reaches the grid.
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
        // Position 3 is just past the three books, so it is the add cell.
        assertTrue(index.isTabSelected(IndexActivity.BOOK_CITY_PAGE));
    }

    @Test
    public void selectModeDeletesSeveralBooksAtOnceAndRefreshesTheCache() throws Exception {
        collect(1001, 1002, 1003);
        IndexActivity index = home();
        GridView grid = awaitBooks(index, 3);
        View shelf = collection(index).getView();
        // A long press on position 0 enters select mode, and the looper is idled before the
        // select-all view is tapped.
        grid.getOnItemLongClickListener().onItemLongClick(grid, null, 0, 0);
        assertTrue(collection(index).isSelectMode());
        shadowOf(Looper.getMainLooper()).idle();
        tap(shelf.findViewById(R.id.iv_selected));
        // Select all, then unmark the last book: two go at once.
        grid.performItemClick(null, 2, 2);
        // The grid order is 1003, 1002, 1001, so unmarking position 2 leaves 1003 and 1002
        // selected. The delete then keeps only 1001.
        tap(shelf.findViewById(R.id.ll_delete));
        grid = awaitBooks(index, 1);
        assertEquals(1001, book(grid, 0).bookId);
        assertFalse(collection(index).isSelectMode());
        // Select mode ends, the delete toast shows, and BookCollectionCache matches the shelf.
        assertEquals(index.getString(R.string.delete_success), ShadowToast.getTextOfLatestToast());
        assertTrue(BookCollectionCache.isCollected(1001));
        assertFalse(BookCollectionCache.isCollected(1002));
        assertFalse(BookCollectionCache.isCollected(1003));
    }

    @Test
    public void longPressInSelectModeOpensTheBookDialogWithDetailHistoryAndDelete() throws Exception {
        collect(1004);
        new BookHistoryTask(bookInfo(1004), 2, 2, "第二章", 0, 0, "100", "").saveCurrentHistory();
        IndexActivity index = home();
        final GridView grid = awaitBooks(index, 1);
        // The first long press enters select mode; a second one in select mode opens the book
        // dialog.
        grid.getOnItemLongClickListener().onItemLongClick(grid, null, 0, 0);
        grid.getOnItemLongClickListener().onItemLongClick(grid, null, 0, 0);
        // The dialog's intro must read as history_current with the saved chapter name, so the wait
        // also checks the history lookup.
        final String read = index.getString(R.string.history_current, "第二章");
        await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                Dialog d = ShadowDialog.getLatestDialog();
                TextView intro = d == null ? null : (TextView) d.findViewById(R.id.tv_BookIntroduce);
                return intro != null && read.equals(intro.getText().toString());
            }
        });
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        // The positive button opens the detail screen for the pressed book.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Intent detail = awaitStarted(index, BookDetailActivity.class);
        assertEquals(1004, ((BookInfo) detail.getSerializableExtra("bookInfo")).bookId);

        // Delete, confirmed in the second dialog.
        grid.getOnItemLongClickListener().onItemLongClick(grid, null, 0, 0);
        // A third long press reopens the book dialog, recognised by its intro view.
        await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                Dialog d = ShadowDialog.getLatestDialog();
                return d != null && d.isShowing() && d.findViewById(R.id.tv_BookIntroduce) != null;
            }
        });
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        // The negative button asks for deletion; the confirm dialog is recognised by its
        // cb_NoPrompt box.
        await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                Dialog d = ShadowDialog.getLatestDialog();
                return d != null && d.isShowing() && d.findViewById(R.id.cb_NoPrompt) != null;
            }
        });
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // With the only book gone the grid is hidden, and the cache no longer lists 1004.
        await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return grid.getVisibility() == View.GONE;
            }
        });
        assertFalse(BookCollectionCache.isCollected(1004));
    }

    @Test
    public void collectingOnTheDetailPageRefreshesTheCacheAndTheShelfShowsTheBook() throws Exception {
        // The detail screen is opened straight from an intent carrying the BookInfo, as another
        // screen would start it.
        Intent open = new Intent(RuntimeEnvironment.getApplication(), BookDetailActivity.class)
                .putExtra("bookInfo", bookInfo(1002));
        BookDetailActivity detail = Robolectric.buildActivity(BookDetailActivity.class, open).setup().get();
        // The collect tap goes to the server; the cache update marks that it is done.
        tap(detail.findViewById(R.id.rl_collect));
        await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return BookCollectionCache.isCollected(1002);
            }
        });
        // Idling lets the success toast post before it is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(detail.getString(R.string.book_collected_success), ShadowToast.getTextOfLatestToast());
        // A home built afterwards shows the book on the shelf.
        assertEquals(1002, book(awaitBooks(home(), 1), 0).bookId);
    }

    @Test
    public void changeABatchRowRecommendsBooksOfThePreferenceNotOnTheShelfAndATapReads() throws Exception {
        // The preference is stored before home loads the row's books.
        PreferenceUtils.putInt(RuntimeEnvironment.getApplication(), "BOOK_COLLECT_SEX_INT", 1);
        collect(1001);
        IndexActivity index = home();
        final View shelf = collection(index).getView();
        await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // replace_book_root is the change-a-batch row, which becomes visible once its
                // books load.
                return shelf.findViewById(R.id.replace_book_root).getVisibility() == View.VISIBLE;
            }
        });
        // Tapping refresh_root swaps in another batch.
        tap(shelf.findViewById(R.id.refresh_root));
        // A boys' book that is not on the shelf yet: not 1001 (shelved), not 1003 (girls').
        BookInfo shown = (BookInfo) shelf.findViewById(R.id.iv_BookImage_left).getTag();
        assertTrue(shown.bookId != 1001 && shown.bookId != 1003);
        // The shown title matches the BookInfo kept in the image's tag.
        assertEquals(shown.bookName, ((TextView) shelf.findViewById(R.id.tv_bookName_left)).getText().toString());
        tap(shelf.findViewById(R.id.iv_BookImage_left));
        Intent read = awaitStarted(index, BookReadActivity.class);
        assertEquals(shown.bookId, ((BookInfo) read.getSerializableExtra("bookInfo")).bookId);
        // A recommended book opens at menuid 1.
        assertEquals(1, read.getIntExtra("menuid", 0));
    }

    @Test
    public void failedHistoryUploadsAreResentAndTheShelfReopensAtTheServersChapter() throws Exception {
        collect(1002);
        // Created but not set up, this activity only serves as a Context for the preferences.
        final Activity app = Robolectric.buildActivity(Activity.class).get();
        // A history upload that failed earlier, kept as JSON keyed by book id, with chapter 4 and
        // the current time in seconds.
        PreferenceUtils.putString(app, "ERROR_BOOK_NET_HISTORY_JSON", "{\"1002\":{\"book_id\":\"1002\","
                + "\"menu_id\":\"4\",\"menu_name\":\"第四章\",\"read_time\":\"" + System.currentTimeMillis() / 1000 + "\"}}");
        final IndexActivity index = home();
        // Building home resends the stored uploads; once they go through, the stored JSON is an
        // empty object.
        await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return "{}".equals(PreferenceUtils.getString(app, "ERROR_BOOK_NET_HISTORY_JSON", "{}"));
            }
        });
        // After a refresh the first book must carry the server's history chapter 4. A count above
        // 1 means at least one book besides the add cell.
        collection(index).onRefresh();
        await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return grid(index).getAdapter().getCount() > 1 && "4".equals(book(grid(index), 0).historyMenuId);
            }
        });
        grid(index).performItemClick(null, 0, 0);
        // The reader opens at the chapter the server returned.
        assertEquals(4, awaitStarted(index, BookReadActivity.class).getIntExtra("menuid", 0));
    }

    @Test
    public void readingHistoryListsTheLatestFirstReopensABookAndDeletesAll() throws Exception {
        // History is written straight into the app's history file, without the reader. 1003's read
        // time is the later of the two.
        FileUtils.writeFile(PreferenceStore.appRootPath + "/user/", "book_history.dat",
                "{\"1001\":{\"bookId\":1001,\"bookName\":\"青云剑歌\",\"menuId\":2,\"menuName\":\"第二章\","
                        + "\"readTime\":\"2026-12-01 10:00:00\"},\"1003\":{\"bookId\":1003,\"bookName\":\"雨巷茶馆\","
                        + "\"menuId\":3,\"menuName\":\"第三章\",\"readTime\":\"2026-12-05 10:00:00\"}}", false);
        IndexActivity index = home();
        Toolbar toolbar = (Toolbar) shelfTab(index).getView().findViewById(R.id.toolbar);
        // The toolbar's history action records a start of ReadHistoryActivity, which is built from
        // that intent.
        toolbar.getMenu().performIdentifierAction(R.id.action_History, 0);
        ReadHistoryActivity history = Robolectric.buildActivity(ReadHistoryActivity.class,
                awaitStarted(index, ReadHistoryActivity.class)).setup().get();
        ListView list = (ListView) history.findViewById(R.id.lv_History);
        assertEquals(2, list.getAdapter().getCount());
        // The list is ordered by read time, latest first.
        assertEquals(1003, ((BookHistory) list.getAdapter().getItem(0)).bookId);
        assertEquals(1001, ((BookHistory) list.getAdapter().getItem(1)).bookId);

        // Position 1 is 1001, which reopens at its saved chapter 2.
        list.performItemClick(null, 1, 1);
        Intent read = awaitStarted(history, BookReadActivity.class);
        assertEquals(1001, ((BookInfo) read.getSerializableExtra("bookInfo")).bookId);
        assertEquals(2, read.getIntExtra("menuid", 0));

        // Delete-all asks for confirmation. After the positive button the list is empty, the error
        // view shows, and getHistoryList returns null.
        shadowOf(history).clickMenuItem(R.id.action_delete);
        shadowOf(Looper.getMainLooper()).idle();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, list.getAdapter().getCount());
        assertEquals(View.VISIBLE, history.findViewById(R.id.rl_Error).getVisibility());
        assertNull(new BookHistoryTask().getHistoryList());
    }

    @Test
    public void exitAndSplashAdsComeFromTheShelfsLoadAndOpenTheirPages() throws Exception {
        final IndexActivity index = home();
        // The shelf's load puts both promotions into the cache, and the wait needs both keys.
        await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return CacheManager.getInstance().read("exit_featured") != null
                        && CacheManager.getInstance().read("welcome_featured") != null;
            }
        });
        // Back on home shows the exit dialog. Its first ImageView is the promotion, which opens a
        // WebViewActivity.
        index.onBackPressed();
        Dialog exit = ShadowDialog.getLatestDialog();
        shadowOf(Looper.getMainLooper()).idle();
        findImage((ViewGroup) exit.getWindow().getDecorView()).performClick();
        assertTrue(awaitStarted(index, WebViewActivity.class).getStringExtra("url").endsWith("Index/webIndex_jx_new"));

        // A new splash uses the cached splash promotion: its countdown view is visible and tapping
        // its image opens the promotion's page.
        WelcomeActivity splash = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
        assertEquals(View.VISIBLE, splash.findViewById(R.id.lin_WelcomeTime).getVisibility());
        tap(splash.findViewById(R.id.iv_welcome));
        assertTrue(awaitStarted(splash, WebViewActivity.class).getStringExtra("url").endsWith("Index/webIndex_free_new"));
    }

    @Test
    public void shelfFloatPromotionsLightTheToolbarIconAndOpenTheirPages() throws Exception {
        IndexActivity index = home();
        Toolbar toolbar = (Toolbar) shelfTab(index).getView().findViewById(R.id.toolbar);
        // The Feature action becomes visible once the promotions have loaded.
        final MenuItem feature = toolbar.getMenu().findItem(R.id.action_Feature);
        await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return feature.isVisible();
            }
        });
        toolbar.getMenu().performIdentifierAction(R.id.action_Feature, 0);
        Intent open = awaitStarted(index, CollectionFeaturedFloatActivity.class);
        CollectionFeaturedFloatActivity promos = Robolectric.buildActivity(CollectionFeaturedFloatActivity.class, open)
                .setup().get();
        // The two promotions are two pages of the pager.
        assertEquals(2, promos.vp_Content.getAdapter().getCount());
        // findViewById returns the first match among the pager's pages, which may be either page,
        // so either URL is accepted. The float screen finishes after opening it.
        promos.vp_Content.findViewById(R.id.iv_Img).performClick();
        String url = awaitStarted(promos, WebViewActivity.class).getStringExtra("url");
        assertTrue(url, url.endsWith("Index/webIndex_short") || url.endsWith("Index/bookPage?bookId=1004"));
        assertTrue(promos.isFinishing());
    }

    private static ImageView findImage(ViewGroup group) {
        // Depth-first over children only, so the root itself is never returned; null when the tree
        // holds no ImageView.
        for (int i = 0; i < group.getChildCount(); i++) {
            View child = group.getChildAt(i);
            ImageView found = child instanceof ImageView ? (ImageView) child
                    : child instanceof ViewGroup ? findImage((ViewGroup) child) : null;
            if (found != null) {
                return found;
            }
        }
        return null;
    }
}

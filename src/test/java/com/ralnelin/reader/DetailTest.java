package com.ralnelin.reader;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.os.Handler;
import android.os.Looper;
import android.widget.Button;
import android.widget.TextView;

import com.ralnelin.reader.activity.BookDetailActivity;
import com.ralnelin.reader.activity.BookMenuActivity;
import com.ralnelin.reader.activity.BookReadActivity;
import com.ralnelin.reader.activity.SearchResultActivity;
import com.ralnelin.reader.been.BookInfo;
import com.ralnelin.reader.data.user.UserManager;
import com.ralnelin.reader.logic.UserLoginTask;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Book detail, comments, tickets, rewards, fans, another user's page and the community square.
 */
@RunWith(RobolectricTestRunner.class)
public class DetailTest {

    @Before
    public void setUp() {
        TestServer.get();
    }

    /** Logs the app in as a seeded account through the app's own login task. */
    private static void login(String name, String password) throws Exception {
        new UserLoginTask(RuntimeEnvironment.getApplication(), new Handler(Looper.getMainLooper()),
                name, password, "", true).d();
        TestServer.waitFor(() -> UserManager.getUser(RuntimeEnvironment.getApplication()) != null);
    }

    private static BookDetailActivity openDetail(int bookId, int tab) {
        BookInfo book = new BookInfo();
        book.bookId = bookId;
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), BookDetailActivity.class);
        intent.putExtra("bookInfo", book);
        intent.putExtra("bookInfo_comment", tab);
        return Robolectric.buildActivity(BookDetailActivity.class, intent).setup().get();
    }

    @Test
    public void detailPageShowsTheServersBookGuessesCollectsAndReads() throws Exception {
        login("fan04", "123456");
        final BookDetailActivity detail = openDetail(1002, 0);
        TestServer.waitFor(() -> ((Button) detail.findViewById(R.id.bt_BookRead)).isEnabled()
                && ((RecyclerView) detail.findViewById(R.id.recyclerView_Content)).getAdapter() != null);
        assertEquals("北辰", ((TextView) detail.findViewById(R.id.tv_AuthorName)).getText().toString());
        assertEquals(3, ((RecyclerView) detail.findViewById(R.id.recyclerView_Content)).getAdapter().getItemCount());

        tap(detail, R.id.rl_collect);
        TestServer.waitFor(() -> detail.findViewById(R.id.rl_collect).isSelected());
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.book_collected_success),
                ShadowToast.getTextOfLatestToast());

        tap(detail, R.id.ll_AuthorPanel);
        assertStarted(detail, SearchResultActivity.class);
        tap(detail, R.id.rl_Menu);
        assertStarted(detail, BookMenuActivity.class);
        tap(detail, R.id.bt_BookRead);
        Intent read = assertStarted(detail, BookReadActivity.class);
        assertEquals(1002, ((BookInfo) read.getSerializableExtra("bookInfo")).bookId);
    }

    /** Taps a view; ButterKnife takes one tap per main-looper turn, so the looper runs after it. */
    private static void tap(Activity screen, int id) {
        screen.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static Intent assertStarted(Activity from, Class<?> screen) {
        Intent next = shadowOf(from).getNextStartedActivity();
        assertEquals(screen.getName(), next.getComponent().getClassName());
        return next;
    }
}

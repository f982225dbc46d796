/*
 * Runs the app's request tasks against the TestServer and checks what they report: guest and
 * password login, chapter ordering and the book-end recommendation. The tasks report through a
 * Handler on the main looper, and copies of its messages pile up in messages. await hands
 * TestServer.waitFor a check over that list, then returns the first message with the wanted what.
 * TestServer.get runs before each test and TestServer.settle after it.
 */
package com.ralnelin.reader;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.ralnelin.reader.api.BookApi;
import com.ralnelin.reader.been.BookInfo;
import com.ralnelin.reader.been.User;
import com.ralnelin.reader.codes.ResultCode;
import com.ralnelin.reader.data.user.UserManager;
import com.ralnelin.reader.logic.ChapterOrderManager;
import com.ralnelin.reader.logic.UserLoginTask;
import com.ralnelin.reader.logic.VisitorLoginTask;
import com.ralnelin.reader.logic.http.ServiceFactory;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/**
 * The app's own tasks against the book server replacement.
 */
@RunWith(RobolectricTestRunner.class)
public class RequestLayerTest {

    /**
     * Filled by handler over a whole test and not cleared within it, so find sees every message
     * posted since the test began.
     */
    private final List<Message> messages = new ArrayList<>();
    private final Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            // Looper recycles a message once handleMessage returns, so a copy is kept. Storing msg
            // itself would leave its what and obj reset by the time the test reads them.
            messages.add(Message.obtain(msg));
        }
    };
    private Context context;

    @After
    public void settle() throws Exception {
        TestServer.settle();
    }

    @Before
    public void setUp() {
        TestServer.get();
        context = RuntimeEnvironment.getApplication();
    }

    /**
     * Returns the earliest collected message with this what; later messages with the same what are
     * never returned.
     */
    private Message await(final int what) throws Exception {
        TestServer.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return find(what) != null;
            }
        });
        return find(what);
    }

    private Message find(int what) {
        for (Message m : messages) {
            if (m.what == what) {
                return m;
            }
        }
        return null;
    }

    @Test
    public void guestLoginReturnsAndStoresUser() throws Exception {
        new VisitorLoginTask(handler, context).execute();
        User user = (User) await(VisitorLoginTask.MSG_USER_OK).obj;
        assertFalse(user.encryptId.isEmpty());
        assertEquals(user.encryptId, UserManager.getUser(context).encryptId);
    }

    @Test
    public void wrongPasswordReportsTheServersMessage() throws Exception {
        new UserLoginTask(context, handler, "reader01", "wrong", "", true).execute();
        Message failed = await(UserLoginTask.LOGIN_FAILED_WHAT);
        assertEquals("用户名或密码错误", failed.obj);
        // Only the failure may appear; a success message posted alongside it would make find
        // non-null.
        assertTrue(find(UserLoginTask.LOGIN_SUCCESS_WHAT) == null);
    }

    @Test
    public void unreachableServerIsReportedAsANetworkFailure() throws Exception {
        // The previous value is kept so the finally block can point later requests back at the
        // test server.
        String server = System.getProperty("reader.server");
        // The test expects no server to answer at this address, so the request itself fails
        // instead of returning an error from the server.
        System.setProperty("reader.server", "http://127.0.0.1:9/");
        try {
            new UserLoginTask(context, handler, "reader01", "123456", "", true).execute();
            Message failed = await(UserLoginTask.LOGIN_FAILED_WHAT);
            assertEquals(context.getString(R.string.network_request_failed), failed.obj);
        } finally {
            System.setProperty("reader.server", server);
        }
    }

    @Test
    public void rightPasswordLogsIn() throws Exception {
        new UserLoginTask(context, handler, "reader01", "123456", "", true).execute();
        User user = (User) await(UserLoginTask.LOGIN_SUCCESS_WHAT).obj;
        assertEquals("reader01", user.userName);
        assertTrue(UserManager.isLoggedIn(context));
    }

    @Test
    public void paidChapterWithoutOrderAnswersNoOrder() throws Exception {
        // The order calls below read the guest's encryptId, so the guest login must finish first.
        new VisitorLoginTask(handler, context).execute();
        await(VisitorLoginTask.MSG_USER_OK);
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        BookInfo book = new BookInfo();
        book.bookId = 1002;
        ChapterOrderManager manager = new ChapterOrderManager(activity);
        // Same book and arguments except the fourth: with 1 the call gives SUCESS, with 3 it gives
        // NO_ORDER for this guest.
        assertEquals(ResultCode.SUCESS, manager.orderChapter(activity, book, false, 1, UserManager.getEncryptId(), 1));
        assertEquals(ResultCode.NO_ORDER, manager.orderChapter(activity, book, false, 3, UserManager.getEncryptId(), 1));
    }

    @Test
    public void bookEndRecommendationComesFromTheServer() throws Exception {
        // Run with handler, the answer arrives as a message whose what is R.id.w_BookEndRecommend
        // and whose obj is the recommended BookInfo.
        ServiceFactory.create(BookApi.class).fetchBookEndRecommend("1001").execute(handler);
        BookInfo next = (BookInfo) await(R.id.w_BookEndRecommend).obj;
        assertNotNull(next);
        assertTrue(next.bookId != 1001);
    }
}

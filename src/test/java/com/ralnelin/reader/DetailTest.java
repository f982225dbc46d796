/*
 * Robolectric tests that drive the reading app's book detail, comment, ticket, reward, fan,
 * other-user and community screens against the shared TestServer, checking views, toasts, activity
 * results and the intents each screen starts. Most tests log in through the app's own login task,
 * build activities with Robolectric, trigger clicks and then wait for asynchronous answers through
 * TestServer.waitFor. Robolectric only records started intents, so a test that follows a
 * navigation builds the next screen itself from the intent that assertStarted pops. The helpers
 * row, tap and tapInMenu do the shared work: laying out a list so its rows exist, running the main
 * looper after a click, and opening the floating comment menu. Before each test, setUp zeroes the
 * static rate-limit fields of BookDetailActivity, and settle runs after each test.
 */
package com.ralnelin.reader;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.os.Looper;
import android.support.v4.widget.SwipeRefreshLayout;
import android.widget.Button;
import android.support.v7.app.AlertDialog;
import android.widget.EditText;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.ralnelin.reader.activity.BookDetailActivity;
import com.ralnelin.reader.activity.BookMenuActivity;
import com.ralnelin.reader.activity.BookReadActivity;
import com.ralnelin.reader.activity.CommentDetailActivity;
import com.ralnelin.reader.activity.CommunityCommentDetailActivity;
import com.ralnelin.reader.activity.CommunityCommentDetailActivityAutoBundle;
import com.ralnelin.reader.activity.CommunityDetailActivity;
import com.ralnelin.reader.activity.FinishReadingActivity;
import com.ralnelin.reader.activity.FinishReadingActivityAutoBundle;
import com.ralnelin.reader.activity.IndexActivity;
import com.ralnelin.reader.activity.LoginActivity;
import com.ralnelin.reader.activity.MenuCommentListActivity;
import com.ralnelin.reader.activity.MenuCommentListActivityAutoBundle;
import com.ralnelin.reader.activity.RecommendTicketActivity;
import com.ralnelin.reader.activity.RewardActivity;
import com.ralnelin.reader.activity.ReplyActivity;
import com.ralnelin.reader.activity.SearchResultActivity;
import com.ralnelin.reader.activity.TaDetailActivity;
import com.ralnelin.reader.activity.WebNewActivity;
import com.ralnelin.reader.activity.WebViewActivity;
import com.ralnelin.reader.activity.WriteCommentActivity;
import com.ralnelin.reader.activity.WriteTopic;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.github.clans.fab.FloatingActionMenu;
import com.ralnelin.reader.been.BookInfo;
import com.ralnelin.reader.been.BookReadSource;
import com.ralnelin.reader.been.Comment;
import com.ralnelin.reader.been.Fans;
import com.ralnelin.reader.been.RecommendInfo;
import com.ralnelin.reader.been.RewardInfo;
import com.ralnelin.reader.logic.ShowRewardTask;
import com.ralnelin.reader.fragment.FragmentCommunity;
import com.ralnelin.reader.fragment.FragmentIndexDiscover;
import com.ralnelin.reader.fragment.FragmentTopic;
import com.ralnelin.reader.logic.BookTicketTask;
import com.ralnelin.reader.codes.VoteDirection;
import com.ralnelin.reader.logic.CommentHandleTask;
import com.ralnelin.reader.util.CommentUtil;
import com.ralnelin.reader.common.PreferenceUtils;
import com.ralnelin.reader.data.user.UserManager;
import com.ralnelin.reader.logic.UserLoginTask;

import java.time.Duration;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Book detail, comments, tickets, rewards, fans, another user's page and the community square.
 */
@SuppressWarnings("unchecked")
@RunWith(RobolectricTestRunner.class)
public class DetailTest {

    /**
     * Runs after every test, so a test's leftover server work is settled before the next test's
     * setUp.
     */
    @After
    public void settle() throws Exception {
        TestServer.settle();
    }

    @Before
    public void setUp() {
        // The shared server is fetched before the static resets and before any test builds a
        // screen.
        TestServer.get();
        // The rate limits are static: a post of another test must not count.
        BookDetailActivity.lastCommentPublishTime = 0;
        // lastBookSessionId is zeroed in the same way. One test also zeroes it between two
        // replies, so a value left over from an earlier post is not carried into the next test.
        BookDetailActivity.lastBookSessionId = 0;
    }

    /** Logs the app in as a seeded account through the app's own login task. */
    private static void login(String name, String password) throws Exception {
        // The task runs asynchronously, and its handler's messages are never read here. The method
        // returns only after UserManager reports a stored user for the application.
        new UserLoginTask(RuntimeEnvironment.getApplication(), new Handler(Looper.getMainLooper()),
                name, password, "", true).execute();
        TestServer.waitFor(() -> UserManager.getUser(RuntimeEnvironment.getApplication()) != null);
    }

    /** Opens a book's detail page on a tab as the book lists do, with the row's BookInfo. */
    private static BookDetailActivity openDetail(int bookId, int tab) {
        // setup() takes the activity through create, start, resume and visible. Its loads may
        // still be in flight when it returns, so callers wait on the views they check.
        return Robolectric.buildActivity(BookDetailActivity.class, detailIntent(bookId, tab)).setup().get();
    }

    /**
     * The BookInfo carries only an id and a placeholder name made from it, so 1002 gives "书1002".
     * bookInfo_comment is the starting tab index: 1 opens on the comment tab that holds
     * rv_comment, and 0 opens on the first tab.
     */
    private static Intent detailIntent(int bookId, int tab) {
        BookInfo book = new BookInfo();
        book.bookId = bookId;
        book.bookName = "书" + bookId;
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), BookDetailActivity.class);
        intent.putExtra("bookInfo", book);
        intent.putExtra("bookInfo_comment", tab);
        return intent;
    }

    @Test
    public void detailPageShowsTheServersBookGuessesCollectsAndReads() throws Exception {
        login("fan04", "123456");
        final BookDetailActivity detail = openDetail(1002, 0);
        // The read button and the guessed-books list come from separate loads, so the wait needs
        // both before anything is checked.
        TestServer.waitFor(() -> ((Button) detail.findViewById(R.id.bt_BookRead)).isEnabled()
                && ((RecyclerView) detail.findViewById(R.id.recyclerView_Content)).getAdapter() != null);
        assertEquals("北辰", ((TextView) detail.findViewById(R.id.tv_AuthorName)).getText().toString());
        // The row's name is replaced by the server's.
        assertEquals("星海归途", detail.getTitle().toString());
        // Four guessed books, the page size the detail page asks for.
        assertEquals(4, ((RecyclerView) detail.findViewById(R.id.recyclerView_Content)).getAdapter().getItemCount());

        // The collect request is asynchronous. Its success shows as the panel's selected state and
        // a toast, and the test waits for the state before it reads the toast.
        tap(detail, R.id.rl_collect);
        TestServer.waitFor(() -> detail.findViewById(R.id.rl_collect).isSelected());
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.book_collected_success),
                ShadowToast.getTextOfLatestToast());

        // getNextStartedActivity hands out started intents in order and removes each one it
        // returns. Every tap is therefore followed by its own assertStarted, or a later check
        // would read an earlier intent.
        tap(detail, R.id.ll_AuthorPanel);
        assertStarted(detail, SearchResultActivity.class);
        tap(detail, R.id.rl_Menu);
        assertStarted(detail, BookMenuActivity.class);
        tap(detail, R.id.bt_BookRead);
        Intent read = assertStarted(detail, BookReadActivity.class);
        // The reader gets the same BookInfo id the detail page was opened with.
        assertEquals(1002, ((BookInfo) read.getSerializableExtra("bookInfo")).bookId);

        // Opened from the reader's menu, reading hands the chapter back to the reader.
        Intent fromReader = new Intent(RuntimeEnvironment.getApplication(), BookDetailActivity.class);
        fromReader.putExtra("bookInfo", read.getSerializableExtra("bookInfo"));
        // Marking the source as READ changes what the read button does. Instead of starting the
        // reader, the page finishes with RESULT_OK.
        fromReader.putExtra("EXTRA_PAGE_SOURCE", BookReadSource.READ);
        final BookDetailActivity again = Robolectric.buildActivity(BookDetailActivity.class, fromReader).setup().get();
        TestServer.waitFor(() -> ((Button) again.findViewById(R.id.bt_BookRead)).isEnabled());
        tap(again, R.id.bt_BookRead);
        assertTrue(again.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(again).getResultCode());
        // No activity is started at all in that case, so the queue of started intents is empty.
        assertEquals(null, shadowOf(again).getNextStartedActivity());
    }

    @Test
    public void bookCommentsAreListedAndAVoteCountsOnceAndCanChange() throws Exception {
        login("fan05", "123456");
        final BookDetailActivity detail = openDetail(1001, 1);
        final RecyclerView list = (RecyclerView) detail.findViewById(R.id.rv_comment);
        final BaseQuickAdapter<Comment> adapter = (BaseQuickAdapter<Comment>) list.getAdapter();
        // Book 1001 has two comments on the server, and the pinned one sits at index 0.
        TestServer.waitFor(() -> adapter.getData().size() == 2);
        Comment pinned = adapter.getItem(0);
        assertEquals("剑气纵横，开篇就很带劲。", pinned.content);
        assertEquals(1, pinned.replyCount);

        // The up-vote click comes from the row view. The adapter item itself is updated when the
        // server answers.
        row(list, 0).findViewById(R.id.tv_CommentUP).performClick();
        TestServer.waitFor(() -> adapter.getItem(0).supportCount == 1);
        // The looper runs between the two clicks, for the reason given at tap, so the second click
        // counts as a new tap. The answer to that tap is the repeat-vote toast, and the count
        // stays at 1.
        shadowOf(Looper.getMainLooper()).idle();
        row(list, 0).findViewById(R.id.tv_CommentUP).performClick();
        TestServer.waitFor(() -> detail.getString(R.string.commentRepeatUP).equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(1, adapter.getItem(0).supportCount);

        // No screen votes down; the vote task changes the vote the same way.
        final Message[] answer = new Message[1];
        // Message.obtain copies the message because Android recycles a Message once its dispatch
        // returns. Keeping m itself would leave a cleared object behind.
        new CommentHandleTask(new Handler(Looper.getMainLooper(), m -> {
            answer[0] = Message.obtain(m);
            return true;
        }), pinned, VoteDirection.DOWN, 0).execute();
        TestServer.waitFor(() -> answer[0] != null);
        // Feeding the task's answer through the same helper the screens use turns the vote around:
        // support goes from 1 to 0, oppose goes from 0 to 1, and the item is marked as opposed.
        CommentUtil.handleVoteMessageRecycler(detail, answer[0], adapter.getData(), adapter);
        assertEquals(0, adapter.getItem(0).supportCount);
        assertEquals(1, adapter.getItem(0).opposeCount);
        assertTrue(adapter.getItem(0).isOppose());

        // The tab's short comment is a comment on the book; the list reloads with it.
        tapInMenu(detail, R.id.short_comment);
        Intent write = assertStarted(detail, WriteCommentActivity.class);
        // A comment on the whole book carries no menuId. That is how it differs from a chapter
        // comment.
        assertTrue(!write.hasExtra("menuId"));
        WriteCommentActivity writer = Robolectric.buildActivity(WriteCommentActivity.class, write).setup().get();
        ((EditText) writer.findViewById(R.id.ed_PublishContent)).setText("整本书的节奏都很好");
        tap(writer, R.id.ll_Publish);
        TestServer.waitFor(writer::isFinishing);
        // Sending RESULT_OK back to the detail page makes the list reload. The new comment lands
        // at index 1, behind the pinned comment at index 0, and the list grows from 2 to 3.
        shadowOf(detail).receiveResult(write, Activity.RESULT_OK, null);
        TestServer.waitFor(() -> adapter.getData().size() == 3);
        assertEquals("整本书的节奏都很好", adapter.getItem(1).content);
    }

    @Test
    public void chapterCommentIsWrittenOnceInTenSecondsAndListed() throws Exception {
        login("fan05", "123456");
        BookInfo book = new BookInfo();
        book.bookId = 1002;
        // The reader's comment button opens the chapter's comments this way.
        final MenuCommentListActivity comments = Robolectric.buildActivity(MenuCommentListActivity.class,
                MenuCommentListActivityAutoBundle.createIntentBuilder(book, "1")
                        .buildIntent(RuntimeEnvironment.getApplication())).setup().get();
        RecyclerView list = (RecyclerView) comments.findViewById(R.id.recyclerView_Content);
        final BaseQuickAdapter<Comment> adapter = (BaseQuickAdapter<Comment>) list.getAdapter();
        // The list opens with the one comment the server holds for this chapter.
        TestServer.waitFor(() -> adapter.getData().size() == 1);

        tapInMenu(comments, R.id.short_comment);
        Intent write = assertStarted(comments, WriteCommentActivity.class);
        WriteCommentActivity writer = Robolectric.buildActivity(WriteCommentActivity.class, write).setup().get();
        // An empty text is refused before any request, with the tip string formatted with 5.
        tap(writer, R.id.ll_Publish);
        assertEquals(writer.getString(R.string.comment_content_tip, 5), ShadowToast.getTextOfLatestToast());
        ((EditText) writer.findViewById(R.id.ed_PublishContent)).setText("第一章的星空写得真美");
        tap(writer, R.id.ll_Publish);
        TestServer.waitFor(writer::isFinishing);
        assertEquals(writer.getString(R.string.comment_publish_success), ShadowToast.getTextOfLatestToast());

        // A second writer built from the same intent posts within the ten-second window. The
        // static publish time refuses it with the comment_time toast, and the writer stays open.
        // This shared static is why setUp clears it.
        WriteCommentActivity again = Robolectric.buildActivity(WriteCommentActivity.class, write).setup().get();
        ((EditText) again.findViewById(R.id.ed_PublishContent)).setText("再说一句，真的很好看");
        tap(again, R.id.ll_Publish);
        assertEquals(again.getString(R.string.comment_time), ShadowToast.getTextOfLatestToast());
        assertTrue(!again.isFinishing());

        ((SwipeRefreshLayout) comments.findViewById(R.id.swipeRefreshLayout)).setRefreshing(true);
        comments.onRefresh();
        TestServer.waitFor(() -> adapter.getData().size() == 2);
        assertEquals("第一章的星空写得真美", adapter.getItem(0).content);
        assertEquals("书友庚", adapter.getItem(0).userName);
    }

    @Test
    public void ticketsAreVotedFromTheAboutTabAndTheTicketPanelUntilNoneAreLeft() throws Exception {
        login("fan03", "123456");
        // The phone turned once the page was open: the page is made again and the pager restores its tabs.
        final BookDetailActivity detail = Robolectric.buildActivity(BookDetailActivity.class, detailIntent(1004, 0))
                .setup().recreate().get();
        ((ViewPager) detail.findViewById(R.id.vp_book_detail)).setCurrentItem(2);
        final TextView count = (TextView) detail.findViewById(R.id.tv_TicketCount);
        // The about tab loads the book's ticket count. One tap on the panel votes a single ticket
        // and moves it from 40 to 41.
        TestServer.waitFor(() -> "40".equals(count.getText().toString()));
        tap(detail, R.id.rl_RecommendPanel);
        TestServer.waitFor(() -> "41".equals(count.getText().toString()));
        assertEquals(detail.getString(R.string.recommend_success), ShadowToast.getTextOfLatestToast());

        shadowOf(detail).clickMenuItem(R.id.action_RecommendTicket);
        Intent panel = assertStarted(detail, RecommendTicketActivity.class);
        final RecommendTicketActivity tickets = Robolectric.buildActivity(RecommendTicketActivity.class, panel).setup().get();
        final TextView balance = (TextView) tickets.findViewById(R.id.tv_balance);
        // The panel shows the account's balance, formatted with 2.
        TestServer.waitFor(() -> balance.getText().toString().equals(tickets.getString(R.string.ticket_number, 2)));
        // Two rocket taps pick both remaining tickets before the submit. Worked out: the book goes
        // from 41 to 43 and the balance from 2 to 0, and the task below checks both values on the
        // server.
        tap(tickets, R.id.iv_Rocket);
        tap(tickets, R.id.iv_Rocket);
        tap(tickets, R.id.tv_SubmitTicket);
        TestServer.waitFor(() -> tickets.getString(R.string.recommend_success).equals(ShadowToast.getTextOfLatestToast()));

        final RecommendInfo[] info = new RecommendInfo[1];
        new BookTicketTask(new Handler(Looper.getMainLooper(), m -> {
            info[0] = (RecommendInfo) m.obj;
            return true;
        }), "1004").execute();
        TestServer.waitFor(() -> info[0] != null);
        assertEquals(0, info[0].userTicket);
        assertEquals(43, info[0].bookTicket);
        // Back from the panel, the about tab reloads: the count and a balance of none.
        shadowOf(detail).receiveResult(panel, Activity.RESULT_OK, null);
        TestServer.waitFor(() -> "43".equals(count.getText().toString()));
        tap(detail, R.id.rl_RecommendPanel);
        assertEquals(detail.getString(R.string.not_ticket), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void giftsAreTippedFromTheAboutTabAndTheRewardPanelWithTheServersGold() throws Exception {
        login("fan01", "123456");
        final BookDetailActivity detail = openDetail(1003, 0);
        ((ViewPager) detail.findViewById(R.id.vp_book_detail)).setCurrentItem(2);
        final GridView gifts = (GridView) detail.findViewById(R.id.gv_reward);
        // The about tab's six gifts must be loaded before the reward button can pick the first
        // one.
        TestServer.waitFor(() -> gifts.getAdapter() != null && gifts.getAdapter().getCount() == 6);
        // The reward button first shows a confirm dialog. The positive button sends the tip, and
        // the last-reward line then names the gift.
        tap(detail, R.id.bt_Reward);
        AlertDialog confirm = (AlertDialog) ShadowDialog.getLatestDialog();
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        final TextView last = (TextView) detail.findViewById(R.id.tv_lastRewardInfo1);
        TestServer.waitFor(() -> "书友丙 打赏了1个鲜花".equals(last.getText().toString()));
        assertEquals(detail.getString(R.string.reward_success), ShadowToast.getTextOfLatestToast());

        shadowOf(detail).clickMenuItem(R.id.action_Reward);
        Intent open = assertStarted(detail, RewardActivity.class);
        final RewardActivity panel = Robolectric.buildActivity(RewardActivity.class, open).setup().get();
        final TextView balance = (TextView) panel.findViewById(R.id.tv_BalanceNumber);
        // The panel reads the gold balance from the server, which stands at 2990 after the first
        // tip.
        TestServer.waitFor(() -> "2990".equals(balance.getText().toString()));
        ((GridView) panel.findViewById(R.id.gv_reward)).performItemClick(null, 2, 2);
        tap(panel, R.id.Ll_SubmitReward);
        TestServer.waitFor(() -> panel.getString(R.string.reward_success).equals(ShadowToast.getTextOfLatestToast()));
        final RewardInfo[] info = new RewardInfo[1];
        new ShowRewardTask(new Handler(Looper.getMainLooper(), m -> {
            info[0] = (RewardInfo) m.obj;
            return true;
        }), 1003).execute();
        TestServer.waitFor(() -> info[0] != null);
        assertEquals(2940, info[0].userMoney);
        assertEquals(60, info[0].bookMoney);
        // Back from the panel, the about tab's last rewards show its gift.
        shadowOf(detail).receiveResult(open, Activity.RESULT_OK, null);
        TestServer.waitFor(() -> "书友丙 打赏了1个蛋糕".equals(last.getText().toString()));
    }

    @Test
    public void aTipBeyondTheGoldOpensTheRechargePage() throws Exception {
        login("fan02", "123456");
        final BookDetailActivity detail = openDetail(1003, 0);
        ((ViewPager) detail.findViewById(R.id.vp_book_detail)).setCurrentItem(2);
        final GridView gifts = (GridView) detail.findViewById(R.id.gv_reward);
        // This account's gold is too low for the first gift. The check uses data that is already
        // loaded, so the tap goes straight to the recharge page with a toast, and no dialog is
        // shown.
        TestServer.waitFor(() -> gifts.getAdapter() != null && gifts.getAdapter().getCount() == 6);
        tap(detail, R.id.bt_Reward);
        assertStarted(detail, WebNewActivity.class);
        assertEquals(detail.getString(R.string.not_money), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aFanOfTheBookOpensHisPageWithHisShelfAndComments() throws Exception {
        login("fan04", "123456");
        final BookDetailActivity detail = openDetail(1001, 0);
        ((ViewPager) detail.findViewById(R.id.vp_book_detail)).setCurrentItem(2);
        final ListView fans = (ListView) detail.findViewById(R.id.lv_fans);
        // The fans list is filled on the about tab, and its first entry is the one opened below.
        TestServer.waitFor(() -> fans.getAdapter() != null && fans.getAdapter().getCount() == 2);
        assertEquals("书友丙", ((Fans) fans.getAdapter().getItem(0)).nick_name);
        fans.performItemClick(null, 0, 0);
        final TaDetailActivity ta = Robolectric.buildActivity(TaDetailActivity.class,
                assertStarted(detail, TaDetailActivity.class)).setup().get();
        // The other user's pager is searched as a whole, so the shelf list on page 0 is found
        // through it. After the switch to page 1, the comments list is found the same way.
        ViewGroup pages = (ViewGroup) ta.findViewById(R.id.vp_Ta);
        final RecyclerView shelf = (RecyclerView) pages.findViewById(R.id.rv_content);
        TestServer.waitFor(() -> shelf.getAdapter() != null && ((BaseQuickAdapter<?>) shelf.getAdapter()).getData().size() == 2);
        assertEquals("书友丙", ((TextView) ta.findViewById(R.id.tv_TaNickName)).getText().toString());
        // A book on that user's shelf opens the reader directly.
        row(shelf, 0).performClick();
        assertStarted(ta, BookReadActivity.class);
        ((ViewPager) pages).setCurrentItem(1);
        final RecyclerView written = (RecyclerView) pages.findViewById(R.id.recyclerView_Content);
        TestServer.waitFor(() -> ((BaseQuickAdapter<?>) written.getAdapter()).getData().size() == 5);
        assertEquals("这一章的雨景写得很细。", ((Comment) ((BaseQuickAdapter<?>) written.getAdapter()).getItem(0)).content);
    }

    @Test
    public void aCommentIsOpenedAndRepliedToWhileAnEmptyReplyIsRefused() throws Exception {
        login("fan04", "123456");
        BookDetailActivity detail = openDetail(1003, 1);
        RecyclerView list = (RecyclerView) detail.findViewById(R.id.rv_comment);
        final BaseQuickAdapter<Comment> adapter = (BaseQuickAdapter<Comment>) list.getAdapter();
        TestServer.waitFor(() -> adapter.getData().size() == 2);
        // Clicking the root of the second row opens that comment's own page. The returned intent
        // is used to build that page.
        row(list, 1).findViewById(R.id.rl_rootView).performClick();
        final CommentDetailActivity comment = Robolectric.buildActivity(CommentDetailActivity.class,
                assertStarted(detail, CommentDetailActivity.class)).setup().get();
        final ListView replies = (ListView) comment.findViewById(R.id.lv_comment_detail_list);
        TestServer.waitFor(() -> replies.getAdapter() != null);

        // An empty reply is refused with the tip formatted with 5.
        tap(comment, R.id.ll_Publish);
        assertEquals(comment.getString(R.string.comment_content_tip, 5), ShadowToast.getTextOfLatestToast());
        ((EditText) comment.findViewById(R.id.ed_PublishContent)).setText("同感，读完很治愈。");
        tap(comment, R.id.ll_Publish);
        // The list holds the comment as its header, the replies and the load-more footer.
        TestServer.waitFor(() -> replies.getAdapter().getCount() == 3);
        assertEquals(comment.getString(R.string.reply_success), ShadowToast.getTextOfLatestToast());
        assertEquals("同感，读完很治愈。", ((Comment) replies.getAdapter().getItem(1)).content);

        // The order menu item stores the chosen order under a per-comment preference key. The test
        // expects "1" there.
        shadowOf(comment).clickMenuItem(R.id.actionOrder);
        assertEquals("1", PreferenceUtils.getString(comment, "BOOK_COMMENT_ORDER_10036", ""));
        // finish() puts the number of replies made on this page into the result, so the list that
        // opened the page can update its count.
        comment.finish();
        assertEquals(1, shadowOf(comment).getResultIntent().getIntExtra("replyCount", 0));
    }

    @Test
    public void aCommentsPageOpensWhenItsRepliesArriveBeforeItsMenu() throws Exception {
        // No login is needed to open and read a comment.
        BookDetailActivity detail = openDetail(1001, 1);
        RecyclerView list = (RecyclerView) detail.findViewById(R.id.rv_comment);
        final BaseQuickAdapter<Comment> adapter = (BaseQuickAdapter<Comment>) list.getAdapter();
        TestServer.waitFor(() -> adapter.getData().size() >= 2);
        row(list, 0).findViewById(R.id.rl_rootView).performClick();
        ActivityController<CommentDetailActivity> page = Robolectric.buildActivity(CommentDetailActivity.class,
                assertStarted(detail, CommentDetailActivity.class)).create();
        final ListView replies = (ListView) page.get().findViewById(R.id.lv_comment_detail_list);
        TestServer.waitFor(() -> replies.getAdapter() != null && replies.getAdapter().getCount() > 2);
        // The rest of the lifecycle runs after that, so the options menu is built after the data.
        // Its order item must still show the reverse-order title.
        page.start().postCreate(null).resume().visible();
        assertEquals(detail.getString(R.string.menu_order_reverse),
                shadowOf(page.get()).getOptionsMenu().findItem(R.id.actionOrder).getTitle().toString());
    }

    @Test
    public void aChapterCommentIsRepliedToFromTheReadersCommentList() throws Exception {
        login("fan04", "123456");
        BookInfo book = new BookInfo();
        book.bookId = 1003;
        final MenuCommentListActivity comments = Robolectric.buildActivity(MenuCommentListActivity.class,
                MenuCommentListActivityAutoBundle.createIntentBuilder(book, "2")
                        .buildIntent(RuntimeEnvironment.getApplication())).setup().get();
        final RecyclerView list = (RecyclerView) comments.findViewById(R.id.recyclerView_Content);
        final BaseQuickAdapter<Comment> adapter = (BaseQuickAdapter<Comment>) list.getAdapter();
        TestServer.waitFor(() -> adapter.getData().size() == 1);
        // The reply-count text of a chapter comment opens the reply screen for that comment.
        row(list, 0).findViewById(R.id.tv_reply_comment_count).performClick();
        Intent open = assertStarted(comments, ReplyActivity.class);
        ReplyActivity reply = Robolectric.buildActivity(ReplyActivity.class, open).setup().get();
        ((EditText) reply.findViewById(R.id.ed_PublishContent)).setText("雨声好像就在耳边。");
        tap(reply, R.id.ll_Publish);
        TestServer.waitFor(reply::isFinishing);
        // The returned RESULT_OK bumps the row's reply count locally, before any reload, so the
        // check follows at once.
        shadowOf(comments).receiveResult(open, Activity.RESULT_OK, null);
        assertEquals(1, adapter.getItem(0).replyCount);
        ((SwipeRefreshLayout) comments.findViewById(R.id.swipeRefreshLayout)).setRefreshing(true);
        comments.onRefresh();
        // Only a refresh brings back the comment's latest reply text from the server.
        TestServer.waitFor(() -> "雨声好像就在耳边。".equals(adapter.getItem(0).lastReply));
        // A reply to a reply keeps the words after a second colon.
        BookDetailActivity.lastBookSessionId = 0;
        // The second reply goes through the same route after the session id is cleared.
        row(list, 0).findViewById(R.id.tv_reply_comment_count).performClick();
        reply = Robolectric.buildActivity(ReplyActivity.class, assertStarted(comments, ReplyActivity.class)).setup().get();
        ((EditText) reply.findViewById(R.id.ed_PublishContent)).setText("回复书友甲：好：真好");
        tap(reply, R.id.ll_Publish);
        TestServer.waitFor(reply::isFinishing);
        ((SwipeRefreshLayout) comments.findViewById(R.id.swipeRefreshLayout)).setRefreshing(true);
        comments.onRefresh();
        TestServer.waitFor(() -> "回复书友甲：好：真好".equals(adapter.getItem(0).lastReply));
        // For the text "回复书友甲：好：真好", the row drops only the prefix up to the first colon and ends
        // with "好：真好".
        assertTrue(((TextView) row(list, 0).findViewById(R.id.tv_two_comment)).getText().toString().endsWith("好：真好"));
    }

    /** The square: home, the discover tab, its community page, the square tab. */
    private static FragmentTopic openSquare() throws Exception {
        IndexActivity index = Robolectric.buildActivity(IndexActivity.class).setup().get();
        index.selectTab(IndexActivity.ROOM_PAGE);
        FragmentIndexDiscover room = null;
        for (Fragment f : index.getSupportFragmentManager().getFragments()) {
            if (f instanceof FragmentIndexDiscover) {
                room = (FragmentIndexDiscover) f;
            }
        }
        room.vp_Content.setCurrentItem(2);
        // Running the looper lets the pager commit its fragment work, so the community fragment is
        // attached before the child manager is searched.
        shadowOf(Looper.getMainLooper()).idle();
        FragmentCommunity community = null;
        for (Fragment f : room.getChildFragmentManager().getFragments()) {
            if (f instanceof FragmentCommunity) {
                community = (FragmentCommunity) f;
            }
        }
        // The first child of the community fragment is taken to be the square.
        final FragmentTopic topic = (FragmentTopic) community.getChildFragmentManager().getFragments().get(0);
        final RecyclerView posts = (RecyclerView) topic.getView().findViewById(R.id.rv_community);
        // The method returns only once the square has at least one post loaded.
        TestServer.waitFor(() -> ((BaseQuickAdapter<?>) posts.getAdapter()).getData().size() > 0);
        return topic;
    }

    @Test
    public void theSquareListsPostsThatAreLikedRepliedToAndShared() throws Exception {
        login("fan04", "123456");
        FragmentTopic square = openSquare();
        final RecyclerView posts = (RecyclerView) square.getView().findViewById(R.id.rv_community);
        final BaseQuickAdapter<Comment> adapter = (BaseQuickAdapter<Comment>) posts.getAdapter();
        assertEquals("有没有节奏快一点的科幻？", adapter.getItem(0).content);
        assertEquals("求书推荐", adapter.getItem(0).topicName);
        // Row 0 is the list's header, which holds the pinned panel and the notice. Data item 0 is
        // therefore drawn at row 1, and that is why the clicks on row 1 below change
        // adapter.getItem(0).
        ViewGroup pinned = (ViewGroup) row(posts, 0).findViewById(R.id.setTop_Panel);
        TestServer.waitFor(() -> pinned.getChildCount() == 1);
        final View header = row(posts, 0);
        TestServer.waitFor(() -> "广场文明发帖，友善交流。".equals(((TextView) header.findViewById(R.id.tvNotice)).getText().toString()));
        // Tapping the notice opens it in the in-app web page.
        header.findViewById(R.id.llNotice).performClick();
        assertStarted(square.getActivity(), WebViewActivity.class);

        row(posts, 1).findViewById(R.id.tv_CommentUP).performClick();
        TestServer.waitFor(() -> adapter.getItem(0).supportCount == 1);

        // The "⋯" dialog lists reply first and share second. Choosing reply opens the square's own
        // input box, whose publish adds a reply to that post.
        row(posts, 1).findViewById(R.id.iv_more).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        AlertDialog more = (AlertDialog) ShadowDialog.getLatestDialog();
        more.getListView().performItemClick(null, 0, 0);
        shadowOf(Looper.getMainLooper()).idle();
        ((EditText) square.getView().findViewById(R.id.ed_PublishContent)).setText("推荐《星海归途》，节奏很快。");
        square.getView().findViewById(R.id.ll_Publish).performClick();
        // After the reply the post counts two replies, and the new reply is the first child.
        TestServer.waitFor(() -> adapter.getItem(0).replyCount == 2);
        assertEquals("推荐《星海归途》，节奏很快。", adapter.getItem(0).commentChild.get(0).content);

        // Share goes to the share board (umeng, a stand-in here).
        row(posts, 1).findViewById(R.id.iv_more).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, 1, 1);
        shadowOf(Looper.getMainLooper()).idle();
        // Share shows a framework android.app.AlertDialog, not the support dialog used by "⋯".
        assertTrue(ShadowDialog.getLatestDialog() instanceof android.app.AlertDialog);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void aTopicPostIsWrittenFromTheSquareAndShowsThere() throws Exception {
        login("fan05", "123456");
        FragmentTopic square = openSquare();
        Activity index = square.getActivity();
        // The floating button on the square opens the topic writer.
        square.getView().findViewById(R.id.fb_reply).performClick();
        final WriteTopic write = Robolectric.buildActivity(WriteTopic.class, assertStarted(index, WriteTopic.class))
                .setup().get();
        // Publishing with no topic picked is refused first, before the length is checked.
        tap(write, R.id.ll_Publish);
        assertEquals(write.getString(R.string.select_topic), ShadowToast.getTextOfLatestToast());
        // About 1500 ms of real time pass before the topic panel opens. Its list is read right
        // after the tap, with no further wait.
        long until = System.currentTimeMillis() + 1500;
        TestServer.waitFor(() -> System.currentTimeMillis() > until);
        tap(write, R.id.topicPanel);
        RecyclerView topics = (RecyclerView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow()
                .getContentView().findViewById(R.id.rv_topic);
        assertEquals(2, topics.getAdapter().getItemCount());
        row(topics, 0).performClick();
        assertEquals("今天读了什么", ((TextView) write.findViewById(R.id.tvTopicName)).getText().toString());
        tap(write, R.id.ll_Publish);
        // Once a topic is picked, an empty text is refused with the tip formatted with 20, not 5.
        assertEquals(write.getString(R.string.comment_content_tip, 20), ShadowToast.getTextOfLatestToast());
        ((EditText) write.findViewById(R.id.ed_PublishContent)).setText("今天读到一句：灯下小记，字字都是人间烟火。");
        tap(write, R.id.ll_Publish);
        TestServer.waitFor(write::isFinishing);

        RecyclerView posts = (RecyclerView) square.getView().findViewById(R.id.rv_community);
        final BaseQuickAdapter<Comment> adapter = (BaseQuickAdapter<Comment>) posts.getAdapter();
        ((SwipeRefreshLayout) square.getView().findViewById(R.id.swl_Refresh)).setRefreshing(true);
        // The refresh puts the new post at the top, with its topic and the writer's name.
        square.onRefresh();
        TestServer.waitFor(() -> adapter.getItem(0).content.startsWith("今天读到一句"));
        assertEquals("今天读了什么", adapter.getItem(0).topicName);
        assertEquals("书友庚", adapter.getItem(0).userName);
    }

    @Test
    public void aTopicAndAPostOfTheSquareAreOpenedAndRepliedTo() throws Exception {
        login("fan03", "123456");
        FragmentTopic square = openSquare();
        Activity index = square.getActivity();
        RecyclerView posts = (RecyclerView) square.getView().findViewById(R.id.rv_community);
        // The topic name in a post's row opens that topic's page.
        row(posts, 1).findViewById(R.id.topicName).performClick();
        Intent topicPage = assertStarted(index, CommunityDetailActivity.class);
        final CommunityDetailActivity topic = Robolectric.buildActivity(CommunityDetailActivity.class, topicPage).setup().get();
        RecyclerView topicPosts = (RecyclerView) topic.findViewById(R.id.rv_community_detail);
        final BaseQuickAdapter<Comment> listed = (BaseQuickAdapter<Comment>) topicPosts.getAdapter();
        TestServer.waitFor(() -> listed.getData().size() >= 1);
        assertEquals("求书推荐", ((TextView) topic.findViewById(R.id.tv_community_name)).getText().toString());
        // The floating button brings up the input box. An empty post is refused with the tip
        // formatted with 5.
        tap(topic, R.id.fb_reply);
        tap(topic, R.id.ll_Publish);
        assertEquals(topic.getString(R.string.comment_content_tip, 5), ShadowToast.getTextOfLatestToast());
        ((EditText) topic.findViewById(R.id.ed_PublishContent)).setText("想看写茶馆的温暖故事。");
        tap(topic, R.id.ll_Publish);
        TestServer.waitFor(() -> "想看写茶馆的温暖故事。".equals(listed.getItem(0).content));

        // The topic's posts as on the square: a post, its writer, a like and a reply through "⋯".
        org.robolectric.android.controller.ActivityController<CommunityDetailActivity> againScreen =
                Robolectric.buildActivity(CommunityDetailActivity.class, topicPage).setup();
        final CommunityDetailActivity again = againScreen.get();
        RecyclerView againPosts = (RecyclerView) again.findViewById(R.id.rv_community_detail);
        final BaseQuickAdapter<Comment> shown = (BaseQuickAdapter<Comment>) againPosts.getAdapter();
        TestServer.waitFor(() -> shown.getData().size() >= 2);
        final Comment asked = shown.getItem(1);
        assertEquals("有没有节奏快一点的科幻？", asked.content);
        row(againPosts, 1).findViewById(R.id.rl_rootView).performClick();
        assertEquals(8, ((Comment) assertStarted(again, CommunityCommentDetailActivity.class).getSerializableExtra("comment")).commentId);
        row(againPosts, 1).findViewById(R.id.iv_user).performClick();
        assertStarted(again, TaDetailActivity.class);
        // The like count is taken before the click, so the check holds whatever count the server
        // started with.
        final int likes = asked.supportCount;
        row(againPosts, 1).findViewById(R.id.tv_CommentUP).performClick();
        TestServer.waitFor(() -> shown.getItem(1).supportCount == likes + 1);
        row(againPosts, 1).findViewById(R.id.iv_more).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, 0, 0);
        shadowOf(Looper.getMainLooper()).idle();
        ((EditText) again.findViewById(R.id.ed_PublishContent)).setText("再推荐一本《灯下小记》。");
        tap(again, R.id.ll_Publish);
        TestServer.waitFor(() -> "再推荐一本《灯下小记》。".equals(shown.getItem(1).lastReply));
        // The screen is turned while "⋯" is open: the recreated dialog still replies to its post.
        row(againPosts, 1).findViewById(R.id.iv_more).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        final CommunityDetailActivity turned = againScreen.recreate().get();
        shadowOf(Looper.getMainLooper()).idle();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, 0, 0);
        shadowOf(Looper.getMainLooper()).idle();
        ((EditText) turned.findViewById(R.id.ed_PublishContent)).setText("转过屏也能回复这条。");
        tap(turned, R.id.ll_Publish);
        final BaseQuickAdapter<Comment> turnedPosts = (BaseQuickAdapter<Comment>)
                ((RecyclerView) turned.findViewById(R.id.rv_community_detail)).getAdapter();
        // The rebuilt page has a new list, so its adapter is read again instead of reusing shown.
        TestServer.waitFor(() -> turnedPosts.getData().size() >= 2 && "转过屏也能回复这条。".equals(turnedPosts.getItem(1).lastReply));

        // Back on the square, the post's root opens its detail page.
        row(posts, 1).findViewById(R.id.rl_rootView).performClick();
        final CommunityCommentDetailActivity post = Robolectric.buildActivity(CommunityCommentDetailActivity.class,
                assertStarted(index, CommunityCommentDetailActivity.class)).setup().get();
        final ListView replies = (ListView) post.findViewById(R.id.lv_Replies);
        TestServer.waitFor(() -> replies.getAdapter().getCount() >= 1);
        int before = replies.getAdapter().getCount();
        ((EditText) post.findViewById(R.id.ed_PublishContent)).setText("我也在找这类书。");
        tap(post, R.id.ll_Publish);
        // A reply made there adds exactly one row to the replies list.
        TestServer.waitFor(() -> replies.getAdapter().getCount() == before + 1);

        // A community notification carries the post by its id; the page reads the rest from the server.
        Comment bare = new Comment();
        bare.commentId = 8;
        final CommunityCommentDetailActivity noticed = Robolectric.buildActivity(CommunityCommentDetailActivity.class,
                CommunityCommentDetailActivityAutoBundle.createIntentBuilder(bare, "9002")
                        .build(RuntimeEnvironment.getApplication())).setup().get();
        final TextView text = (TextView) noticed.findViewById(R.id.tv_Content);
        TestServer.waitFor(() -> "有没有节奏快一点的科幻？".equals(text.getText().toString()));
        assertEquals("书友丙", ((TextView) noticed.findViewById(R.id.tv_UserName)).getText().toString());
    }

    @Test
    public void followedBooksOpenTheirCommentTab() throws Exception {
        login("fan01", "123456");
        FragmentTopic square = openSquare();
        // The square's parent fragment owns the pager, and its page 1 lists the books the account
        // follows.
        ViewPager community = (ViewPager) square.getParentFragment().getView().findViewById(R.id.vp_Content);
        community.setCurrentItem(1);
        final RecyclerView books = (RecyclerView) community.findViewById(R.id.rv_attention);
        TestServer.waitFor(() -> ((BaseQuickAdapter<?>) books.getAdapter()).getData().size() == 2);
        row(books, 0).performClick();
        Intent open = assertStarted(square.getActivity(), BookDetailActivity.class);
        assertEquals(1001, ((BookInfo) open.getSerializableExtra("bookInfo")).bookId);
        BookDetailActivity detail = Robolectric.buildActivity(BookDetailActivity.class, open).setup().get();
        // A followed book opens its detail page on the comment tab, index 1.
        assertEquals(1, ((ViewPager) detail.findViewById(R.id.vp_book_detail)).getCurrentItem());
    }

    @Test
    public void theFinishPageVotesATicketAndTipsTheFirstGift() throws Exception {
        login("fan06", "123456");
        BookInfo book = new BookInfo();
        book.bookId = 1001;
        book.bookName = "青云剑歌";
        // The reader's finish panel opens this page with the book it has read.
        final FinishReadingActivity finish = Robolectric.buildActivity(FinishReadingActivity.class,
                FinishReadingActivityAutoBundle.createIntentBuilder(book).createIntent(RuntimeEnvironment.getApplication()))
                .setup().get();
        final RecyclerView list = (RecyclerView) finish.findViewById(R.id.recyclerView_Content);
        TestServer.waitFor(() -> list.getAdapter() != null);
        // About 1000 ms of real time pass after the list appears, and only then is the head row
        // clicked.
        long until = System.currentTimeMillis() + 1000;
        TestServer.waitFor(() -> System.currentTimeMillis() > until);
        View head = row(list, 0);
        head.findViewById(R.id.bt_Recommend).performClick();
        TestServer.waitFor(() -> finish.getString(R.string.recommend_success).equals(ShadowToast.getTextOfLatestToast()));
        shadowOf(Looper.getMainLooper()).idle();
        // Tipping from the finish page shows the same confirm dialog as the detail page. Its
        // positive button sends the first gift.
        head.findViewById(R.id.bt_Reward).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        TestServer.waitFor(() -> finish.getString(R.string.reward_success).equals(ShadowToast.getTextOfLatestToast()));

        final RewardInfo[] info = new RewardInfo[1];
        new ShowRewardTask(new Handler(Looper.getMainLooper(), m -> {
            info[0] = (RewardInfo) m.obj;
            return true;
        }), 1001).execute();
        TestServer.waitFor(() -> info[0] != null);
        // After the tip, the server reports 90 gold left for this account.
        assertEquals(90, info[0].userMoney);
    }

    @Test
    public void withoutAnAccountCollectingAndCommentingAskForALogin() throws Exception {
        // No login runs in this test, so each action is met with a prompt to log in instead of a
        // request.
        BookDetailActivity detail = openDetail(1001, 0);
        tap(detail, R.id.rl_collect);
        assertEquals(detail.getString(R.string.please_login_first), ShadowToast.getTextOfLatestToast());
        assertStarted(detail, LoginActivity.class);
        ((ViewPager) detail.findViewById(R.id.vp_book_detail)).setCurrentItem(1);
        // The short-comment entry of the comment tab also leads to the login screen.
        tapInMenu(detail, R.id.short_comment);
        assertStarted(detail, LoginActivity.class);

        BookInfo book = new BookInfo();
        book.bookId = 1001;
        MenuCommentListActivity comments = Robolectric.buildActivity(MenuCommentListActivity.class,
                MenuCommentListActivityAutoBundle.createIntentBuilder(book, "1")
                        .buildIntent(RuntimeEnvironment.getApplication())).setup().get();
        // The chapter comment list behaves the same way for a user who is not logged in.
        tapInMenu(comments, R.id.short_comment);
        assertStarted(comments, LoginActivity.class);
    }

    /** The row view at a position, after laying the list out. */
    private static View row(RecyclerView list, int position) {
        // Measuring at exactly 1080×1920 and laying the list out creates its row holders. A
        // position that does not fit in that height has no holder, and the call below throws.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /** Taps a view; ButterKnife takes one tap per main-looper turn, so the looper runs after it. */
    private static void tap(Activity screen, int id) {
        // The click is handled at once, and then the looper runs so the next tap is taken as a new
        // one.
        screen.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Taps an entry of the round comment menu, which a user opens first. */
    private static void tapInMenu(Activity screen, int id) {
        ((FloatingActionMenu) screen.findViewById(R.id.menu_comment)).open(false);
        // open(false) skips the animation. The looper then advances 500 ms so the menu's posted
        // work has run before its entries are tapped.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        // The entry's word beside its round button takes the tap for it.
        ((View) screen.findViewById(id).getTag(com.github.clans.fab.R.id.fab_label)).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static Intent assertStarted(Activity from, Class<?> screen) {
        // A screen that started nothing returns null here, and the next line then throws instead
        // of failing the assertion.
        Intent next = shadowOf(from).getNextStartedActivity();
        assertEquals(screen.getName(), next.getComponent().getClassName());
        return next;
    }
}

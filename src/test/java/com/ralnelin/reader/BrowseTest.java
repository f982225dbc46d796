/*
 * Drives the reader app's browsing screens under Robolectric, starting from an IndexActivity built
 * in setUp and following the Intents that taps and bridge calls record on the shadow activities.
 * Each test finds its fragment through the helper methods and waits with TestServer.waitFor until
 * data from the test server shows in a view. It then builds the next activity from the captured
 * Intent and checks the book id or name it carries. Web pages are read two ways: ShadowWebView
 * reports what was loaded, and fetch downloads the same URL so regexes can pull out the bridge
 * method names the markup calls. Work posted to the main looper runs only when a test idles it, so
 * calls whose effect is posted are followed by an idle before the started activity is read.
 */
package com.ralnelin.reader;

import android.content.Intent;
import android.os.Looper;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.ralnelin.reader.activity.BookCategoryListActivity;
import com.ralnelin.reader.activity.BookDetailActivity;
import com.ralnelin.reader.activity.BookDiscountListActivity;
import com.ralnelin.reader.activity.BookRankListActivity;
import com.ralnelin.reader.activity.BookReadActivity;
import com.ralnelin.reader.activity.BookSearchStoreActivity;
import com.ralnelin.reader.activity.BookWashActivity;
import com.ralnelin.reader.activity.IndexActivity;
import com.ralnelin.reader.activity.SearchHistoryActivity;
import com.ralnelin.reader.activity.SearchResultActivity;
import com.ralnelin.reader.activity.SignResultActivity;
import com.ralnelin.reader.activity.WebViewActivity;
import com.ralnelin.reader.been.BookInfo;
import com.ralnelin.reader.been.User;
import com.ralnelin.reader.data.user.UserManager;
import com.ralnelin.reader.fragment.FragmentBookCity;
import com.ralnelin.reader.fragment.FragmentChildRank;
import com.ralnelin.reader.fragment.FragmentChildSearch;
import com.ralnelin.reader.fragment.FragmentIndexDiscover;
import com.ralnelin.reader.fragment.FragmentWebView;
import com.ralnelin.reader.widget.HotKeywordLayout;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Scanner;
import java.util.concurrent.Callable;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import bookserver.ServerState;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Book city, room (categories, channels, tags, rankings), search and book wash, reached from the
 * home screen as a new user reaches them, against the book server replacement.
 */
@RunWith(RobolectricTestRunner.class)
public class BrowseTest {

    /**
     * The home activity the tests start from. It is rebuilt in setUp for each test, and its shadow
     * collects the Intents its screens start.
     */
    private IndexActivity index;

    /**
     * After each test this hands control to TestServer.settle; any exception it throws fails the
     * test that just ran.
     */
    @After
    public void settle() throws Exception {
        TestServer.settle();
    }

    /**
     * TestServer.get is called before the activity is built, and setup() drives create, start and
     * resume, so whatever the activity requests while starting happens after that call.
     */
    @Before
    public void setUp() {
        TestServer.get();
        index = Robolectric.buildActivity(IndexActivity.class).setup().get();
    }

    /**
     * Walks the picks page of the book city. It waits for the web view to load, downloads the same
     * page, and invokes the bridge methods the page's links name, checking that each one starts
     * the expected screen.
     */
    @Test
    public void bookCityPagesOpenBooksAndSearchThroughTheBridge() throws Exception {
        FragmentBookCity city = fragment(index.getSupportFragmentManager(), FragmentBookCity.class);
        // Child fragment 0 of the city is taken as the picks page; the URL check below confirms
        // which page it loaded.
        final FragmentWebView choice = (FragmentWebView) city.getChildFragmentManager().getFragments().get(0);
        // The fragment's view holds the com.tencent.smtt.sdk WebView wrapper; its getView() is
        // cast to the platform android.webkit.WebView, which is what Robolectric can shadow.
        android.webkit.WebView view = (android.webkit.WebView)
                ((com.tencent.smtt.sdk.WebView) choice.getView().findViewById(R.id.webView)).getView();
        final ShadowWebView web = shadowOf(view);
        // Loading does not happen at once, so the test waits until the shadow has recorded any
        // loaded URL before reading it.
        TestServer.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return web.getLastLoadedUrl() != null;
            }
        });
        String pageUrl = web.getLastLoadedUrl();
        assertTrue(pageUrl.contains("Index/webIndex_jx_new"));
        // The page the web view was given is downloaded again here, so the patterns below search
        // the same markup the page would run.
        String page = fetch(pageUrl);
        // The picks page lists the most viewed book first; its links call the page's bridge.
        Matcher detail = Pattern.compile("webView\\.(\\w+)\\((\\d+)\\)").matcher(page);
        assertTrue(detail.find());
        assertEquals(1002, Integer.parseInt(detail.group(2)));
        // This is the object the page script reaches under the name webView. Invoking its methods
        // by reflection does what a tapped link's script would do.
        Object bridge = web.getJavascriptInterface("webView");
        callFromPage(bridge, detail.group(1), 1002);
        // getNextStartedActivity removes and returns the oldest recorded Intent, so each check
        // reads the one started by the call just before it.
        Intent opened = shadowOf(index).getNextStartedActivity();
        assertEquals(BookDetailActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals(1002, ((BookInfo) opened.getSerializableExtra("bookInfo")).bookId);

        // This pattern only matches methods whose names begin with read. The book id is taken from
        // the same match, so the reader is checked against whichever book the page links.
        Matcher read = Pattern.compile("webView\\.(read\\w*)\\((\\d+)\\)").matcher(page);
        assertTrue(read.find());
        callFromPage(bridge, read.group(1), Integer.parseInt(read.group(2)));
        opened = shadowOf(index).getNextStartedActivity();
        assertEquals(BookReadActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals(Integer.parseInt(read.group(2)), ((BookInfo) opened.getSerializableExtra("bookInfo")).bookId);

        // The search call passes the page's input value, so the method is looked up with a String
        // parameter and given the keyword directly. Its effect is posted, hence the idle before
        // reading the Intent.
        Matcher search = Pattern.compile("webView\\.(\\w+)\\(this\\.key\\.value\\)").matcher(page);
        assertTrue(search.find());
        bridge.getClass().getMethod(search.group(1), String.class).invoke(bridge, "星海");
        shadowOf(Looper.getMainLooper()).idle();
        opened = shadowOf(index).getNextStartedActivity();
        assertEquals(SearchResultActivity.class.getName(), opened.getComponent().getClassName());

        // A plain link (the book's web page) opens in a web screen of its own.
        Matcher link = Pattern.compile("href=\"(http[^\"]*Index/bookPage[^\"]*)\"").matcher(page);
        assertTrue(link.find());
        web.getWebViewClient().shouldOverrideUrlLoading(view, link.group(1));
        opened = shadowOf(index).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), opened.getComponent().getClassName());

        // Tapping the selected city tab again sends the page to its top; pulling reloads it.
        homeTabs().getTabAt(1).select();
        assertEquals("javascript:gotop()", web.getLastLoadedUrl());
        choice.onRefresh();
        assertEquals(pageUrl, web.getLastLoadedUrl());
    }

    /**
     * Opens room page 1 and waits for the first romance category count to contain a 2. It then
     * follows the category into its list, and the list's first row into book detail.
     */
    @Test
    public void categoryCountsOpenTheCategoryListAndABook() throws Exception {
        final FragmentChildSearch search = openRoomPage(FragmentChildSearch.class, 1);
        final GridView romance = (GridView) search.getView().findViewById(R.id.gv_RomanceCategory);
        TestServer.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // countText builds a fresh cell from the adapter on every poll, so the condition
                // reflects the adapter's current data rather than a laid-out child.
                return countText(romance, 0).contains("2");
            }
        });
        // performItemClick needs a view; a freshly built cell for position 0 serves, with id 0.
        romance.performItemClick(romance.getAdapter().getView(0, null, romance), 0, 0);
        BookCategoryListActivity list = Robolectric.buildActivity(BookCategoryListActivity.class,
                shadowOf(index).getNextStartedActivity()).setup().get();
        ListView rows = (ListView) list.findViewById(R.id.lv_book_store);
        waitForRows(rows, 2);
        assertEquals("青瓦长歌", ((BookInfo) rows.getAdapter().getItem(0)).bookName);
        rows.performItemClick(rows.getChildAt(0), 1, 1);
        Intent detail = shadowOf(list).getNextStartedActivity();
        assertEquals(BookDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals(1102, ((BookInfo) detail.getSerializableExtra("bookInfo")).bookId);
    }

    /**
     * Opens the romance channel from its More view. Book 1101 is on top at first; choosing the
     * time filter from the menu must put 1102 first while the count stays at two.
     */
    @Test
    public void channelListSortsByTheChosenOrder() throws Exception {
        FragmentChildSearch search = openRoomPage(FragmentChildSearch.class, 1);
        search.getView().findViewById(R.id.v_RomanceMore).performClick();
        BookSearchStoreActivity store = Robolectric.buildActivity(BookSearchStoreActivity.class,
                shadowOf(index).getNextStartedActivity()).setup().get();
        final ListView rows = (ListView) store.findViewById(R.id.lv_book_store);
        waitForRows(rows, 2);
        // By clicks first, then by the latest update: the order on the screen changes.
        assertEquals(1101, ((BookInfo) rows.getAdapter().getItem(0)).bookId);
        // The menu click asks for the list again. The wait polls the adapter's first item until
        // the reordered data arrives.
        shadowOf(store).clickMenuItem(R.id.action_FilterTime);
        TestServer.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return ((BookInfo) rows.getAdapter().getItem(0)).bookId == 1102;
            }
        });
        // bookCount skips adapter items that are not BookInfo, so this checks for two books
        // without counting any other rows.
        assertEquals(2, bookCount(rows));
    }

    /**
     * Loads the male channel and forces a scroll to its end. An empty second page must leave the
     * page number and the book count unchanged, with the footer showing the load_full text.
     */
    @Test
    public void pagingStopsAfterTheLastPage() throws Exception {
        FragmentChildSearch search = openRoomPage(FragmentChildSearch.class, 1);
        search.getView().findViewById(R.id.v_MaleMore).performClick();
        final BookSearchStoreActivity store = Robolectric.buildActivity(BookSearchStoreActivity.class,
                shadowOf(index).getNextStartedActivity()).setup().get();
        final ListView rows = (ListView) store.findViewById(R.id.lv_book_store);
        // Works that authors create in other tests join this channel too: count what the first page shows.
        TestServer.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // The condition is at least two rather than exactly two, since other tests can add
                // works to this channel; shown then records whatever the first page brought.
                return rows.getAdapter() != null && bookCount(rows) >= 2;
            }
        });
        int shown = bookCount(rows);
        // Scrolled to the end: page 2 comes back empty, the list stays and the footer says all is loaded.
        int total = rows.getAdapter().getCount();
        store.onScroll(rows, 0, total, total);
        // The idle state is delivered after onScroll, so the activity sees a scroll that stopped
        // at the end. The test then waits for the footer text to become load_full.
        store.onScrollStateChanged(rows, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
        TestServer.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return store.getFootMoreText().getText().toString().equals(store.getString(R.string.load_full));
            }
        });
        // After the empty reply the current page is still 1, and the book count matches what the
        // first page showed.
        assertEquals(1, store.getCurrentPage());
        assertEquals(shown, bookCount(rows));
    }

    /**
     * Waits for the tag view to fill, checks the first tag's text and taps it. It then builds the
     * result screen from that Intent and expects exactly one book, 青云剑歌.
     */
    @Test
    public void tagOpensTheSearchResultsForIt() throws Exception {
        FragmentChildSearch search = openRoomPage(FragmentChildSearch.class, 1);
        final ViewGroup tags = (ViewGroup) search.getView().findViewById(R.id.tagView);
        TestServer.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return tags.getChildCount() > 0;
            }
        });
        TextView first = (TextView) tags.getChildAt(0);
        assertEquals("仙侠", first.getText().toString());
        first.performClick();
        Intent intent = shadowOf(index).getNextStartedActivity();
        SearchResultActivity result = Robolectric.buildActivity(SearchResultActivity.class, intent).setup().get();
        ListView rows = (ListView) result.findViewById(R.id.lv_Result);
        waitForRows(rows, 1);
        assertEquals("青云剑歌", ((BookInfo) rows.getAdapter().getItem(0)).bookName);
    }

    /**
     * Waits until all six rank cards are filled and checks the free card's top two entries. It
     * then opens that card's ranked list and checks the book behind the row at index 1.
     */
    @Test
    public void rankCardOpensItsListAndABook() throws Exception {
        final FragmentChildRank rank = openRoomPage(FragmentChildRank.class, 0);
        final View free = rank.getView().findViewById(R.id.view_FreePV);
        // Each of the six cards shows its top three.
        final int[] cards = {R.id.view_BoyBestSeller, R.id.view_GirlBestSeller, R.id.view_BoyPV,
                R.id.view_GirlPV, R.id.view_EndPV, R.id.view_FreePV};
        TestServer.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // A card counts as filled only when its tv_Rank3 has text; any empty one keeps the
                // wait going.
                for (int card : cards) {
                    if (((TextView) rank.getView().findViewById(card).findViewById(R.id.tv_Rank3)).getText().length() == 0) {
                        return false;
                    }
                }
                return true;
            }
        });
        assertEquals("青云剑歌", ((TextView) free.findViewById(R.id.tv_Rank1)).getText().toString());
        assertEquals("灯下小记", ((TextView) free.findViewById(R.id.tv_Rank2)).getText().toString());
        free.performClick();
        BookRankListActivity list = Robolectric.buildActivity(BookRankListActivity.class,
                shadowOf(index).getNextStartedActivity()).setup().get();
        final RecyclerView rows = (RecyclerView) list.findViewById(R.id.rv_content);
        TestServer.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // The wait needs at least four items before layout; the child at index 1 is then
                // expected to open book 1004.
                return rows.getAdapter() != null && rows.getAdapter().getItemCount() >= 4;
            }
        });
        // The fixed 480 by 2000 measure and layout give the RecyclerView child views. Nothing else
        // lays it out in this test, so without this step there would be no child to click.
        rows.measure(0, 0);
        rows.layout(0, 0, 480, 2000);
        rows.getChildAt(1).performClick();
        Intent detail = shadowOf(list).getNextStartedActivity();
        assertEquals(BookDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals(1004, ((BookInfo) detail.getSerializableExtra("bookInfo")).bookId);
    }

    /**
     * Opens search from the city toolbar menu and checks the first hot keyword. It then searches a
     * typed keyword, opens the first result, and checks that the history list records the search
     * and deletes it.
     */
    @Test
    public void searchFromTheCityToolbarKeepsHistoryAndOpensABook() throws Exception {
        FragmentBookCity city = fragment(index.getSupportFragmentManager(), FragmentBookCity.class);
        ((Toolbar) city.getView().findViewById(R.id.toolbar)).getMenu().performIdentifierAction(R.id.action_Search, 0);
        final SearchHistoryActivity history = Robolectric.buildActivity(SearchHistoryActivity.class,
                shadowOf(index).getNextStartedActivity()).setup().get();
        final HotKeywordLayout hot = (HotKeywordLayout) history.findViewById(R.id.hkl_HotKeywords);
        TestServer.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return !hot.getKeywords().isEmpty();
            }
        });
        // There are two separate waits: one for the keyword data, and one for the child views the
        // click loop needs.
        assertEquals("仙侠", hot.getKeywords().get(0));
        TestServer.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return hot.getChildCount() > 0;
            }
        });
        // Every child whose text is 仙侠 is clicked; the keyword is then read from the keyword extra
        // of the next started Intent.
        for (int i = 0; i < hot.getChildCount(); i++) {
            if ("仙侠".equals(((TextView) hot.getChildAt(i)).getText().toString())) {
                hot.getChildAt(i).performClick();
            }
        }
        assertEquals("仙侠", shadowOf(history).getNextStartedActivity().getStringExtra("keyword"));

        ((EditText) history.findViewById(R.id.ed_Search)).setText("星海");
        // The typed text goes out when tv_Search is clicked; the result screen is built from the
        // Intent that click starts.
        history.findViewById(R.id.tv_Search).performClick();
        Intent intent = shadowOf(history).getNextStartedActivity();
        SearchResultActivity result = Robolectric.buildActivity(SearchResultActivity.class, intent).setup().get();
        ListView rows = (ListView) result.findViewById(R.id.lv_Result);
        waitForRows(rows, 1);
        rows.performItemClick(rows.getChildAt(0), 0, 0);
        Intent detail = shadowOf(result).getNextStartedActivity();
        assertEquals(BookDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals(1002, ((BookInfo) detail.getSerializableExtra("bookInfo")).bookId);

        // The search is in the history; its delete button takes it out.
        RecyclerView list = (RecyclerView) history.findViewById(R.id.rv_History);
        list.measure(0, 0);
        list.layout(0, 0, 480, 800);
        // Two history entries are expected, with the new search at child 0. Clicking its ib_Delete
        // must leave one entry.
        assertEquals(2, list.getAdapter().getItemCount());
        assertEquals("星海", ((TextView) list.getChildAt(0).findViewById(R.id.tv_History)).getText().toString());
        list.getChildAt(0).findViewById(R.id.ib_Delete).performClick();
        assertEquals(1, list.getAdapter().getItemCount());
    }

    /**
     * With an empty box, tv_Search starts nothing and shows the search_keyword_empty toast. A
     * keyword with no matches does open the result screen, which then shows tv_Empty over a list
     * with zero items.
     */
    @Test
    public void emptyOrUnmatchedKeywordFindsNothing() throws Exception {
        SearchHistoryActivity history = Robolectric.buildActivity(SearchHistoryActivity.class).setup().get();
        history.findViewById(R.id.tv_Search).performClick();
        assertNull(shadowOf(history).getNextStartedActivity());
        assertEquals(history.getString(R.string.search_keyword_empty), ShadowToast.getTextOfLatestToast());

        ((EditText) history.findViewById(R.id.ed_Search)).setText("没有这本书");
        history.findViewById(R.id.tv_Search).performClick();
        final SearchResultActivity result = Robolectric.buildActivity(SearchResultActivity.class,
                shadowOf(history).getNextStartedActivity()).setup().get();
        TestServer.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return result.findViewById(R.id.tv_Empty).getVisibility() == View.VISIBLE;
            }
        });
        assertEquals(0, ((ListView) result.findViewById(R.id.lv_Result)).getAdapter().getCount());
    }

    /**
     * Opens the discover tab and checks the first-visit tip dialog, then opens the wash screen. It
     * skips one extract and likes the next, checking that the reader opens the book named in the
     * title and that the extract comes from chapter 2.
     */
    @Test
    public void bookWashFromTheDiscoverToolbarReadsOrSkips() throws Exception {
        FragmentIndexDiscover discover = openRoomTab();
        // The first visit shows the wash tip.
        assertNotNull(discover.getChildFragmentManager().findFragmentByTag("SearchTipsDialog"));
        ((Toolbar) discover.getView().findViewById(R.id.toolbar)).getMenu()
                .performIdentifierAction(R.id.action_BookWash, 0);
        final BookWashActivity wash = Robolectric.buildActivity(BookWashActivity.class,
                shadowOf(index).getNextStartedActivity()).setup().get();
        final TextView text = (TextView) wash.findViewById(R.id.tv_MenuContent);
        waitForText(text);
        wash.findViewById(R.id.v_Dislike).performClick();
        // Dislike clears the text at once. The next extract arrives later, hence the second
        // waitForText.
        assertEquals(0, text.getText().length());
        waitForText(text);
        // The title is read before Like, since it names the book the reader must open.
        String title = wash.getTitle().toString();
        wash.findViewById(R.id.v_Like).performClick();
        Intent read = shadowOf(wash).getNextStartedActivity();
        assertEquals(BookReadActivity.class.getName(), read.getComponent().getClassName());
        BookInfo book = (BookInfo) read.getSerializableExtra("bookInfo");
        assertEquals(title, book.bookName);
        // The extract is the second chapter of that book (paid or not), where the reader opens.
        String chapter = ServerState.chapterText(TestServer.get(), book.bookId, 2);
        // Only the first six characters of the trimmed extract are matched, which ties the extract
        // to chapter 2 without requiring the whole text to match.
        assertTrue(chapter.contains(text.getText().toString().trim().substring(0, 6)));
        // Like also finishes the wash screen.
        assertTrue(wash.isFinishing());
    }

    /**
     * Logs in a fresh visitor and adds a discount book from the sign result screen to the shelf,
     * then checks the server's collect list and opens the reader. Finally it opens the discount
     * list from the city's store page and checks its order.
     */
    @Test
    public void discountBooksGoOnTheShelfOrOpenInTheReader() throws Exception {
        // A user of this test's own, logged in.
        String json = fetch(TestServer.get().baseUrl() + "User/visitorLogin?UUID=browse-" + System.nanoTime());
        // The reply's content member holds the user, so the JSON is parsed twice: first into a
        // JsonObject, then from that member into User.
        User user = new Gson().fromJson(new Gson().fromJson(json, JsonObject.class).get("content"), User.class);
        // The user is saved before the sign screen is built. Its encryptId is also the key the
        // collect list is queried by below.
        UserManager.saveUser(index, user);
        // The sign-in result screen, as the user tab opens it, offers the discount books.
        final SignResultActivity sign = Robolectric.buildActivity(SignResultActivity.class).setup().get();
        final View add = sign.findViewById(R.id.tv_bookCollectOne);
        TestServer.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // The add view's tag is the signal that data has arrived; it holds the offered
                // BookInfo, which may be either 1003 or 1004.
                return add.getTag() != null;
            }
        });
        BookInfo book = (BookInfo) add.getTag();
        assertTrue(book.bookId == 1003 || book.bookId == 1004);
        add.performClick();
        TestServer.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return sign.getString(R.string.book_collected_success).equals(ShadowToast.getTextOfLatestToast());
            }
        });
        // The server's collect list is fetched directly and must contain the book's id in the form
        // "bookId":N.
        assertTrue(fetch(TestServer.get().baseUrl() + "BookCollect/bookcollectlist?encryptId=" + user.encryptId)
                .contains("\"bookId\":" + book.bookId));
        sign.findViewById(R.id.iv_BookImageOne).performClick();
        Intent read = shadowOf(sign).getNextStartedActivity();
        assertEquals(BookReadActivity.class.getName(), read.getComponent().getClassName());
        assertEquals(book.bookId, ((BookInfo) read.getSerializableExtra("bookInfo")).bookId);

        // The store pages open the discount list: the offer that ends first comes first.
        FragmentBookCity city = fragment(index.getSupportFragmentManager(), FragmentBookCity.class);
        // Child fragment 3 of the city is the store page used here. Its url field is downloaded to
        // find a bridge call that takes no arguments.
        FragmentWebView free = (FragmentWebView) city.getChildFragmentManager().getFragments().get(3);
        ShadowWebView web = shadowOf((android.webkit.WebView)
                ((com.tencent.smtt.sdk.WebView) free.getView().findViewById(R.id.webView)).getView());
        Matcher call = Pattern.compile("webView\\.(\\w+)\\(\\)").matcher(fetch(free.url));
        assertTrue(call.find());
        Object bridge = web.getJavascriptInterface("webView");
        // The no-argument method is looked up by name alone, and its posted effect runs when the
        // main looper is idled.
        bridge.getClass().getMethod(call.group(1)).invoke(bridge);
        shadowOf(Looper.getMainLooper()).idle();
        BookDiscountListActivity list = Robolectric.buildActivity(BookDiscountListActivity.class,
                shadowOf(index).getNextStartedActivity()).setup().get();
        ListView rows = (ListView) list.findViewById(R.id.lv_book_store);
        waitForRows(rows, 2);
        // Book 1004 leads the list, as the offer ending first. The click with row view 1 at
        // position 1 opens 1003.
        assertEquals(1004, ((BookInfo) rows.getAdapter().getItem(0)).bookId);
        rows.performItemClick(rows.getChildAt(1), 1, 1);
        assertEquals(1003, ((BookInfo) shadowOf(list).getNextStartedActivity().getSerializableExtra("bookInfo")).bookId);
    }

    // ------------------------------------------------------------------ helpers

    private TabLayout homeTabs() {
        // The home layout is taken to be the first child of the content frame, with the TabLayout
        // as its second child. Every tab lookup in these tests depends on that structure.
        ViewGroup home = (ViewGroup) ((ViewGroup) index.findViewById(android.R.id.content)).getChildAt(0);
        return (TabLayout) home.getChildAt(1);
    }

    /** Selects the room tab of the home screen. */
    private FragmentIndexDiscover openRoomTab() {
        // Tab index 2 is the room tab. Idling runs the pending fragment work, so the lookup can
        // find FragmentIndexDiscover.
        homeTabs().getTabAt(2).select();
        shadowOf(Looper.getMainLooper()).idle();
        return fragment(index.getSupportFragmentManager(), FragmentIndexDiscover.class);
    }

    /** Selects the room tab, then the page at the position in its own tabs. */
    private <T extends Fragment> T openRoomPage(Class<T> type, int position) {
        FragmentIndexDiscover room = openRoomTab();
        ((TabLayout) room.getView().findViewById(R.id.tl_TabLayout)).getTabAt(position).select();
        // Idling commits the selected child page before it is looked up in the room's own child
        // manager.
        shadowOf(Looper.getMainLooper()).idle();
        return fragment(room.getChildFragmentManager(), type);
    }

    /**
     * Returns the first fragment in the manager that is an instance of type, subclasses included.
     * When none matches it throws an AssertionError naming the type, so a missing page fails the
     * test with that name.
     */
    private static <T extends Fragment> T fragment(FragmentManager manager, Class<T> type) {
        for (Fragment f : manager.getFragments()) {
            if (type.isInstance(f)) {
                return type.cast(f);
            }
        }
        throw new AssertionError("no " + type.getSimpleName());
    }

    /**
     * A new cell is built from the adapter for the position on each call, independent of any
     * laid-out children; tv_CategoryCount is read from it.
     */
    private static String countText(GridView grid, int position) {
        View cell = grid.getAdapter().getView(position, null, grid);
        return ((TextView) cell.findViewById(R.id.tv_CategoryCount)).getText().toString();
    }

    /**
     * Counts only the adapter items that are BookInfo, so rows of any other kind never add to the
     * number.
     */
    private static int bookCount(ListView rows) {
        ListAdapter adapter = rows.getAdapter();
        int n = 0;
        for (int i = 0; i < adapter.getCount(); i++) {
            n += adapter.getItem(i) instanceof BookInfo ? 1 : 0;
        }
        return n;
    }

    /**
     * Waits for at least count books, then asserts exactly count, so having more books than
     * expected also fails. The final measure and layout give the list child views for
     * performItemClick.
     */
    private static void waitForRows(final ListView rows, final int count) throws Exception {
        TestServer.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return rows.getAdapter() != null && bookCount(rows) >= count;
            }
        });
        assertEquals(count, bookCount(rows));
        rows.measure(0, 0);
        rows.layout(0, 0, 480, 2000);
    }

    /**
     * Waits until the text view holds at least one character.
     */
    private static void waitForText(final TextView text) throws Exception {
        TestServer.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return text.getText().length() > 0;
            }
        });
    }

    /** Calls a bridge method the way a page script does, then lets its posted work run. */
    private static void callFromPage(Object bridge, String method, int bookId) throws Exception {
        // int.class is used, not Integer.class, because getMethod must match the bridge's
        // primitive parameter exactly.
        bridge.getClass().getMethod(method, int.class).invoke(bridge, bookId);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Reads the whole body as one token, since the \A delimiter matches only at the start of
     * input; an empty body yields an empty string. The try block closes both the scanner and the
     * stream.
     */
    private static String fetch(String url) throws Exception {
        try (InputStream in = new URL(url).openStream();
             Scanner s = new Scanner(in, StandardCharsets.UTF_8.name()).useDelimiter("\\A")) {
            return s.hasNext() ? s.next() : "";
        }
    }
}

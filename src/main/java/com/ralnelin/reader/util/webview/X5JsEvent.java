package com.ralnelin.reader.util.webview;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.webkit.JavascriptInterface;

import com.ralnelin.reader.activity.BookDetailActivity;
import com.ralnelin.reader.activity.BookDiscountListActivity;
import com.ralnelin.reader.activity.BookReadActivityAutoBundle;
import com.ralnelin.reader.activity.SearchResultActivityAutoBundle;
import com.ralnelin.reader.been.BookHistory;
import com.ralnelin.reader.been.BookInfo;
import com.ralnelin.reader.logic.BookHistoryTask;

/**
 * Object the app's web pages reach as "webView": a page reports an event (an id the server
 * defines, e.g. 0x1002 = the book city must refresh, and one number) and the listener gets it on
 * the main thread. Store pages also open the app's screens through it: a book's detail, the
 * reader, the search results and the discount list.
 */
public class X5JsEvent {
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Context context;
    private X5JsEventListener listener;

    public X5JsEvent(Context context) {
        this.context = context;
    }

    public void setX5JsEventListener(X5JsEventListener listener) {
        this.listener = listener;
    }

    /**
     * Called by page scripts: webView.onJsEvent(id, params).
     */
    @JavascriptInterface
    public void onJsEvent(final int serverEventId, final int params) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onJsEvent(serverEventId, params);
                }
            }
        });
    }

    /**
     * Called by page scripts: webView.openBookDetail(bookId) opens the book's detail page.
     */
    @JavascriptInterface
    public void openBookDetail(int bookId) {
        start(new Intent(context, BookDetailActivity.class).putExtra("bookInfo", book(bookId)));
    }

    /**
     * Called by page scripts: webView.readBook(bookId) opens the reader at the chapter last read,
     * else at the first.
     */
    @JavascriptInterface
    public void readBook(int bookId) {
        BookHistory history = BookHistoryTask.getHistory(bookId);
        boolean saved = history != null && history.menuId > 0;
        start(BookReadActivityAutoBundle.createIntentBuilder(book(bookId)).withMenuId(saved ? history.menuId : 1)
                .withContinueRead(saved ? 1 : 0).createIntent(context));
    }

    /**
     * Called by page scripts: webView.search(keyword) shows the books found for the keyword.
     */
    @JavascriptInterface
    public void search(String keyword) {
        start(SearchResultActivityAutoBundle.createIntentBuilder(keyword).build(context));
    }

    /**
     * Called by page scripts: webView.openDiscountList() shows the books on discount or free.
     */
    @JavascriptInterface
    public void openDiscountList() {
        start(new Intent(context, BookDiscountListActivity.class));
    }

    private static BookInfo book(int bookId) {
        BookInfo book = new BookInfo();
        book.bookId = bookId;
        return book;
    }

    private void start(final Intent intent) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                context.startActivity(intent);
            }
        });
    }

    /**
     * Told of the events the page reports.
     */
    public interface X5JsEventListener {
        void onJsEvent(int serverEventId, int params);
    }
}

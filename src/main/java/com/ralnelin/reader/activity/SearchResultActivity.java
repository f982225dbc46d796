/*
 * Lists the books found for the keyword passed in the intent, loading them one page at a time
 * through SearchTask. loadPage starts a request for the page counter; handleMessage appends the
 * books, advances the counter and decides from the page size whether more exist; onScroll asks for
 * the next page when the end of the list is visible. The loading and hasMore flags keep onScroll
 * from starting a second request while one runs or after the last page.
 */
package com.ralnelin.reader.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.ralnelin.reader.R;
import com.ralnelin.reader.adapter.BookListAdapter;
import com.ralnelin.reader.been.BookInfo;
import com.ralnelin.reader.logic.SearchTask;
import com.zalnevex.autobundle.AutoBundle;
import com.zalnevex.autobundle.AutoBundleField;

import java.util.ArrayList;
import java.util.List;

/**
 * Books found for a keyword, a page at a time: the next page loads when the list is scrolled to
 * its end, until a page comes back short. A tap opens the book's detail page.
 */
public class SearchResultActivity extends BaseActivity implements AdapterView.OnItemClickListener,
        AbsListView.OnScrollListener {
    private static final int PAGE_SIZE = 20;

    /**
     * Set by AutoBundle.bind before setTitle and the first request read it.
     */
    @AutoBundleField
    public String keyword;

    private final List<BookInfo> books = new ArrayList<>();
    private BookListAdapter adapter;
    private View loadingView;
    private TextView emptyView;
    /**
     * Number of the next page to request, starting at 1; it grows only after a successful answer.
     */
    private int page = 1;
    private boolean loading;
    private boolean hasMore = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AutoBundle.bind(this);
        setContentView(R.layout.activity_search_result);
        setupToolbar();
        showHomeButton();
        setTitle(keyword);

        loadingView = findViewById(R.id.v_loading);
        emptyView = findViewById(R.id.tv_Empty);
        ListView listView = findViewById(R.id.lv_Result);
        adapter = new BookListAdapter(this, books);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(this);
        listView.setOnScrollListener(this);
        loadPage();
    }

    private void loadPage() {
        // Set before the task starts, so onScroll, which fires as the list lays out, does not
        // request the same page twice.
        loading = true;
        loadingView.setVisibility(View.VISIBLE);
        new SearchTask(handler, page, PAGE_SIZE, keyword).execute();
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        if (msg.what != SearchTask.MSG_SEARCH) {
            return;
        }
        loading = false;
        loadingView.setVisibility(View.GONE);
        if (msg.obj instanceof List) {
            List<BookInfo> found = (List<BookInfo>) msg.obj;
            books.addAll(found);
            // A page shorter than PAGE_SIZE is taken as the last: 20 books leave more to load, 7
            // stop paging. A last page of exactly 20 costs one more request.
            hasMore = found.size() >= PAGE_SIZE;
            page++;
            adapter.notifyDataSetChanged();
        } else {
            // A failure stops paging for good; the page counter stays where it was.
            hasMore = false;
            showToast(R.string.network_request_failed);
        }
        // The empty view shows only when nothing at all has been found, after no results or a
        // failed first request.
        emptyView.setVisibility(books.isEmpty() ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Intent intent = new Intent(this, BookDetailActivity.class);
        // The position indexes books directly, as no header rows are added to this list.
        intent.putExtra("bookInfo", books.get(position));
        startActivity(intent);
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // Fires once the last row is visible: with 20 rows, first visible 15 and 5 visible gives
        // 20 >= 20. totalItemCount > 0 stops a call on the empty list before the first answer.
        if (!loading && hasMore && totalItemCount > 0 && firstVisibleItem + visibleItemCount >= totalItemCount) {
            loadPage();
        }
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
    }
}

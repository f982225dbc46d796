/*
 * Shows a paged list of books for one BookType, fetched by BookStoreListTask and drawn by
 * BookRankAdapter. onCreate binds the launch argument and the views, then requests the current
 * page. The task is given handler, and handleMessage takes the result: it replaces the list on
 * page 1 and appends to it on later pages. loadPage, the override hook of LoadMoreListActivity,
 * requests any other page. Choosing a sort option in the menu cancels an unfinished load and
 * starts again from a reset page with the new sortOrder.
 */
package com.ralnelin.reader.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnItemClick;

import com.ralnelin.reader.R;
import com.ralnelin.reader.adapter.BookRankAdapter;
import com.ralnelin.reader.been.BookInfo;
import com.ralnelin.reader.been.BookType;
import com.ralnelin.reader.been.IntType;
import com.ralnelin.reader.logic.BookStoreListTask;
import com.ralnelin.reader.util.ReaderUtils;
import com.ralnelin.reader.util.ViewUtils;
import com.zalnevex.autobundle.AutoBundle;
import com.zalnevex.autobundle.AutoBundleField;

import java.util.ArrayList;
import java.util.List;

public class BookSearchStoreActivity extends LoadMoreListActivity {

    @BindView(R.id.lv_book_store)
    ListView bookStoreLv;
    @BindView(R.id.v_loading)
    View loadingV;

    /**
     * Required launch argument, filled by AutoBundle.bind from the Intent. initViews reads its
     * typeName.
     */
    @AutoBundleField
    public BookType bookType;

    private List<BookInfo> books = new ArrayList<>();

    private BookRankAdapter rankAdapter;

    /**
     * Sort key sent with every load. It starts at 2, and the menu switches it among 1, 5 and 2.
     */
    @IntType.Order
    private int sortOrder = 2;


    private BookStoreListTask loadTask;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_book_store);
        // AutoBundle.bind has to run before initViews and loadBooks, because both use bookType.
        // ButterKnife.bind has to run after setContentView so that the views exist.
        AutoBundle.bind(this);
        ButterKnife.bind(this);

        ViewUtils.visible(loadingV);
        initViews();

        loadBooks(getCurrentPage(), getPageSize());
    }

    private void initViews() {
        setTitle(bookType.typeName);
        bindListView(bookStoreLv);
    }

    private void loadBooks(int currentPage, int pageSize) {
        // Each call replaces loadTask, so updateFooter can only cancel the most recent load.
        loadTask = new BookStoreListTask(handler, bookType, currentPage, pageSize, sortOrder);
        // start the task
        loadTask.execute();
    }

    private void bindAdapter(boolean isRefresh) {
        // A refresh, or the first result, builds a new adapter over the current books list. This
        // is needed because page 1 assigns a new list object to books, while the old adapter was
        // constructed with the previous one. Later pages add to the same list, so notifying the
        // existing adapter is enough.
        if (isRefresh || rankAdapter == null) {
            rankAdapter = new BookRankAdapter(this, books, 1);
            bookStoreLv.setAdapter(rankAdapter);
        } else {
            rankAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void handleMessage(Message msg) {
        // The loading view is hidden for every message, before the what code is checked.
        ViewUtils.gone(loadingV);
        switch (msg.what) {
            case BookStoreListTask.MSG_BOOK_LIST: {
                List<BookInfo> rs = ReaderUtils.getListPayload(msg);
                // On page 1 the result replaces the list, and on any other page it is appended.
                // For example, if page 1 gave 20 books and page 2 gives 20 more, books holds 40.
                boolean isFirst = getCurrentPage() == 1;
                if (msg.obj != null && !rs.isEmpty()) {
                    if (isFirst) {
                        books = rs;
                    } else {
                        books.addAll(rs);
                    }
                } else {
                    // A null or empty result leaves books unchanged and goes to handleLoadResult.
                    // The adapter is still rebound below, so on page 1 it is recreated over the
                    // existing list.
                    handleLoadResult(msg, rs);
                }
                bindAdapter(isFirst);
                break;
            }
        }
    }

    @OnItemClick(R.id.lv_book_store)
    public void onListItemClick(AdapterView<?> parent, View view, int position, long id) {
        // A position equal to books.size() has no book behind it, so the click is ignored instead
        // of indexing past the end.
        if (books.size() == position) {
            return;
        }
        Intent intent = new Intent();
        intent.putExtra("bookInfo", books.get(position));
        intent.setClass(this, BookDetailActivity.class);
        startActivity(intent);
    }

    @Override
    protected void loadPage(int currentPage, int pageSize) {
        loadBooks(currentPage, pageSize);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.rank_filter, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.action_FilterTime:
                // Each option reloads only when it actually changes sortOrder, so picking the
                // current order again does nothing.
                if (sortOrder != 1) {
                    sortOrder = 1;
                    updateFooter();
                }
                break;
            case R.id.action_FilterCharCount:
                if (sortOrder != 5) {
                    sortOrder = 5;
                    updateFooter();
                }
                break;
            case R.id.action_FilterClick:
                if (sortOrder != 2) {
                    sortOrder = 2;
                    updateFooter();
                }
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    public void updateFooter() {
        // cancel a load that has not finished before reloading from the first page
        if (loadTask != null && loadTask.getStatus() != com.minggo.pluto.f.BaseAsyncTask.Status.FINISHED) {
            loadTask.cancel(true);
        }
        ViewUtils.visible(loadingV);
        // resetPage runs before loadBooks, so the request uses the page it sets rather than the
        // last page loaded.
        resetPage();
        loadBooks(getCurrentPage(), getPageSize());
    }

}

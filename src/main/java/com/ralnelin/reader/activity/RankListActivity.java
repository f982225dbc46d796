/*
 * Shows one ranking's books page by page and opens a book's detail on tap. The ranking type comes
 * from the launching intent through AutoBundle. loadRankList starts BookStoreListTask for a page
 * and sort order, and handleMessage replaces the list for page 1 or appends later pages. Paging
 * itself comes from LoadMoreListActivity, which calls loadPage. Choosing another sort order from
 * the menu cancels the running task and restarts from the first page.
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

public class RankListActivity extends LoadMoreListActivity {

    /** 排行榜列表 */
    @BindView(R.id.lv_book_store)
    ListView bookStoreLv;
    @BindView(R.id.v_loading)
    View loadingV;
    /**
     * Required extra; initTitle reads typeName from it.
     */
    @AutoBundleField
    public BookType bookType;// 排行榜类型

    private List<BookInfo> bookInfos = new ArrayList<>();

    // 默认最新发表
    private @IntType.Order int order = 1;
    /**
     * Kept so updateFooter can cancel a request that is still running when the order changes.
     */
    private BookStoreListTask loader;
    private BookRankAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_book_store);
        // AutoBundle.bind must run before initTitle, because the title needs bookType.
        AutoBundle.bind(this);
        ButterKnife.bind(this);

        ViewUtils.visible(loadingV);
        initTitle();
        loadRankList(getCurrentPage(), getPageSize());
    }

    private void initTitle() {
        setTitle(bookType.typeName);
        bindListView(bookStoreLv);
    }

    private void loadRankList(int currentPage, int pageSize) {
        loader = new BookStoreListTask(handler, bookType, currentPage, pageSize,
                order, 2);
        loader.execute();
    }

    private void updateList(boolean find) {
        // Page 1, or a missing adapter, builds a fresh adapter over the current bookInfos field;
        // later pages only notify after rows were appended to that field.
        if (find || adapter == null) {
            adapter = new BookRankAdapter(this, bookInfos, 1);
            bookStoreLv.setAdapter(adapter);
        } else {// 不是正在查找且adapter不为空
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void handleMessage(Message msg) {
        // The loading view is hidden on any message, before its code is checked.
        ViewUtils.gone(loadingV);
        switch (msg.what) {
            case BookStoreListTask.MSG_BOOK_LIST:
                // This local list shadows the field. On page 1 it becomes the field; on later
                // pages it is appended, so a second page of 20 after 20 gives 40 rows.
                List<BookInfo> bookInfos = ReaderUtils.getListPayload(msg);
                boolean find = getCurrentPage() == 1;
                // A null or empty result goes to handleLoadResult and the list stays unchanged;
                // updateList still runs afterwards.
                if (msg.obj == null || bookInfos.isEmpty()) {
                    handleLoadResult(msg, bookInfos);
                } else {
                    if (find) { // 是查找
                        this.bookInfos = bookInfos;
                    } else {
                        this.bookInfos.addAll(bookInfos);
                    }
                }
                // 显示或更新列表
                updateList(find);
                break;
        }
    }

    @Override
    protected void loadPage(int currentPage, int pageSize) {
        loadRankList(currentPage, pageSize);
    }

    @OnItemClick(R.id.lv_book_store)
    public void onListItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        // A position equal to the list size is a row past the last book, so the tap is ignored.
        if (bookInfos.size() != position) {
            Intent intent = new Intent();
            intent.putExtra("bookInfo", bookInfos.get(position));
            intent.setClass(this, BookDetailActivity.class);
            startActivity(intent);
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.rank_finished, menu);

        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        switch (item.getItemId()) {
            case R.id.action_new:
                // Each choice reloads only when it differs from the current order, so tapping the
                // active sort does nothing.
                if (order != 1) {
                    order = 1;
                    updateFooter();
                }
                break;
            case R.id.action_char_count:
                if (order != 5) {
                    order = 5;
                    updateFooter();
                }
                break;
            case R.id.action_favorite:
                if (order != 3) {
                    order = 3;
                    updateFooter();
                }
                break;
        }

        return super.onOptionsItemSelected(item);
    }

    public void updateFooter() {
        // The running task is cancelled so a result for the old order cannot arrive after the
        // reset. The list then restarts from the first page with the new order.
        if (loader != null && loader.getStatus() != com.minggo.pluto.f.BaseAsyncTask.Status.FINISHED) {
            loader.cancel(true);
        }
        ViewUtils.visible(loadingV);
        resetPage();
        loadRankList(getCurrentPage(), getPageSize());
    }
}

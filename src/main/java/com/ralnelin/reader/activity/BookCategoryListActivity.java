/*
 * Shows the books of one category in a paged list. Each page is loaded through a
 * BookListByTypeTask whose results arrive in handleMessage. The category comes from the launch
 * intent and the sort order from the options menu. Changing the order flags the running task and
 * reloads from the reset page. Page 1 replaces bookList, later pages append to it, and tapping a
 * book opens its detail screen.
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
import com.ralnelin.reader.been.BookCategory;
import com.ralnelin.reader.been.BookInfo;
import com.ralnelin.reader.been.C;
import com.ralnelin.reader.been.IntType;
import com.ralnelin.reader.logic.BookListByTypeTask;
import com.ralnelin.reader.util.ReaderUtils;
import com.ralnelin.reader.util.ViewUtils;
import com.zalnevex.autobundle.AutoBundle;
import com.zalnevex.autobundle.AutoBundleField;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class BookCategoryListActivity extends LoadMoreListActivity {
  /**
   * Starts at 2, the value the click-count menu item sets, so picking that item first triggers no
   * reload.
   */
  @IntType.Order
  private int sortOrder = 2;
  private BookRankAdapter adapter;
  private List<BookInfo> bookList = new ArrayList<>();
  private BookListByTypeTask loadTask;

  @AutoBundleField
  public BookCategory bookCategory;

  @BindView(R.id.lv_book_store)
  ListView bookStoreLv;

  @BindView(R.id.v_loading)
  View loadingV;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_book_store);
    // Both binds must come before initViews, which reads bookStoreLv and bookCategory.typeName;
    // these would still be null otherwise.
    ButterKnife.bind(this);
    AutoBundle.bind(this);

    initViews();
    ViewUtils.visible(loadingV);
    startLoading(getCurrentPage(), getPageSize());
  }

  private void initViews() {
    // 设置标题
    setTitle(bookCategory.typeName);

    bindListView(bookStoreLv);
  }

  private void startLoading(int pageNo, int pageSize) {
    // Uses the current sortOrder. The task is kept in loadTask so updateFooter can check its
    // status.
    loadTask = new BookListByTypeTask(handler, bookCategory, pageNo, pageSize, sortOrder);
    loadTask.execute();
  }

  private void refreshAdapter(boolean isRestart) {
    // A new adapter is built on page 1, the only time bookList may be swapped for another list
    // object. Later pages add to the same list, so a notify is enough.
    if (isRestart || adapter == null) {
      adapter = new BookRankAdapter(this, bookList, 1);
      bookStoreLv.setAdapter(adapter);
    } else {
      adapter.notifyDataSetChanged();
    }
  }

  @OnItemClick(R.id.lv_book_store)
  public void onListItemClick(AdapterView<?> parent, View view, int position, long id) {
    // A position equal to the list size, e.g. 3 with three books, is a row past the last book and
    // opens nothing.
    if (bookList.size() != position) {
      Intent i = new Intent();
      i.putExtra("bookInfo", bookList.get(position));
      i.setClass(this, BookDetailActivity.class);
      startActivity(i);
    }
  }

  @Override
  protected void loadPage(int pageNo, int pageSize) {
    startLoading(pageNo, pageSize);
  }

  @Override
  public boolean onCreateOptionsMenu(Menu menu) {
    getMenuInflater().inflate(R.menu.rank_filter, menu);
    return super.onCreateOptionsMenu(menu);
  }

  @Override
  public boolean onOptionsItemSelected(MenuItem item) {
    Map<String, String> params = new HashMap<>();
    switch (item.getItemId()) {
      case R.id.action_FilterClick:
        params.put("sortRules", getString(R.string.s_FilterClick));
        // Reloads only when the order changes. Choosing time while at 2 sets 1 and restarts
        // loading; choosing it again just records the event.
        if (sortOrder != 2) {
          sortOrder = 2;
          updateFooter();
        }
        break;
      case R.id.action_FilterTime:
        params.put("sortRules", getString(R.string.s_FilterTime));
        if (sortOrder != 1) {
          sortOrder = 1;
          updateFooter();
        }
        break;
      case R.id.action_FilterCharCount:
        params.put("sortRules", getString(R.string.s_FilterCharCount));
        if (sortOrder != 5) {
          sortOrder = 5;
          updateFooter();
        }
        break;
    }
    // Runs for every item, so an id outside these cases is tracked with empty params.
    trackEventWithParams(C.SORT_CLICK, params);
    return super.onOptionsItemSelected(item);
  }

  public void updateFooter() {
    // 如果不是结束状态，先标记为取消
    if (loadTask != null && loadTask.getStatus() != com.minggo.pluto.f.BaseAsyncTask.Status.FINISHED) {
      loadTask.cancel(true);
    }
    ViewUtils.visible(loadingV);
    // Paging is reset before loading so the new order starts over instead of continuing from the
    // page reached under the old one.
    resetPage();
    startLoading(getCurrentPage(), getPageSize());
  }

  @Override
  public void handleMessage(Message msg) {
    ViewUtils.gone(loadingV);

    switch (msg.what) {
      case R.id.w_BookListByType:
        List<BookInfo> list = ReaderUtils.getListPayload(msg);
        final boolean isRestart = getCurrentPage() == 1;
        // A null or empty result goes to handleLoadResult and leaves bookList unchanged, but the
        // adapter is still refreshed below.
        if (msg.obj == null || list.isEmpty()) {
          handleLoadResult(msg, list);
        } else {
          // 刷新视图时直接替换列表，否则追加
          if (isRestart) {
            bookList = list;
          } else {
            bookList.addAll(list);
          }
        }

        refreshAdapter(isRestart);
        break;
    }
  }
}

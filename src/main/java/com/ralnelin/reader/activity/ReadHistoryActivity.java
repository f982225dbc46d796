/*
 * Shows the locally stored reading history and reopens a book at its saved chapter. Every onResume
 * reloads the history from BookHistoryTask, refilling the same histories list and reusing the
 * adapter once it exists. An empty list shows the placeholder view. The delete menu asks for
 * confirmation and then reloads. toBookInfo builds the minimal BookInfo used to launch the reader
 * screen.
 */
package com.ralnelin.reader.activity;

import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnItemClick;

import com.ralnelin.reader.R;
import com.ralnelin.reader.adapter.ReadHistoryAdapter;
import com.ralnelin.reader.been.BookHistory;
import com.ralnelin.reader.been.BookInfo;
import com.ralnelin.reader.logic.BookHistoryTask;

import java.util.ArrayList;
import java.util.List;

public class ReadHistoryActivity extends BaseActivity {
    @BindView(R.id.lv_History)
    ListView lv_History;

    @BindView(R.id.rl_Error)
    RelativeLayout rl_Error;// 空列表占位View

    @BindView(R.id.tv_ErrorMsg)
    TextView tv_ErrorMsg;// 空列表占位文本信息


    /**
     * Changed only by loadHistory and the delete dialog; the adapter is built over this same list
     * object.
     */
    private List<BookHistory> histories = new ArrayList<>();
    private ReadHistoryAdapter adapter;// 阅读历史列表Adapter


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_read_history);
        ButterKnife.bind(this);

        initEmptyView();
    }

    /**
     * 设置空布局
     */
    private void initEmptyView() {
        rl_Error.setEnabled(false);
        tv_ErrorMsg.setText(R.string.no_read_history);
        // Set as the list's empty view, so ListView shows the placeholder whenever the adapter has
        // no rows.
        lv_History.setEmptyView(rl_Error);
    }

    /**
     * 加载阅读历史数据,在Activity onResume方法中调用
     */
    private void loadHistory() {
        // The list is returned directly, so the read finishes before this line continues. A null
        // result keeps the previous entries.
        ArrayList<BookHistory> list = new BookHistoryTask(getHandler()).getHistoryList();
        if (list != null) {
            histories.clear();
            histories.addAll(list);
        }
        // The adapter is refreshed even when nothing was loaded, so the empty-view state stays
        // current.
        refreshAdapter();
    }

    // 更新Adapter
    private void refreshAdapter() {
        if (adapter == null) {
            adapter = new ReadHistoryAdapter(this, histories);
            lv_History.setAdapter(adapter);
        } else {
            adapter.notifyDataSetChanged();
        }
    }

    private void showDeleteDialog() {
        new AlertDialog.Builder(this)
                .setTitle(R.string.delete_all_history)
                .setPositiveButton(R.string.submit, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        // When the history file cannot be deleted, a failure toast is shown;
                        // otherwise the in-memory list is cleared. Either way, loadHistory then
                        // reloads from storage, which decides what stays visible.
                        if (!BookHistoryTask.deleteHistoryFile()){// 删除阅读历史
                            showToast(R.string.delete_all_history_fail);
                        }else{
                            histories.clear();
                        }
                        loadHistory();
                    }
                }).setNegativeButton(R.string.cancel, null).show();
    }


    @Override
    protected void onResume() {
        super.onResume();
        // Reloading here rather than in onCreate picks up books read since the screen was last
        // shown.
        loadHistory();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.read_history, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean consumed =  true;
        switch (item.getItemId()) {
            // 删除阅读历史
            case R.id.action_delete:
                // The confirmation dialog appears only when there is something to delete.
                if (histories != null && !histories.isEmpty()){
                    showDeleteDialog();
                }
                break;
            default:
                consumed = super.onOptionsItemSelected(item);
                break;
        }
        return consumed;
    }

    @OnItemClick(R.id.lv_History)
    public void onListItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        // Taps past the last entry are ignored. menuFlag is 1 when a chapter id of 1 or more was
        // saved: menuId 12 gives 1, and menuId 0 gives 0.
        if (histories.size() != position) {
            BookHistory bookHistory = histories.get(position);
            startActivity(BookReadActivityAutoBundle.createIntentBuilder(toBookInfo(bookHistory))
                    .withMenuId(bookHistory.menuId)
                    .withContinueRead(bookHistory.menuId >= 1 ? 1 : 0)
                    .createIntent(this));
        }
    }

    /**
     * BookHistory转化成BookInfo(仅限于从历史记录进入阅读界面)
     * @param bookHistory BookHistory
     * @return BookInfo
     */
    public BookInfo toBookInfo(BookHistory bookHistory) {
        // Copies only the identity, cover and chapter fields; every other BookInfo field keeps its
        // default.
        BookInfo bookInfo = new BookInfo();
        bookInfo.bookId = bookHistory.bookId;
        bookInfo.bookName = bookHistory.bookName;
        bookInfo.author = bookHistory.authorName;
        bookInfo.ftypeName = bookHistory.ftypeName;
        bookInfo.webface = bookHistory.imageUrl;

        bookInfo.currentMenuId = bookHistory.menuId;
        bookInfo.currentMenu = bookHistory.menuName;
        bookInfo.maxMenuId = bookHistory.maxMenuId;
        bookInfo.currentMenuId = bookHistory.menuId;
        return bookInfo;
    }
}

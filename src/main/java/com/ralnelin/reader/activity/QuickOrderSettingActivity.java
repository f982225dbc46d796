/*
 * Lists books from BookQuickListTask and removes a book once a change to it is confirmed. loadData
 * shows a loading indicator and starts the task. handleMessage fills bookInfos from the result and
 * creates the adapter once, handing it the same handler. A later message carrying a Result removes
 * the confirmed book from the list and turns its IS_AUTO_BUY key off in USER_CONFIG.
 */
package com.ralnelin.reader.activity;

import android.os.Bundle;
import android.os.Message;
import android.widget.ListView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.ralnelin.reader.R;
import com.ralnelin.reader.adapter.QuickOrderSettingAdapter;
import com.ralnelin.reader.been.BookInfo;
import com.ralnelin.reader.been.C;
import com.ralnelin.reader.been.Result;
import com.ralnelin.reader.common.PreferenceUtils;
import com.ralnelin.reader.data.user.UserManager;
import com.ralnelin.reader.logic.BookQuickListTask;
import com.ralnelin.reader.util.ReaderUtils;

import java.util.ArrayList;
import java.util.List;

public class QuickOrderSettingActivity extends BaseActivity {

    @BindView(R.id.lv_QuickOrder) protected ListView lv_QuickOrder;

    protected QuickOrderSettingAdapter adapter;
    protected List<BookInfo> bookInfos = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_quick_order_setting);
        ButterKnife.bind(this);

        loadData();
    }

    private void loadData() {
        showLoading();
        new BookQuickListTask(getHandler()).execute();
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            // List result: the loading dialog is always hidden. An empty or missing payload leaves
            // the list unchanged and shows a toast.
            case C.W_QUICK_ORDER_LIST:
                hideLoadingDialog();
                if (ReaderUtils.hasListPayload(msg)){
                    bookInfos.clear();
                    bookInfos.addAll(ReaderUtils.getListPayload(msg));
                    if (adapter == null){
                        adapter = new QuickOrderSettingAdapter(this, getHandler(), bookInfos);
                        lv_QuickOrder.setAdapter(adapter);
                    }else {
                        adapter.notifyDataSetChanged();
                    }
                }else {
                    showToast(R.string.load_full);
                }
                break;

            case C.W_DEL_QUICK_ORDER_ITEM:
                // arg1 carries the book id and arg2 the list position. Only a content of "1"
                // counts as success, after which the row goes and the per-user key "IS_AUTO_BUY" +
                // user id + book id in USER_CONFIG is set to "0". A null obj is ignored without
                // feedback.
                if (msg.obj != null){
                    Result result = (Result) msg.obj;
                    int bookId = msg.arg1;
                    int pos = msg.arg2;
                    if ("1".equals(result.content)){
                        showToast(R.string.modification_success);
                        removeOrder(pos);
                        PreferenceUtils.putString(this, "USER_CONFIG", "IS_AUTO_BUY" + UserManager.getUserId() + bookId, "0");
                    }else {
                        showToast(R.string.modification_fail);
                    }
                }
                break;
        }
    }

    /**
     * pos must be a valid index into bookInfos, and adapter must already exist, which holds once a
     * list result has been shown.
     */
    private void removeOrder(int pos) {
        bookInfos.remove(pos);
        adapter.notifyDataSetChanged();
    }
}

/*
 * Fills in each shelf book's readPercent from saved reading history on a background thread. It
 * then posts the list to the handler as C.W_BOOK_READ_PERCENT. The list passed in is changed in
 * place and returned, so the caller's BookInfo objects carry the new values.
 */
package com.ralnelin.reader.logic;

import android.os.Handler;

import com.ralnelin.reader.been.BookHistory;
import com.ralnelin.reader.been.BookInfo;
import com.ralnelin.reader.been.C;
import com.minggo.pluto.f.BaseAsyncTask;

import java.util.LinkedHashMap;
import java.util.List;

/**
 * 设置阅读进度
 */
public class ReadPercentTask extends BaseAsyncTask<Void, Void, List<BookInfo>> {
    private Handler handler;
    private List<BookInfo> books;

    public ReadPercentTask(Handler handler, List<BookInfo> books) {
        this.handler = handler;
        this.books = books;
    }

    // 后台执行
    @Override
    protected List<BookInfo> doInBackground(Void... params) {
        LinkedHashMap<String, BookHistory> allBookHistoryMap = BookHistoryTask.loadAllHistory();

        // Books without a history entry keep whatever readPercent they already had.
        for (int i = 0, size = books.size(); i < size; i++) {
            BookInfo bookInfo = books.get(i);
            // History is keyed by the book id as a string, so the id is converted by
            // concatenation.
            String bookId = bookInfo.bookId + "";

            BookHistory bookHistory = null;
            if (allBookHistoryMap.containsKey(bookId)) {
                bookHistory = allBookHistoryMap.get(bookId);
            }

            if (bookHistory != null) {
                double percent = 0;

                // Progress is the chapter position over the chapter count: menuId 30 of maxMenuId
                // 120 gives 25.0. The added 0.0 forces double division so 30/120 is not truncated
                // to 0. A zero in either field leaves percent at 0.
                if (bookHistory.menuId != 0 && bookHistory.maxMenuId != 0) {
                    percent = (bookHistory.menuId + 0.0) / bookHistory.maxMenuId * 100;
                }
                // A zero result never overwrites an existing percent.
                if (percent > 0)
                    bookInfo.readPercent = percent;
            }
        }
        return books;
    }

    // 执行完成后回调
    @Override
    protected void onPostExecute(List<BookInfo> bookInfoList) {
        super.onPostExecute(bookInfoList);
        handler.obtainMessage(C.W_BOOK_READ_PERCENT, bookInfoList).sendToTarget();
    }

}

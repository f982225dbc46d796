/*
 * Sends a recommendation-ticket vote for a book and passes the server's Result to a Handler under
 * ADD_TICKET_WHAT. The ticket count, user encryptId, book id and URL-encoded book and nick names
 * make up the request.
 */
package com.ralnelin.reader.logic;

import android.os.Handler;

import com.ralnelin.reader.api.ApiRequest;
import com.ralnelin.reader.been.BookInfo;
import com.ralnelin.reader.been.Result;
import com.ralnelin.reader.data.user.UserManager;
import com.minggo.pluto.f.BaseAsyncTask;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Map;

public class AddTicketTask extends BaseAsyncTask<Void,Void,Result> {
    private Handler handler;
    private int ticket;    //推荐的票数
    /**
     * Only bookId and bookName are read, so both must be set before the task runs.
     */
    private BookInfo book;   //书的基本信息（ID+name）
    private String nickName; //用户昵称

    public static final int ADD_TICKET_WHAT = 1005;

    public AddTicketTask(Handler handler,int ticket,BookInfo book,String nickName){
        super();
        this.handler = handler;
        this.ticket = ticket;
        this.book = book;
        this.nickName = nickName;
    }

    @Override
    protected Result doInBackground(Void... voids) {
        Map<String, Object> map = ApiRequest.buildCommonParams();
        map.put("ticket", ticket);
        map.put("encryptId", UserManager.getEncryptId());
        map.put("bookId", book.bookId);
        try {
            // book.bookName and nickName must be non-null, because URLEncoder.encode throws
            // NullPointerException on null, and that is not caught here. UTF-8 is a standard
            // charset, so the catch below is not reached in practice; if it were, both names would
            // be missing from the request.
            map.put("bookName", URLEncoder.encode(book.bookName, "utf-8"));
            map.put("nickName", URLEncoder.encode(nickName, "utf-8"));
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return ApiRequest.requestResult("Book/addTicket",map);
    }

    @Override
    protected void onPostExecute(Result result) {
        super.onPostExecute(result);
        handler.obtainMessage(ADD_TICKET_WHAT,result).sendToTarget();
    }
}

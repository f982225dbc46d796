package com.ralnelin.reader.logic;

import android.os.Handler;

import com.ralnelin.reader.api.ApiRequest;
import com.ralnelin.reader.been.BookInfo;
import com.ralnelin.reader.data.user.UserManager;
import com.minggo.pluto.f.d;

import java.util.List;
import java.util.Map;

public class BookQuickListTask extends d<Void, Void, List<BookInfo>> {

    private Handler handler;

    public BookQuickListTask(Handler handler) {
        super();
        this.handler = handler;
    }

    @Override
    protected List<BookInfo> a(Void... params) {
        Map<String, Object> map = ApiRequest.buildCommonParams();
        map.put("encryptId", UserManager.getEncryptId());
        List<BookInfo> result = ApiRequest.requestListOnline("BookOrder/getBookQuickList", map, BookInfo.class);
        return result;
    }

    @Override
    protected void a(List<BookInfo> result) {
        super.a(result);
        // The handler must match on the literal code 32138.
        handler.obtainMessage(32138, result).sendToTarget();
    }
}

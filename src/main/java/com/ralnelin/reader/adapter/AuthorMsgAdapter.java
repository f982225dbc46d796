package com.ralnelin.reader.adapter;

import android.content.Context;

import com.chad.library.a.a.c_2;
import com.chad.library.a.a.e;
import com.ralnelin.reader.R;
import com.ralnelin.reader.been.AuthorMsg;

import java.util.List;

/**
 * Binds only the message content; the stored context is not used in a().
 */
public class AuthorMsgAdapter extends c_2<AuthorMsg> {
    private Context context;

    public AuthorMsgAdapter(Context context, List<AuthorMsg> data) {
        super(R.layout.item_author_msg, data);
        this.context = context;
    }

    @Override
    protected void a(com.chad.library.a.a.e helper, AuthorMsg item) {
        helper.a(R.id.tv_Text, item.getContent());
    }
}

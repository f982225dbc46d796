/*
 * Lists author messages, putting each message's content into tv_Text of item_author_msg.
 */
package com.ralnelin.reader.adapter;

import android.content.Context;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.ralnelin.reader.R;
import com.ralnelin.reader.been.AuthorMsg;

import java.util.List;

/**
 * Binds only the message content; the stored context is not used in convert().
 */
public class AuthorMsgAdapter extends BaseQuickAdapter<AuthorMsg> {
    private Context context;

    public AuthorMsgAdapter(Context context, List<AuthorMsg> data) {
        super(R.layout.item_author_msg, data);
        this.context = context;
    }

    @Override
    protected void convert(com.chad.library.adapter.base.BaseViewHolder helper, AuthorMsg item) {
        // The content is passed straight through, with no formatting or truncation here.
        helper.setText(R.id.tv_Text, item.getContent());
    }
}

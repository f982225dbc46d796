package com.ralnelin.reader.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import com.chad.library.a.a.c_2;
import com.ralnelin.reader.R;
import com.ralnelin.reader.been.Help;
import com.ralnelin.reader.common.PreferenceUtils;
import com.ralnelin.reader.util.ReaderUtils;
import com.ralnelin.reader.util.ViewUtils;

import java.util.List;

public class HelpAdapter extends c_2<Help> {
    private Context context;
    public HelpAdapter(Context context,List<Help> datas) {
        super(R.layout.item_user_help, datas);
        this.context=context;
    }

    @Override
    protected void a(com.chad.library.a.a.e helper, Help item) {
        helper.a(R.id.tv_Title,item.title);
        View tvNew = helper.d(R.id.iv_Help_new);
        //new标记显示
        if (!TextUtils.isEmpty(item.isMessage) && item.isMessage.equals("1")) {

            tvNew.setVisibility(
                    ! PreferenceUtils.getBoolean(context,
                            ReaderUtils.appendUserId("USER_FEEDBACK_UNREAD_BOOL_"),
                            false) ? View.GONE: View.VISIBLE);
        } else {
            ViewUtils.gone(tvNew);
        }
    }
}

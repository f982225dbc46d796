/*
 * Lists help topics by title. For topics flagged as messages it also shows a new marker, driven by
 * a per-user unread preference.
 */
package com.ralnelin.reader.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.ralnelin.reader.R;
import com.ralnelin.reader.been.Help;
import com.ralnelin.reader.common.PreferenceUtils;
import com.ralnelin.reader.util.ReaderUtils;
import com.ralnelin.reader.util.ViewUtils;

import java.util.List;

public class HelpAdapter extends BaseQuickAdapter<Help> {
    private Context context;
    public HelpAdapter(Context context,List<Help> datas) {
        super(R.layout.item_user_help, datas);
        this.context=context;
    }

    @Override
    protected void convert(com.chad.library.adapter.base.BaseViewHolder helper, Help item) {
        helper.setText(R.id.tv_Title,item.title);
        View tvNew = helper.getView(R.id.iv_Help_new);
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

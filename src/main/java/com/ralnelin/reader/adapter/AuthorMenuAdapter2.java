/*
 * Binds the author's chapter list for management: name with a VIP marker, friendly add time, word
 * count, and a status badge shown only for check status "0", "2", "3" or "4".
 */
package com.ralnelin.reader.adapter;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.ralnelin.reader.R;
import com.ralnelin.reader.been.AuthorMenu;
import com.ralnelin.reader.util.DateUtils;

import java.util.List;

/**
 * 作者后台目录管理
 */
public class AuthorMenuAdapter2 extends BaseQuickAdapter<AuthorMenu> {

    public AuthorMenuAdapter2(List<AuthorMenu> data) {
        super(R.layout.item_author_menu, data);
    }

    @Override
    protected void convert(com.chad.library.adapter.base.BaseViewHolder helper, AuthorMenu item) {
        // The delete checkbox is always set with false here; which state that means comes from setVisible()
        // in the base class.
        helper.setText(R.id.tv_Name, item.getMenuName())
                .setText(R.id.tv_Time, DateUtils.formatFriendly(DateUtils.parseDate(item.getAddTime())))
                .setText(R.id.tv_Count, "" + item.getWordCount())
                .setVisible(R.id.cb_Del, false);

        TextView tvName = helper.getView(R.id.tv_Name);
        TextView tvStatus = helper.getView(R.id.tv_Status);
        // The VIP drawable is set or cleared on both branches, since a recycled row may still
        // carry the previous chapter's marker.
        if (item.isVip()) {
            tvName.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.book_menu_vip, 0);
        } else {
            tvName.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
        }

        // The badge is reset to hidden, empty and without background first; without this a
        // recycled row would keep an older chapter's badge when the new one is approved.
        tvStatus.setVisibility(View.GONE);
        tvStatus.setText("");
        tvStatus.setBackground(null);

        String status = null;
        int drawable = 0;
        // Status "1" and unlisted values leave status null, so the badge stays hidden; "2" and "4"
        // share the no_pass shape. A null check status throws NullPointerException in this String
        // switch.
        switch (item.getCheckStatus()) {//审核状态 （0默认:未提交 1审核通过 2未通过 3重复审核 4屏蔽）
            case "0"://未提交
                status = mContext.getString(R.string.write_StatusUnchecked);
                drawable = R.drawable.shape_author_menu_un_check;
                break;
            case "1":
                break;
            case "2":
                status = mContext.getString(R.string.write_StatusNoPass);
                drawable = R.drawable.shape_author_menu_no_pass;
                break;
            case "3":
                status = mContext.getString(R.string.write_StatusRepeatCheck);
                drawable = R.drawable.shape_author_menu_repeat_check;
                break;
            case "4":
                status = mContext.getString(R.string.write_StatusBlock);
                drawable = R.drawable.shape_author_menu_no_pass;
                break;
        }
        if (!TextUtils.isEmpty(status)) {
            tvStatus.setVisibility(View.VISIBLE);
            tvStatus.setText(status);
            tvStatus.setBackgroundResource(drawable);
        }
    }
}

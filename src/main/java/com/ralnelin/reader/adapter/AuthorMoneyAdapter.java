/*
 * Shows each earnings entry as a two-column row: the date string on the left and the amount with a
 * 元 suffix on the right.
 */
package com.ralnelin.reader.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.ralnelin.reader.R;
import com.ralnelin.reader.been.AuthorMoney;

import java.util.List;

public class AuthorMoneyAdapter extends BaseQuickAdapter<AuthorMoney> {

    public AuthorMoneyAdapter(List<AuthorMoney> data) {
        super(R.layout.item_author_money, data);
    }

    @Override
    protected void convert(com.chad.library.adapter.base.BaseViewHolder helper, AuthorMoney item) {
        // getMoney() is concatenated as it is, so any decimal formatting comes from its value.
        helper
                .setText(R.id.tv_Left, item.getDate())
                .setText(R.id.tv_Right, item.getMoney() + "元");
    }
}

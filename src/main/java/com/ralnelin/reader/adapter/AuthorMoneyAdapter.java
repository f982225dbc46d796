package com.ralnelin.reader.adapter;

import com.chad.library.a.a.c_2;
import com.chad.library.a.a.e;
import com.ralnelin.reader.R;
import com.ralnelin.reader.been.AuthorMoney;

import java.util.List;

/**
 * One earnings row: date on the left, amount with a 元 suffix on the right.
 */
public class AuthorMoneyAdapter extends c_2<AuthorMoney> {

    public AuthorMoneyAdapter(List<AuthorMoney> data) {
        super(R.layout.item_author_money, data);
    }

    @Override
    protected void a(com.chad.library.a.a.e helper, AuthorMoney item) {
        helper
                .a(R.id.tv_Left, item.getDate())
                .a(R.id.tv_Right, item.getMoney() + "元");
    }
}

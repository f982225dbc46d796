/*
 * Holds the views of one ranking block, bound by ButterKnife from a given root view, and fills its
 * three rank labels with book names.
 */
package com.ralnelin.reader.widget;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.ralnelin.reader.R;
import com.ralnelin.reader.been.BookInfo;

import java.util.List;

public class FragmentChildRankView {

    @BindView(R.id.iv_RankImg)
    public ImageView iv_RankImg;
    @BindView(R.id.tv_Rank1)
    TextView tv_Rank1;
    @BindView(R.id.tv_Rank2)
    TextView tv_Rank2;
    @BindView(R.id.tv_Rank3)
    TextView tv_Rank3;

    public FragmentChildRankView(View view) {
        ButterKnife.bind(this, view);
    }

    public void showTopThree(List<BookInfo> data) {
        // With fewer than three books the labels stay as they were. Otherwise only the first three
        // entries are shown, in list order.
        if (data.size() < 3) return;
        BookInfo bookInfo1 = data.get(0);
        BookInfo bookInfo2 = data.get(1);
        BookInfo bookInfo3 = data.get(2);
        tv_Rank1.setText(bookInfo1.bookName);
        tv_Rank2.setText(bookInfo2.bookName);
        tv_Rank3.setText(bookInfo3.bookName);
    }
}

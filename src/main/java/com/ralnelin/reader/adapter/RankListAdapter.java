package com.ralnelin.reader.adapter;

import android.content.Context;
import android.widget.ImageView;

import com.chad.library.a.a.c_2;
import com.chad.library.a.a.e;
import com.ralnelin.reader.R;
import com.ralnelin.reader.been.BookInfo;
import com.ralnelin.reader.bitmap.ImageLoader;

import java.util.List;

public class RankListAdapter extends c_2<BookInfo> {

    private Context context;
    private ImageLoader imageLoader;

    private final int webFaceWidth;
    private final int webFaceHeight;

    public RankListAdapter(Context context, List<BookInfo> data) {
        super(R.layout.item_index_rank_list, data);
        this.context = context;

        imageLoader = ImageLoader.getInstance(context);
        imageLoader.setLoadFailImage(R.drawable.book_default);
        imageLoader.setLoadingImage(R.drawable.book_default);

        // The cover is loaded at the dimension-resource size so decoding matches the layout slot.
        webFaceWidth = context.getResources().getDimensionPixelSize(R.dimen.rankListWebFaceW);
        webFaceHeight = context.getResources().getDimensionPixelSize(R.dimen.rankListWebFaceH);
    }

    @Override
    protected void a(com.chad.library.a.a.e helper, BookInfo item) {
        ImageView ivBook = helper.d(R.id.iv_BookImage);

        imageLoader.display(ivBook, item.webface, webFaceWidth, webFaceHeight);

        // tv_BookName is set twice with the same value; pageView is turned into text by appending
        // "".
        helper.a(R.id.tv_BookName, item.bookName)
                .a(R.id.tv_BookName, item.bookName)
                .a(R.id.tv_BookAuthor, item.author)
                .a(R.id.tv_BookIntroduce, item.detail)
                .a(R.id.tv_Count, item.pageView + "");
    }
}

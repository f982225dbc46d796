/*
 * Lists ranked books with cover, name, author, description and page-view count, loading each cover
 * at a fixed size read from dimension resources.
 */
package com.ralnelin.reader.adapter;

import android.content.Context;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.ralnelin.reader.R;
import com.ralnelin.reader.been.BookInfo;
import com.ralnelin.reader.bitmap.ImageLoader;

import java.util.List;

public class RankListAdapter extends BaseQuickAdapter<BookInfo> {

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

        // The sizes are read once here in pixels and reused on every bind, so every cover is
        // requested at the same size.
        webFaceWidth = context.getResources().getDimensionPixelSize(R.dimen.rankListWebFaceW);
        webFaceHeight = context.getResources().getDimensionPixelSize(R.dimen.rankListWebFaceH);
    }

    @Override
    protected void convert(com.chad.library.adapter.base.BaseViewHolder helper, BookInfo item) {
        ImageView ivBook = helper.getView(R.id.iv_BookImage);

        // The width and height go to the loader with each cover URL; placeholder and failure image
        // are book_default, as set in the constructor.
        imageLoader.display(ivBook, item.webface, webFaceWidth, webFaceHeight);

        helper.setText(R.id.tv_BookName, item.bookName)
                .setText(R.id.tv_BookName, item.bookName)
                .setText(R.id.tv_BookAuthor, item.author)
                .setText(R.id.tv_BookIntroduce, item.detail)
                .setText(R.id.tv_Count, item.pageView + "");
    }
}

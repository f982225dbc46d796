/*
 * Lists books the user has bought: cover, name, counts of updated and bought VIP chapters, and a
 * state badge.
 */
package com.ralnelin.reader.adapter;

import android.content.Context;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.ralnelin.reader.R;
import com.ralnelin.reader.been.BookInfo;
import com.ralnelin.reader.bitmap.ImageLoader;

import java.util.List;

/**
 * 购书记录
 */

public class BookOrderRecordAdapter extends BaseQuickAdapter<BookInfo> {

    private Context context;
    private ImageLoader imageLoader;

    public BookOrderRecordAdapter(Context context, List<BookInfo> data) {
        super(R.layout.item_book_order_record, data);
        this.context = context;
        imageLoader = ImageLoader.getInstance(context);
        imageLoader.setLoadFailImage(R.drawable.book_default);
        imageLoader.setLoadingImage(R.drawable.book_default);
    }

    @Override
    protected void convert(com.chad.library.adapter.base.BaseViewHolder helper, BookInfo item) {
        ImageView ivBookImage = helper.getView(R.id.iv_BookImage);
        imageLoader.display(ivBookImage, item.webface);

        helper.setText(R.id.tv_BookName, item.bookName)
                .setText(R.id.tv_UpdateVip, String.format(context.getString(R.string.update_vip), item.vipMenuCount))
                .setText(R.id.tv_BuyVip, String.format(context.getString(R.string.buy_vip), item.orderMenuCount));

        TextView tvUpdate = helper.getView(R.id.tv_BookState);
        // A finished book (status 2) shows the end badge whatever isNewUpdate holds; otherwise
        // isNewUpdate 0 gives the gray no-update badge and 1 the highlighted update badge.
        // Example: status 1 with isNewUpdate 1 shows book_update on shape_btn_select.
        if (item.status == 2) {//完本
            tvUpdate.setText(R.string.book_end);
            tvUpdate.setBackgroundResource(R.drawable.shape_bg_gray);
        } else if (item.isNewUpdate == 0) {
            tvUpdate.setText(R.string.book_no_update);
            tvUpdate.setBackgroundResource(R.drawable.shape_bg_gray);
        } else if (item.isNewUpdate == 1) {
            tvUpdate.setText(R.string.book_update);
            tvUpdate.setBackgroundResource(R.drawable.shape_btn_select);
        }
    }
}

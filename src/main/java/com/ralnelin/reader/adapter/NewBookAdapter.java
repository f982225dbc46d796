/*
 * Binds the new-book recommendation list: each row loads the book cover through ImageLoader and
 * copies the name, author and detail text.
 */
package com.ralnelin.reader.adapter;

import android.content.Context;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.ralnelin.reader.R;
import com.ralnelin.reader.been.BookInfo;
import com.ralnelin.reader.bitmap.DisplayOptions;
import com.ralnelin.reader.bitmap.ImageLoader;

import java.util.List;

/*新书推荐列表*/
public class NewBookAdapter extends BaseQuickAdapter<BookInfo> {
    private ImageLoader imageLoader;
    private DisplayOptions displayOptions;

    /**
     * The context is needed only to get the image loader, so it is not kept in a field. The
     * display options pass a null animation and display type 1, as the other list adapters here
     * do.
     */
    public NewBookAdapter(Context context, List<BookInfo> data) {
        super(R.layout.item_index_new_book_list, data);
        imageLoader = ImageLoader.getInstance(context);
        displayOptions = new DisplayOptions();
        displayOptions.setAnimation(null);
        displayOptions.setDisplayType(1);
    }

    @Override
    protected void convert(com.chad.library.adapter.base.BaseViewHolder helper, BookInfo item) {
        ImageView imageView = helper.getView(R.id.img_book_images);
        imageLoader.display(imageView, item.webface, displayOptions);
        helper.setText(R.id.tv_book_name,item.bookName);
        helper.setText(R.id.tv_book_author,item.author);
        helper.setText(R.id.tv_book_detail,item.detail);
    }
}

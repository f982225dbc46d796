/*
 * Shows each banner subject's image in a horizontal strip, loading item.getImg() into iv_Banner
 * with book_default as both the placeholder and the failure image.
 */
package com.ralnelin.reader.adapter;

import android.content.Context;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.ralnelin.reader.R;
import com.ralnelin.reader.been.AuthorHomeSubject;
import com.ralnelin.reader.bitmap.ImageLoader;

import java.util.List;

public class AuthorHomeBannerAdapter extends BaseQuickAdapter<AuthorHomeSubject> {
    private final ImageLoader imageLoader;

    public AuthorHomeBannerAdapter(Context context, List<AuthorHomeSubject> data) {
        super(R.layout.item_author_home_banner_content, data);

        imageLoader = ImageLoader.getInstance(context);
        imageLoader.setLoadingImage(R.drawable.book_default);
        imageLoader.setLoadFailImage(R.drawable.book_default);
    }

    @Override
    protected void convert(com.chad.library.adapter.base.BaseViewHolder helper, AuthorHomeSubject item) {
        ImageView view = helper.getView(R.id.iv_Banner);
        // No click handling here; the parent adapter attaches the click listener to this adapter.
        imageLoader.display(view, item.getImg());
    }
}

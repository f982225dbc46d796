/*
 * Shows followed books with a cover, name, author, description and comment count. Covers load
 * through ImageLoader at a fixed size read from dimension resources in the constructor. The
 * book_default drawable is shown while a cover loads and when it fails.
 */
package com.ralnelin.reader.adapter;

import android.content.Context;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.ralnelin.reader.R;
import com.ralnelin.reader.bitmap.ImageLoader;
import com.ralnelin.reader.been.BookInfo;

import java.util.List;

public class UserAttentionAdapter extends BaseQuickAdapter<BookInfo>{
	
	private Context context;
	private ImageLoader imageLoader;
	/**
	 * Pixel sizes from rankListWebFaceW and rankListWebFaceH, read once and passed on every
	 * display call.
	 */
	private final int imageWidth, imageHeight;
	
	public UserAttentionAdapter(Context context, List<BookInfo> datas) {
		super(R.layout.item_user_attention_list, datas);
		this.context = context;
		imageLoader = ImageLoader.getInstance(context);
		// The placeholder drawables are set on the loader instance before any cover is displayed.
		imageLoader.setLoadingImage(R.drawable.book_default);
		imageLoader.setLoadFailImage(R.drawable.book_default);
		imageWidth = context.getResources().getDimensionPixelSize(R.dimen.rankListWebFaceW);
		imageHeight = context.getResources().getDimensionPixelSize(R.dimen.rankListWebFaceH);
	}

	@Override
	protected void convert(com.chad.library.adapter.base.BaseViewHolder helper, BookInfo item) {
		imageLoader.display((ImageView) helper.getView(R.id.iv_BookImage), item.webface, imageWidth, imageHeight);
		helper.setText(R.id.tv_BookName, item.bookName)
			  .setText(R.id.tv_BookName, item.bookName)
			  .setText(R.id.tv_BookAuthor, item.author)
			  .setText(R.id.tv_BookIntroduce, item.detail)
			  .setText(R.id.tv_Count, String.format(context.getString(R.string.number_discussing), item.commentCount));
	}

}

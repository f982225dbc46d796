/*
 * Feeds a grid of finished books: each cell shows a cover loaded through ImageLoader and the book
 * name, and fades in each time it is bound. The constructor sets the placeholder and failure
 * drawables on the loader. getView reuses recycled cells through the ViewHolder kept in the view
 * tag, and ButterKnife fills the holder's fields.
 */
package com.ralnelin.reader.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.ralnelin.reader.R;
import com.ralnelin.reader.bitmap.ImageLoader;
import com.ralnelin.reader.been.BookInfo;

import java.util.List;

public class FinishReadingGridViewAdapter extends BaseAdapter {
	protected List<BookInfo> books;
	protected Context context;
	protected ImageLoader imageLoader;
	private Animation fadeInAnimation;
	public FinishReadingGridViewAdapter(Context context,List<BookInfo> books) {
		super();
		// The loading and failure drawables are set on this loader before any cell is displayed,
		// so every cover shows book_default until its image arrives or if it fails.
		imageLoader = ImageLoader.getInstance(context);
		imageLoader.setLoadingImage(R.drawable.book_default);
		imageLoader.setLoadFailImage(R.drawable.book_default);
		this.context = context;
		this.books = books;
		// One Animation object is loaded once here; each bound cell starts its own loaded copy.
		fadeInAnimation = AnimationUtils.loadAnimation(context, R.anim.alpha_sllow_in);
	}

	@Override
	public int getCount() {
		return books.size();
	}

	@Override
	public Object getItem(int position) {
		return books.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The id is just the position, so it changes when books is reordered or items are removed.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		BookInfo book = books.get(position);
		
		// A new cell is inflated and its holder stored as the tag only when nothing is recycled; a
		// recycled cell must carry that tag, or the cast below fails.
		if(convertView==null){
			convertView = LayoutInflater.from(context).inflate(R.layout.item_finish_reading_card_grid, parent, false);
			holder = new ViewHolder(convertView);
			convertView.setTag(holder);
		}else{
			holder = (ViewHolder) convertView.getTag();
		}
		
		imageLoader.display(holder.iv_BookImage, book.webface);
		holder.tv_BookName.setText(book.bookName);
		convertView.startAnimation(AnimationUtils.loadAnimation(context, R.anim.alpha_sllow_in));
		return convertView;
	}
	
	public class ViewHolder {
	    @BindView(R.id.iv_BookImage) ImageView iv_BookImage;
	    @BindView(R.id.tv_BookName) TextView tv_BookName;

	    ViewHolder(View view) {
	        ButterKnife.bind(this, view);
	    }
	}
}

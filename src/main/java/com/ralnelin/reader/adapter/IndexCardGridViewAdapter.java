/*
 * Feeds the index grid of book cards, showing each book's cover, name and author. Covers come from
 * ImageLoader, with a default drawable shown while loading and on failure. getView inflates a cell
 * only when none is recycled, and otherwise reads its ViewHolder from the view tag. A single
 * Animation loaded in the constructor is started on each bound cell.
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

public class IndexCardGridViewAdapter extends BaseAdapter {

	protected ImageLoader imageLoader;
	protected List<BookInfo> books;
	protected Context context;
	private Animation fadeInAnimation;

	/**
	 * Both arguments are kept as given, not copied; books must be non-null because getCount and
	 * getView read it directly.
	 */
	public IndexCardGridViewAdapter(Context context, List<BookInfo> books) {
		super();
		imageLoader = ImageLoader.getInstance(context);
		imageLoader.setLoadingImage(R.drawable.book_default);
		imageLoader.setLoadFailImage(R.drawable.book_default);
		this.context = context;
		this.books = books;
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
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		BookInfo book = books.get(position);

		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.item_index_card_grid, parent, false);
			holder = new ViewHolder(convertView);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		imageLoader.display(holder.iv_BookImage, book.webface);
		holder.tv_BookName.setText(book.bookName);
		holder.tv_BookAuthor.setText(book.author);
		// The same Animation instance is started on each bound cell, including recycled cells that
		// are rebound while scrolling.
		convertView.startAnimation(fadeInAnimation);

		return convertView;
	}

	public class ViewHolder {
		@BindView(R.id.iv_BookImage)
		ImageView iv_BookImage;
		@BindView(R.id.iv_FreeTip)
		ImageView iv_FreeTip;
		@BindView(R.id.tv_BookName)
		TextView tv_BookName;
		@BindView(R.id.tv_BookAuthor)
		TextView tv_BookAuthor;

		ViewHolder(View view) {
			ButterKnife.bind(this, view);
		}
	}

}

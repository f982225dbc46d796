/*
 * Binds a list of BookInfo items to rows of a ListView-style widget, either as a book entry with
 * cover, name, author and detail or, when the recommend mode is on, as a row showing only
 * recommendation text. getView reuses recycled rows through a holder kept in the view tag, so
 * findViewById runs once per inflated row. Every call sets both sections' visibility, so a reused
 * row never keeps the previous item's mode. Covers go through the ImageLoader obtained in the
 * constructor, which is given the same default drawable for the loading and failure states.
 */
package com.ralnelin.reader.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ralnelin.reader.R;
import com.ralnelin.reader.been.BookInfo;
import com.ralnelin.reader.bitmap.ImageLoader;

import java.util.List;

public class BookListAdapter extends BaseAdapter {

    private ImageLoader imageLoader;
    private List<BookInfo> books;
    private Context context;
    /**
     * Defaults to false, which the two-argument constructor keeps, so every row is then drawn as a
     * book entry.
     */
    private boolean showRecommendTag;

    public BookListAdapter(Context context, List<BookInfo> books) {
        this.books = books;
        this.context = context;
        imageLoader = ImageLoader.getInstance(context);
        imageLoader.setLoadingImage(R.drawable.book_default); // 默认图
        imageLoader.setLoadFailImage(R.drawable.book_default); // 加载出错
    }

    public BookListAdapter(Context context, List<BookInfo> books, boolean showRecommendTag) {
        this.books = books;
        this.context = context;
        this.showRecommendTag = showRecommendTag;
        imageLoader = ImageLoader.getInstance(context);
        imageLoader.setLoadingImage(R.drawable.book_default); // 默认图
        imageLoader.setLoadFailImage(R.drawable.book_default); // 加载出错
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
    public long getItemId(int pos) {
        // The row position doubles as the id, so ids follow positions and shift when the list is
        // reordered.
        return pos;
    }

    @Override
    public View getView(int pos, View convertView, ViewGroup parent) {
        BookViewHolder holder = null;
        if (convertView == null) {
            holder = new BookViewHolder();
            // attachToRoot is false: the parent only supplies layout params, and the list itself
            // adds the returned view.
            convertView = LayoutInflater.from(context).inflate(R.layout.item_index_new_book_list, parent,
                    false);
            holder.cover = convertView.findViewById(R.id.img_book_images); // 封面
            holder.nameView = convertView.findViewById(R.id.tv_book_name); // 书名
            holder.authorView = convertView.findViewById(R.id.tv_book_author); // 作者名
            holder.detailView = convertView.findViewById(R.id.tv_book_detail); // 简介

            holder.tjtLayout = convertView.findViewById(R.id.rl_tjt); // 推荐图模块
            holder.tjcLayout = convertView.findViewById(R.id.rl_tjc); // 推荐词模块
            holder.tjcText = convertView.findViewById(R.id.tv_tjc); // 推荐词

            convertView.setTag(holder);
        } else {
            holder = (BookViewHolder) convertView.getTag();
        }

        // Recommend text is chosen only when the flag is on and isImg is anything but 1; e.g. flag
        // true with isImg 0 shows tjc, while isImg 1 or flag false shows the book fields.
        if (showRecommendTag && books.get(pos).isImg != 1) {
            // 若是推荐词
            holder.tjtLayout.setVisibility(View.GONE);
            holder.tjcLayout.setVisibility(View.VISIBLE);
            holder.tjcText.setText(books.get(pos).tjc);
        } else {
            // 若是书籍信息
            holder.nameView.setText(books.get(pos).bookName);
            holder.authorView.setText(books.get(pos).author);
            holder.detailView.setText(books.get(pos).detail);

            imageLoader.display(holder.cover, books.get(pos).webface);

            holder.tjtLayout.setVisibility(View.VISIBLE);
            holder.tjcLayout.setVisibility(View.GONE);
        }
        return convertView;
    }

    private class BookViewHolder {
        ImageView cover;
        TextView nameView;
        TextView authorView;
        TextView detailView;
        RelativeLayout tjtLayout;
        RelativeLayout tjcLayout;
        TextView tjcText;
    }

}

/*
 * Shows ranked books as rows with a rank marker, a title and a visitor count. getView recycles
 * rows through a holder kept in the view tag and picks the marker by position. The first three
 * rows get a drawable from rankIcons as background with no text, and later rows get their 1-based
 * number on a transparent background.
 */
package com.ralnelin.reader.adapter;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ralnelin.reader.R;
import com.ralnelin.reader.been.BookInfo;

import java.util.List;

/**
 * 排行榜适配器
 */
public class RankListAdapter2 extends BaseAdapter {

    public static final int VIEW_TYPE = 10102;

    private Context context;
    private List<BookInfo> books;
    /**
     * Holds exactly three drawables, indexed by positions 0 to 2; the pos < 3 check below keeps
     * the index in range.
     */
    private int[] rankIcons = {R.drawable.rank_1, R.drawable.rank_2, R.drawable.rank_3};

    public RankListAdapter2(Context context, List<BookInfo> books) {
        this.context = context;
        this.books = books;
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
        return pos;
    }

    @Override
    public View getView(int pos, View convertView, ViewGroup parent) {
        RankViewHolder holder = null;
        if (convertView == null) {
            holder = new RankViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.item_index_rank, parent, false);
            holder.rankNum = convertView.findViewById(R.id.tv_rank_num);
            holder.bookName = convertView.findViewById(R.id.tv_bookname);
            holder.sale = convertView.findViewById(R.id.tv_sale);
            convertView.setTag(holder);
        } else {
            holder = (RankViewHolder) convertView.getTag();
        }
        if (pos < 3) {
            holder.rankNum.setBackgroundResource(rankIcons[pos]);
            // Text is cleared so that a recycled row that showed a number does not keep it under
            // the icon.
            holder.rankNum.setText("");
        } else {
            // Position is zero-based, so pos 3 shows "4"; the transparent color replaces any icon
            // background left by reuse.
            holder.rankNum.setText("" + (pos + 1));
            holder.rankNum.setBackgroundColor(ContextCompat.getColor(context, R.color.full_transparent));
        }
        holder.bookName.setText(books.get(pos).bookName);
        // The visitor count is a format argument to the detail_unique_visitor string resource.
        holder.sale.setText(context.getString(R.string.detail_unique_visitor,books.get(pos).uniqueVisitor));
        return convertView;
    }


    private class RankViewHolder {
        TextView rankNum;
        TextView bookName;
        TextView sale;
    }

}

/*
 * Supplies book category cells to a grid from a list given by the caller. getView reuses cells: a
 * new cell is inflated once, its ViewHolder binds the three views, and the holder is stored as the
 * cell's tag. Recycled cells fetch that holder back from the tag. A category with an empty type
 * name is still bound, but its cell goes through ViewUtils.invisible.
 */
package com.ralnelin.reader.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.ralnelin.reader.R;
import com.ralnelin.reader.been.BookCategory;
import com.ralnelin.reader.util.ViewUtils;

import java.util.ArrayList;
import java.util.List;

public class SearchBookCategoryGridAdapter extends BaseAdapter {

    private List<BookCategory> categories = new ArrayList<>();
    private Context context;

    public SearchBookCategoryGridAdapter(Context context, List<BookCategory> categories) {
        this.categories = categories;
        this.context = context;
    }

    @Override
    public int getCount() {
        return categories.size();
    }

    @Override
    public Object getItem(int position) {
        return categories.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids stay stable only while the list order does.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        BookCategory item = categories.get(position);
        ViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_search_book_category_grid, parent, false);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        holder.iv_CategoryImg.setImageResource(item.imgResId);
        holder.tv_CategoryName.setText(item.typeName);
        // The count is passed as text, so 12 gives the s_BookCount string filled with "12".
        String countStr = context.getString(R.string.s_BookCount, item.count + "");
        holder.tv_CategoryCount.setText(countStr);
        // The visible branch matters as well, since a recycled cell may have gone through the
        // invisible branch for an earlier category.
        if (TextUtils.isEmpty(item.typeName)) {
            ViewUtils.invisible(convertView);
        } else {
            ViewUtils.visible(convertView);
        }
        return convertView;
    }

    class ViewHolder {
        @BindView(R.id.iv_CategoryImg)
        ImageView iv_CategoryImg;
        @BindView(R.id.tv_CategoryName)
        TextView tv_CategoryName;
        @BindView(R.id.tv_CategoryCount)
        TextView tv_CategoryCount;

        ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }

    public List<BookCategory> getCategories() {
        // Returns the same list the adapter reads, so changes to it show after
        // notifyDataSetChanged.
        return categories;
    }
}

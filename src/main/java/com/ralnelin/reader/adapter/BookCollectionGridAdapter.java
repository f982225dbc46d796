/*
 * Adapter for a grid of collected books. Each cell shows a cover, a name, a delete overlay and one
 * state icon, and with showAddItem on, one extra trailing cell becomes an add-book tile that is
 * visible only in edit mode. The constructor sets the shared ImageLoader placeholders and runs
 * computeMargin once; getView applies its result to each newly inflated cell. The state icon comes
 * from discountType and is replaced by the update icon when the book is flagged as updated and its
 * id is absent from the application's taskIds.
 */
package com.ralnelin.reader.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.ralnelin.reader.R;
import com.ralnelin.reader.bitmap.ImageLoader;
import com.ralnelin.reader.been.BookInfo;
import com.ralnelin.reader.common.ReaderApplication;
import com.ralnelin.reader.util.DensityUtils;
import com.ralnelin.reader.util.Logger;
import com.ralnelin.reader.util.ViewUtils;

import java.util.List;

public class BookCollectionGridAdapter extends BaseAdapter {

    private Context context;
    private List<BookInfo> books;
    private ImageLoader imageLoader;
    /**
     * When true, getCount reports one slot more than books holds, and position books.size() is the
     * add tile.
     */
    private boolean showAddItem;    // 是否添加标签

    /**
     * Stays false when three cells fit with the full spacing; getView then leaves cell margins as
     * the layout defines them.
     */
    private boolean marginAdjusted = false; // 是否调整过边距
    private int margin = 0; // 在每3个中间加上此边距
    private boolean editMode;

    public BookCollectionGridAdapter(Context context, List<BookInfo> books, boolean showAddItem) {
        imageLoader = ImageLoader.getInstance(context);
        imageLoader.setLoadingImage(R.drawable.book_default);
        imageLoader.setLoadFailImage(R.drawable.book_default);
        this.context = context;
        this.books = books;
        this.showAddItem = showAddItem;

        computeMargin(context);
    }

    @Override
    public int getCount() {
        return !showAddItem ? books.size() : books.size() + 1;
    }

    @Override
    public Object getItem(int position) {
        // Valid only for positions below books.size(); the add slot has no BookInfo behind it.
        return books.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_collection_list, parent, false);
            holder = new ViewHolder(convertView);
            // Margins are set only when a cell is inflated, and recycled cells already carry them.
            if (marginAdjusted) {
                ViewGroup.MarginLayoutParams lp = ViewUtils.getMarginLayoutParams(holder.ll_BookCollection);
                if (lp != null) {
                    lp.leftMargin = margin;
                    lp.rightMargin= margin;
                    ViewUtils.setLayoutParams(holder.ll_BookCollection, lp);
                }
            }

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // True for every real book position, and for all positions when no add tile is shown.
        if (!showAddItem || position != books.size()) {
            ViewUtils.visible(convertView);

            BookInfo item = books.get(position);

            holder.bookNameTv.setText(item.bookName);
            imageLoader.display(holder.bookIv, item.webface);
            // 删除层
            if (item.isDelete) {
                ViewUtils.visible(holder.cover_layer_root);
            } else {
                ViewUtils.gone(holder.cover_layer_root);
            }
            // 收藏图标
            ViewUtils.visible(holder.iv_BookCollectionState);
            // Cleared first because a recycled cell may still show the previous book's icon, and
            // discountType 0 and 4 set none.
            holder.iv_BookCollectionState.setImageDrawable(null);
            switch (item.discountType) {
                case 0:
                case 4:
                    break;
                case 1:
                    holder.iv_BookCollectionState.setImageResource(R.drawable.book_collection_discount);
                    break;
                case 2:
                    holder.iv_BookCollectionState.setImageResource(R.drawable.book_collection_free);
                    break;
                case 3:
                    holder.iv_BookCollectionState.setImageResource(R.drawable.book_collection_discount);
                    break;
                default:
                    Logger.log("switch default item.bookName:%s,item.discountType:%s", item.bookName, item.discountType);
                    break;
            }

            // Runs after the switch, so the update icon replaces any discount or free icon.
            if (item.isNewUpdate==1 && !isInCollection(item)) {
                holder.iv_BookCollectionState.setImageResource(R.drawable.book_collection_update);
            }
        } else {
            if (editMode) {
                ViewUtils.visible(convertView);
                // The icon and overlay are hidden explicitly because a recycled cell may have
                // shown them for a book.
                ViewUtils.gone(holder.iv_BookCollectionState);
                ViewUtils.gone(holder.cover_layer_root);
                holder.bookIv.setImageResource(R.drawable.icon_add_book);
                holder.bookNameTv.setText("");
            } else {
                // Outside edit mode the add slot still counts in getCount, but its view is hidden.
                ViewUtils.gone(convertView);
            }
        }

        return convertView;
    }

    /**
     * 是否在收藏列表内
     */
    private boolean isInCollection(BookInfo bookInfo) {
        // Checks every id without stopping early; the result is true if any taskIds entry equals
        // bookId, and false for an empty list.
        boolean isIn = false;
        for (Integer bId : ReaderApplication.getInstance().taskIds) {
            isIn = bookInfo.bookId == bId ? true : isIn;
        }
        return isIn;
    }

    /**
     * 计算每3个中间的边距
     */
    private void computeMargin(Context context) {
        int screenWidth = DensityUtils.getScreenWidth(context);
        int leftWidth = context.getResources().getDimensionPixelSize(R.dimen.bookshelf_face_width);
        int cardViewElevation = context.getResources().getDimensionPixelSize(R.dimen.bookshelf_card_view_elevation);
        int margin = context.getResources().getDimensionPixelSize(R.dimen.SpaceSize) * 2;
        // Width the three cells need: cover width plus elevation on both sides plus the spacing,
        // each times three.
        int total = 3 * (leftWidth + cardViewElevation * 2 + margin);

        // 判断margin逐渐按比例给每个item加上margin/2
        while (total > screenWidth) {
            marginAdjusted = true;
            margin--;
            total = 3 * (leftWidth + cardViewElevation * 2 + margin);
            if (margin <= 0) {
                this.margin = 0;
                break;
            } else {
                this.margin = margin / 2;
            }
        }
    }

    /**
     * Stored in each cell's tag and filled by ButterKnife.bind through the matching binding class.
     */
    class ViewHolder {
        @BindView(R.id.iv_book_collection)
        ImageView bookIv;
        @BindView(R.id.tv_book_name)
        TextView bookNameTv;
        @BindView(R.id.iv_BookCollectionState)
        ImageView iv_BookCollectionState;
        @BindView(R.id.cover_layer_root)
        RelativeLayout cover_layer_root;
        @BindView(R.id.ll_book_collection)
        LinearLayout ll_BookCollection;

        ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }

    /**
     * 是否显示添加图标
     */
    public void setShowAddItem(boolean showAddItem) {
        // Read by getCount and getView, so the change shows the next time the grid queries the
        // adapter.
        this.showAddItem = showAddItem;
    }

    /**
     * 是否是编辑模式
     */
    public void setEditMode(boolean editMode) {
        this.editMode = editMode;
    }
}

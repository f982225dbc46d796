/*
 * Backs a ListView of book chapters and reuses row views through a ViewHolder stored as the view
 * tag. Each row shows the chapter name, its add time with optional extra markers, and a VIP icon
 * for VIP chapters not yet bought. The chapter whose id equals currentMenuId is highlighted, and
 * cached chapters get a lighter colour. The setters change only fields, so the host must refresh
 * the list for rows to update.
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

import com.ralnelin.reader.R;
import com.ralnelin.reader.been.BookMenu;

import java.util.List;

/**
 * 书籍目录适配器
 */
public class BookMenuAdapter extends BaseAdapter {
    /**
     * Held by reference, not copied; getCount() reads its size on each call, so list changes show
     * once the host refreshes the adapter.
     */
    private List<BookMenu> menus;

    /**
     * Kept as a numeric string; getView() parses it with Integer.parseInt on every row, so it must
     * hold an integer.
     */
    private String currentMenuId;
    private String progressText;

    private boolean showExtra = false;

    private Context context;

    public BookMenuAdapter(Context context, List<BookMenu> menus, String currentMenuId, String progressText) {
        this.context = context;
        this.menus = menus;
        this.setCurrentMenuId(currentMenuId);
        this.setProgressText(progressText);
    }

    @Override
    public int getCount() {
        return menus.size();
    }

    @Override
    public Object getItem(int position) {
        return menus.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        BookMenu data = menus.get(position);
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.item_book_menu, parent, false);
            holder.menuName = convertView.findViewById(R.id.tv_MenuName);
            holder.addData = convertView.findViewById(R.id.tv_AddData);
            holder.menuType = convertView.findViewById(R.id.iv_menuType);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        String addData = data.addTime;
        // Example: addTime "T", a non-empty contentLittle and commentCount "12" give "T Little
        // 12"; with showExtra off only "T" is shown.
        if (showExtra) {
            if (!TextUtils.isEmpty(data.contentLittle)) {
                addData += " Little";
            }
            if (!TextUtils.isEmpty(data.commentCount)) {
                addData += " " + data.commentCount;
            }
        }
        holder.addData.setText(addData);
        // The time text is selected only on the current chapter and deselected on the others,
        // since rows are reused.
        holder.addData.setSelected(Integer.parseInt(currentMenuId) == data.menuId);
        holder.menuName.setText(data.menuName);

        // The current-chapter colour wins over the cached colour; every branch sets a colour, so
        // recycled rows don't keep an old one.
        if (Integer.parseInt(currentMenuId) == data.menuId) {
            // 当前章节
            holder.menuName.setTextColor(android.support.v4.content.ContextCompat.getColor(context, R.color._CE2E0E));
        } else {
            if (data.isCache) {
                // 已经缓存章节
                holder.menuName.setTextColor(android.support.v4.content.ContextCompat.getColor(context, R.color._969696));
            } else {
                holder.menuName.setTextColor(android.support.v4.content.ContextCompat.getColor(context, R.color._202020));
            }
        }
        // INVISIBLE rather than GONE keeps the icon's space, so the row layout stays the same; the
        // icon shows only when isVip is 1 and hasOrder is not 1.
        holder.menuType.setVisibility(data.isVip == 1 && data.hasOrder != 1 ? View.VISIBLE : View.INVISIBLE);
        return convertView;
    }

    public void setCurrentMenuId(String currentMenuId) {
        // Null or empty becomes "0", so parseInt in getView() gets a number for those cases.
        if (currentMenuId == null || currentMenuId.equals(""))
            currentMenuId = "0";
        this.currentMenuId = currentMenuId;
    }

    public void setProgressText(String progressText) {
        if (progressText == null || progressText.equals(""))
            progressText = "0.0%";
        this.progressText = progressText;
    }

    /**
     * 设置是否显示额外信息
     */
    public void setShowExtra(boolean showExtra) {
        this.showExtra = showExtra;
    }

    public boolean isShowExtra() {
        return showExtra;
    }

    private class ViewHolder {
        TextView menuName;
        TextView addData;
        //vip 标识
        ImageView menuType;
    }
}

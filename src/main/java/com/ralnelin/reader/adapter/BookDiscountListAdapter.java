/*
 * List adapter for books in a discount or free promotion. getView fills the cover, name, author
 * and detail, picks a type icon from discountType, and writes a countdown from the book's start
 * and end times. setCountdownText chooses among not started, running and finished by comparing the
 * current clock with the two times, and formatRemaining turns the time left into day, hour and
 * minute parts.
 */
package com.ralnelin.reader.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.ralnelin.reader.R;
import com.ralnelin.reader.bitmap.ImageLoader;
import com.ralnelin.reader.been.BookInfo;
import com.ralnelin.reader.been.DiffDate;
import com.ralnelin.reader.util.DateUtils;

import java.util.Date;
import java.util.List;

public class BookDiscountListAdapter extends BaseAdapter {

    public static final int DISCOUNT_TYPE = 0;
    public static final int FREE_TYPE = 1;
    public static final int ALL_TYPE = 2;

    private Context context;
    private ImageLoader imageLoader;
    private List<BookInfo> books;
    /**
     * Indexed by discountType minus one, so types 1, 2 and 3 map to these three icons in order.
     */
    private int[] discountIcons = {R.drawable.book_discount,R.drawable.book_free,R.drawable.book_all};

    public BookDiscountListAdapter(Context context, List<BookInfo> books) {
        this.context = context;
        this.books = books;

        this.imageLoader = ImageLoader.getInstance(context);
        imageLoader.setLoadFailImage(R.drawable.book_default);
        imageLoader.setLoadingImage(R.drawable.book_default);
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
        BookInfo item = books.get(position);

        ViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_book_discount_list, parent, false);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        imageLoader.display(holder.iv_BookImage, item.webface);
        holder.tv_BookName.setText(item.bookName);
        holder.tv_BookAuthor.setText(item.author);
        holder.tv_BookIntroduce.setText(item.detail);
        // startTime and endTime are multiplied by 1000, so they are held in seconds and compared
        // in milliseconds.
        setCountdownText(holder.tv_Count, item.startTime * 1000L, item.endTime * 1000L);
        // Only types 1 to 3 set an icon; any other value leaves the image the view already shows.
        if (item.discountType - 1 < discountIcons.length && item.discountType - 1  >= 0) {
            holder.iv_DiscountType.setImageResource(discountIcons[item.discountType - 1]);//打折 限免

        }
        return convertView;
    }
    /**
     * 书籍活动倒计时
     * @param startTimestamp 毫秒
     * @param endTimestamp 毫秒
     */
    public void setCountdownText(TextView count, long startTimestamp, long endTimestamp) {
        long now = System.currentTimeMillis();
        String text = "";
        // When the end is not after the start, none of the branches run and the label is set to an
        // empty string.
        if (endTimestamp > startTimestamp) {
            if (now > endTimestamp) {
                text = context.getString(R.string.complete);
                count.setSelected(false);
            } else {
                // The view is selected only while the promotion is running; the finished and
                // not-started states clear it.
                if (now >= startTimestamp) {
                    text = formatRemaining(endTimestamp - now) + context.getString(R.string.end);
                    count.setSelected(true);
                } else {
                    // Before the start the label shows the start date, a full-width space, then
                    // the start text.
                    text = DateUtils.formatDate(new Date(startTimestamp)) + "　" + context.getString(R.string.start);
                    count.setSelected(false);
                }
            }
        }
        count.setText(text);
    }
    public String formatRemaining(long remaining) {
        DiffDate diffDate = new DiffDate(remaining);
        long day = diffDate.getDay();
        long hour = diffDate.getHour();
        long min = diffDate.getMin();

        StringBuilder sb = new StringBuilder();
        // Each part is appended only when it is above zero; e.g. 2 days, 0 hours and 5 minutes
        // give "2天5分钟", and if all three are 0 the result is empty.
        if (day > 0) {
            sb.append(String.format("%s天", day));
        }

        if (hour > 0) {
            sb.append(String.format("%s小时", hour));
        }

        if (min > 0) {
            sb.append(String.format("%s分钟", min));
        }

        return sb.toString();
    }
    class ViewHolder {
        @BindView(R.id.iv_BookImage)
        ImageView iv_BookImage;
        @BindView(R.id.iv_DiscountType)
        ImageView iv_DiscountType;
        @BindView(R.id.tv_BookName)
        TextView tv_BookName;
        @BindView(R.id.tv_BookAuthor)
        TextView tv_BookAuthor;
        @BindView(R.id.tv_BookIntroduce)
        TextView tv_BookIntroduce;
        @BindView(R.id.tv_Count)
        TextView tv_Count;

        public ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }
}

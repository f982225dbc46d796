package com.ralnelin.reader.widget;

import android.app.Activity;
import android.graphics.Color;
import android.os.Handler;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ralnelin.reader.activity.BookReadActivity;
import com.ralnelin.reader.been.BookInfo;
import com.ralnelin.reader.been.BookReadRecommend;

/**
 * Panel laid over the bottom of the reading page at the end of the book: it tells that the book is
 * finished or still being updated, and shows the recommendation the server gives for the book
 * (Book/contentRecommend). Tapping a recommendation opens that book's detail page.
 */
public class BookReadOtherUi {
    private final Activity activity;
    private final LinearLayout panel;
    private final TextView titleView;
    private final TextView tipView;
    private final TextView recommendView;
    private BookReadRecommend recommend;

    public BookReadOtherUi(Activity activity, View rootView, Handler handler) {
        this.activity = activity;
        float density = activity.getResources().getDisplayMetrics().density;
        int padding = (int) (16 * density);

        panel = new LinearLayout(activity);
        panel.setOrientation(LinearLayout.VERTICAL);
        panel.setGravity(Gravity.CENTER_HORIZONTAL);
        panel.setPadding(padding, padding, padding, padding);
        panel.setVisibility(View.GONE);

        titleView = newText(18);
        tipView = newText(14);
        recommendView = newText(14);
        recommendView.setPadding(0, padding, 0, 0);
        recommendView.setVisibility(View.GONE);
        recommendView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openRecommendedBook();
            }
        });
        panel.addView(titleView);
        panel.addView(tipView);
        panel.addView(recommendView);

        addAtBottom(rootView, panel);
    }

    /**
     * Adds panel to the reading layout, across its bottom edge.
     */
    static void addAtBottom(View rootView, View panel) {
        if (rootView instanceof RelativeLayout) {
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            ((RelativeLayout) rootView).addView(panel, params);
        } else if (rootView instanceof ViewGroup) {
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM);
            ((ViewGroup) rootView).addView(panel, params);
        }
    }

    private TextView newText(int sizeSp) {
        TextView textView = new TextView(activity);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, sizeSp);
        textView.setGravity(Gravity.CENTER);
        textView.setTextColor(Color.DKGRAY);
        return textView;
    }

    private void openRecommendedBook() {
        if (recommend != null && activity instanceof BookReadActivity) {
            BookInfo bookInfo = new BookInfo();
            bookInfo.bookId = recommend.bookId;
            ((BookReadActivity) activity).openBookDetail(bookInfo);
        }
    }

    /**
     * Shows the recommendation in the colours of the current reading style.
     */
    public void showRecommend(BookReadRecommend recommend, int textColor, int bgColor) {
        this.recommend = recommend;
        panel.setBackgroundColor(bgColor);
        titleView.setTextColor(textColor);
        tipView.setTextColor(textColor);
        recommendView.setTextColor(textColor);
        recommendView.setText(recommend.content);
        recommendView.setVisibility(recommend.content == null || recommend.content.isEmpty() ? View.GONE : View.VISIBLE);
        show();
    }

    /**
     * Shows the book name and the end-of-book tip (finished, or still being updated).
     */
    public void setFinishInfo(String bookName, String tip) {
        titleView.setText("《" + bookName + "》");
        tipView.setText(tip);
    }

    public void show() {
        setVisible(true);
    }

    public void hide() {
        setVisible(false);
    }

    public void setVisible(boolean visible) {
        panel.setVisibility(visible ? View.VISIBLE : View.GONE);
        if (visible) {
            panel.bringToFront();
        }
    }
}

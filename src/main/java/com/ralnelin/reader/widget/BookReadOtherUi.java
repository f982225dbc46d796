package com.ralnelin.reader.widget;

import android.app.Activity;
import android.graphics.Color;
import android.os.Handler;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ralnelin.reader.R;
import com.ralnelin.reader.activity.BookReadActivity;
import com.ralnelin.reader.been.BookInfo;
import com.ralnelin.reader.been.BookReadRecommend;

/**
 * Panel laid over the bottom of the reading page at the end of the book: it tells that the book is
 * finished or still being updated, and shows the recommendation the server gives for the book
 * (Book/contentRecommend). Tapping a recommendation opens that book's detail page. While the
 * reading settings panel is open, this panel steps aside so that the settings bar can be reached,
 * and comes back when the settings panel closes.
 */
public class BookReadOtherUi {
    private final Activity activity;
    private final LinearLayout panel;
    private final TextView titleView;
    private final TextView tipView;
    private final TextView recommendView;
    private BookReadRecommend recommend;
    /**
     * The reading settings panel (lo_reading_setting), which BookReadSettingUi binds as well.
     */
    private final View settingPanel;
    /**
     * Whether the reader asked for this panel; it is only shown while the settings panel is closed.
     */
    private boolean wanted;
    /**
     * Whether the settings panel showed at the last layout of the page.
     */
    private boolean settingShown;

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

        settingPanel = rootView.findViewById(R.id.lo_reading_setting);
        // The settings panel opens and closes by its visibility, which lays the page out again.
        rootView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                boolean shown = settingPanel.getVisibility() == View.VISIBLE;
                if (settingShown && !shown && isAtBookEnd()) {
                    // Opening the settings panel hid this one; closing it at the end of the
                    // book brings it back.
                    wanted = true;
                }
                settingShown = shown;
                apply(false);
            }
        });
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

    private boolean isAtBookEnd() {
        return activity instanceof BookReadActivity && ((BookReadActivity) activity).isReadEnd()
                && titleView.length() > 0;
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
        wanted = visible;
        apply(true);
    }

    /**
     * Shows the panel when it is wanted and the settings panel is closed, in front of the page;
     * raise brings it to the front again even when it already shows.
     */
    private void apply(boolean raise) {
        boolean visible = wanted && settingPanel.getVisibility() != View.VISIBLE;
        boolean changed = panel.getVisibility() != (visible ? View.VISIBLE : View.GONE);
        panel.setVisibility(visible ? View.VISIBLE : View.GONE);
        if (visible && (raise || changed)) {
            panel.bringToFront();
        }
    }
}

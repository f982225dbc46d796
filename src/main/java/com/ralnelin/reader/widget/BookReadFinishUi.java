package com.ralnelin.reader.widget;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralnelin.reader.activity.BookReadActivity;
import com.ralnelin.reader.activity.FinishReadingActivityAutoBundle;
import com.ralnelin.reader.activity.IndexActivity;
import com.ralnelin.reader.been.BookInfo;

/**
 * "Book finished" panel that covers the reading page when the last page is passed and the server
 * has no next book to go on with. Its buttons post their action to the reader's handler, which
 * hands codes it does not know back to handleMessage here: one opens the finish page
 * (FinishReadingActivity: recommendations, rewards), the other goes back to the bookshelf.
 */
public class BookReadFinishUi {
    private static final int MSG_OPEN_FINISH_PAGE = 10090;
    private static final int MSG_BACK_TO_SHELF = 10091;

    private final Activity activity;
    private final Handler handler;
    private final LinearLayout panel;
    private final TextView tipView;

    public BookReadFinishUi(Activity activity, View rootView, Handler handler) {
        this.activity = activity;
        this.handler = handler;
        int padding = (int) (24 * activity.getResources().getDisplayMetrics().density);

        panel = new LinearLayout(activity);
        panel.setOrientation(LinearLayout.VERTICAL);
        panel.setGravity(Gravity.CENTER);
        panel.setPadding(padding, padding, padding, padding);
        panel.setBackgroundColor(Color.WHITE);
        panel.setClickable(true);
        panel.setVisibility(View.GONE);

        tipView = new TextView(activity);
        tipView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
        tipView.setTextColor(Color.DKGRAY);
        tipView.setGravity(Gravity.CENTER);
        tipView.setPadding(0, 0, 0, padding);
        panel.addView(tipView);
        panel.addView(newButton("查看推荐", MSG_OPEN_FINISH_PAGE));
        panel.addView(newButton("返回书架", MSG_BACK_TO_SHELF));

        if (rootView instanceof ViewGroup) {
            ((ViewGroup) rootView).addView(panel, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
        }
    }

    private Button newButton(String text, final int what) {
        Button button = new Button(activity);
        button.setText(text);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                handler.obtainMessage(what).sendToTarget();
            }
        });
        return button;
    }

    private BookInfo getBookInfo() {
        return activity instanceof BookReadActivity ? ((BookReadActivity) activity).getBookInfo() : null;
    }

    public void show() {
        BookInfo bookInfo = getBookInfo();
        String bookName = bookInfo != null ? bookInfo.bookName : "";
        String tip = bookInfo != null && bookInfo.status == 2 ? "全书完" : "作者正在努力更新中";
        tipView.setText("《" + bookName + "》\n" + tip);
        panel.setVisibility(View.VISIBLE);
        panel.bringToFront();
    }

    public void hide() {
        panel.setVisibility(View.GONE);
    }

    /**
     * Clears the text shown, so a later show starts from the current book.
     */
    public void reset() {
        tipView.setText("");
    }

    public boolean isShown() {
        return panel.getVisibility() == View.VISIBLE;
    }

    /**
     * Handles the messages the panel's buttons post; other messages are ignored.
     */
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case MSG_OPEN_FINISH_PAGE: {
                BookInfo bookInfo = getBookInfo();
                if (bookInfo != null) {
                    activity.startActivity(FinishReadingActivityAutoBundle.createIntentBuilder(bookInfo)
                            .createIntent(activity));
                }
                break;
            }
            case MSG_BACK_TO_SHELF:
                activity.startActivity(new Intent(activity, IndexActivity.class));
                activity.finish();
                break;
            default:
                break;
        }
    }
}

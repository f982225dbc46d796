/*
 * Shows one book extract fetched by BookWashTask and lets the reader either open that book or ask
 * for another. fetchWashData clears the screen, shows loading and starts the task. The result
 * arrives in handleMessage, which stores it in washData and fills in the title, the visitor count
 * and the formatted text. Like opens BookReadActivity for the stored book and closes this screen.
 * Dislike and the refresh menu item both fetch again.
 */
package com.ralnelin.reader.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.ralnelin.reader.R;
import com.ralnelin.reader.been.BookInfo;
import com.ralnelin.reader.been.weibo.BookWash;
import com.ralnelin.reader.logic.BookWashTask;
import com.ralnelin.reader.util.DensityUtils;
import com.ralnelin.reader.util.ViewUtils;

public class BookWashActivity extends BaseActivity implements View.OnClickListener {

    @BindView(R.id.tv_UniqueVisitor) public TextView tv_UniqueVisitor;
    @BindView(R.id.tv_MenuContent) public TextView tv_MenuContent;
    @BindView(R.id.v_Like) public View v_Like;

    /**
     * Null while a fetch is pending, so Like does nothing until a result has arrived.
     */
    private BookWash washData;
    /**
     * Also used as the divisor for the text padding in initViews.
     */
    private static final int MENU_TEXT_SIZE = 18;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_book_wash);
        ButterKnife.bind(this);

        initViews();
        fetchWashData();
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        // Loading is hidden for any message, including ones that match no case.
        hideLoadingDialog();
        switch (msg.what) {
            case R.id.w_BookWashSuccess:
                washData = (BookWash) msg.obj;
                setTitle(washData.getBookName());
                tv_UniqueVisitor.setText(getString(R.string.s_BookWashUniqueVisitor, washData.getUniqueVisitor()));

                String menuContent = washData.getMenu_content();
                menuContent = menuContent.replaceFirst("^\\s+", "　　")
                        .replaceFirst("\\s+$", "")
                        .replace("\r\n", "\r\n\n");
                tv_MenuContent.setText(menuContent);
                break;
        }
    }

    @OnClick({R.id.v_Like, R.id.v_Dislike})
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.v_Like:
                if (washData != null) {
                    // Only the id and the name are copied into a new BookInfo. Apart from menu id
                    // 2, BookReadActivity gets nothing else from this screen.
                    BookInfo bookInfo = new BookInfo();
                    bookInfo.bookId = washData.getBookId();
                    bookInfo.bookName = washData.getBookName();
                    Intent intent = BookReadActivityAutoBundle.createIntentBuilder(bookInfo)
                            .withMenuId(2).createIntent(BookWashActivity.this);
                    startActivity(intent);
                    // Finishing after starting the reader means that pressing back from the reader
                    // does not return to this screen.
                    finish();
                }
                break;
            case R.id.v_Dislike:
                fetchWashData();
                break;
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // The exit animation pair is applied after the base call has handled the back press.
        overridePendingTransition(R.anim.push_up_in, R.anim.push_down_out);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.book_wash, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.action_Refresh:
                fetchWashData();
                break;
        }
        return super.onOptionsItemSelected(item);
    }


    private void initViews() {
        showHomeButton();
        setToolbarTitle(R.drawable.ic_close_white_24dp);

        // 设置正文文字及缩进
        tv_MenuContent.setTextSize(MENU_TEXT_SIZE);
        // Adds 10 px of extra space between lines, with a line-height multiplier of 1.
        tv_MenuContent.setLineSpacing(10, 1);
        // The padding is one eighteenth of the screen width. For example, a screen 1080 px wide
        // gives 60 px on every side of the text.
        int padding = (int) (DensityUtils.getScreenWidth(this) / MENU_TEXT_SIZE);
        ViewUtils.setPadding(tv_MenuContent, padding, padding, padding, padding);

        int paddingSmall = getResources().getDimensionPixelSize(R.dimen.SpaceDoubleSize);
        // The wide padding goes on the left of the visitor count and on the right of the Like
        // view, with the smaller dimension on their other sides.
        tv_UniqueVisitor.setPadding(padding, paddingSmall, paddingSmall, paddingSmall);
        v_Like.setPadding(paddingSmall, paddingSmall, padding, paddingSmall);
    }


    private void fetchWashData() {
        // Clearing washData first keeps Like from opening the previous book while the new one
        // loads.
        washData = null;
        tv_MenuContent.setText("");
        tv_UniqueVisitor.setText("");
        showLoading();
        // Each call creates a new BookWashTask that is given this activity's handler.
        new BookWashTask(this.getHandler()).execute();
    }
}

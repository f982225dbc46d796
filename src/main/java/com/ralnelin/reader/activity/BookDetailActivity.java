package com.ralnelin.reader.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.Menu;
import android.view.MenuItem;

import com.ralnelin.reader.R;
import com.ralnelin.reader.adapter.ViewPagerFragmentAdapter;
import com.ralnelin.reader.been.BookInfo;
import com.ralnelin.reader.been.BookReadSource;
import com.ralnelin.reader.been.C;
import com.ralnelin.reader.fragment.FragmentBookAbout;
import com.ralnelin.reader.fragment.FragmentBookComment;
import com.ralnelin.reader.fragment.FragmentBookDetail;

import java.util.ArrayList;
import java.util.List;

/**
 * Book detail page: the detail, comment and about tabs of one book, each a fragment that gets the
 * book under "bookInfo". Opened from the reader (EXTRA_PAGE_SOURCE = READ), reading returns the
 * chosen chapter to it as the activity result instead of opening a second reader.
 */
public class BookDetailActivity extends BaseActivity {

    /**
     * Time of the last comment published from the detail pages; comment screens rate-limit on it.
     */
    public static long lastCommentPublishTime;
    /**
     * Time of the last reply or topic published; reply screens rate-limit on it.
     */
    public static long lastBookSessionId;

    private BookInfo bookInfo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_book_detail);
        bookInfo = (BookInfo) getIntent().getSerializableExtra("bookInfo");
        setTitle(bookInfo.bookName);

        Bundle args = new Bundle();
        args.putSerializable("bookInfo", bookInfo);
        List<Fragment> fragments = new ArrayList<>();
        fragments.add(new FragmentBookDetail());
        fragments.add(new FragmentBookComment());
        fragments.add(new FragmentBookAbout());
        for (Fragment fragment : fragments) {
            fragment.setArguments(args);
        }
        ViewPager pager = findViewById(R.id.vp_book_detail);
        pager.setAdapter(new ViewPagerFragmentAdapter(getSupportFragmentManager(), fragments,
                getResources().getStringArray(R.array.book_detail_tabs)));
        pager.setOffscreenPageLimit(fragments.size());
        ((TabLayout) findViewById(R.id.tl_book_detail)).setupWithViewPager(pager);
        if (getIntent().getIntExtra(C.EXTRA_SER_BOOKINFO_COMMENT, 0) == 1) {
            pager.setCurrentItem(1);
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.book_detail, menu);
        return true;
    }

    /**
     * Opens the panels that send several recommendation tickets or a gift with a message, for the
     * about tab's result.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.action_RecommendTicket:
                aboutTab().startActivityForResult(RecommendTicketActivityAutoBundle.createIntentBuilder(bookInfo)
                        .createIntent(this), FragmentBookAbout.PANEL_REQUEST_CODE);
                return true;
            case R.id.action_Reward:
                aboutTab().startActivityForResult(RewardActivityAutoBundle.createIntentBuilder(bookInfo)
                        .buildIntent(this), FragmentBookAbout.PANEL_REQUEST_CODE);
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * The about tab that the pager shows: after the page is made again (the phone turned) the
     * pager restores the old tabs instead of attaching the ones that onCreate makes.
     */
    private Fragment aboutTab() {
        for (Fragment fragment : getSupportFragmentManager().getFragments()) {
            if (fragment instanceof FragmentBookAbout) {
                return fragment;
            }
        }
        return null;
    }

    /**
     * Reads the book from menuId; mark 1 continues a saved position, 0 starts the chapter.
     */
    public void startReadActivity(int menuId, int mark) {
        BookReadActivityAutoBundle.IntentBuilder builder = BookReadActivityAutoBundle.createIntentBuilder(bookInfo)
                .withMenuId(menuId).withContinueRead(mark);
        if (getIntent().getSerializableExtra("EXTRA_PAGE_SOURCE") == BookReadSource.READ) {
            setResult(RESULT_OK, builder.fillIntent(new Intent()));
            finish();
        } else {
            startActivity(builder.withSource(BookReadSource.DETAIL).createIntent(this));
        }
    }

    /**
     * Opens the detail page of another book (a guessed-like one).
     */
    public void startBookDetail(BookInfo book) {
        Intent intent = new Intent(this, BookDetailActivity.class);
        intent.putExtra("bookInfo", book);
        startActivity(intent);
    }
}

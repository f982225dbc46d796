package com.ralnelin.reader.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnItemClick;

import com.ralnelin.reader.R;
import com.ralnelin.reader.adapter.BookDiscountListAdapter;
import com.ralnelin.reader.been.BookInfo;
import com.ralnelin.reader.logic.DiscountBookListTask;

import java.util.ArrayList;
import java.util.List;

/**
 * Books on discount or free for a limited time, refreshed by pulling down; a tap opens the
 * book's detail page.
 */
public class BookDiscountListActivity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener {
    private static final int PAGE_SIZE = 50;

    @BindView(R.id.lv_book_store)
    ListView bookStoreLv;
    @BindView(R.id.swl_Refresh)
    SwipeRefreshLayout swl_Refresh;
    @BindView(R.id.v_loading)
    View loadingV;

    private final List<BookInfo> books = new ArrayList<>();
    private BookDiscountListAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_book_discount_list);
        ButterKnife.bind(this);
        setupToolbar();
        showHomeButton();

        adapter = new BookDiscountListAdapter(this, books);
        bookStoreLv.setAdapter(adapter);
        swl_Refresh.setOnRefreshListener(this);
        loadingV.setVisibility(View.VISIBLE);
        loadBooks();
    }

    private void loadBooks() {
        new DiscountBookListTask(handler, 1, PAGE_SIZE).execute();
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        if (msg.what == DiscountBookListTask.MSG_DISCOUNT_LOADED) {
            loadingV.setVisibility(View.GONE);
            swl_Refresh.setRefreshing(false);
            if (msg.obj instanceof List) {
                books.clear();
                books.addAll((List<BookInfo>) msg.obj);
                adapter.notifyDataSetChanged();
            } else {
                showToast(R.string.network_request_failed);
            }
        }
    }

    @Override
    public void onRefresh() {
        loadBooks();
    }

    @OnItemClick(R.id.lv_book_store)
    public void onListItemClick(AdapterView<?> parent, View view, int position, long id) {
        Intent intent = new Intent(this, BookDetailActivity.class);
        intent.putExtra("bookInfo", books.get(position));
        startActivity(intent);
    }
}

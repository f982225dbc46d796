/*
 * Lists the signed-in user's followed books in a pull-to-refresh list and opens a book's detail
 * screen on tap. onCreateView inflates and binds the layout, and onViewCreated then hands it to
 * the base class and sets up the list, so the bound views exist before setup uses them. lazyLoad
 * and onRefresh both start the same network-only request, and its reply comes back through
 * handleMessage to showBooks. When a refresh is running, showBooks empties bookList before adding
 * the new books.
 */
package com.ralnelin.reader.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.minggo.pluto.logic.LogicManager;
import com.ralnelin.reader.R;
import com.ralnelin.reader.activity.BookDetailActivity;
import com.ralnelin.reader.adapter.UserAttentionAdapter;
import com.ralnelin.reader.api.ApiRequest;
import com.ralnelin.reader.been.BookInfo;
import com.ralnelin.reader.logic.MyParam;
import com.ralnelin.reader.data.user.UserManager;
import com.ralnelin.reader.util.ReaderUtils;
import com.ralnelin.reader.util.ViewUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 用户关注Fragment
 */
public class FragmentUserAttention extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener, BaseQuickAdapter.OnRecyclerViewItemClickListener {


    @BindView(R.id.rv_attention)
    RecyclerView rv_attention;
    @BindView(R.id.swl_Refresh)
    SwipeRefreshLayout swl_Refresh;

    private UserAttentionAdapter bookAdapter;
    /**
     * This is the list passed to the adapter when it is built. showBooks clears it on refresh, and
     * onItemClick reads clicked positions from it.
     */
    private List<BookInfo> bookList = new ArrayList<>();
    private View rootView;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_user_attention, container, false);
        ButterKnife.bind(this, rootView);
        // The inflated layout is kept in rootView rather than returned here. onViewCreated later
        // passes it to setContentView.
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setContentView(rootView);
        setupRecyclerView();
    }

    @Override
    protected void lazyLoad() {
        requestAttentionList();
    }

    private void setupRecyclerView() {
        swl_Refresh.setColorSchemeResources(R.color.colorPrimary);
        swl_Refresh.setOnRefreshListener(this);

        // The RecyclerView's parent is given only so the view gets matching layout params.
        // attachToRoot is false, so the adapter owns the view, not the parent. The error block is
        // hidden, so an empty result shows just the empty-attention image.
        View emptyView = LayoutInflater.from(getContext()).inflate(R.layout.include_tip, (ViewGroup) rv_attention.getParent(), false);
        emptyView.setEnabled(false);
        ViewUtils.gone(ButterKnife.findById(emptyView, R.id.ll_ErrorRoot));
        ((ImageView) ButterKnife.findById(emptyView, R.id.iv_BgImg)).setImageResource(R.drawable.empty_attention);

        ViewUtils.setupRecyclerView(getActivity(), rv_attention, swl_Refresh);
        rv_attention.setLayoutManager(new LinearLayoutManager(getActivity()));
        bookAdapter = new UserAttentionAdapter(getActivity(), bookList);
        bookAdapter.setEmptyView(emptyView);
        bookAdapter.openLoadAnimation();
        bookAdapter.setLoadingView(LayoutInflater.from(getActivity()).inflate(R.layout.item_pull_footer_new, (ViewGroup) rv_attention.getParent(), false));
        bookAdapter.setOnRecyclerViewItemClickListener(this);
        rv_attention.setAdapter(bookAdapter);

    }

    private void requestAttentionList() {
        // Network-only list request keyed by the user's encryptId plus the common API params. The
        // result is posted to this fragment's handler and read in handleMessage under
        // UserAttentionParam.WHAT.
        new LogicManager(handler, BookInfo.class, LogicManager.LogicManagerType.GET__LIST__ONLY_NETWORK)
                .setParamClass(MyParam.UserAttentionParam.class)
                .setParams(ApiRequest.buildCommonParams())
                .setParam("encryptId", UserManager.getEncryptId())
                .execute();
    }

    @Override
    public void handleMessage(Message message) {
        // This runs before the switch, so the progress indicator is hidden for every message,
        // including ones the switch does not handle.
        hideProgress(true);

        switch (message.what) {
            case MyParam.UserAttentionParam.WHAT:
                // This local shadows the bookList field. A null payload becomes an empty list, so
                // the adapter never gets null. The page size follows the count received, e.g. 8
                // books gives a page size of 8.
                List<BookInfo> bookList = ReaderUtils.getListPayload(message);
                if (bookList == null) bookList = new ArrayList<>();
                bookAdapter.setPageSize(bookList.size());
                showBooks(bookList);
                break;
        }
    }

    public void showBooks(List<BookInfo> dataList) {
        // Only a pull-to-refresh clears the old items; otherwise the new books are appended after
        // those shown. The false flag tells the adapter that no further page will be loaded.
        if (swl_Refresh.isRefreshing()) {
            swl_Refresh.setRefreshing(false);
            this.bookList.clear();
        }

        bookAdapter.notifyDataChangedAfterLoadMore(dataList, false);
    }

    @Override
    public void onRefresh() {
        requestAttentionList();
    }

    @Override
    public void onItemClick(View view, int position) {
        BookInfo bookInfo = bookList.get(position);
        // Entries with a bookId of 0 or less do nothing when tapped. BookInfo is put into the
        // intent as an extra, so it has to stay Serializable or Parcelable.
        if (bookInfo.bookId > 0) {
            Intent intent = new Intent(getActivity(), BookDetailActivity.class);
            intent.putExtra("bookInfo", bookInfo);
            intent.putExtra("bookInfo_comment", 1);
            startActivity(intent);
        }
    }
}

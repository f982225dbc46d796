/*
 * Base activity that pages a ListView by scroll position. bindListViewWithPaging adds a footer and
 * registers this activity as the scroll listener. onScroll caches where the list is, and when
 * scrolling stops with the last row in view, onScrollStateChanged advances currentPage and calls
 * the subclass's loadPage. The subclass passes each reply to handleLoadResult, which steps the
 * page back and restyles the footer when the page came back short. updateFooter removes the scroll
 * listener, so paging stays off until resetLoading or a new bind puts it back.
 */
package com.ralnelin.reader.activity;

import android.os.Message;
import android.support.annotation.NonNull;
import android.support.annotation.StringRes;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.ralnelin.reader.R;
import com.ralnelin.reader.util.ViewUtils;

import java.util.List;

/**
 * 带有更多列表的基类
 */
public abstract class LoadMoreListActivity extends BaseActivity implements AbsListView.OnScrollListener {

    /**
     * startPage is the floor that prevPage and resetPage fall back to; bindListViewWithPaging
     * overwrites both of these defaults.
     */
    private int startPage = 1;// 开始页数
    private int defaultPageSize = 10;// 默认请求条数
    // -------分页加载，滚动到底部重新加载数据------
    private ListView listView;// 适配listview
    private TextView footMoreText;// 加载更多
    private ProgressBar footProgress;// 底部进度
    private int fullTextRes = R.string.load_full;
    private int loadingTextRes = R.string.load_ing;
    /**
     * Field initializers copy the defaults only once, at construction, so bindListViewWithPaging
     * copies them again after it changes startPage and defaultPageSize.
     */
    private int pageSize = defaultPageSize;// 限制页数大小
    private int currentPage = startPage;// 限制页数起始
    /**
     * Cached by onScroll so that onScrollStateChanged, which receives no positions, can tell
     * whether the bottom of the list is showing.
     */
    private int firstVisibleItem, visibleItemCount, totalItemCount;
    private LinearLayout footRoot;
    private ImageView footBgImg;
    /**
     * Stays 0 until setFooterImageRes is called; updateFooter hands it to setImageResource in the
     * no-more style.
     */
    private int footerImageRes;
    private boolean noMore = false; // 是否无更多数据

    public TextView getFootMoreText() {
        return footMoreText;
    }

    public ProgressBar getFootProgress() {
        return footProgress;
    }

    public int getPageSize() {
        return pageSize;
    }

    public int getCurrentPage() {
        return currentPage;
    }

    public int getFirstVisibleItem() {
        return firstVisibleItem;
    }

    public int getVisibleItemCount() {
        return visibleItemCount;
    }

    public int getTotalItemCount() {
        return totalItemCount;
    }

    /**
     * 设置底部示例文字的资源id
     */
    public void setFullTextRes(@StringRes int fullTextRes) {
        this.fullTextRes = fullTextRes;
    }

    /**
     * 设置加载中文字的资源id
     */
    public void setLoadingTextRes(@StringRes int loadingTextRes) {
        this.loadingTextRes = loadingTextRes;
    }

    @Override
    public void onScrollStateChanged(final AbsListView view, int scrollState) {
        switch (scrollState) {
            case AbsListView.OnScrollListener.SCROLL_STATE_IDLE:
                // totalItemCount includes the footer row, so this holds only when the footer is on
                // screen; e.g. first 5, visible 6, total 11 moves currentPage from 1 to 2 and
                // calls loadPage(2, 10).
                if (firstVisibleItem + visibleItemCount == totalItemCount) {
                    footMoreText.setText(loadingTextRes);
                    ViewUtils.visible(footProgress);
                    ViewUtils.visible(footMoreText);
                    // The page is advanced before the request so loadPage receives the new number;
                    // handleLoadResult undoes it with prevPage when that page turns out short.
                    nextPage();
                    loadPage(currentPage, pageSize);
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onScroll(final AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // When all rows fit on screen, no idle-at-bottom event will ever arrive, so the footer
        // switches to its finished style and the listener is detached at once.
        if (visibleItemCount != 0 && !ViewUtils.canScroll(listView)) {
            updateFooter();
        }

        // Stored after the check above so the next idle event compares against the latest
        // positions.
        this.firstVisibleItem = firstVisibleItem;
        this.visibleItemCount = visibleItemCount;
        this.totalItemCount = totalItemCount;
    }

    /**
     * 下一页
     */
    protected void nextPage() {
        currentPage++;
    }

    /**
     * 上一页
     */
    protected void prevPage() {
        currentPage--;
        // Clamps at startPage: with startPage 1, stepping back from page 1 gives 0, which is reset
        // to 1.
        if (currentPage < startPage) {
            resetPage();
        }
    }

    protected void resetPage() {
        currentPage = startPage;
    }

    /**
     * 设置是否无更多数据
     */
    protected void setNoMore(boolean noMore) {
        this.noMore = noMore;
    }

    protected void setFooterImageRes(int footerImageRes) {
        this.footerImageRes = footerImageRes;
    }

    /**
     * 请求数据处理返回
     *
     * @return 是否没有更多数据
     */
    protected boolean handleLoadResult(@NonNull Message msg, @NonNull List<?> result) {
        // 没有更多数据了，返回更新
        boolean noMore = msg.obj == null || result.isEmpty() || result.size() < getPageSize();
        // A page is the last one when it holds fewer rows than pageSize, for example 7 of 10. No
        // list at all (BookStoreListTask hands on null for an empty page) also counts. Stepping
        // back keeps currentPage on the last page that returned rows.
        if (noMore) {
            prevPage();
            // updateFooter picks its style from the noMore field written by setNoMore, not from
            // the local value computed here; in either case it detaches the scroll listener.
            updateFooter();
        }
        return noMore;
    }

    /**
     * 更新底部样式
     */
    private void updateFooter() {
        // With the listener gone, onScrollStateChanged no longer fires, so no further pages are
        // requested until resetLoading or bindListViewWithPaging attaches it again.
        listView.setOnScrollListener(null);

        if (noMore) {
            ViewUtils.gone(footRoot);
            ViewUtils.visible(footBgImg);
            footBgImg.setImageResource(this.footerImageRes);
            listView.setOverscrollFooter(getResources().getDrawable(R.color.full_transparent));
        } else {
            ViewUtils.visible(footRoot);
            ViewUtils.gone(footBgImg);
            ViewUtils.gone(footProgress);
            footMoreText.setText(fullTextRes);
            ViewUtils.visible(footMoreText);

            listView.setOverscrollFooter(null);
            listView.setOverscrollHeader(null);
        }
    }

    /**
     * 重置加载数据状态
     * 主要用来重置界面无更多数据/加载等状态
     */
    protected void resetLoading() {
        resetPage();
        // Undoes the detach done in updateFooter so that reaching the bottom loads pages again;
        // the footer goes back to showing only the progress bar.
        listView.setOnScrollListener(this);

        ViewUtils.gone(footMoreText);
        ViewUtils.visible(footProgress);
    }

    /**
     * 绑定列表视图
     * 注：记得在界面刷新或者初始化之前调用resetLoading重置状态
     */
    protected void bindListView(ListView listView) {
        // Keeps the current startPage and defaultPageSize and only attaches the list.
        bindListViewWithPaging(listView, this.startPage, defaultPageSize);
    }

    /**
     * 绑定有分页功能的列表视图
     * 注：记得在界面刷新或者初始化之前调用resetLoading重置状态
     *
     * @param startPage       开始页
     * @param defaultPageSize 默认请求条数
     */
    protected void bindListViewWithPaging(ListView listView, int startPage, int defaultPageSize) {
        this.listView = listView;
        this.startPage = startPage;
        this.defaultPageSize = defaultPageSize;
        // 以下变量与上述变量进行复制同步
        this.currentPage = this.startPage;// 限制页数起始
        this.pageSize = this.defaultPageSize;// 限制页数大小

        // For a null list the footer view fields stay null, and onScroll, onScrollStateChanged,
        // updateFooter and resetLoading all use them, so a non-null list must be bound first.
        if (listView != null) {
            // 底部加载更多
            final View footer = LayoutInflater.from(this).inflate(R.layout.item_pull_footer_new, listView, false);
            footMoreText = footer.findViewById(R.id.lv_FootMore);
            footProgress = footer.findViewById(R.id.lv_FootProgress);
            footRoot = footer.findViewById(R.id.ll_bottom_root);
            footBgImg = footer.findViewById(R.id.iv_BgImg);

            listView.addFooterView(footer);
            listView.setOnScrollListener(this);
        }
    }

    /**
     * 必须实现的加载下一页的方法
     *
     * @param currentPage 当前页
     * @param pageSize    页大小
     */
    protected abstract void loadPage(int currentPage, int pageSize);
}

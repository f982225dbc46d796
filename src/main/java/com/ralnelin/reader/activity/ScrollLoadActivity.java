/*
 * Base activity with the same page counter and footer as the scroll-listener variant, but it
 * listens to nothing itself: the subclass decides when the bottom is reached and calls
 * requestNextPage. That method advances currentPage and calls loadPage only while hasMore is true.
 * handleLoadResult inspects each reply, clears hasMore and steps the page back when it is short,
 * and otherwise sets hasMore again.
 */
package com.ralnelin.reader.activity;

import android.os.Message;
import android.support.annotation.NonNull;
import android.support.annotation.StringRes;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.ralnelin.reader.R;
import com.ralnelin.reader.util.ViewUtils;

import java.util.List;

/**
 * ListView滑动底部加载更多数据 Activity基类
 */

public abstract class ScrollLoadActivity extends BaseActivity{
    private int startPage = 1;// 开始页数
    private int defaultPageSize = 10;// 默认请求条数
    // -------分页加载，滚动到底部重新加载数据------
    private ListView listView;// 适配listview
    private TextView footMoreText;// 加载更多
    private ProgressBar footProgress;// 底部进度
    private int fullTextRes = R.string.load_full;
    private int loadingTextRes = R.string.load_ing;
    /**
     * Initialized from defaultPageSize at construction; bindListViewWithPaging resyncs it.
     */
    private int pageSize = defaultPageSize;// 限制页数大小
    private int currentPage = startPage;// 限制页数起始
    private LinearLayout footRoot;
    private ImageView footBgImg;
    private int footerImageRes;
    private boolean noMore = false; // 是否无更多数据
    /**
     * Only handleLoadResult writes this flag and requestNextPage reads it; resetLoading leaves it
     * unchanged.
     */
    private boolean hasMore = true;     // 是否有更多数据

    public int getPageSize() {
        return pageSize;
    }

    public int getCurrentPage() {
        return currentPage;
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
        // Clamps at startPage, so stepping back from the first page leaves currentPage on
        // startPage.
        if (currentPage < startPage) {
            resetPage();
        }
    }

    protected void resetPage() {
        currentPage = startPage;
    }

    /**
     * 重置加载数据状态
     * 主要用来重置界面无更多数据/加载等状态
     */
    protected void resetLoading() {
        // Only the page number returns to startPage here; hasMore and the footer views keep their
        // current state.
        resetPage();
    }

    /**
     * 请求下一页
     */
    protected void requestNextPage() {
        // While the last reply was short this does nothing, so repeated calls from the subclass
        // cannot request pages past the end.
        if (hasMore) {
            footMoreText.setText(loadingTextRes);
            ViewUtils.visible(footProgress);
            ViewUtils.visible(footMoreText);
            // Advanced before loadPage so the request names the next page; handleLoadResult moves
            // it back when that page is short.
            nextPage();
            loadPage(currentPage, pageSize);
        }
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
        boolean noMore = (msg.obj != null && result.isEmpty()) || result.size() < getPageSize();
        // With pageSize 10, a reply of 10 rows sets hasMore true and keeps currentPage; a reply of
        // 4 rows clears hasMore and moves currentPage back by one.
        if (noMore) {
            hasMore = false;
            prevPage();
            // The footer style follows the noMore field set through setNoMore; no listener is
            // touched because this class never adds one.
            updateFooter();
        } else {
            hasMore = true;
        }
        return noMore;
    }

    /**
     * 更新底部样式
     */
    private void updateFooter() {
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
     * 绑定列表视图
     * 注：记得在界面刷新或者初始化之前调用resetLoading重置状态
     */
    protected void bindListView(ListView listView) {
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

        this.currentPage = this.startPage;// 限制页数起始
        this.pageSize = this.defaultPageSize;// 限制页数大小

        // For a null list the footer fields stay null, and requestNextPage and updateFooter
        // dereference them.
        if (listView != null) {
            // 底部加载更多
            final View footer = LayoutInflater.from(this).inflate(R.layout.item_pull_footer_new, listView, false);
            footMoreText = footer.findViewById(R.id.lv_FootMore);
            footProgress = footer.findViewById(R.id.lv_FootProgress);
            footRoot = footer.findViewById(R.id.ll_bottom_root);
            footBgImg = footer.findViewById(R.id.iv_BgImg);

            listView.addFooterView(footer);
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

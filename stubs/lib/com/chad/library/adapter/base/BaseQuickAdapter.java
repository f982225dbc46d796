// Stand-in for BaseRecyclerViewAdapterHelper's adapter (BaseQuickAdapter 1.9.x): the library
// is not served by any registry, so this small working replacement binds
// rows, header, empty and loading views, click listeners and load-more paging.
package com.chad.library.adapter.base;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * RecyclerView adapter over a list of items; subclasses fill a row in {@link #convert(com.chad.library.adapter.base.BaseViewHolder, Object)}.
 *
 * @param <T> item type
 */
public abstract class BaseQuickAdapter<T> extends RecyclerView.Adapter<com.chad.library.adapter.base.BaseViewHolder> {
    private static final int HEADER_VIEW = 0x00000111;
    private static final int LOADING_VIEW = 0x00000222;
    private static final int EMPTY_VIEW = 0x00000555;

    /** Context of the RecyclerView, known once a row is created. */
    protected Context mContext;
    protected int layoutResId;
    protected List<T> data;

    private View headerView;
    private View emptyView;
    private View loadingView;
    private int pageSize = -1;
    private boolean nextLoadEnable;
    private boolean loadingMore;
    private boolean animationEnabled;
    private int lastAnimatedPosition = -1;

    private OnRecyclerViewItemChildClickListener childClickListener;
    private OnRecyclerViewItemClickListener itemClickListener;
    private OnRecyclerViewItemLongClickListener itemLongClickListener;
    private RequestLoadMoreListener loadMoreListener;

    public BaseQuickAdapter(int layoutResId, List<T> data) {
        this.layoutResId = layoutResId;
        this.data = data == null ? new ArrayList<T>() : data;
    }

    public BaseQuickAdapter(List<T> data) {
        this(0, data);
    }

    /** Fills one row. */
    protected abstract void convert(com.chad.library.adapter.base.BaseViewHolder helper, T item);

    /** Turns paging on or off; the loading row shows once the list holds at least pageSize rows. */
    public void openLoadMore(int pageSize, boolean enable) {
        this.pageSize = pageSize;
        this.nextLoadEnable = enable;
    }

    /** Sets the page size. */
    public void setPageSize(int pageSize) {
        this.pageSize = pageSize;
    }

    /** Appends a loaded page; isNextLoad tells whether more pages may follow. */
    public void notifyDataChangedAfterLoadMore(List<T> page, boolean isNextLoad) {
        data.addAll(page);
        notifyDataChangedAfterLoadMore(isNextLoad);
    }

    /** Ends a load-more round; isNextLoad tells whether more pages may follow. */
    public void notifyDataChangedAfterLoadMore(boolean isNextLoad) {
        nextLoadEnable = isNextLoad;
        loadingMore = false;
        notifyDataSetChanged();
    }

    /** The item at a data position. */
    public T getItem(int position) {
        return data.get(position);
    }

    /** The backing list. */
    public List<T> getData() {
        return data;
    }

    /** Fades rows in the first time they show. */
    public void openLoadAnimation() {
        animationEnabled = true;
    }

    public void setOnRecyclerViewItemChildClickListener(OnRecyclerViewItemChildClickListener listener) {
        childClickListener = listener;
    }

    public void setOnRecyclerViewItemClickListener(OnRecyclerViewItemClickListener listener) {
        itemClickListener = listener;
    }

    public void setOnRecyclerViewItemLongClickListener(OnRecyclerViewItemLongClickListener listener) {
        itemLongClickListener = listener;
    }

    public void setOnLoadMoreListener(RequestLoadMoreListener listener) {
        loadMoreListener = listener;
    }

    public void addHeaderView(View header) {
        headerView = header;
        notifyDataSetChanged();
    }

    public void setEmptyView(View view) {
        emptyView = view;
        notifyDataSetChanged();
    }

    public void setLoadingView(View view) {
        loadingView = view;
    }

    private int headerCount() {
        return headerView == null ? 0 : 1;
    }

    private boolean showsLoadMore() {
        return nextLoadEnable && loadMoreListener != null && pageSize > 0 && data.size() >= pageSize;
    }

    @Override
    public int getItemCount() {
        if (data.isEmpty() && emptyView != null) {
            return headerCount() + 1;
        }
        return headerCount() + data.size() + (showsLoadMore() ? 1 : 0);
    }

    @Override
    public int getItemViewType(int position) {
        int header = headerCount();
        if (position < header) {
            return HEADER_VIEW;
        }
        if (data.isEmpty() && emptyView != null) {
            return EMPTY_VIEW;
        }
        int index = position - header;
        if (index >= data.size()) {
            return LOADING_VIEW;
        }
        return getDefItemViewType(index);
    }

    /** View type of the item at a data position. */
    protected int getDefItemViewType(int index) {
        return 0;
    }

    /** Layout of a row of the given view type. */
    protected int getLayoutId(int viewType) {
        return layoutResId;
    }

    @Override
    public com.chad.library.adapter.base.BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        mContext = parent.getContext();
        switch (viewType) {
            case HEADER_VIEW:
                return new com.chad.library.adapter.base.BaseViewHolder(detach(headerView));
            case EMPTY_VIEW:
                return new com.chad.library.adapter.base.BaseViewHolder(detach(emptyView));
            case LOADING_VIEW:
                if (loadingView == null) {
                    android.widget.ProgressBar bar = new android.widget.ProgressBar(mContext);
                    bar.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                    loadingView = bar;
                }
                return new com.chad.library.adapter.base.BaseViewHolder(detach(loadingView));
            default:
                View view = LayoutInflater.from(mContext).inflate(getLayoutId(viewType), parent, false);
                final com.chad.library.adapter.base.BaseViewHolder holder = new com.chad.library.adapter.base.BaseViewHolder(view);
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (itemClickListener != null) {
                            itemClickListener.onItemClick(v, holder.getLayoutPosition() - headerCount());
                        }
                    }
                });
                view.setOnLongClickListener(new View.OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View v) {
                        return itemLongClickListener != null
                                && itemLongClickListener.onItemLongClick(v, holder.getLayoutPosition() - headerCount());
                    }
                });
                return holder;
        }
    }

    private static View detach(View view) {
        if (view.getParent() instanceof ViewGroup) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
        return view;
    }

    @Override
    public void onBindViewHolder(com.chad.library.adapter.base.BaseViewHolder holder, int position) {
        switch (holder.getItemViewType()) {
            case HEADER_VIEW:
            case EMPTY_VIEW:
                break;
            case LOADING_VIEW:
                if (!loadingMore && loadMoreListener != null) {
                    loadingMore = true;
                    loadMoreListener.onLoadMoreRequested();
                }
                break;
            default:
                convert(holder, data.get(position - headerCount()));
                if (animationEnabled && position > lastAnimatedPosition) {
                    lastAnimatedPosition = position;
                    ObjectAnimator.ofFloat(holder.itemView, "alpha", 0f, 1f).setDuration(300).start();
                }
                break;
        }
    }

    /** Click listener for a row's child view; set it with the holder's setOnClickListener(int, OnItemChildClickListener). */
    public class OnItemChildClickListener implements View.OnClickListener {
        /** The row holding the clicked view. */
        com.chad.library.adapter.base.BaseViewHolder holder;

        @Override
        public void onClick(View v) {
            if (childClickListener != null && holder != null) {
                childClickListener.onItemChildClick(BaseQuickAdapter.this, v, holder.getLayoutPosition() - headerCount());
            }
        }
    }

    /** Listener for clicks on a row's child views. */
    public interface OnRecyclerViewItemChildClickListener {
        void onItemChildClick(BaseQuickAdapter adapter, View view, int position);
    }

    /** Listener for clicks on a row. */
    public interface OnRecyclerViewItemClickListener {
        void onItemClick(View view, int position);
    }

    /** Listener for long clicks on a row. */
    public interface OnRecyclerViewItemLongClickListener {
        boolean onItemLongClick(View view, int position);
    }

    /** Listener asked for the next page when the loading row shows. */
    public interface RequestLoadMoreListener {
        void onLoadMoreRequested();
    }
}

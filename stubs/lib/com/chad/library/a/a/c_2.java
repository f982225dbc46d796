// Stand-in for BaseRecyclerViewAdapterHelper's adapter (BaseQuickAdapter 1.9.x, obfuscated as
// a.a.c_2): the library is not served by any registry, so this small working replacement binds
// rows, header, empty and loading views, click listeners and load-more paging.
package com.chad.library.a.a;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * RecyclerView adapter over a list of items; subclasses fill a row in {@link #a(com.chad.library.a.a.e, Object)}.
 *
 * @param <T> item type
 */
public abstract class c_2<T> extends RecyclerView.Adapter<com.chad.library.a.a.e> {
    private static final int HEADER_VIEW = 0x00000111;
    private static final int LOADING_VIEW = 0x00000222;
    private static final int EMPTY_VIEW = 0x00000555;

    /** Context of the RecyclerView, known once a row is created. */
    protected Context b;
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

    private c childClickListener;
    private d itemClickListener;
    private e itemLongClickListener;
    private f loadMoreListener;

    public c_2(int layoutResId, List<T> data) {
        this.layoutResId = layoutResId;
        this.data = data == null ? new ArrayList<T>() : data;
    }

    public c_2(List<T> data) {
        this(0, data);
    }

    /** Fills one row. */
    protected abstract void a(com.chad.library.a.a.e helper, T item);

    /** Turns paging on or off; the loading row shows once the list holds at least pageSize rows. */
    public void a(int pageSize, boolean enable) {
        this.pageSize = pageSize;
        this.nextLoadEnable = enable;
    }

    /** Sets the page size. */
    public void h(int pageSize) {
        this.pageSize = pageSize;
    }

    /** Appends a loaded page; isNextLoad tells whether more pages may follow. */
    public void a(List<T> page, boolean isNextLoad) {
        data.addAll(page);
        e(isNextLoad);
    }

    /** Ends a load-more round; isNextLoad tells whether more pages may follow. */
    public void e(boolean isNextLoad) {
        nextLoadEnable = isNextLoad;
        loadingMore = false;
        notifyDataSetChanged();
    }

    /** The item at a data position. */
    public T j(int position) {
        return data.get(position);
    }

    /** The backing list. */
    public List<T> k() {
        return data;
    }

    /** Fades rows in the first time they show. */
    public void p() {
        animationEnabled = true;
    }

    public void a(c listener) {
        childClickListener = listener;
    }

    public void a(d listener) {
        itemClickListener = listener;
    }

    public void a(e listener) {
        itemLongClickListener = listener;
    }

    public void a(f listener) {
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
    public com.chad.library.a.a.e onCreateViewHolder(ViewGroup parent, int viewType) {
        b = parent.getContext();
        switch (viewType) {
            case HEADER_VIEW:
                return new com.chad.library.a.a.e(detach(headerView));
            case EMPTY_VIEW:
                return new com.chad.library.a.a.e(detach(emptyView));
            case LOADING_VIEW:
                if (loadingView == null) {
                    android.widget.ProgressBar bar = new android.widget.ProgressBar(b);
                    bar.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                    loadingView = bar;
                }
                return new com.chad.library.a.a.e(detach(loadingView));
            default:
                View view = LayoutInflater.from(b).inflate(getLayoutId(viewType), parent, false);
                final com.chad.library.a.a.e holder = new com.chad.library.a.a.e(view);
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (itemClickListener != null) {
                            itemClickListener.a(v, holder.getLayoutPosition() - headerCount());
                        }
                    }
                });
                view.setOnLongClickListener(new View.OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View v) {
                        return itemLongClickListener != null
                                && itemLongClickListener.b(v, holder.getLayoutPosition() - headerCount());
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
    public void onBindViewHolder(com.chad.library.a.a.e holder, int position) {
        switch (holder.getItemViewType()) {
            case HEADER_VIEW:
            case EMPTY_VIEW:
                break;
            case LOADING_VIEW:
                if (!loadingMore && loadMoreListener != null) {
                    loadingMore = true;
                    loadMoreListener.t_();
                }
                break;
            default:
                a(holder, data.get(position - headerCount()));
                if (animationEnabled && position > lastAnimatedPosition) {
                    lastAnimatedPosition = position;
                    ObjectAnimator.ofFloat(holder.itemView, "alpha", 0f, 1f).setDuration(300).start();
                }
                break;
        }
    }

    /** Click listener for a row's child view; set it with the holder's a(int, b_2). */
    public class b_2 implements View.OnClickListener {
        /** The row holding the clicked view. */
        com.chad.library.a.a.e holder;

        @Override
        public void onClick(View v) {
            if (childClickListener != null && holder != null) {
                childClickListener.a(c_2.this, v, holder.getLayoutPosition() - headerCount());
            }
        }
    }

    /** Listener for clicks on a row's child views. */
    public interface c {
        void a(c_2 adapter, View view, int position);
    }

    /** Listener for clicks on a row. */
    public interface d {
        void a(View view, int position);
    }

    /** Listener for long clicks on a row. */
    public interface e {
        boolean b(View view, int position);
    }

    /** Listener asked for the next page when the loading row shows. */
    public interface f {
        void t_();
    }
}

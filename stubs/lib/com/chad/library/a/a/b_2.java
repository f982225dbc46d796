// Stand-in for BaseRecyclerViewAdapterHelper's multi-type adapter (BaseMultiItemQuickAdapter,
// obfuscated as a.a.b_2): the library is not served by any registry.
package com.chad.library.a.a;

import android.util.SparseIntArray;

import java.util.List;

/**
 * Adapter whose rows pick their layout by the item's own type.
 *
 * @param <T> item type
 */
public abstract class b_2<T extends com.chad.library.a.a.c.a_2> extends c_2<T> {
    private final SparseIntArray layouts = new SparseIntArray();

    public b_2(List<T> data) {
        super(data);
    }

    /** Registers the layout of an item type. */
    protected void e(int type, int layoutResId) {
        layouts.put(type, layoutResId);
    }

    @Override
    protected int getDefItemViewType(int index) {
        return data.get(index).getItemType();
    }

    @Override
    protected int getLayoutId(int viewType) {
        return layouts.get(viewType);
    }
}

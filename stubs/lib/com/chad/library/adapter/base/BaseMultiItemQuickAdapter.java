// Stand-in for BaseRecyclerViewAdapterHelper's multi-type adapter (BaseMultiItemQuickAdapter):
// the library is not served by any registry.
package com.chad.library.adapter.base;

import android.util.SparseIntArray;

import java.util.List;

/**
 * Adapter whose rows pick their layout by the item's own type.
 *
 * @param <T> item type
 */
public abstract class BaseMultiItemQuickAdapter<T extends com.chad.library.adapter.base.entity.MultiItemEntity> extends BaseQuickAdapter<T> {
    private final SparseIntArray layouts = new SparseIntArray();

    public BaseMultiItemQuickAdapter(List<T> data) {
        super(data);
    }

    /** Registers the layout of an item type. */
    protected void addItemType(int type, int layoutResId) {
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

// Stand-in for BaseRecyclerViewAdapterHelper's multi-item entity (entity.MultiItemEntity):
// the library is not served by any registry.
package com.chad.library.adapter.base.entity;

import java.io.Serializable;

/**
 * A list row that names its own view type, for {@link com.chad.library.adapter.base.BaseMultiItemQuickAdapter}.
 */
public abstract class MultiItemEntity implements Serializable {
    protected int itemType;

    public int getItemType() {
        return itemType;
    }

    public void setItemType(int itemType) {
        this.itemType = itemType;
    }
}

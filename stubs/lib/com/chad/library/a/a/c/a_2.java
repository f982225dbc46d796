// Stand-in for BaseRecyclerViewAdapterHelper's multi-item entity (entity.MultiItemEntity,
// obfuscated as a.a.c.a_2): the library is not served by any registry.
package com.chad.library.a.a.c;

import java.io.Serializable;

/**
 * A list row that names its own view type, for {@link com.chad.library.a.a.b_2}.
 */
public abstract class a_2 implements Serializable {
    protected int itemType;

    public int getItemType() {
        return itemType;
    }

    public void setItemType(int itemType) {
        this.itemType = itemType;
    }
}

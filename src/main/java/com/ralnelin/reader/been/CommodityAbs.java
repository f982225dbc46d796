/*
 * Abstract base for shop items that serve as multi-type list entries, sharing commodity fields and
 * item-type codes with subclasses. Prop overrides getItemType to return type, so for Prop, type
 * selects among TYPE_BANNER, TYPE_PROP and TYPE_FONT. toString prints every field by reflection.
 */
package com.ralnelin.reader.been;

import com.chad.library.adapter.base.entity.MultiItemEntity;

import org.apache.commons.lang3.builder.ToStringBuilder;

public abstract class CommodityAbs extends MultiItemEntity {
    public int commodityId;
    public String typeName;
    public String content;
    public int gold;
    public int inventory;

    public int integral;
    public String commodityName;

    public int type;

    public int status;//buy 0无货 1有货, prop 0未启用 1使用中

    public int buyMode;//0 ,1自动 2手动

    public String imgUrl;

    public String id;


    public static final int TYPE_BANNER = 0;
    public static final int TYPE_PROP = 1;
    public static final int TYPE_FONT = 2;

    public static final int COMMODITY_ID_PROP_SHOVEL = 1;
    public static final int COMMODITY_ID_PROP_TREASURE_CHEST = 2;
    public static final int COMMODITY_ID_PROP_WHIP = 3;
    public static final int COMMODITY_ID_PROP_RESERVE = 4;

    @Override
    public String toString() {
        return ToStringBuilder.reflectionToString(this);
    }
}

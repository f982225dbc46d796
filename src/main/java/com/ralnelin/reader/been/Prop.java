/*
 * Prop commodity created from its commodity id, whose getItemType returns type.
 */
package com.ralnelin.reader.been;

public class Prop extends CommodityAbs {
    public String haveCount;
    public String endTime;
    public String customUrl;
    public String customImg;

    public Prop(int commodityId) {
        this.commodityId = commodityId;
    }

    @Override
    public int getItemType() {
        return type;
    }

    /**
     * True only for ids 4 (reserve) and 2 (treasure chest); every other id returns false.
     */
    public boolean isNowPageUse() {
        return commodityId == COMMODITY_ID_PROP_RESERVE || commodityId == COMMODITY_ID_PROP_TREASURE_CHEST;
    }

}

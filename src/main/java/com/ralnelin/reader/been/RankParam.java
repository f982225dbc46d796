/*
 * Serializable ranking query setup with the sort choices, a default choice and extra string
 * filters; the list and map start empty and defaultOrder starts null.
 */
package com.ralnelin.reader.been;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class RankParam implements Serializable {
    /**
     * 排序列表
     */
    public List<OrderList> orderList = new ArrayList<>();

    /**
     * 默认排序
     */
    public OrderList defaultOrder;

    /**
     * 其余筛选条件 查看 searchConditions
     */
    public Map<String, String> paramList = new HashMap<>();
}

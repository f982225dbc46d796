package com.ralnelin.reader.been;

import java.io.Serializable;

import org.apache.commons.lang3.builder.ToStringBuilder;

public class BookInfo implements Serializable {

    /**
     * Keep this value fixed, because changing it breaks deserializing BookInfo objects that were
     * serialized earlier.
     */
    private static final long serialVersionUID = 8666561754786625537L;
    
    // --------折扣配置类型--------
    // 0没有折扣
    public static final int DISCOUNT_TYPE_NORMAL = 0;
    // 1三折/四折优惠中新书
    public static final int DISCOUNT_TYPE_DISCOUNT = 1;
    // 2免费书籍
    public static final int DISCOUNT_TYPE_FREE = 2;
    // 3 限时价新书 (是指在一星期内是新书才能享受四折优惠)
    public static final int DISCOUNT_TYPE_LIMITED_PRICE = 3;
    // 4 该书已经结束该限时折扣
    public static final int DISCOUNT_TYPE_END = 4;
    
    // 0不是包月书籍, 1 = 包月书籍
    public static final int NOT_PAY_MONTHLY = 0;
    /**
     * payMonthly is compared against these values. Note that type uses its own codes, where 1 also
     * means monthly, so the two must not be mixed up.
     */
    public static final int PAY_MONTHLY = 1;

    // 书籍ID
    public int bookId;
    // 兼容与 BookHistory(父类型名称)
    public String ftypeName;
    // 兼容与 收藏模块(更新标示)
    public boolean isDeleteUpdate;

    // 图书名称
    public String bookName;
    // 作者
    public String author;
    // 封面
    public String webface;
    public String unReadInfo;
    public String authorAvatar;
    // 作者的话（URL编码）
    public String authorSay;
    // 简介
    public String detail;
    // 最大的菜单ID
    public int maxMenuId;
    // 书籍时间
    public String updateTime;

    // 免费部分截止的章节ID
    public int freeMaxMenuId;

    public String maxMenuTime;
    // 最新未阅读的菜单ID
    public int currentMenuId;


    public String tjc;
    // 章节个数
    public int menuCount;
    // 点击次数
    public String hitCount;
    //封面类型 0默认封面, 1有封面
    public int isImg;
    public String historyReadTime;
    // 收藏时间
    public String collectTime;
    public int ruleId;
    public String recommend;
    public int status;
    public String wordsum;
    public String newMenu;

    public String menuRule;
    /**
     * startTime and endTime are longs, while the other times are strings, so they cannot be
     * compared directly.
     */
    public long startTime;
    public String xsmfTime;
    public String currentMenu;
    public String historyMenuName;
    public String tags;
    public String addTime;
    // 0 免费 1包月 2超值
    public int type;
    // 是否为新章节: 0 - 不是, 1 - 是
    public int isNewUpdate;
    public String updateMenuCount;

    public String attribution;
    public String historyMenuId;
    public String customUrl;
    public String collectionCount;
    // 阅读进度
    public double readPercent;
    public String publishName;

    public double bookScore;
    public String history;
    // 动态字段 预约中 1 订阅 0 非订阅
    public int orderMenuCount;

    // 动态字段 vip 章节
    public int vipMenuCount;

    public int order;
    // 预约结束时间
    public long endTime;
    public String recommendId;
    // 浏览量
    public int pageView;
    // 人气量
    public int orderCount;
    public int commentCount;
    // 标识这本书包月状态  0不是包月书籍 1是包月书籍
    public int payMonthly;
    // 标识这本书是否预约的下一章 1为是，0为否
    public int isAutoOrder;

    /**
     * This holds one of the DISCOUNT_TYPE_* codes and defaults to 0, meaning no discount.
     */
    public int discountType;
    // 折扣价格
    public int money;

    // 点赞量
    public int slammingCount;

    public int isNewMenuVip;
    // 是否分类推荐新书籍(0不新 1新)
    public int commend;
    // 判断最新一章是否有预约
    public boolean isNewMenuHasOrder;
    // 打赏数
    public int revealCount;
    // 月票
    public int ticket;

    // 手机入库书籍需要字段
    // 书籍在手机中存储的地址
    public String nativeFilePath;
    // 是否为自己用户上传的书籍
    public boolean isDelete;

    public int dependType;

    public int uniqueVisitor;

    /**
     * The reflection dump includes every public field, so it can be long.
     */
    @Override
    public String toString() {
        return ToStringBuilder.reflectionToString(this);
    }
}

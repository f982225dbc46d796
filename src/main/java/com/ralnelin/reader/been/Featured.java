package com.ralnelin.reader.been;

import java.io.Serializable;

/**
 * An item for the collection screen's float or notice; type selects how the remaining fields are
 * read.
 */
public class Featured implements Serializable {
    /**
     * Type codes are strings "0" to "3", not ints.
     */
    public static final String TYPE_ONE = "0";//公告
    public static final String TYPE_TWO = "1";//浮窗推荐列表
    public static final String TYPE_THREE = "2";//浮窗推荐书籍
    public static final String TYPE_FOURTH = "3";//广告
    /**
     * 封面
     */
    public String webface;

    /**
     * 生效截止时间
     */
    public String endTime;

    /**
     * 广告ID
     */
    public String bookId;

    /**
     * 类型
     * 0公告 1 列表类别 2推荐书籍 3 广告
     */
    public String type;

    /**
     * 广告图片地址
     */
    public String webfacelocal;

    /**
     * 广告链接
     */
    public String url;

    public int recommendId;
}

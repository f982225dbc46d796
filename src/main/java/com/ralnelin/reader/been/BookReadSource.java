package com.ralnelin.reader.been;

/**
 * 阅读书籍的来源, 作统计使用
 *
 */
public enum BookReadSource {
    // 这里的来源只是用在统计, 并不包含收藏
    NORMAL, DETAIL, READ
}

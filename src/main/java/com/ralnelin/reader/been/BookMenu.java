/*
 * One chapter in a book's menu. isVip and hasOrder turn the 1/0 int flags into booleans.
 */
package com.ralnelin.reader.been;

import org.apache.commons.lang3.builder.ToStringBuilder;

public class BookMenu{
    public String contentLittle;
 
	// 章节标题
    public String menuName;
    // 收藏数 兼容消息模块(此字段原意思是更新时间)
    public String commentCount;
    // 章节ID
    public int menuId;
    public int bookId;
    public String addTime;

    // 是否为vip 1 = vip, 0 = 免费
    public int isVip;
    public int hasOrder;

    // 用于判断当前是否缓存
    public boolean isCache;

    public boolean isVip() {
        // Only exactly 1 counts: 0 or any other value gives false.
        return isVip == 1;
    }

    public boolean hasOrder() {
        return hasOrder == 1;
    }

    @Override
	public String toString() {
		return ToStringBuilder.reflectionToString(this);
	}
}

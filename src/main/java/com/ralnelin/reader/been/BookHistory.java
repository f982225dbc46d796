/*
 * Reading-history record for one book, holding its ids, current chapter, progress text, cache path
 * and read time.
 */
package com.ralnelin.reader.been;

import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.ToStringBuilder;

public class BookHistory {

	// 小说名称
	public String bookName;
	// 父类型名称
	public String ftypeName;
	// 当前阅读章节名称
	public String menuName;
	
	// 图书的唯一标识
	public int bookId;
	// 当前阅读章节ID
	public int menuId;
	// 最大章节ID
	public int maxMenuId;

	// 作者名称
	public String authorName;
	// 阅读进度百分比
	public String percent;
	// 缓存路径
	public String nativeFilePath;
	// 阅读时间
	public String readTime;
	// 封面
	public String imageUrl;

	public int bufBegin;
	public int bufEnd;

	// 书籍类型 1免费  2包月
	public int dependType;

	public String readContent;

	// 1删除 0显示
	public boolean isDelete;
	
	
	@Override
	public String toString() {
		return ToStringBuilder.reflectionToString(this);
	}

	@Override
	public boolean equals(Object obj) {
			// Equality uses only bookId, menuId, readTime and percent. Two records for the same
			// book and chapter with different read times are unequal, and fields such as bookName
			// are ignored.
			boolean flag = false;
			if (obj != null) {
				if (obj == this) {
					flag = true;
				} else if (obj.getClass() == getClass()) {
					BookHistory test = (BookHistory) obj;
					flag = new EqualsBuilder().append(bookId,test.bookId).append(menuId, test.menuId).append(readTime, test.readTime).append(percent, test.percent).isEquals();
				}
			}
			return flag;

	}
}

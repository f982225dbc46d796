/*
 * Serializable entry for first- and second-level book categories. The constructor sets the id,
 * name and image resource, and count stays 0 until assigned. MALE through ROMANCE are int codes 1
 * to 4. Type is a source-only annotation with no members.
 */
package com.ralnelin.reader.been;

import java.io.Serializable;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

import org.apache.commons.lang3.builder.ToStringBuilder;

/**
 * 这里图书类别与 {@link com.ralnelin.reader.common.constant.BookAttr} 区分开,
 * 这里一级和二级分类, 比如: 玄幻,仙侠,恐怖灵异等
 * 作品模块的书籍类别, 比如: 都市,游戏,三国,科幻
 */
public class BookCategory implements Serializable {
	
	public static final int MALE = 1;
	public static final int FEMALE = 2;
	public static final int LITERATURE = 3;
	public static final int ROMANCE = 4;

	// 只有一级类别才有
	public int imgResId;
	// 类别名称
	public String typeName;
	public String typeId;
	// 一级类别下面的数目
	public int count;

	public BookCategory(String typeId, String typeName, int imgResId) {
		this.typeName = typeName;
		this.typeId = typeId;
		this.imgResId = imgResId;
	}

	@Override
	public String toString() {
		return ToStringBuilder.reflectionToString(this);
	}

	/**
	 * SOURCE retention drops the annotation at compile time, so reflection cannot read it.
	 */
	@Retention(RetentionPolicy.SOURCE)
	public @interface Type {
	}

}

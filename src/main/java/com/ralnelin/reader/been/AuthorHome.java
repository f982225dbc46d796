/*
 * List item model for the author home screen. The TYPE_ constants name the item kinds handled
 * through MultiItemEntity. One class carries either the notice and banner lists or a single work's
 * fields. The two lists start empty rather than null.
 */
package com.ralnelin.reader.been;

import com.chad.library.adapter.base.entity.MultiItemEntity;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang3.builder.ToStringBuilder;

/**
 * 作者主页相关
 * 
 */
public class AuthorHome extends MultiItemEntity {

	// 公告列表
	public List<AuthorHomeSubject> noticeList = new ArrayList<AuthorHomeSubject>();
	// book_banner列表
	public List<AuthorHomeSubject> bannerList = new ArrayList<AuthorHomeSubject>();
	
	
	public String bookId ;
	public String bookName ;
	public String webface ;
	// 0未审 1审核通过  2撤回  3重审 4封停
	public String checkStatus ;
	public String wordCount ;
	public String menuCount ;
	// 0-可正常编辑, 1-待处理;
	public String menuCheck;
	public String lastMenuName ;
	
	/**
	 * Banner, works, create-works and notice items are told apart only by these int values, so
	 * they must stay distinct.
	 */
	public static final int TYPE_BANNER = 0;
	public static final int TYPE_WORKS = 1;
	public static final int TYPE_CREATE_WORKS = 2;
	public static final int TYPE_NOTICE = 3;
	
	@Override
    public String toString() {
	    // Builds the text by reflection, so every field appears in it, including both lists.
	    return ToStringBuilder.reflectionToString(this);
    }
}

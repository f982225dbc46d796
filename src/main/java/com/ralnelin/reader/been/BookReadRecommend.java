package com.ralnelin.reader.been;

public class BookReadRecommend{
	public int bookId;
	/**
	 * 推荐ID <br/>
     * 1 上章 0下章
	 */
	public String recommendId;
	public String content;

}

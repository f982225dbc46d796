/*
 * Plain data holder for a message notice: public string fields with no logic, each null until
 * assigned.
 */
package com.ralnelin.reader.been;

// 消息通知实体
public class Advice {

	public String author; 

	public String title;

	public String bookId;
	
	public String bookName;
	
	
	public String webface; 

	public String type;

	public String content;

	public String url;
}

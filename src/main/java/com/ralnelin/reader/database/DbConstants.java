/*
 * Name and schema version of the app's SQLite database, plus its table names.
 */
package com.ralnelin.reader.database;

public class DbConstants {
	
	public static final String DB_NAME = "com.ralnelin.bibi";
	public static final  int DB_VERSION = 2 ;
	
	/** 用户表 */
	public static final String TABLE_USER = "t_user" ;

	/** 作者草稿章节表 (since version 2) */
	public static final String TABLE_AUTHOR_MENU = "t_author_menu" ;
	
}

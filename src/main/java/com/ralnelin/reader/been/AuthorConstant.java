/*
 * Shared codes for a work's review status, VIP flag, publish status and chapter-menu check.
 * AuthorWorks compares its menuCheck and publishStatus fields against MENU_PASS and PUBLISH with
 * Objects.equals.
 */
package com.ralnelin.reader.been;

public class AuthorConstant {
	/**
	 * 作品的审核状态
	 * 0未审    1审核通过  2撤回状态  3重审状态  4封停状态
	 */
	public static final String STATUS_UNCHECKED = "0";
	public static final String STATUS_CHECKED = "1";
	public static final String STATUS_NO_PASS ="2";
	public static final String STATUS_REPEAT_CHECK = "3";
	public static final String STATUS_BLOCK = "4";

	/**
	 * vip会员
	 */
	public static final int SURE_VIP = 1;
	public static final int NOT_VIP = 0;
	
	/**
	 * 作品的发布状态
	 */
	public static final String PUBLISH = "1";
	public static final String PUBLISH_NOT = "0";
	
	/**
	 * 菜单的审核状态
	 */
	public static final String MENU_PASS = "0";
	/**
	 * Publish codes use "1" for yes, but menu codes use "0" for pass, so do not assume one
	 * convention across the groups.
	 */
	public static final String MENU_NO_PASS = "1";
	
}

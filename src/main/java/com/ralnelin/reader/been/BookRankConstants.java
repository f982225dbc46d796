package com.ralnelin.reader.been;

public class BookRankConstants {

	// 参数类别
	// 书籍性别  1男  2女  3出版  4轨道
	public static final String PARAM_ATTR = "attr";
	// 排列方式
	public static final String PARAM_ORDER = "order";
	// 连载状态
	public static final String PARAM_BOOK_STATUS  = "book_status";
	// vip状态  0免费  1收费
	public static final String PARAM_VIP_STATUS  = "vip_status";
	// 字数下限
	public static final String PARAM_GT_WORD_COUNT  = "gt_word_count";
	// 书籍类别
	public static final String PARAM_TYPE_ID  = "type_id";
	// 当前页码
	public static final String PARAM_PN = "pn";
	// 每页显示的条目数
	public static final String PARAM_PS = "ps";

	// 按更新时间排列
	public static final int ORDER_UPDATE_TIME = 1;
	// 按总PV排列
	public static final int ORDER_TOTAL_PV = 2;
	// 按总收藏量排列
	public static final int ORDER_TOTAL_FAVORITE = 3;
	// 按总推荐量排列
	public static final int ORDER_TOTAL_RECOMMEND = 4;
	// 按总字数排列
	public static final int ORDER_WORD_COUNT = 5;
	// 按日PV排列
	public static final int ORDER_DAY_PV = 6;
	// 按日推荐量排列
	public static final int ORDER_DAY_RECOMMEND = 7;
	// 按日畅销榜排列
	public static final int ORDER_DAY_BEST_SELLER = 8;
	// 按日收藏量排列
	public static final int ORDER_DAY_FAVORITE = 9;
	// 新书按更新时间排列
	public static final int ORDER_NEW_BOOK = 10;


	/**
	 * These are sent as values of PARAM_BOOK_STATUS.
	 */
	public static final int BOOK_STATUS_CONTIUNE = 1;
	public static final int BOOK_STATUS_END = 2;


	/**
	 * These are sent as values of PARAM_VIP_STATUS.
	 */
	public static final int VIP_STATUS_FREE = 0;
	public static final int VIP_STATUS_CHARGE = 1;


	// 男频
	public static final int ATTR_BOY = 1;
	// 女频
	public static final int ATTR_GIRL = 2;
	// 出版
	public static final int ATTR_CBZP = 3;
	// 轨道
	public static final int ATTR_GTYQ = 4;
	// 全本
	public static final int ATTR_FULL = 0;

}

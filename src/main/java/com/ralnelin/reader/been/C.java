/*
 * Gathers the program's shared constants: read-loading delays, auto-buy flags, extra and parameter
 * keys, theme and rank codes, click event names, cache durations, file suffixes and folder names,
 * stored-setting and cache keys, message, request and notification ids, and tag colors. It holds
 * no behavior and no instance state. Every member is static and all but reqTotalEvents are final,
 * so the values are fixed once the class loads. The only ordering that matters is the counter that
 * hands out REQ_ codes during class initialization.
 */
package com.ralnelin.reader.been;

import com.ralnelin.reader.R;

public class C {

    /**
     * Delay choices, in seconds according to the trailing comments; CONSTANTS_READ_LOADING_CLOSE
     * is 0, the same value an unset int field holds.
     */
    public static final int CONSTANTS_READ_LOADING_CLOSE = 0;
    public static final int CONSTANTS_READ_LOADING_ONE = 1;// 1S
    public static final int CONSTANTS_READ_LOADING_FIVE = 5;//5S
    public static final int CONSTANTS_READ_LOADING_TEN = 10;//10S

    /**
     * Kept as strings rather than ints, so compare them with equals; == on two equal strings built
     * at run time can be false.
     */
    public static final String CONSTANTS_AUTO_BUY = "1";//自动购买下一章
    public static final String CONSTANTS_NO_AUTO_BUY = "0";//禁止购买下一章

    public static final int BOOK_COLLECT_SEX_UNKNOWN = 0;//未知
    public static final int BOOK_COLLECT_SEX_BOY = 1;//男
    public static final int BOOK_COLLECT_SEX_GIRL = 2;//女

    /**
     * Key strings for extras; apart from the two EXTRA_SER_ keys, each value repeats its
     * constant's name. Values must stay distinct, since two constants with the same string would
     * write to one slot of a shared key-value map.
     */
    public static final String EXTRA_UMENG_PAGE_URL = "EXTRA_UMENG_PAGE_URL";
    public static final String EXTRA_UMENG_BOOK_ID = "EXTRA_UMENG_BOOK_ID";
    public static final String EXTRA_XM_PAGE_URL = "EXTRA_XM_PAGE_URL";
    public static final String EXTRA_XM_TARGET_CLASS = "EXTRA_XM_TARGET_CLASS";
    public static final String EXTRA_XM_BOOK_ID = "EXTRA_XM_BOOK_ID";
    public static final String EXTRA_BOOL_IS_BOOK_COLLECTION = "EXTRA_BOOL_IS_BOOK_COLLECTION";
    public static final String EXTRA_INT_RANK_TYPE = "EXTRA_INT_RANK_TYPE";
    public static final String EXTRA_INT_BOOK_ID = "EXTRA_INT_BOOK_ID";
    public static final String EXTRA_INT_DATA_TYPE = "EXTRA_INT_DATA_TYPE";
    public static final String EXTRA_SER_BOOKINFO = "bookInfo";
    public static final String EXTRA_SER_BOOKINFO_COMMENT = "bookInfo_comment";

    /**
     * Theme codes run from 1 to 4, so 0, an int's default, matches no theme.
     */
    public static final int THEME_BLUE = 1;
    public static final int THEME_RED = 2;
    public static final int THEME_GREEN = 3;
    public static final int THEME_ORANGE = 4;

    /**
     * 排行数据来源
     */
    public static final int RANK_DATA_SERVER = 0;//服务器直接获取
    /**
     * Together with RANK_DATA_SERVER these form the consecutive codes 0 to 4, so 0 is both the
     * server choice and the default of an unset int.
     */
    public static final int RANK_DATA_CLICK = 1;
    public static final int RANK_DATA_RECOMMEND = 2;
    public static final int RANK_DATA_BEST_SELLER = 3;
    public static final int RANK_DATA_FAVORITE = 4;

    /**
     * 排行类型
     */
    public static final int RANK_TYPE_MALE = 1;
    /**
     * Rank types run from 1 to 5; the index types below use 96 to 99, so the two groups never
     * overlap.
     */
    public static final int RANK_TYPE_FEMALE = 2;
    public static final int RANK_TYPE_RECOMMEND = 3;
    public static final int RANK_TYPE_FINISHED = 4;
    public static final int RANK_TYPE_NEW = 5;//最新上架

    /**
     * Declared in the order 97, 96, 98, 99 rather than ascending, so look these up by name, not by
     * position.
     */
    public static final int RANK_TYPE_INDEX_ZBTJ = 97;//主编推荐
    public static final int RANK_TYPE_INDEX_XSMF = 96;
    public static final int RANK_TYPE_INDEX_MFJX = 98;
    public static final int RANK_TYPE_INDEX_JRRB = 99;//今日热榜

    public static final String PARAM_CLASSIFICATION_NAME = "ClassificationName";//分类名称
    public static final String PARAM_FINDLABERNAME = "FindLabelName";
    public static final String PARAM_SEARCH = "search";
    public static final String PARAM_DETAIL_LABELNAME = "DetaillabelName";
    public static final String PARAM_SORT_RULES = "sortRules";
    public static final String PARAM_LOGINSTATE = "loginState";//登陆状态
    /**
     * PARAM_DETAIL_BOOKID and PARAM_ADD_BOOKID both equal bookId, so in a single map they are the
     * same key and the later put replaces the earlier one.
     */
    public static final String PARAM_DETAIL_BOOKID = "bookId";//跳入详情页书籍ID
    public static final String PARAM_ADD_BOOKID = "bookId";//添加收藏书籍ID

    /**
     * Event name strings; all values in this group are distinct and end in Event. Code that
     * matches on these compares the string, so renaming a constant is harmless while editing a
     * value changes the event it names.
     */
    public static final String LOGINQQ_CLICK = "LoginQQEvent";
    public static final String LOGINWEIBO_CLICK = "LoginWeiboEvent";
    public static final String LOGINWECHAT_CLICK = "LoginWeChatEvent";
    public static final String ACCOUNT_LOGIN_CLICK = "AccountLoginEvent";
    public static final String FINDPWD_CLICK = "FindPwdEvent";
    public static final String RESIGTER_CLICK = "ResigterEvent";
    public static final String MEN_THEME_CLICK = "MenThemeEvent";
    public static final String WOMEN_THEME_CLICK = "WomenThemeEvent";
    public static final String SORT_CHOICE_CLICK = "SortChoiceEvent";
    public static final String MEN_CHOICE_CLICK = "MenChoiceEvent";
    public static final String WOMEN_CHOICE_CLICK = "WomenChoiceEvent";
    public static final String RANK_CHOICE_CLICK = "RankChoiceEvent";
    public static final String SHORT_CHOICE_CLICK = "ShortChoiceEvent";
    public static final String FREE_CHOICE_CLICK = "FreeChoiceEvent";
    public static final String RECOMMEND_CHOICE_CLICK = "RecommendChoiceEvent";
    public static final String SIGN_CLICK = "SignEvent";
    public static final String ACTIVITY_CLICK = "ActivityEvent";
    public static final String INTEGRAL_CLICK = "IntegralEvent";
    public static final String GOLD_CLICK = "GoldEvent";
    public static final String DOWNLOADING_CLICK = "DownLoadingEvent";
    public static final String ADDBOOK_CLICK = "AddBookEvent";
    public static final String SETTING_CLICK = "SettingEvent";
    public static final String REFRESHCHAPTER_CLICK = "RefreshChapterEvent";
    public static final String CLASSIFICATION_CLICK = "ClassificationEvent";
    public static final String SORT_CLICK = "SortEvent";
    public static final String FINDLABEL_CLICK = "FindLabelEvent";
    public static final String SEARCH_CLICK = "SearchEvent";
    public static final String BOOKSELF_CLICK = "BookSelfEvent";
    public static final String BOOKWASH_CLICK = "BookWashEvent";
    public static final String BOOKABOUT_CLICK = "BookAboutEvent";
    public static final String RECOMMEND_CLICK = "RecommendEvent";
    public static final String DETAILLABEL_CLICK = "DetailLabelEvent";
    public static final String READDIRECTORY_CLICK = "ReadDirectoryEvent";
    public static final String READDETAIL_CLICK = "ReadDetailEvent";
    public static final String AVTER_CLICK = "AtaverEvent";
    public static final String COMMENT_CLICK = "CommentEvent";
    public static final String DISCUSS_CLICK = "DiscussEvent";
    public static final String READDAY_CLICK = "ReadDayEvent";
    public static final String READING_CLICK = "ReadingEvent";
    public static final String DAYANDNIGHT_CLICK = "DayAndNightEvent";
    public static final String DETAILDIRECTORY_CLICK = "DetailDirectoryEvent";
    public static final String RECORD_CLICK = "RecordEvent";
    public static final String AUTHOR_CLICK = "AuthorEvent";
    public static final String MENU_CLICK = "MenuEvent";

    public static final String COMMUNITY_PUBLISH_CLICK = "CommunityPublishEvent";


    /**
     * Cache lifetimes in hours: 48 for the index and 24 × 7 = 168 for a week. Converting to
     * milliseconds multiplies by 3,600,000, which exceeds int range beyond about 596 hours, so 168
     * fits but larger values need long arithmetic.
     */
    public static final int INDEX_CACHE_HOUR = 48;//首页缓存时间 单位小时
    public static final int CACHE_HOUR_WEEK = 24 * 7;//缓存时间 单位小时

    /**
     * Suffixes include the leading dot, so they are appended straight to a base name: name +
     * FILE_SUFFIX_PAGE_NUM gives name.page.
     */
    public static final String FILE_SUFFIX_TTF = ".ttf";
    public static final String FILE_SUFFIX_MENU_CONTENT = ".t";//目录文本
    public static final String FILE_SUFFIX_PAGE_NUM = ".page";
    public static final String FILE_SUFFIX_TEMP = ".temp";
    /**
     * Bare folder names without separators; join them to a parent path before use.
     */
    public static final String FILE_BOOK_MENU_CONTENT_DIR_NAME = "bookcon";
    public static final String FILE_BOOK_MENU_CONTENT_PAGE_NUM_DIR_NAME = "bookConPageNum";
    public static final String FILE_SUFFIX_APK = ".apk";//APK

    public static final String FILE_FONT_DIR_NAME = "font";
    public static final String READ_FONT_DEFAULT_NAME = "默认字体";

    /**
     * Stored-setting keys whose values repeat their constant names; every key string must be
     * unique, or two settings would share one slot.
     */
    public static final String SP_INT_THEME = "SP_INT_THEME";
    public static final String SP_LONG_AUTHOR_MSG_LAST_TIME = "SP_LONG_AUTHOR_MSG_LAST_TIME";
    public static final String SP_LONG_AUTHOR_MSG_CHECK_TIME = "SP_LONG_AUTHOR_MSG_CHECK_TIME";//作者消息接口请求间隔时间

    public static final String SP_STR_COLLECTION_FEATURED_FLOAT_CHECK_TIME = "SP_STR_COLLECTION_FEATURED_FLOAT_CHECK_TIME";//收藏界面浮框接口请求间隔
    public static final String C_COLLECTION_FEATURE_FLOAT = "C_COLLECTION_FEATURE_FLOAT";//C收藏浮框
    public static final String SP_BOOL_WELCOME_AD = "SP_BOOL_WELCOME_AD";
    public static final String SP_STR_UUID = "SP_STR_UUID";
    public static final String SP_STR_READ_FONT_NAME = "SP_STR_READ_FONT_NAME";
    public static final String SP_BOOL_NEVER_OPEN_CHOICENESS = "SP_BOOL_NEVER_OPEN_CHOICENESS";

    /**
     * These three values are lowercase and differ from their constant names, unlike the keys
     * above.
     */
    public static final String SP_SEARCH_TIPS_WASH = "sp_search_tips_wash";
    public static final String SP_COLLECTION_TIPS_LONG_CLICK_AND_HISTORY = "sp_collection_tips_long_click_and_history";
    public static final String SP_COLLECTION_TIPS_EGG = "sp_collection_tips_egg";


    //C_CACHE
    public static final String C_BOOK_COLLECTION_ = "book_collection_";
    public static final String C_HOT_TOPIC_LIST = "hot_topic_list";//热推话题
    public static final String C_BOOK_CATEGORY_COUNT = "book_category_count";//分类书籍数量
    public static final String C_BOOK_VIP__ = "book_vip_";//书籍vip标识
    public static final String C_SEARCH_HISTORY = "search_history";//搜索历史
    public static final String C_SEARCH_TAG_LIST = "search_tag_list";
    public static final String C_SEARCH_LABEL = "search_label";

    public static final String SP_BOOL_VIP_BOOK_SHELF_ = "SP_BOOL_VIP_BOOK_SHELF_";

    public static final String SP_BOOL_COMMUNITY_NOTIFICATION = "SP_BOOL_COMMUNITY_NOTIFICATION";

    /**
     * Message codes: this pair, the block below and WHAT_MONTHLY_CONFIRM span 32124 to 32151 and
     * are all distinct, as is WHAT_TIMER (98765); a new code must avoid every one of them.
     */
    public static final int W_WECHAT_QUEST_SUCCESS = 32143;//微信回调
    public static final int W_WECHAT_QUEST_EMPTY = 32144;

    //message
    public static final int W_BOOK_READ_BACK = 32145;//从阅读界面返回
    public static final int W_BOOK_READ_PERCENT = 32135;//阅读记录时间
    public static final int W_BOOK_CATEGORY = 32136;//书城-》分类
    public static final int W_BOOK_CATEGORY_LIST = 32137;//分类选择返回book list 刷新
    public static final int W_QUICK_ORDER_LIST = 32138;//quick order
    public static final int W_DEL_QUICK_ORDER_ITEM = 32140;

    public static final int W_BOOK_NOT_COLLECT = 32147;//无自由收藏
    public static final int W_CLEAR_CACHE = 32150;//清除缓存容量
    public static final int W_SEARCH_TAG_LIST = 32151;//搜索标签

    public static final int WHAT_MONTHLY_CONFIRM = 32124;//月度确认
    /**
     * Request codes 20110, 20113, 20114, 20115 and 1004 are distinct, so a handler can tell which
     * request returned from the code alone.
     */
    public static final int R_LOGIN = 20114;
    public static final int R_RECHARGE = 20115;//充值
    public static final int REQUEST_BOOKREAD_LOGIN = 1004;//阅读
    public static final int REQUEST_BOOKREAD_ORDER = 20110;//阅读
    public static final int REQUEST_MONTHLY_RECHARGE = 20113;//月度充值

    /**
     * Four color entries for tags at indexes 0 to 3; code that cycles through them should index
     * with i % TAG_COLOR_RES_ARRAY.length to stay in range. final fixes only the array reference,
     * so its elements can still be reassigned.
     */
    public static final int TAG_COLOR_RES_ARRAY[] = new int[]{
            R.color._FFCFA4
            , R.color._7289FF
            , R.color._FFDB8D
            , R.color._ffa7c2
    };


    public static final int WHAT_TIMER = 98765;
    public static final int TTS_DEFAULT_SPEED = 50;

    /**
     * Counter for REQ_ codes. Static fields initialize in textual order, so it must stay above
     * every REQ_ constant: REQ_COMMENT_PUBLISH takes 1 and leaves the counter at 2, and each REQ_
     * constant added below would take the next number. Because the value comes from the counter,
     * REQ_COMMENT_PUBLISH is not a compile-time constant and cannot label a switch case.
     */
    private static int reqTotalEvents = 1;
    public static final int REQ_COMMENT_PUBLISH = reqTotalEvents++;

    /**
     * Notification ids 200000, 231, 171, 1319, 3215 and 100000 are all distinct; a new id has to
     * avoid them so that two notices keep separate slots.
     */
    public static final int COMMUNITY_COMMENT_NOTIFY_ID = 200000;
    public static final int AUTHOR_COMMENT_NOTIFY_ID = 231;
    public static final int AUTHOR_REWARD_NOTIFY_ID = 171;
    public static final int BOOK_UPDATE_NOTIFY_ID = 1319;
    public static final int NOTIFY_MONTHLY_ONLY_SEVEN_DAYS = 3215;
    public static final int CHAPTER_DOWN_CUR_NOTIFY_ID = 100000;
    public static final int DEFAULT_MENU_ID = 1;
}

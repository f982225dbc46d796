/*
 * Holds the server addresses, endpoint paths and request parameter names shared across the app as
 * static String and int fields, with no methods or other state. Endpoint paths are written as
 * Controller/action with no leading slash and are relative to a base address, while a few entries
 * are complete addresses on their own. Parameter-name constants such as BOOK_ID feed annotations
 * like @Param in BookApi. Every field is final except MAP_URL.
 */
package com.ralnelin.reader.api;

/**
 * Nothing here needs an instance; every member is static.
 */
public class ApiConstants {

    /**
     * Relative paths below carry no leading slash, so joining one to this base needs a separator
     * between them.
     */
    public static final String BASE_URL = "http://m.bookapp.example";

    public static final String BOOK_DIRECTORY = "Book/directory";   // 目录

    /**
     * Each path names a server controller before the slash and an action after it; the casing of
     * both must match the server exactly, e.g. BookCollect/addbookcollect stays lowercase in the
     * action.
     */
    public static final String SEARCH_LIST = "Search/searchlist";
    public static final String GET_NEW_VERSION = "Version/getNewVersion";
    /**
     * Account actions under the User controller, from login and registration to verification
     * codes, mobile binding and password recovery.
     */
    public static final String LOGIN = "User/login";
    public static final String REGISTER = "User/register";
    public static final String QQ_LOGIN = "User/qqLogin";
    public static final String SEND_CODE = "User/sendCode";
    public static final String BIND_MOBILE = "User/bindMobile";
    public static final String FIND_PASSWORD = "User/findPassWord";
    public static final String ADD_MSG = "User/add_msg";
    public static final String EDIT_NICK_NAME = "User/editNickName";
    public static final String EDIT_FACE_IMG = "User/editFaceImg";
    public static final String EDIT_MOBILE = "User/editMobile";
    public static final String GET_PROMPT = "User/getPrompt";
    public static final String CHECK_LOGIN_REPEAT = "User/checkLoginRepeat";

    /**
     * Unlike the Controller/action entries, this one already holds the host and its own query
     * parameters.
     */
    public static final String APK_DOMAIN_LIST = "http://m.bookapp.example?m=ApkDomain&a=getList";

    // 书籍详情
    public static final String BOOK_DETAIL = "Book/detail";
    /**
     * Share variant of the detail path, differing only in the action name.
     */
    public static final String BOOK_DETAIL_SHARE = "Book/detailShare";
    public static final String COMMENT_INFO = "Comment/commentInfo";
    public static final String SET_USER_HANDLE = "Comment/setUserHandle";

    public static final String NEW_CONSUME = "User/newConsume";
    public static final String NEW_RECHARGE = "User/newRecharge";

    public static final String GET_RANK = "Rank/getRank";

    public static final String SEARCH_INDEX = "Search/index";
    /**
     * A parameter key rather than a path; UID, MID, PID and the block of keys further down have no
     * slash, which is how they differ from endpoint values.
     */
    public static final String UID = "uid";
    public static final String ADD_REWARD = "BookReward/addReward";
    public static final String GET_FANS_LIST = "Fans/getFansList";

    public static final String ADD_TICKET = "Book/addTicket";
    public static final String GET_BOOK_TICKET = "Book/getBookTicket";
    /**
     * RANK_BOOK_LIST, GET_RANK and BOOK_RANK_LIST are three separate actions under Rank; their
     * names are close but the strings differ.
     */
    public static final String RANK_BOOK_LIST = "Rank/bookList";
    public static final String SHOW_REWARD = "BookReward/showReward";
    public static final String COLLECT_RECOMMEND = "BookCollect/collectRecommend";
    public static final String NEW_WELCOME_RECOMMEND = "Index/newWelcomeRecommend";
    /**
     * Ordering actions live under BookOrder, with more of them grouped after the content path
     * below.
     */
    public static final String ADD_DIFFERENT_ORDER = "BookOrder/addDifferentOrder";
    public static final String BOOK_COLLECT_EGG = "BookCollect/bookCollectEgg";
    public static final String BOOK_ORDER_LIST = "BookOrder/bookOrderList";
    public static final String MSG_LIST = "User/msg_list";
    public static final String DEL_MSG = "User/del_msg";
    public static final String LAST_REWARD_INFO = "BookReward/lastRewardInfo";
    public static final String NEW_INDEX = "Index/newIndex";

    public static final String BOOK_DISCOUNT_LIST = "Book/bookDiscountList";
    public static final String GET_BOOK_RAND = "Book/getBookRand";
    public static final String ADD_BOOK_HISTORY = "BookHistory/addBookHistory";

    // 积分商城
    public static final String COMMODITY_LIST = "Commodity/commodityList";
    /**
     * Paths under Commodity; VIP_SHOW_PAGE and ADD_SIGN follow in the same block though they
     * belong to the User and UserSign controllers.
     */
    public static final String BUY_COMMODITY = "Commodity/buyCommodity";
    public static final String USER_COMMODITY_LIST = "Commodity/userCommodityList";
    public static final String USE_COMMODITY = "Commodity/useCommodity";
    public static final String GET_USER_COMMODITY_INFO = "Commodity/getUserCommodityInfo";
    public static final String USER_INTEGRAL_DAY = "Commodity/userIntegralDay";
    public static final String VIP_SHOW_PAGE = "User/vipShowPage";
    public static final String ADD_SIGN = "UserSign/addSign";

    /**
     * TAGS_LIST here and AUTHOR_TAGS_LIST below share the action tagsList; only the controller
     * prefix tells them apart.
     */
    public static final String TAGS_LIST = "Book/tagsList";
    public static final String TYPE_COUNT = "Book/typeCount";
    public static final String GUESS_LIKE = "Book/guesslike";
    public static final String ADD_BOOK_COLLECT = "BookCollect/addbookcollect";
    public static final String BOOK_COLLECT_LIST = "BookCollect/bookcollectlist";
    public static final String DEL_BOOK_COLLECT = "BookCollect/delbookcollect";

    /**
     * Alert actions exist under several controllers, BookCollect, BookReward, Comment and later
     * Topic, each as its own constant.
     */
    public static final String BOOK_UPDATE_ALERT = "BookCollect/bookUpdateAlert";
    public static final String BOOK_REWARD_ALERT = "BookReward/bookRewardAlert";
    public static final String COMMENT_ALERT = "Comment/commentAlert";
    public static final String GET_BOOK_LIST_BY_TYPE = "Book/getBookListByType";

    // 获取正文
    public static final String BOOK_CONTENT = "Book/content";
    public static final String CONTENT_RECOMMEND = "Book/contentRecommend";
    public static final String DOWNLOAD_CONTENT = "Book/downloadContent";
    public static final String GET_ORDER_MONEY = "BookOrder/getOrderMoney";
    public static final String NEW_ADD_ORDER = "BookOrder/newAddOrder";
    public static final String ADD_PAY_MONTHLY = "BookOrder/addPayMonthly";
    public static final String GET_BOOK_QUICK_LIST = "BookOrder/getBookQuickList";
    public static final String DEL_USER_BOOK_QUICK = "BookOrder/delUserBookQuick";
    /**
     * Batch counterpart of GET_ORDER_MONEY under the same BookOrder controller.
     */
    public static final String GET_BATCH_ORDER_MONEY = "BookOrder/getBatchOrderMoney";

    /**
     * Recharge controller; GOOGLE_PAY_CHECK further down belongs to it as well.
     */
    public static final String RECHARGE_NEW_INDEX = "Recharge/newIndex";
    public static final String NEW_ORDER_WAIT = "Recharge/newOrderWait";

    // 评论
    public static final String COMMENT_LIST = "Comment/commentList";
    public static final String ADD_CHILD_COMMENT = "Comment/addChildComment";
    public static final String ADD_COMMENT = "Comment/addComment";
    public static final String ADD_LONG_COMMENT = "Comment/addLongComment";

    public static final String MENU_COMMENT_LIST = "Comment/menuCommentList";
    /**
     * Parameter key placed beside the comment paths, not an endpoint.
     */
    public static final String MID = "mid";

    // 签到
    public static final String SIGN_BACK = "UserSign/signBack";

    // 首页列表
    public static final String WEB_INDEX_JX_NEW = "Index/webIndex_jx_new";
    /**
     * Four homepage list paths that differ only in their action suffix after webIndex_.
     */
    public static final String WEB_INDEX_ATTR_NEW = "Index/webIndex_attr_new";
    public static final String WEB_INDEX_FREE_NEW = "Index/webIndex_free_new";
    public static final String WEB_INDEX_SHORT = "Index/webIndex_short";

    public static final String TOPIC_NOTICE = "Topic/notice";
    public static final String TOPIC_COLLECT_LIST = "Topic/collectList";
    /**
     * Everything under AuthorBook forms the author-side API, continued in several blocks below.
     */
    public static final String AUTHOR_ADD = "AuthorBook/authorAdd";
    public static final String AUTHOR_TYPE_LIST = "AuthorBook/typeList";
    public static final String AUTHOR_TAGS_LIST = "AuthorBook/tagsList";
    public static final String AUTHOR_JOIN_INFO = "AuthorBook/joinInfo";

    public static final String AUTHOR_ADD_BOOK = "AuthorBook/addBook";
    public static final String AUTHOR_BOOK_LIST = "AuthorBook/bookList";
    public static final String AUTHOR_BOOK_LIST_NOTICE = "AuthorBook/bookListNotice";
    public static final String AUTHOR_BOOK_LIST_BANNER = "AuthorBook/bookListBanner";
    public static final String AUTHOR_BOOK_INFO = "AuthorBook/bookInfo";

    /**
     * Draft and published chapter edits come in pairs, with the suffix written Menudraft in some
     * actions and MenuDraft in others, and each must be kept as written.
     */
    public static final String AUTHOR_EDIT_MENU_DRAFT = "AuthorBook/editMenudraft";
    public static final String AUTHOR_EDIT_MENU = "AuthorBook/editMenu";
    public static final String AUTHOR_ADD_MENU = "AuthorBook/addMenu";
    public static final String AUTHOR_ADD_MENU_DRAFT = "AuthorBook/addMenudraft";
    public static final String AUTHOR_MENU_DRAFT_LIST = "AuthorBook/menuDraftList";
    public static final String AUTHOR_MENU_LIST = "AuthorBook/menuList";
    public static final String AUTHOR_MENU_DRAFT_ALL = "AuthorBook/menuDraftAll";
    public static final String AUTHOR_MENU_CONTENT = "AuthorBook/menuContent";
    public static final String AUTHOR_DEL_MENU_DRAFT = "AuthorBook/delMenuDraft";
    public static final String AUTHOR_APPLY_CONTRACT = "AuthorBook/applyContract";
    /**
     * Sits among the author paths but uses the UserSign controller, like ADD_SIGN and SIGN_LIST.
     */
    public static final String CHECK_SIGN_STATUS = "UserSign/checkSignStatus";

    /**
     * TradeDownload actions; CHANNEL_GIFT_INDEX below uses the same controller.
     */
    public static final String TRADE_APP_LIST = "TradeDownload/appList";
    public static final String TRADE_DOWNLOAD_MARK = "TradeDownload/downloadMark";
    public static final String TRADE_GIVE_MONEY = "TradeDownload/giveMoney";

    // 帮助中心
    public static final String NEW_HELP_INDEX = "User/newhelpIndex";

    // 个人信息
    public static final String EDIT_SEX = "User/editSex";
    public static final String EDIT_BIRTHDAY = "User/editBirthday";

    public static final String BOOK_RANK_LIST = "Rank/bookRankList";
    public static final String COLLECT_LEFT_RECOMMEND = "BookCollect/collectLeftRecommend";

    /**
     * These two embed a fixed id query string in the path, so any further parameters must be
     * joined with & rather than ?.
     */
    public static final String HELP_DETAIL_114 = "User/helpDetail?id=114";
    public static final String HELP_DETAIL_156 = "User/helpDetail?id=156";

    public static final String CALENDAR_INDEX = "Activity/calendar2016_index";
    public static final String CHANNEL_GIFT_INDEX = "TradeDownload/channelGiftIndex";
    public static final String OUT_RECOMMEND = "Index/outRecommend";

    public static final String GET_USER_COMMENT_LIST = "Comment/getUserCommentList";
    public static final String GET_USER_INFO = "User/getUserInfo";
    // 讨论详情
    public static final String TOPIC_COMMENT_DETAIL = "Topic/commentDetail";
    /**
     * Pairs with TOPIC_COMMENT_DETAIL; both use the Topic controller.
     */
    public static final String TOPIC_COMMENT_LIST = "Topic/commentList";

    // 包月(VIP)
    public static final String MONTHLY_INDEX = "Monthly/index";

    public static final String GET_USER_GOLD = "User/getUserGold";
    // 微信卡券
    public static final String CHECK_CARD = "WechatCard/checkCard";
    // 游客登录
    public static final String VISITOR_LOGIN = "User/visitorLogin";
    // 游客绑定
    public static final String VISITOR_BIND = "User/visitorBind";
    /**
     * Distinct from COMMENT_ALERT: same action, Topic controller instead of Comment.
     */
    public static final String TOPIC_COMMENT_ALERT = "Topic/commentAlert";
    public static final String BOOK_END_RECOMMEND = "Book/bookEndRecommend";
    // 获取签到列表
    public static final String SIGN_LIST = "UserSign/signList";

    /**
     * Another parameter key; the Author entries after it resume the AuthorBook paths.
     */
    public static final String PID = "pid";
    public static final String AUTHOR_EDIT_BOOK = "AuthorBook/editBook";
    public static final String AUTHOR_MESSAGE_LIST = "AuthorBook/messageList";
    public static final String AUTHOR_GET_BOOK_PAY = "AuthorBook/getBookPay";
    public static final String AUTHOR_CHECK_BOOK_NAME = "AuthorBook/checkBookName";

    /**
     * The square_ actions keep an underscore, matching the server path rather than the camel case
     * used elsewhere.
     */
    public static final String TOPIC_SQUARE_COMMENT = "Topic/square_comment";
    public static final String TOPIC_SQUARE_TOP_COMMENT = "Topic/square_topComment";
    public static final String TOPIC_SQUARE_NOTICE = "Topic/square_notice";

    /**
     * NOTICE_MESSAGE_LIST and AUTHOR_MESSAGE_LIST share the action messageList under different
     * controllers.
     */
    public static final String SYSTEM_NOTICE_LIST = "Notice/systemNoticeList";
    public static final String NOTICE_MESSAGE_LIST = "Notice/messageList";
    public static final String NOTICE_COMMENT_REPLY_LIST = "Notice/commentReplyList";
    public static final String TOPIC_LIST = "Topic/topicList";
    public static final String REDPOINT = "User/redpoint";
    public static final String GOOGLE_PAY_CHECK = "Recharge/googlePayCheck";

    /**
     * The string constants from here down to UUID are short key names rather than paths; BOOK_ID,
     * for one, names the parameter in BookApi.
     */
    public static final String IMEI = "imei"; //手机设备唯一码
    public static final String M_VER = "m_ver";
    public static final String S_VER = "s_ver";
    public static final String IMEI_TIME = "imeiTime";
    public static final String SOURCE = "source";
    public static final String PASS = "pass";
    public static final String APP_KEY = "bookapp";
    public static final String VERSION_NAME = "versionName";
    public static final String VERSION_CODE = "versionCode";
    public static final String TIMESTAMP = "timestamp";
    public static final String FONT = "font";
    /**
     * Paging key names, kept in their short server form; DEFAULT_PAGE_SIZE below is the matching
     * int for the size.
     */
    public static final String PAGE_NUMBER = "pn";
    public static final String PAGE_SIZE = "ps";
    /**
     * The only int constants are this flag and the page size; both are values, not keys.
     */
    public static final int FLAG_ENABLED = 1;
    public static final int DEFAULT_PAGE_SIZE = 10;
    public static final String STATUS = "status";
    public static final String TYPE_ID = "type_id";

    /**
     * ID, BOOK_ID and MENU_ID differ only in the prefix of the key, so they are distinct keys and
     * must be used exactly as spelled.
     */
    public static final String ENCRYPT_ID = "encryptId";
    public static final String ID = "id";
    public static final String BOOK_ID = "bookId";
    public static final String MENU_ID = "menuId";
    public static final String LAST_EXIT_TIME = "lastExitTime";
    /**
     * Uppercase value, unlike the other keys here.
     */
    public static final String UUID = "UUID";

    /**
     * Not final, so it can be reassigned at run time. Unlike BASE_URL it ends with a slash. The
     * system property reader.server, when set, replaces the default.
     */
    public static String MAP_URL = System.getProperty("reader.server", "http://mapk.bookapp.example/");

}

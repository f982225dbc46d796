/*
 * Collects request constants in nested classes. Each class pairs a message id, WHAT, with the
 * endpoint URL for one request, and a few add a CACHE_KEY or CACHEKEY that names a stored
 * response. Most WHAT values are generated R.id resources, while the login, server-address,
 * community-notice and attention entries use fixed numbers from 10000 to 10003. Nothing here holds
 * state; the classes only group constants under readable names.
 */
package com.ralnelin.reader.logic;

import com.ralnelin.reader.R;
import com.minggo.pluto.logic.LogicParam;

public class MyParam extends LogicParam {
    /**
     * DOMAIN holds the base address. Every URL below except those in ServerUrlParam and LoginParam
     * is a bare path with no scheme or host.
     */
    public static final String DOMAIN = "https://api.example/";

    /**
     * Server-side check of a Google Play purchase, under the Recharge endpoints.
     */
    public final class OrderGooglePay {
        public static final int WHAT = R.id.w_GooglePay;
        public static final String URL = "Recharge/googlePayCheck";
    }

    public final class RedPointParam {
        public static final int WHAT = R.id.w_RedPoint;
        public static final String URL = "User/redpoint";
    }

    /**
     * Lists community topics.
     */
    public final class TopicListParam {
        public final static int WHAT = R.id.w_TopicList;
        public static final String URL = "Topic/topicList";
    }

    //评论回复消息
    public final class CommentReplyNoticeParam {
        public static final int WHAT = R.id.w_CommentReplyNotice;
        public static final String URL = "Notice/commentReplyList";
    }

    //消息通知
    public final class MessageNoticeParam {
        public final static int WHAT = R.id.w_MessageNotice;
        public static final String URL = "Notice/messageList";
    }

    //系统消息通知
    public final class SystemMessageNoticeParam {
        public static final int WHAT = R.id.w_SystemMessageNotice;
        public final static String URL = "Notice/systemNoticeList";
    }

    /**
     * The three square entries fetch the square's notice, its top comments and its ordinary
     * comments.
     */
    public final class SquareNoticeParam {
        public final static int WHAT = R.id.w_SquareNotice;
        public static final String URL = "Topic/square_notice";
    }

    public final class SquareTopCommentParam {
        public final static int WHAT = R.id.w_SquareTopComment;
        public static final String URL = "Topic/square_topComment";
    }

    public final class SquareCommentParam {
        public final static int WHAT = R.id.w_SquareComment;
        public static final String URL = "Topic/square_comment";
    }

    //作品名称验证
    public final class AuthorWorksNameCheckParam {
        public static final int WHAT = R.id.w_AuthorWorksNameCheck;
        public final static String URL = "AuthorBook/checkBookName";
    }

    //作者营收列表
    public final class AuthorMoneyListParam {
        public final static int WHAT = R.id.w_AuthorMoneyList;
        public static final String URL = "AuthorBook/getBookPay";
    }

    //作者消息列表
    public final class AuthorMsgListParam {
        public static final int WHAT = R.id.w_AuthorApplySign;
        public final static String URL = "AuthorBook/messageList";
    }

    //作者申请连载签约
    public final class AuthorApplySignParam {
        public final static int WHAT = R.id.w_AuthorApplySign;
        public static final String URL = "AuthorBook/applyContract";
    }

    //作者作品删除草稿目录
    public final class AuthorDelMenuDraftParam {
        public static final int WHAT = R.id.w_AuthorDelMenuDraft;
        public final static String URL = "AuthorBook/delMenuDraft";
    }

    //作者作品目录全部内容
    public final class AuthorMenuContentParam {
        public static final int WHAT = R.id.w_AuthorMenuContent;
        public final static String URL = "AuthorBook/menuContent";
    }

    //作者草稿作品章节目录列表
    public final class AuthorDraftMenuAllListParam {
        public final static int WHAT = R.id.w_AuthorDraftMenuAllList;
        public static final String URL = "AuthorBook/menuDraftAll";
    }

    //作者作品章节目录列表
    public final class AuthorMenuListParam {
        public final static int WHAT = R.id.w_AuthorMenuList;
        public static final String URL = "AuthorBook/menuList";
    }

    //作者草稿作品章节目录列表
    public final class AuthorDraftMenuListParam {
        public static final int WHAT = R.id.w_AuthorDraftMenuList;
        public final static String URL = "AuthorBook/menuDraftList";
    }

    //作者新章节目录草稿保存
    public final class AuthorWriteCreateDraftMenuParam {
        public static final int WHAT = R.id.w_AuthorWriteCreateDraftMenu;
        public final static String URL = "AuthorBook/addMenudraft";
    }

    //作者新章节目录直接发布
    public final class AuthorWritePublishDraftMenuParam {
        public static final int WHAT = R.id.w_AuthorWritePublishDraftMenu;
        public final static String URL = "AuthorBook/addMenu";
    }

    //作者章节目录作品内容直接更新编辑
    public final class AuthorWriteUpdateMenuParam {
        public final static int WHAT = R.id.w_AuthorWriteUpdateMenu;
        public static final String URL = "AuthorBook/editMenu";
    }

    //作者章节目录作品草稿内容退出更新编辑
    public final class AuthorWriteExitUpdateDraftMenuParam {
        public static final int WHAT = R.id.w_AuthorWriteExitUpdateDraftMenu;
        public final static String URL = "AuthorBook/editMenudraft";
    }

    //作者章节目录作品草稿内容直接更新编辑
    public final class AuthorWriteUpdateDraftMenuParam {
        /**
         * Shares its URL with AuthorWriteExitUpdateDraftMenuParam, and only WHAT differs. A
         * handler can therefore tell a save-on-exit apart from a direct draft update.
         */
        public static final int WHAT = R.id.w_AuthorWriteUpdateDraftMenu;
        public final static String URL = "AuthorBook/editMenudraft";
    }

    /**
     * Details of one of the author's works.
     */
    public final class AuthorWorksDetailParam {
        public final static int WHAT = R.id.w_AuthorWorksDetail;
        public static final String URL = "AuthorBook/bookInfo";
    }

    /**
     * Banner and notice data for the author's book list come from the two bookList* endpoints
     * here.
     */
    public final class AuthorHomeBannerParam {
        public final static int WHAT = R.id.w_AuthorHomeBanner;
        public static final String URL = "AuthorBook/bookListBanner";
    }

    public final class AuthorHomeNoticeParam {
        public final static int WHAT = R.id.w_AuthorHomeNotice;
        public static final String URL = "AuthorBook/bookListNotice";
    }

    /**
     * The author's list of works. AuthorAddBookParam below creates a new work.
     */
    public final class AuthorBookListParam {
        public final static int WHAT = R.id.w_AuthorBookList;
        public static final String URL = "AuthorBook/bookList";
    }

    public final class AuthorAddBookParam {
        public final static int WHAT = R.id.w_AuthorAddBook;
        public static final String URL = "AuthorBook/addBook";
    }

    public final class AuthorWorksJoinParam {
        public final static int WHAT = R.id.w_AuthorWorksJoin;
        public static final String URL = "AuthorBook/joinInfo";
    }

    public final class AuthorWorksTagParam {
        /**
         * CACHE_KEY names the stored copy of the tag list. AuthorWorksCategoryParam does the same
         * for the category list.
         */
        public static final String CACHE_KEY = "AuthorWorksTag";
        public static final int WHAT = R.id.w_AuthorWorksTag;
        public static final String URL = "AuthorBook/tagsList";
    }

    public final class AuthorWorksCategoryParam {
        public final static String CACHE_KEY = "AuthorWorksCategory";
        public final static int WHAT = R.id.w_AuthorWorksCategory;
        public static final String URL = "AuthorBook/typeList";
    }

    /**
     * Adds an author record for the current user.
     */
    public final class AuthorAddParam {
        public final static int WHAT = R.id.w_AuthorAdd;
        public static final String URL = "AuthorBook/authorAdd";
    }

    /**
     * Uses the fixed number 10003 instead of a resource id, and lists the topics the user has
     * collected.
     */
    public final class UserAttentionParam {
        public final static int WHAT = 10003;
        public static final String URL = "Topic/collectList";
    }

    /**
     * Community notice, with the fixed id 10002.
     */
    public final class CommunityNoticeParam {
        public final static int WHAT = 10002;
        public static final String URL = "Topic/notice";
    }

    /**
     * Recommendations for the end of a book.
     */
    public final class BookEndRecommendParam {
        public final static int WHAT = R.id.w_BookEndRecommend;
        public static final String URL = "Book/bookEndRecommend";
    }

    /**
     * Fixed id 10001. CACHEKEY "server_url" names the stored reply, and URL already includes
     * scheme and host instead of being a bare path.
     */
    public final class ServerUrlParam {
        public final static int WHAT = 10001;
        public static final String CACHEKEY = "server_url";
        public static final String URL = "https://api.example/ApiBus/getURLCommon.action";
    }

    /**
     * Same pattern as ServerUrlParam, with the lowest fixed id, 10000, and cache key "user_info".
     */
    public final class LoginParam {
        public final static int WHAT = 10000;
        public static final String CACHEKEY = "user_info";
        public static final String URL = "https://api.example/charmword/loginUser.action";
    }
}

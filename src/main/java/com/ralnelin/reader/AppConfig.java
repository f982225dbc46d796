/*
 * Holds the build-wide constants: build identity, storage paths, database name, platform ids and
 * social-login keys. Every field is static final, so readers get fixed values that only change
 * with a rebuild.
 */
package com.ralnelin.reader;

final public class AppConfig {

    /**
     * This is a constant false, so any branch guarded by it can never run in this build.
     */
    public static final boolean DEBUG = false;
    /** 包名 */
    public static final String PACKAGE_NAME = "com.ralnelin.zzreader";
    /** BUILD_TYPE */
    public static final String BUILD_TYPE = "release";
    /** 签名key后缀 */
    public static final String SIGN_SUFFIX = "_9kusPC";
    /** VERSION_CODE */
    public static final int VERSION_CODE = 10;
    /** VERSION_NAME */
    public static final String VERSION_NAME = "1.4";

    /** 是否启用崩溃统计 */
    public static final boolean CRASH_REPORT_ENABLED = false;
    /** 书籍图片存放路径 */
    public static final String BOOK_PIC_DIR = "zz/9KUSREADER/bookpic";
    /** 应用平台id */
    public static final int PLATFORM_ID = 2;
    /** 数据库名 */
    public static final String DB_NAME = "zz9kusreader.db";
    /** qq平台id */
    public static final String QQ_APP_ID = "YOUR_QQ_APP_ID";
    /** qq平台key */
    public static final String QQ_APP_KEY = "YOUR_QQ_APP_KEY";

    /**存放渠道名*/
    public static final String CHANNEL_NAME = "unknown";
    /** 存储的根目录 */
    public static final String STORAGE_ROOT = "/zz/9KUSREADER/";

    /** 微信key */
    public static final String WECHAT_APP_ID = "YOUR_WECHAT_APP_ID";
    /** 微信密钥 */
    public static final String WECHAT_APP_SECRET = "YOUR_WECHAT_APP_SECRET";
    /** 欢迎图 */
    public static final int WELCOME_IMAGE = com.ralnelin.reader.R.drawable.welcome_zz;
        /** 微博APPKEY */

    public static final String WEIBO_APP_ID = "YOUR_WEIBO_APP_ID";
    /** 微博secret */
    public static final String WEIBO_APP_SECRET = "YOUR_WEIBO_APP_SECRET";
    /** 默认显示模式 */
    public static final int DEFAULT_MODE = 0;

}

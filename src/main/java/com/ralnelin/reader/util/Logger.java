package com.ralnelin.reader.util;

import android.util.Log;

/**
 * The app's debug log. A message is either a format with its arguments ("x:%s", x) or a tag
 * followed by values ("tag", value); nothing is written while {@link #showLog} is off.
 */
public final class Logger {

    private static final String TAG = "reader";

    /** 是否打印日志 */
    public static boolean showLog = com.ralnelin.reader.AppConfig.DEBUG;

    private Logger() {
    }

    public static void log(String message, Object... args) {
        if (!showLog) {
            return;
        }
        if (args.length == 0) {
            Log.d(TAG, String.valueOf(message));
        } else if (message != null && message.contains("%")) {
            try {
                Log.d(TAG, String.format(message, args));
            } catch (java.util.IllegalFormatException e) {
                Log.d(TAG, message + java.util.Arrays.toString(args));
            }
        } else {
            StringBuilder text = new StringBuilder();
            for (Object arg : args) {
                text.append(text.length() == 0 ? "" : " ").append(arg);
            }
            Log.d(String.valueOf(message), text.toString());
        }
    }

    /** 页面开始 */
    public static void logPageStart(String page) {
        log("page start: %s", page);
    }

    /** 页面结束 */
    public static void logPageEnd(String page) {
        log("page end: %s", page);
    }
}

package com.ralnelin.reader.common;

import android.app.Application;

import java.util.ArrayList;
import java.util.List;

/**
 * The application: holds the app-wide instance used as the Context where no activity is at hand,
 * the activity stack (also the task manager) and the state shared between screens.
 */
public class ReaderApplication extends Application {

    private static ReaderApplication instance;

    /** 有新版本时为true */
    public static boolean initialized;
    /** 新版本的下载地址 */
    public static String channelName;
    /** 新版本的更新说明 */
    public static String deviceId;
    /** 新版本的版本号 */
    public static int launchCount;

    /** 正在下载的书籍id */
    public final List<Integer> taskIds = new ArrayList<>();

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
    }

    public static ReaderApplication getInstance() {
        return instance;
    }

    public ActivityStackManager getTaskManager() {
        return ActivityStackManager.getInstance();
    }
}

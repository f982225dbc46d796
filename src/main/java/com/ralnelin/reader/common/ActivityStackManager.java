package com.ralnelin.reader.common;

import android.app.Activity;

import com.ralnelin.reader.activity.BookReadActivity;
import com.ralnelin.reader.util.DateUtils;
import com.ralnelin.reader.util.ReaderUtils;
import com.ralnelin.reader.util.TaskExecutor;

import java.util.Stack;

/**
 * Keeps the live activities in the order they were created, so the app can close them together or
 * close the reader screens left under a new one.
 */
public class ActivityStackManager {

    private static final ActivityStackManager INSTANCE = new ActivityStackManager();

    private final Stack<Activity> activities = new Stack<>();

    private ActivityStackManager() {
    }

    public static ActivityStackManager getInstance() {
        return INSTANCE;
    }

    public synchronized void pushActivity(Activity activity) {
        activities.push(activity);
    }

    public synchronized void removeActivity(Activity activity) {
        activities.remove(activity);
    }

    /**
     * Finishes every reader screen but the newest one, so only one book is open at a time.
     */
    public synchronized void finishReadActivities() {
        Activity newest = null;
        for (int i = activities.size() - 1; i >= 0; i--) {
            Activity activity = activities.get(i);
            if (activity instanceof BookReadActivity) {
                if (newest == null) {
                    newest = activity;
                } else {
                    activity.finish();
                }
            }
        }
    }

    /**
     * Drops the background work still waiting in the app's thread pool.
     */
    public void cancelAll() {
        TaskExecutor.cancelAll();
    }

    /**
     * Finishes all activities, which closes the app, and records the exit time that the shelf's
     * update check and new-chapter marks count from.
     */
    public void exitApp() {
        String lastExitKey = ReaderUtils.appendUserId("last_exit_time");
        if (lastExitKey != null) {
            PreferenceUtils.putString(ReaderApplication.getInstance(), lastExitKey, "" + DateUtils.getCurrentTime());
        }
        synchronized (this) {
            while (!activities.isEmpty()) {
                activities.pop().finish();
            }
        }
        cancelAll();
    }
}

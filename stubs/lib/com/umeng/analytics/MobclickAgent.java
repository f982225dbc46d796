// Stand-in for the umeng analytics SDK (com.umeng.analytics): an analytics service that no
// registry serves and that is not rebuilt; every call records nothing.
package com.umeng.analytics;

import android.content.Context;

import java.util.Map;

/**
 * Analytics entry points; all of them do nothing.
 */
public final class MobclickAgent {
    /** Kinds of app for the analytics scenario. */
    public enum EScenarioType {
        E_UM_NORMAL
    }

    private MobclickAgent() {
    }

    public static void onPageStart(String page) {
    }

    public static void onPageEnd(String page) {
    }

    public static void onResume(Context context) {
    }

    public static void onPause(Context context) {
    }

    public static void onEvent(Context context, String event) {
    }

    public static void onEvent(Context context, String event, Map<String, String> params) {
    }

    public static void openActivityDurationTrack(boolean enabled) {
    }

    public static void setScenarioType(Context context, EScenarioType type) {
    }
}

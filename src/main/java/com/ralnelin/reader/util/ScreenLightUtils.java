package com.ralnelin.reader.util;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.provider.Settings;
import android.view.WindowManager;

/**
 * Screen brightness of the reading screen: either following the system (automatic) or a level
 * of the reader's own (0.1 to 1.0) applied to the window and kept in the preferences.
 */
public final class ScreenLightUtils {
    private static final String PREFS = "read_light";
    private static final String KEY_SYSTEM = "system_brightness";
    private static final String KEY_RATIO = "brightness_ratio";
    private static final double MAX_BRIGHTNESS = 255d;

    private ScreenLightUtils() {
    }

    /**
     * @return whether the reader follows the system brightness; defValue until chosen
     */
    public static boolean isSystemBrightness(Activity activity, boolean defValue) {
        return prefs(activity).getBoolean(KEY_SYSTEM, defValue);
    }

    /**
     * @return the brightness in use, 0 to 255: the reader's saved level, else the system's
     */
    public static double getScreenBrightness(Activity activity) {
        SharedPreferences prefs = prefs(activity);
        if (prefs.contains(KEY_RATIO)) {
            return prefs.getFloat(KEY_RATIO, 1f) * MAX_BRIGHTNESS;
        }
        return Settings.System.getInt(activity.getContentResolver(),
                Settings.System.SCREEN_BRIGHTNESS, (int) MAX_BRIGHTNESS);
    }

    /**
     * @return brightness (0 to 255) as a ratio of full brightness, 0 to 1
     */
    public static double getBrightnessRatio(Activity activity, double brightness) {
        return Math.max(0d, Math.min(1d, brightness / MAX_BRIGHTNESS));
    }

    public static void saveBrightness(Activity activity, double ratio) {
        prefs(activity).edit().putFloat(KEY_RATIO, (float) ratio).apply();
    }

    /** Applies the ratio (0 to 1) to this screen's window. */
    public static void setBrightness(Activity activity, double ratio) {
        WindowManager.LayoutParams params = activity.getWindow().getAttributes();
        params.screenBrightness = (float) Math.max(0.01d, Math.min(1d, ratio));
        activity.getWindow().setAttributes(params);
    }

    /** Lets the window follow the system brightness and remembers that choice. */
    public static void startAutoBrightness(Activity activity) {
        prefs(activity).edit().putBoolean(KEY_SYSTEM, true).apply();
        WindowManager.LayoutParams params = activity.getWindow().getAttributes();
        params.screenBrightness = WindowManager.LayoutParams.BRIGHTNESS_OVERRIDE_NONE;
        activity.getWindow().setAttributes(params);
    }

    /** Remembers that the reader's own level is used again. */
    public static void stopAutoBrightness(Activity activity) {
        prefs(activity).edit().putBoolean(KEY_SYSTEM, false).apply();
    }

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }
}

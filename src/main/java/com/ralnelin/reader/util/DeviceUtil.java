package com.ralnelin.reader.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.provider.Settings;

import java.util.UUID;

/**
 * Facts about the device: system version, device id, the id that logins send (UUID), and a
 * one-line description for feedback.
 */
public final class DeviceUtil {
    private static final String PREFS = "device_info";
    private static final String KEY_UUID = "uuid";

    private DeviceUtil() {
    }

    public static int getSdkInt() {
        return Build.VERSION.SDK_INT;
    }

    public static boolean isSdkAtLeast(int sdkInt) {
        return getSdkInt() >= sdkInt;
    }

    /**
     * @return the ANDROID_ID of the device, or "" when there is none
     */
    public static String getDeviceId(Context context) {
        String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        return id == null ? "" : id;
    }

    /**
     * @return the device id, as the guest login sends it, so that the server sees one device under
     *         one id; without one, a random id made on first use and kept in the app's preferences
     */
    public static synchronized String getUuid(Context context) {
        String deviceId = getDeviceId(context);
        if (!deviceId.isEmpty()) {
            return deviceId;
        }
        SharedPreferences prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        String uuid = prefs.getString(KEY_UUID, null);
        if (uuid == null) {
            uuid = UUID.randomUUID().toString();
            prefs.edit().putString(KEY_UUID, uuid).apply();
        }
        return uuid;
    }

    /**
     * @return maker, model and Android version, e.g. "Google Pixel 4 Android 11 (SDK 30)"
     */
    public static String getDeviceInfo(Context context) {
        return Build.MANUFACTURER + " " + Build.MODEL + " Android " + Build.VERSION.RELEASE
                + " (SDK " + Build.VERSION.SDK_INT + ")";
    }
}

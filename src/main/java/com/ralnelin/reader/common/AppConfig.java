package com.ralnelin.reader.common;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.provider.Settings;

import com.ralnelin.reader.util.ReaderUtils;

/**
 * The running app's identity and environment: package info, platform, channel and device ids sent
 * with every request, the reader's loading modes and the network state. The fixed values come
 * from the build constants in {@link com.ralnelin.reader.AppConfig}.
 */
public class AppConfig {

    private static AppConfig instance;

    private final Context context;

    private AppConfig(Context context) {
        this.context = context.getApplicationContext();
    }

    public static synchronized AppConfig getInstance() {
        if (instance == null) {
            instance = new AppConfig(ReaderApplication.getInstance());
        }
        return instance;
    }

    /**
     * @return the installed package's info; versionCode and versionName of the build when the
     * package manager does not know the package
     */
    public PackageInfo getPackageInfo() {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            PackageInfo info = new PackageInfo();
            info.packageName = context.getPackageName();
            info.versionCode = com.ralnelin.reader.AppConfig.VERSION_CODE;
            info.versionName = com.ralnelin.reader.AppConfig.VERSION_NAME;
            return info;
        }
    }

    /** 平台id */
    public String getPid() {
        return String.valueOf(com.ralnelin.reader.AppConfig.PLATFORM_ID);
    }

    /** 渠道名 */
    public String getChannel() {
        return com.ralnelin.reader.AppConfig.CHANNEL_NAME;
    }

    /**
     * @param index 0: the market (channel) id, 1: the package name
     */
    public String getConfigValue(int index) {
        return index == 0 ? getChannel() : com.ralnelin.reader.AppConfig.PACKAGE_NAME;
    }

    /** 设备id (ANDROID_ID) */
    public String getDeviceId() {
        String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        return id == null ? "" : id;
    }

    /** 设备标识: 设备id加签名后缀的md5 */
    public String getToken() {
        return ReaderUtils.md5(getDeviceId() + com.ralnelin.reader.AppConfig.SIGN_SUFFIX);
    }

    /** 机型 */
    public String getMVersion() {
        return Build.MODEL;
    }

    /** 系统版本 */
    public String getSVersion() {
        return Build.VERSION.RELEASE;
    }

    /**
     * @return whether the reader loads the next chapters ahead (setting "ADVACNED_READ" in
     * USER_CONFIG, "1" = on)
     */
    public boolean getPreloadMode() {
        return "1".equals(PreferenceUtils.getConfigString(context, "USER_CONFIG", "ADVACNED_READ"));
    }

    /** 目录的显示模式 */
    public String getMenuMode() {
        return String.valueOf(com.ralnelin.reader.AppConfig.DEFAULT_MODE);
    }

    /**
     * @return whether a chapter order may go to the network (ChapterOrderManager passes it to
     * BookMenuLoader.requestChapter as loadNet): true while a connection is up
     */
    public boolean isAutoOrder() {
        return isNetworkAvailable(context);
    }

    /**
     * @return true when a network connection is up
     */
    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (manager == null) {
            return false;
        }
        NetworkInfo info = manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }
}

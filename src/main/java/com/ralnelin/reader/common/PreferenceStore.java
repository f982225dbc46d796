package com.ralnelin.reader.common;

import android.os.Environment;

import com.ralnelin.reader.AppConfig;

/**
 * Where the app keeps its files: book text, pictures, updates and user data live under
 * {@link #appRootPath}. Settings themselves are in {@link PreferenceUtils}.
 */
public final class PreferenceStore {

    /** 存储根目录, 以"/"结尾 */
    public static final String appRootPath = Environment.getExternalStorageDirectory().getPath()
            + AppConfig.STORAGE_ROOT;

    private PreferenceStore() {
    }
}

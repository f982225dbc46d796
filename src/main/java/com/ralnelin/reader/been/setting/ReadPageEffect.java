/*
 * Stores the page-turn effect as a string under SP_KEY and answers whether a given effect is the
 * current one. Each isType call re-reads and validates the stored value, so an invalid saved value
 * is reset to the normal effect on its first read.
 */
package com.ralnelin.reader.been.setting;

import android.content.Context;

import com.ralnelin.reader.common.PreferenceUtils;
import com.ralnelin.reader.util.ReaderUtils;

/**
 * Description: 翻页样式
 */
public class ReadPageEffect {

    public static final String SP_KEY = "rdreadspecialeffects";

    public final static int PAGE_EFFECT_NORMAL = 0;
    public final static int PAGE_EFFECT_VERTICAL = 1;
    public final static int PAGE_EFFECT_3D = 2;

    private static final int DEFAULT_PAGE_EFFECT = PAGE_EFFECT_NORMAL;

    private static int[] pageEffectTypes = new int[]{PAGE_EFFECT_NORMAL, PAGE_EFFECT_VERTICAL, PAGE_EFFECT_3D};

    private static int getPageEffectTypeBySP(Context context) {
        String pageEffectStr = PreferenceUtils.getString(context, SP_KEY, "" + DEFAULT_PAGE_EFFECT);
        int pageEffectType = DEFAULT_PAGE_EFFECT;
        try {
            pageEffectType = Integer.parseInt(pageEffectStr);
        } catch (NumberFormatException e) {
            pageEffectType = DEFAULT_PAGE_EFFECT;
            e.printStackTrace();
        }

        // The vertical effect is listed as a type but rejected here, so a saved 1 is reset to 0;
        // only normal and 3D pass.
        boolean isValid = ReaderUtils.containsInt(pageEffectTypes, pageEffectType)
                && pageEffectType != PAGE_EFFECT_VERTICAL;
        if (!isValid) {
            pageEffectType = DEFAULT_PAGE_EFFECT;
            savePageEffectTypeBySP(context, pageEffectType);
        }
        return pageEffectType;
    }


    /**
     * Writes any int without checks; an invalid value is corrected on the next read.
     */
    public static void savePageEffectTypeBySP(Context context, int type) {
        PreferenceUtils.putString(context, SP_KEY, "" + type);
    }

    /**
     * With 2 stored, isType(context, PAGE_EFFECT_3D) is true; with 1 stored, the read resets it to
     * 0 and returns false.
     */
    public static boolean isType(Context context, int type) {
        return getPageEffectTypeBySP(context) == type;
    }

    public @interface PageEffectType {
    }
}

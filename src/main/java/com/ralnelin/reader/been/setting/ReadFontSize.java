/*
 * Reads and stores the reader's font size in preferences under the key rdfontsize, as a string. A
 * missing, non-numeric or out-of-range saved value falls back to a default chosen by screen width,
 * and that default is written back so later reads find a valid value.
 */
package com.ralnelin.reader.been.setting;

import android.content.Context;

import com.ralnelin.reader.common.PreferenceUtils;
import com.ralnelin.reader.util.DensityUtils;

/**
 * Description:字号
 */
public class ReadFontSize {
    /**
     * 最小字号：20
     * 最大字号：80
     */
    public static final int MIN_FONT_SIZE = 20;
    public static final int MAX_FONT_SIZE = 80;
    private static final int DEFAULT_FONT_SIZE_FOR_1080 = 60;
    private static final int DEFAULT_FONT_SIZE_FOR_720 = 40;
    private static final int DEFAULT_FONT_SIZE_FOR_480 = 30;

    /**
     * 应该保证返回的字号数是最小字号和最大字号之间
     */
    public static int getFontSizeBySP(Context context) {
        int defaultSize = getDefaultFontSize(context);

        // The default string is also returned when the key is missing, so a fresh install parses
        // the width-based default.
        String fontSizeStr = PreferenceUtils.getString(context, "rdfontsize", "" + defaultSize);

        int fontSize = defaultSize;

        try {
            fontSize = Integer.parseInt(fontSizeStr);
        } catch (NumberFormatException e) {
            fontSize = defaultSize;
            e.printStackTrace();
        }

        // formatFontSize clamps, so a value differs from its clamped form only when outside 20 to
        // 80; 95 clamps to 80, differs, and is replaced by the default rather than by 80.
        if (formatFontSize(fontSize) != fontSize) {
            fontSize = defaultSize;
            saveFontSizeBySP(context, fontSize);
        }
        return fontSize;
    }

    public static void saveFontSizeBySP(Context context, int size) {
        PreferenceUtils.putString(context, "rdfontsize", "" + size);
    }

    /**
     * 根据不同的手机分辨率有不同的最适合的默认字号，以宽度为准
     */
    public static int getDefaultFontSize(Context context) {
        int width = DensityUtils.getScreenWidth(context);
        // Bands are inclusive at the top: width 480 gives 30, 720 gives 40, and 1080 gives 60.
        if (width <= 480) {
            return DEFAULT_FONT_SIZE_FOR_480;
        } else if (width <= 720) {
            return DEFAULT_FONT_SIZE_FOR_720;
        } else {
            return DEFAULT_FONT_SIZE_FOR_1080;
        }
    }

    /**
     * 字号在最小字号和最大字号之间
     */
    public static int formatFontSize(int inputFontSize) {
        // Clamps to the range: 12 returns 20, 95 returns 80, and 80 is returned unchanged.
        if (inputFontSize < MIN_FONT_SIZE) {
            return MIN_FONT_SIZE;
        } else if(inputFontSize > MAX_FONT_SIZE){
            return MAX_FONT_SIZE;
        }
        return inputFontSize;
    }

}

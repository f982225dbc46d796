/*
 * Keeps the reader's line-spacing level, 0 to 3, in preferences under rdfontpadding and maps a
 * level to a spacing value chosen by screen width. getLineSpaceTypeBySP parses the saved string,
 * checks it against LINE_SPACE_TYPES and writes back the default level 1 when the value is out of
 * range; getLineSpaceCount then uses that level as an index into one of three width tables.
 */
package com.ralnelin.reader.been.setting;

import android.content.Context;

import com.ralnelin.reader.common.PreferenceUtils;
import com.ralnelin.reader.util.DensityUtils;
import com.ralnelin.reader.util.ReaderUtils;

/**
 * Description:行间距
 */
public class ReadLineSpace {

    public final static int LINE_SPACE_MIN_COUNT = 0;
    public final static int LINE_SPACE_THIRD_COUNT = 1;
    public final static int LINE_SPACE_SECOND_COUNT = 2;
    public final static int LINE_SPACE_MAX_COUNT = 3;
    /**
     * Each level equals its own index here, which is why getLineSpaceCount can use a level
     * directly as an array position.
     */
    public final static int[] LINE_SPACE_TYPES = new int[]{LINE_SPACE_MIN_COUNT, LINE_SPACE_THIRD_COUNT,
            LINE_SPACE_SECOND_COUNT, LINE_SPACE_MAX_COUNT};

    /**
     * One entry per level, smallest first; all three tables must keep four entries to match the
     * levels.
     */
    private static final int[] LINE_SPACES_FOR_1080 = new int[]{24, 32, 42, 54};
    private static final int[] LINE_SPACES_FOR_720 = new int[]{16, 22, 28, 34};
    private static final int[] LINE_SPACES_FOR_480 = new int[]{10, 14, 18, 22};

    /**
     * @return 默认行间距等级
     */
    @LineSpaceTypeFilter
    public static int getDefaultLineSpaceType() {
        return LINE_SPACE_THIRD_COUNT;
    }

    public static int getLineSpaceTypeBySP(Context context) {
        int defaultLevel = getDefaultLineSpaceType();
        String lineSpaceStr = PreferenceUtils.getString(context, "rdfontpadding", "" + defaultLevel);
        // A parse failure leaves this default in place; being valid, it is then not written back.
        int lineSpaceType = getDefaultLineSpaceType();
        try {
            lineSpaceType = Integer.parseInt(lineSpaceStr);
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }

        boolean isValid = ReaderUtils.containsInt(LINE_SPACE_TYPES, lineSpaceType);
        if (!isValid) {
            lineSpaceType = getDefaultLineSpaceType();
            saveLineSpaceTypeBySP(context, lineSpaceType);
        }
        return lineSpaceType;
    }

    public static void saveLineSpaceTypeBySP(Context context, @LineSpaceTypeFilter int type) {
        PreferenceUtils.putString(context, "rdfontpadding", "" + type);
    }

    /**
     * type is used as an index unchecked, so a value outside 0 to 3 throws
     * ArrayIndexOutOfBoundsException; pass a level from getLineSpaceTypeBySP. Width 1080 with
     * level 2 gives 42.
     */
    public static int getLineSpaceCount(Context context, int type) {
        int width = DensityUtils.getScreenWidth(context);
        if (width <= 480) {
            return LINE_SPACES_FOR_480[type];
        } else if (width <= 720) {
            return LINE_SPACES_FOR_720[type];
        } else {
            return LINE_SPACES_FOR_1080[type];
        }
    }


    /**
     * Marker annotation with no members and no declared retention, used to label level parameters
     * and return values.
     */
    public @interface LineSpaceTypeFilter {
    }

}

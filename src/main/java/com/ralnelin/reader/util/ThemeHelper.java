/*
 * Stores the user's color theme type in preferences. applyTheme uses it to swap the context's
 * current style for the same variant in the chosen color. The themeName attribute of the current
 * theme points to a string id. Finding that id in a color's name array gives both the active color
 * and the variant index. That index then picks the replacement from the target color's style
 * array. isBlueTheme and getThemeColor read the applied theme. getThemeType and isDefaultTheme
 * read the stored preference.
 */
package com.ralnelin.reader.util;

import android.content.Context;
import android.support.annotation.ColorRes;
import android.support.v4.content.ContextCompat;
import android.util.TypedValue;

import com.ralnelin.reader.R;
import com.ralnelin.reader.been.C;
import com.ralnelin.reader.common.PreferenceUtils;

import org.apache.commons.lang3.ArrayUtils;

/**
 * 主题相关
 */
public class ThemeHelper {

    // R.string.**
    private static final int[] blueThemeNames = new int[]{
            R.string.blueThemeName,
            R.string.blueNoActionBarThemeName,
            R.string.blueStatusBarThemeName,
            R.string.blueStartAppThemeName,
            R.string.blueReadAppThemeName,
            R.string.blueActivityDialogThemeName,
    };
    /**
     * All eight arrays are used in parallel by position. applyTheme takes an index from one name
     * array and uses it in another style array, so the arrays must keep the same length and order.
     */
    private static final int[] redThemeNames = new int[]{
            R.string.redThemeName,
            R.string.redNoActionBarThemeName,
            R.string.redStatusBarThemeName,
            R.string.redStartAppThemeName,
            R.string.redReadAppThemeName,
            R.string.redActivityDialogThemeName,
    };
    private static final int[] greenThemeNames = new int[]{
            R.string.greenThemeName,
            R.string.greenNoActionBarThemeName,
            R.string.greenStatusBarThemeName,
            R.string.greenStartAppThemeName,
            R.string.greenReadAppThemeName,
            R.string.greenActivityDialogThemeName,
    };
    private static final int[] orangeThemeNames = new int[]{
            R.string.orangeThemeName,
            R.string.orangeNoActionBarThemeName,
            R.string.orangeStatusBarThemeName,
            R.string.orangeStartAppThemeName,
            R.string.orangeReadAppThemeName,
            R.string.orangeActivityDialogThemeName,
    };
    // R.style.**
    private static final int[] defaultThemes = new int[]{
            R.style.AppTheme,
            R.style.AppTheme_NoActionBar,
            R.style.AppTheme_statusBar,
            R.style.startAppTheme,
            R.style.ReadAppTheme,
            R.style.ActivityDialogTheme,
    };
    /**
     * defaultThemes is the blue style set; applyTheme picks from it when the stored type is blue.
     */
    private static final int[] redThemes = new int[]{
            R.style.AppThemeRed,
            R.style.AppThemeRed_NoActionBar,
            R.style.AppThemeRed_statusBar,
            R.style.startAppThemeRed,
            R.style.ReadAppThemeRed,
            R.style.ActivityDialogThemeRed,
    };
    private static final int[] greenThemes = new int[]{
            R.style.AppThemeGreen,
            R.style.AppThemeGreen_NoActionBar,
            R.style.AppThemeGreen_statusBar,
            R.style.startAppThemeGreen,
            R.style.ReadAppThemeGreen,
            R.style.ActivityDialogThemeGreen,
    };
    private static final int[] orangeThemes = new int[]{
            R.style.AppThemeOrange,
            R.style.AppThemeOrange_NoActionBar,
            R.style.AppThemeOrange_statusBar,
            R.style.startAppThemeOrange,
            R.style.ReadAppThemeOrange,
            R.style.ActivityDialogThemeOrange,
    };

    /**
     * 三合一美化
     */
    public static void applyTheme(Context context){
        TypedValue typedValue = new TypedValue();
        // Resolves the current theme's themeName attribute to the string resource it references.
        boolean resolveRefSuccess  = context.getTheme().resolveAttribute(R.attr.themeName, typedValue, true);
        int resId = typedValue.resourceId;  //R.string.**

        // These first lookups only feed the logs below; each branch recomputes the ones it uses. A
        // result of -1 means the id is not in that array.
        int curRedThemeIndex = ArrayUtils.indexOf(redThemeNames, resId);
        int curBlueThemeIndex = ArrayUtils.indexOf(blueThemeNames, resId);
        int curGreenThemeIndex = ArrayUtils.indexOf(greenThemeNames, resId) ;
        int curOrangeThemeIndex = ArrayUtils.indexOf(orangeThemeNames, resId) ;

        Logger.log("50000","curRedThemeIndex1:"+curRedThemeIndex);
        Logger.log("50000","curBlueThemeIndex1:"+curBlueThemeIndex);
        Logger.log("50000","curGreenThemeIndex1:"+curGreenThemeIndex);
        Logger.log("50000","curOrangeThemeIndex1:"+curOrangeThemeIndex);

        // If themeName does not resolve to a non-zero id, the theme is left unchanged.
        if (resolveRefSuccess && resId != 0){
            switch (getThemeType(context)){
                case C.THEME_BLUE: // 蓝色
                    curRedThemeIndex = ArrayUtils.indexOf(redThemeNames, resId);
                    curGreenThemeIndex = ArrayUtils.indexOf(greenThemeNames, resId);
                    curOrangeThemeIndex = ArrayUtils.indexOf(orangeThemeNames, resId);
                    // Example: resId is redNoActionBarThemeName (index 1) and the stored type is
                    // blue, so defaultThemes[1], AppTheme_NoActionBar, is set. If resId is already
                    // a blue name, no check matches and the theme stays as is; the other colors
                    // work the same way.
                    if(curRedThemeIndex != -1){
                        context.setTheme(defaultThemes[curRedThemeIndex]);
                    }else if(curGreenThemeIndex != -1){
                        context.setTheme(defaultThemes[curGreenThemeIndex]);
                    }else if(curOrangeThemeIndex != -1){
                        context.setTheme(defaultThemes[curOrangeThemeIndex]);
                    }
                    break;
                case C.THEME_RED: // 红色
                    curBlueThemeIndex = ArrayUtils.indexOf(blueThemeNames, resId);
                    curGreenThemeIndex = ArrayUtils.indexOf(greenThemeNames, resId);
                    curOrangeThemeIndex = ArrayUtils.indexOf(orangeThemeNames, resId);
                    if(curBlueThemeIndex != -1){
                        context.setTheme(redThemes[curBlueThemeIndex]);
                    }else if(curGreenThemeIndex != -1){
                        context.setTheme(redThemes[curGreenThemeIndex]);
                    }else if(curOrangeThemeIndex != -1){
                        context.setTheme(redThemes[curOrangeThemeIndex]);
                    }
                    break;
                case C.THEME_GREEN: // 绿色
                    curBlueThemeIndex = ArrayUtils.indexOf(blueThemeNames, resId);
                    curRedThemeIndex = ArrayUtils.indexOf(redThemeNames, resId);
                    curOrangeThemeIndex = ArrayUtils.indexOf(orangeThemeNames, resId);
                    if(curBlueThemeIndex != -1){
                        context.setTheme(greenThemes[curBlueThemeIndex]);
                    }else if(curRedThemeIndex != -1){
                        context.setTheme(greenThemes[curRedThemeIndex]);
                    }else if(curOrangeThemeIndex != -1){
                        context.setTheme(greenThemes[curOrangeThemeIndex]);
                    }
                    break;
                case C.THEME_ORANGE: // 橙色
                    curBlueThemeIndex = ArrayUtils.indexOf(blueThemeNames, resId);
                    curRedThemeIndex = ArrayUtils.indexOf(redThemeNames, resId);
                    curGreenThemeIndex = ArrayUtils.indexOf(greenThemeNames, resId);
                    if(curBlueThemeIndex != -1){
                        context.setTheme(orangeThemes[curBlueThemeIndex]);
                    }else if(curRedThemeIndex != -1){
                        context.setTheme(orangeThemes[curRedThemeIndex]);
                    }else if(curGreenThemeIndex != -1){
                        context.setTheme(orangeThemes[curGreenThemeIndex]);
                    }
                    break;

            }
        }
    }

    /**
     * 设置默认主题
     */
    public static void applyDefaultTheme(Context context){
        switch (2){
            case 1:
                context.setTheme(greenThemes[0]);
                break;
            case 2:
                context.setTheme(orangeThemes[0]);
                break;
            case 3:
                context.setTheme(redThemes[0]);
                break;
        }

    }


    public static boolean saveThemeType(Context context,int themeType) {
        return PreferenceUtils.putInt(context, "SP_INT_THEME", themeType);
    }

    /**
     * Blue is returned when no type has been saved.
     */
    public static int getThemeType(Context context) {
        return PreferenceUtils.getInt(context, "SP_INT_THEME", C.THEME_BLUE);
    }

    /**
     * Reads only the saved preference. isBlueTheme, by contrast, checks the theme actually applied
     * to the context.
     */
    public static boolean isDefaultTheme(Context context) {
        int themeType = getThemeType(context);
        return themeType == C.THEME_BLUE;
    }

    public static boolean isBlueTheme(Context context){
        TypedValue typedValue = new TypedValue();
        boolean resolveRefSuccess  = context.getTheme().resolveAttribute(R.attr.themeName, typedValue, true);
        int resId = typedValue.resourceId;  //R.string.**
        int curBlueThemeIndex = ArrayUtils.indexOf(blueThemeNames, resId);
        // True only when the attribute resolved to a non-zero id listed in blueThemeNames.
        return resolveRefSuccess && resId != 0 && curBlueThemeIndex != -1;
    }

    /**
     * 通过属性获取颜色
     */
    public static int getThemeColor(Context context, @ColorRes int colorId) {
        // Looked up on every call, so colorId must be a valid color resource even when the theme
        // color is the one returned.
        int fallBackColor = ContextCompat.getColor(context, colorId);
        TypedValue typedValue = new TypedValue();
        // The theme's colorPrimary is used when it resolves. A data value of 0 counts as
        // unresolved, and the fallback color is returned instead.
        if (context.getTheme().resolveAttribute(R.attr.colorPrimary, typedValue, true) && typedValue.data != 0) {
            return typedValue.data;
        }
        return fallBackColor;
    }
}

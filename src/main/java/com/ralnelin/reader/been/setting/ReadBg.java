/*
 * Color tables for the reading themes. The four arrays are parallel: one index picks the text,
 * background, title and other-info color of the same theme, and each has eight entries. Night mode
 * uses the separate NIGHT_* constants and is marked by NIGHT_INDEX, which is -1 and so never
 * matches an array index.
 */
package com.ralnelin.reader.been.setting;

import android.graphics.Color;

import com.ralnelin.reader.R;

public class ReadBg {
    public final static int NIGHT_INDEX = -1;

    /**
     * Built with Color.rgb, so every night color is fully opaque.
     */
    public final static int NIGHT_TEXT_COLORS = Color.rgb(0x55, 0x55, 0x55);              // 正文
    public final static int NIGHT_BG_COLORS = Color.rgb(0x0d, 0x0d, 0x0d);                // 背景
    public final static int NIGHT_OTHER_COLORS = Color.rgb(0x55, 0x55, 0x55);  // 其他信息
    public final static int NIGHT_TITLE_COLORS = Color.rgb(0x55, 0x55, 0x55);    // 标题文字


    /**
     * These arrays are public and not final, so any code can replace or edit them; keep all four
     * at the same length, since one index reads each.
     */
    public static int[] TEXT_COLORS = new int[] {
            Color.parseColor("#424242"), Color.parseColor("#44443F"),
            Color.parseColor("#2B2B1A"), Color.parseColor("#2B2B1A"),
            Color.parseColor("#3B3123"), Color.parseColor("#2A2D1B"),
            Color.parseColor("#A8BAB5"), Color.parseColor("#858C99")
    };

    // indices 3-5 hold drawable resource ids instead of colors
    public static int[] BG_COLORS = new int[] {
            Color.parseColor("#FFFFFF"), Color.parseColor("#F0EDE1"),
            Color.parseColor("#E4D8BD"), R.drawable.read_background_selector_6,
            R.drawable.read_background_selector_7, R.drawable.read_background_selector_8,
            Color.parseColor("#35524B"), Color.parseColor("#273548")
    };

    public static int[] TITLE_COLORS = new int[] {
            Color.parseColor("#C76130"), Color.parseColor("#7D6346"),
            Color.parseColor("#975327"), Color.parseColor("#985428"),
            Color.parseColor("#C35D28"), Color.parseColor("#222416"),
            Color.parseColor("#3B89A0"),Color.parseColor("#2F6584")
    };

    /**
     * These strings put an alpha byte first, in #AARRGGBB form, so other info is drawn
     * translucent; Color.parseColor accepts both six- and eight-digit forms.
     */
    public static int[] OTHER_COLORS = new int[] {
            Color.parseColor("#66626262"), Color.parseColor("#66626262"),
            Color.parseColor("#66626262"), Color.parseColor("#66626262"),
            Color.parseColor("#66626262"), Color.parseColor("#33FFFFFF"),
            Color.parseColor("#33FFFFFF"), Color.parseColor("#33FFFFFF")
    };
}

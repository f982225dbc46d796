package com.ralnelin.reader.util;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * String helpers: empty and length checks, URL encoding, shortening and the reader's clock text.
 */
public final class StringUtils2 {

    private StringUtils2() {
    }

    /**
     * @return true for null, "" and the text "null"
     */
    public static boolean isEmpty(String text) {
        return text == null || text.length() == 0 || "null".equals(text);
    }

    /** URL编码(UTF-8) */
    public static String encodeText(String text) {
        if (text == null) {
            return "";
        }
        try {
            return URLEncoder.encode(text, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            return text;
        }
    }

    /** 时间(HH:mm) */
    public static String formatTime(long millis) {
        return new SimpleDateFormat("HH:mm", Locale.getDefault()).format(new Date(millis));
    }

    /**
     * @return true when the trimmed text is shorter than minLength characters (too short)
     */
    public static boolean checkMinLength(String text, int minLength) {
        return text == null || text.trim().length() < minLength;
    }

    public static String nullToEmpty(String text) {
        return text == null ? "" : text;
    }

    /**
     * @return true when the text's length is in [min, max]
     */
    public static boolean isLengthBetween(int min, int max, String text) {
        return text != null && text.length() >= min && text.length() <= max;
    }

    /**
     * @return the text cut to maxLength characters, with "..." when it was longer
     */
    public static String cutString(String text, int maxLength) {
        if (text == null || text.length() <= maxLength) {
            return nullToEmpty(text);
        }
        return text.substring(0, maxLength) + "...";
    }
}

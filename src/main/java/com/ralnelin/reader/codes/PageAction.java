package com.ralnelin.reader.codes;

/**
 * The page action codes that BookReadActivity posts to its page handler, which switches on them;
 * nameOf names them in logs.
 */
public final class PageAction {
    public static final int SHOW_MENU = 1;
    public static final int FIRST_OPEN_PAGE = 2;
    public static final int PRE_PAGE = 3;
    public static final int NEXT_PAGE = 4;
    public static final int BOOK_END = 5;
    public static final int REFRESH_PAGE = 6;
    public static final int JUMP_MENU = 7;
    public static final int HIDE_MENU = 8;
    public static final int LOADING = 9;

    private PageAction() {
    }

    /**
     * Returns the name of an action code, or "UNKNOWN_" plus the code for any other value.
     */
    public static String nameOf(int action) {
        switch (action) {
            case SHOW_MENU:
                return "SHOW_MENU";
            case FIRST_OPEN_PAGE:
                return "FIRST_OPEN_PAGE";
            case PRE_PAGE:
                return "PRE_PAGE";
            case NEXT_PAGE:
                return "NEXT_PAGE";
            case BOOK_END:
                return "BOOK_END";
            case REFRESH_PAGE:
                return "REFRESH_PAGE";
            case JUMP_MENU:
                return "JUMP_MENU";
            case HIDE_MENU:
                return "HIDE_MENU";
            case LOADING:
                return "LOADING";
            default:
                return "UNKNOWN_" + action;
        }
    }
}

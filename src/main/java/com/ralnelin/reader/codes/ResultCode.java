package com.ralnelin.reader.codes;

/**
 * Outcome of loading or ordering a chapter (ChapterOrderManager.orderChapter), handed back to the
 * reader's page handler.
 */
public enum ResultCode {
    /**
     * The chapter text is on disk and can be shown.
     */
    SUCESS,
    /**
     * The request failed or the server answered with an unknown error.
     */
    Error,
    /**
     * The chapter is not cached and no network load was allowed.
     */
    NO_Net,
    /**
     * The chapter is a VIP chapter that has not been bought yet.
     */
    NO_ORDER,
    /**
     * The chapter could not be bought because the gold balance is too low.
     */
    NO_MONEY
}

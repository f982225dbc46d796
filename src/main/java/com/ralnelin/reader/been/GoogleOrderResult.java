package com.ralnelin.reader.been;

/**
 * The server's check of a Google Play purchase; isSuccess is 1 when it was accepted.
 */
public class GoogleOrderResult {
    private int isSuccess;

    public int getIsSuccess() {
        return isSuccess;
    }
}

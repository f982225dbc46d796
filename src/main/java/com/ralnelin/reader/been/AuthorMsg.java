package com.ralnelin.reader.been;

/**
 * A message to the author; addTime is unix seconds, compared with the last time the
 * messages were read.
 */
public class AuthorMsg {
    private String content;
    private long addTime;

    public String getContent() {
        return content;
    }

    public long getAddTime() {
        return addTime;
    }
}

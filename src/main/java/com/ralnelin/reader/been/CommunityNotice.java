package com.ralnelin.reader.been;

/**
 * Text notice at the top of the community square, opening a web page.
 */
public class CommunityNotice {
    private String content;
    private String url;

    public String getContent() {
        return content;
    }

    public String getUrl() {
        return url;
    }
}

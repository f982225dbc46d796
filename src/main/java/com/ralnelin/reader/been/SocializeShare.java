/*
 * Read-only share description; both checks treat a null and an empty platform array alike as no
 * platforms.
 */
package com.ralnelin.reader.been;

import com.umeng.socialize.bean.SHARE_MEDIA;

/**
 * What to share (link, image, title, text) and on which platforms.
 */
public class SocializeShare {
    private String url;
    private String imageUrl;
    private String title;
    private String text;
    private SHARE_MEDIA[] platforms;

    public String getUrl() {
        return url;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public String getTitle() {
        return title;
    }

    public String getText() {
        return text;
    }

    public SHARE_MEDIA[] getPlatforms() {
        return platforms;
    }

    public boolean isEmptyPlatforms() {
        return platforms == null || platforms.length == 0;
    }

    /**
     * True only for exactly one platform: null, empty and a length of 2 or more all give false.
     */
    public boolean isSinglePlatform() {
        return platforms != null && platforms.length == 1;
    }
}

package com.ralnelin.reader.been;

/**
 * Header of the community square: a banner image that opens a link (type 1) or a post (type 2),
 * and a text notice.
 */
public class SquareNotice {
    private String img;
    private int type;
    private String url;
    private Comment comment;
    private CommunityNotice communityNotice;

    public String getImg() {
        return img;
    }

    public int getType() {
        return type;
    }

    public String getUrl() {
        return url;
    }

    public Comment getComment() {
        return comment;
    }

    public CommunityNotice getCommunityNotice() {
        return communityNotice;
    }
}

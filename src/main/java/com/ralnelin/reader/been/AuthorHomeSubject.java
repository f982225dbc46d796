package com.ralnelin.reader.been;

/**
 * A banner or notice on the author home page: image, text and the page it opens.
 */
public class AuthorHomeSubject {
    private String img;
    private String content;
    private String url;

    public String getImg() {
        return img;
    }

    public String getContent() {
        return content;
    }

    public String getUrl() {
        return url;
    }
}

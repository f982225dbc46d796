package com.ralnelin.reader.been;

/**
 * A notice or reply notice in the message centre; p_title is the title of the post replied to
 * and nick_name the user who replied.
 */
public class MessageNotice {
    private String title;
    private String content;
    private String p_title;
    private String nick_name;
    private boolean changeColor;

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }

    public String getP_title() {
        return p_title;
    }

    public String getNick_name() {
        return nick_name;
    }

    public boolean isChangeColor() {
        return changeColor;
    }
}

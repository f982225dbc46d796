package com.ralnelin.reader.been;

import java.io.Serializable;

/**
 * A category or tag a new work can be given, with whether the author has picked it.
 */
public class AuthorWorksTag implements Serializable {
    private static final long serialVersionUID = 1L;

    private String id;
    private String text;
    private boolean select;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public boolean isSelect() {
        return select;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }
}

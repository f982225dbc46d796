/*
 * Plain serializable holder: each field is written by its setter and read back unchanged by its
 * getter, with no checks or conversion, so an instance can be filled step by step and passed on
 * whole.
 */
package com.ralnelin.reader.been;

import java.io.Serializable;

/**
 * What the three steps of "create a work" have collected: name, attribute (male/female channel),
 * copyright type, category, tag ids, introduction, subtitle and whether the work joins the
 * contract programme.
 */
public class AuthorCreateWorks implements Serializable {
    /**
     * Fixed at 1 so that an instance serialized and read back by code with the same fields is
     * accepted without a version mismatch.
     */
    private static final long serialVersionUID = 1L;

    private String book_name;
    /**
     * The int fields attr, publish_id and is_join read as 0 until their setters are called, while
     * the String fields read as null.
     */
    private int attr;
    private int publish_id;
    private String type_id;
    private String tags;
    private String detail;
    private String deputy_title;
    private int is_join;

    public String getBook_name() {
        return book_name;
    }

    public void setBook_name(String book_name) {
        this.book_name = book_name;
    }

    public int getAttr() {
        return attr;
    }

    public void setAttr(int attr) {
        this.attr = attr;
    }

    public int getPublish_id() {
        return publish_id;
    }

    public void setPublish_id(int publish_id) {
        this.publish_id = publish_id;
    }

    public String getType_id() {
        return type_id;
    }

    public void setType_id(String type_id) {
        this.type_id = type_id;
    }

    public String getTags() {
        return tags;
    }

    public void setTags(String tags) {
        this.tags = tags;
    }

    public String getDetail() {
        return detail;
    }

    public void setDetail(String detail) {
        this.detail = detail;
    }

    public String getDeputy_title() {
        return deputy_title;
    }

    public void setDeputy_title(String deputy_title) {
        this.deputy_title = deputy_title;
    }

    public int getIs_join() {
        return is_join;
    }

    public void setIs_join(int is_join) {
        this.is_join = is_join;
    }
}

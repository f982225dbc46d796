package com.ralnelin.reader.been;

import java.io.Serializable;

/**
 * A chapter of an author's work, published or a draft; drafts are also kept in the local
 * database (AuthorMenuDao), one column per field. checkStatus: "0" not submitted, "1" passed,
 * "2" rejected, "3" under review again, "4" blocked. Times are unix seconds except addTime.
 */
public class AuthorMenu implements Serializable {
    private String id;
    private String bookId;
    private String bookName;
    private String encryptId;
    private String menuName;
    private String menuContent;
    private int wordCount;
    private long editTime;
    private long publishTime;
    private String addTime;
    private String checkStatus;
    /** 1 when the chapter is locked against editing. */
    private int lock;
    /** 1 when the chapter is a paid (VIP) chapter. */
    private int vip;

    public String getId() {
        return id;
    }

    public String getBookId() {
        return bookId;
    }

    public void setBookId(String bookId) {
        this.bookId = bookId;
    }

    public String getBookName() {
        return bookName;
    }

    public void setBookName(String bookName) {
        this.bookName = bookName;
    }

    public void setEncryptId(String encryptId) {
        this.encryptId = encryptId;
    }

    public String getMenuName() {
        return menuName;
    }

    public void setMenuName(String menuName) {
        this.menuName = menuName;
    }

    public String getMenuContent() {
        return menuContent;
    }

    public void setMenuContent(String menuContent) {
        this.menuContent = menuContent;
    }

    public int getWordCount() {
        return wordCount;
    }

    public void setWordCount(int wordCount) {
        this.wordCount = wordCount;
    }

    public long getEditTime() {
        return editTime;
    }

    public void setEditTime(long editTime) {
        this.editTime = editTime;
    }

    public long getPublishTime() {
        return publishTime;
    }

    public String getAddTime() {
        return addTime;
    }

    public String getCheckStatus() {
        return checkStatus;
    }

    public boolean isLock() {
        return lock == 1;
    }

    public boolean isVip() {
        return vip == 1;
    }
}

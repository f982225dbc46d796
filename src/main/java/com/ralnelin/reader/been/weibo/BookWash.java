package com.ralnelin.reader.been.weibo;

/**
 * A random book offered on the "book wash" screen with an excerpt of one chapter and how many
 * readers it has.
 */
public class BookWash {
    private int bookId;
    private String bookName;
    private String uniqueVisitor;
    private String menu_content;

    public int getBookId() {
        return bookId;
    }

    public String getBookName() {
        return bookName;
    }

    public String getUniqueVisitor() {
        return uniqueVisitor;
    }

    public String getMenu_content() {
        return menu_content;
    }
}

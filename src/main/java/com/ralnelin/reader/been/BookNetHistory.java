package com.ralnelin.reader.been;

/**
 * A reading-history record as uploaded to the server: book, chapter and time read.
 */
public class BookNetHistory {
    public String book_id;
    public String menu_id;
    public String menu_name;
    public String read_time;
}

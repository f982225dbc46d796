/*
 * Ticket counts for a book and for a user, plus a ranking string.
 */
package com.ralnelin.reader.been;

/**
 * 首页20大推荐书籍,推荐人执行推荐后的信息
 */
public class RecommendInfo {

    /**
     * bookTicket : 34222
     * userTicket : 2115
     */

    public int bookTicket;
    public int userTicket;
    public String ranking;
}

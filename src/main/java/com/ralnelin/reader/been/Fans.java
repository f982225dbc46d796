/*
 * Plain holder for a fan's avatar, name, encryptId and level, kept both as text and as a number.
 */
package com.ralnelin.reader.been;

public class Fans {
    public String avatar;
    public String nick_name;
    public String encryptId;
    public String fansLv;
    public int numLv;
}

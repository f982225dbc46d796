/*
 * Five int codes, 1 to 5, and a nested annotation named Order that declares no elements.
 */
package com.ralnelin.reader.been;

public class IntType {
    public static final int NEW = 1;
    public static final int CLICK = 2;
    public static final int FAVORITE = 3;
    public static final int RECOMMEND = 4;
    public static final int CHAR_COUNT = 5;

    public @interface Order {

    }
}

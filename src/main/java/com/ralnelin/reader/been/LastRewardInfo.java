/*
 * Holds the nickname and text of the latest reward entry.
 */
package com.ralnelin.reader.been;

public class LastRewardInfo {
    public String nickName;
    public String content;
}

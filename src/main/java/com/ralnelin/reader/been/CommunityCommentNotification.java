/*
 * Payload pairing a message and id with the Comment needed to open it.
 */
package com.ralnelin.reader.been;

public class CommunityCommentNotification {
    public String commentRid;
    public String message;
    public Comment comment;//弹条点击进入需要的必要参数
}

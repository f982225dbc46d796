/*
 * Serializable feedback message with an id, content, time and reply text.
 */
package com.ralnelin.reader.been;

import java.io.Serializable;

public class MyMessage implements Serializable {
    public int id;
    public String content; // 反馈内容
    public String editTime; // 添加时间
    public String re_content; // 回复内容
}

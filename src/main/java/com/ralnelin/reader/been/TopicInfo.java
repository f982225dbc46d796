package com.ralnelin.reader.been;

import java.io.Serializable;

/**
 * A community topic: its name, the id of its root post (commentRid) and the header shown on the
 * topic detail screen.
 */
public class TopicInfo implements Serializable {
    private static final long serialVersionUID = 1L;

    private String topicName;
    private String commentRid;
    private String content;
    private String img;

    public String getTopicName() {
        return topicName;
    }

    public String getCommentRid() {
        return commentRid;
    }

    public String getContent() {
        return content;
    }

    public String getImg() {
        return img;
    }
}

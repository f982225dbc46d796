/*
 * Serializable pair of a Comment and a TopicInfo, each read and replaced through its own getter
 * and setter, with no other logic.
 */
package com.ralnelin.reader.been;

import java.io.Serializable;

public class TopicItem implements Serializable {

    private Comment comment;

    private TopicInfo topicInfo;


    public Comment getComment() {
        return comment;
    }

    public void setComment(Comment comment) {
        this.comment = comment;
    }

    public TopicInfo getTopicInfo() {
        return topicInfo;
    }

    public void setTopicInfo(TopicInfo topicInfo) {
        this.topicInfo = topicInfo;
    }


}

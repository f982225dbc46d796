package com.ralnelin.reader.codes;

import com.ralnelin.reader.been.BookInfo;
import com.ralnelin.reader.been.Comment;

/**
 * Things whose counters (recommend tickets, reward money, up and down votes) are cached locally;
 * each names the model class its cached copy is stored as.
 */
public enum VoteTarget {
    Book_Recommend(BookInfo.class),
    Book_Reward(BookInfo.class),
    Comment_UP(Comment.class),
    Comment_Down(Comment.class);

    private final Class<?> targetClass;

    VoteTarget(Class<?> targetClass) {
        this.targetClass = targetClass;
    }

    public Class<?> getTargetClass() {
        return targetClass;
    }
}

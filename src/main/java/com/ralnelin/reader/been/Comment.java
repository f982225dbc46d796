/*
 * Record for one comment or reply, holding author, book, chapter, vote counts, thread position and
 * nested replies in commentChild. Fields are public and read directly; commentId and the support,
 * oppose and topic fields also have accessors. It is Serializable, so the whole reply tree in
 * commentChild is written along with it, which works because its strings, ints, booleans and
 * starting ArrayList are all serializable. Most fields carry @Transient from the project's own db
 * annotations, and commentId carries @Id.
 */
package com.ralnelin.reader.been;

import com.ralnelin.reader.db.annotation.Id;
import com.ralnelin.reader.db.annotation.Transient;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class Comment implements Serializable {
    @Transient
    private static final long serialVersionUID = 7166559830831782486L;

    @Transient
    public boolean isVip;//会员 头像旁边显示vip标志
    public boolean isOppose; // 点踩
    public boolean isSupport; // 点赞

    /**
     * Starts as an empty list and is never null unless a caller assigns null. Nested Comment
     * objects make this a tree, and replyCount is stored separately rather than computed from this
     * list's size.
     */
    public List<Comment> commentChild = new ArrayList<>();
    public int score;
    public int vipLevel;

    /**
     * 评论ID
     */
    @Id
    public int commentId;

    /**
     * 用户ID
     */
    @Transient
    public String userId;
    /**
     * 评论时间
     */
    @Transient
    public String commentTime;
    /**
     * 以赞人数
     */
    @Transient
    public int supportCount;
    /**
     * 踩数
     */
    @Transient
    public int opposeCount;
    /**
     * 用户昵称
     */
    @Transient
    public String userName;
    /**
     * 用户等级
     */
    @Transient
    public int commonLevel;
    /**
     * 书籍ID
     */
    @Transient
    public String bookId;
    /**
     * 书城章节ID
     */
    @Transient
    public String menuId;
    /**
     * 频道 频道 1：男生 2：女生
     */
    @Transient
    public int channel;

    /**
     * 标题Id
     * 分类编号1：书评 2：求书 3：求更 4：读书 心得一般评论传0
     */
    @Transient
    public int type;
    /**
     * 评论信息
     */
    @Transient
    public String content;
    /**
     * 评论标题
     */
    @Transient
    public String commentTitle;
    /**
     * 回复用户昵称
     */
    @Transient
    public String replyToUser;
    /**
     * 楼层
     */
    @Transient
    public int floor;
    /**
     * 是否加精 1 ： 加精
     */
    @Transient
    public int boutique;
    /**
     * 置顶 1 ：置顶
     */
    @Transient
    public int setTop;
    /**
     * 回复评论数
     */
    @Transient
    public int replyCount;
    /**
     * 最新回复的用户
     */
    @Transient
    public String lastReplyUserName;

    @Transient
    public String lastReply;//二级列表

    @Transient
    public String lastReplyTime;
    /**
     * 头像URL
     */
    @Transient
    public String avatar;
    /**
     * 标签 勋章
     */
    @Transient
    public String label;

    @Transient
    public String about;
    /**
     * 心得所属标签
     */
    public String topicName;

    public int getCommentId() {
        return commentId;
    }

    public void setCommentId(int commentId) {
        this.commentId = commentId;
    }

    /**
     * The boolean accessors use the is/set form on the property support, so isSupport() returns
     * the field of the same name; Java keeps methods and fields in separate namespaces, so the
     * clash compiles.
     */
    public boolean isSupport() {
        return isSupport;
    }

    public void setSupport(boolean support) {
        isSupport = support;
    }

    public boolean isOppose() {
        return isOppose;
    }

    public void setOppose(boolean oppose) {
        isOppose = oppose;
    }

    public String getTopicName() {
        return topicName;
    }

    public void setTopicName(String topicName) {
        this.topicName = topicName;
    }
}

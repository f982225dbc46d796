/*
 * Binds comment rows: avatar, user, title, content with emoticons and optional book-name links,
 * meta text, vote count and state, top and featured marks, a label icon and up to five reply
 * lines. convert() writes each piece in turn and sets every state-dependent view on both branches,
 * because holders are reused. splitReply() splits replies that start with 回复 and hold a colon into
 * receiver and body, and colorSpan() colours user names. Taps on the vote count, row, reply count,
 * time and avatar go through the library's item-child click handling.
 */
package com.ralnelin.reader.adapter;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.ralnelin.reader.R;
import com.ralnelin.reader.been.Comment;
import com.ralnelin.reader.bitmap.DisplayOptions;
import com.ralnelin.reader.bitmap.ImageLoader;
import com.ralnelin.reader.util.CommentUtil;
import com.ralnelin.reader.util.DensityUtils;
import com.ralnelin.reader.util.ViewUtils;
import com.ralnelin.reader.widget.TextViewFixTouchConsume;

import java.util.List;
import java.util.Locale;

public class CommentAdapter extends BaseQuickAdapter<Comment> {
    protected Context context;

    private ImageLoader imageLoader;
    private DisplayOptions displayOptions;

    //回复评论的控件id
    private int[] replyViewIds = {
            R.id.tv_one_comment,
            R.id.tv_two_comment,
            R.id.tv_three_comment,
            R.id.tv_four_comment,
            R.id.tv_five_comment
    };

    //评论内容是否可点击
    private boolean clickableContent;

    /**
     * Content is not clickable with this constructor, since clickableContent keeps its default
     * false.
     */
    public CommentAdapter(Context context, List<Comment> data) {
        super(R.layout.item_comment_detail, data);
        this.context = context;
        initImageOptions();
    }

    public CommentAdapter(Context context, List<Comment> data, boolean clickableContent) {
        super(R.layout.item_comment_detail, data);
        this.context = context;
        this.clickableContent = clickableContent;
        initImageOptions();
    }

    private void initImageOptions() {
        imageLoader = ImageLoader.getInstance(context);

        // Avatars are requested at 30 dp converted to pixels, and user_icon_normal is decoded for
        // both the loading and the failure bitmap.
        int dp30 = DensityUtils.dp2px(context, 30F);
        displayOptions = new DisplayOptions();
        // The cast selects the Animation overload of setAnimation for a null argument.
        displayOptions.setAnimation((Animation) null);
        displayOptions.setDisplayType(1);
        displayOptions.setLoadingBitmap(BitmapFactory.decodeResource(context.getResources(), R.drawable.user_icon_normal));
        displayOptions.setLoadFailBitmap(BitmapFactory.decodeResource(context.getResources(), R.drawable.user_icon_normal));
        displayOptions.setWidth(dp30);
        displayOptions.setHeight(dp30);
    }

    @Override
    protected void convert(com.chad.library.adapter.base.BaseViewHolder helper, Comment item) {
        ImageView ivUser = helper.getView(R.id.iv_user);
        imageLoader.display(ivUser, item.avatar, displayOptions);

        helper.setText(R.id.tv_username, item.userName);
        TextView commentContent = helper.getView(R.id.tv_comment_content);
        commentContent.setMaxLines(4);//设置最大4行
        //构造表情数据
        SpannableString faceSpannable = CommentUtil.buildFaceSpannable(context, item.content);
        // With clickable content the link movement method is set so book-name spans respond to
        // taps; otherwise the content is the emoticon text alone.
        if (clickableContent) {
            commentContent.setMovementMethod(TextViewFixTouchConsume.FixedLinkMovementMethod.getInstance());
            commentContent.setText(CommentUtil.buildBookNameLinks(faceSpannable, context));
        } else {
            commentContent.setText(faceSpannable);
        }
        //数据绑定
        TextView commentTimeText = helper.getView(R.id.tv_comment_time);
        CommentUtil.bindCommentMeta(context, commentTimeText, item);
        helper.setText(R.id.tv_comment_title, item.commentTitle);
        //被回复的数量
        helper.setText(R.id.tv_reply_comment_count, item.replyCount + "");
        //置顶、加精
        helper.setVisible(R.id.iv_ding_coment, item.setTop == 1);
        helper.setVisible(R.id.iv_best_comment, item.boutique == 1);

        ImageView ivLabel = helper.getView(R.id.iv_Label);
        // A null label throws NullPointerException in this String switch; "评论" and any unknown
        // label clear the icon so recycled rows lose an old one.
        switch (item.label) {//评论 点评 打赏
            case "评论":
                ivLabel.setImageDrawable(null);
                break;
            case "点评":
                ivLabel.setImageResource(R.drawable.comment_label_reviews);
                break;
            case "打赏":
                ivLabel.setImageResource(R.drawable.comment_label_reward);
                break;
            default:
                ivLabel.setImageDrawable(null);
                break;
        }

        TextView tvUp = helper.getView(R.id.tv_CommentUP);
        //赞数
        int supportCount = item.supportCount;
        tvUp.setText(String.format(Locale.getDefault(), "%d", supportCount));

        // When opposes exceed supports by more than five, the content is replaced by a notice,
        // centred and greyed. Example: 10 opposes and 4 supports differ by 6, so the notice shows;
        // 9 and 4 differ by 5, so the content stays. This setText overrides the content set above,
        // so the order matters.
        if (item.opposeCount - supportCount > 5) {
            commentContent.setText(R.string.commentDownTooMany);
            commentContent.setGravity(Gravity.CENTER);
            commentContent.setTextColor(android.support.v4.content.ContextCompat.getColor(context, R.color._8f8f8f));
            commentContent.setBackgroundColor(android.support.v4.content.ContextCompat.getColor(context, R.color._f2f2f2));
        } else {
            // Restores gravity, colour and background that a reused holder may still have from a
            // hidden comment.
            commentContent.setGravity(Gravity.START);
            commentContent.setTextColor(android.support.v4.content.ContextCompat.getColor(context, R.color._333333));
            commentContent.setBackground(null);
        }

        // Both branches set the thumb drawable and colour, so the liked look never carries over to
        // another comment.
        if (item.isSupport()) {
            Drawable drawable = android.support.v4.content.ContextCompat.getDrawable(context, R.drawable.comment_up_select);
            tvUp.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);
            tvUp.setTextColor(android.support.v4.content.ContextCompat.getColor(context, R.color._ff5f5f));
        } else {
            Drawable drawable = android.support.v4.content.ContextCompat.getDrawable(context, R.drawable.comment_up);
            tvUp.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);
            tvUp.setTextColor(android.support.v4.content.ContextCompat.getColor(context, R.color._8d8d8d));
        }

        //回复评论
        LinearLayout llCommentReplyPanel = helper.getView(R.id.ll_CommentReplyPanel);
        // Only the first five replies are shown, one per id in replyViewIds, and unused reply
        // views are hidden. Example: three replies fill the first three views and hide the last
        // two.
        if (item.commentChild.size() > 0) {
            ViewUtils.visible(llCommentReplyPanel);

            for (int i = 0; i < 5; i++) {
                TextView tvReply = helper.getView(replyViewIds[i]);
                if (i < item.commentChild.size()) {
                    Comment rc = item.commentChild.get(i);
                    SpannableStringBuilder builder = new SpannableStringBuilder();
                    int spanColor = android.support.v4.content.ContextCompat.getColor(context, R.color.colorPrimary);
                    // A reply whose text begins with 回复 and holds an ASCII or full-width colon
                    // shows as sender, 回复, the coloured receiver with colon, then the body.
                    // Example: user A with content "回复B:hi" gives "A回复B:hi", with A and "B:"
                    // coloured.
                    if (!rc.content.isEmpty() && rc.content.indexOf("回复") == 0 && (rc.content.contains(":") || rc.content.contains("："))) {
                        String[] split = splitReply(rc.content);
                        //用户名 要着色
                        SpannableString leftContent = colorSpan(spanColor, rc.userName);
                        builder.append(leftContent);
                        builder.append("回复");

                        String receiver = split[0];
                        SpannableString receiverUser = colorSpan(spanColor, receiver);
                        builder.append(receiverUser);
                        // A reply with nothing after the colon yields one element, so only the
                        // receiver is appended.
                        if (split.length > 1) {
                            SpannableString replyContent = CommentUtil.buildFaceSpannable(context, split[1]);
                            builder.append(replyContent);
                        }
                    } else {
                        // Other replies show the coloured name with a colon, then the content.
                        SpannableString spannableString = CommentUtil.buildFaceSpannable(context, rc.content);
                        SpannableString left = colorSpan(spanColor, rc.userName + ":");
                        builder.append(left);
                        builder.append(spannableString);
                    }
                    ViewUtils.visible(tvReply);
                    tvReply.setText(builder);
                } else {
                    ViewUtils.gone(tvReply);
                }
            }

        } else {
            ViewUtils.gone(llCommentReplyPanel);
        }

        helper.setOnClickListener(R.id.tv_CommentUP, new BaseQuickAdapter.OnItemChildClickListener());
        helper.setOnClickListener(R.id.rl_rootView, new BaseQuickAdapter.OnItemChildClickListener());
        //回复数
        helper.setOnClickListener(R.id.tv_reply_comment_count, new BaseQuickAdapter.OnItemChildClickListener());
        helper.setOnClickListener(R.id.tv_comment_time, new BaseQuickAdapter.OnItemChildClickListener());
        helper.setOnClickListener(R.id.iv_user, new BaseQuickAdapter.OnItemChildClickListener());
    }

    private SpannableString colorSpan(int color, String text) {
        SpannableString spanString = new SpannableString(text);
        ForegroundColorSpan colorSpan = new ForegroundColorSpan(color);
        // The colour covers the whole text; EXCLUSIVE_EXCLUSIVE keeps text appended right after it
        // from taking the colour.
        spanString.setSpan(colorSpan, 0, text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return spanString;
    }

    private String[] splitReply(String content) {
        // Drops the first two characters, the 回复 prefix the caller checked. Example: "回复B:hi"
        // becomes "B:hi".
        String distinct = content.substring(2, content.length());
        String[] split;
        //没有内容
        if (distinct.length() - 1 == distinct.indexOf(":")
                || distinct.length() - 1 == distinct.indexOf("：")) {
            // Taken when the first ASCII colon or the first full-width colon is the last
            // character, as in "B:"; the whole remainder, colon included, becomes the single
            // element.
            split = new String[]{distinct};
        } else {
            split = new String[2];
            String[] split_;
            // An ASCII colon wins over a full-width one; split stops at the first colon, so later
            // colons stay in the body.
            if (distinct.contains(":")) {
                split_ = distinct.split(":", 2);
            } else {
                split_ = distinct.split("：", 2);
            }
            // The colon that split removed is added back to the receiver, so "B:hi" gives ["B:",
            // "hi"]; a full-width separator comes back as an ASCII colon.
            split[0] = split_[0] + ":";
            split[1] = split_[1];
        }
        return split;
    }
}

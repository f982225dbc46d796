/*
 * Renders one community comment per row: avatar with a tier badge, user level, name, an optional
 * title, the body with face and book-name link spans, meta text, best and hot markers, and the
 * like count. Heavily opposed comments are replaced by a notice. Up to five child replies are
 * shown inline with colored names, and a total-count row appears when there are more than five
 * replies. In topic mode each row also shows its topic name. Clicks on several children are routed
 * to the item-child click handling.
 */
package com.ralnelin.reader.adapter;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.support.v4.content.ContextCompat;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.ralnelin.reader.R;
import com.ralnelin.reader.been.Comment;
import com.ralnelin.reader.bitmap.DisplayOptions;
import com.ralnelin.reader.bitmap.ImageLoader;
import com.ralnelin.reader.util.CommentUtil;
import com.ralnelin.reader.util.DensityUtils;
import com.ralnelin.reader.util.ReaderUtils;
import com.ralnelin.reader.util.ViewUtils;
import com.ralnelin.reader.widget.TextViewFixTouchConsume;

import java.util.List;
import java.util.Locale;

public class CommunityDetailAdapter extends BaseQuickAdapter<Comment> {
    /**
     * These are two distinct mode values, and only the three-argument constructor can change the
     * mode. A mode matching neither value leaves the topic name view untouched in the switch at
     * the end of convert.
     */
    public static final int MODE_TOPIC = 4370;
    public static final int MODE_DEFAULT = MODE_TOPIC + 1;
    private ImageLoader imageLoader;
    private DisplayOptions displayOptions;
    protected Context context;
    /**
     * These are the view ids of the five inline reply slots, in display order. The reply loop
     * indexes this array from 0 to 4, so it must keep exactly five entries.
     */
    private int[] commentViewIds = new int[]{R.id.tv_one_comment, R.id.tv_two_comment, R.id.tv_three_comment, R.id.tv_four_comment, R.id.tv_five_comment};
    private int mode = MODE_DEFAULT;

    public CommunityDetailAdapter(Context context, List<Comment> data) {
        super(R.layout.item_community_detail, data);
        this.context = context;
        initLoaders();
    }

    public CommunityDetailAdapter(Context context, List<Comment> data, int mode) {
        super(R.layout.item_community_detail, data);
        this.context = context;
        this.mode = mode;
        initLoaders();
    }
    /**
     * Both constructors call this after context is assigned, because it reads resources from the
     * context. The normal user icon serves as both the placeholder and the failure bitmap. Width
     * and height are both 30dp, passed through DensityUtils.dp2px.
     */
    private void initLoaders() {
        imageLoader = ImageLoader.getInstance(context);
        displayOptions = new DisplayOptions();
        displayOptions.setAnimation(null);
        displayOptions.setDisplayType(1);
        displayOptions.setLoadingBitmap(BitmapFactory.decodeResource(context.getResources(), R.drawable.user_icon_normal));
        displayOptions.setLoadFailBitmap(BitmapFactory.decodeResource(context.getResources(), R.drawable.user_icon_normal));
        int avatarSize = DensityUtils.dp2px(context,30f);
        displayOptions.setWidth(avatarSize);
        displayOptions.setHeight(avatarSize);
    }

    @Override
    protected void convert(com.chad.library.adapter.base.BaseViewHolder helper, Comment item) {
        //头像显示
        ImageView avatarView = helper.getView(R.id.iv_user);
        imageLoader.display(avatarView, item.avatar, displayOptions);

        //头像角标处理
        ImageView borderView = helper.getView(R.id.iv_MemberBorder);
        ReaderUtils.showBorderIcon(ReaderUtils.levelToTier(item.vipLevel),borderView);

        helper.setText(R.id.tv_UserLevel, String.format(context.getString(R.string.levelFormat), item.commonLevel));
        helper.setText(R.id.tv_username, item.userName);
        TextView commentView = helper.getView(R.id.tv_comment_content);
        commentView.setMaxLines(4);
        SpannableString EmotionSpan = CommentUtil.buildFaceSpannableWithGif(context, item.content, commentView);
        commentView.setMovementMethod(TextViewFixTouchConsume.FixedLinkMovementMethod.getInstance());
        commentView.setText(CommentUtil.buildBookNameLinks(EmotionSpan, context));

        TextView textTagView = helper.getView(R.id.tv_comment_time);
        CommentUtil.bindCommentMeta(context, textTagView, item);

        TextView textTitle = helper.getView(R.id.tv_comment_title);

        // A title of a single space is treated like an empty one, so the title view is hidden for
        // null, empty or " " titles.
        if(!TextUtils.isEmpty(item.commentTitle) && !item.commentTitle.equals(" ")){
            ViewUtils.visible(textTitle);
            textTitle.setMovementMethod(TextViewFixTouchConsume.FixedLinkMovementMethod.getInstance());
            textTitle.setText(CommentUtil.buildBookNameLinks(CommentUtil.buildFaceSpannable(context, item.commentTitle),context));
        }else{
            ViewUtils.gone(textTitle);
        }
        //精品热评
        helper.setText(R.id.tv_reply_comment_count, "" + item.replyCount);
        helper.setVisible(R.id.iv_Best, item.boutique == 1);
        // The hot marker needs replies plus likes above 20. For example, 15 replies and 6 likes
        // give 21 and show it, while 14 and 6 give exactly 20 and hide it.
        helper.setVisible(R.id.iv_Hot, item.replyCount + item.supportCount > 20);

        TextView tv_CommentUP = helper.getView(R.id.tv_CommentUP);
        int supportCount = item.supportCount;
        tv_CommentUP.setText(String.format(Locale.getDefault(),"%d",supportCount));
        //恶评蔽之
        if (item.opposeCount - supportCount > 5) {
            commentView.setText(R.string.commentDownTooMany);
            commentView.setGravity(Gravity.CENTER);
            commentView.setTextColor(ContextCompat.getColor(context, R.color._8f8f8f));
            commentView.setBackgroundColor(ContextCompat.getColor(context, R.color._f2f2f2));
        } else {
            commentView.setGravity(Gravity.LEFT|Gravity.START);
            commentView.setTextColor(ContextCompat.getColor(context, R.color._333333));
            commentView.setBackground(null);
        }

        //评论小回复
        LinearLayout replyPanel = helper.getView(R.id.ll_CommentReplyPanel);
        if (item.commentChild.size() > 0) {
            ViewUtils.visible(replyPanel);
            // The loop always walks all five slots, so slots beyond the reply count are hidden and
            // lose text left from a recycled row. Replies past the fifth are not shown inline.
            for (int i = 0; i < 5; i++) {
                TextView textView = helper.getView(commentViewIds[i]);
                if (i < item.commentChild.size()) {
                    Comment commentChild = item.commentChild.get(i);
                    SpannableStringBuilder spannableStringBuilder  = new SpannableStringBuilder();
                    int colorPrimary = ContextCompat.getColor(context,R.color.colorPrimary);
                    // A reply that starts with "回复" and contains an ASCII or full-width colon is
                    // drawn as user name, "回复", the colored target and then the message. Any other
                    // reply is drawn as a colored "name:" followed by the content with face spans.
                    if (!commentChild.content.isEmpty() && commentChild.content.indexOf("回复") == 0 && (commentChild.content.contains(":") || commentChild.content.contains("："))) {
                        //包含<回复>
                        String[] replyMsg = splitReply(commentChild.content);
                        spannableStringBuilder.append(colorText(colorPrimary,commentChild.userName));
                        spannableStringBuilder.append("回复");
                        spannableStringBuilder.append(colorText(colorPrimary,replyMsg[0]));
                        if (replyMsg.length > 1) {
                            spannableStringBuilder.append(CommentUtil.buildFaceSpannable(context, replyMsg[1]));
                        }
                    } else {
                        SpannableString spannableString = CommentUtil.buildFaceSpannable(context, commentChild.content);
                        spannableStringBuilder.append(colorText(colorPrimary,commentChild.userName+":"));
                        spannableStringBuilder.append(spannableString);
                    }
                    ViewUtils.visible(textView);
                    textView.setText(spannableStringBuilder);
                } else {
                    ViewUtils.gone(textView);
                }
            }
        } else {
            ViewUtils.gone(replyPanel);
        }
        LinearLayout commentCount = helper.getView(R.id.ll_CommentReplyCount);
        // Only five inline slots exist, so the total-count row appears once replies exceed five;
        // with exactly 5 replies it stays hidden.
        if (item.replyCount > 5) {
            ViewUtils.visible(commentCount);
            helper.setText(R.id.tv_CommentReplyCount, String.format(context.getString(R.string.allCommentCount), item.replyCount));
        }else {
            ViewUtils.gone(commentCount);
        }

        ImageView imageView = helper.getView(R.id.ivState);
        TextView topicName = helper.getView(R.id.topicName);
        imageView.setImageResource(R.drawable.icon_community_more);
        switch (mode){
            case MODE_TOPIC:
                ViewUtils.visible(topicName);
                topicName.setText(String.format(context.getString(R.string.topic_name), item.getTopicName()));
                break;
            case MODE_DEFAULT:
                ViewUtils.gone(topicName);
                break;
            default:
                break;
        }
        // Each listed child gets a listener that hands the click to the adapter's item-child click
        // callback. The host can then tell like, avatar, more and topic taps apart by view id.
        helper.setOnClickListener(R.id.tv_CommentUP,new OnItemChildClickListener());
        helper.setOnClickListener(R.id.rl_rootView,new OnItemChildClickListener());
        helper.setOnClickListener(R.id.tv_comment_time,new OnItemChildClickListener());
        helper.setOnClickListener(R.id.iv_user,new OnItemChildClickListener());
        helper.setOnClickListener(R.id.iv_more,new OnItemChildClickListener());
        helper.setOnClickListener(R.id.topicName,new OnItemChildClickListener());
    }

    /**
     * Wraps the whole string in one foreground color span, so it can be appended to the builder as
     * a single colored piece.
     */
    private SpannableString colorText(int color, String content) {
        SpannableString spannableString = new SpannableString(content);
        ForegroundColorSpan colorSpan = new ForegroundColorSpan(color);
        spannableString.setSpan(colorSpan, 0, content.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return spannableString;
    }

    /**
     * Drops the first two characters (the length of "回复") and splits the rest at its first colon,
     * trying ASCII before full-width. For example, "回复ab:hi" gives "ab:hi"; its colon at index 2
     * is not the last index 4, so the result is {"ab:", "hi"}. "回复ab:" gives "ab:", whose colon is
     * last, so the result is just {"ab:"} and convert appends no message.
     */
    private String[] splitReply(String replyStr) {
        String[] replyMsg;
        String contentStr = replyStr.substring(2, replyStr.length());
        if (contentStr.length() - 1 != contentStr.indexOf(":") && contentStr.length() - 1 != contentStr.indexOf("：")) {
            replyMsg = new String[2];
            String[] split;
            if (contentStr.contains(":")) {
                split = contentStr.split(":", 2);
            } else {
                split = contentStr.split("：", 2);
            }
            replyMsg[0] = split[0] + ":";
            // Any text after a second colon of the same type is kept, because split returns
            // at most two parts.
            replyMsg[1] = split[1];
        } else {
            replyMsg = new String[]{contentStr};
        }
        return replyMsg;
    }


}

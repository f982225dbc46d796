/*
 * Holds the comment screen helpers: rendering comment text with face images and clickable book
 * titles, building the face picker pages with their page dots, wiring the input box and its panel
 * switch, checking a post before it is sent, and applying vote results. A face is written in the
 * text as a tag such as [em_12]. parseFaceIndex, toFaceResName and a lookup in R.drawable turn
 * that tag into the drawable _em_12, which the span builders and faceTagsToHtml share. An up-vote
 * runs in two steps. onCommentClick marks the comment and starts a CommentHandleTask with the
 * given Handler. handleVoteMessageRecycler or handleVoteMessageAdapter then apply the outcome
 * string of a COMMENT_HANDLE_WHAT message to the comment's counts and refresh the list.
 */
package com.ralnelin.reader.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextWatcher;
import android.text.style.ClickableSpan;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.ralnelin.reader.R;
import com.ralnelin.reader.data.user.UserManager;
import com.ralnelin.reader.activity.BaseActivity;
import com.ralnelin.reader.activity.SearchResultActivityAutoBundle;
import com.ralnelin.reader.activity.TaDetailActivityAutoBundle;
import com.ralnelin.reader.adapter.CommentFaceGridAdapter;
import com.ralnelin.reader.adapter.ViewListPagerAdapter;
import com.ralnelin.reader.been.Comment;
import com.ralnelin.reader.been.Result;
import com.ralnelin.reader.codes.VoteDirection;
import com.ralnelin.reader.callback.EmojiItemClickListener;
import com.ralnelin.reader.logic.CommentHandleTask;
import com.ralnelin.reader.widget.EmojiSpan;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class CommentUtil {

    /**
     * 获取评论发表来源标签
     */
    private static String getSourceLabel(Context context, int channel) {
        // Channels 1 and 3 both map to the mobile label and 2 maps to WAP; any other value, such
        // as 0 or an unknown code, keeps the PC label set first.
        final int MOBILE_SOURCE = 1;
        final int WAP_SOURCE = 2;
        final int PHONE_SOURCE = 3;

        String label = context.getString(R.string.commentFromPC);
        switch (channel) {
            case MOBILE_SOURCE:
                label = context.getString(R.string.commentFromMobile);
                break;
            case WAP_SOURCE:
                label = context.getString(R.string.commentFromWAP);
                break;
            case PHONE_SOURCE:
                label = context.getString(R.string.commentFromMobile);
                break;
            default:
        }
        return label;
    }

    public static void bindCommentMeta(Context context, TextView tv_Time, Comment comment) {
        String sourceLabel = getSourceLabel(context, comment.channel);
        // The source label is appended straight after the formatted time; the raw commentTime is
        // kept as the view's tag, and onCommentClick hands this time view to
        // ViewUtils.textTagSwapByTv when it is tapped.
        tv_Time.setText(DateUtils.formatCommentTime(comment.commentTime) + sourceLabel);
        tv_Time.setTag(comment.commentTime);
    }

    /**
     * 消息异步查看评论踩赞结果
     *
     * @param context     上下文
     * @param message     消息
     * @param listComment 集合
     * @param adapter     适配器
     */
    public static void handleVoteMessageRecycler(Context context, Message message, List<Comment> listComment, RecyclerView.Adapter adapter) {
        // A message is handled only when the context is a BaseActivity and what equals
        // COMMENT_HANDLE_WHAT; any other message is dropped without notice.
        if (context instanceof BaseActivity) {
            switch (message.what) {
                case CommentHandleTask.COMMENT_HANDLE_WHAT:
                    BaseActivity baseActivity = (BaseActivity) context;
                    Result result = (Result) message.getData().getSerializable("KEY_MESSAGE_BUNDLE_RESULT");
                    // The position must be the comment's index in listComment; a value out of
                    // range throws in listComment.get below.
                    int position = message.getData().getInt("KEY_MESSAGE_BUNDLE_POSITION");
                    if (result != null) {
                        String certification = result.content;
                        Comment comment = listComment.get(position);
                        // A switch on a String compares with equals, so result.content must be
                        // exactly one of the outcome constants; any other string changes no count
                        // but still refreshes the row below.
                        switch (certification) {
                            case repeatZan:
                                baseActivity.showToastMessage(context.getString(R.string.commentRepeatUP));
                                break;
                            case repeatCai:
                                baseActivity.showToastMessage(context.getString(R.string.commentRepeatDown));
                                break;
                            case successZan: {
                                comment.supportCount++;
                                comment.setSupport(true);
                            }
                            break;
                            case successCai:
                                comment.opposeCount++;
                                comment.setOppose(true);
                                break;
                            // A change moves one vote across and flips both flags; for example,
                            // supportCount 5 and opposeCount 2 become 6 and 1 after changeZan.
                            case changeZan:
                                comment.supportCount++;
                                comment.opposeCount--;
                                comment.setSupport(true);
                                comment.setOppose(false);
                                break;
                            case changeCai:
                                comment.opposeCount++;
                                comment.supportCount--;
                                comment.setOppose(true);
                                comment.setSupport(false);
                                break;
                        }
                        // The repeat outcomes only show a toast; every other outcome, known or
                        // not, stores the comment back and redraws just that row.
                        if (!certification.equals(repeatZan) && !certification.equals(repeatCai)) {
                            listComment.set(position, comment);
                            adapter.notifyItemChanged(position);
                        }
                    } else {
                        // A null Result is reported as a network failure, and the counts are left
                        // as they were.
                        baseActivity.showToastMessage(context.getString(R.string.network_request_failed));
                    }
                    break;
            }
        }
    }

    /**
     * 消息异步查看评论踩赞结果
     *
     * @param context     上下文
     * @param message     消息
     * @param listComment 集合
     * @param adapter     适配器
     */
    public static void handleVoteMessageAdapter(Context context, Message message, List<Comment> listComment, BaseAdapter adapter) {
        // Handles outcomes the same way as handleVoteMessageRecycler, but for a BaseAdapter, which
        // has no per-item notify, so any applied outcome redraws the whole list.
        if (context instanceof BaseActivity) {
            switch (message.what) {
                case CommentHandleTask.COMMENT_HANDLE_WHAT:
                    BaseActivity baseActivity = (BaseActivity) context;
                    Result result = (Result) message.getData().getSerializable("KEY_MESSAGE_BUNDLE_RESULT");
                    int position = message.getData().getInt("KEY_MESSAGE_BUNDLE_POSITION");
                    if (result != null) {
                        String certification = result.content;
                        Comment comment = listComment.get(position);
                        switch (certification) {
                            case repeatZan:
                                baseActivity.showToastMessage(context.getString(R.string.commentRepeatUP));
                                break;
                            case repeatCai:
                                baseActivity.showToastMessage(context.getString(R.string.commentRepeatDown));
                                break;
                            case successZan: {
                                comment.supportCount++;
                                comment.setSupport(true);
                            }
                            break;
                            case successCai:
                                comment.opposeCount++;
                                comment.setOppose(true);
                                break;
                            case changeZan:
                                comment.supportCount++;
                                comment.opposeCount--;
                                comment.setSupport(true);
                                comment.setOppose(false);
                                break;
                            case changeCai:
                                comment.opposeCount++;
                                comment.supportCount--;
                                comment.setOppose(true);
                                comment.setSupport(false);
                                break;
                        }
                        if (!certification.equals(repeatZan) && !certification.equals(repeatCai)) {
                            listComment.set(position, comment);
                            adapter.notifyDataSetChanged();
                        }
                    } else {
                        baseActivity.showToastMessage(context.getString(R.string.network_request_failed));
                    }
                    break;
            }
        }
    }

    /**
     * 点赞和踩的回调是一样的，这里用result里面封装了确认方案；
     */
    public static final String changeZan = "changeZan";
    /**
     * A success outcome adds one vote, a change outcome also removes one from the opposite side,
     * and a repeat outcome leaves the counts alone and shows a toast.
     */
    public static final String changeCai = "changeCai";
    public static final String successZan = "successZan";
    public static final String successCai = "successCai";
    public static final String repeatZan = "repeatZan";
    public static final String repeatCai = "repeatCai";

    /**
     * 评论相关点击互动
     */
    public static void onCommentClick(Context context, Handler handler, BaseQuickAdapter quickAdapter, View view, Comment comment, int position) {
        // The time view toggles without a login check; every other view id needs a login, and a
        // tap on any of them while logged out prompts for login.
        switch (view.getId()) {
            case R.id.tv_comment_time: {
                ViewUtils.textTagSwapByTv(view);
            }
            break;
            default: {
                if (UserManager.isLoggedIn(context)) {
                    // Only tv_CommentUP is handled; any other view id does nothing for a logged-in
                    // user.
                    switch (view.getId()) {
                        case R.id.tv_CommentUP: {
                            //只负责显示最终要显示的，校对交给异步返回处理
                            comment.setSupport(true);
                            // Only the flag changes here; supportCount is raised later, when the
                            // result message reports successZan or changeZan, so the vote is not
                            // counted twice.
                            quickAdapter.notifyItemChanged(position);
                            // The vote handlers look the comment up again by the position in the
                            // message bundle, so the list should not be reordered while the task
                            // runs.
                            new CommentHandleTask(handler, comment, VoteDirection.UP, position).execute();
                        }
                        break;
                    }
                } else {
                    ReaderUtils.promptLogin(context);
                }
            }
        }
    }

    /**
     * 将消息文本转换成带表情的消息
     *
     * @param context
     * @param chatText 评论文本
     * @return spannable span后的文本
     */
    public static SpannableString buildFaceSpannable(Context context, String chatText) {
        SpannableString spannable = new SpannableString(chatText);
        // Matches [em_ followed by one to three digits and a closing ]; for example, "hi[em_12]"
        // gives a tag from 2 to 9, index 12 and drawable name _em_12.
        Pattern faceRegex = Pattern.compile("\\[em_\\d{1,3}\\]");
        Matcher matcher = faceRegex.matcher(chatText);
        while (matcher.find()) {
            String faceTag = matcher.group();
            int begin = matcher.start();
            int end = matcher.end();
            try {
                int faceIndex = CommentUtil.parseFaceIndex(faceTag);
                String faceName = CommentUtil.toFaceResName(faceIndex);
                int resId = ReaderUtils.readIntField(context, R.drawable.class, faceName);
                // A resource id of 0 means no drawable of that name, so the tag is left as plain
                // text.
                if (resId != 0) {
                    spannable.setSpan(new EmojiSpan(context, resId), begin, end,
                            Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }//防止异常表情的展现
        }
        return spannable;
    }

    /**
     * 引用,可以让GIF动起来
     *
     * @param context
     * @param chatText 内容
     * @param tv_Info  用来打标的tv
     * @return
     */
    public static SpannableString buildFaceSpannableWithGif(final Context context, final String chatText, final TextView tv_Info) {
        SpannableString spannable = new SpannableString(chatText);
        Pattern faceRegex = Pattern.compile("\\[em_\\d{1,3}\\]");
        Matcher matcher = faceRegex.matcher(chatText);
        while (matcher.find()) {
            String faceTag = matcher.group();
            int begin = matcher.start();
            int end = matcher.end();
            try {
                int faceIndex = CommentUtil.parseFaceIndex(faceTag);
                String faceName = CommentUtil.toFaceResName(faceIndex);
                int resId = ReaderUtils.readIntField(context, R.drawable.class, faceName);
                if (resId != 0) {
                    BitmapFactory.Options ops = new BitmapFactory.Options();
                    // Decoding bounds only fills outMimeType without loading the bitmap, and that
                    // MIME type picks a static span or an animated one.
                    ops.inJustDecodeBounds = true;
                    BitmapFactory.decodeResource(context.getResources(), resId, ops);
                    String mimeType = ops.outMimeType;
                    //普通表情
                    if (!mimeType.equals("image/gif")) {
                        // A static face gets the same EmojiSpan as in buildFaceSpannable; only
                        // image/gif resources take the animated path.
                        spannable.setSpan(new EmojiSpan(context, resId), begin, end,
                                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    } else {
                        //GIF表情
                        WeakReference<FrameAnimationSpan> drawableRef = new WeakReference<FrameAnimationSpan>(
                                new FrameAnimationSpan(new FrameAnimationDrawable(context.getResources().
                                        openRawResource(resId), new FrameAnimationDrawable.OnFrameListener() {
                                    @Override
                                    public void onFrameAdvanced() {
                                        // Each frame advance invalidates tv_Info so that the
                                        // TextView redraws the span with its new frame;
                                        // postInvalidate allows the call to come from a thread
                                        // other than the UI thread.
                                        tv_Info.postInvalidate();
                                    }
                                }, context)));
                        FrameAnimationSpan spannDrawable = drawableRef.get();
                        spannable.setSpan(
                                spannDrawable, begin, end,
                                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    }
                }
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }//防止异常表情的展现
        }
        return spannable;
    }

    /**
     * 表情替换
     *
     * @return
     */
    public static String toFaceTag(int faceIndex) {
        // For example, 12 gives [em_12], the form the face regex in this class matches.
        return "[em_" + faceIndex + "]";
    }

    /**
     * 表情资源文件名
     *
     * @param faceIndex 索引
     * @return
     */
    public static String toFaceResName(int faceIndex) {
        // For example, 12 gives _em_12, the drawable name looked up in R.drawable and used in the
        // paths built by faceTagsToHtml.
        return "_em_" + faceIndex;
    }

    /**
     * 提取表情模板索引
     *
     * @param faceTag 表情标签
     * @return
     */
    public static int parseFaceIndex(String faceTag) {
        int faceIndex = -1;
        // Accepts both forms: [em_12] and _em_12 both reduce to "12" and parse to 12; text that is
        // not an integer after stripping prints the error and gives -1.
        String numStr = faceTag.replace("_em_", "");
        numStr = numStr.replace("[em_", "");
        numStr = numStr.replace("]", "");
        try {
            faceIndex = Integer.parseInt(numStr);
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
        return faceIndex;
    }


    /**
     * 向上取整的除法
     */
    public static int ceilDiv(int top, int downValue) {
        // Integer division, plus one when there is a remainder: 75 faces at 18 per page gives 4
        // remainder 3, so 5 pages. downValue must not be 0.
        int result = top / downValue;
        if (top % downValue != 0) {
            result++;
        }
        return result;
    }

    /**
     * 创建表情圆点组件
     *
     * @param context
     * @return
     */
    public static TextView createFaceDot(Context context) {
        TextView textView = new TextView(context);
        // Each dot is a 7dp square with 2dp margins on every side, converted to pixels for the
        // screen's density.
        final int unitH = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                7, context.getResources().getDisplayMetrics());
        int margin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                2, context.getResources().getDisplayMetrics());
        LinearLayout.LayoutParams listPagerLP = new LinearLayout.LayoutParams(
                unitH, unitH);
        listPagerLP.setMargins(margin, margin, margin, margin);
        textView.setLayoutParams(listPagerLP);
        textView.setBackgroundResource(R.drawable.selector_face_dot);
        return textView;
    }

    public static void setupFacePager(Context context, EditText message, ViewPager vp_Faces, LinearLayout ll_FaceDotList) {
        //首先计算总页数
        final int PAGE_H = 3;
        final int PAGE_V = 6;
        final int PAGE_GIF_COUNT = 0;
        final int EM_MAX = 75;
        // With 18 faces per page, 75 faces give ceilDiv(75, 18) = 5 pages, each with its own grid
        // and one dot.
        final int perPageCount = PAGE_H * PAGE_V;

        int pageCount = ceilDiv(EM_MAX, perPageCount);
        int gridRID = R.layout.item_face_view_pager;
        List<View> viewList = new ArrayList<>();
        final List<View> dotList = new ArrayList<>();
        for (int indexPage = 0; indexPage < pageCount; indexPage++) {
            /**初始化组件*/
            View faceGridView = LayoutInflater.from(context).inflate(gridRID, null);
            GridView gv_Faces = faceGridView.findViewById(R.id.gv_Faces);
            // Every page gets its own EmojiItemClickListener, all aimed at the same EditText.
            gv_Faces.setOnItemClickListener(new EmojiItemClickListener(context, message));
            gv_Faces.setAdapter(new CommentFaceGridAdapter(context, indexPage, perPageCount, EM_MAX, PAGE_GIF_COUNT));
            viewList.add(faceGridView);
            /**添加相应数量圆点*/
            TextView dotView = createFaceDot(context);
            // Dots are appended without clearing ll_FaceDotList, so calling this twice on the same
            // container leaves two sets of dots.
            ll_FaceDotList.addView(dotView);
            dotList.add(dotView);
        }
        //初始化点点状态
        vp_Faces.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                selectFaceDot(dotList, position);
            }
        });
        ViewListPagerAdapter pagerAdapter = new ViewListPagerAdapter(viewList);
        vp_Faces.setAdapter(pagerAdapter);
        // selectFaceDot is called directly so that dot 0 is marked even though no page change has
        // happened yet.
        if (pagerAdapter.getCount() > 0) {
            selectFaceDot(dotList, 0);
            vp_Faces.setCurrentItem(0);
        }
    }

    private static void selectFaceDot(List<View> dotList, int itemSelect) {
        for (int index = 0; index < dotList.size(); index++) {
            // Exactly one dot is selected when itemSelect is a valid index; an index out of range
            // clears every dot.
            dotList.get(index).setSelected(index == itemSelect);
        }
    }

    public static void setupInputSwitch(final Activity activity, ListView listView) {
        ImageView iv_CommentReplyInput = (ImageView) ViewUtils.findView(activity, R.id.iv_InputSwitch);
        EditText ed_publishContent = getContentEditText(activity);
        final RelativeLayout rl_images = (RelativeLayout) ViewUtils.findView(activity, R.id.rl_images);
        final LinearLayout ll_Publish = (LinearLayout) ViewUtils.findView(activity, R.id.ll_Publish);

        // Maps the switch icon to the panel it shows, rl_images, for KeyboardUtils; the list is
        // also bound as the content view.
        Map<View, View> onlyShow = new HashMap<>();
        onlyShow.put(iv_CommentReplyInput, rl_images);

        KeyboardUtils.with(activity)
                .bindContentView(listView)
                .bindEditText(ed_publishContent)
                .bindPanelSwitches(onlyShow)
                .apply();
        // Touching the list hides the keyboard and collapses the face panel; returning false
        // leaves the event to the list, so scrolling still works.
        listView.setOnTouchListener(new android.view.View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                hideFacePanel(activity);//隐藏表情面板
                return false;
            }
        });


        ed_publishContent.addTextChangedListener(new TextWatcher() {
            public void beforeTextChanged(CharSequence s, int start,
                                          int count, int after) {
            }

            public void onTextChanged(CharSequence s, int start,
                                      int before, int count) {
            }

            // The publish button stays pressed while the box holds at least one character and is
            // released when the box is empty.
            public void afterTextChanged(Editable s) {
                if (s.length() > 0) {
                    ll_Publish.setPressed(true);
                } else {
                    ll_Publish.setPressed(false);
                }
            }
        });
    }

    /**
     * Does the same as setupInputSwitch for an EditText the caller supplies, but binds no content
     * view and no list touch listener, and passes follow on to KeyboardUtils.setFollow.
     */
    public static void setupInputWatcher(final Activity activity, boolean follow, EditText ed_publishContent) {
        ImageView iv_CommentReplyInput = (ImageView) ViewUtils.findView(activity, R.id.iv_InputSwitch);
        final LinearLayout ll_Publish = (LinearLayout) ViewUtils.findView(activity, R.id.ll_Publish);
        final RelativeLayout rl_images = (RelativeLayout) ViewUtils.findView(activity, R.id.rl_images);

        Map<View, View> onlyShow = new HashMap<>();
        onlyShow.put(iv_CommentReplyInput, rl_images);

        KeyboardUtils.with(activity)
                .bindEditText(ed_publishContent)
                .bindPanelSwitches(onlyShow)
                .setFollow(follow)
                .apply();

        ed_publishContent.addTextChangedListener(new TextWatcher() {
            public void beforeTextChanged(CharSequence s, int start,
                                          int count, int after) {
            }

            public void onTextChanged(CharSequence s, int start,
                                      int before, int count) {
            }

            public void afterTextChanged(Editable s) {
                if (s.length() > 0) {
                    ll_Publish.setPressed(true);
                } else {
                    ll_Publish.setPressed(false);
                }
            }
        });
    }

    public static EditText getContentEditText(Activity activity) {
        return (EditText) ViewUtils.findView(activity, R.id.ed_PublishContent);
    }

    /**
     * 用户评论的通用校验
     *
     * @param lastPostTime 上次评论时间
     * @return
     */
    public static boolean checkCommentValid(BaseActivity context, long lastPostTime, int minContentSize) {
        // Posting is blocked for 10 seconds after lastPostTime, inclusive: a post 10,000 ms later
        // is still rejected, while 10,001 ms passes.
        if (System.currentTimeMillis() - lastPostTime <= 10000L) {
            Toast.makeText(context, R.string.comment_time, Toast.LENGTH_SHORT).show();
            return false;
        }
        String content = getContentEditText(context).getText().toString();
        // The text comes from ed_PublishContent; with minContentSize 5, "abcd" is rejected and
        // "abcde" passes.
        if (StringUtils2.isEmpty(content) || content.length() < minContentSize) {
            Toast.makeText(context, context.getString(R.string.comment_content_tip, minContentSize), Toast.LENGTH_SHORT).show();
            return false;
        }
        return true;
    }

    /**
     * 用户评论的通用校验，内容不能全是表情，且去掉表情后长度也要够；
     *
     * @param context
     * @param lastPostTime
     * @return
     */
    public static boolean checkCommentValidWithFace(BaseActivity context, long lastPostTime, int minContentSize, String content) {
        if (System.currentTimeMillis() - lastPostTime <= 10000L) {
            Toast.makeText(context, R.string.comment_time, Toast.LENGTH_SHORT).show();
            return false;
        }
        // Counts the characters that sit inside face tags; for example, "ok[em_3]" has 6 of its 8
        // characters in a tag.
        int faceSpaceCount = countFaceChars(content);
        //内容全是表情
        if (faceSpaceCount == content.length() && !StringUtils2.isEmpty(content)) {
            // Reached when every character belongs to a tag: "[em_3][em_12]" is 13 characters, all
            // of them tags. Empty content skips this check and fails the next one instead.
            Toast.makeText(context, context.getString(R.string.topic_content_face_hint), Toast.LENGTH_SHORT).show();
            return false;
        }
        // Only text outside tags counts toward minContentSize; "ok[em_3]" leaves 2 characters, so
        // a minimum of 5 rejects it.
        if (StringUtils2.isEmpty(content) || content.length() - faceSpaceCount < minContentSize) {
            Toast.makeText(context, context.getString(R.string.comment_content_tip, minContentSize), Toast.LENGTH_SHORT).show();
            return false;
        }
        return true;
    }

    /**
     * Adds up match lengths rather than counting matches, so [em_5] adds 6 and [em_123] adds 8.
     */
    public static int countFaceChars(String content) {
        Matcher matcher = Pattern.compile("\\[em_\\d{1,3}\\]").matcher(content);
        int faceSpaceCount = 0;
        while (matcher.find()) {
            int start = matcher.start();
            int end = matcher.end();
            faceSpaceCount = faceSpaceCount + (end - start);
        }
        return faceSpaceCount;
    }

    public static boolean containsFace(String content) {
        Matcher matcher = Pattern.compile("\\[em_\\d{1,3}\\]").matcher(content);
        return matcher.find();
    }

    public static void hideFacePanel(Activity context) {
        ImageView iv_CommentReplyInput = (ImageView) ViewUtils.findView(context, R.id.iv_InputSwitch);
        final RelativeLayout rl_images = (RelativeLayout) ViewUtils.findView(context, R.id.rl_images);
        ViewUtils.hideKeyboard(context);
        // The keyboard is always hidden, but the panel is collapsed only when the switch icon is
        // selected, and that selection is then cleared.
        if (iv_CommentReplyInput.isSelected()) {
            iv_CommentReplyInput.setSelected(false);
            ViewUtils.gone(rl_images);
        }
    }

    public static SpannableStringBuilder buildBookNameLinks(final SpannableString spannable, final Context context) {
        SpannableStringBuilder builder = new SpannableStringBuilder(spannable);
        //书籍名匹配
        Matcher matcher = Pattern.compile("《.*?》").matcher(spannable);
        // The lazy .*? pairs each 《 with the nearest 》, so 《A》和《B》 gives two links instead of one
        // that spans both.
        while (matcher.find()) {
            final int begin = matcher.start();
            final int end = matcher.end();
            builder.setSpan(new ClickableSpan() {
                public void onClick(View widget) {
                    // Drops the two bracket characters: in 看《三体》, begin is 1 and end is 5, so
                    // substring(2, 4) searches for 三体.
                    String search = spannable.toString().substring(begin + 1, end - 1);
                    Intent intent = SearchResultActivityAutoBundle.createIntentBuilder(
                            search).build(context);
                    context.startActivity(intent);
                }

                // Overriding without calling super sets only the colour, so ClickableSpan's
                // default underline is not applied.
                public void updateDrawState(TextPaint ds) {
                    ds.setColor(ContextCompat.getColor(context, R.color.bookname_mark));
                }
            }, begin, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return builder;
    }

    /**
     * 生成的表情标签替换成网页标签<br/>
     * 用于网页显示内容
     *
     * @param chatText
     * @return
     */
    public static String faceTagsToHtml(String chatText) {
        String htmlCode;
        int faceIndex;
        String faceResName;
        Pattern faceRegex = Pattern.compile("\\[em_\\d{1,3}\\]");
        Matcher matcher = faceRegex.matcher(chatText);
        while (matcher.find()) {
            htmlCode = "<img width='27' height='27'" + " src=file:///android_res/drawable/";
            faceIndex = parseFaceIndex(matcher.group());
            faceResName = toFaceResName(faceIndex);
            htmlCode = htmlCode + faceResName + "/>";
            // String.replace swaps every copy of the tag at once; the matcher keeps scanning the
            // original text, so a later match of the same tag finds nothing left to replace.
            chatText = chatText.replace(matcher.group(), htmlCode);
        }
        return chatText;
    }

    /**
     * 创建他人详情页Intent
     *
     * @param context 上下文
     * @param comment 包装的评论信息
     */
    public static Intent createTaDetailIntent(Context context, Comment comment) {
        // Carries the commenter's id, nickname and avatar into the intent for the detail screen.
        return TaDetailActivityAutoBundle.createIntentBuilder(comment.userId)
                .nickName(comment.userName)
                .avatar(comment.avatar)
                .build(context);
    }

    /**
     * 表情面板支持绑定多个类型的表情；
     *
     * @param context
     * @param vp_FacePanel
     * @param ll_FacePanelTabList  表情面板切换Tab列表，默认绑定按钮点击事件
     * @param ed_publishContent    在这个输入框上显示用户选择的图标
     */
    public static void setupFacePanels(final Context context, final ViewPager vp_FacePanel, final View[] ll_FacePanelTabList, EditText ed_publishContent) {

        /**
         * 1.数据初始化，2.分页对象初始化（注意这里的setData），2.初始化页面内部的表情点位数量
         * 3.初始化页面间的表情点点数量
         */
        final int[] EM_MAX = new int[]{75, 18, 18, 18};//最大表情编号
        // There are four face groups: the first has 75 faces and the others 18 each, with offsets
        // 0, 200, 300 and 400 passed to CommentFaceGridAdapter; at 18 per page that is 5, 1, 1 and
        // 1 pages.
        final int[] emOffset = new int[]{0, 200, 300, 400};
        //组织数据结构
        LayoutInflater inflater = LayoutInflater.from(context);
        List<View> org = new ArrayList<>();
        for (int itemIndex = 0; itemIndex < EM_MAX.length; itemIndex++) {
            int currentEmMax = EM_MAX[itemIndex];
            int currentOffset = emOffset[itemIndex];
            int pageCount = CommentUtil.ceilDiv(currentEmMax, 18);
            List<View> page = new ArrayList<>();
            // Each group's dot list is captured by its own listener, so paging inside one group
            // never moves another group's dots.
            final List<View> dotView = new ArrayList<>();
            //初始化一页表情面板
            View item = inflater.inflate(R.layout.include_face_panel, null);
            // Each group inflates its own include_face_panel, with an inner ViewPager and dot row,
            // so paging and dots are kept per group.
            ViewPager smallPager = item.findViewById(R.id.vp_FacePanel);
            LinearLayout ll_FacePanelDotList = item.findViewById(R.id.ll_FacePanelDotList);
            for (int indexPage = 0; indexPage < pageCount; indexPage++) {
                /**初始化组件*/
                View faceGridView = inflater.inflate(R.layout.item_face_view_pager, null);
                GridView gv_Faces = faceGridView.findViewById(R.id.gv_Faces);
                gv_Faces.setOnItemClickListener(new EmojiItemClickListener(context, ed_publishContent));
                CommentFaceGridAdapter faceGridAdapter = new CommentFaceGridAdapter(context, indexPage,
                        18, currentEmMax, currentOffset);
                gv_Faces.setAdapter(faceGridAdapter);
                page.add(faceGridView);
                /**添加相应数量圆点*/
                TextView dotView_item = createFaceDot(context);
                ll_FacePanelDotList.addView(dotView_item);
                dotView.add(dotView_item);
            }
            ViewListPagerAdapter smallPagerAdapter = new ViewListPagerAdapter(page);
            smallPager.setAdapter(smallPagerAdapter);
            smallPager.setOnPageChangeListener(
                    new ViewPager.SimpleOnPageChangeListener() {
                        @Override
                        public void onPageSelected(int position) {
                            selectFaceDot(dotView, position);
                        }
                    }
            );
            if (smallPagerAdapter.getCount() > 0) {
                selectFaceDot(dotView, 0);
                smallPager.setCurrentItem(0);
            }
            // org ends with one view per group, in array order, and these views become the outer
            // pager's pages.
            org.add(item);
        }

        //初始化页面和选择器；
        final ViewPager pager = vp_FacePanel;
        ViewListPagerAdapter pagerAdapter = new ViewListPagerAdapter(org);
        pager.setAdapter(pagerAdapter);
        pager.setOnPageChangeListener(
                new ViewPager.SimpleOnPageChangeListener() {
                    @Override
                    public void onPageSelected(int position) {
                        //选取其中一个后将其它项目设置为为选
                        for (View v : ll_FacePanelTabList) {
                            // Every tab is reset to font4 and the tab at the new page index is set
                            // to font3, so the array needs at least one tab per group, or the
                            // later pages throw.
                            v.setBackgroundColor(context.getResources().getColor(R.color.common_secondary_font4));
                        }
                        ll_FacePanelTabList[position].setBackgroundColor(context.getResources().getColor(R.color.common_secondary_font3));
                    }
                }
        );
        // org always holds four views here, so this block always runs and gives each tab its index
        // as an Integer tag, which the click handler below reads.
        if (pagerAdapter.getCount() > 0) {
            pager.setCurrentItem(0);
            for (int i = 0; i < ll_FacePanelTabList.length; i++) {
                ll_FacePanelTabList[i].setBackgroundColor(context.getResources().getColor(R.color.common_secondary_font4));
                ll_FacePanelTabList[i].setTag(i);
            }
            ll_FacePanelTabList[0].setBackgroundColor(context.getResources().getColor(R.color.common_secondary_font3));
        }
        //初始化切换组件
        for (final View dotView : ll_FacePanelTabList) {
            dotView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    for (View tab : ll_FacePanelTabList) {
                        tab.setBackgroundColor(context.getResources().getColor(R.color.common_secondary_font4));
                    }
                    // A tap recolours the tabs at once and moves the outer pager; when the page
                    // actually changes, onPageSelected repeats the same colouring.
                    ll_FacePanelTabList[(Integer) dotView.getTag()].setBackgroundColor(context.getResources().getColor(R.color.common_secondary_font3));
                    pager.setCurrentItem((Integer) dotView.getTag());

                }
            });
        }
    }
}

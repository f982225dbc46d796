/*
 * Publishes a topic post made of a title and a body, both of which can take faces, plus a topic
 * picked from a popup list. In STATE_TOPIC the screen requests the topic list on create. The list
 * reply and the publish result both come back through handleMessage on the inherited handler. The
 * topic panel, the face panel and the soft keyboard share the keyboardShown and topicPanelPressed
 * flags. A tap on the topic panel either shows the popup at once or leaves it for the next root
 * layout change, which detects the keyboard by how far the root's bottom edge moved.
 */
package com.ralnelin.reader.activity;

import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.BindViews;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.ralnelin.reader.R;
import com.ralnelin.reader.adapter.TopicAdapter;
import com.ralnelin.reader.api.ApiRequest;
import com.ralnelin.reader.been.Comment;
import com.ralnelin.reader.been.Result;
import com.ralnelin.reader.been.TopicInfo;
import com.ralnelin.reader.logic.AddCommentTask;
import com.ralnelin.reader.logic.MyParam;
import com.ralnelin.reader.util.CommentUtil;
import com.ralnelin.reader.util.DensityUtils;
import com.ralnelin.reader.util.DividerItemDecoration;
import com.ralnelin.reader.util.ReaderUtils;
import com.ralnelin.reader.util.ViewUtils;
import com.zalnevex.autobundle.AutoBundle;
import com.zalnevex.autobundle.AutoBundleField;

import java.util.ArrayList;
import java.util.List;

/**
 * 发表话题
 */
public class WriteTopic extends BaseActivity implements View.OnLayoutChangeListener {

    //写话题请求标识
    public static final int REQUEST_CODE_PUBLISH = 1002;
    //话题状态
    public static final int STATE_TOPIC = 10001;

    //输入内容
    private String commentTitle;
    /**
     * Both strings are read from the two fields only when publish is tapped, so they hold the last
     * submitted text, not live input.
     */
    private String commentContent;

    /**
     * onLayoutChange sets this when the root shrinks or grows past keyboardThreshold. A
     * topic-panel tap also forces it true while the face panel is open, so the popup waits for a
     * layout change.
     */
    private boolean keyboardShown;
    //话题面板是否点击
    private boolean topicPanelPressed;
    //标题
    @BindView(R.id.ed_PublishTitle)
    EditText ed_PublishTitle;
    //内容
    @BindView(R.id.ed_PublishContent)
    EditText ed_PublishContent;
    //选择话题面板
    @BindView(R.id.topicPanel)
    LinearLayout topicPanel;
    //话题名称
    @BindView(R.id.tvTopicName)
    TextView tvTopicName;
    //话题列表
    private List<TopicInfo> topicList = new ArrayList<>();
    //话题列表弹窗
    private TopicPopuWindow topicPopup;
    /**
     * 根布局，用于监听键盘弹出
     */
    @BindView(R.id.rootPanel)
    LinearLayout rootPanel;
    /**
     * 底部工具栏
     */
    @BindView(R.id.bottom_root)
    LinearLayout bottom_root;
    /**
     * The order here fixes the index of each face tab button that is handed to
     * CommentUtil.setupFacePanels.
     */
    @BindViews({R.id.tvDefaultFace, R.id.tvYoMonkeyFace, R.id.tvTuZkiFace, R.id.tvRunAwayFace})
    View[] bottomBtns;

    //表情面板
    @BindView(R.id.vp_Panel)
    ViewPager vp_Panel;

    @BindView(R.id.rl_images)
    RelativeLayout rl_Panel;

    private int screenWidth = 0;
    private int keyboardThreshold = 0;

    /**
     * 写话题状态
     */
    @AutoBundleField
    public int writeState;

    /**
     * 章节字数
     */
    @AutoBundleField(required = false)
    public int contentLength;

    /**
     * 所选话题Id
     */
    @AutoBundleField(required = false)
    public String topicId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_write_topic);

        // Views and launch extras must be bound before initView, because initView reads writeState
        // and the bound views.
        ButterKnife.bind(this);
        AutoBundle.bind(WriteTopic.this);

        initView();

    }

    private void initView() {
        screenWidth = DensityUtils.getScreenWidth(this);
        // The threshold is a third of the screen width. On a 1080 px wide screen the root must
        // move by more than 360 px to count as the keyboard opening or closing.
        keyboardThreshold = screenWidth / 3;

        rootPanel.addOnLayoutChangeListener(this);

        // The title field starts focused, and the content field stays unfocusable until it is
        // tapped.
        switchFocus(ed_PublishTitle, ed_PublishContent);

        // Only STATE_TOPIC is handled here. Any other writeState neither reveals the topic panel
        // nor loads topics.
        switch (writeState) {
            case STATE_TOPIC:
                ViewUtils.visible(topicPanel);
                loadTopicList();
                break;
        }
    }

    //话题列表从网络获取
    private void loadTopicList() {
        // topicList is filled only when handleMessage receives R.id.w_TopicList. Until then
        // showTopicPopup sees an empty list.
        new com.minggo.pluto.logic.LogicManager(handler, TopicInfo.class, com.minggo.pluto.logic.LogicManager.LogicManagerType.GET__LIST__ONLY_NETWORK)
                .setParamClass(MyParam.TopicListParam.class)
                .setParams(ApiRequest.buildCommonParams())
                .execute();
    }

    @OnClick({R.id.ed_PublishTitle, R.id.ed_PublishContent, R.id.ll_Publish, R.id.topicPanel})
    public void onMenuClick(View view) {
        switch (view.getId()) {
            /**
             * 切换输入焦点，隐藏表情
             */
            case R.id.ed_PublishTitle:
                switchFocus(ed_PublishTitle, ed_PublishContent);
                break;

            case R.id.ed_PublishContent:
                switchFocus(ed_PublishContent, ed_PublishTitle);
                break;

            /**
             * 发表
             */
            case R.id.ll_Publish:

                commentContent = ed_PublishContent.getText().toString();
                commentTitle = ed_PublishTitle.getText().toString();
                // Publishing needs a topic first. The title may hold no faces, while the body is
                // checked with faces allowed, against the last publish time and contentLength.
                if (TextUtils.isEmpty(topicId)) {
                    showToast(R.string.select_topic);
                } else {
                    if (CommentUtil.containsFace(commentTitle)) {
                        showToast(R.string.topic_title_face_hint);
                        return;
                    }

                    //检查输入数据是否合法
                    if (CommentUtil.checkCommentValidWithFace(this, BookDetailActivity.lastBookSessionId, contentLength, commentContent)) {
                        // Reached only when the validity check passes; a failed check does nothing
                        // further here.
                        Comment comment = new Comment();

                        comment.content = commentContent;
                        comment.commentTitle = commentTitle;
                        // The selected topic id travels in the bookId field.
                        comment.bookId = topicId;

                        // The outcome comes back as R.id.w_CommentPublish.
                        new AddCommentTask(handler, comment).execute();
                    }
                }

                break;

            case R.id.topicPanel:
                // This flag is cleared at the end of the next onLayoutChange, so one tap can open
                // the popup at most once through that path.
                topicPanelPressed = true;

                if (rl_Panel.getVisibility() == View.VISIBLE) {
                    //the face panel is open, the popup waits for the layout change
                    keyboardShown = true;
                }

                CommentUtil.hideFacePanel(this);

                // With the keyboard down and no face panel open, no layout change is expected, so
                // the popup opens now.
                if (!keyboardShown) {
                    //show the topic popup if the keyboard isn't on screen
                    showTopicPopup();
                }
                break;
        }
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case R.id.w_CommentPublish:
                // A null result counts as failure. An unsuccessful result shows the text in
                // publishResult.content.
                if (msg.obj != null) {
                    Result publishResult = (Result) msg.obj;
                    if (publishResult.success) {
                        showToast(R.string.comment_publish_success);
                        //记录本次发表时间
                        BookDetailActivity.lastBookSessionId = System.currentTimeMillis();
                        // The stored time feeds the next checkCommentValidWithFace call. RESULT_OK
                        // tells a caller that started this screen for a result that the post went
                        // out.
                        setResult(RESULT_OK);
                        finish();
                    } else {
                        showToastMessage(publishResult.content);
                    }
                } else {
                    showToast(R.string.comment_publish_fail);
                }
                break;

            case R.id.w_TopicList:
                // This replaces the list reference. A popup that is already open keeps its adapter
                // on the old list, while the next popup built uses this one.
                topicList = ReaderUtils.getListPayload(msg);
                break;
        }
    }

    /**
     * 切换焦点
     */
    private void switchFocus(EditText currentView, EditText otherView) {

        // The other field is made unfocusable so touches cannot move focus to it. Its click
        // listener still routes taps to onMenuClick, which swaps the roles.
        otherView.setFocusableInTouchMode(false);
        otherView.setFocusable(false);
        otherView.clearFocus();

        currentView.setFocusableInTouchMode(true);
        currentView.setFocusable(true);
        currentView.requestFocus();

        CommentUtil.hideFacePanel(this);
        // Input watching and face insertion are rebound to the newly focused field on every
        // switch.
        CommentUtil.setupInputWatcher(this, true, currentView);//绑定输入监听
        CommentUtil.setupFacePanels(this, vp_Panel, bottomBtns, currentView);//tab标签

    }

    /**
     * 布局变化监听，判断键盘是否弹出
     */
    @Override
    public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
        //oldBottom为0是第一次布局；oldBottom-bottom=键盘+栏目的差异；keyboardThreshold = screen / 3，如果差异大于它的话，说明键盘是打开的
        if (oldBottom != 0 && bottom != 0 && (oldBottom - bottom) > keyboardThreshold) {
            //键盘弹出
            keyboardShown = true;

        } else if ((oldBottom != 0 && bottom != 0 && (bottom - oldBottom) > keyboardThreshold)) {
            //键盘收起
            keyboardShown = false;
            // A pending topic-panel tap is served once the keyboard has closed. Otherwise any open
            // popup is dismissed along with the keyboard.
            if (topicPanelPressed) {
                showTopicPopup();
            }
            if (topicPopup != null && !topicPanelPressed) {
                topicPopup.dismiss();
            }

        } else {//键盘已收起
            // A layout pass without a keyboard-sized change also shows the popup, as long as the
            // face panel is gone and a tap is pending.
            if (rl_Panel.getVisibility() == View.GONE && topicPanelPressed) {
                //show the topic popup once the face panel is hidden
                keyboardShown = false;
                showTopicPopup();
            }
        }

        topicPanelPressed = false;
    }

    private void showTopicPopup() {
        // An empty list, including one not yet loaded, shows a hint instead. Each showing builds a
        // fresh popup over the current list.
        if (topicList.isEmpty()) {
            showToast(R.string.no_topic_hint);
        } else {
            topicPopup = new TopicPopuWindow();
            topicPopup.showUp(bottom_root);
        }
    }

    /**
     * 话题列表
     */
    public class TopicPopuWindow extends PopupWindow implements BaseQuickAdapter.OnRecyclerViewItemClickListener {
        private View popupView;
        private TopicAdapter adapter;
        private int popupWidth;
        private int popupHeight;
        @BindView(R.id.rv_topic)
        RecyclerView rv_topic;

        /**
         * The constructor inflates popuwindow_topic and binds rv_topic into this popup before
         * setupPopup runs, since setupPopup uses rv_topic.
         */
        public TopicPopuWindow() {
            //获取LayoutInflater实例
            LayoutInflater inflater = LayoutInflater.from(WriteTopic.this);
            //获取popuwindow_topic布局
            popupView = inflater.inflate(R.layout.popuwindow_topic, null);

            setContentView(popupView);
            ButterKnife.bind(this, popupView);
            setupPopup();
        }

        private void setupPopup() {
            //需要设置一下此参数，点击外边可消失
            this.setBackgroundDrawable(new BitmapDrawable());
            //设置点击窗口外边窗口消失
            this.setFocusable(true);
            this.setTouchable(true);
            this.setOutsideTouchable(true);
            this.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
            //设置弹出窗体的高
            this.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);

            rv_topic.setLayoutManager(new LinearLayoutManager(WriteTopic.this));
            adapter = new TopicAdapter(WriteTopic.this, topicList);
            adapter.setOnRecyclerViewItemClickListener(this);//点击选择话题
            rv_topic.addItemDecoration(new DividerItemDecoration(WriteTopic.this, 0, getResources().getDimensionPixelOffset(R.dimen.dp_1), R.color._e9e9e9));
            rv_topic.setAdapter(adapter);

            //拿到弹窗的宽高等，给后面的计算位置 （这里需要先测量一下）
            popupView.measure(0, 0);
            // The view is measured with unspecified specs, so these sizes reflect its content;
            // showUp uses both.
            popupHeight = popupView.getMeasuredHeight();
            popupWidth = popupView.getMeasuredWidth();
        }

        public void showUp(View parent) {
            int[] location = new int[2];
            parent.getLocationOnScreen(location);
            // Gravity 0 places the popup by raw screen coordinates. Its bottom meets the top of
            // parent, and its left edge sits half its width left of parent's left edge. With
            // parent at (0, 1700) and a 400 by 300 popup, it opens at (-200, 1400).
            this.showAtLocation(parent, 0, location[0] - popupWidth / 2, location[1] - popupHeight);
        }

        @Override
        public void onItemClick(View view, int position) {
            // position indexes topicList. The chosen commentRid becomes topicId, which publishing
            // requires.
            TopicInfo topicInfo = topicList.get(position);
            tvTopicName.setText(topicInfo.getTopicName());
            topicId = topicInfo.getCommentRid();

            dismiss();
        }
    }
}

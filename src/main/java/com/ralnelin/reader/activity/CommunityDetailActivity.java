package com.ralnelin.reader.activity;

import android.os.Bundle;
import android.os.Message;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CollapsingToolbarLayout;
import com.github.clans.fab.FloatingActionButton;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.BindViews;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.ralnelin.reader.R;
import com.ralnelin.reader.adapter.CommunityDetailAdapter;
import com.ralnelin.reader.been.Comment;
import com.ralnelin.reader.been.Result;
import com.ralnelin.reader.been.TopicInfo;
import com.ralnelin.reader.been.User;
import com.ralnelin.reader.bitmap.ImageLoader;
import com.ralnelin.reader.data.user.UserManager;
import com.ralnelin.reader.logic.AddChildCommentTask;
import com.ralnelin.reader.logic.CommentListTask2;
import com.ralnelin.reader.util.CommentUtil;
import com.ralnelin.reader.util.ReaderUtils;
import com.ralnelin.reader.util.ShareHelper;
import com.ralnelin.reader.widget.ListenerSetBitmapImageView;
import com.ralnelin.reader.widget.dialog.CommentMoreDialog;
import com.zalnevex.autobundle.AutoBundle;
import com.zalnevex.autobundle.AutoBundleField;

import java.util.ArrayList;
import java.util.List;

/**
 * A community topic: its name, text and picture over the posts made in it (pull down to reload),
 * and an input panel with emoji to reply to the topic, or to a post through its "⋯". A post's
 * row opens the post, its like counts and its avatar opens the writer's page, as on the square.
 */
public class CommunityDetailActivity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener,
        BaseQuickAdapter.OnRecyclerViewItemChildClickListener, CommentMoreDialog.CommentMoreListener {
    private static final int MSG_COMMENTS = 0x2101;
    private static final int PAGE_SIZE = 50;
    private static final int MIN_REPLY_LENGTH = 5;

    @AutoBundleField
    public TopicInfo topicInfo;

    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.toolbar_layout)
    CollapsingToolbarLayout toolbarLayout;
    @BindView(R.id.app_bar)
    AppBarLayout appBar;
    @BindView(R.id.tv_community_name)
    TextView tvName;
    @BindView(R.id.tv_community_content)
    TextView tvContent;
    @BindView(R.id.rl_community_detail)
    LinearLayout rl_community_detail;
    @BindView(R.id.iv_community_image)
    ListenerSetBitmapImageView iv_community_image;
    @BindView(R.id.rv_community_detail)
    RecyclerView rv_community_detail;
    @BindView(R.id.v_loading)
    View loadingV;
    @BindView(R.id.swl_Refresh)
    SwipeRefreshLayout swlRefresh;
    @BindView(R.id.fb_reply)
    FloatingActionButton fb_reply;
    @BindView(R.id.rl_InputPanel)
    RelativeLayout rl_InputPanel;
    @BindView(R.id.ed_PublishContent)
    EditText ed_PublishContent;
    @BindView(R.id.ll_Publish)
    LinearLayout ll_Publish;
    @BindView(R.id.vp_Panel)
    ViewPager vp_Panel;
    @BindViews({R.id.tvDefaultFace, R.id.tvYoMonkeyFace, R.id.tvTuZkiFace, R.id.tvRunAwayFace})
    View[] bottomBtns;

    private final List<Comment> comments = new ArrayList<>();
    private CommunityDetailAdapter adapter;
    private long lastReplyTime;
    /** The post that "⋯" chose to reply to; null replies to the topic. */
    private Comment replyTo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AutoBundle.bind(this);
        setContentView(R.layout.activity_community_detail);
        ButterKnife.bind(this);
        setupToolbar();
        showHomeButton();

        toolbarLayout.setTitle(topicInfo.getTopicName());
        tvName.setText(topicInfo.getTopicName());
        tvContent.setText(CommentUtil.buildFaceSpannable(this, topicInfo.getContent() == null ? "" : topicInfo.getContent()));
        if (TextUtils.isEmpty(topicInfo.getImg())) {
            iv_community_image.setVisibility(View.GONE);
        } else {
            ImageLoader.getInstance(this).display(iv_community_image, topicInfo.getImg());
        }

        adapter = new CommunityDetailAdapter(this, comments, CommunityDetailAdapter.MODE_TOPIC);
        rv_community_detail.setLayoutManager(new LinearLayoutManager(this));
        adapter.setOnRecyclerViewItemChildClickListener(this);
        rv_community_detail.setAdapter(adapter);
        swlRefresh.setOnRefreshListener(this);
        CommentUtil.setupFacePanels(this, vp_Panel, bottomBtns, ed_PublishContent);
        rl_InputPanel.setVisibility(View.GONE);

        loadingV.setVisibility(View.VISIBLE);
        loadComments();
    }

    private void loadComments() {
        new CommentListTask2(handler, topicInfo.getCommentRid(), 1, PAGE_SIZE, 0, 0, MSG_COMMENTS).execute();
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        switch (msg.what) {
            case MSG_COMMENTS:
                loadingV.setVisibility(View.GONE);
                swlRefresh.setRefreshing(false);
                if (msg.obj instanceof List) {
                    comments.clear();
                    comments.addAll((List<Comment>) msg.obj);
                    adapter.notifyDataSetChanged();
                } else {
                    showToast(R.string.network_request_failed);
                }
                break;
            case AddChildCommentTask.WHAT_ADD_CHILD_COMMENT:
                hideLoadingDialog();
                Result result = (Result) msg.obj;
                if (result != null && result.success) {
                    lastReplyTime = System.currentTimeMillis();
                    ed_PublishContent.setText("");
                    rl_InputPanel.setVisibility(View.GONE);
                    fb_reply.setVisibility(View.VISIBLE);
                    loadComments();
                } else {
                    showToastMessage(result == null || TextUtils.isEmpty(result.errorMsg)
                            ? getString(R.string.network_request_failed) : result.errorMsg);
                }
                break;
            default:
                CommentUtil.handleVoteMessageRecycler(this, msg, comments, adapter);
                break;
        }
    }

    @Override
    public void onRefresh() {
        loadComments();
    }

    /** Opens the reply panel (after login). */
    @OnClick(R.id.fb_reply)
    public void onClick() {
        if (!UserManager.isLoggedIn(this)) {
            ReaderUtils.promptLogin(this);
            return;
        }
        replyTo = null;
        fb_reply.setVisibility(View.GONE);
        rl_InputPanel.setVisibility(View.VISIBLE);
        ed_PublishContent.requestFocus();
    }

    /** Sends the text typed as a reply to the chosen post, else to the topic's root post. */
    @OnClick(R.id.ll_Publish)
    public void onReplyClick() {
        User user = UserManager.getUser(this);
        if (user == null) {
            ReaderUtils.promptLogin(this);
            return;
        }
        if (CommentUtil.checkCommentValid(this, lastReplyTime, MIN_REPLY_LENGTH)) {
            showLoading();
            Comment reply = new Comment();
            reply.bookId = replyTo == null ? topicInfo.getCommentRid() : replyTo.bookId;
            reply.commentId = replyTo == null ? parseId(topicInfo.getCommentRid()) : replyTo.commentId;
            reply.content = ed_PublishContent.getText().toString();
            reply.userName = user.nickName;
            new AddChildCommentTask(handler, reply).execute();
        }
    }

    @Override
    public void onItemChildClick(BaseQuickAdapter quickAdapter, View view, int position) {
        Comment comment = comments.get(position);
        switch (view.getId()) {
            case R.id.rl_rootView:
                startActivity(CommunityCommentDetailActivityAutoBundle.createIntentBuilder(comment,
                        topicInfo.getCommentRid()).build(this));
                break;
            case R.id.iv_user:
                startActivity(CommentUtil.createTaDetailIntent(this, comment));
                break;
            case R.id.iv_more:
                CommentMoreDialog.newInstance(comment, position, this).show(getSupportFragmentManager(), "selectDialog");
                break;
            default:// the like and the time label
                CommentUtil.onCommentClick(this, handler, quickAdapter, view, comment, position);
                break;
        }
    }

    /** "⋯": 0 opens the reply panel for the post, 1 shares it. */
    @Override
    public void onMoreItemClick(Comment comment, int index) {
        if (index == 1) {
            ShareHelper.shareWithToast(this, getString(R.string.mon_ShareUrl), getString(R.string.mon_9kusUrl),
                    String.format(getString(R.string.mon_Community_title), comment.userName), comment.content);
            return;
        }
        onClick();// opens the panel after login, forgetting an earlier choice
        replyTo = comment;
    }

    @Override
    public void onBackPressed() {
        if (rl_InputPanel.getVisibility() == View.VISIBLE) {
            rl_InputPanel.setVisibility(View.GONE);
            fb_reply.setVisibility(View.VISIBLE);
            return;
        }
        super.onBackPressed();
    }

    private static int parseId(String id) {
        try {
            return Integer.parseInt(id);
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}

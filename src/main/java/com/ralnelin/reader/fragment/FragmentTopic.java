/*
 * Shows the forum's topic feed: a pull-to-refresh, paged list of comments under a header. The
 * header holds a notice banner, a text notice and a panel of pinned topics; the screen also has a
 * reply input panel and a button to write a new topic. Loading goes through LogicManager and task
 * objects that post their results to the shared handler, and handleMessage routes each result by
 * msg.what to the header builders, the paging code, or the vote and reply updates. comments and
 * topicInfos are kept index-aligned, so one list position picks both a comment and its topic, and
 * adapter positions are one higher because of the header. Views must be bound in onCreateView
 * before onViewCreated builds the header and then the list, and a reply always goes to the comment
 * of the last opened more-dialog.
 */
package com.ralnelin.reader.fragment;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.BindViews;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.github.clans.fab.FloatingActionButton;
import com.ralnelin.reader.R;
import com.ralnelin.reader.activity.BaseActivity;
import com.ralnelin.reader.activity.CommunityCommentDetailActivityAutoBundle;
import com.ralnelin.reader.activity.CommunityDetailActivityAutoBundle;
import com.ralnelin.reader.activity.WebViewActivityAutoBundle;
import com.ralnelin.reader.activity.WriteTopicAutoBundle;
import com.ralnelin.reader.adapter.CommunityDetailAdapter;
import com.ralnelin.reader.api.ApiRequest;
import com.ralnelin.reader.been.C;
import com.ralnelin.reader.bitmap.ImageLoader;
import com.ralnelin.reader.been.Comment;
import com.ralnelin.reader.been.CommunityNotice;
import com.ralnelin.reader.been.Result;
import com.ralnelin.reader.been.SquareNotice;
import com.ralnelin.reader.been.TopicInfo;
import com.ralnelin.reader.been.TopicItem;
import com.ralnelin.reader.been.User;
import com.ralnelin.reader.codes.VoteDirection;
import com.ralnelin.reader.data.user.UserManager;
import com.ralnelin.reader.logic.AddChildCommentTask;
import com.ralnelin.reader.logic.CommentHandleTask;
import com.ralnelin.reader.logic.MyParam;
import com.ralnelin.reader.util.CommentUtil;
import com.ralnelin.reader.util.DensityUtils;
import com.ralnelin.reader.util.DividerItemDecoration;
import com.ralnelin.reader.util.ReaderUtils;
import com.ralnelin.reader.util.ShareHelper;
import com.ralnelin.reader.util.ViewUtils;
import com.ralnelin.reader.widget.dialog.CommentMoreDialog;
import com.minggo.pluto.logic.LogicManager;

import java.util.ArrayList;
import java.util.List;

/**
 * 论坛列表的话题界面
 */
public class FragmentTopic extends BaseFragment implements
        SwipeRefreshLayout.OnRefreshListener, View.OnClickListener,
        BaseQuickAdapter.OnRecyclerViewItemChildClickListener, BaseQuickAdapter.RequestLoadMoreListener, CommentMoreDialog.CommentMoreListener {

    /**
     * Static, so the time of the last successful reply is shared by every instance of this
     * fragment and outlives its recreation; sendReply passes it to the validity check.
     */
    private static long lastReplyTime;
    private ImageLoader imageLoader;
    /**
     * Used both as the ps parameter of each page request and as the load-more size given to the
     * adapter.
     */
    private static final int PAGE_SIZE = 10;

    private View rootView;
    @BindView(R.id.swl_Refresh)                             SwipeRefreshLayout swl_Refresh;
    @BindView(R.id.rv_community)                            RecyclerView rvCommunity;
    @BindView(R.id.fb_reply)                                FloatingActionButton fb_reply;
    @BindView(R.id.rl_InputPanel)                           RelativeLayout rl_InputPanel;
    @BindView(R.id.ed_PublishContent)                       EditText ed_PublishContent;
    @BindView(R.id.vp_Panel)                                ViewPager vp_Panel;
    @BindView(R.id.ll_Publish)                              LinearLayout ll_Publish;
    @BindViews({R.id.tvDefaultFace, R.id.tvYoMonkeyFace, R.id.tvTuZkiFace, R.id.tvRunAwayFace})
                                                            View[] bottomBtns;// 表情面板切换按钮

    private View headerView;
    private HeadViewHolder headHolder;
    private int screenWidth;
    private CommunityDetailAdapter commentAdapter;
    private Comment replyComment;
    private CommentMoreDialog moreDialog;

    /**
     * 1-based number of the next page to request; onRefresh resets it to 1, and it advances only
     * when a page brings items.
     */
    private int pageNumber = 1;
    /**
     * This is the list passed to the adapter, and its positions match the positions in topicInfos.
     */
    private List<Comment> comments = new ArrayList<>();
    private List<TopicInfo> topicInfos=new ArrayList<>();
    /**
     * Set while a load-more request is in flight, so that a refresh started meanwhile waits for
     * that response instead of sending a second page request.
     */
    private boolean loadingMore;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // imageLoader and screenWidth are set here, before any view exists, because the header
        // holder reads screenWidth while it is being built.
        imageLoader = ImageLoader.getInstance(getActivity());
        imageLoader.setLoadingImage(R.drawable.icon_community_list);
        imageLoader.setLoadFailImage(R.drawable.icon_community_list);

        screenWidth = DensityUtils.getScreenWidth(getActivity());
    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_topic, container, false);
        // Binds the annotated fields to rootView; initHeader and initList depend on rvCommunity
        // and the other bound views being present.
        ButterKnife.bind(this, rootView);
        // The inflated layout is not returned here; onViewCreated installs it with setContentView.
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setContentView(rootView);
        // initHeader must come before initList, because initList adds headerView to the adapter.
        initHeader();
        initList();
        initTouchListener();
    }


    /**
     * 初始化列表
     */
    private void initList() {
        // 评论
        CommentUtil.setupInputWatcher(getActivity(), false, ed_PublishContent);
        // Hooks the face panels to the same input box that is used for replies.
        CommentUtil.setupFacePanels(
                getActivity(), vp_Panel, bottomBtns, ed_PublishContent);

        // 列表数据
        swl_Refresh.setColorSchemeResources(R.color.colorPrimary);
        swl_Refresh.setOnRefreshListener(this);
        ViewUtils.setupRecyclerView(getActivity(), rvCommunity, swl_Refresh);

        // 空布局
        View emptyView = LayoutInflater.from(getContext())
                .inflate(R.layout.include_tip, (ViewGroup) rvCommunity.getParent(), false);
        emptyView.setEnabled(false);
        TextView tv_ErrorMsg = ButterKnife.findById(emptyView, R.id.tv_ErrorMsg);
        tv_ErrorMsg.setText(R.string.no_topic);

        // 列表
        rvCommunity.setLayoutManager(new LinearLayoutManager(getActivity()));
        rvCommunity.addItemDecoration(new DividerItemDecoration(getActivity(),
                0,
                getResources().getDimensionPixelOffset(R.dimen.dp_1),
                R.color._eeeeee));

        // 适配器
        commentAdapter = new CommunityDetailAdapter(getActivity(), comments, 4370);
        commentAdapter.setEmptyView(emptyView);
        commentAdapter.openLoadAnimation();
        View pullToLoadView = LayoutInflater.from(getActivity())
                .inflate(R.layout.item_pull_footer_new, (ViewGroup) rvCommunity.getParent(), false);
        commentAdapter.setLoadingView(pullToLoadView);
        commentAdapter.setOnLoadMoreListener(this);
        // Turns on paging with PAGE_SIZE; the adapter calls onLoadMoreRequested when the footer is
        // reached.
        commentAdapter.openLoadMore(PAGE_SIZE, true);

        // Added before the adapter is set, so the header takes position 0 and shifts every comment
        // row down by one.
        commentAdapter.addHeaderView(headerView);
        commentAdapter.setOnRecyclerViewItemChildClickListener(this);
        rvCommunity.setAdapter(commentAdapter);
    }

    /**
     * 触摸列表时隐藏表情面板和输入面板
     */
    private void initTouchListener() {
        rvCommunity.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                CommentUtil.hideFacePanel(getActivity());
                setInputPanelVisible(false);
                // Returning false leaves the touch to the list, so scrolling still works while the
                // panels close.
                return false;
            }
        });
    }

    /**
     * 初始化列表头部
     */
    private void initHeader() {
        headerView = LayoutInflater.from(getActivity())
                .inflate(R.layout.community_detail_header, (ViewGroup) rvCommunity.getParent(), false);
        // headerView must be assigned first, since the holder binds its fields from it.
        headHolder = new HeadViewHolder();
        headHolder.rlAll.setClickable(false);// 头部不响应点击
    }

    //--------------------------------网络请求方法----------------------------------------//

    public void loadNotice() {
        // The result arrives on handler as w_SquareNotice and goes to showNotice.
        new LogicManager(handler, SquareNotice.class, LogicManager.LogicManagerType.GET__MODEL__ONLY_NETWORK)
                .setParamClass(MyParam.SquareNoticeParam.class)
                .setParams(ApiRequest.buildCommonParams())
                .execute();
    }

    public void loadTopComments() {
        // Requests the pinned topics; the result comes back as w_SquareTopComment.
        new LogicManager(handler, TopicItem.class, LogicManager.LogicManagerType.GET__LIST__ONLY_NETWORK)
                .setParamClass(MyParam.SquareTopCommentParam.class)
                .setParams(ApiRequest.buildCommonParams())
                .execute();
    }

    public void loadComments() {
        // Requests page pageNumber with PAGE_SIZE items; the result comes back as w_SquareComment.
        new LogicManager(handler, TopicItem.class, LogicManager.LogicManagerType.GET__LIST__ONLY_NETWORK)
                .setParamClass(MyParam.SquareCommentParam.class)
                .setParams(ApiRequest.buildCommonParams())
                .setParam("ps", PAGE_SIZE)
                .setParam("pn", pageNumber)
                .execute();
    }

    /**
     * 论坛公告
     */
    private void showNotice(SquareNotice squareNotice) {
        // The notice container is shown first; the image and text parts stay hidden unless their
        // own data are present.
        ViewUtils.visible(headHolder.rlNotice);

        CommunityNotice communityNotice = squareNotice.getCommunityNotice();
        // squareNotice has already been dereferenced on the line above, so this null check cannot
        // save a null argument. handleMessage filters out null before calling here.
        if (squareNotice != null && !TextUtils.isEmpty(squareNotice.getImg())) {
            ViewUtils.visible(headHolder.ivNotice);
            // onMenuClick reads this tag to choose between opening a link and opening a post.
            headHolder.ivNotice.setTag(squareNotice);
            imageLoader.display(headHolder.ivNotice, squareNotice.getImg());
        }
        // The text notice needs both content and a URL, since a click on it opens that URL.
        if (communityNotice != null && !TextUtils.isEmpty(communityNotice.getContent()) && !TextUtils.isEmpty(communityNotice.getUrl())) {
            ViewUtils.visible(headHolder.llNotice);
            Drawable drawable = headHolder.tv_stateBtn.getBackground();
            ViewUtils.tintDrawable(getActivity(), drawable, R.color._ff873b);
            headHolder.llNotice.setTag(squareNotice.getCommunityNotice());
            headHolder.tvNotice.setText(squareNotice.getCommunityNotice().getContent());
        }
    }

    /**
     * 置顶话题
     */
    private void showTopPanel(List<TopicItem> setTopList) {
        ViewUtils.visible(headHolder.setTopPanel);// 置顶面板
        ViewUtils.visible(headHolder.rlNotice);
        // Clears rows from any earlier load, so a refresh replaces the pinned list instead of
        // adding to it.
        headHolder.setTopPanel.removeAllViews();
        for (TopicItem topicItem : setTopList) {
            View view = LayoutInflater.from(getActivity()).inflate(R.layout.include_item_header, null);
            TextView setTopTitle = view.findViewById(R.id.setTopTitle);
            TextView tv_stateBtn = view.findViewById(R.id.tv_stateBtn);
            LinearLayout llTopPanel = view.findViewById(R.id.llTopPanel);

            Drawable drawable = tv_stateBtn.getBackground();
            ViewUtils.tintDrawable(getActivity(), drawable, R.color.colorPrimary);
            final String name;
            // The title is used unless it is empty or a single space; otherwise the comment
            // content is shown, cut to 20 characters by the filter. Each row is freshly inflated,
            // so the filter never carries over to a titled row.
            if(!TextUtils.isEmpty(topicItem.getComment().commentTitle)&&!topicItem.getComment().commentTitle.equals(" ")){
                name=topicItem.getComment().commentTitle;
            }else {
                name=topicItem.getComment().content;
                setTopTitle.setFilters(new InputFilter[]{new InputFilter.LengthFilter(20)});
            }
            setTopTitle.setText(CommentUtil.buildFaceSpannable(getActivity(),name));
            headHolder.setTopPanel.addView(view);
            // onClick reads this TopicItem tag to open the pinned topic's comment detail.
            llTopPanel.setTag(topicItem);
            llTopPanel.setOnClickListener(this);
        }
    }

    /**
     * 评论列表数据加载成功后的处理
     */
    public void onCommentsLoaded(List<TopicItem> items) {
        // A refresh in progress means this response is page 1, so the old rows are dropped before
        // the new ones are appended.
        if (swl_Refresh.isRefreshing()) {
            swl_Refresh.setRefreshing(false);
            comments.clear();
            topicInfos.clear();
        }
        List<Comment> list=new ArrayList<>();
        for (TopicItem item:items){
            Comment comment=item.getComment();
            // Copies the topic name into the comment so the row can show it, and appends to
            // topicInfos in the same order as the comments.
            comment.setTopicName(item.getTopicInfo().getTopicName());
            list.add(comment);
            topicInfos.add(item.getTopicInfo());
        }
        // An empty page tells the adapter there is nothing more to load and leaves pageNumber
        // unchanged.
        if (list.isEmpty()) {
            commentAdapter.notifyDataChangedAfterLoadMore(false);
            showToastRes(R.string.load_full);
        } else {
            commentAdapter.notifyDataChangedAfterLoadMore(list, true);
            // Example: after page 1 brings 10 items, pageNumber becomes 2 for the next load-more.
            pageNumber++;
        }
    }

    //--------------------------------事件监听----------------------------------------//

    @Override
    public void handleMessage(Message msg) {
        setLazyLoad(true);
        switch (msg.what) {
            case R.id.w_SquareNotice:
                if (msg.obj != null) {
                    showNotice((SquareNotice) msg.obj);
                }
                break;

            case R.id.w_SquareTopComment:
                List<TopicItem> setTopList = ReaderUtils.getListPayload(msg);
                // When the list is empty, rows from an earlier load stay in the panel.
                if (setTopList != null && !setTopList.isEmpty()){
                    showTopPanel(setTopList);
                }
                break;

            case R.id.w_SquareComment:
                if (loadingMore) {
                    loadingMore = false;
                    // A refresh started while this page was loading; drop the page and request page 1.
                    if (swl_Refresh.isRefreshing()) {
                        loadAll();
                        return;
                    }
                }
                List<TopicItem> list = ReaderUtils.getListPayload(msg);
                // A missing payload is treated as an empty page, which ends paging in
                // onCommentsLoaded.
                if (list == null) list = new ArrayList<>();
                commentAdapter.setPageSize(list.size());
                onCommentsLoaded(list);
                break;

            // 1901 (AddChildCommentTask.WHAT_ADD_CHILD_COMMENT) is the reply-result message code.
            case AddChildCommentTask.WHAT_ADD_CHILD_COMMENT: {// 回复评论
                if (msg.obj != null) {
                    Result result = (Result) msg.obj;
                    if (result.success) {
                        // The reply belongs to the comment whose more-dialog was opened. The new
                        // reply goes first in that comment's child list, its reply count rises by
                        // one, and only that row is redrawn.
                        Comment curComment = moreDialog.getComment();
                        curComment.replyCount++;
                        curComment.commentChild.add(0, replyComment);// 添加到第一条
                        updateComment(curComment, moreDialog.getPosition());

                        ((BaseActivity) getActivity()).hideLoadingDialog();
                        setInputPanelVisible(false);
                        ed_PublishContent.getText().clear();
                        showToast(getString(R.string.reply_success));
                        // Recorded only on success, so a failed reply does not count toward the
                        // next check in sendReply.
                        lastReplyTime = System.currentTimeMillis();
                    } else {
                        showToast(result.content);
                    }
                } else {
                    showToast(getString(R.string.reply_failed));
                }
                break;
            }

            default: {// 点赞
                // Any other message is read as a vote result; the position comes in the bundle
                // along with the result, so the vote updates the row it was cast on.
                Bundle bundle = msg.getData();
                Result result = (Result) bundle.getSerializable("KEY_MESSAGE_BUNDLE_RESULT");
                int position = bundle.getInt("KEY_MESSAGE_BUNDLE_POSITION");
                if (result != null) {
                    String content = result.content;
                    Comment curComment = comments.get(position);
                    int supportCount;
                    // Maps the reply to 0 for a repeated up-vote, 1 for a counted one and -1 for
                    // anything else; only 1 changes the comment. Example: successZan on a comment
                    // with 7 up-votes makes it 8 and marks it supported.
                    switch (content) {
                        case "repeatZan":
                            supportCount = 0;
                            break;
                        case "successZan":
                            supportCount = 1;
                            break;
                        default:
                            supportCount = -1;
                            break;
                    }
                    switch (supportCount) {
                        case 0:
                            showToast(getString(R.string.commentRepeatUP));
                            break;
                        case 1:
                            curComment.supportCount++;
                            curComment.setSupport(true);
                            break;
                    }
                    // 非重复投票时刷新该条目
                    if (!content.equals("repeatZan") && !content.equals("repeatCai")) {
                        updateComment(curComment, position);
                    }
                }

                break;
            }
        }
    }

    /**
     * 批量加载该页面需要的数据
     */
    private void loadAll() {
        // Comments are requested with the current pageNumber, which onRefresh has set to 1.
        loadComments();

        loadNotice();
        loadTopComments();
    }

    @Override
    protected void lazyLoad() {
        // Loads the list, the notice and the pinned topics together.
        loadAll();
    }

    @Override
    public void onLoadMoreRequested() {
        // Skipped during a refresh, which brings page 1 itself.
        if (!swl_Refresh.isRefreshing()) {
            loadingMore = true;
            loadComments();
        }
    }

    @Override
    public void onRefresh() {
        // The page is reset at once, but while a load-more is in flight no request is sent;
        // handleMessage calls loadAll when that page returns and the refresh is still running.
        // Example: page 3 is loading when the user pulls, so nothing is sent now, page 3's result
        // is dropped, and page 1 is requested then.
        pageNumber = 1;
        if (!loadingMore) {
            loadAll();
        }
    }

    @Override
    public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
        // The same position indexes comments and topicInfos, because onCommentsLoaded fills them
        // together.
        final Comment comment = comments.get(position);
        final TopicInfo topicInfo=topicInfos.get(position);
        switch (view.getId()) {
            case R.id.iv_user:
                startActivity(CommentUtil.createTaDetailIntent(getActivity(), comment));

            default:// 点整个条目的操作交由CommentUtil处理
                CommentUtil.onCommentClick(getActivity(), handler, commentAdapter, view, comment, position);
                break;

            case R.id.tv_CommentUP:// 评论点赞
                // The vote result returns as a message whose bundle carries this position.
                new CommentHandleTask(handler, comment, VoteDirection.UP, position).execute();
                break;

            case R.id.rl_rootView:
                startActivity(CommunityCommentDetailActivityAutoBundle.createIntentBuilder(comment,topicInfo.getCommentRid()).build(getActivity()));
                break;

            case R.id.iv_more:
                // Kept in a field because the reply path later reads the comment and position back
                // from this dialog.
                moreDialog = CommentMoreDialog.newInstance(comment, position, this);
                moreDialog.show(getChildFragmentManager(), "selectDialog");
                break;

            case R.id.topicName:
                startActivity(CommunityDetailActivityAutoBundle.createIntentBuilder(topicInfo).buildIntent(getActivity()));
                break;
        }
    }

    @Override
    public void onClick(View view) {
        // The tag set in showTopPanel is a TopicItem carrying both the comment and its topic.
        TopicItem topicItem= (TopicItem) view.getTag();
        startActivity(CommunityCommentDetailActivityAutoBundle.createIntentBuilder(topicItem.getComment(),topicItem.getTopicInfo().getCommentRid()).build(getActivity()));
    }

    @OnClick({R.id.ll_Publish, R.id.fb_reply})
    public void onReplyClick(View view) {
        // Both actions need a signed-in user; otherwise the login prompt is shown.
        if (UserManager.isLoggedIn(getActivity())) {
            switch (view.getId()) {
                /* ----------------------- 回复帖子部分 -----------------------*/
                case R.id.fb_reply://发表新帖
                    trackEvent(C.COMMUNITY_PUBLISH_CLICK);
                    startActivity(WriteTopicAutoBundle.createIntentBuilder(10001).setContentLength(20).createIntent(getActivity()));
                    break;

                case R.id.ll_Publish:
                    // 回复评论
                    sendReply(moreDialog.getComment(), UserManager.getUser(getActivity()));
                    break;
            }
        } else {// 用户未登录
            ReaderUtils.showMessageAndLogin(getActivity(), R.string.please_login_first);
        }
    }

    //--------------------------------辅助操作----------------------------------------//

    /**
     * 弹出更多DialogFragment对话框后的响应
     *
     * @param comment 对话框所属的评论数据模型
     * @param index   选项的索引
     */
    @Override
    public void onMoreItemClick(Comment comment, int index) {
        // A dialog the system recreated is not the one this fragment showed; replies read its comment.
        if (moreDialog == null) {
            // Restores the field from the child fragment manager, under the tag that was used when
            // showing the dialog.
            moreDialog = (CommentMoreDialog) getChildFragmentManager().findFragmentByTag("selectDialog");
        }
        switch (index) {
            case 0:// 回复
                // Index 0 opens the input panel for a reply; the send button then calls sendReply.
                if (!isInputPanelShown()) {
                    setInputPanelVisible(true);
                }
                break;

            case 1:// 分享
                ShareHelper.shareWithToast(getActivity(), getString(R.string.mon_ShareUrl), getString(R.string.mon_9kusUrl),
                        String.format(getString(R.string.mon_Community_title), comment.userName), comment.content);
                break;
        }
    }

    /**
     * 切换回复输入面板的显示
     *
     * @param show true——输入状态，隐藏button，显示输入面板
     */
    public void setInputPanelVisible(boolean show) {
        CommentUtil.hideFacePanel(getActivity());// 隐藏表情面板
        // The reply button and the input panel alternate, one visible and the other gone; the face
        // panel is always hidden first.
        fb_reply.setVisibility(show ? View.GONE : View.VISIBLE);// 隐藏其他按钮
        rl_InputPanel.setVisibility(show ? View.VISIBLE : View.GONE);// 打开评论输入面板
        ed_PublishContent.setVisibility(show ? View.VISIBLE : View.GONE);
        ReaderUtils.updateIndexActivity(getActivity(), !show);

    }

    /**
     * 给评论点赞或回复操作完成后，动态更新某个条目的内容
     *
     * @param curComment 输入最新数据
     * @param position   条目索引
     */
    private void updateComment(Comment curComment, int position) {
        comments.set(position, curComment);
        // Adapter positions are one higher than list positions because the header is at 0, so
        // comment 0 is row 1.
        commentAdapter.notifyItemChanged(position+1);// 跳过HeaderView
    }

    /**
     * 发送回复
     */
    private void sendReply(Comment curComment, User curUser) {
        // Nothing is sent unless the check passes; the check is given the time of the last
        // successful reply.
        if (CommentUtil.checkCommentValid((BaseActivity) getActivity(), lastReplyTime, 5)) {
            ((BaseActivity) getActivity()).showLoading();
            // 初始化评论内容
            replyComment = new Comment();
            replyComment.bookId = curComment.bookId;
            // Carries the parent's bookId and commentId, so the reply is tied to that comment.
            replyComment.commentId = curComment.commentId;
            replyComment.content = ed_PublishContent.getText().toString();
            replyComment.userName = curUser.nickName;
            new AddChildCommentTask(handler, replyComment).execute();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Leaving the screen closes the reply panel.
        setInputPanelVisible(false);
    }

    public boolean isInputPanelShown() {
        // The null check covers calls made before the views are bound.
        return rl_InputPanel != null && rl_InputPanel.getVisibility() == View.VISIBLE;
    }

    /**
     * Returns true when it closed the panel, so a caller can treat the event as handled.
     */
    public boolean hideInputPanelIfShown() {
        if (isInputPanelShown()) {
            setInputPanelVisible(false);
            return true;
        } else {
            return false;
        }
    }

    public void scrollToTop() {
        rvCommunity.scrollToPosition(0);
    }

    /**
     * An inner class, so it reads the fragment's headerView and screenWidth; it must be created
     * after headerView is inflated.
     */
    public class HeadViewHolder {
        @BindView(R.id.rlAll)
        RelativeLayout rlAll;
        @BindView(R.id.rlNotice)
        RelativeLayout rlNotice;// 公告容器
        @BindView(R.id.rlGood)
        RelativeLayout rlGood;
        @BindView(R.id.llNotice)
        LinearLayout llNotice;// 文字公告
        @BindView(R.id.setTop_Panel)
        LinearLayout setTopPanel;// 置顶面板
        @BindView(R.id.tvNotice)
        TextView tvNotice;// 文字公告内容
        @BindView(R.id.tvAll)
        TextView tvAll;// 话题
        @BindView(R.id.tv_stateBtn)
        TextView tv_stateBtn;
        @BindView(R.id.ivNotice)
        ImageView ivNotice;// 图片公告

        public HeadViewHolder() {
            // Binding also wires clicks on llNotice and ivNotice to onMenuClick.
            ButterKnife.bind(this, headerView);
            bindHeaderViews();
        }

        /**
         * 初始化头部布局样式
         */
        private void bindHeaderViews() {
            ViewUtils.gone(rlGood);
            tvAll.setText(getString(R.string.community_topic));

            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) ivNotice.getLayoutParams();
            // The banner height is the screen width divided by 3.2; a 1080-pixel-wide screen gives
            // 337 pixels.
            params.height = (int) (screenWidth / 3.2f);
            ivNotice.setLayoutParams(params);
        }

        @OnClick({R.id.llNotice, R.id.ivNotice})
        public void onMenuClick(View v) {
            switch (v.getId()) {
                case R.id.ivNotice:// 社区顶部大图
                    SquareNotice squareNotice = (SquareNotice) v.getTag();
                    // Type 1 opens the notice URL in the web view and type 2 opens the linked
                    // post; any other type does nothing.
                    switch (squareNotice.getType()) {
                        case 1://链接
                            Intent intent = WebViewActivityAutoBundle.createIntentBuilder().url(squareNotice.getUrl()).build(getActivity());
                            startActivity(intent);
                            getActivity().overridePendingTransition(R.anim.push_left_in, R.anim.alpha_out);
                            break;
                        case 2://帖子
                            intent = CommunityCommentDetailActivityAutoBundle.createIntentBuilder(squareNotice.getComment(), squareNotice.getComment().bookId).build(getActivity());
                            startActivity(intent);
                            break;
                    }
                    break;

                case R.id.llNotice:// 社区顶部文字公告
                    // The tag is the CommunityNotice set in showNotice, which is only done when it
                    // has content and a URL.
                    CommunityNotice communityNotice = (CommunityNotice) v.getTag();
                    Intent intent = WebViewActivityAutoBundle.createIntentBuilder().url(communityNotice.getUrl()).build(getActivity());
                    startActivity(intent);
                    getActivity().overridePendingTransition(R.anim.push_left_in, R.anim.alpha_out);
                    break;
            }
        }
    }
}

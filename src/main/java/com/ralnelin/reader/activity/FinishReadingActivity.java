/*
 * Shows the end-of-book screen: a header with recommend, reward and whip buttons above a paged
 * list of suggested books. onCreate binds the views and the incoming bookInfo, builds the header,
 * and requests page 1. onResume fetches ticket and reward data each time the screen comes back.
 * Every background task reports through handleMessage, which appends books, stores recommendInfo
 * and rewardInfo, and shows the results of votes, rewards and prop use. Header taps go to
 * HeadViewHolder.onMenuClick, which relies on those stored values, and load-more requests the page
 * number held in page.
 */
package com.ralnelin.reader.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.ralnelin.reader.R;
import com.ralnelin.reader.adapter.NewBookAdapter;
import com.ralnelin.reader.bitmap.ImageLoader;
import com.ralnelin.reader.been.BookInfo;
import com.ralnelin.reader.been.Prop;
import com.ralnelin.reader.been.RecommendInfo;
import com.ralnelin.reader.been.Result;
import com.ralnelin.reader.been.RewardGift;
import com.ralnelin.reader.been.RewardInfo;
import com.ralnelin.reader.been.User;
import com.ralnelin.reader.codes.VoteTarget;
import com.ralnelin.reader.data.user.UserManager;
import com.ralnelin.reader.logic.AddRewardTask;
import com.ralnelin.reader.logic.AddTicketTask;
import com.ralnelin.reader.logic.BookTicketTask;
import com.ralnelin.reader.logic.GuessLikeTask;
import com.ralnelin.reader.logic.ShowRewardTask;
import com.ralnelin.reader.logic.UseCommodityTask;
import com.ralnelin.reader.util.CommentCountCache;
import com.ralnelin.reader.util.DensityUtils;
import com.ralnelin.reader.util.ReaderUtils;
import com.ralnelin.reader.util.ViewUtils;
import com.ralnelin.reader.widget.dialog.BaseDialogFragment;
import com.zalnevex.autobundle.AutoBundle;
import com.zalnevex.autobundle.AutoBundleField;

import java.util.List;

/**
 * Registered as both the item-click and the load-more listener of the adapter that showBooks
 * creates.
 */
public class FinishReadingActivity extends BaseActivity implements BaseQuickAdapter.OnRecyclerViewItemClickListener, BaseQuickAdapter.RequestLoadMoreListener
{
    /**
     * Filled from the launching extras. initView and the tasks read it, so it must be set before
     * initView runs.
     */
    @AutoBundleField
    BookInfo bookInfo;

    @BindView(R.id.recyclerView_Content)
    RecyclerView recyclerView_Content;

    private NewBookAdapter adapter;
    /**
     * Null until ShowRewardTask replies, and while it is null the reward button does nothing.
     */
    private RewardInfo rewardInfo;
    /**
     * Null until BookTicketTask replies. Its userTicket is lowered when a vote is sent and raised
     * again if the vote fails.
     */
    private RecommendInfo recommendInfo;

    /**
     * Inflated once in initView and added as the adapter header only when the adapter is first
     * created.
     */
    private View headerView;
    /**
     * Screen width minus 40dp, used only to size the gift image in the reward dialog.
     */
    private int contentWidth;

    private static final int FIRST_PAGE = 1;
    private static final int PAGE_SIZE = 5;

    /**
     * Next page to request. It starts at 1 and rises by one after the first page and after each
     * non-empty later page, so an empty page leaves it unchanged.
     */
    private int page = FIRST_PAGE;
    // 礼物图片是内容宽度的1/6
    private static final int IMAGE_SIZE_DIVISOR = 6;


    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        ViewUtils.setFullScreen(this);
        setContentView(R.layout.activity_finish_reading);
        // Both bindings come before initView, which reads recyclerView_Content and
        // bookInfo.bookName.
        ButterKnife.bind(this);
        AutoBundle.bind(this);
        initView();
        // The reply to this first request creates the adapter in showBooks.
        loadBooks(page, PAGE_SIZE);
        setupListeners();
    }

    @Override
    protected void onResume()
    {
        super.onResume();

        // Runs on every resume, including the first, so the ticket count and balance are fetched
        // again when the user comes back from another screen.
        refreshUserData();
    }

    private void initView()
    {
        setupToolbar();
        showHomeButton();
        setTitle(bookInfo.bookName);

        // Example: on a 1080 px screen where 40dp is 120 px, contentWidth is 960, and the gift
        // image becomes 160 px square.
        int screenWidth = DensityUtils.getScreenWidth(this);
        int marginSize = DensityUtils.dp2px(this, 40.0F);
        contentWidth = screenWidth - marginSize;

        recyclerView_Content.setLayoutManager(new LinearLayoutManager(this));
        // Inflated against the list's parent so it gets layout params, but not attached, because
        // the adapter adds it as a header later.
        headerView = LayoutInflater.from(this).inflate(R.layout.item_head_finish_reading, (ViewGroup) recyclerView_Content.getParent(), false);

        // Binds the three header buttons to a new HeadViewHolder. The returned binding is not
        // kept.
        ButterKnife.bind(new HeadViewHolder(), headerView);
    }

    /**
     * The toolbar's back arrow leaves through onBackPressed, so it closes the screen without an
     * animation like the back key. The header buttons and the list are wired by ButterKnife and
     * showBooks.
     */
    private void setupListeners()
    {
        Toolbar toolbar = findViewById(R.id.toolbar);
        if (toolbar != null)
        {
            toolbar.setNavigationOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    onBackPressed();
                }
            });
        }
    }

    private void refreshUserData()
    {
        loadRecommendAndReward();
    }

    private void loadBooks(int pageIndex, int pageSize)
    {
        // The reply arrives in handleMessage as MSG_GUESS_LIKE, and a null list there is shown as
        // a network error.
        new GuessLikeTask(bookInfo.bookId, handler, pageIndex, pageSize).execute();
    }

    private void loadRecommendAndReward()
    {
        // 加载推荐票和打赏信息
        new BookTicketTask(handler, bookInfo.bookId + "").execute();
        // The two replies are stored separately in handleMessage, so neither waits for the other.
        new ShowRewardTask(handler, bookInfo.bookId).execute();
    }

    private void showBooks(List<BookInfo> books)
    {
        // The first reply, even an empty one, creates the adapter, turns on load-more with
        // PAGE_SIZE, and attaches the header.
        if (adapter == null)
        {
            adapter = new NewBookAdapter(this, books);
            adapter.openLoadAnimation();
            recyclerView_Content.setAdapter(adapter);
            adapter.setOnLoadMoreListener(this);
            adapter.openLoadMore(PAGE_SIZE, true);
            adapter.setOnRecyclerViewItemClickListener(this);

            adapter.addHeaderView(headerView);
            page++;
        }
        else if (books.isEmpty())
        {
            adapter.notifyDataChangedAfterLoadMore(false);
            showToast(R.string.load_full);
        }
        else
        {
            // Example: after pages 1 and 2 are shown, page is 3, so the next load-more asks for
            // page 3.
            adapter.notifyDataChangedAfterLoadMore(books, true);
            page++;
        }
    }

    @Override
    public void handleMessage(Message msg)
    {
        switch (msg.what)
        {
            case GuessLikeTask.MSG_GUESS_LIKE:
                hideLoadingDialog();
                List<BookInfo> books = ReaderUtils.getListPayload(msg);
                if (books != null)
                {
                    showBooks(books);
                }
                else
                {
                    showToast(R.string.http_exception_error);
                }
                break;
            case ShowRewardTask.WHAT_SHOW_REWARD:
            {
                // A null reply keeps any rewardInfo loaded earlier, and the same holds for
                // recommendInfo below.
                if (msg.obj != null)
                    rewardInfo = (RewardInfo) msg.obj;
            }
            break;
            case BookTicketTask.BOOK_TICKET_WHAT:
            {
                if (msg.obj != null)
                    recommendInfo = (RecommendInfo) msg.obj;
            }
            break;
            case AddTicketTask.ADD_TICKET_WHAT:
            {
                // userTicket was already lowered when the vote was sent, so a failure gives the
                // ticket back. A success adds one to the cached recommend count.
                if (msg.obj != null && ((Result) msg.obj).success)
                {
                    showToast(R.string.recommend_success);
                    CommentCountCache.addCount(VoteTarget.Book_Recommend, bookInfo, 1);
                }
                else
                {
                    showToast(R.string.recommend_fail);
                    recommendInfo.userTicket++;
                }
            }
            break;
            case AddRewardTask.WHAT_ADD_REWARD:
            {
                if (msg.obj != null && ((Result) msg.obj).success)
                {
                    showToast(R.string.reward_success);
                    // The cached reward count grows by the money of the first gift, which is the
                    // same gift the dialog offered.
                    CommentCountCache.addCount(VoteTarget.Book_Reward, bookInfo, getDefaultGift().money);
                }
                else
                {
                    showToast(R.string.reward_fail);
                }
            }
            break;
            case R.id.w_UseCommodity:
            {
                if (msg.obj != null)
                {
                    Result result = (Result) msg.obj;
                    // Shows the server's own text: content on success, errorMsg otherwise.
                    showToastMessage(result.success ? result.content : result.errorMsg);
                }
                else
                {
                    showToast(R.string.http_exception_error);
                }
            }
            break;
            default:
                break;
        }
    }

    @Override
    public void onBackPressed()
    {
        super.onBackPressed();
        overridePendingTransition(0, 0);
    }

    class HeadViewHolder
    {
        @OnClick({R.id.bt_Reward, R.id.bt_Recommend, R.id.bt_Whip})
        public void onMenuClick(View view)
        {
            // All three buttons require login. Without it the user is prompted and nothing is
            // sent.
            if (UserManager.isLoggedIn(FinishReadingActivity.this) == false)
            {
                ReaderUtils.showMessageAndLogin(FinishReadingActivity.this, R.string.reward_before_login);
                return;
            }

            switch (view.getId())
            {
                case R.id.bt_Recommend:
                {
                    // Sending is blocked while ticket info is missing or the count is zero or
                    // below.
                    if (hasNoTicket())
                    {
                        showToast(R.string.not_ticket);
                    }
                    else
                    {
                        User user = UserManager.getUser(FinishReadingActivity.this);
                        // With no stored user the tap does nothing and shows no toast.
                        if (user != null)
                        {
                            AddTicketTask addTicketTask = new AddTicketTask(handler, 1, bookInfo, user.getNickName());
                            addTicketTask.execute();
                            // Lowered right away so later taps before the reply see the reduced
                            // count. handleMessage restores it if the vote fails.
                            recommendInfo.userTicket--;
                        }
                    }
                }
                break;
                case R.id.bt_Reward:
                {
                    if (rewardInfo != null)
                    {
                        RewardGift gift = getDefaultGift();
                        // Example: with userMoney 50 and a gift costing 100 the user sees
                        // not_money, and with userMoney 100 the dialog opens.
                        if (rewardInfo.userMoney <= 0 || gift == null || rewardInfo.userMoney < gift.money * 1)
                        {
                            showToast(R.string.not_money);
                        }
                        else
                        {
                            showRewardDialog();
                        }
                    }
                }
                break;
                case R.id.bt_Whip:
                {
                    // 道具鞭
                    UseCommodityTask useCommodityTask = new UseCommodityTask(handler, new Prop(3), bookInfo.bookId);
                    // The reply is handled under R.id.w_UseCommodity and shown as a message.
                    useCommodityTask.execute();
                }
                break;
                default:
                    break;
            }
        }
    }

    private boolean hasNoTicket()
    {
        // True when recommendInfo has not loaded or userTicket is 0 or less. For example,
        // userTicket 1 gives false, so a vote may be sent.
        boolean haveTicket = recommendInfo == null;
        haveTicket = haveTicket ? true : recommendInfo.userTicket <= 0;

        return haveTicket;
    }

    /**
     * Marks the first gift as selected and returns it. Returns null when the gift list is null or
     * empty. Requires rewardInfo to be loaded.
     */
    private RewardGift getDefaultGift()
    {
        RewardGift rewardGift = null;

        if (rewardInfo.gift != null && !rewardInfo.gift.isEmpty())
        {
            // 默认选中第一个礼物
            rewardInfo.gift.get(0).isSelected = true;
            // 选中的礼物
            rewardGift = rewardInfo.gift.get(0);
        }

        return rewardGift;
    }

    private void showRewardDialog()
    {
        // gift is non-null here because onMenuClick opens the dialog only after checking it.
        final RewardGift gift = getDefaultGift();
        // 赠送提示消息
        String sendGift = getString(R.string.bookD_reward_info, 1, gift.name, gift.money * 1 + "");

        BaseDialogFragment builder = new BaseDialogFragment();

        View rootView = LayoutInflater.from(this).inflate(R.layout.dialog_reward_tip, null, false);

        ImageView imageView = rootView.findViewById(R.id.iv_RewardGift);
        ViewGroup.LayoutParams params = imageView.getLayoutParams();
        // The square side uses integer division, so 960 / 6 gives 160 px.
        params.height = params.width = contentWidth / IMAGE_SIZE_DIVISOR;
        imageView.setLayoutParams(params);

        ImageLoader.getInstance(this).display(imageView, gift.image);
        TextView textView = rootView.findViewById(R.id.tv_RewardInfo);
        textView.setText(sendGift);

        builder.setContext(this)
                .setContentView(rootView)
                .setPositiveBackground(R.drawable.reward_submit)
                .setPositiveTextColor(R.color.btnOrange)
                .setPositiveText(R.string.bookD_reward_submit)
                .setNegativeBackground(R.drawable.reward_cancle)
                .setNegativeTextColor(R.color._444444)
                .setNegativeText(R.string.bookD_reward_cancle)
                .show(getSupportFragmentManager(), "reward");

        // Only the positive button sends the reward, and any other button sends nothing.
        builder.setOnClickListener(new DialogInterface.OnClickListener()
        {
            @Override
            public void onClick(DialogInterface dialog, int which)
            {
                if (which == DialogInterface.BUTTON_POSITIVE)
                {
                    sendReward(bookInfo, gift);
                }
            }
        });
    }

    private void sendReward(BookInfo bookInfo, RewardGift gift)
    {
        User currentUser = UserManager.getUser(this);
        if (currentUser != null)
        {
            // 默认打赏一个礼物
            gift.num = 1;
            // Sends a single gift along with the current user's nickname and the gift's own
            // content text.
            AddRewardTask addRewardTask = new AddRewardTask(handler, gift, bookInfo, currentUser.nickName, gift.content);
            addRewardTask.execute();
        }
    }

    @Override
    public void onLoadMoreRequested()
    {
        // page already points at the next page that has not been loaded.
        loadBooks(page, PAGE_SIZE);
    }

    @Override
    public void onItemClick(View v, int position)
    {
        Intent intent = new Intent();
        // The chosen book goes to BookDetailActivity under the "bookInfo" extra.
        intent.putExtra("bookInfo", adapter.getItem(position));
        intent.setClass(this, BookDetailActivity.class);
        startActivity(intent);
    }
}

/*
 * Shows a book's recommendation tickets, reward gifts, recent-reward ticker and top fans, and lets
 * a signed-in user spend tickets or send gifts. Background tasks are built with the fragment's
 * handler, and each result comes back to handleMessage under that task's what code, where it
 * replaces the cached model and redraws its panel. The same handler runs two self-reposting loops:
 * the reward-count repeat while a +/- button is held, and the recent-reward ticker. Both loops
 * stop when their message is removed. Ticket and gift sends change local counts before or after
 * the server answers, and a successful login, top-up or panel result reloads everything.
 */
package com.ralnelin.reader.fragment;

import android.animation.ArgbEvaluator;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.BindViews;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.OnItemClick;
import butterknife.Unbinder;

import com.ralnelin.reader.R;
import com.ralnelin.reader.activity.TaDetailActivityAutoBundle;
import com.ralnelin.reader.activity.WebNewActivity;
import com.ralnelin.reader.adapter.FansAdapter;
import com.ralnelin.reader.adapter.RewardGiftAdapter;
import com.ralnelin.reader.been.C;
import com.ralnelin.reader.bitmap.ImageLoader;
import com.ralnelin.reader.been.BookInfo;
import com.ralnelin.reader.been.Fans;
import com.ralnelin.reader.been.LastRewardInfo;
import com.ralnelin.reader.been.RecommendInfo;
import com.ralnelin.reader.been.Result;
import com.ralnelin.reader.been.RewardGift;
import com.ralnelin.reader.been.RewardInfo;
import com.ralnelin.reader.been.User;
import com.ralnelin.reader.codes.VoteTarget;
import com.ralnelin.reader.data.user.UserManager;
import com.ralnelin.reader.logic.AddRewardTask;
import com.ralnelin.reader.logic.AddTicketTask;
import com.ralnelin.reader.logic.BookInfoTask;
import com.ralnelin.reader.logic.BookTicketTask;
import com.ralnelin.reader.logic.FansListTask;
import com.ralnelin.reader.logic.LastRewardTask;
import com.ralnelin.reader.logic.ShowRewardTask;
import com.ralnelin.reader.util.CommentCountCache;
import com.ralnelin.reader.util.Logger;
import com.ralnelin.reader.util.ReaderUtils;
import com.ralnelin.reader.util.ViewUtils;
import com.ralnelin.reader.widget.DollGridView;
import com.ralnelin.reader.widget.ListViewForScrollView;
import com.ralnelin.reader.widget.dialog.BaseDialogFragment;

import java.util.List;
import java.util.Locale;

/**
 * Fragment behind the book detail page's about tab; it expects a BookInfo under the "bookInfo"
 * argument and reads it in initViews.
 */
public class FragmentBookAbout extends BaseFragment {

    /**
     * Request code for the login prompt; an OK result reloads all panel data in onActivityResult.
     */
    private static final int LOGIN_REQUEST_CODE = 0x1102;
    /**
     * Length in milliseconds of each ticker slide animation.
     */
    private static final int SCROLL_DELAY_DURATION = 1200;
    /**
     * Delay in milliseconds between ticker steps, longer than the slide so each slide finishes
     * before the next one starts.
     */
    private static final int LAST_REWARD_INTERVAL = 2200;

    private View rootView;
    private Unbinder unbinder;
    private BookInfo bookInfo;
    /**
     * Copied from bookInfo once in initViews and used by the reward, last-reward and fans tasks;
     * later BookInfo messages do not update it.
     */
    private int bookId;
    /**
     * Null until the first ticket message arrives; hasNoTicket treats null as no tickets left.
     */
    private RecommendInfo recommendInfo;
    private RewardInfo rewardInfo;
    private List<Fans> fansList;
    /**
     * Entries for the recent-reward ticker, replaced whole on each last-reward result.
     */
    private List<LastRewardInfo> lastRewardInfos;

    @BindView(R.id.iv_Recommend)
    ImageView iv_Recommend;
    @BindView(R.id.iv_RecommendBg)
    ImageView iv_RecommendBg;
    @BindView(R.id.tv_TicketCount)
    TextView tvTicketCount;
    @BindView(R.id.tv_RewardGiftCount)
    TextView tvRewardGiftCount;
    @BindView(R.id.rl_TicketCountAdd)
    RelativeLayout rlTicketCountAdd;
    @BindView(R.id.iv_countMinus)
    ImageView ivCountMinus;
    @BindView(R.id.iv_countAdd)
    ImageView ivCountAdd;
    @BindView(R.id.bt_Reward)
    Button btReward;
    @BindView(R.id.gv_reward)
    DollGridView gvReward;
    @BindView(R.id.lv_fans)
    ListViewForScrollView lvFans;
    @BindView(R.id.tv_lastRewardInfo1)
    TextView tvLastRewardInfo1;
    @BindView(R.id.tv_lastRewardInfo2)
    TextView tvLastRewardInfo2;
    /**
     * Six parallel arrays of icons, counts and bars; slot i always shows gift i of
     * rewardInfo.gift, so all three must keep the same length.
     */
    @BindViews({R.id.iv_BookGiftCount1, R.id.iv_BookGiftCount2, R.id.iv_BookGiftCount3,
            R.id.iv_BookGiftCount4, R.id.iv_BookGiftCount5, R.id.iv_BookGiftCount6})
    ImageView[] iv_BookGiftCounts;
    @BindViews({R.id.tv_BookGiftCount1, R.id.tv_BookGiftCount2, R.id.tv_BookGiftCount3,
            R.id.tv_BookGiftCount4, R.id.tv_BookGiftCount5, R.id.tv_BookGiftCount6})
    TextView[] tv_BookGiftCounts;
    @BindViews({R.id.v_BookGiftCountBar1, R.id.v_BookGiftCountBar2, R.id.v_BookGiftCountBar3,
            R.id.v_BookGiftCountBar4, R.id.v_BookGiftCountBar5, R.id.v_BookGiftCountBar6})
    View[] v_BookGiftCountBars;
    @BindView(R.id.ll_BookGiftCountIvPanel)
    LinearLayout ll_BookGiftCountIvPanel;
    @BindView(R.id.ll_BookGiftCountBarsPanel)
    LinearLayout ll_BookGiftCountBarsPanel;
    @BindView(R.id.iv_RewardGiftSuccess)
    ImageView iv_RewardGiftSuccess;

    private RewardGiftAdapter rewardGiftAdapter;
    private FansAdapter fansAdapter;

    /**
     * Starts together with recommendBgAnimator on a recommend tap, and is only restarted when it
     * is not already running.
     */
    private ValueAnimator recommendAnimator;
    private ValueAnimator recommendBgAnimator;
    private AnimationSet giftSuccessAnimation;

    private static final int RECOMMEND_ANIM_DURATION = 400;
    private static final int SCALE_ANIM_DURATION = 300;
    private static final int GIFT_ANIM_OFFSET = 720;
    private static final int GIFT_STAY_DURATION = 460;
    private static final int FADE_OUT_DURATION = 440;
    private static final int REPEAT_INTERVAL = 100;

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The layout is inflated and bound here, so the bound views exist before onViewCreated
        // hands rootView to the base class and initViews touches them.
        rootView = inflater.inflate(R.layout.fragment_book_about, container, false);
        unbinder = ButterKnife.bind(this, rootView);
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setContentView(rootView);
        initViews();
    }

    private void initViews() {
        // Throws if the fragment was created without arguments; a missing "bookInfo" entry only
        // skips the book load and the long-press setup.
        bookInfo = (BookInfo) getArguments().get("bookInfo");

        if (bookInfo != null) {
            bookId = bookInfo.bookId;
            // The listener attaches itself to both buttons in its constructor, so the instance
            // needs no field.
            new TouchRepeatListener(ivCountAdd, ivCountMinus);
            loadBookInfo();
        }

        presenter = ImageLoader.getInstance(getActivity());

        //推荐票动画
        GradientDrawable recommendBg = new GradientDrawable();
        // The oval's colour is animated below, so it is kept as a plain GradientDrawable rather
        // than a resource.
        recommendBg.setShape(GradientDrawable.OVAL);
        recommendBg.setColor(ContextCompat.getColor(getActivity(), R.color.recommendBgColorNormal));
        iv_RecommendBg.setImageDrawable(recommendBg);

        int oneColor = ContextCompat.getColor(getActivity(), R.color.recommendBgColorNormal);
        int anotherColor = ContextCompat.getColor(getActivity(), R.color.recommendBgColorPressed);
        // ArgbEvaluator blends each colour channel separately; without it ofInt would interpolate
        // the packed int and pass through unrelated colours. The colour goes normal, pressed,
        // normal in 400 ms.
        recommendBgAnimator = ObjectAnimator.ofInt(recommendBg, "color",
                oneColor, anotherColor, oneColor);
        recommendBgAnimator.setDuration(RECOMMEND_ANIM_DURATION);
        recommendBgAnimator.setEvaluator(new ArgbEvaluator());

        // The pivot sits at the bottom-left corner (pivotY is the image size), so the icon tips
        // left by 22 degrees and grows 20% from that corner before returning.
        iv_Recommend.setPivotX(0);
        iv_Recommend.setPivotY(getResources().getDimensionPixelSize(R.dimen.recommendImgSize));
        PropertyValuesHolder scaleX = PropertyValuesHolder.ofFloat("scaleX", 1f, 1.20f, 1f);
        PropertyValuesHolder scaleY = PropertyValuesHolder.ofFloat("scaleY", 1f, 1.20f, 1f);
        PropertyValuesHolder rotation = PropertyValuesHolder.ofFloat("rotation", 0f, -22f, 0);

        recommendAnimator = ObjectAnimator.ofPropertyValuesHolder(iv_Recommend, scaleX, scaleY, rotation);
        recommendAnimator.setDuration(RECOMMEND_ANIM_DURATION);

        AlphaAnimation alphaAnimation = new AlphaAnimation(0f, 1f);
        alphaAnimation.setDuration(GIFT_ANIM_OFFSET);

        // Moves the success image up by 70% of its own height while it fades in over 720 ms.
        TranslateAnimation translateAnimation = new TranslateAnimation(
                Animation.RELATIVE_TO_SELF, 0,
                Animation.RELATIVE_TO_SELF, 0,
                Animation.RELATIVE_TO_SELF, 0,
                Animation.RELATIVE_TO_SELF, -.7f);

        translateAnimation.setDuration(GIFT_ANIM_OFFSET);

        AlphaAnimation outAnimation = new AlphaAnimation(1f, 0f);
        outAnimation.setDuration(FADE_OUT_DURATION);
        // The fade-out starts at 720 + 460 = 1180 ms, after the image has held still for 460 ms,
        // and ends at 1620 ms.
        outAnimation.setStartOffset(GIFT_ANIM_OFFSET + GIFT_STAY_DURATION);

        // Passing true makes all three parts share the set's interpolator.
        giftSuccessAnimation = new AnimationSet(true);
        giftSuccessAnimation.addAnimation(alphaAnimation);
        giftSuccessAnimation.addAnimation(translateAnimation);
        giftSuccessAnimation.addAnimation(outAnimation);

        giftSuccessAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // Hides the image again once the set ends, since the AddRewardTask success branch
                // makes it visible before starting the set.
                ViewUtils.gone(iv_RewardGiftSuccess);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);

        // The event is tracked only when the tab becomes visible while already resumed, not during
        // an early call before the fragment is resumed.
        if (isVisibleToUser && isResumed()) {
            trackEvent(C.BOOKABOUT_CLICK);
        }
    }

    @Override
    protected void lazyLoad() {
        // Sets the lazy-load flag and then starts the four panel loads; the book info itself is
        // loaded in initViews instead.
        setLazyLoad(true);
        loadAllData();
    }

    private void loadAllData() {
        // Starts four independent tasks; their results can arrive in any order, and each
        // handleMessage case only uses its own model.
        Logger.log("获取数据");
        loadRecommendInfo();
        loadRewardInfo();
        loadLastRewards();
        loadFansList();
    }

    private void loadBookInfo() {
        BookInfoTask task = new BookInfoTask(bookInfo.bookId, handler);
        task.execute();
    }

    private void loadRecommendInfo() {
        Logger.log("获取推荐票数据");
        // This task takes the id as a string, built here from bookInfo.bookId rather than from the
        // bookId field.
        BookTicketTask task = new BookTicketTask(handler, "" + bookInfo.bookId);
        task.execute();
    }

    private void loadRewardInfo() {
        ShowRewardTask task = new ShowRewardTask(handler, bookId);
        task.execute();
    }

    private void loadLastRewards() {
        LastRewardTask task = new LastRewardTask(handler, bookId);
        task.execute();
    }

    private void loadFansList() {
        FansListTask task = new FansListTask(handler, bookId);
        task.execute();
    }

    /**
     * Does nothing until a RecommendInfo has arrived; shows the book's total ticket count.
     */
    private void refreshTicketCount() {
        Logger.log("刷新推荐票信息--》" + (recommendInfo != null));
        if (recommendInfo != null) {
            tvTicketCount.setText(recommendInfo.bookTicket + "");
        }
    }

    /**
     * Builds the adapter around rewardInfo.gift on the first call and only notifies on later
     * calls. The adapter therefore keeps pointing at the old list unless it is nulled, which is
     * why a new RewardInfo resets it first.
     */
    private void refreshRewardGifts() {
        if (rewardGiftAdapter == null) {
            rewardGiftAdapter = new RewardGiftAdapter(getActivity(), rewardInfo.gift);
            gvReward.setAdapter(rewardGiftAdapter);
        } else {
            rewardGiftAdapter.notifyDataSetChanged();
        }
    }

    private void showFans() {
        // A new adapter is made for every fans result, so there is no stale list to notify.
        fansAdapter = new FansAdapter(getActivity(), fansList);
        lvFans.setAdapter(fansAdapter);
    }

    /**
     * Sends one ticket. Does nothing if no user is signed in.
     */
    private void sendRecommendTicket() {
        User user = UserManager.getUser(getContext());
        if (user != null) {
            Logger.log("推荐票");
            AddTicketTask task = new AddTicketTask(handler, 1, bookInfo, user.getNickName());
            task.execute();
            // The ticket is deducted before the server answers; the ADD_TICKET_WHAT case gives it
            // back on failure or on an empty result.
            recommendInfo.userTicket--;
        }
    }

    /**
     * Index of the ticker entry shown next in the first line; it is reset to 0 on each new list
     * and wraps to 0 at the end.
     */
    private int lastRewardIndex = 0;

    private void showBookGiftCounts() {
        List<RewardGift> gifts = rewardInfo.gift;
        // Needs at least six gifts and only draws the first six; with fewer gifts the whole block
        // is skipped.
        if (gifts != null && gifts.size() >= iv_BookGiftCounts.length) {
            // Each icon is a square sized to one sixth of the panel's measured width. For example,
            // a 600 px panel gives 100 px icons.
            int gSize = ll_BookGiftCountIvPanel.getMeasuredWidth() /
                    iv_BookGiftCounts.length;
            int maxCount = 0;
            int index = -1;

            for (int i = 0; i < iv_BookGiftCounts.length; i++) {
                RewardGift gift = gifts.get(i);
                ViewGroup.LayoutParams lp = iv_BookGiftCounts[i].getLayoutParams();
                lp.width = gSize;
                lp.height = gSize;
                iv_BookGiftCounts[i].setLayoutParams(lp);
                presenter.display(iv_BookGiftCounts[i], gift.countImg);
                tv_BookGiftCounts[i].setText(String.format(Locale.getDefault(), "%d", gift.count));

                // Only strictly larger counts win, so the first gift with the top count is
                // highlighted. If no count is above zero, index stays -1 and the bars panel is not
                // shown.
                if (gift.count > maxCount) {
                    maxCount = gift.count;
                    index = i;
                }
            }

            if (index != -1) {
                ViewUtils.visible(ll_BookGiftCountBarsPanel);
                for (int i = 0; i < v_BookGiftCountBars.length; i++) {
                    final View bar = v_BookGiftCountBars[i];
                    RewardGift gift = gifts.get(i);
                    bar.setSelected(i == index);

                    // Each bar's height is its count over the largest count, so maxCount is at
                    // least 1 here. For example, a count of 5 with a maximum of 20 and a 100 px
                    // maximum bar height grows to 25 px.
                    float barHeightRate = (gift.count + 0f) / maxCount;
                    float maxHeightf = getResources().getDimension(R.dimen.bookGiftBarMaxHeight);
                    final int barMaxHeight = (int) (barHeightRate * maxHeightf);

                    // Animates the layout height from 0 to the target over 2 s, re-laying out the
                    // bar on each frame.
                    ValueAnimator anim = ValueAnimator.ofInt(0, barMaxHeight);
                    anim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                        @Override
                        public void onAnimationUpdate(ValueAnimator animation) {
                            final int value = (Integer) animation.getAnimatedValue();
                            ViewGroup.LayoutParams lp = bar.getLayoutParams();
                            lp.height = value;
                            bar.setLayoutParams(lp);
                        }
                    });
                    anim.setDuration(2000);
                    anim.start();
                }
            }
        }
    }

    /**
     * Clears every gift's selection, then marks one, so getSelectedGift finds at most that one. A
     * position past the end of the list changes nothing.
     */
    private void selectGift(int position) {
        if (rewardInfo.gift != null && rewardInfo.gift.size() > position) {
            for (int i = 0; i < rewardInfo.gift.size(); i++) {
                rewardInfo.gift.get(i).isSelected = false;
            }
            rewardInfo.gift.get(position).isSelected = true;
            refreshRewardGifts();
        }
    }

    private void sendReward(BookInfo bookInfo, RewardGift gift) {
        User user = UserManager.getUser(getContext());
        if (user != null) {
            // The chosen count is written into the gift object itself before it is sent.
            gift.num = rewardCount;
            AddRewardTask task = new AddRewardTask(handler, gift, bookInfo, user.nickName, gift.content);
            task.execute();
        }
    }

    /**
     * True when tickets are unknown (no RecommendInfo yet) or the user has none left.
     */
    private boolean hasNoTicket() {
        return recommendInfo == null || !(recommendInfo.userTicket > 0);
    }

    private void onRecommendSuccess() {
        // Raises the shown total locally instead of reloading ticket data from the server.
        recommendInfo.bookTicket += 1;

        refreshTicketCount();

        TextView tv = new TextView(getActivity());
        tv.setText("+1");
        tv.setTextSize(16);
        tv.setTextColor(ContextCompat.getColor(getContext(), R.color.red));
        // A fresh "+1" label is added for each success, floats from the panel's bottom to its top
        // and fades out over 1 s.
        rlTicketCountAdd.addView(tv);

        PropertyValuesHolder alpha = PropertyValuesHolder.ofFloat("alpha", 1f, 0f);
        PropertyValuesHolder y = PropertyValuesHolder.ofFloat("y", rlTicketCountAdd.getHeight(), 0f);

        ObjectAnimator animator = ObjectAnimator.ofPropertyValuesHolder(tv, alpha, y);
        animator.setDuration(1000);
        animator.start();
        showToastRes(R.string.recommend_success);
    }

    /**
     * Cancels the repeat loop of whichever button was released; other views are ignored.
     */
    private void removeRepeatMessage(View v) {
        if (v.equals(ivCountAdd)) {
            handler.removeMessages(MSG_ADD_COUNT);
        } else if (v.equals(ivCountMinus)) {
            handler.removeMessages(MSG_MINUS_COUNT);
        }
    }

    private static final int MSG_ADD_COUNT = 0x1001;
    private static final int MSG_MINUS_COUNT = 0x1002;
    /**
     * Number of the selected gift to send, shown as "x" plus the count. The minus path never lets
     * it below 1.
     */
    private int rewardCount = 1;

    private void decreaseRewardCount() {
        rewardCount--;

        // The count has a floor of 1: a count of 1 goes to 0 and is set back to 1.
        if (rewardCount <= 0) {
            rewardCount = 1;
        }

        tvRewardGiftCount.setText(String.format(Locale.getDefault(), "x%d", rewardCount));
    }

    private void increaseRewardCount() {
        rewardCount++;
        tvRewardGiftCount.setText(String.format(Locale.getDefault(), "x%d", rewardCount));
    }

    /**
     * Returns the first selected gift, or null when the list is null or nothing is selected.
     */
    private RewardGift getSelectedGift() {
        if (rewardInfo.gift != null) {
            for (int i = 0; i < rewardInfo.gift.size(); i++) {
                if (rewardInfo.gift.get(i).isSelected) {
                    return rewardInfo.gift.get(i);
                }
            }
        }
        return null;
    }

    private void showRewardDialog() {
        final RewardGift gift = getSelectedGift();
        // The total is gift money times count. For example, 3 of a gift costing 10 shows 30.
        String info = getString(R.string.bookD_reward_info, "" + rewardCount,
                gift.name, "" + gift.money * rewardCount);

        BaseDialogFragment builder = new BaseDialogFragment();

        @SuppressLint("InflateParams") View view = LayoutInflater.from(getActivity()).inflate(R.layout.dialog_reward_tip, null);
        ImageView iv_RewardGift = view.findViewById(R.id.iv_RewardGift);
        TextView tv_RewardInfo = view.findViewById(R.id.tv_RewardInfo);

        ViewGroup.LayoutParams params = iv_RewardGift.getLayoutParams();
        // Sizes the preview image to one grid column's width so it matches the gift cell.
        params.height = params.width = gvReward.getMeasuredWidth() / gvReward.getNumColumns();
        iv_RewardGift.setLayoutParams(params);

        ImageLoader.getInstance(getActivity()).display(iv_RewardGift, gift.image);
        tv_RewardInfo.setText(info);

        builder.setContext(getActivity()).setContentView(view)
                .setPositiveBackground(R.drawable.reward_submit).setPositiveTextColor(R.color.btnOrange)
                .setPositiveText(R.string.bookD_reward_submit)
                .setNegativeBackground(R.drawable.reward_cancle).setNegativeTextColor(R.color._444444)
                .setNegativeText(R.string.bookD_reward_cancle)
                .show(getChildFragmentManager(), "reward");

        // Only the positive button sends the reward; other buttons do nothing here. The gift
        // captured above is the one sent, even if the selection changes while the dialog is open.
        builder.setOnClickListener(new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (which == DialogInterface.BUTTON_POSITIVE) {
                    sendReward(bookInfo, gift);
                }
            }
        });
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Removes pending ticker steps so they do not touch unbound views after the view is gone.
        unbinder.unbind();
        handler.removeMessages(MSG_LAST_REWARD_SCROLL);
    }

    private final static int MSG_LAST_REWARD_SCROLL = 0x1201;

    private void showNextLastReward() {
        int fragmentCount = lastRewardInfos.size();
        try {
            if (fragmentCount > 1) {
                tvLastRewardInfo1.setText(lastRewardInfos.get(lastRewardIndex).nickName
                        + lastRewardInfos.get(lastRewardIndex).content);
                lastRewardIndex = (lastRewardIndex + 1) == lastRewardInfos.size() ? 0 : lastRewardIndex + 1;
                tvLastRewardInfo2.setText(lastRewardInfos.get(lastRewardIndex).nickName
                        + lastRewardInfos.get(lastRewardIndex).content);
            }
        } catch (Exception e) {
            e.printStackTrace();
            lastRewardIndex = 1;
        }
    }

    private void animateLastRewardInfo() {
        try {
            ObjectAnimator.ofFloat(tvLastRewardInfo1, "translationY",
                    0f,
                    -tvLastRewardInfo1.getHeight())
                    .setDuration(1000)
                    .start();

            ObjectAnimator.ofFloat(tvLastRewardInfo2,
                    "translationY",
                    0f,
                    -tvLastRewardInfo2.getHeight())
                    .setDuration(1000)
                    .start();

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            //Book相关
            case BookInfoTask.MSG_BOOK_INFO_CACHED:
                // The cached and the fresh book info both replace the current one when present.
                if (msg.obj != null) {
                    bookInfo = (BookInfo) msg.obj;
                }
                break;
            //打赏榜粉丝
            case FansListTask.MSG_FANS_LIST:
                // Only a result with a list payload replaces the fans list and rebuilds the list
                // adapter.
                if (ReaderUtils.hasListPayload(msg)) {
                    fansList = (List<Fans>) msg.obj;
                    showFans();
                }
                break;
            case ShowRewardTask.WHAT_SHOW_REWARD:
                if (msg.obj != null) {
                    rewardInfo = (RewardInfo) msg.obj;
                    // The grid adapter is rebuilt around the gift list of this RewardInfo.
                    rewardGiftAdapter = null;
                    // selectGift(0) both preselects the first gift and creates the new grid
                    // adapter through refreshRewardGifts. The reward count is left unchanged.
                    showBookGiftCounts();
                    selectGift(0);
                }
                break;
            case BookTicketTask.BOOK_TICKET_WHAT:
                Logger.log("获取推荐票信息返回 ---》" + (msg.obj != null));
                if (msg.obj != null) {
                    recommendInfo = (RecommendInfo) msg.obj;

                    refreshTicketCount();
                }
                break;
            case AddTicketTask.ADD_TICKET_WHAT:
                if (msg.obj != null) {
                    // On success the local total goes up by one and the ticket is recorded in
                    // CommentCountCache. Both failure paths give back the ticket deducted in
                    // sendRecommendTicket.
                    boolean result = ((Result) msg.obj).success;
                    if (result) {
                        Logger.log("推送成功");
                        onRecommendSuccess();

                        CommentCountCache.addCount(VoteTarget.Book_Recommend, bookInfo, 1);
                    } else {
                        showToastRes(R.string.recommend_fail);
                        recommendInfo.userTicket++;
                    }
                } else {
                    showToastRes(R.string.recommend_fail);
                    recommendInfo.userTicket++;
                }
                break;
            case AddRewardTask.WHAT_ADD_REWARD:
                if (msg.obj != null) {
                    boolean result = ((Result) msg.obj).success;
                    if (result) {
                        // Plays the success animation, then reloads the ticker so the new reward
                        // can appear in it.
                        ViewUtils.visible(iv_RewardGiftSuccess);
                        iv_RewardGiftSuccess.startAnimation(giftSuccessAnimation);
                        showToastRes(R.string.reward_success);
                        loadLastRewards();
                        // Adds the money of the selected gift multiplied by the gift count.
                        CommentCountCache.addCount(VoteTarget.Book_Reward, bookInfo, getSelectedGift().money * rewardCount);
                    } else {
                        showToastRes(R.string.reward_fail);
                    }
                } else {
                    showToastRes(R.string.reward_fail);
                }
                break;
            case BookInfoTask.MSG_BOOK_INFO:
                if (msg.obj != null) {
                    bookInfo = (BookInfo) msg.obj;
                }
                break;
            case MSG_ADD_COUNT:
                // Each step reposts itself after 100 ms, so a held button counts up ten times a
                // second until removeRepeatMessage cancels it.
                increaseRewardCount();
                handler.sendEmptyMessageDelayed(MSG_ADD_COUNT, REPEAT_INTERVAL);
                break;

            case MSG_MINUS_COUNT:
                decreaseRewardCount();
                handler.sendEmptyMessageDelayed(MSG_MINUS_COUNT, REPEAT_INTERVAL);
                break;

            //LAST_REWARD开始
            case LastRewardTask.MSG_LAST_REWARD:
                // A new list cancels any pending ticker step and restarts from entry 0, so two
                // loops never run at once.
                if (ReaderUtils.hasListPayload(msg)) {
                    lastRewardInfos = (List<LastRewardInfo>) msg.obj;
                    handler.removeMessages(MSG_LAST_REWARD_SCROLL);
                    lastRewardIndex = 0;
                    tvLastRewardInfo1.setText(lastRewardInfos.get(lastRewardIndex).nickName
                            + lastRewardInfos.get(lastRewardIndex).content);

                    // The first slide comes 2200 ms after entry 0 is shown.
                    handler.sendEmptyMessageDelayed(MSG_LAST_REWARD_SCROLL, LAST_REWARD_INTERVAL);
                }
                break;
            case MSG_LAST_REWARD_SCROLL:
                // With one entry the loop is never rescheduled, so the ticker stays still.
                if (lastRewardInfos.size() > 1) {
                    try {
                        // The first line shows the current entry and the second line the next one,
                        // then both slide up by their own height. With three entries the pairs go
                        // (0,1), (1,2), (2,0), and so on.
                        tvLastRewardInfo1.setText(lastRewardInfos.get(lastRewardIndex).nickName
                                + lastRewardInfos.get(lastRewardIndex).content);
                        lastRewardIndex = (lastRewardIndex + 1) == lastRewardInfos.size() ? 0 : lastRewardIndex + 1;
                        tvLastRewardInfo2.setText(lastRewardInfos.get(lastRewardIndex).nickName
                                + lastRewardInfos.get(lastRewardIndex).content);

                        ObjectAnimator.ofFloat(tvLastRewardInfo1, "translationY",
                                0f,
                                -tvLastRewardInfo1.getHeight())
                                .setDuration(SCROLL_DELAY_DURATION)
                                .start();

                        ObjectAnimator.ofFloat(tvLastRewardInfo2,
                                "translationY",
                                0f,
                                -tvLastRewardInfo2.getHeight())
                                .setDuration(SCROLL_DELAY_DURATION)
                                .start();

                    } catch (Exception e) {
                        e.printStackTrace();
                        // After an exception the index restarts at 1 and the loop still reposts
                        // below.
                        lastRewardIndex = 1;
                    }

                    // Reposts itself every 2200 ms while the list has more than one entry.
                    handler.sendEmptyMessageDelayed(MSG_LAST_REWARD_SCROLL, LAST_REWARD_INTERVAL);
                }
                break;
            default:
                break;
        }
    }

    @OnClick({R.id.rl_RecommendPanel, R.id.iv_countAdd,
            R.id.iv_countMinus, R.id.bt_Reward})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_RecommendPanel:
                // Both the recommend and the reward actions first send a signed-out user to login;
                // its OK result reloads the data.
                if (UserManager.getUser(getContext()) == null) {
                    ReaderUtils.promptLogin(this, LOGIN_REQUEST_CODE);
                    return;
                }
                if (!hasNoTicket()) {
                    // Each tap with tickets left sends one ticket; the bounce is only restarted
                    // when the previous one has finished.
                    if (!recommendAnimator.isRunning()) {
                        recommendAnimator.start();
                        recommendBgAnimator.start();
                    }
                    sendRecommendTicket();
                } else {
                    showToastRes(R.string.not_ticket);
                }
                break;
            case R.id.iv_countAdd:
                // A plain tap changes the count by one; holding the button is handled by
                // TouchRepeatListener.
                increaseRewardCount();
                break;

            case R.id.iv_countMinus:
                decreaseRewardCount();
                break;

            case R.id.bt_Reward:
                if (UserManager.getUser(getContext()) == null) {
                    ReaderUtils.promptLogin(this, LOGIN_REQUEST_CODE);
                    return;
                }
                if (rewardInfo != null) {
                    // Opens the top-up web page when the balance is zero or below the total cost.
                    // For example, a balance of 25 is not enough for 3 gifts at 10.
                    // getSelectedGift relies on a gift having been selected when the reward data
                    // arrived.
                    if (rewardInfo.userMoney <= 0
                            || rewardInfo.userMoney < getSelectedGift().money * rewardCount) {
                        Intent intent = new Intent(getActivity(), WebNewActivity.class);
                        Bundle bundle = new Bundle();
                        bundle.putInt("pageid", 2);
                        bundle.putString("from", "intent");
                        intent.putExtras(bundle);
                        startActivityForResult(intent, WEB_REWARD_REQUEST_CODE);

                        showToastRes(R.string.not_money);
                        return;
                    }
                    showRewardDialog();
                }
                break;
            default:
                break;
        }
    }

    private static final int WEB_REWARD_REQUEST_CODE = 0x1101;
    /**
     * The detail page's ticket and gift panels, started for this tab's result.
     */
    public static final int PANEL_REQUEST_CODE = 0x1103;

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Login, top-up and panel results all reload the four panel loads on RESULT_OK; other
        // results and codes are ignored.
        switch (requestCode) {
            case WEB_REWARD_REQUEST_CODE:
            case LOGIN_REQUEST_CODE:
            case PANEL_REQUEST_CODE:
                if (resultCode == android.app.Activity.RESULT_OK) {
                    loadAllData();
                }
                break;
            default:
                break;
        }
    }

    @OnItemClick(R.id.lv_fans)
    public void onFansItemClick(int position) {
        Fans fans = fansList.get(position);
        // Only opens the fan's detail page when the fan has an encryptId; that id, nickname and
        // avatar are passed to it.
        if (!TextUtils.isEmpty(fans.encryptId)) {
            startActivity(TaDetailActivityAutoBundle.createIntentBuilder(fans.encryptId)
                    .nickName(fans.nick_name)
                    .avatar(fans.avatar).build(getActivity()));
        }
    }

    @OnItemClick(R.id.gv_reward)
    public void onRewardItemClick(View view, int position) {
        if (rewardInfo.gift != null && rewardInfo.gift.size() > position) {
            // Picking a different gift sets the count to 0, and increaseRewardCount below then
            // makes it 1. Tapping the selected gift again adds one, so three taps on it go from 1
            // to 4.
            if (!rewardInfo.gift.get(position).isSelected) {
                rewardCount = 0;
                selectGift(position);
            }
        }
        increaseRewardCount();

        // The image and its cover grow 20% around their centre, while the name grows from its top
        // edge so it expands downward.
        Animation anim = new ScaleAnimation(1.0f, 1.2f, 1.0f, 1.2f,
                Animation.RELATIVE_TO_SELF, 0.5f,
                Animation.RELATIVE_TO_SELF, 0.5f);
        anim.setDuration(SCALE_ANIM_DURATION);
        anim.setFillBefore(true);

        Animation anim2 = new ScaleAnimation(1.0f, 1.2f, 1.0f, 1.2f,
                Animation.RELATIVE_TO_SELF, 0.5f,
                Animation.RELATIVE_TO_SELF, 0.0f);
        anim2.setDuration(SCALE_ANIM_DURATION);
        anim2.setFillBefore(true);

        View iv_RewardGift = view.findViewById(R.id.iv_RewardGift);
        View iv_RewardGiftCover = view.findViewById(R.id.iv_RewardGiftCover);
        View tv_RewardGiftName = view.findViewById(R.id.tv_RewardGiftName);

        iv_RewardGift.startAnimation(anim);
        iv_RewardGiftCover.startAnimation(anim);
        tv_RewardGiftName.startAnimation(anim2);
    }

    // 将此监听设置给支持长按的控件的setOnTouchListener和setOnLongClickListener，实现长按连续输入指定内容
    class TouchRepeatListener implements View.OnLongClickListener, View.OnTouchListener {
        /**
         * Registers itself as both touch and long-click listener on each given view.
         */
        public TouchRepeatListener(View... views) {
            for (View v : views) {
                v.setOnLongClickListener(this);
                v.setOnTouchListener(this);
            }
        }

        @Override
        public boolean onTouch(View v, MotionEvent e) {
            // Release and cancel both stop the repeat loop; returning false lets the view still
            // handle clicks and long clicks.
            switch (e.getAction()) {
                case MotionEvent.ACTION_UP:
                    Logger.log("ACTION_UP");
                    removeRepeatMessage(v);
                    break;

                case MotionEvent.ACTION_CANCEL:
                    Logger.log("ACTION_CANCEL");
                    removeRepeatMessage(v);
                    break;

                default:
                    break;
            }
            return false;
        }

        @Override
        public boolean onLongClick(View v) {
            Logger.log("OnLongClickListener");
            // Starts the repeat loop for the pressed button at once. Returning true consumes the
            // long click so the release does not also count as a tap.
            if (v.equals(ivCountAdd)) {
                handler.sendEmptyMessage(MSG_ADD_COUNT);
            } else if (v.equals(ivCountMinus)) {
                handler.sendEmptyMessage(MSG_MINUS_COUNT);
            }

            return true;
        }
    }
}

/*
 * Shows an animated reward panel where the user picks a gift for a book, edits a message and sends
 * a reward, or is sent to a top-up page when the balance is too low. Opening the panel loads
 * reward info, meaning the balance and gift list, through ShowRewardTask, and handleMessage stores
 * it in rewardInfo and selects the first gift. The selection lives in each gift's isSelected flag
 * and is read back by getSelectedGift. A successful AddRewardTask adds the gift's money to the
 * book's cached reward count, sets RESULT_OK and plays the closing animation, whose end calls
 * onBackPressed to leave.
 */
package com.ralnelin.reader.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.OnItemClick;

import com.ralnelin.reader.R;
import com.ralnelin.reader.adapter.RewardGiftAdapter;
import com.ralnelin.reader.been.BookInfo;
import com.ralnelin.reader.been.Result;
import com.ralnelin.reader.been.RewardGift;
import com.ralnelin.reader.been.RewardInfo;
import com.ralnelin.reader.codes.VoteTarget;
import com.ralnelin.reader.logic.AddRewardTask;
import com.ralnelin.reader.logic.ShowRewardTask;
import com.ralnelin.reader.util.CommentCountCache;
import com.ralnelin.reader.util.Logger;
import com.ralnelin.reader.util.ViewUtils;
import com.ralnelin.reader.data.user.UserManager;
import com.ralnelin.reader.widget.DollGridView;
import com.zalnevex.autobundle.AutoBundle;
import com.zalnevex.autobundle.AutoBundleField;

public class RewardActivity extends BaseActivity {
    /**
     * Request code for the top-up page; onActivityResult reloads reward info when that page
     * returns RESULT_OK.
     */
    public static final int REQUEST_CODE_PAY = 1001;

    @BindView(R.id.ll_rewardBg) LinearLayout ll_rewardBg;//背景
    @BindView(R.id.ll_Reward) LinearLayout ll_Reward;//布局
    @BindView(R.id.tv_BalanceNumber) TextView tv_BalanceNumber;//余额
    @BindView(R.id.gv_reward) DollGridView gv_reward;
    @BindView(R.id.ed_RewardText) EditText ed_RewardText;//赞赏语句
    @BindView(R.id.Ll_SubmitReward) LinearLayout Ll_SubmitReward;//提交
    @BindView(R.id.tv_RewardInfo) TextView tv_RewardInfo;//打赏几书币

    /**
     * Filled from the intent by AutoBundle.bind; RewardActivityAutoBundle throws if the "bookInfo"
     * key is missing from the extras.
     */
    @AutoBundleField
    BookInfo bookInfo;// 书籍信息

    private RewardGiftAdapter giftAdapter;// 礼物适配器
    private AddRewardTask submitTask;// 赏赐任务
    private ShowRewardTask rewardInfoTask;// 赏赐信息任务
    /**
     * Null until the first ShowRewardTask result arrives; selectGift and refreshGiftGrid read its
     * gift list.
     */
    private RewardInfo rewardInfo;// 赏赐信息

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_reward);
        ButterKnife.bind(this);
        AutoBundle.bind(this);
        // Both layers start gone, so showPanel sees them as hidden and runs its show animation and
        // first load.
        ViewUtils.gone(ll_rewardBg);
        ViewUtils.gone(ll_Reward);
        setupViews();
    }

    private void setupViews() {
        showPanel();

        // A touch clears the message box only while it still holds the selected gift's default
        // text, and returning true consumes that touch. Once the text is edited, touches pass
        // through normally.
        ed_RewardText.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                RewardGift  rewardGift = getSelectedGift();// 打赏礼物
                // 首次点击时清除默认的礼物语句
                if (rewardGift != null && ed_RewardText.getText().toString().equals(rewardGift.content)) {
                    ed_RewardText.setText("");
                    return true;
                }
                return false;
            }
        });
    }

    /**
     * 加载信息
     */
    private void loadRewardInfo() {
        // Each call replaces the stored task, and its result comes back as WHAT_SHOW_REWARD.
        rewardInfoTask = new ShowRewardTask(handler, bookInfo.bookId);
        rewardInfoTask.execute();
    }

    /**
     * 赏赐
     */
    private void submitReward(BookInfo book, RewardGift rewardGift, String text) {
        showLoading();
        // The sender's nickname comes from the current user and is sent along with the reward.
        String nickName = UserManager.getUser(this).nickName;
        submitTask = new AddRewardTask(handler, rewardGift, book, nickName, text);
        submitTask.execute();
    }

    /**
     * 刷新礼物
     */
    private void refreshGiftGrid() {
        // A new adapter is created on every selection change, so the grid redraws with the updated
        // isSelected flags.
        giftAdapter = new RewardGiftAdapter(this, rewardInfo.gift);
        gv_reward.setAdapter(giftAdapter);
    }

    /**
     * 选择礼物
     */
    private void selectGift(int pos) {
        // An out-of-range position or a missing gift list leaves the current selection unchanged.
        if (rewardInfo.gift == null || rewardInfo.gift.size() <= pos)
            return;
        // All flags are cleared first, so only the gift at pos is selected afterward.
        for (int i = 0; i < rewardInfo.gift.size(); i++)
            rewardInfo.gift.get(i).isSelected = false;
        rewardInfo.gift.get(pos).isSelected = true;

        // Selecting a gift replaces any typed message with that gift's default text, which the
        // touch listener later clears.
        ed_RewardText.setText(rewardInfo.gift.get(pos).content);
        // reward_tip is formatted with the gift's money and then its name.
        tv_RewardInfo.setText(String.format(getText(R.string.reward_tip) + "", rewardInfo.gift.get(pos).money, rewardInfo.gift.get(pos).name));// 打赏几书币
        refreshGiftGrid();// 刷新礼物
    }

    // 获取选择的礼物
    private RewardGift getSelectedGift() {
        // Returns the first gift flagged as selected, or null when info has not loaded or no gift
        // is flagged.
        if (rewardInfo != null && rewardInfo.gift != null) {
            for (int i = 0; i < rewardInfo.gift.size(); i++) {
                if (rewardInfo.gift.get(i).isSelected) {
                    return rewardInfo.gift.get(i);
                }
            }
        }
        return null;
    }

    public void showPanel() {
        // Acts only when the background is not visible, so calls while it is shown neither restart
        // the animations nor reload info.
        if (ll_rewardBg.getVisibility() != View.VISIBLE) {

            ll_rewardBg.setVisibility(View.VISIBLE);
            ll_Reward.setVisibility(View.VISIBLE);

            ll_rewardBg.startAnimation(AnimationUtils.loadAnimation(this, R.anim.alpha_in));
            Animation animation = AnimationUtils.loadAnimation(this, R.anim.popshow_anim);
            // The duration is forced to 200 ms, whatever the animation resource specifies.
            animation.setDuration(200);
            ll_Reward.startAnimation(animation);
            // Info is loaded each time the panel opens.
            loadRewardInfo();
        }
    }

    public void hidePanel() {
        if (ll_rewardBg.getVisibility() == View.VISIBLE) {
            Animation animation = AnimationUtils.loadAnimation(this, R.anim.pophidden_anim);
            // The panel hides itself when its own animation ends, independently of the background.
            animation.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                }

                @Override
                public void onAnimationRepeat(Animation animation) {
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    ll_Reward.setVisibility(View.GONE);
                }
            });
            ll_Reward.startAnimation(animation);

            Animation alphaOutAnim = AnimationUtils.loadAnimation(this, R.anim.alpha_out);
            alphaOutAnim.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                }

                @Override
                public void onAnimationRepeat(Animation animation) {
                }

                // Leaving the activity is tied to the end of the background fade, so the screen
                // closes only after the fade completes.
                @Override
                public void onAnimationEnd(Animation animation) {
                    ll_rewardBg.setVisibility(View.GONE);
                    onBackPressed();// 退出赞赏界面
                }
            });
            ll_rewardBg.startAnimation(alphaOutAnim);
        }
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case ShowRewardTask.WHAT_SHOW_REWARD:// 信息
                // A null info object leaves the previous state, including the balance text.
                if (msg.obj != null) {
                    rewardInfo = (RewardInfo) msg.obj;
                    tv_BalanceNumber.setText(rewardInfo.userMoney + "");
                    // Every info load resets the selection to the first gift, including the reload
                    // after a top-up.
                    selectGift(0);
                }
                break;
            case AddRewardTask.WHAT_ADD_REWARD:// 赏赐成功
                // The loading indicator from submitReward is hidden only for the submit result,
                // not for info loads.
                hideLoadingDialog();
                if (msg.obj != null) {
                    Result result = (Result) msg.obj;
                    if (result.success) {
                        showToast(R.string.reward_success);
                        // The selected gift's money is added to the cached reward count for this
                        // book before the panel closes.
                        CommentCountCache.addCount(VoteTarget.Book_Reward, bookInfo, getSelectedGift().money);
                        setResult(RESULT_OK);
                        hidePanel();// 赏赐成功，隐藏赏赐面板
                    } else {
                        showToast(R.string.reward_fail);
                    }
                } else {
                    // A missing result object is reported as a failure.
                    showToast(R.string.reward_fail);
                }
                break;
        }
    }

    @OnClick({R.id.ll_rewardBg, R.id.ll_Reward, R.id.Ll_SubmitReward})
    public void onMenuClick(View view) {
        switch (view.getId()) {
            case R.id.ll_rewardBg:// 背景
                hidePanel();
                break;
            // Taps on the panel are received here and ignored, so they do not reach views beneath
            // it.
            case R.id.ll_Reward:// 界面
                break;
            case R.id.Ll_SubmitReward:// 提交
                RewardGift selectedGift = getSelectedGift();
                if (selectedGift == null)
                    break;
                // Submitting needs a positive balance at least equal to the gift's money; for
                // example a balance of 50 covers a gift of 30, while a balance of 0 always leads
                // to the top-up page.
                if (rewardInfo.userMoney > 0 && rewardInfo.userMoney >= selectedGift.money) {
                    submitReward(bookInfo, selectedGift, ed_RewardText.getText().toString());
                } else {
                    // 去充值界面
                    Intent intent = new Intent(this, WebNewActivity.class);
                    Bundle mBundle = new Bundle();
                    mBundle.putInt("pageid", 2);
                    mBundle.putString("from", "intent");
                    intent.putExtras(mBundle);

                    // Started for a result, so a successful top-up triggers a reload of the
                    // balance.
                    startActivityForResult(intent, REQUEST_CODE_PAY);

                    overridePendingTransition(R.anim.push_left_in,R.anim.alpha_out);

                    showToast(R.string.not_money);
                }
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case REQUEST_CODE_PAY:
                if (resultCode == RESULT_OK) {
                    Logger.log("Pay", "充值成功");
                    // The reload also resets the selection to the first gift through
                    // handleMessage.
                    loadRewardInfo();// 充值完成, 加载信息
                }
                break;
        }
    }

    @OnItemClick(R.id.gv_reward)
    public void onListItemClick(AdapterView<?> parent, View v, int position, long id) {
        selectGift(position);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is redirected to hidePanel so the exit plays the closing animation, and the
        // activity then leaves from the fade's end listener.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            hidePanel();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }
}

/*
 * Lets the user give recommend tickets to a book from a panel that slides up over a dimmed
 * background. Each tap on the rocket adds one to ticketNum and takes one off the shown balance,
 * with a small flying animation. Submit sends the chosen count through AddTicketTask, then plays a
 * shake-and-launch animation that ends by hiding the panel. BookTicketTask runs on every resume
 * and supplies recommendInfo; its userTicket caps the count and sets the balance. Both tasks
 * report back through handleMessage.
 */
package com.ralnelin.reader.activity;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.Keyframe;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.animation.ValueAnimator;
import android.os.Bundle;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.AnticipateInterpolator;
import android.view.animation.BounceInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.ralnelin.reader.R;
import com.ralnelin.reader.been.BookInfo;
import com.ralnelin.reader.been.RecommendInfo;
import com.ralnelin.reader.been.Result;
import com.ralnelin.reader.been.User;
import com.ralnelin.reader.codes.VoteTarget;
import com.ralnelin.reader.data.user.UserManager;
import com.ralnelin.reader.logic.AddTicketTask;
import com.ralnelin.reader.logic.BookTicketTask;
import com.ralnelin.reader.util.CommentCountCache;
import com.ralnelin.reader.util.DensityUtils;
import com.ralnelin.reader.util.ViewUtils;
import com.zalnevex.autobundle.AutoBundle;
import com.zalnevex.autobundle.AutoBundleField;

/**
 * 推荐票Activity
 */
public class RecommendTicketActivity extends BaseActivity {

    /**
     * Filled from the launching intent by AutoBundle.bind in onCreate; its bookId goes to
     * BookTicketTask and the whole object goes to AddTicketTask.
     */
    @AutoBundleField
    BookInfo bookInfo;

    @BindView(R.id.rl_TicketBg)
    RelativeLayout rl_TicketBg;
    @BindView(R.id.ll_TicketPanel)
    LinearLayout ll_TicketPanel;

    @BindView(R.id.tv_balance)
    TextView balanceTv;//余额
    @BindView(R.id.tv_SubmitTicket)
    TextView tv_SubmitTicket;//发射按钮

    @BindView(R.id.tv_RocketTip)
    TextView tv_RocketTip;//火箭提示
    @BindView(R.id.iv_Rocket)
    ImageView iv_Rocket;//火箭发射
    @BindView(R.id.iv_RocketZan)
    ImageView iv_RocketZan;//火箭每次点击动作

    /**
     * Pulled down to recommendInfo.userTicket whenever getTicketNum runs.
     */
    private int ticketNum;//送投数量
    /**
     * Local ticket count: set from the server on each load, lowered by each rocket tap, and reset
     * to 0 before display if it went negative.
     */
    private int balance;//余额

    /**
     * Null until the first BookTicketTask result; while it is null, hasNoTicket is true and submit
     * is refused.
     */
    private RecommendInfo recommendInfo;//返回的余额信息
    /**
     * Kept in a field so the shake animation's end listener can start it.
     */
    private AnimatorSet animatorSet;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_rommend_ticket);
        // Must run before anything reads bookInfo.
        AutoBundle.bind(this);
        ButterKnife.bind(this);

        // Shows a balance of 0 until the ticket info arrives.
        updateBalanceText();
        showPanel();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloads on every resume, so the balance and the cap follow the latest server value.
        loadRecommendInfo();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Back runs the hide animation, which calls onBackPressed when it ends; if the
            // background is already gone, the key is consumed and nothing happens.
            hidePanel();
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case BookTicketTask.BOOK_TICKET_WHAT:
                if (msg.obj != null) {
                    recommendInfo = (RecommendInfo) msg.obj;
                    // The balance is replaced by the server count, while ticketNum keeps its
                    // value.
                    balance = recommendInfo.userTicket;
                    updateBalanceText();
                    updateSubmitButton();
                }
                break;
            case AddTicketTask.ADD_TICKET_WHAT:
                if (msg.obj != null) {
                    Result result = (Result) msg.obj;
                    if (result.success) {
                        Toast.makeText(this, R.string.recommend_success, Toast.LENGTH_SHORT).show();
                        // Adds the sent count, capped by getTicketNum, to CommentCountCache and
                        // reports RESULT_OK to the caller.
                        CommentCountCache.addCount(VoteTarget.Book_Recommend, bookInfo, getTicketNum());
                        setResult(RESULT_OK);
                    } else {
                        Toast.makeText(this, R.string.recommend_fail, Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Toast.makeText(this, R.string.recommend_fail, Toast.LENGTH_SHORT).show();
                }
                break;
        }
    }

    @OnClick({R.id.rl_TicketBg, R.id.ll_TicketPanel, R.id.tv_SubmitTicket, R.id.iv_Rocket})
    public void onMenuClick(View v) {
        // ll_TicketPanel is routed to this method but has no case, so tapping it does nothing.
        switch (v.getId()) {
            case R.id.rl_TicketBg:
                hidePanel();
                break;
            case R.id.tv_SubmitTicket:
                // Refused when no info has loaded, the user holds no tickets, the count exceeds
                // userTicket, or the count is 0.
                if (hasNoTicket() || recommendInfo.userTicket < getTicketNum() || getTicketNum() == 0) {
                    showToast(R.string.not_ticket);
                    return;
                }
                showToastMessage(getString(R.string.SendTicketByCount, getTicketNum()));
                // Disabled before sending so this button cannot start a second submit.
                tv_SubmitTicket.setEnabled(false);
                submitTicket();
                playLaunchAnimation();
                break;
            case R.id.iv_Rocket:
                if (hasNoTicket()) {
                    showToast(R.string.not_ticket);
                    return;
                }
                // Example: with userTicket 3, the first three taps move ticketNum to 3 and balance
                // to 0. A fourth tap raises ticketNum to 4, and the getTicketNum call in
                // updateSubmitButton pulls it back to 3. It also drops balance to -1, which
                // updateBalanceText resets to 0. hasNoTicket looks at userTicket, not balance, so
                // further taps are still accepted.
                ticketNum++;
                balance--;

                updateBalanceText();
                updateSubmitButton();
                flyRocket(iv_RocketZan);
                break;
        }
    }

    private void showPanel() {
        // Runs only while the background is hidden, so calling it again does not restart the
        // animations.
        if (rl_TicketBg.getVisibility() != View.VISIBLE) {
            ViewUtils.visible(rl_TicketBg);
            ViewUtils.visible(ll_TicketPanel);
            ViewUtils.visible(tv_RocketTip);
            ViewUtils.visible(iv_Rocket);
            ViewUtils.visible(iv_RocketZan);
            //背景显示动画
            Animation alpha = AnimationUtils.loadAnimation(this, R.anim.alpha_in);
            rl_TicketBg.startAnimation(alpha);
            //下面布局弹起动画
            Animation inAnimation = AnimationUtils.loadAnimation(this, R.anim.popshow_anim);
            // One Animation instance drives all four views, so they rise together over 200 ms.
            inAnimation.setDuration(200);
            ll_TicketPanel.startAnimation(inAnimation);
            tv_RocketTip.startAnimation(inAnimation);
            iv_Rocket.startAnimation(inAnimation);
            iv_RocketZan.startAnimation(inAnimation);
        }
    }

    private void hidePanel() {
        // Once the slide-out ends, the panel views are set gone; once the background fade ends,
        // the background is hidden and onBackPressed is called.
        if (rl_TicketBg.getVisibility() == View.VISIBLE) {
            //下面布局隐藏动画
            Animation outAnimation = AnimationUtils.loadAnimation(this, R.anim.pophidden_anim);
            outAnimation.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    ViewUtils.gone(ll_TicketPanel);
                    ViewUtils.gone(tv_RocketTip);
                    ViewUtils.gone(iv_Rocket);
                    ViewUtils.gone(iv_RocketZan);
                }

                @Override
                public void onAnimationRepeat(Animation animation) {
                }
            });
            ll_TicketPanel.startAnimation(outAnimation);
            tv_RocketTip.startAnimation(outAnimation);
            iv_Rocket.startAnimation(outAnimation);
            iv_RocketZan.startAnimation(outAnimation);
            //背景隐藏动画
            Animation alpha = AnimationUtils.loadAnimation(this, R.anim.alpha_out);
            alpha.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    ViewUtils.gone(rl_TicketBg);
                    onBackPressed();
                }

                @Override
                public void onAnimationRepeat(Animation animation) {
                }
            });
            rl_TicketBg.startAnimation(alpha);
        }
    }

    /**
     * 显示"送投"按钮的样式
     */
    private void updateSubmitButton() {
        // Same test as the submit check, so a grey button means a submit tap would be refused.
        if (hasNoTicket() || recommendInfo.userTicket < getTicketNum() || getTicketNum() == 0) {
            tv_SubmitTicket.setBackgroundResource(R.color.gray);
        } else {
            tv_SubmitTicket.setBackgroundResource(R.color.btn_reward_recommend);
        }
    }

    private int getTicketNum() {
        // Changes the stored count, not only the returned value, so later reads also see the cap;
        // with no info loaded the count is returned as it is.
        if (recommendInfo != null && ticketNum > recommendInfo.userTicket) {
            ticketNum = recommendInfo.userTicket;
        }
        return ticketNum;
    }

    private void loadRecommendInfo() {
        new BookTicketTask(getHandler(), bookInfo.bookId + "").execute();
    }

    /**
     * 发送推荐票
     */
    private void submitTicket() {
        User user = UserManager.getUser(this);
        // With no stored user nothing is sent, so handleMessage gets no send result.
        if (user == null) {
            return;
        }
        new AddTicketTask(handler, getTicketNum(), bookInfo, user.getNickName()).execute();
    }

    /**
     * 更新余额文字显示
     */
    private void updateBalanceText() {
        // Changes the field itself, so a tap past zero leaves balance at 0.
        if (balance < 0) {
            balance = 0;
        }
        balanceTv.setText(String.format(getString(R.string.ticket_number), balance));
    }

    /**
     * 是否没有推荐票
     */
    private boolean hasNoTicket() {
        // True when no info has loaded or userTicket is 0 or less.
        return recommendInfo == null ? true : recommendInfo.userTicket > 0 ? false : true;
    }

    /**
     * 执行小火箭点击的抛物线动画
     */
    private void flyRocket(final View mAnimView) {
        //抛物线三个点的坐标
        float startX = 0;
        float startY = 0;
        // The arc goes from (0,0) through (150,150) to (300,0) in pixels of translation; the y
        // values are negated below so the peak moves up the screen.
        float midX = 300 / 2;
        float midY = 150;
        float endX = 300;
        float endY = 0;
        float interval = endX - startX;
        // One keyframe per pixel of x: 300 frames whose fractions step by 1/300, the last one near
        // 1.
        Keyframe frames[] = new Keyframe[(int) interval];
        // 计算插值
        float step = 1f / interval;

        // 动态计算平移的X值
        float time = step;
        for (int i = 0; i < interval; i++) {
            // X moves one pixel left per frame and ends at -300.
            frames[i] = Keyframe.ofFloat(time, -i - 1);
            time += step;
        }
        //X轴（平移）
        PropertyValuesHolder x = PropertyValuesHolder.ofKeyframe("translationX", frames);

        // 动态计算平移的Y值
        time = step;
        for (int i = 0; i < interval; i++) {
            // Y is the negated parabola at x = i + 1: at x = 150 it is -150, and at x = 300 it is
            // 0, so the view comes back to its starting height.
            frames[i] = Keyframe.ofFloat(time, -parabolaY(new float[]{startX, startY}, new float[]{endX, endY}, new float[]{midX, midY}, i + 1));
            time += step;
        }
        //Y轴（抛物线）
        PropertyValuesHolder y = PropertyValuesHolder.ofKeyframe("translationY", frames);

        ObjectAnimator anim = ObjectAnimator.ofPropertyValuesHolder(mAnimView, y, x).setDuration(1500);
        // The bounce interpolator warps timing over the whole path, so the end of the arc
        // rebounds.
        anim.setInterpolator(new BounceInterpolator());
        anim.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                // Clears the translation so the next tap starts from the original spot.
                mAnimView.setTranslationX(0);
                mAnimView.setTranslationY(0);
            }
        });
        anim.start();
    }

    /**
     * 二次函数(抛物线)算法: 经过三个点的抛物线在x处的y值
     */
    private float parabolaY(float[] startP, float[] endP, float[] middleP, float x) {
        // Fits y = ax² + bx + c to the three points. With (0,0), (300,0) and (150,150) this gives
        // a = -1/150, b = 2 and c = 0, so y(150) = 150. Start and end need different x values, or
        // the b term divides by zero.
        float x1 = startP[0];
        float y1 = startP[1];
        float x2 = endP[0];
        float y2 = endP[1];
        float x3 = middleP[0];
        float y3 = middleP[1];

        // 最高项系数
        float a = (y3 * (x1 - x2) + ((x2 - x3) * y1 + (x3 - x1) * y2))
                / (x3 * x3 * (x1 - x2) + (x1 * x1 * (x2 - x3) + x2 * x2 * (x3 - x1)));
        // 一次项系数
        float b = (y1 - y2) / (x1 - x2) - (x2 + x1) * a;
        // 常数项
        float c = y1 - x1 * x1 * a - x1 * b;
        float y = c + (a * x * x + b * x);
        return y;
    }

    private void playLaunchAnimation() {
        //火箭飞到中心点
        float distance = (DensityUtils.getScreenHeight(this) / 2) - iv_Rocket.getHeight() / 2.0F;
        // The rocket's current y, used as the start of the move.
        final float finalY = iv_Rocket.getY();

        ObjectAnimator move = ObjectAnimator.ofFloat(iv_Rocket, "y", finalY, distance);
        ObjectAnimator antiAlpha = ObjectAnimator.ofFloat(iv_Rocket, "alpha", 1f, 0);
        animatorSet = new AnimatorSet();
        // The move and the fade run together for 300 ms; the anticipate interpolator first pulls
        // back slightly.
        animatorSet.play(move).with(antiAlpha);
        animatorSet.setDuration(300);
        animatorSet.setInterpolator(new AnticipateInterpolator());
        animatorSet.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                // Half a second after the launch, the panel hides and onBackPressed follows.
                getHandler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        hidePanel();
                    }
                }, 500);
            }
        });


        ValueAnimator shake = ValueAnimator.ofFloat(6, -6);
        shake.setDuration(50);
        shake.setRepeatMode(ValueAnimator.REVERSE);
        // Six repeats with reverse give seven 50 ms passes, about 350 ms of rocking between 6 and
        // -6 degrees.
        shake.setRepeatCount(6);
        shake.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float val = (float) animation.getAnimatedValue();
                iv_Rocket.setRotation(val);
            }
        });
        shake.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                // Straightens the rocket before the launch set starts, so it flies upright.
                iv_Rocket.setRotation(0);
                animatorSet.start();
            }
        });
        // Only the shake is started here; its end listener then starts the launch.
        shake.start();
    }
}

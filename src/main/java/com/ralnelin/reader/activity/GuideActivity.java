/*
 * First-run screen where the reader picks a boy or girl theme image, or logs in, and then moves on
 * to IndexActivity. A pick fades out the other image and slides the chosen one. The slide's end
 * calls goToIndex, which saves the choice (1 for boy, 2 for girl) under a preference key and
 * closes this screen. A successful login saves 1 and goes straight on.
 */
package com.ralnelin.reader.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.ralnelin.reader.R;
import com.ralnelin.reader.been.C;
import com.ralnelin.reader.common.PreferenceUtils;
import com.ralnelin.reader.util.DensityUtils;
import com.ralnelin.reader.util.ReaderUtils;

public class GuideActivity extends BaseActivity {

    /**
     * Stays 0 until a choice is made. onMenuClick and the login result write it, and only
     * goToIndex reads it.
     */
    private int selectedSex;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_guide);
        ButterKnife.bind(this);
        hideActionBar();
        adjustImageSize();
    }

    private void adjustImageSize() {
        // Each image becomes a square half the screen width wide; for example, a 1080 px screen
        // gives two 540 by 540 images.
        int imageWidth = DensityUtils.getScreenWidth(this) / 2;

        iv_Boy.getLayoutParams().width = imageWidth;
        iv_Boy.getLayoutParams().height = imageWidth;
        iv_Girl.getLayoutParams().width = imageWidth;
        iv_Girl.getLayoutParams().height = imageWidth;
    }

    @BindView(R.id.iv_Boy)
    ImageView iv_Boy;
    @BindView(R.id.iv_Girl)
    ImageView iv_Girl;
    @BindView(R.id.loginPanel)
    LinearLayout loginPanel;

    private void playSelectAnimation(View v, boolean isMale) {

        //不可点击
        iv_Boy.setEnabled(false);
        iv_Girl.setEnabled(false);

        // Both images are disabled first so a second tap cannot start another animation. The fade
        // takes the unchosen image from opaque to clear over 600 ms, and fillAfter keeps it
        // hidden.
        AlphaAnimation aa = new AlphaAnimation(1f, 0f);
        aa.setDuration(600);
        aa.setFillAfter(true);


        if (isMale) {
            //非选择的渐变消失
            iv_Girl.startAnimation(aa);
        } else {
            iv_Boy.startAnimation(aa);
        }

        // The chosen image slides by half its own width, right for the boy and left for the girl,
        // over the same 600 ms. fillAfter holds it at the end position until the screen closes.
        TranslateAnimation ta = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0,
                Animation.RELATIVE_TO_SELF, isMale ? 0.5f : -0.5f,
                Animation.RELATIVE_TO_SELF, 0,
                Animation.RELATIVE_TO_SELF, 0);
        ta.setDuration(600);
        ta.setFillAfter(true);

        ta.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // Navigation waits for the slide to end, so the choice is saved only after the
                // animation.
                goToIndex();
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });

        v.startAnimation(ta);
    }

    @OnClick({R.id.iv_Boy, R.id.iv_Girl, R.id.loginPanel})
    public void onMenuClick(View v) {

        switch (v.getId()) {
            case R.id.iv_Boy:

                trackEvent(C.MEN_THEME_CLICK);

                playSelectAnimation(v, true);
                // Set right after the animation starts and long before its end calls goToIndex, so
                // the saved value is this choice.
                selectedSex = 1;
                break;
            case R.id.iv_Girl:
                trackEvent(C.WOMEN_THEME_CLICK);

                playSelectAnimation(v, false);
                selectedSex = 2;
                break;
            case R.id.loginPanel:
                trackEvent(C.ACCOUNT_LOGIN_CLICK);
                ReaderUtils.promptLogin(this, C.R_LOGIN);
                break;
            default:
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (resultCode != Activity.RESULT_OK) {
            return;
        }

        switch (requestCode) {
            case C.R_LOGIN:
                // Logging in skips the picker and stores 1 as the choice.
                selectedSex = 1;
                goToIndex();
                break;
            default:
                break;
        }
    }

    private void goToIndex() {
        //记忆选择
        PreferenceUtils.putInt(this, "BOOK_COLLECT_SEX_INT", selectedSex);

        //跳转到首页
        ReaderUtils.startActivityWithTransition(this, IndexActivity.class);
        // finish removes the guide from the back stack, so Back from the index does not return
        // here.
        finish();
    }
}

/*
 * A loading panel inflated from a layout with an icon and a tip text. The constructor starts an
 * endless bobbing animation on the icon, and setLoadingTipText replaces the tip.
 */
package com.ralnelin.reader.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralnelin.reader.R;

public class LoadingContentView extends LinearLayout {

    private ImageView loadingIcon;
    private TextView tipText;

    public LoadingContentView(Context context) {
        this(context, null);
    }

    public LoadingContentView(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.progressbar_layout, this, true);
        tipText = findViewById(R.id.tv_LoadingTip);
        loadingIcon = findViewById(R.id.iv_Loading);

        // Only the toY argument is non-zero, so the icon moves up by 5% of its own height;
        // negative y is upward.
        TranslateAnimation translateAnimation = new TranslateAnimation(Animation.RELATIVE_TO_SELF,
                0.0f, Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f,
                Animation.RELATIVE_TO_SELF, -0.05f);
        // A repeat count of -1 is INFINITE, and with REVERSE the icon goes up and back down,
        // taking 400 ms each way.
        translateAnimation.setRepeatCount(-1);
        translateAnimation.setRepeatMode(Animation.REVERSE);
        translateAnimation.setDuration(400);
        loadingIcon.startAnimation(translateAnimation);
    }

    public void onShow() {
    }

    public void onHide() {
    }

    public void setLoadingTipText(String loadingTip) {
        tipText.setText(loadingTip);
    }
}

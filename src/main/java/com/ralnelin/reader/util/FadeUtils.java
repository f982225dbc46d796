package com.ralnelin.reader.util;

import android.view.animation.AlphaAnimation;

/**
 * Fade-in and fade-out animations.
 */
public final class FadeUtils {

    private FadeUtils() {
    }

    /**
     * @return an animation from one alpha to another over durationMillis, keeping the end state
     */
    public static AlphaAnimation createAlphaAnimation(float from, float to, long durationMillis) {
        AlphaAnimation animation = new AlphaAnimation(from, to);
        animation.setDuration(durationMillis);
        animation.setFillAfter(true);
        return animation;
    }
}

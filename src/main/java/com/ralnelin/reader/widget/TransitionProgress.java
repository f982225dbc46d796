/*
 * Animates a rounded progress bar toward a target one unit at a time. setTransitionProgress clamps
 * the target into 0..max and posts a step message, and the handler raises progress by 1 every 10
 * ms until the target is reached. A target below the current progress is applied at once instead
 * of animated. The handler is built with the constructing thread's looper, so steps run on that
 * thread.
 */
package com.ralnelin.reader.widget;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;

import com.akexorcist.roundcornerprogressbar.RoundCornerProgressBar;

/**
 * 带过渡效果的均匀变化的进度条
 */
public class TransitionProgress extends RoundCornerProgressBar {

    private static final int MESSAGE_STEP = 1;
    private float transitionProgress;

    public TransitionProgress(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TransitionProgress(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    // 过渡变化的handler
    private Handler progressHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            // Each step adds 1 capped at the target. For example, going from 10 toward 12.5 gives
            // 11, 12, then 12.5, after which the check below stops posting.
            TransitionProgress.super.setProgress(Math.min(TransitionProgress.this.getProgress() + 1, transitionProgress));

            if (TransitionProgress.this.getProgress() < transitionProgress) {
                progressHandler.sendEmptyMessageDelayed(
                        MESSAGE_STEP, 10
                );
            }
        }
    };

    /**
     * 设置进度
     *
     * @param progress
     */
    public void setTransitionProgress(float progress) {
        if (progress < 0) {
            transitionProgress = 0;
        } else if (progress > getMax()) {
            transitionProgress = getMax();
        } else {
            transitionProgress = progress;
        }

        // Compares the raw argument, not the clamped target, against the current progress.
        if (progress < getProgress()) {
            setProgress(progress);
        } else {
            //停止还没进行完的任务
            progressHandler.removeMessages(MESSAGE_STEP);
            //每次调用setProgress的时候，都尝试让进度条增长一格
            transitionProgress = Math.max(0, Math.min(progress, getMax()));
            progressHandler.obtainMessage(MESSAGE_STEP).sendToTarget();
        }
    }

}

/*
 * Decodes a GIF from the stream with GifDecoder and adds each frame to this AnimationDrawable as a
 * BitmapDrawable, using that frame's own delay and sizing it to a 27dp square. The class keeps its
 * own frame index. nextFrame advances it cyclically and notifies the listener. getCurrentDuration
 * and getCurrentDrawable read the frame at that index.
 */
package com.ralnelin.reader.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import java.io.InputStream;

/**
 * 封装了GifDecoder的帧动画Drawable
 */
public class FrameAnimationDrawable extends AnimationDrawable {
    private OnFrameListener listener;
    /**
     * Index shared by nextFrame, getCurrentDuration and getCurrentDrawable. It starts at the first
     * frame and is separate from the index AnimationDrawable uses while it runs.
     */
    private int currentFrame = 0;
    private Context context;

    public FrameAnimationDrawable(InputStream is, OnFrameListener listener,Context context) {
        super();
        this.listener = listener;
        this.context = context;

        GifDecoder gifDecoder = new GifDecoder();
        gifDecoder.read(is);
        BitmapDrawable frame;
        int iconSize = DensityUtils.dp2px(context,27.0F);
        for (int i = 0; i < gifDecoder.getFrameCount(); i++) {
            Bitmap bitmap = gifDecoder.getFrame(i);
            frame = new BitmapDrawable(bitmap);
            frame.setBounds(0, 0, iconSize, iconSize);
            addFrame(frame, gifDecoder.getDelay(i));
            // The drawable's own bounds are set once, from the first frame, to the same square as
            // every frame.
            if (i == 0) {
                setBounds(0, 0, iconSize, iconSize);
            }
        }
    }

    /**
     * 将Drawable画面切换到下一帧
     */
    public void nextFrame() {
        // Wraps around: with 3 frames, index 2 advances to 0. With no frames the modulo divides by
        // zero and throws ArithmeticException.
        currentFrame = (currentFrame + 1) % getNumberOfFrames();
        if (listener != null) {
            listener.onFrameAdvanced();
        }
    }

    public int getCurrentDuration() {
        return getDuration(currentFrame);
    }

    public Drawable getCurrentDrawable() {
        return getFrame(currentFrame);
    }

    public interface OnFrameListener {
        void onFrameAdvanced();
    }
}

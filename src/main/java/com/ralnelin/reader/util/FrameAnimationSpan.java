package com.ralnelin.reader.util;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.text.style.DynamicDrawableSpan;

/**
 * Span showing an animated (GIF) emoji in text: it advances the drawable frame by frame, each
 * after its own delay, and draws the current frame centred in the line.
 */
public class FrameAnimationSpan extends DynamicDrawableSpan {
    private final FrameAnimationDrawable drawable;
    private final Handler handler = new Handler(Looper.getMainLooper());

    public FrameAnimationSpan(FrameAnimationDrawable drawable) {
        this.drawable = drawable;
        if (drawable.getNumberOfFrames() > 1) {
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    FrameAnimationSpan.this.drawable.nextFrame();
                    handler.postDelayed(this, FrameAnimationSpan.this.drawable.getCurrentDuration());
                }
            }, drawable.getCurrentDuration());
        }
    }

    @Override
    public Drawable getDrawable() {
        return drawable.getNumberOfFrames() > 0 ? drawable.getCurrentDrawable() : drawable;
    }

    @Override
    public int getSize(Paint paint, CharSequence text, int start, int end, Paint.FontMetricsInt fm) {
        return drawable.getBounds().right;
    }

    @Override
    public void draw(Canvas canvas, CharSequence text, int start, int end, float x, int top, int y, int bottom, Paint paint) {
        Drawable current = getDrawable();
        canvas.save();
        int transY = (bottom - top - current.getBounds().bottom) / 2 + top;
        canvas.translate(x, transY);
        current.draw(canvas);
        canvas.restore();
    }
}

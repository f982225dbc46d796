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
    private boolean drawn = true;
    private boolean running;
    // Advances while the span keeps being drawn; pauses otherwise and resumes on the next draw.
    private final Runnable frameTicker = new Runnable() {
        @Override
        public void run() {
            if (!drawn) {
                running = false;
                return;
            }
            drawn = false;
            FrameAnimationSpan.this.drawable.nextFrame();
            handler.postDelayed(this, FrameAnimationSpan.this.drawable.getCurrentDuration());
        }
    };

    public FrameAnimationSpan(FrameAnimationDrawable drawable) {
        this.drawable = drawable;
        if (drawable.getNumberOfFrames() > 1) {
            running = true;
            handler.postDelayed(frameTicker, drawable.getCurrentDuration());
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
        drawn = true;
        if (!running && drawable.getNumberOfFrames() > 1) {
            running = true;
            handler.postDelayed(frameTicker, drawable.getCurrentDuration());
        }
        Drawable current = getDrawable();
        canvas.save();
        int transY = (bottom - top - current.getBounds().bottom) / 2 + top;
        canvas.translate(x, transY);
        current.draw(canvas);
        canvas.restore();
    }
}

/*
 * An ImageView that reports the bitmap behind each drawable set on it to an optional listener.
 * setImageDrawable first hands the drawable to ImageView. It then takes a bitmap either straight
 * from a BitmapDrawable or from the second layer of a two-layer TransitionDrawable, and calls
 * onBitmapSet only when it found one.
 */
package com.ralnelin.reader.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.TransitionDrawable;
import android.util.AttributeSet;
import android.widget.ImageView;

public class ListenerSetBitmapImageView extends ImageView {
    private OnSetBitmapListener bitmapListener;

    public ListenerSetBitmapImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public ListenerSetBitmapImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ListenerSetBitmapImageView(Context context) {
        super(context);
    }

    @Override
    public void setImageBitmap(Bitmap bm) {
        super.setImageBitmap(bm);
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        super.setImageDrawable(drawable);

        // Nothing is reported when there is no listener, the drawable is null, or the drawable is
        // some other type, such as a colour drawable.
        if (bitmapListener != null && drawable != null) {
            Bitmap bitmap = null;
            if (drawable instanceof BitmapDrawable)
                bitmap = ((BitmapDrawable) drawable).getBitmap();
            else if (drawable instanceof TransitionDrawable) {
                //取过渡动画的目标图层
                TransitionDrawable tDrawable = (TransitionDrawable) drawable;
                // In a two-layer transition, layer 1 is the image being faded to. Transitions with
                // any other layer count are not reported.
                if (tDrawable.getNumberOfLayers() == 2) {
                    Drawable d2 = tDrawable.getDrawable(1);
                    if (d2 instanceof BitmapDrawable)
                        bitmap = ((BitmapDrawable) d2).getBitmap();
                }
            }

            if (bitmap != null) {
                bitmapListener.onBitmapSet(this, bitmap);
            }
        }
    }

    public OnSetBitmapListener getOnSetBitmapListener() {
        return bitmapListener;
    }

    public void setOnSetBitmapListener(OnSetBitmapListener listener) {
        bitmapListener = listener;
    }

    public interface OnSetBitmapListener {
        void onBitmapSet(ImageView v, Bitmap o);
    }
}

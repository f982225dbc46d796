/*
 * Starts a blur task whenever the watched image view receives a bitmap, and draws the result onto
 * a separate view given at construction.
 */
package com.ralnelin.reader.callback;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;

import com.ralnelin.reader.logic.BlurBitmapTask;
import com.ralnelin.reader.widget.ListenerSetBitmapImageView;

public class BlurAvatarListener implements ListenerSetBitmapImageView.OnSetBitmapListener {
    private View view;
    private Context context;

    public BlurAvatarListener(Context context, View view) {
        this.context = context;
        this.view = view;
    }

    @Override
    public void onBitmapSet(ImageView view, Bitmap bitmap) {
        // The target is the stored view, not the image view parameter. The 146 is passed through
        // unchanged to BlurBitmapTask.
        new BlurBitmapTask(bitmap, context, this.view, 146).execute();
    }
}

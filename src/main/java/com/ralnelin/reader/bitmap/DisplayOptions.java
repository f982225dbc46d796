package com.ralnelin.reader.bitmap;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.animation.Animation;

/**
 * How {@link ImageLoader} shows one image: the pictures shown while loading and after a failure,
 * the animation played when it appears, the display type and the size it is decoded to.
 */
public class DisplayOptions {

    /** 显示类型: 直接显示, 不淡入 */
    public static final int TYPE_DIRECT = 1;

    Animation animation;
    int displayType;
    int loadingImage;
    Bitmap loadingBitmap;
    Bitmap loadFailBitmap;
    int width;
    int height;

    /**
     * @return options that decode images to the square size of the given dimension
     */
    public static DisplayOptions ofSize(Context context, int dimenRes) {
        DisplayOptions options = new DisplayOptions();
        options.width = options.height = context.getResources().getDimensionPixelSize(dimenRes);
        return options;
    }

    /** 加载完成时的动画, null为无动画 */
    public void setAnimation(Animation animation) {
        this.animation = animation;
    }

    /** 显示类型, {@link #TYPE_DIRECT}为直接显示 */
    public void setDisplayType(int displayType) {
        this.displayType = displayType;
    }

    /** 加载中是否显示图片 (non-zero, as its caller passes 1: the loader's own loading picture) */
    public void setLoadingImage(int loadingImage) {
        this.loadingImage = loadingImage;
    }

    public void setLoadingBitmap(Bitmap loadingBitmap) {
        this.loadingBitmap = loadingBitmap;
    }

    public void setLoadFailBitmap(Bitmap loadFailBitmap) {
        this.loadFailBitmap = loadFailBitmap;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public void setHeight(int height) {
        this.height = height;
    }
}

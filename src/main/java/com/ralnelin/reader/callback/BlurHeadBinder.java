/*
 * Turns a loaded avatar bitmap into a blurred, shaded header background and fades it in over a
 * default image. onBitmapSet uses the image view's tag as the key to look up the bitmap and any
 * earlier blurred copy in the shared image cache. If a blurred copy is cached, it goes straight to
 * applyTransition; otherwise applyBlur crops, blurs, shades and stores a new one. blurBitmap,
 * cache and cacheKey are shared fields, so applyBlur and applyTransition act on the state left by
 * the last onBitmapSet.
 */
package com.ralnelin.reader.callback;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.TransitionDrawable;
import android.support.v4.content.ContextCompat;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;

import com.ralnelin.reader.R;
import com.ralnelin.reader.bitmap.BitmapCache;
import com.ralnelin.reader.bitmap.ImageLoader;
import com.ralnelin.reader.util.BitmapBlurUtils;
import com.ralnelin.reader.util.StringUtils2;
import com.ralnelin.reader.widget.ListenerSetBitmapImageView;

public class BlurHeadBinder implements ListenerSetBitmapImageView.OnSetBitmapListener {
    private Context context;
    private View view;

    private Bitmap blurBitmap;
    private BitmapCache cache;
    private String cacheKey;

    public BlurHeadBinder(Context context, View view) {
        this.context = context;
        this.view = view;
    }

    @Override
    public void onBitmapSet(ImageView view, Bitmap bitmap) {
        // The view parameter only supplies the cache key. The background is always set on the
        // constructor's view.
        String key = (String) view.getTag();//tag即缓存key
        cache = ImageLoader.getCache();
        cacheKey = null;
        if ((cache != null) && (key != null)) {
            cacheKey = (String) key;
            // With a key, the cached copy replaces the bitmap argument, and a cache miss ends the
            // call with nothing drawn.
            bitmap = ImageLoader.getCache().getBitmap(cacheKey);
            if (bitmap == null) return;//缓存出错了

            blurBitmap = cache.getBitmap(cacheKey + "_blur_head");
            if (blurBitmap != null) {//存在模糊缓存的bitmap
                applyTransition();
                return;
            }
        }
        applyBlur(bitmap);
    }

    public void applyBlur(Bitmap bitmap) {
        float screenWidth = context.getResources().getDisplayMetrics().widthPixels;
        float destHeight = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 250, context.getResources().getDisplayMetrics());
        float bitmapWidth = bitmap.getWidth();
        float bitmapHeight = bitmap.getHeight();

        // The crop height keeps a 250dp header's aspect ratio at the bitmap's width, capped at the
        // bitmap's height. For example, a 1080px-wide screen at density 3 gives destHeight 750, so
        // a 540x540 bitmap is cut to 540x375.
        float cutHeight = Math.min(destHeight * bitmapWidth / screenWidth, bitmapHeight);

        // 拿到指定尺寸Bitmap
        Bitmap cutBitmap = Bitmap.createBitmap(bitmap, 0, 0, (int) bitmapWidth, (int) (cutHeight == bitmapHeight ? cutHeight - 1 : cutHeight));
        blurBitmap = BitmapBlurUtils.blur(cutBitmap, 20, false);

        //加遮罩层
        Canvas canvas = new Canvas(blurBitmap);
        Paint paint = new Paint();
        paint.setColor(ContextCompat.getColor(context, R.color.blur_shade));
        canvas.drawRect(0, 0, blurBitmap.getWidth(), blurBitmap.getHeight(), paint);
        canvas.save(Canvas.ALL_SAVE_FLAG);
        canvas.restore();

        if (!StringUtils2.isEmpty(cacheKey))
            cache.putBitmap(cacheKey + "_blur_head", blurBitmap);

        applyTransition();
        recycleBitmap(cutBitmap);
    }


    public void applyTransition() {
        //设置过渡
        TransitionDrawable drawable = buildTransition(blurBitmap);
        view.setBackground(drawable);
        drawable.startTransition(1300);
    }

    public TransitionDrawable buildTransition(Bitmap bitmap) {
        Bitmap fromBitmap = ImageLoader.getCache().decodeResource(context, R.drawable.user_bg);
        Drawable[] layers = new Drawable[]{
                new BitmapDrawable(context.getResources(), fromBitmap),
                new BitmapDrawable(context.getResources(), bitmap),
        };
        return new TransitionDrawable(layers);
    }

    public void recycleBitmap(Bitmap bitmap) {
        if (bitmap != null) bitmap.recycle();
    }
}

package com.ralnelin.reader.bitmap;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.LruCache;

/**
 * The images kept in memory, by key (an image's address, or a name the caller chooses), up to an
 * eighth of the memory the app may use.
 */
public class BitmapCache {

    private final LruCache<String, Bitmap> cache;

    BitmapCache() {
        int maxKb = (int) (Runtime.getRuntime().maxMemory() / 1024 / 8);
        cache = new LruCache<String, Bitmap>(maxKb) {
            @Override
            protected int sizeOf(String key, Bitmap value) {
                return value.getByteCount() / 1024;
            }
        };
    }

    public Bitmap getBitmap(String key) {
        return key == null ? null : cache.get(key);
    }

    public void putBitmap(String key, Bitmap bitmap) {
        if (key != null && bitmap != null) {
            cache.put(key, bitmap);
        }
    }

    /**
     * @return the drawable resource as a bitmap, decoded once and then taken from the cache
     */
    public Bitmap decodeResource(Context context, int resId) {
        String key = "res:" + resId;
        Bitmap bitmap = getBitmap(key);
        if (bitmap == null) {
            bitmap = BitmapFactory.decodeResource(context.getResources(), resId);
            putBitmap(key, bitmap);
        }
        return bitmap;
    }
}

/*
 * Shows images from an http(s) address or a local file path in ImageViews, from a memory cache
 * when it holds one. display checks the cache and sets the loading picture on the caller's thread,
 * then a pool thread runs load, which downloads or opens the image and decodes it at a reduced
 * sample size. The result is cached and posted to the main thread, where the view's tag is
 * compared with the address so a view that has since been asked for another image is left alone.
 */
package com.ralnelin.reader.bitmap;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.view.animation.AlphaAnimation;
import android.widget.ImageView;

import com.ralnelin.reader.util.FileUtils;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Shows images from an http(s) address or a local file in ImageViews. Images are fetched and
 * decoded on background threads and kept in a memory cache; a view that was given another image
 * in the meantime is left alone.
 */
public class ImageLoader {

    /**
     * The cache and the three-thread pool are static, so every loader instance shares them.
     */
    private static final BitmapCache CACHE = new BitmapCache();
    private static final ExecutorService EXECUTOR = Executors.newFixedThreadPool(3);

    /**
     * Results come back through this handler because views may only be changed on the main thread.
     */
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    /**
     * Resource ids; 0 means the loader shows no picture of its own.
     */
    private int loadingImage;
    private int loadFailImage;

    private ImageLoader() {
    }

    /**
     * @return a loader with its own loading and failure images, sharing the cache and threads
     */
    public static ImageLoader getInstance(Context context) {
        return new ImageLoader();
    }

    public static BitmapCache getCache() {
        return CACHE;
    }

    /** 加载中显示的图片 */
    public void setLoadingImage(int resId) {
        loadingImage = resId;
    }

    /** 加载失败显示的图片 */
    public void setLoadFailImage(int resId) {
        loadFailImage = resId;
    }

    public void display(ImageView view, String url) {
        display(view, url, null, false);
    }

    public void display(ImageView view, String url, DisplayOptions options) {
        display(view, url, options, false);
    }

    /**
     * @param width  decoded width in pixels
     * @param height decoded height in pixels
     */
    public void display(ImageView view, String url, int width, int height) {
        DisplayOptions options = new DisplayOptions();
        options.setWidth(width);
        options.setHeight(height);
        display(view, url, options, false);
    }

    /**
     * @param reload true to fetch the image again instead of taking it from the cache
     */
    public void display(final ImageView view, final String url, DisplayOptions options, boolean reload) {
        final DisplayOptions opts = options != null ? options : new DisplayOptions();
        // The tag marks which address the view waits for; the main-thread check compares against
        // it.
        view.setTag(url);
        // The size is part of the key, so one address decoded at two sizes is cached twice, e.g.
        // "a.jpg@100x100"; without options it is "a.jpg@0x0".
        final String key = url + "@" + opts.width + "x" + opts.height;
        // A reload skips only the cache lookup; the new result still replaces the cached entry.
        Bitmap cached = reload ? null : CACHE.getBitmap(key);
        if (cached != null) {
            view.setImageBitmap(cached);
            return;
        }
        if (opts.loadingBitmap != null) {
            view.setImageBitmap(opts.loadingBitmap);
        } else if (loadingImage != 0) {
            view.setImageResource(loadingImage);
        }
        // A missing address fails at once without using a pool thread.
        if (url == null || url.length() == 0) {
            showFailure(view, opts);
            return;
        }
        EXECUTOR.execute(new Runnable() {
            @Override
            public void run() {
                final Bitmap bitmap = load(url, opts.width, opts.height);
                CACHE.putBitmap(key, bitmap);
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        // Dropped if the view was given another address while this one loaded.
                        if (!url.equals(view.getTag())) {
                            return;
                        }
                        if (bitmap == null) {
                            showFailure(view, opts);
                            return;
                        }
                        view.setImageBitmap(bitmap);
                        // An explicit animation wins; otherwise a 200 ms fade-in plays unless the
                        // type is TYPE_DIRECT.
                        if (opts.animation != null) {
                            view.startAnimation(opts.animation);
                        } else if (opts.displayType != DisplayOptions.TYPE_DIRECT) {
                            AlphaAnimation fadeIn = new AlphaAnimation(0f, 1f);
                            fadeIn.setDuration(200);
                            view.startAnimation(fadeIn);
                        }
                    }
                });
            }
        });
    }

    private void showFailure(ImageView view, DisplayOptions opts) {
        if (opts.loadFailBitmap != null) {
            view.setImageBitmap(opts.loadFailBitmap);
        } else if (loadFailImage != 0) {
            view.setImageResource(loadFailImage);
        }
    }

    /**
     * Reads the image from the network or a file and decodes it, scaled down by powers of two
     * while it stays at least width x height.
     */
    private static Bitmap load(String url, int width, int height) {
        try {
            // Downloaded bytes stay in memory so the two decode passes need one download; any
            // other address is read as a file path on each pass.
            byte[] data = url.startsWith("http") ? download(url) : null;
            BitmapFactory.Options options = new BitmapFactory.Options();
            // This pass only fills outWidth and outHeight.
            options.inJustDecodeBounds = true;
            decode(url, data, options);
            int sample = 1;
            // A zero or negative size decodes at full size.
            if (width > 0 && height > 0) {
                // Doubles while halving still covers the target: 1000x800 with a 200x200 target
                // gives 2 (500x400), then 4 (250x200); 8 would give 125 wide, so the sample stays
                // 4.
                while (options.outWidth / (sample * 2) >= width && options.outHeight / (sample * 2) >= height) {
                    sample *= 2;
                }
            }
            options.inJustDecodeBounds = false;
            options.inSampleSize = sample;
            return decode(url, data, options);
        } catch (IOException | RuntimeException e) {
            return null;
        }
    }

    private static Bitmap decode(String path, byte[] data, BitmapFactory.Options options) {
        return data != null ? BitmapFactory.decodeByteArray(data, 0, data.length, options)
                : BitmapFactory.decodeFile(path, options);
    }

    private static byte[] download(String url) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        // Waits at most 15 seconds to connect and 15 seconds per read.
        connection.setConnectTimeout(15000);
        connection.setReadTimeout(15000);
        try {
            InputStream in = connection.getInputStream();
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            FileUtils.copy(in, out);
            in.close();
            return out.toByteArray();
        } finally {
            // Runs whether the copy succeeded or threw.
            connection.disconnect();
        }
    }
}

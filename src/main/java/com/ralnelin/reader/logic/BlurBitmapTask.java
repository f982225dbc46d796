/*
 * Builds a blurred, tinted header background from the top strip of a source bitmap and fades it
 * onto a view. doInBackground crops a strip whose height corresponds to heightDp, blurs it and
 * paints a shade over it. onPostExecute cross-fades from a plain color to that bitmap. A null
 * result from a failed blur leaves the view's background untouched.
 */
package com.ralnelin.reader.logic;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.TransitionDrawable;
import android.util.TypedValue;
import android.view.View;

import com.ralnelin.reader.R;
import com.ralnelin.reader.util.BitmapBlurUtils;
import com.ralnelin.reader.util.Logger;
import com.minggo.pluto.f.BaseAsyncTask;

public class BlurBitmapTask extends BaseAsyncTask<Void, Void, Bitmap> {

    private Context context;
    private Bitmap source;
    private View targetView;
    private int heightDp;

    public BlurBitmapTask(Bitmap source, Context context, View targetView, int heightDp) {
        this.source = source;
        this.context = context;
        this.targetView = targetView;
        this.heightDp = heightDp;
    }

    @Override
    protected Bitmap doInBackground(Void... params) {
        long time = System.currentTimeMillis();

        Bitmap blur;

        float displayWidth = (float) context.getResources().getDisplayMetrics().widthPixels;
        float specifiedBlurHeight = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, heightDp,
                context.getResources().getDisplayMetrics());

        float srcWidth = source.getWidth();
        // Converts the dp height into source pixels by the ratio of source width to screen width,
        // so the strip covers the same share of the image that heightDp covers of a screen-wide
        // view. Example: 200dp at density 3 is 600px; a 540px-wide source on a 1080px screen gives
        // 600 * 540 / 1080 = 300 source rows.
        float srcBlurHeight = specifiedBlurHeight * srcWidth / displayWidth;

        // 提取原图顶部的一小块区域进行模糊
        Bitmap cropArea = Bitmap.createBitmap(source, 0, 0, (int) srcWidth, (int) Math.min(srcBlurHeight, source.getHeight()));

        // The crop height is clamped to the source height, so createBitmap never reads past the
        // bottom edge. Any exception from the blur ends the task with null, which onPostExecute
        // treats as nothing to show.
        try {
            blur = BitmapBlurUtils.blur(cropArea, 2, false);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }

        Canvas canvas = new Canvas(blur);
        Paint paint = new Paint();
        paint.setColor(context.getResources().getColor(R.color.blur_shade));
        // Fills the whole blurred bitmap with blur_shade on top of the blur, so that color's alpha
        // decides how much the image is darkened.
        canvas.drawRect(0, 0, blur.getWidth(), blur.getHeight(), paint);

        canvas.save(Canvas.ALL_SAVE_FLAG);
        canvas.restore();

        if (cropArea != null)
            cropArea.recycle();

        // Logs the elapsed milliseconds for the crop, blur and shading together.
        Logger.log(getClass().getName(), "blur time : " + (System.currentTimeMillis() - time));

        return blur;
    }

    @Override
    protected void onPostExecute(Bitmap bitmap) {
        if (bitmap != null) {
            // Cross-fades over 800 ms from the head_bg color to the blurred image, so the header
            // shows a solid color first and then settles on the blur.
            TransitionDrawable background = new TransitionDrawable(new Drawable[]{
                    new ColorDrawable(context.getResources().getColor(R.color.head_bg)),
                    new BitmapDrawable(context.getResources(), bitmap)});
            targetView.setBackgroundDrawable(background);
            background.startTransition(800);
        }
    }
}

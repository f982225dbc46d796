package com.ralnelin.reader.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.PointF;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.widget.Scroller;

/**
 * Cover page turn, the sibling of PageCurlView that the reader's touch code drives by hand.
 * <p>
 * Turning forward, the page being left lies on top and follows the finger to the left, uncovering
 * the next page beneath; turning back, the previous page comes in from the left over the page
 * being left. The finger position is the shared static touchPoint, measured against the down
 * point (startX, startY) that calcCornerXY records. startAnimation finishes the turn with a
 * scroller; with the 3D effect off the turn ends at once, without animation. The two pages and the
 * direction (turnNext) come from BookReadActivity.
 */
@SuppressLint("ViewConstructor")
public class PageCurlViewCover extends View {
    /**
     * Finger position, set by the reader's touch code.
     */
    public static PointF touchPoint = new PointF(0.01F, 0.01F);
    /**
     * True when the turn started in a top or bottom corner of the right half; such a turn shows a
     * wider shadow.
     */
    public static boolean cornerTurn = false;
    /**
     * Direction of the running turn: true forward, false back.
     */
    public static boolean turnNext = true;
    /**
     * Distance the moving page covers in a whole turn.
     */
    public static float cornerMaxX = 0;

    /**
     * Down point of the running turn.
     */
    public float startX = 0;
    public float startY = 0;

    private final int width;
    private final int height;
    private final Scroller scroller;
    private final GradientDrawable shadowDrawable;
    private final int shadowWidth;
    private Bitmap curPageBitmap;
    private Bitmap nextPageBitmap;
    private boolean effect3D = true;
    /**
     * Set once a turn has ended, so the page turned to is shown alone.
     */
    private boolean turnDone = true;
    private int backgroundColor = Color.WHITE;
    private Drawable backgroundDrawable;

    public PageCurlViewCover(Context context, int width, int height) {
        super(context);
        this.width = width;
        this.height = height;
        cornerMaxX = width;
        shadowWidth = (int) (8 * context.getResources().getDisplayMetrics().density);
        scroller = new Scroller(context, new DecelerateInterpolator());
        int[] colors = {Color.argb(100, 60, 60, 60), Color.argb(0, 60, 60, 60)};
        shadowDrawable = new GradientDrawable(GradientDrawable.Orientation.LEFT_RIGHT, colors);
    }

    /**
     * @param cur  the page being left
     * @param next the page being turned to; the same bitmap as cur shows that page at rest
     */
    public void setBitmaps(Bitmap cur, Bitmap next) {
        curPageBitmap = cur;
        nextPageBitmap = next;
        turnDone = cur == next;
    }

    /**
     * Records the down point of a turn; a touch in the left half turns back, one in the right half
     * turns forward.
     */
    public void calcCornerXY(float x, float y) {
        startX = x;
        startY = y;
        turnNext = x > width / 2f;
    }

    public boolean isTurnPrevious() {
        return !turnNext;
    }

    /**
     * True when no animation runs and a page is set, so a new turn may start.
     */
    public boolean canTurn() {
        return scroller.isFinished() && curPageBitmap != null;
    }

    public boolean getScrollerIsFinish() {
        return scroller.isFinished();
    }

    public void set3DEffect(boolean effect3D) {
        this.effect3D = effect3D;
    }

    public void setCurBackBgColor(int color) {
        backgroundDrawable = null;
        backgroundColor = color;
        invalidate();
    }

    public void setCurBackBg(int drawableRes) {
        backgroundDrawable = ContextCompat.getDrawable(getContext(), drawableRes);
        invalidate();
    }

    /**
     * Offset of the moving page from its rest place, following the finger: at most 0 turning
     * forward, at least 0 turning back.
     */
    private float getDragOffset() {
        float dx = touchPoint.x - startX;
        return turnNext ? Math.min(0, dx) : Math.max(0, dx);
    }

    /**
     * Finishes the turn from where the finger left the page.
     */
    public void startAnimation() {
        if (!scroller.isFinished()) {
            scroller.abortAnimation();
        }
        if (!effect3D || curPageBitmap == null) {
            turnDone = true;
            invalidate();
            return;
        }
        int from = (int) getDragOffset();
        int to = (int) (turnNext ? -cornerMaxX : cornerMaxX);
        int duration = (int) (400 * Math.abs(to - from) / Math.max(1f, cornerMaxX));
        scroller.startScroll(from, 0, to - from, 0, Math.max(1, duration));
        invalidate();
    }

    @Override
    public void computeScroll() {
        super.computeScroll();
        if (scroller.computeScrollOffset()) {
            if (scroller.isFinished()) {
                turnDone = true;
            }
            postInvalidate();
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (backgroundDrawable != null) {
            backgroundDrawable.setBounds(0, 0, width, height);
            backgroundDrawable.draw(canvas);
        } else {
            canvas.drawColor(backgroundColor);
        }
        if (curPageBitmap == null || curPageBitmap.isRecycled()) {
            return;
        }
        if (nextPageBitmap == null || nextPageBitmap.isRecycled() || curPageBitmap == nextPageBitmap) {
            canvas.drawBitmap(curPageBitmap, 0, 0, null);
            return;
        }
        if (turnDone) {
            canvas.drawBitmap(nextPageBitmap, 0, 0, null);
            return;
        }
        float offset = scroller.isFinished() ? getDragOffset() : scroller.getCurrX();
        Bitmap under = turnNext ? nextPageBitmap : curPageBitmap;
        Bitmap over = turnNext ? curPageBitmap : nextPageBitmap;
        float overLeft = turnNext ? offset : offset - width;
        canvas.drawBitmap(under, 0, 0, null);
        canvas.drawBitmap(over, overLeft, 0, null);
        int shadow = cornerTurn ? shadowWidth * 2 : shadowWidth;
        int shadowLeft = (int) (overLeft + width);
        if (shadowLeft > 0 && shadowLeft < width) {
            shadowDrawable.setBounds(shadowLeft, 0, shadowLeft + shadow, height);
            shadowDrawable.draw(canvas);
        }
    }
}

// Stand-in for michaelye's EasyDialog library (com.michael.easydialog.EasyDialog): not served by
// any registry; this replacement is a small working popup that points at a view.
package com.michael.easydialog;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * Popup over a dimmed screen, placed above (gravity 0) or below (gravity 1) a view, with an arrow
 * pointing at it. Built with chained setters and shown with {@link #show()}.
 */
public class EasyDialog {
    private static final int GRAVITY_TOP = 0;
    private static final int DIRECTION_X = 0;

    /** Told when the popup has gone. */
    public interface OnEasyDialogDismissed {
        void onDismissed();
    }

    private final Context context;
    private View content;
    private View attachedView;
    private int gravity = 1;
    private int backgroundColor = Color.WHITE;
    private int outsideColor = Color.TRANSPARENT;
    private int marginLeft;
    private int marginRight;
    private boolean matchParent = true;
    private boolean touchOutsideDismiss = true;
    private OnEasyDialogDismissed dismissListener;
    private final List<Animator> showAnimators = new ArrayList<>();
    private final List<Animator> dismissAnimators = new ArrayList<>();
    private final List<Object[]> showSpecs = new ArrayList<>();
    private final List<Object[]> dismissSpecs = new ArrayList<>();
    private Dialog dialog;
    private LinearLayout box;

    public EasyDialog(Context context) {
        this.context = context;
    }

    /** Sets the content. */
    public EasyDialog setLayout(View content) {
        this.content = content;
        return this;
    }

    /** Sets the side of the attached view: 0 above, 1 below. */
    public EasyDialog setGravity(int gravity) {
        this.gravity = gravity;
        return this;
    }

    /** Sets the popup's colour. */
    public EasyDialog setBackgroundColor(int color) {
        this.backgroundColor = color;
        return this;
    }

    /** Sets the view the popup points at. */
    public EasyDialog setLocationByAttachedView(View attachedView) {
        this.attachedView = attachedView;
        return this;
    }

    /** Moves the popup in along the x (0) or y (1) axis through the given values when shown. */
    public EasyDialog setAnimationTranslationShow(int direction, int duration, float... values) {
        showSpecs.add(new Object[]{direction == DIRECTION_X ? "translationX" : "translationY", duration, values});
        return this;
    }

    /** Moves the popup out along the x (0) or y (1) axis through the given values when dismissed. */
    public EasyDialog setAnimationTranslationDismiss(int direction, int duration, float... values) {
        dismissSpecs.add(new Object[]{direction == DIRECTION_X ? "translationX" : "translationY", duration, values});
        return this;
    }

    /** Fades the popup through the given alpha values when shown. */
    public EasyDialog setAnimationAlphaShow(int duration, float... values) {
        showSpecs.add(new Object[]{"alpha", duration, values});
        return this;
    }

    /** Whether a touch outside the popup closes it. */
    public EasyDialog setTouchOutsideDismiss(boolean dismiss) {
        this.touchOutsideDismiss = dismiss;
        return this;
    }

    /** Sets the left and right margins in pixels. */
    public EasyDialog setMarginLeftAndRight(int left, int right) {
        this.marginLeft = left;
        this.marginRight = right;
        return this;
    }

    /** Whether the popup spans the screen width (less the margins). */
    public EasyDialog setMatchParent(boolean matchParent) {
        this.matchParent = matchParent;
        return this;
    }

    /** Sets the colour of the screen around the popup. */
    public EasyDialog setOutsideColor(int color) {
        this.outsideColor = color;
        return this;
    }

    public EasyDialog setOnEasyDialogDismissed(OnEasyDialogDismissed listener) {
        this.dismissListener = listener;
        return this;
    }

    /** Shows the popup. */
    public EasyDialog show() {
        dialog = new Dialog(context, android.R.style.Theme_Translucent_NoTitleBar);
        FrameLayout root = new FrameLayout(context);
        root.setBackgroundColor(outsideColor);
        box = new LinearLayout(context);
        box.setOrientation(LinearLayout.VERTICAL);
        final Arrow arrow = new Arrow(context, gravity == GRAVITY_TOP);
        int arrowSize = (int) (12 * context.getResources().getDisplayMetrics().density);
        GradientDrawable shape = new GradientDrawable();
        shape.setColor(backgroundColor);
        shape.setCornerRadius(arrowSize / 2f);
        FrameLayout holder = new FrameLayout(context);
        holder.setBackground(shape);
        if (content != null) {
            if (content.getParent() instanceof ViewGroup) {
                ((ViewGroup) content.getParent()).removeView(content);
            }
            holder.addView(content);
        }
        LinearLayout.LayoutParams arrowParams = new LinearLayout.LayoutParams(arrowSize * 2, arrowSize);
        if (gravity == GRAVITY_TOP) {
            box.addView(holder);
            box.addView(arrow, arrowParams);
        } else {
            box.addView(arrow, arrowParams);
            box.addView(holder);
        }
        FrameLayout.LayoutParams boxParams = new FrameLayout.LayoutParams(
                matchParent ? ViewGroup.LayoutParams.MATCH_PARENT : ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.START);
        boxParams.leftMargin = marginLeft;
        boxParams.rightMargin = marginRight;
        root.addView(box, boxParams);
        root.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (touchOutsideDismiss && event.getAction() == MotionEvent.ACTION_DOWN) {
                    dismiss();
                }
                return true;
            }
        });
        dialog.setContentView(root);
        Window window = dialog.getWindow();
        if (window != null) {
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface d) {
                if (dismissListener != null) {
                    dismissListener.onDismissed();
                }
            }
        });
        dialog.show();
        box.post(new Runnable() {
            @Override
            public void run() {
                place(arrow);
                play(showSpecs, null);
            }
        });
        return this;
    }

    private void place(View arrow) {
        if (attachedView == null) {
            return;
        }
        int[] target = new int[2];
        attachedView.getLocationOnScreen(target);
        int[] parent = new int[2];
        ((View) box.getParent()).getLocationOnScreen(parent);
        int y = gravity == GRAVITY_TOP
                ? target[1] - parent[1] - box.getHeight()
                : target[1] - parent[1] + attachedView.getHeight();
        box.setY(y);
        float centerX = target[0] - parent[0] + attachedView.getWidth() / 2f;
        arrow.setX(centerX - box.getX() - arrow.getWidth() / 2f);
    }

    /**
     * This stub keeps dismiss private, so callers cannot close the popup themselves; only an
     * outside touch or the Dialog's own cancel closes it. The library's EasyDialog offers a public
     * dismiss() for that.
     */
    private void dismiss() {
        if (dismissSpecs.isEmpty()) {
            dialog.dismiss();
            return;
        }
        play(dismissSpecs, new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                dialog.dismiss();
            }
        });
    }

    private void play(List<Object[]> specs, AnimatorListenerAdapter end) {
        List<Animator> animators = specs == showSpecs ? showAnimators : dismissAnimators;
        animators.clear();
        for (Object[] spec : specs) {
            ObjectAnimator animator = ObjectAnimator.ofFloat(box, (String) spec[0], (float[]) spec[2]);
            animator.setDuration((Integer) spec[1]);
            animators.add(animator);
        }
        AnimatorSet set = new AnimatorSet();
        set.playTogether(animators);
        if (end != null) {
            set.addListener(end);
        }
        set.start();
    }

    /** The arrow pointing at the attached view. */
    private final class Arrow extends View {
        private final boolean down;
        private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        private final Path path = new Path();

        Arrow(Context context, boolean down) {
            super(context);
            this.down = down;
        }

        @Override
        protected void onDraw(Canvas canvas) {
            paint.setColor(backgroundColor);
            path.reset();
            if (down) {
                path.moveTo(0, 0);
                path.lineTo(getWidth(), 0);
                path.lineTo(getWidth() / 2f, getHeight());
            } else {
                path.moveTo(0, getHeight());
                path.lineTo(getWidth(), getHeight());
                path.lineTo(getWidth() / 2f, 0);
            }
            path.close();
            canvas.drawPath(path, paint);
        }
    }
}

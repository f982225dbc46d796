/*
 * Makes links inside a TextView clickable while letting touches that miss a link reach parent
 * views. FixedLinkMovementMethod is a lazily created shared instance. It maps a down or up touch
 * to a character offset, and if a ClickableSpan covers it, it runs the span's onClick on up or
 * sets the view's touchConsumed flag on down. The view's onTouchEvent clears that flag before
 * delegating to TextView. While consumeTouch is true, it reports the event handled only if the
 * movement method set the flag.
 */
package com.ralnelin.reader.widget;

import android.content.Context;
import android.text.Layout;
import android.text.Spannable;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.TextView;

public class TextViewFixTouchConsume extends TextView {
    boolean touchConsumed;
    boolean consumeTouch = true;

    public TextViewFixTouchConsume(Context context) {
        super(context);
    }

    public TextViewFixTouchConsume(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public TextViewFixTouchConsume(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean hasFocusable() {
        // Always reports no focusable content to callers that ask the view.
        return false;
    }

    public static class FixedLinkMovementMethod extends LinkMovementMethod {
        static FixedLinkMovementMethod instance;

        public static FixedLinkMovementMethod getInstance() {
            if (instance == null) instance = new FixedLinkMovementMethod();
            return instance;
        }

        public boolean onTouchEvent(TextView widget, Spannable buffer,
                                    MotionEvent event) {
            int action = event.getAction();

            if (action == MotionEvent.ACTION_UP ||
                    action == MotionEvent.ACTION_DOWN) {
                int x = (int) event.getX();
                int y = (int) event.getY();

                // Converts the touch from view coordinates to text layout coordinates by removing
                // padding and adding scroll. For example, touch x=50 with 10px padding and scroll
                // 0 gives layout x=40.
                x -= widget.getTotalPaddingLeft();
                y -= widget.getTotalPaddingTop();

                x += widget.getScrollX();
                y += widget.getScrollY();

                Layout layout = widget.getLayout();
                int line = layout.getLineForVertical(y);
                int off = layout.getOffsetForHorizontal(line, x);

                // An empty range at off returns spans covering that character, and only the first
                // match is used.
                ClickableSpan[] link = buffer.getSpans(off, off, ClickableSpan.class);

                if (link.length != 0) {
                    if (action == MotionEvent.ACTION_UP) {
                        link[0].onClick(widget);
                    } else if (action == MotionEvent.ACTION_DOWN) {
                        if (widget instanceof TextViewFixTouchConsume)
                            ((TextViewFixTouchConsume) widget).touchConsumed = true;
                    }
                    return true;
                }
            }
            // MOVE, CANCEL and touches that miss every link fall through unhandled.
            return false;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // The flag is reset on each event, so only a down on a link during this call can make it
        // true.
        touchConsumed = false;
        boolean superResult = super.onTouchEvent(event);
        return consumeTouch ? touchConsumed : superResult;
    }
}

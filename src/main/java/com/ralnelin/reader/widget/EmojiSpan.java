/*
 * Renders a drawable inside text as an inline image: getSize reports the drawable's right bound as
 * the span width and reshapes the line's font metrics around the drawable, and draw paints it
 * centred vertically between the line's top and bottom.
 */
package com.ralnelin.reader.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.text.style.ImageSpan;

/**
 * Emoji表情控件Span
 */
public class EmojiSpan extends ImageSpan {

	public EmojiSpan(Context context, int resourceId) {
		super(context, resourceId);
	}

	@Override
	public int getSize(Paint pain, CharSequence text, int start, int end, Paint.FontMetricsInt fontMetricsInt) {
		Drawable drawable = getDrawable();
		Rect rect = drawable.getBounds();
		if (fontMetricsInt != null) {
			Paint.FontMetricsInt fmPaint = pain.getFontMetricsInt();
			int fontHeight = fmPaint.bottom - fmPaint.top;
			int drawHeight = rect.bottom - rect.top;
			// A band half the font height tall is centred on the drawable's midpoint; e.g.
			// drawable height 40 and font height 20 give top 15 and bottom 25, so ascent becomes
			// -25 and descent 15.
			int top = drawHeight / 2 - fontHeight / 4;
			int bottom = drawHeight / 2 + fontHeight / 4;

			fontMetricsInt.ascent = -bottom;
			fontMetricsInt.top = -bottom;
			fontMetricsInt.bottom = top;
			fontMetricsInt.descent = top;
		}
		return rect.right;
	}

	@Override
	public void draw(Canvas canvas, CharSequence text, int start, int end, float x, int top, int y, int bottom, Paint paint) {
		Drawable drawable = getDrawable();
		canvas.save();
		// Moves the canvas down so the drawable's height sits centred in the line box.
		int transY = (bottom - top - drawable.getBounds().bottom) / 2 + top;
		canvas.translate(x, transY);
		drawable.draw(canvas);
		canvas.restore();
	}
}

/*
 * Draws text with an outline by painting it twice: first in the stroke colour with a 3 px
 * fill-and-stroke paint, then again with the normal settings on top. The text colour is swapped by
 * writing TextView's private mCurTextColor field through reflection rather than through
 * setTextColor.
 */
package com.ralnelin.reader.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.TextView;

import java.lang.reflect.Field;

/**
 * 可以为{@link TextView}添加描边特性
 */
public class OutlineTextView extends TextView {

	private boolean strokeEnabled = true;
	private int strokeColor = Color.WHITE;
	private int originalTextColor;

	public OutlineTextView(Context context) {
		super(context);
	}

	public OutlineTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

    public OutlineTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

	public void setStroke(boolean strokeEnabled, int strokeColor) {
		// Returns early when neither value changes, so no redraw is requested.
		if (this.strokeEnabled == strokeEnabled && this.strokeColor == strokeColor) return;
		this.strokeEnabled = strokeEnabled;
		this.strokeColor = strokeColor;
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		if (strokeEnabled) {
			// Saves the current colour into originalTextColor before replacing it, so this call
			// must come before the restore below.
			setTextColorUseReflection(strokeColor);
			getPaint().setStrokeWidth(3); // 描边宽度
			getPaint().setAntiAlias(true);
			getPaint().setStyle(Paint.Style.FILL_AND_STROKE); // 描边种类
			getPaint().setShadowLayer(1, 0, 0, 0);

			// The outline pass; the super.onDraw at the end paints the normal text over it.
			super.onDraw(canvas);

			setTextColorUseReflection(originalTextColor);
			getPaint().setStrokeWidth(0);
			getPaint().setStyle(Paint.Style.FILL_AND_STROKE);
			getPaint().setShadowLayer(0, 0, 0, 0);
		}
		super.onDraw(canvas);
	}

	/**
	 * Reads the field into originalTextColor, then writes the new colour; a missing or
	 * inaccessible field only prints a stack trace and leaves the colour as it was.
	 */
	private void setTextColorUseReflection(int color) {
		Field textColorField;
		try {
			textColorField = TextView.class.getDeclaredField("mCurTextColor");
			textColorField.setAccessible(true);
			originalTextColor = textColorField.getInt(this);
			textColorField.set(this, color);
			textColorField.setAccessible(false);
		} catch (NoSuchFieldException e) {
			e.printStackTrace();
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
		} catch (IllegalAccessException e) {
			e.printStackTrace();
		}
	}
}

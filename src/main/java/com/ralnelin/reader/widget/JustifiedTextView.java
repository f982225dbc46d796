/*
 * Draws a TextView's text by hand, stretching each wrapped line to the full measured width by
 * spreading the leftover space evenly after each character. The last line and any line ending in a
 * newline are drawn unstretched. onDraw skips super and walks the lines of the view's existing
 * Layout, advancing a shared lineY baseline by the font height scaled by the layout's spacing.
 * drawJustifiedLine reads lineY and viewWidth as onDraw left them, so it only works when called
 * from there. A leading indent of two ASCII spaces or two ideographic spaces is drawn at its
 * natural width.
 */
package com.ralnelin.reader.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.widget.TextView;

public class JustifiedTextView extends TextView {

    private int lineY;
    private int viewWidth;

    public JustifiedTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        TextPaint textPaint = getPaint();
        textPaint.setColor(getCurrentTextColor());
        textPaint.drawableState = getDrawableState();

        viewWidth = getMeasuredWidth();
        String text = getText().toString();
        lineY = 0;
        // The first baseline is one text size below the top, with padding ignored. For example, at
        // a 40px text size the first line is drawn at y=40.
        lineY += getTextSize();

        Layout layout = getLayout();
        if (layout != null) {
            Paint.FontMetrics fm = textPaint.getFontMetrics();
            int textHeight = (int) (Math.ceil(fm.descent - fm.ascent));
            // Sets the baseline step. For example, ascent -30 and descent 10 give 40; with a
            // multiplier of 1.2 and an add of 4 that becomes 52px between lines.
            textHeight = (int) (textHeight * layout.getSpacingMultiplier() + layout.getSpacingAdd());

            for (int i = 0; i < layout.getLineCount(); i++) {
                int lineStart = layout.getLineStart(i);
                int lineEnd = layout.getLineEnd(i);
                float width = StaticLayout.getDesiredWidth(text, lineStart, lineEnd, getPaint());
                String line = text.substring(lineStart, lineEnd);

                // Lines ending in a newline (paragraph ends) and the final line are drawn
                // left-aligned with normal spacing.
                if (shouldJustify(line) && i < layout.getLineCount() - 1) {
                    drawJustifiedLine(canvas, lineStart, line, width);
                } else {
                    canvas.drawText(line, 0, lineY, textPaint);
                }

                lineY += textHeight;
            }
        }
    }

    private void drawJustifiedLine(Canvas canvas, int lineStart, String line, float width) {
        float x = 0;

        // A two-space indent is drawn as is, then those two characters are dropped from the line.
        if (hasIndent(lineStart, line)) {
            String indent = "  ";
            canvas.drawText(indent, x, lineY, getPaint());
            x += StaticLayout.getDesiredWidth(indent, getPaint());
            line = line.substring(2);
        }

        int gaps = line.length() - 1;
        int i = 0;

        // A leading pair of ideographic spaces followed by more text is drawn at natural width,
        // and i starts after them so they get no added gap.
        if (line.length() > 2 && line.charAt(0) == '\u3000' && line.charAt(1) == '\u3000') {
            String leadingSpaces = line.substring(0, 2);
            float wid = StaticLayout.getDesiredWidth(leadingSpaces, getPaint());
            canvas.drawText(leadingSpaces, x, lineY, getPaint());
            x += wid;
            i = 2;
        }

        // width is the whole line measured before any ASCII indent was stripped. For example,
        // viewWidth 320, width 300 and 11 characters give 10 gaps, so 2px is added after each
        // character.
        float d = (viewWidth - width) / gaps;

        for (; i < line.length(); i++) {
            String c = String.valueOf(line.charAt(i));
            float wid = StaticLayout.getDesiredWidth(c, getPaint());
            canvas.drawText(c, x, lineY, getPaint());
            x += wid + d;
        }
    }

    private boolean hasIndent(int lineStart, String line) {
        return line.length() > 3 && line.charAt(0) == ' ' && line.charAt(1) == ' ';
    }

    private boolean shouldJustify(String line) {
        return !(line == null || line.length()==0 || line.charAt(line.length() - 1) == '\n');
    }
}

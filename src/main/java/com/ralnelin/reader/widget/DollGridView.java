/*
 * A GridView that measures itself with an almost unbounded AT_MOST height, so the height it
 * reports can cover all its rows inside a scrolling parent. Only in the layout editor does it read
 * its styled attributes and fill itself with a GridItemAdapter as preview content.
 */
package com.ralnelin.reader.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.GridView;

import com.ralnelin.reader.R;
import com.ralnelin.reader.adapter.GridItemAdapter;
import com.ralnelin.reader.util.ViewUtils;

public class DollGridView extends GridView {

    public DollGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
        if (isInEditMode()) {
            applyAttributes(context, attrs);
        }
    }

    public DollGridView(Context context) {
        super(context);
    }

    public DollGridView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        if (isInEditMode()) {
            applyAttributes(context, attrs);
        }
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        ViewUtils.expandToContent(this);
        // A MeasureSpec keeps its mode in the top two bits, so Integer.MAX_VALUE >> 2 is the
        // largest size it can carry; with AT_MOST the grid may grow as tall as its rows need.
        heightMeasureSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    private void applyAttributes(Context context, AttributeSet attrs) {
        int contentColumnCount;
        int contentItemId;

        TypedArray attr = context.obtainStyledAttributes(
                attrs, R.styleable.DollGridView);
        contentColumnCount = attr.getInteger(1, 1);
        contentItemId = attr.getResourceId(0, -1);
        attr.recycle();

        // Without a resource id at index 0 no preview adapter is set; a column count of zero or
        // less falls back to 1.
        if (contentItemId != -1) {
            contentColumnCount = contentColumnCount > 0 ? contentColumnCount : 1;
            this.setAdapter(new GridItemAdapter(context, contentColumnCount, contentItemId));
        }
    }
}

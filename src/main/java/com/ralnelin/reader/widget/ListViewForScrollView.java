/*
 * A ListView meant to sit inside a ScrollView. It measures with an almost unbounded AT_MOST
 * height, so the height it reports covers all its rows and the outer view does the scrolling. Only
 * in the layout editor does it read two styled attributes and set a GridItemAdapter as preview
 * content.
 */
package com.ralnelin.reader.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.AbsListView;
import android.widget.ListView;

import com.ralnelin.reader.R;
import com.ralnelin.reader.adapter.GridItemAdapter;
import com.ralnelin.reader.util.ViewUtils;

public class ListViewForScrollView extends ListView {
    public ListViewForScrollView(Context context) {
        super(context);
    }

    public ListViewForScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
        if (isInEditMode()) {
            applyAttributes(context, attrs);
        }
    }

    public ListViewForScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        if (isInEditMode()) {
            applyAttributes(context, attrs);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The cast picks the AbsListView overload of ViewUtils.expandToContent.
        ViewUtils.expandToContent((AbsListView) this);
        // Integer.MAX_VALUE >> 2 is the largest size a MeasureSpec can hold next to its two mode
        // bits.
        heightMeasureSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    private void applyAttributes(Context context, AttributeSet attrs) {
        int contentColumnCount;
        int contentItemId;

        TypedArray attr = context.obtainStyledAttributes(
                attrs, R.styleable.ListViewForScrollView);
        contentColumnCount = attr.getInteger(1, 1);
        contentItemId = attr.getResourceId(0, -1);
        attr.recycle();

        if (contentItemId != -1) {
            // Index 1 gives the column count and index 0 the item resource; a count of zero or
            // less falls back to 1.
            contentColumnCount = contentColumnCount > 0 ? contentColumnCount : 1;
            this.setAdapter(new GridItemAdapter(context, contentColumnCount, contentItemId));
        }
    }
}

/*
 * An ImageView whose height can be forced to a fraction of its measured width, or its width to a
 * fraction of its height. The constructor reads the mode and the fraction from styled attributes
 * once. onMeasure then puts an EXACTLY spec in place for the derived side before ImageView
 * measures.
 */
package com.ralnelin.reader.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.ralnelin.reader.R;

/**
 * The ImageView that scales(height/width) automatically.
 */
public class PercentImageView extends ImageView {

    /**The mode which height scales by width*/
    public static final int MODE_HEIGHT_FROM_WIDTH = 1;
    /**The mode which width scales by height*/
    public static final int MODE_WIDTH_FROM_HEIGHT = 2;
    /**
     * MODE_NONE leaves both measure specs unchanged. It is also the mode in effect when the view
     * is built without attributes.
     */
    public static final int MODE_NONE = 0;
    /**The scale percent*/
    private float percent;
    /**The mode of scaling*/
    private int mode;

    public PercentImageView(Context context) {
        this(context, null);
    }

    public PercentImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PercentImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        readAttributes(context, attrs);
    }

    public void readAttributes(Context context, AttributeSet attrs) {
        if(attrs != null) {
            // These come from the PercentFrameLayout styleable: index 1 holds the mode and index 0
            // the fraction, with defaults of MODE_NONE and 1.0.
            TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.PercentFrameLayout);

            mode = a.getInt(1, MODE_NONE);
            percent =  a.getFloat(0, 1.0f);

            a.recycle();
        }
    }

    @Override
    protected void onMeasure(final int widthMeasureSpec, final int heightMeasureSpec) {
        int modifiedWidthSpec = widthMeasureSpec;
        int modifiedHeightSpec = heightMeasureSpec;
        switch (mode){
            case MODE_HEIGHT_FROM_WIDTH:{
                int width = MeasureSpec.getSize(widthMeasureSpec);
                // Example: a width spec size of 300 with percent 1.5 gives an exact height of 450,
                // and the width spec is passed on unchanged.
                int height = (int) (width * percent);
                modifiedHeightSpec = MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY);
            }
                break;

            case MODE_WIDTH_FROM_HEIGHT:{
                int height = MeasureSpec.getSize(heightMeasureSpec);
                int width = (int) (height * percent);
                modifiedWidthSpec = MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY);
            }
                break;
        }
        super.onMeasure(modifiedWidthSpec, modifiedHeightSpec);
    }
}

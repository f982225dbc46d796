/*
 * A ViewPager whose page swiping can be switched off, and which treats any HorizontalScrollView
 * child as scrollable, so a horizontal drag over it goes to that child instead of turning the
 * page.
 */
package com.ralnelin.reader.widget;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.HorizontalScrollView;

/**
 * 该类用于支持在{@link ViewPager}中加HorizontalScrollView后可以用ViewPager滑动
 */
public class SlidableViewPager extends ViewPager {

	public SlidableViewPager(Context context) {
		super(context);
	}

	public SlidableViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

    @Override    
    protected boolean canScroll(View v, boolean checkV, int dx, int x, int y) {    
        // Answers true for a HorizontalScrollView whatever dx or its scroll position, so the pager
        // never takes over a drag that starts on one.
        return v instanceof HorizontalScrollView || super.canScroll(v, checkV, dx, x, y);    
    }
    
    private boolean slideEnabled = true;
    /**
     * 设置是否可以滑动
     *
     * @param enable 是否可以滑动
     */
    public void setSlide(boolean enable) {
        slideEnabled = enable;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return slideEnabled && super.onTouchEvent(event);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        // When sliding is off this returns true, so events go to onTouchEvent, which returns
        // false; views inside the pager then get no touches either.
        return !slideEnabled || super.onInterceptTouchEvent(event);
    }
}

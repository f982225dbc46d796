/*
 * Extends ScrollView so that each change in scroll offset is reported to one optional listener,
 * with the new and previous x and y offsets.
 */
package com.ralnelin.reader.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

/**
 * 可监听滚动事件的ScrollView
 * 
 */
public class ObservableScrollView extends ScrollView {
	
	private OnScrollChangedListener listener;
	

	public ObservableScrollView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	
	public ObservableScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	
	public ObservableScrollView(Context context) {
		super(context);
	}
	

	@Override
	protected void onScrollChanged(int x, int y, int oldX, int oldY) {
		// Runs first so the base class state is updated before the listener is told.
		super.onScrollChanged(x, y, oldX, oldY);
		if (listener != null) {
			listener.onScrolled(this, x, y, oldX, oldY);
		}
	}
	

	public OnScrollChangedListener getOnScrollChangedListener() {
		return listener;
	}
	

	public void setOnScrollChangedListener(OnScrollChangedListener listener) {
		// Replaces any earlier listener; null stops reporting.
		this.listener = listener;
	}

	
	/**
	 * 监听ScrollView滚动变化接口
	 * 
	 */
	public interface OnScrollChangedListener {
	
		public void onScrolled(ScrollView scrollView, int x, int y, int oldX, int oldY);
	
	}
}

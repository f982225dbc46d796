package com.ralnelin.reader.callback;

import android.view.View;

/**
 * Callback that reports a view's new and previous scroll offsets on each scroll change.
 */
public interface ScrollListener {
    void onScrollChanged(View scrollView, int scrollX, int scrollY, int oldX, int oldY);
}

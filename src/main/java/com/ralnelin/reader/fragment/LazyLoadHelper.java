package com.ralnelin.reader.fragment;

import android.support.v4.app.Fragment;

/**
 * Tracks whether a fragment's view is built, whether it is shown and whether its data has been
 * loaded, and tells the fragment when it becomes visible or hidden.
 */
public class LazyLoadHelper {

    /**
     * Implemented by the fragment whose loading is tracked.
     */
    public interface LazyLoadCallback {

        /** 标记数据已加载 */
        void setLazyLoad(boolean isLazyLoad);

        boolean isDataLoaded();

        boolean isViewReady();

        /** 直接设置父类的可见状态 */
        void setUserVisibleHintSuper(boolean isVisibleToUser);

        /**
         * @param visible        whether the page is now shown
         * @param isFirstVisible true the first time it is shown
         */
        void onVisibilityChanged(boolean visible, boolean isFirstVisible);
    }

    private final Fragment host;
    private final LazyLoadCallback callback;

    private boolean viewReady;
    private boolean dataLoaded;
    private boolean visible;
    private boolean shownBefore;

    public LazyLoadHelper(Fragment host, LazyLoadCallback callback) {
        this.host = host;
        this.callback = callback;
    }

    public void onViewCreated() {
        viewReady = true;
    }

    public void onResume() {
        if (host.getUserVisibleHint()) {
            changeVisibility(true);
        }
    }

    public void onPause() {
        if (host.getUserVisibleHint()) {
            changeVisibility(false);
        }
    }

    public void setUserVisibleHint(boolean isVisibleToUser) {
        if (viewReady) {
            changeVisibility(isVisibleToUser);
        }
    }

    private void changeVisibility(boolean nowVisible) {
        if (visible == nowVisible) {
            return;
        }
        visible = nowVisible;
        boolean first = nowVisible && !shownBefore;
        if (nowVisible) {
            shownBefore = true;
        }
        callback.onVisibilityChanged(nowVisible, first);
    }

    public void setLazyLoad(boolean isLazyLoad) {
        dataLoaded = isLazyLoad;
    }

    public boolean isDataLoaded() {
        return dataLoaded;
    }

    public boolean isViewReady() {
        return viewReady;
    }
}

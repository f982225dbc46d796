package com.ralnelin.reader.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.ralnelin.reader.widget.LoadingContentView;

/**
 * The support Fragment that {@link BaseFragment} builds on. Its view is a frame that subclasses
 * fill with {@link #setContentView(View)}, with the app's loading view laid over it while
 * {@link #hideProgress(boolean)} says so.
 */
public abstract class LifecycleFragment extends Fragment {

    private FrameLayout contentFrame;
    private LoadingContentView loadingView;
    private boolean loadingShown;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        contentFrame = new FrameLayout(inflater.getContext());
        loadingView = new LoadingContentView(inflater.getContext());
        loadingView.setVisibility(loadingShown ? View.VISIBLE : View.GONE);
        contentFrame.addView(loadingView, new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        return contentFrame;
    }

    /**
     * Shows the view as this fragment's content, under the loading view.
     */
    public void setContentView(View view) {
        if (view.getParent() instanceof ViewGroup) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
        contentFrame.addView(view, 0, new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    /**
     * @param hide true to hide the loading view, false to show it over the content
     */
    public void hideProgress(boolean hide) {
        loadingShown = !hide;
        if (loadingView != null) {
            loadingView.setVisibility(hide ? View.GONE : View.VISIBLE);
        }
    }
}

/*
 * Connects the three header buttons of the finish-reading screen to HeadViewHolder.onMenuClick and
 * detaches them again. The constructor looks up each required view in the inflated header, keeps a
 * reference to it, and installs a listener that passes the tapped view on. unbind clears those
 * listeners and references, and a second call throws because target is already null.
 */
package com.ralnelin.reader.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ralnelin.reader.R;

public class FinishReadingActivity$HeadViewHolder_ViewBinding<T extends FinishReadingActivity.HeadViewHolder> implements Unbinder
{
    protected T target;
    private View viewRecommend;
    private View viewReward;
    private View viewWhip;

    @UiThread
    public FinishReadingActivity$HeadViewHolder_ViewBinding(final T target, View source)
    {
        this.target = target;
        View view;
        // findRequiredView fails when the id is absent from source, and the description string
        // goes into that failure message instead of leaving a null view.
        view = Utils.findRequiredView(source, R.id.bt_Recommend, "method 'onMenuClick'");
        this.viewRecommend = view;
        // DebouncingOnClickListener ignores clicks that arrive in quick succession, so a fast
        // double tap produces a single onMenuClick call.
        view.setOnClickListener(new DebouncingOnClickListener()
        {
            @Override
            public void doClick(View v)
            {
                target.onMenuClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.bt_Reward, "method 'onMenuClick'");
        this.viewReward = view;
        view.setOnClickListener(new DebouncingOnClickListener()
        {
            @Override
            public void doClick(View v)
            {
                target.onMenuClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.bt_Whip, "method 'onMenuClick'");
        this.viewWhip = view;
        view.setOnClickListener(new DebouncingOnClickListener()
        {
            @Override
            public void doClick(View v)
            {
                target.onMenuClick(v);
            }
        });
    }

    @CallSuper
    @Override
    public void unbind()
    {
        // A repeated unbind lands here because the first call nulled target at its end.
        if (this.target == null) throw new IllegalStateException("Bindings already cleared.");
        this.viewRecommend.setOnClickListener(null);
        this.viewRecommend = null;
        this.viewReward.setOnClickListener(null);
        this.viewReward = null;
        this.viewWhip.setOnClickListener(null);
        this.viewWhip = null;
        this.target = null;
    }
}

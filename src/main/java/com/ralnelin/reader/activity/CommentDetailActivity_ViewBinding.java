/*
 * Binds the views of a CommentDetailActivity. The constructor assigns the reply list, input box,
 * publish bar, face pager and dot container to the target's fields. It also routes debounced
 * clicks on the publish bar to onPublishClick. unbind nulls those fields, detaches the listener,
 * and refuses to run twice.
 */
package com.ralnelin.reader.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ralnelin.reader.R;

public class CommentDetailActivity_ViewBinding<T extends CommentDetailActivity> implements Unbinder {
    protected T target;

    /**
     * The publish bar is the only view with a listener, so it is the only one kept for unbind to
     * detach.
     */
    private View publishView;

    @UiThread
    public CommentDetailActivity_ViewBinding(final T target, View source) {
        this.target = target;

        target.replyLv = Utils.findRequiredViewAsType(source, R.id.lv_comment_detail_list, "field 'replyLv'", ListView.class);
        target.ed_PublishContent = Utils.findRequiredViewAsType(source, R.id.ed_PublishContent, "field 'ed_PublishContent'", EditText.class);
        // The view is looked up once and then used twice: it is cast into the ll_Publish field and
        // it also gets the click listener. Both bindings therefore share the same instance.
        publishView = Utils.findRequiredView(source, R.id.ll_Publish, "field 'll_Publish' and method 'onPublishClick'");
        target.ll_Publish = Utils.castView(publishView, R.id.ll_Publish, "field 'll_Publish'", LinearLayout.class);
        publishView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {

                target.onPublishClick();
            }
        });
        target.vp_FacePanel = Utils.findRequiredViewAsType(source, R.id.vp_FacePanel, "field 'vp_FacePanel'", ViewPager.class);
        target.ll_FacePanelDotList = Utils.findRequiredViewAsType(source, R.id.ll_FacePanelDotList, "field 'll_FacePanelDotList'", LinearLayout.class);
    }

    @CallSuper
    @Override
    public void unbind() {
        T target = this.target;
        // target becomes null only at the end of a successful unbind, so a repeated call is caught
        // here.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");


        target.replyLv = null;
        target.ed_PublishContent = null;
        target.ll_Publish = null;
        target.vp_FacePanel = null;
        target.ll_FacePanelDotList = null;

        // Detaching the listener stops onPublishClick from reaching an activity whose fields are
        // now null.
        publishView.setOnClickListener(null);
        publishView = null;

        this.target = null;
    }
}

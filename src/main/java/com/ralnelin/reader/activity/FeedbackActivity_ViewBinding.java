/*
 * Binds FeedbackActivity's view fields from the given source view and routes debounced clicks on
 * the send button to onClickSend. unbind clears each field and the listener, and it throws if the
 * bindings were already cleared.
 */
package com.ralnelin.reader.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ralnelin.reader.R;

public class FeedbackActivity_ViewBinding<T extends FeedbackActivity> implements Unbinder {
  protected T target;

  private View sendView;

  @UiThread
  public FeedbackActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    target.rvContent = Utils.findRequiredViewAsType(source, R.id.rv_content, "field 'rvContent'", RecyclerView.class);
    target.edInput = Utils.findRequiredViewAsType(source, R.id.ed_input, "field 'edInput'", EditText.class);
    view = Utils.findRequiredView(source, R.id.tv_send, "field 'tvSend' and method 'onClickSend'");
    target.tvSend = Utils.castView(view, R.id.tv_send, "field 'tvSend'", TextView.class);
    // Kept so that unbind can remove the click listener from the same view.
    sendView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickSend();
      }
    });
    // ll_DevPanel is bound as a plain View, so no type check is made for it.
    target.ll_DevPanel = Utils.findRequiredView(source, R.id.ll_DevPanel, "field 'll_DevPanel'");
    target.tv_Info = Utils.findRequiredViewAsType(source, R.id.tv_Info, "field 'tv_Info'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // Guards against a second unbind after the target has been cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.rvContent = null;
    target.edInput = null;
    target.tvSend = null;
    target.ll_DevPanel = null;
    target.tv_Info = null;

    sendView.setOnClickListener(null);
    sendView = null;

    this.target = null;
  }
}

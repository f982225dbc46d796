/*
 * Finds MessageActivity's list, empty-state layout and error text in the root view and stores them
 * on the activity; unbind clears them and throws if called a second time.
 */
package com.ralnelin.reader.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ralnelin.reader.R;

public class MessageActivity_ViewBinding<T extends MessageActivity> implements Unbinder {
  protected T target;

  @UiThread
  public MessageActivity_ViewBinding(T target, View source) {
    this.target = target;

    // Each view is required, so a layout without one of these ids fails here, with the field name
    // in the message.
    target.lv_Message = Utils.findRequiredViewAsType(source, R.id.lv_Message, "field 'lv_Message'", ListView.class);
    target.rl_Error = Utils.findRequiredViewAsType(source, R.id.rl_Error, "field 'rl_Error'", RelativeLayout.class);
    target.tv_ErrorMsg = Utils.findRequiredViewAsType(source, R.id.tv_ErrorMsg, "field 'tv_ErrorMsg'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.lv_Message = null;
    target.rl_Error = null;
    target.tv_ErrorMsg = null;

    this.target = null;
  }
}

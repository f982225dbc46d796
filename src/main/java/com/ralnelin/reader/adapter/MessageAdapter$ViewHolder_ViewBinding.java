/*
 * Connects a MessageAdapter.ViewHolder to one message row: the constructor finds the message text,
 * date text and delete icon by id and stores them in the holder. MessageAdapter then fills these
 * fields and wires their listeners. unbind clears all three fields and drops the target, so it can
 * run only once.
 */
package com.ralnelin.reader.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ralnelin.reader.R;

public class MessageAdapter$ViewHolder_ViewBinding<T extends MessageAdapter.ViewHolder> implements Unbinder {
  protected T target;

  @UiThread
  public MessageAdapter$ViewHolder_ViewBinding(T target, View source) {
    this.target = target;

    target.tv_Message = Utils.findRequiredViewAsType(source, R.id.tv_Message, "field 'tv_Message'", TextView.class);
    target.tv_MessageDate = Utils.findRequiredViewAsType(source, R.id.tv_MessageDate, "field 'tv_MessageDate'", TextView.class);
    // Like the two text views, the delete icon must exist in the row layout, and it must be an
    // ImageView.
    target.iv_DeleteMessage = Utils.findRequiredViewAsType(source, R.id.iv_DeleteMessage, "field 'iv_DeleteMessage'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.tv_Message = null;
    target.tv_MessageDate = null;
    target.iv_DeleteMessage = null;

    this.target = null;
  }
}

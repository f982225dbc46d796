/*
 * ButterKnife binding for the topic popup. The constructor finds rv_topic in the inflated view and
 * fails if the layout lacks it, and unbind nulls it.
 */
package com.ralnelin.reader.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ralnelin.reader.R;

public class WriteTopic$TopicPopuWindow_ViewBinding<T extends WriteTopic.TopicPopuWindow> implements Unbinder {
  protected T target;

  @UiThread
  public WriteTopic$TopicPopuWindow_ViewBinding(T target, View source) {
    this.target = target;

    target.rv_topic = Utils.findRequiredViewAsType(source, R.id.rv_topic, "field 'rv_topic'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind throws, because target was cleared the first time.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.rv_topic = null;

    this.target = null;
  }
}

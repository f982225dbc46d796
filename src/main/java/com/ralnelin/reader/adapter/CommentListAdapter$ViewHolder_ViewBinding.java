/*
 * Looks up the eleven views of a comment row and stores them in a CommentListAdapter.ViewHolder,
 * then clears them again on unbind. The constructor fills every field from the given root. unbind
 * nulls each field and then the target, so it can run only once per binding.
 */
package com.ralnelin.reader.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ralnelin.reader.R;

public class CommentListAdapter$ViewHolder_ViewBinding<T extends CommentListAdapter.ViewHolder> implements Unbinder {
  protected T target;

  @UiThread
  public CommentListAdapter$ViewHolder_ViewBinding(T target, View source) {
    this.target = target;

    // Ids and field names differ here; for example, tv_username feeds userNameTv. The quoted text
    // names the field in the exception thrown when an id is missing from the layout.
    target.userNameTv = Utils.findRequiredViewAsType(source, R.id.tv_username, "field 'userNameTv'", TextView.class);
    target.timeTv = Utils.findRequiredViewAsType(source, R.id.tv_comment_time, "field 'timeTv'", TextView.class);
    target.titleTv = Utils.findRequiredViewAsType(source, R.id.tv_comment_title, "field 'titleTv'", TextView.class);
    target.contentTv = Utils.findRequiredViewAsType(source, R.id.tv_comment_content, "field 'contentTv'", TextView.class);
    target.rl_BottomPanel = Utils.findRequiredViewAsType(source, R.id.rl_BottomPanel, "field 'rl_BottomPanel'", RelativeLayout.class);
    target.replyCountTv = Utils.findRequiredViewAsType(source, R.id.tv_reply_comment_count, "field 'replyCountTv'", TextView.class);
    // The iv_Label view must be an ImageView, since the lookup checks the class it is given before
    // storing it in labelTv.
    target.labelTv = Utils.findRequiredViewAsType(source, R.id.iv_Label, "field 'labelTv'", ImageView.class);
    target.userIv = Utils.findRequiredViewAsType(source, R.id.iv_user, "field 'userIv'", ImageView.class);
    target.bestIv = Utils.findRequiredViewAsType(source, R.id.iv_best_comment, "field 'bestIv'", ImageView.class);
    target.dingIv = Utils.findRequiredViewAsType(source, R.id.iv_ding_coment, "field 'dingIv'", ImageView.class);
    target.tv_CommentUP = Utils.findRequiredViewAsType(source, R.id.tv_CommentUP, "field 'tv_CommentUP'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A null target means unbind already ran, and the exception stops a second clear.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.userNameTv = null;
    target.timeTv = null;
    target.titleTv = null;
    target.contentTv = null;
    target.rl_BottomPanel = null;
    target.replyCountTv = null;
    target.labelTv = null;
    target.userIv = null;
    target.bestIv = null;
    target.dingIv = null;
    target.tv_CommentUP = null;

    this.target = null;
  }
}

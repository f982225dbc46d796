package com.ralnelin.reader.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.ralnelin.reader.been.Comment;

/**
 * Moves the required comment (key "comment") and the id of its topic's root post (key
 * "commentRid") between intents, bundles and CommunityCommentDetailActivity.
 */
public final class CommunityCommentDetailActivityAutoBundle {

  public static CommunityCommentDetailActivityAutoBundle.IntentBuilder createIntentBuilder(Comment comment, String commentRid) {
    return new CommunityCommentDetailActivityAutoBundle.IntentBuilder(comment, commentRid);
  }

  public static void bind(CommunityCommentDetailActivity target, Intent source) {
    // An intent with no extras leaves both fields untouched.
    if (source.getExtras() == null) {
      return ;
    }
    bind(target, source.getExtras());
  }

  public static void bind(CommunityCommentDetailActivity target, Bundle source) {
    if (!source.containsKey("comment")) throw new IllegalStateException("comment is required, but not found in the bundle.");
    target.comment = (Comment) source.getSerializable("comment");
    if (!source.containsKey("commentRid")) throw new IllegalStateException("commentRid is required, but not found in the bundle.");
    target.commentRid = source.getString("commentRid");
  }

  public static void pack(CommunityCommentDetailActivity source, Bundle target) {
    if (source.comment == null) throw new IllegalStateException("comment must not be null.");
    target.putSerializable("comment", source.comment);
    if (source.commentRid == null) throw new IllegalStateException("commentRid must not be null.");
    target.putString("commentRid", source.commentRid);
  }

  public static final class IntentBuilder {

    final Bundle extras = new Bundle();

    public IntentBuilder(final Comment comment, final String commentRid) {
      extras.putSerializable("comment", comment);
      extras.putString("commentRid", commentRid);
    }

    public Intent build(Context context) {
      Intent intent = new Intent(context, CommunityCommentDetailActivity.class);
      intent.putExtras(extras);
      return intent;
    }
  }
}

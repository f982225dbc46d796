/*
 * Moves WriteCommentActivity's four extras between an Intent or Bundle and the activity's fields.
 * bookId and which are required: createIntentBuilder takes both up front, bind throws
 * IllegalStateException when either key is missing, and pack throws when bookId is null. menuId
 * and contentLength are optional; bind leaves their fields untouched when a key is absent, so
 * contentLength then stays 0.
 */
package com.ralnelin.reader.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

public final class WriteCommentActivityAutoBundle {
  public static IntentBuilder createIntentBuilder(String bookId,
      int which) {
    return new IntentBuilder(bookId, which);
  }

  public static void bind(WriteCommentActivity target, Intent source) {
    if (source.getExtras() != null) bind(target, source.getExtras());
  }

  public static void bind(WriteCommentActivity target, Bundle bundle) {
    if (bundle.containsKey("bookId")) {
      target.bookId = bundle.getString("bookId");
    } else {
      throw new IllegalStateException("bookId is required, but not found in the bundle.");
    }
    if (bundle.containsKey("which")) {
      target.which = bundle.getInt("which");
    } else {
      throw new IllegalStateException("which is required, but not found in the bundle.");
    }
    if (bundle.containsKey("menuId")) {
      target.menuId = bundle.getString("menuId");
    }
    if (bundle.containsKey("contentLength")) {
      target.contentLength = bundle.getInt("contentLength");
    }
  }

  public static void pack(WriteCommentActivity source, Bundle target) {
    if (source.bookId != null) {
      target.putString("bookId", source.bookId);
    } else {
      throw new IllegalStateException("bookId must not be null.");
    }
    // Ints have no null, so which and contentLength are always packed; a packed contentLength of 0
    // later binds to the same 0 that an absent key leaves.
    target.putInt("which", source.which);
    if (source.menuId != null) {
      target.putString("menuId", source.menuId);
    }
    target.putInt("contentLength", source.contentLength);
  }

  public static final class IntentBuilder {
    final Bundle bundle = new Bundle();

    public IntentBuilder(String bookId, int which) {
      // A null bookId is still stored under its key, so bind accepts it and sets the field to
      // null, while pack would reject that null.
      bundle.putString("bookId", bookId);
      bundle.putInt("which", which);
    }

    public IntentBuilder menuId(String menuId) {
      if (menuId != null) {
        bundle.putString("menuId", menuId);
      }
      return this;
    }

    public IntentBuilder contentLength(int contentLength) {
      // Always written, even as 0, unlike menuId, which is skipped when null.
      bundle.putInt("contentLength", contentLength);
      return this;
    }

    public Intent build(Context context) {
      Intent target = new Intent(context, WriteCommentActivity.class);
      target.putExtras(bundle);
      return target;
    }

    /**
     * Adds the same extras to a caller's intent without setting WriteCommentActivity as the target
     * class.
     */
    public Intent buildInto(Intent target) {
      target.putExtras(bundle);
      return target;
    }
  }
}

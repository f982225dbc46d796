/*
 * Moves WriteTopic's launch arguments between bundles and the activity's fields. IntentBuilder
 * writes them under fixed keys, bind reads them back, and pack saves the current values.
 */
package com.ralnelin.reader.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

public final class WriteTopicAutoBundle {
  public static void bind(WriteTopic target, Intent source) {
    // An intent with no extras binds nothing, so even the required writeState check is skipped.
    if (source.getExtras() != null) {
      bind(target, source.getExtras());
    }
  }

  public static void bind(WriteTopic target, Bundle source) {
    // writeState has no fallback: a bundle without it throws instead of leaving the field at 0.
    if (!source.containsKey("writeState")) {
      throw new IllegalStateException("writeState is required, but not found in the bundle.");
    }
    target.writeState = source.getInt("writeState");
    // Missing optional keys leave these fields as they were.
    if (source.containsKey("contentLength")) {
      target.contentLength = source.getInt("contentLength");
    }
    if (source.containsKey("topicId")) {
      target.topicId = source.getString("topicId");
    }
  }

  public static IntentBuilder createIntentBuilder(int writeState) {
    return new IntentBuilder(writeState);
  }

  public static void pack(WriteTopic source, Bundle state) {
    // contentLength is always written but topicId only when it is non-null, which matches how bind
    // treats absent keys.
    state.putInt("writeState", source.writeState);
    state.putInt("contentLength", source.contentLength);
    if (source.topicId != null) {
      state.putString("topicId", source.topicId);
    }
  }

  public static final class IntentBuilder {
    final Bundle args = new Bundle();

    public IntentBuilder(int writeState) {
      args.putInt("writeState", writeState);
    }

    public IntentBuilder setContentLength(int contentLength) {
      args.putInt("contentLength", contentLength);
      return this;
    }

    public IntentBuilder setTopicId(String topicId) {
      if (topicId != null) {
        args.putString("topicId", topicId);
      }
      return this;
    }

    public Intent createIntent(Context context) {
      Intent intent = new Intent(context, WriteTopic.class);
      intent.putExtras(args);
      return intent;
    }

    public Intent fillIntent(Intent intent) {
      intent.putExtras(args);
      return intent;
    }
  }
}

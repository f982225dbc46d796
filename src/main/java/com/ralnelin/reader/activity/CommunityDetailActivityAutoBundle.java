/*
 * Moves the required TopicInfo between a CommunityDetailActivity and Intent or Bundle extras under
 * the key "topicInfo". IntentBuilder stores it when a caller starts the activity, bind reads it
 * back into the activity's field, and pack writes that field into a Bundle such as saved state.
 * The same key string is used in all of these places.
 */
package com.ralnelin.reader.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.ralnelin.reader.been.TopicInfo;

public final class CommunityDetailActivityAutoBundle {


  public static CommunityDetailActivityAutoBundle.IntentBuilder createIntentBuilder(TopicInfo topicInfo) {
    return new CommunityDetailActivityAutoBundle.IntentBuilder(topicInfo);
  }

  /**
   * With no extras at all this returns quietly and leaves topicInfo untouched, while a Bundle that
   * lacks the key makes the other bind throw.
   */
  public static void bind(CommunityDetailActivity target, Intent source) {
    if (source.getExtras() == null) {
      return ;
    }
    bind(target, source.getExtras());
  }

  public static void bind(CommunityDetailActivity target, Bundle source) {
    if (!source.containsKey("topicInfo")) throw new IllegalStateException("topicInfo is required, but not found in the bundle.");
    target.topicInfo = (TopicInfo) source.getSerializable("topicInfo");
  }

  public static void pack(CommunityDetailActivity source, Bundle target) {
    if (source.topicInfo == null) throw new IllegalStateException("topicInfo must not be null.");
    target.putSerializable("topicInfo", source.topicInfo);
  }

  public static final class IntentBuilder {

    final Bundle extras = new Bundle();

    /**
     * The value is stored without a null check, but pack later rejects a null field.
     */
    public IntentBuilder(final TopicInfo topicInfo) {
      extras.putSerializable("topicInfo", topicInfo);
    }

    public Intent buildIntent(Context context) {
      Intent intent = new Intent(context, CommunityDetailActivity.class);
      intent.putExtras(extras);
      return intent;
    }

    public Intent fillIntent(Intent intent) {
      intent.putExtras(extras);
      return intent;
    }

  }
}

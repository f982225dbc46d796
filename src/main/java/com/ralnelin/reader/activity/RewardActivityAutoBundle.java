/*
 * Moves the BookInfo that RewardActivity requires between intents, bundles and the activity field,
 * always under the key "bookInfo". IntentBuilder puts it into a bundle for launching the activity.
 * bind reads it back into the activity and throws if the key is absent. pack saves it into state
 * and throws if the field is null.
 */
package com.ralnelin.reader.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.ralnelin.reader.been.BookInfo;

public final class RewardActivityAutoBundle {

  public static IntentBuilder createIntentBuilder(BookInfo bookInfo) {
    return new RewardActivityAutoBundle.IntentBuilder(bookInfo);
  }

  /**
   * An intent without extras is skipped and leaves bookInfo unset, whereas a bundle without the
   * key throws.
   */
  public static void bind(RewardActivity target, Intent intent) {
    if (intent.getExtras() != null) {
      bind(target, intent.getExtras());
    }
  }

  public static void bind(RewardActivity target, Bundle bundle) {
    if (!bundle.containsKey("bookInfo")) {
      throw new IllegalStateException("bookInfo is required, but not found in the bundle.");
    }
    target.bookInfo = (BookInfo)bundle.getSerializable("bookInfo");
  }

  public static void pack(RewardActivity source, Bundle state) {
    if (source.bookInfo == null) {
      throw new IllegalStateException("bookInfo must not be null.");
    }
    state.putSerializable("bookInfo", source.bookInfo);
  }

  public final static class IntentBuilder {
    final Bundle bundle = new Bundle();

    /**
     * The value is stored when the builder is created, and the same bundle is copied into each
     * built or filled intent.
     */
    public IntentBuilder(BookInfo bookInfo) {
      bundle.putSerializable("bookInfo", bookInfo);
    }

    public Intent buildIntent(Context context) {
      Intent intent = new Intent(context, RewardActivity.class);
      intent.putExtras(bundle);
      return intent;
    }

    /**
     * Adds the extras to an existing intent without changing its target component.
     */
    public Intent fillIntent(Intent intent) {
      intent.putExtras(bundle);
      return intent;
    }
  }
}

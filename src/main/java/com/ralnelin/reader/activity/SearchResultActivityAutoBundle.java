/*
 * Carries the one required search keyword of SearchResultActivity under the key "keyword":
 * IntentBuilder puts it into the extras of an intent for that activity, bind reads it back into
 * the activity's field, and pack writes the field into a bundle.
 */
package com.ralnelin.reader.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

/**
 * Moves the required search keyword between intents, bundles and SearchResultActivity, always
 * under the key "keyword".
 */
public final class SearchResultActivityAutoBundle {

  public static SearchResultActivityAutoBundle.IntentBuilder createIntentBuilder(String keyword) {
    return new SearchResultActivityAutoBundle.IntentBuilder(keyword);
  }

  public static void bind(SearchResultActivity target, Intent source) {
    // An intent with no extras leaves keyword untouched.
    if (source.getExtras() == null) {
      return ;
    }
    bind(target, source.getExtras());
  }

  public static void bind(SearchResultActivity target, Bundle source) {
    // Only the key's presence is checked; a null stored under it sets keyword to null.
    if (!source.containsKey("keyword")) throw new IllegalStateException("keyword is required, but not found in the bundle.");
    target.keyword = source.getString("keyword");
  }

  public static void pack(SearchResultActivity source, Bundle target) {
    // Unlike bind, pack refuses a null keyword.
    if (source.keyword == null) throw new IllegalStateException("keyword must not be null.");
    target.putString("keyword", source.keyword);
  }

  public static final class IntentBuilder {

    final Bundle extras = new Bundle();

    /**
     * The keyword is stored even when null, so the key is always present and bind's check passes.
     */
    public IntentBuilder(final String keyword) {
      extras.putString("keyword", keyword);
    }

    public Intent build(Context context) {
      Intent intent = new Intent(context, SearchResultActivity.class);
      intent.putExtras(extras);
      return intent;
    }
  }
}

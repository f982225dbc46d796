/*
 * Moves the required list of Featured items into and out of CollectionFeaturedFloatActivity under
 * the key "featuredList". IntentBuilder puts it into the launch extras, bind reads it back, and
 * pack saves it into state.
 */
package com.ralnelin.reader.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.ralnelin.reader.been.Featured;

import java.util.ArrayList;

public final class CollectionFeaturedFloatActivityAutoBundle {
  public static com.ralnelin.reader.activity.CollectionFeaturedFloatActivityAutoBundle.IntentBuilder createIntentBuilder(ArrayList<Featured> featuredList) {
    return new com.ralnelin.reader.activity.CollectionFeaturedFloatActivityAutoBundle.IntentBuilder(featuredList);
  }

  public static void bind(CollectionFeaturedFloatActivity target, Intent intent) {
    // With no extras at all the field is left as it was and no exception is raised.
    if (intent.getExtras() != null) {
      bind(target, intent.getExtras());
    }
  }

  public static void bind(CollectionFeaturedFloatActivity target, Bundle bundle) {
    if (!bundle.containsKey("featuredList")) {
      throw new IllegalStateException("featuredList is required, but not found in the bundle.");
    }
    // The cast to ArrayList<Featured> is unchecked. Element types are not verified when the list
    // is read back, only when an element is later used.
    target.featuredList = (java.util.ArrayList<com.ralnelin.reader.been.Featured>) bundle.getSerializable("featuredList");
  }

  public static void pack(CollectionFeaturedFloatActivity target, Bundle state) {
    // A null list is refused here, so saved state always has a non-null value under the key.
    if (target.featuredList == null) {
      throw new IllegalStateException("featuredList must not be null.");
    }
    state.putSerializable("featuredList", target.featuredList);
  }

  public static final class IntentBuilder {
    Bundle mArguments;

    public IntentBuilder(ArrayList<Featured> featuredList) {
      mArguments = new Bundle();
      // The list goes into the Bundle as a Serializable, which is why the parameter is the
      // concrete ArrayList type rather than List.
      mArguments.putSerializable("featuredList", featuredList);
    }

    public Intent createIntent(Context context) {
      Intent intent = new Intent(context, CollectionFeaturedFloatActivity.class);
      intent.putExtras(mArguments);
      return intent;
    }

    public Intent fillIntent(Intent intent) {
      intent.putExtras(mArguments);
      return intent;
    }
  }
}

/*
 * Moves the required AuthorWorks into and out of bundles for AuthorMoneyActivity, always as a
 * Serializable under the key "authorWorks". A caller builds the launch intent with IntentBuilder,
 * the activity reads the value back with bind, and pack writes it into a saved-state bundle.
 */
package com.ralnelin.reader.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.ralnelin.reader.been.AuthorWorks;

public final class AuthorMoneyActivityAutoBundle {
  /**
   * Create builder class for intent.
   */
  public static IntentBuilder createIntentBuilder(AuthorWorks authorWorks) {
    return new IntentBuilder(authorWorks);
  }

  /**
   * Bind fields from intent.
   */
  public static void bind(AuthorMoneyActivity target, Intent intent) {
    // An intent without extras leaves the field untouched and raises nothing.
    if (intent.getExtras() != null) {
      AuthorMoneyActivityAutoBundle.bind(target, intent.getExtras());
    }
  }

  /**
   * Bind fields from bundle.
   */
  public static void bind(AuthorMoneyActivity target, Bundle bundle) {
    // Only the key is checked: a builder given null still stores the key, so this passes and the
    // field is set to null.
    if (!bundle.containsKey("authorWorks")) {
      throw new IllegalStateException("authorWorks is required, but not found in the bundle.");
    }
    target.authorWorks = (AuthorWorks) bundle.getSerializable("authorWorks");
  }

  /**
   * Pack all field to the bundle.
   */
  public static void pack(AuthorMoneyActivity target, Bundle state) {
    // Unlike bind, packing refuses a null field.
    if (target.authorWorks == null) {
      throw new IllegalStateException("authorWorks must not be null.");
    }
    state.putSerializable("authorWorks", target.authorWorks);
  }

  /**
   * Builder class for creating intent.
   */
  public static final class IntentBuilder {
    final Bundle args;

    public IntentBuilder(AuthorWorks authorWorks) {
      args = new Bundle();

      args.putSerializable("authorWorks", authorWorks);

    }

    /**
     * Creates {@link android.content.Intent} for {@link AuthorMoneyActivity}.
     */
    public Intent buildIntent(Context context) {
      Intent intent = new Intent(context, AuthorMoneyActivity.class);
      // The same builder can fill any number of intents, and each one gets the single stored
      // entry.
      intent.putExtras(args);
      return intent;
    }

    /**
     * Set same arguments to a fragment or other components.
     */
    public Intent fillIntent(Intent intent) {
      intent.putExtras(args);
      return intent;
    }
  }
}

/*
 * Carries the required AuthorHome into and out of bundles for AuthorWorksManagerActivity, always
 * as a Serializable under the key "mAuthorHome". Callers launch the screen through IntentBuilder.
 * The activity restores the field with bind before it reads the book id and cover, and pack writes
 * the field into a saved-state bundle.
 */
package com.ralnelin.reader.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.ralnelin.reader.been.AuthorHome;

public final class AuthorWorksManagerActivityAutoBundle {
  /**
   * Create builder class for intent.
   */
  public static IntentBuilder createIntentBuilder(AuthorHome mAuthorHome) {
    return new IntentBuilder(mAuthorHome);
  }

  /**
   * Bind fields from intent.
   */
  public static void bind(AuthorWorksManagerActivity target, Intent intent) {
    // No extras means no change and no error; the field stays as it was.
    if (intent.getExtras() != null) {
      AuthorWorksManagerActivityAutoBundle.bind(target, intent.getExtras());
    }
  }

  /**
   * Bind fields from bundle.
   */
  public static void bind(AuthorWorksManagerActivity target, Bundle bundle) {
    // Presence of the key is all that is checked, so a null AuthorHome given to the builder gets
    // through as null.
    if (!bundle.containsKey("mAuthorHome")) {
      throw new IllegalStateException("mAuthorHome is required, but not found in the bundle.");
    }
    target.mAuthorHome = (com.ralnelin.reader.been.AuthorHome) bundle.getSerializable("mAuthorHome");
  }

  /**
   * Pack all field to the bundle.
   */
  public static void pack(AuthorWorksManagerActivity target, Bundle state) {
    // pack is stricter than bind and rejects a null field.
    if (target.mAuthorHome == null) {
      throw new IllegalStateException("mAuthorHome must not be null.");
    }
    state.putSerializable("mAuthorHome", target.mAuthorHome);
  }

  /**
   * Builder class for creating intent.
   */
  public static final class IntentBuilder {
    final Bundle args;

    public IntentBuilder(AuthorHome mAuthorHome) {
      args = new Bundle();

      args.putSerializable("mAuthorHome", mAuthorHome);

    }

    /**
     * Creates {@link android.content.Intent} for {@link AuthorWorksManagerActivity}.
     */
    public Intent buildIntent(Context context) {
      Intent intent = new Intent(context, AuthorWorksManagerActivity.class);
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

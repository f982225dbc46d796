/*
 * Moves MyAccountActivity's user and userExtra in and out of bundles under the keys "user" and
 * "userExtra". IntentBuilder puts both into an intent for launching the activity. bind reads them
 * back and throws when a key is absent, and pack writes them from a live activity and throws when
 * either is null.
 */
package com.ralnelin.reader.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.ralnelin.reader.been.User;
import com.ralnelin.reader.been.UserExtra;

public final class MyAccountActivityAutoBundle {

  public static IntentBuilder createIntentBuilder(User user, UserExtra userExtra) {
    return new IntentBuilder(user, userExtra);
  }

  public static void bind(final MyAccountActivity target, final Intent intent) {
    // An intent without extras binds nothing and leaves both fields as they were.
    if (intent.getExtras() != null) {
      bind(target, intent.getExtras());
    }
  }

  public static void bind(final MyAccountActivity target, final Bundle bundle) {
    // Both keys are required; the check fails on the first one that is missing.
    if (!bundle.containsKey("user")) {
      throw new IllegalStateException("user is required, but not found in the bundle.");
    }
    target.user = (User) bundle.getSerializable("user");

    if (!bundle.containsKey("userExtra")) {
      throw new IllegalStateException("userExtra is required, but not found in the bundle.");
    }
    target.userExtra = (UserExtra) bundle.getSerializable("userExtra");
  }

  public static void pack(final MyAccountActivity src, final Bundle dest) {
    if (src.user == null) {
      throw new IllegalStateException("user must not be null.");
    }
    dest.putSerializable("user", src.user);

    if (src.userExtra == null) {
      throw new IllegalStateException("userExtra must not be null.");
    }
    dest.putSerializable("userExtra", src.userExtra);
  }

  public static final class IntentBuilder {
    /**
     * The builder stores its values without null checks, and bind accepts a null stored under a
     * present key.
     */
    final Bundle args = new Bundle();

    public IntentBuilder(User user, UserExtra userExtra) {
      args.putSerializable("user", user);
      args.putSerializable("userExtra", userExtra);
    }

    public Intent build(Context context) {
      Intent intent = new Intent(context, MyAccountActivity.class);
      intent.putExtras(args);

      return intent;
    }

    /**
     * Adds the same extras to a caller's intent without setting its target class.
     */
    public Intent fillIntent(Intent intent) {
      intent.putExtras(args);

      return intent;
    }
  }
}

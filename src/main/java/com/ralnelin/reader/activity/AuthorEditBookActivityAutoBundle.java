/*
 * Passes the required authorWorks value to AuthorEditBookActivity in Intent extras or a Bundle
 * under "authorWorks". IntentBuilder holds the value in its own Bundle and copies that into a new
 * intent for the activity or into a given one. bind restores the field from an intent or bundle,
 * and pack stores it, refusing null.
 */
package com.ralnelin.reader.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.ralnelin.reader.been.AuthorWorks;

public final class AuthorEditBookActivityAutoBundle {
  public static IntentBuilder createIntentBuilder(AuthorWorks authorWorks) {
    return new IntentBuilder(authorWorks);
  }

  /**
   * With no extras this returns silently and leaves authorWorks as it was.
   */
  public static void bind(AuthorEditBookActivity target, Intent intent) {
    if (intent.getExtras() == null) {
      return;
    }

    bind(target, intent.getExtras());
  }

  public static void bind(AuthorEditBookActivity target, Bundle bundle) {
    if (!bundle.containsKey("authorWorks")) {
      throw new IllegalStateException("authorWorks is required, but not found in the bundle.");
    }
    target.authorWorks = (AuthorWorks) bundle.getSerializable("authorWorks");
  }

  public static void pack(AuthorEditBookActivity source, Bundle bundle) {
    if (source.authorWorks == null) {
      throw new IllegalStateException("authorWorks must not be null.");
    }
    bundle.putSerializable("authorWorks", source.authorWorks);
  }

  /**
   * The constructor does not check authorWorks, so a null value is stored and later passes bind.
   */
  public static final class IntentBuilder {
    final Bundle mBundle = new Bundle();

    public IntentBuilder(AuthorWorks authorWorks) {
      mBundle.putSerializable("authorWorks", authorWorks);
    }

    public Intent createIntent(Context context) {
      Intent intent = new Intent(context, AuthorEditBookActivity.class);
      intent.putExtras(mBundle);
      return intent;
    }

    public Intent fillIntent(Intent intent) {
      intent.putExtras(mBundle);
      return intent;
    }
  }
}

/*
 * Carries the required authorWorks value for AuthorDraftMenuActivity through Intent extras or a
 * Bundle under the key "authorWorks". An IntentBuilder stores it once; createIntent builds an
 * intent aimed at the activity and fillIntent adds the same extras to an existing one. bind reads
 * the value back into the activity's field and pack writes it out.
 */
package com.ralnelin.reader.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.ralnelin.reader.been.AuthorWorks;

public final class AuthorDraftMenuActivityAutoBundle {
  public static IntentBuilder createIntentBuilder(AuthorWorks authorWorks) {
    return new IntentBuilder(authorWorks);
  }

  public static void bind(AuthorDraftMenuActivity target, Intent intent) {
    if (intent.getExtras() == null) {
      return;
    }

    bind(target, intent.getExtras());
  }

  /**
   * Only a missing key throws; a key present with a null value is accepted, while pack rejects
   * null.
   */
  public static void bind(AuthorDraftMenuActivity target, Bundle bundle) {
    if (!bundle.containsKey("authorWorks")) {
      throw new IllegalStateException("authorWorks is required, but not found in the bundle.");
    }
    target.authorWorks = (AuthorWorks) bundle.getSerializable("authorWorks");
  }

  public static void pack(AuthorDraftMenuActivity source, Bundle bundle) {
    if (source.authorWorks == null) {
      throw new IllegalStateException("authorWorks must not be null.");
    }
    bundle.putSerializable("authorWorks", source.authorWorks);
  }

  public static final class IntentBuilder {
    final Bundle mBundle = new Bundle();

    public IntentBuilder(AuthorWorks authorWorks) {
      mBundle.putSerializable("authorWorks", authorWorks);
    }

    public Intent createIntent(Context context) {
      Intent intent = new Intent(context, AuthorDraftMenuActivity.class);
      intent.putExtras(mBundle);
      return intent;
    }

    public Intent fillIntent(Intent intent) {
      intent.putExtras(mBundle);
      return intent;
    }
  }
}

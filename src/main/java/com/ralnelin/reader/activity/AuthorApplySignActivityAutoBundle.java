/*
 * Moves the required authorWorks value between AuthorApplySignActivity and Intent extras or a
 * Bundle under the key "authorWorks". IntentBuilder puts it into a Bundle that createIntent or
 * fillIntent copies onto an intent. On the receiving side bind reads it back into the activity's
 * field, and pack writes it out again, for example into saved state.
 */
package com.ralnelin.reader.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.ralnelin.reader.been.AuthorWorks;

public final class AuthorApplySignActivityAutoBundle {
  public static IntentBuilder createIntentBuilder(AuthorWorks authorWorks) {
    return new IntentBuilder(authorWorks);
  }

  /**
   * An intent with no extras is ignored and leaves authorWorks untouched; only a bundle that lacks
   * the key throws.
   */
  public static void bind(AuthorApplySignActivity target, Intent intent) {
    if (intent.getExtras() == null) {
      return;
    }

    bind(target, intent.getExtras());
  }

  public static void bind(AuthorApplySignActivity target, Bundle bundle) {
    if (!bundle.containsKey("authorWorks")) {
      throw new IllegalStateException("authorWorks is required, but not found in the bundle.");
    }
    target.authorWorks = (AuthorWorks) bundle.getSerializable("authorWorks");
  }

  public static void pack(AuthorApplySignActivity source, Bundle bundle) {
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
      Intent intent = new Intent(context, AuthorApplySignActivity.class);
      intent.putExtras(mBundle);
      return intent;
    }

    public Intent fillIntent(Intent intent) {
      intent.putExtras(mBundle);
      return intent;
    }
  }
}

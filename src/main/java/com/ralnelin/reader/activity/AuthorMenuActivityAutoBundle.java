/*
 * Carries the required AuthorWorks into AuthorMenuActivity under the key authorWorks. The Builder
 * puts it into the intent extras, bind reads it back into the activity field, and pack writes it
 * into a saved-state bundle.
 */
package com.ralnelin.reader.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.ralnelin.reader.been.AuthorWorks;

public final class AuthorMenuActivityAutoBundle {
  public static Builder createIntentBuilder(AuthorWorks authorWorks) {
    return new Builder(authorWorks);
  }

  public static void bind(AuthorMenuActivity target, Intent source) {
    // An intent without extras leaves the field untouched instead of throwing.
    if (source.getExtras() != null) {
      bind(target, source.getExtras());
    }
  }

  public static void bind(AuthorMenuActivity target, Bundle state) {
    // A missing key throws, but a key that is present with a null value is still accepted here.
    if (!state.containsKey("authorWorks")) {
      throw new IllegalStateException("authorWorks is required, but not found in the bundle.");
    }
    target.authorWorks = (AuthorWorks) state.getSerializable("authorWorks");
  }

  public static void pack(AuthorMenuActivity source, Bundle state) {
    if (source.authorWorks == null) {
      throw new IllegalStateException("authorWorks must not be null.");
    }
    state.putSerializable("authorWorks", source.authorWorks);
  }

  public static final class Builder {
    final Bundle args = new Bundle();

    public Builder(AuthorWorks authorWorks) {
      args.putSerializable("authorWorks", authorWorks);
    }

    public Intent toIntent(Context context) {
      Intent intent = new Intent(context, AuthorMenuActivity.class);
      intent.putExtras(args);
      return intent;
    }

    /**
     * Adds the extras to an intent the caller supplies, which keeps its own target.
     */
    public Intent fillIntent(Intent intent) {
      intent.putExtras(args);
      return intent;
    }
  }
}

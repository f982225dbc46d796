/*
 * Passes the one required BookType to BookSearchStoreActivity under the key "bookType".
 * IntentBuilder puts it into the launch extras, bind reads it back, and pack saves it into state.
 */
package com.ralnelin.reader.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.ralnelin.reader.been.BookType;

public final class BookSearchStoreActivityAutoBundle {
  public static com.ralnelin.reader.activity.BookSearchStoreActivityAutoBundle.IntentBuilder createIntentBuilder(BookType bookType) {
    return new com.ralnelin.reader.activity.BookSearchStoreActivityAutoBundle.IntentBuilder(bookType);
  }

  public static void bind(BookSearchStoreActivity target, Intent intent) {
    if (intent.getExtras() != null) {
      bind(target, intent.getExtras());
    }
  }

  public static void bind(BookSearchStoreActivity target, Bundle bundle) {
    // A missing key throws. A key that is present with a null value passes the check and sets
    // bookType to null.
    if (!bundle.containsKey("bookType")) {
      throw new IllegalStateException("bookType is required, but not found in the bundle.");
    }
    target.bookType = (BookType) bundle.getSerializable("bookType");
  }

  public static void pack(BookSearchStoreActivity target, Bundle state) {
    // A null bookType is refused, so saved state always carries the key with a value.
    if (target.bookType == null) {
      throw new IllegalStateException("bookType must not be null.");
    }
    state.putSerializable("bookType", target.bookType);
  }

  public static final class IntentBuilder {
    Bundle mArguments;

    public IntentBuilder(BookType bookType) {
      mArguments = new Bundle();
      mArguments.putSerializable("bookType", bookType);
    }

    /**
     * createIntent aims the extras at BookSearchStoreActivity. fillIntent adds the same extras to
     * an Intent the caller supplies and returns that Intent.
     */
    public Intent createIntent(Context context) {
      Intent intent = new Intent(context, BookSearchStoreActivity.class);
      intent.putExtras(mArguments);
      return intent;
    }

    public Intent fillIntent(Intent intent) {
      intent.putExtras(mArguments);
      return intent;
    }
  }
}

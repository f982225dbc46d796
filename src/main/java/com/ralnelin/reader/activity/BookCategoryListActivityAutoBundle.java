/*
 * Moves the required bookCategory extra between intents or bundles and BookCategoryListActivity,
 * and builds intents that carry it.
 */
package com.ralnelin.reader.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.ralnelin.reader.been.BookCategory;

public final class BookCategoryListActivityAutoBundle {

  public static IntentBuilder createIntentBuilder(BookCategory bookCategory) {
    return new IntentBuilder(bookCategory);
  }

  public static void bind(BookCategoryListActivity target, Intent source) {
    // Without extras nothing is assigned, and bookCategory keeps its current value.
    if (source.getExtras() != null) {
      bind(target, source.getExtras());
    }
  }

  public static void bind(BookCategoryListActivity target, Bundle source) {
    // Only the key's presence is checked, so a stored null passes and is assigned.
    if (!source.containsKey("bookCategory")) {
      throw new IllegalStateException("bookCategory is required, but not found in the bundle.");
    }
    target.bookCategory = (BookCategory) source.getSerializable("bookCategory");
  }

  public static void pack(BookCategoryListActivity source, Bundle target) {
    // Unlike bind, pack rejects a null category.
    if (source.bookCategory == null) {
      throw new IllegalStateException("bookCategory must not be null.");
    }
    target.putSerializable("bookCategory", source.bookCategory);
  }

  public static final class IntentBuilder {
    final Bundle args = new Bundle();

    public IntentBuilder(BookCategory bookCategory) {
      args.putSerializable("bookCategory", bookCategory);
    }

    public Intent buildIntent(Context context) {
      Intent intent = new Intent(context, BookCategoryListActivity.class);
      intent.putExtras(args);
      return intent;
    }

    /**
     * Adds the same extra to a caller's intent without setting its target class, unlike
     * buildIntent.
     */
    public Intent applyTo(Intent intent) {
      intent.putExtras(args);
      return intent;
    }
  }
}

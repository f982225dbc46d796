/*
 * Carries BookMenuActivity's required bookId in Intent extras under the key "bookId".
 * IntentBuilder puts it into a Bundle for the launching side, bind reads it back into the
 * activity's bookId field, and pack writes the field's current value into a given Bundle.
 */
package com.ralnelin.reader.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

public final class BookMenuActivityAutoBundle {

    /**
     * Create new IntentBuilder for com.ralnelin.reader.activity.BookMenuActivity.
     */
    public static IntentBuilder createIntentBuilder(int bookId) {
        return new IntentBuilder(bookId);
    }

    /**
     * Bind field references to com.ralnelin.reader.activity.BookMenuActivity from intent.
     */
    public static void bind(BookMenuActivity activity, Intent intent) {
        // An intent without extras is skipped and bookId keeps its current value, but an extras
        // Bundle without the key throws in the Bundle overload.
        if (intent.getExtras() != null) {
            bind(activity, intent.getExtras());
        }
    }

    /**
     * Bind field references to com.ralnelin.reader.activity.BookMenuActivity from bundle.
     */
    public static void bind(BookMenuActivity activity, Bundle bundle) {
        // containsKey is checked first because getInt returns 0 for a missing key, and loadMenus
        // treats 0 as no book.
        if (!bundle.containsKey("bookId")) {
            throw new IllegalStateException("bookId is required, but not found in the bundle.");
        }
        activity.bookId = bundle.getInt("bookId");
    }

    /**
     * Pack field values of com.ralnelin.reader.activity.BookMenuActivity to the output Bundle object.
     */
    public static void pack(BookMenuActivity activity, Bundle bundle) {
        bundle.putInt("bookId", activity.bookId);
    }

    public static final class IntentBuilder {

        /**
         * createIntent and putExtrasInto share this Bundle, so both copy the same bookId into the
         * intent they return.
         */
        final Bundle mExtras = new Bundle();

        public IntentBuilder(int bookId) {
            mExtras.putInt("bookId", bookId);
        }

        /**
         * Create intent for BookMenuActivity from context.
         * @param context Android context
         */
        public Intent createIntent(Context context) {
            return new Intent(context, BookMenuActivity.class).putExtras(mExtras);
        }

        /**
         * Put the fields of this builder to the Intent as extras.
         */
        public Intent putExtrasInto(Intent intent) {
            intent.putExtras(mExtras);
            return intent;
        }

    }

}

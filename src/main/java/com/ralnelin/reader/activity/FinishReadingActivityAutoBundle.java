/*
 * Moves the required bookInfo between FinishReadingActivity and Intent or Bundle extras under the
 * key "bookInfo". IntentBuilder stores it when an intent is built, bind reads it back into the
 * activity field, and pack writes it into a bundle for saved state. Both bind and pack insist that
 * the value is present.
 */
package com.ralnelin.reader.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.ralnelin.reader.been.BookInfo;

public final class FinishReadingActivityAutoBundle
{
    public static FinishReadingActivityAutoBundle.IntentBuilder createIntentBuilder( BookInfo bookInfo) {
        return new FinishReadingActivityAutoBundle.IntentBuilder(bookInfo);
    }

    public static void bind(FinishReadingActivity target, Intent intent) {
        // An intent with no extras leaves bookInfo untouched instead of throwing, whereas a bundle
        // that lacks the key throws below.
        if(intent.getExtras() != null) {
            bind(target, intent.getExtras());
        }

    }

    public static void bind(FinishReadingActivity target, Bundle savedInstanceState) {
        if(!savedInstanceState.containsKey("bookInfo")) {
            throw new IllegalStateException("bookInfo is required, but not found in the bundle.");
        } else {
            target.bookInfo = (BookInfo)savedInstanceState.getSerializable("bookInfo");
        }
    }

    public static void pack(FinishReadingActivity target, Bundle savedInstanceState) {
        if(target.bookInfo == null) {
            throw new IllegalStateException("bookInfo must not be null.");
        } else {
            savedInstanceState.putSerializable("bookInfo", target.bookInfo);
        }
    }

    public static final class IntentBuilder {
        final Bundle bundle = new Bundle();

        public IntentBuilder( BookInfo bookInfo) {
            this.bundle.putSerializable("bookInfo", bookInfo);
        }

        public Intent createIntent(Context context) {
            Intent intent = new Intent(context, FinishReadingActivity.class);
            intent.putExtras(this.bundle);
            return intent;
        }

        /**
         * Adds the stored bundle to an intent the caller already built, for example one whose
         * target is already set.
         */
        public Intent applyTo(Intent intent) {
            intent.putExtras(this.bundle);
            return intent;
        }
    }
}

/*
 * Moves OrderActivity's bookId and menuId in and out of a Bundle under the keys "bookId" and
 * "menuId". IntentBuilder packs them into a new or given Intent, bind reads them back into the
 * activity, and pack writes them out from the activity.
 */
package com.ralnelin.reader.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

public final class OrderActivityAutoBundle {
    public static OrderActivityAutoBundle.IntentBuilder createIntentBuilder(int bookId, int menuId) {
        return new OrderActivityAutoBundle.IntentBuilder(bookId, menuId);
    }

    public static void bind(OrderActivity target, Intent intent) {
        // An intent without extras leaves both fields untouched and raises no error.
        if (intent.getExtras() != null) {
            bind(target, intent.getExtras());
        }
    }

    public static void bind(OrderActivity target, Bundle bundle) {
        // bookId is checked and set before menuId, so a bundle missing only menuId throws after
        // bookId has already been assigned.
        if (!bundle.containsKey("bookId")) {
            throw new IllegalStateException("bookId is required, but not found in the bundle.");
        } else {
            target.bookId = bundle.getInt("bookId");
            if (!bundle.containsKey("menuId")) {
                throw new IllegalStateException("menuId is required, but not found in the bundle.");
            } else {
                target.menuId = bundle.getInt("menuId");
            }
        }
    }

    public static void pack(OrderActivity source, Bundle bundle) {
        bundle.putInt("bookId", source.bookId);
        bundle.putInt("menuId", source.menuId);
    }

    public static final class IntentBuilder {
        final Bundle args;

        public IntentBuilder(int bookId, int menuId) {
            this.args = new Bundle();
            this.args.putInt("bookId", bookId);
            this.args.putInt("menuId", menuId);
        }

        public Intent build(Context context) {
            Intent intent = new Intent(context, OrderActivity.class);
            intent.putExtras(this.args);
            return intent;
        }

        /**
         * Adds the two extras to the caller's intent and returns that same intent, so its
         * component and other extras stay as they are.
         */
        public Intent build(Intent _intent) {
            _intent.putExtras(this.args);
            return _intent;
        }
    }
}

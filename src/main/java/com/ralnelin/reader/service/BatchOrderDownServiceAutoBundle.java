/*
 * Carries the five arguments of a batch download through an Intent. IntentBuilder packs them into
 * a Bundle and targets BatchOrderDownService, bind copies them back onto a service instance, and
 * pack writes an instance's current values into a Bundle. The key strings in all three places must
 * stay identical, or bind throws for the key it cannot find.
 */
package com.ralnelin.reader.service;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

/**
 * Moves bookId, bookName, startMenuId, batchNum and menuCount between BatchOrderDownService and
 * its Intent or Bundle under keys of the same names.
 */
public final class BatchOrderDownServiceAutoBundle {
    public static BatchOrderDownServiceAutoBundle.IntentBuilder createIntentBuilder(int bookId, String bookName,
                                                                                     int startMenuId, int batchNum,
                                                                                     int menuCount) {
        return new BatchOrderDownServiceAutoBundle.IntentBuilder(bookId, bookName, startMenuId, batchNum, menuCount);
    }

    /**
     * An intent with no extras leaves the target's fields at their current values instead of
     * throwing, so the required-key check only runs when some extras exist.
     */
    public static void bind(BatchOrderDownService target, Intent intent) {
        if (intent.getExtras() != null) {
            bind(target, intent.getExtras());
        }
    }

    /**
     * All five keys are required.
     */
    public static void bind(BatchOrderDownService target, Bundle bundle) {
        // Every key is checked before any field is assigned, so a bundle missing, say, menuCount
        // throws without leaving the target half-filled.
        String[] keys = {"bookId", "bookName", "startMenuId", "batchNum", "menuCount"};
        for (String key : keys) {
            if (!bundle.containsKey(key)) {
                throw new IllegalStateException(key + " is required, but not found in the bundle.");
            }
        }
        // getInt gives 0 for a key stored under another type, so such a value passes the presence
        // check yet reads back as 0.
        target.bookId = bundle.getInt("bookId");
        target.bookName = bundle.getString("bookName");
        target.startMenuId = bundle.getInt("startMenuId");
        target.batchNum = bundle.getInt("batchNum");
        target.menuCount = bundle.getInt("menuCount");
    }

    public static void pack(BatchOrderDownService source, Bundle bundle) {
        bundle.putInt("bookId", source.bookId);
        bundle.putString("bookName", source.bookName);
        bundle.putInt("startMenuId", source.startMenuId);
        bundle.putInt("batchNum", source.batchNum);
        bundle.putInt("menuCount", source.menuCount);
    }

    public static final class IntentBuilder {
        final Bundle args;

        /**
         * A null bookName is still stored under its key, so containsKey finds it and bind accepts
         * it.
         */
        public IntentBuilder(int bookId, String bookName, int startMenuId, int batchNum, int menuCount) {
            this.args = new Bundle();
            this.args.putInt("bookId", bookId);
            this.args.putString("bookName", bookName);
            this.args.putInt("startMenuId", startMenuId);
            this.args.putInt("batchNum", batchNum);
            this.args.putInt("menuCount", menuCount);
        }

        public Intent build(Context context) {
            Intent intent = new Intent(context, BatchOrderDownService.class);
            intent.putExtras(this.args);
            return intent;
        }
    }
}

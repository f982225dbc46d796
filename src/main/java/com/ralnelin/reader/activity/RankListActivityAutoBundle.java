/*
 * Moves RankListActivity's required bookType between intents, bundles and the activity under the
 * key "bookType". The Builder puts it into a new intent or into an existing one. bind reads it
 * back into the activity, and pack writes it into a state bundle.
 */
package com.ralnelin.reader.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.ralnelin.reader.been.BookType;

public final class RankListActivityAutoBundle {
    public static Builder createIntentBuilder(BookType bookType) {
        return new Builder(bookType);
    }

    public static void bind(RankListActivity activity, Intent intent) {
        // An intent without extras is skipped and leaves bookType unchanged, whereas a bundle
        // lacking the key throws below.
        if (intent.getExtras() == null) return;
        bind(activity, intent.getExtras());
    }

    public static void bind(RankListActivity activity, Bundle bundle) {
        if (!bundle.containsKey("bookType")) {
            throw new IllegalStateException("bookType is required, but not found in the bundle.");
        }
        activity.bookType = (BookType) bundle.getSerializable("bookType");
    }

    public static void pack(RankListActivity activity, Bundle state) {
        // pack requires a non-null bookType and throws instead of writing an empty entry.
        if (activity.bookType == null) {
            throw new IllegalStateException("bookType must not be null.");
        }
        state.putSerializable("bookType", activity.bookType);
    }

    public static final class Builder {
        final Bundle bundle = new Bundle();

        public Builder(BookType bookType) {
            bundle.putSerializable("bookType", bookType);
        }

        public Intent build(Context context) {
            Intent intent = new Intent(context, RankListActivity.class);
            intent.putExtras(this.bundle);
            return intent;
        }

        public Intent applyTo(Intent intent) {
            intent.putExtras(this.bundle);
            return intent;
        }
    }
}

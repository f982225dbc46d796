package com.ralnelin.reader.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.ralnelin.reader.been.AuthorCreateWorks;

/**
 * <i>target class:</i> com.ralnelin.reader.activity.CreateWorks2Activity<br>
 * <i>fields:</i>
 * <ul>
 * <li>mCreateWorks</li>
 * </ul>
 */
public final class CreateWorks2ActivityAutoBundle {

    /**
     * Create an {@link IntentBuilder} holding the given works.
     */
    public static IntentBuilder createIntentBuilder(com.ralnelin.reader.been.AuthorCreateWorks createWorks) {
        // Shortcut for building an intent that opens CreateWorks2Activity with the required works
        // extra.
        return new IntentBuilder(createWorks);
    }

    /**
     * Bind the activity's fields from the intent's extras, if there are any.
     * @param activity activity to bind
     * @param intent intent that has target arguments
     */
    public static void bind(CreateWorks2Activity activity, Intent intent) {
        // An intent with no extras leaves mCreateWorks unset instead of throwing.
        if (intent.getExtras() != null) {
            bind(activity, intent.getExtras());
        }
    }

    /**
     * Bind the activity's fields from the bundle.
     * @param activity activity to bind
     * @param bundle bundle that has target arguments
     */
    public static void bind(CreateWorks2Activity activity, Bundle bundle) {
        // The extra is required: a missing key fails at once instead of leaving the field null for
        // later code.
        if (!bundle.containsKey("mCreateWorks")) {
            throw new IllegalStateException("mCreateWorks is required, but not found in the bundle.");
        }
        activity.mCreateWorks = (com.ralnelin.reader.been.AuthorCreateWorks) bundle.getSerializable("mCreateWorks");
    }

    /**
     * Saves the works into a bundle under the same key bind reads, so state can be restored; a
     * null field is rejected.
     */
    public static void pack(CreateWorks2Activity activity, Bundle bundle) {
        if (activity.mCreateWorks == null) {
            throw new IllegalStateException("mCreateWorks must not be null.");
        }
        bundle.putSerializable("mCreateWorks", activity.mCreateWorks);
    }

    /**
     * Intent builder holding the extras.
     */
    public static final class IntentBuilder {

        final Bundle args = new Bundle();

        public IntentBuilder(com.ralnelin.reader.been.AuthorCreateWorks createWorks) {
            // Stored under the field name, which is the key that bind looks up.
            args.putSerializable("mCreateWorks", createWorks);
        }

        /**
         * Build intent with extras.
         * @param context context to build intent
         */
        public Intent build(Context context) {
            Intent intent = new Intent(context, CreateWorks2Activity.class);
            intent.putExtras(args);
            return intent;
        }

        /**
         * Populate arguments to the intent.
         */
        public Intent populate(Intent intent) {
            // Adds the extras to an existing intent without setting its target component.
            intent.putExtras(args);
            return intent;
        }
    }
}

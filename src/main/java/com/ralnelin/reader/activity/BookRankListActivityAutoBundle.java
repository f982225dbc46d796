/*
 * Moves the one required RankParam between a BookRankListActivity and the Bundle or Intent extras
 * that start or restore it, always under the key "rankParam". IntentBuilder builds the launch
 * Intent, bind reads the value back into the activity, and pack writes the current value into
 * saved state.
 */
package com.ralnelin.reader.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.ralnelin.reader.been.RankParam;

public final class BookRankListActivityAutoBundle {
	public static com.ralnelin.reader.activity.BookRankListActivityAutoBundle.IntentBuilder createIntentBuilder(RankParam rankParam) {
		return new com.ralnelin.reader.activity.BookRankListActivityAutoBundle.IntentBuilder(rankParam);
	}

	/**
	 * An Intent with no extras is skipped entirely, so the field keeps whatever value it already
	 * had.
	 */
	public static void bind(BookRankListActivity target, Intent intent) {
		if (intent.getExtras() != null) {
			bind(target, intent.getExtras());
		}
	}

	public static void bind(BookRankListActivity target, Bundle bundle) {
		// The check only tests whether the key is present, so a key stored with a null value
		// passes and sets rankParam to null.
		if (!bundle.containsKey("rankParam")) {
			throw new IllegalStateException("rankParam is required, but not found in the bundle.");
		}
		target.rankParam = (RankParam) bundle.getSerializable("rankParam");
	}

	public static void pack(BookRankListActivity target, Bundle state) {
		// A null field is refused here, so a state written by pack always carries a non-null value
		// under the key.
		if (target.rankParam == null) {
			throw new IllegalStateException("rankParam must not be null.");
		}
		state.putSerializable("rankParam", target.rankParam);
	}

	public static final class IntentBuilder {
		Bundle mArguments;

		public IntentBuilder(RankParam rankParam) {
			mArguments = new Bundle();
			mArguments.putSerializable("rankParam", rankParam);
		}

		public Intent createIntent(Context context) {
			Intent intent = new Intent(context, BookRankListActivity.class);
			intent.putExtras(mArguments);
			return intent;
		}

		public Intent fillIntent(Intent intent) {
			intent.putExtras(mArguments);
			return intent;
		}
	}
}

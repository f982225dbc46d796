/*
 * Carries the book argument between intents, bundles and RecommendTicketActivity under the key
 * bookInfo. The Builder puts it into a new or given intent, bind reads it back into the activity,
 * and pack writes it out.
 */
package com.ralnelin.reader.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.ralnelin.reader.been.BookInfo;

/**
 * <p>Description: 推荐票Activity AutoBundle</p>
 */
public final class RecommendTicketActivityAutoBundle {
  public static Builder createIntentBuilder(BookInfo bookInfo) {
    return new Builder(bookInfo);
  }

  public static void bind(RecommendTicketActivity target, Intent intent) {
    // An intent without extras leaves bookInfo unset and does not throw.
    if (intent.getExtras() == null) {
      return;
    }
    bind(target, intent.getExtras());
  }

  public static void bind(RecommendTicketActivity target, Bundle state) {
    // A bundle without the key throws; a key that is present but holds null is read as null.
    if (!state.containsKey("bookInfo")) {
      throw new IllegalStateException("bookInfo is required, but not found in the bundle.");
    }
    target.bookInfo = (BookInfo) state.getSerializable("bookInfo");
  }

  public static void pack(RecommendTicketActivity source, Bundle state) {
    // pack refuses a null book, so any bundle it writes passes the key check in bind.
    if (source.bookInfo == null) {
      throw new IllegalStateException("bookInfo must not be null.");
    }
    state.putSerializable("bookInfo", source.bookInfo);
  }

  public static final class Builder {
    final Bundle args = new Bundle();

    public Builder(BookInfo bookInfo) {
      this.args.putSerializable("bookInfo", bookInfo);
    }

    public Intent createIntent(Context context) {
      Intent intent = new Intent(context, RecommendTicketActivity.class);
      intent.putExtras(this.args);
      return intent;
    }

    public Intent putArgs(Intent intent) {
      intent.putExtras(this.args);
      return intent;
    }
  }
}

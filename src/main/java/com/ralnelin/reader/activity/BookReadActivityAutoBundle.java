/*
 * Carries the launch arguments of BookReadActivity: a required BookInfo plus optional menuid,
 * continueRead, buf_begin and source. IntentBuilder collects them into a Bundle through chained
 * with* calls. bind copies whichever keys are present back into the activity's fields, and pack
 * writes the current values out for state saving. Each side looks the values up by string key, so
 * the keys must match across the builder, bind and pack.
 */
package com.ralnelin.reader.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.ralnelin.reader.been.BookInfo;
import com.ralnelin.reader.been.BookReadSource;

public final class BookReadActivityAutoBundle {
  public static com.ralnelin.reader.activity.BookReadActivityAutoBundle.IntentBuilder createIntentBuilder(BookInfo bookInfo) {
    return new com.ralnelin.reader.activity.BookReadActivityAutoBundle.IntentBuilder(bookInfo);
  }

  public static void bind(BookReadActivity target, Intent intent) {
    if (intent.getExtras() != null) {
      bind(target, intent.getExtras());
    }
  }

  public static void bind(BookReadActivity target, Bundle bundle) {
    // Only bookInfo is mandatory. An optional key that is absent leaves its field at its existing
    // value rather than resetting it to zero or null.
    if (!bundle.containsKey("bookInfo")) {
      throw new IllegalStateException("bookInfo is required, but not found in the bundle.");
    }
    target.bookInfo = (BookInfo) bundle.getSerializable("bookInfo");
    if (bundle.containsKey("menuid")) {
      target.menuid = (int) bundle.getInt("menuid");
    }
    if (bundle.containsKey("continueRead")) {
      target.continueRead = (int) bundle.getInt("continueRead");
    }
    if (bundle.containsKey("buf_begin")) {
      target.buf_begin = (int) bundle.getInt("buf_begin");
    }
    if (bundle.containsKey("source")) {
      target.source = (BookReadSource) bundle.getSerializable("source");
    }
  }

  public static void pack(BookReadActivity target, Bundle state) {
    // bookInfo is read through getBookInfo() here, while bind assigns the field directly.
    if (target.getBookInfo() == null) {
      throw new IllegalStateException("bookInfo must not be null.");
    }
    state.putSerializable("bookInfo", target.getBookInfo());
    // Unlike bind, pack always writes the three int keys, so a bind from a bundle made here
    // overwrites menuid, continueRead and buf_begin every time.
    state.putInt("menuid", target.menuid);
    state.putInt("continueRead", target.continueRead);
    state.putInt("buf_begin", target.buf_begin);
    // source is written only when it is non-null, matching withSource, so a null source shows up
    // as a missing key.
    if (target.source != null) {
      state.putSerializable("source", target.source);
    }
  }

  public static final class IntentBuilder {
    Bundle mArguments;

    public IntentBuilder(BookInfo bookInfo) {
      mArguments = new Bundle();
      mArguments.putSerializable("bookInfo", bookInfo);
    }

    public IntentBuilder withMenuId(int menuId) {
      // Stored under the key "menuid", which is the key bind reads.
      mArguments.putInt("menuid", menuId);
      return this;
    }

    public IntentBuilder withContinueRead(int continueRead) {
      mArguments.putInt("continueRead", continueRead);
      return this;
    }

    public IntentBuilder withBufBegin(int bufBegin) {
      mArguments.putInt("buf_begin", bufBegin);
      return this;
    }

    public IntentBuilder withSource(BookReadSource source) {
      // A null source leaves any earlier value in the bundle in place instead of clearing it.
      if (source != null) {
        mArguments.putSerializable("source", source);
      }
      return this;
    }

    public Intent createIntent(Context context) {
      Intent intent = new Intent(context, BookReadActivity.class);
      intent.putExtras(mArguments);
      return intent;
    }

    /**
     * createIntent aims the extras at BookReadActivity explicitly. fillIntent only adds the extras
     * to an Intent that the caller has already aimed.
     */
    public Intent fillIntent(Intent intent) {
      intent.putExtras(mArguments);
      return intent;
    }
  }
}

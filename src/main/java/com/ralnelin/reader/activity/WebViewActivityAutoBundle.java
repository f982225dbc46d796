/*
 * Moves WebViewActivity's single optional "url" field between Intent extras and the activity.
 * IntentBuilder writes the field, bind reads it back, and pack saves it into a Bundle. A null URL
 * is never written, so bind leaves the field unchanged when the key is absent.
 */
package com.ralnelin.reader.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

public final class WebViewActivityAutoBundle {
  public static IntentBuilder createIntentBuilder() {
    return new IntentBuilder();
  }

  public static void bind(WebViewActivity target, Intent source) {
    if (source.getExtras() != null) bind(target, source.getExtras());
  }

  public static void bind(WebViewActivity target, Bundle bundle) {
    if (bundle.containsKey("url")) {
      target.url = bundle.getString("url");
    }
  }

  public static void pack(WebViewActivity source, Bundle target) {
    if (source.url != null) {
      target.putString("url", source.url);
    }
  }

  public static final class IntentBuilder {
    final Bundle bundle = new Bundle();

    public IntentBuilder url(String url) {
      if (url != null) {
        bundle.putString("url", url);
      }
      return this;
    }

    public Intent build(Context context) {
      Intent target = new Intent(context, WebViewActivity.class);
      target.putExtras(bundle);
      return target;
    }

    /**
     * Adds the same extras to a caller's intent without setting WebViewActivity as the target
     * class.
     */
    public Intent buildInto(Intent target) {
      target.putExtras(bundle);
      return target;
    }
  }
}

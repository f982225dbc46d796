/*
 * Moves the goldNum string between intents or bundles and the AccountManagerActivity field.
 * IntentBuilder packs it into extras for launching, bind reads it back into the activity, and pack
 * writes it out. A null goldNum is never written, and a missing key leaves the field at its
 * current value.
 */
package com.ralnelin.reader.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

public final class AccountManagerActivityAutoBundle {

  public static IntentBuilder createIntentBuilder() {
    return new IntentBuilder();
  }

  public static void bind(AccountManagerActivity target, Intent intent) {
    // Intents launched without extras are skipped here, so the field keeps its default.
    if (intent.getExtras() != null) {
      bind(target, intent.getExtras());
    }
  }

  public static void bind(AccountManagerActivity target, Bundle bundle) {
    if (bundle.containsKey("goldNum")) {
      target.goldNum = bundle.getString("goldNum");
    }
  }

  public static void pack(AccountManagerActivity source, Bundle bundle) {
    if (source.goldNum != null) {
      bundle.putString("goldNum", source.goldNum);
    }
  }

  public static final class IntentBuilder {
    final Bundle extras = new Bundle();

    public IntentBuilder setGoldNum(String goldNum) {
      if (goldNum != null) {
        extras.putString("goldNum", goldNum);
      }
      return this;
    }

    public Intent createIntent(Context context) {
      Intent intent = new Intent(context, AccountManagerActivity.class);
      intent.putExtras(extras);
      return intent;
    }

    public Intent applyTo(Intent intent) {
      intent.putExtras(extras);
      return intent;
    }
  }
}

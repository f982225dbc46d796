/*
 * Carries TaDetailActivity's arguments: the required userId and the optional nickName and avatar.
 * IntentBuilder collects them into the extras of an intent for that activity, bind copies them
 * from a bundle or intent into the fields, and pack writes the fields back into a bundle. Optional
 * values are read only when their key is present, and pack writes them only when not null.
 */
package com.ralnelin.reader.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

/**
 * Moves the other user's id (required, key "userId") and the optional nickName and avatar
 * between intents, bundles and TaDetailActivity.
 */
public final class TaDetailActivityAutoBundle {

  public static TaDetailActivityAutoBundle.IntentBuilder createIntentBuilder(String userId) {
    return new TaDetailActivityAutoBundle.IntentBuilder(userId);
  }

  public static void bind(TaDetailActivity target, Intent source) {
    // An intent with no extras leaves every field untouched.
    if (source.getExtras() == null) {
      return ;
    }
    bind(target, source.getExtras());
  }

  public static void bind(TaDetailActivity target, Bundle source) {
    // Only the key's presence is checked; a null stored under it is copied as null.
    if (!source.containsKey("userId")) throw new IllegalStateException("userId is required, but not found in the bundle.");
    target.userId = source.getString("userId");
    // The optional fields keep their current value when their key is absent.
    if (source.containsKey("nickName")) {
      target.nickName = source.getString("nickName");
    }
    if (source.containsKey("avatar")) {
      target.avatar = source.getString("avatar");
    }
  }

  public static void pack(TaDetailActivity source, Bundle target) {
    if (source.userId == null) throw new IllegalStateException("userId must not be null.");
    target.putString("userId", source.userId);
    // Null optional fields are left out of the bundle, so a later bind leaves those fields as they
    // are.
    if (source.nickName != null) {
      target.putString("nickName", source.nickName);
    }
    if (source.avatar != null) {
      target.putString("avatar", source.avatar);
    }
  }

  public static final class IntentBuilder {

    final Bundle extras = new Bundle();

    public IntentBuilder(final String userId) {
      extras.putString("userId", userId);
    }

    /**
     * Unlike pack, the builder stores a null too, and bind then copies that null into the field.
     */
    public IntentBuilder nickName(String nickName) {
      extras.putString("nickName", nickName);
      return this;
    }

    public IntentBuilder avatar(String avatar) {
      extras.putString("avatar", avatar);
      return this;
    }

    public Intent build(Context context) {
      Intent intent = new Intent(context, TaDetailActivity.class);
      intent.putExtras(extras);
      return intent;
    }
  }
}

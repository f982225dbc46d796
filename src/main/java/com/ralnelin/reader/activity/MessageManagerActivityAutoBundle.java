/*
 * Passes a UserPrompt to MessageManagerActivity as a Serializable under the key userPrompt. The
 * builder stores it, even when null, in an Intent's extras, bind reads it back onto the activity,
 * and pack writes it out.
 */
package com.ralnelin.reader.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.ralnelin.reader.been.UserPrompt;

public final class MessageManagerActivityAutoBundle {
  public static MessageManagerIntentBuilder createIntentBuilder(UserPrompt userPrompt) {
    return new MessageManagerIntentBuilder(userPrompt);
  }

  /**
   * An intent with no extras at all is skipped, leaving userPrompt unchanged.
   */
  public static void bind(MessageManagerActivity target, Intent intent) {
    if (intent.getExtras() != null) {
      MessageManagerActivityAutoBundle.bind(target, intent.getExtras());
    }
  }

  /**
   * Extras that exist but lack the key throw; a key holding null is accepted and gives a null
   * field.
   */
  public static void bind(MessageManagerActivity target, Bundle savedInstanceState) {
    if (!savedInstanceState.containsKey("userPrompt")) {
      throw new IllegalStateException("userPrompt is required, but not found in the bundle.");
    }
    target.userPrompt = (UserPrompt) savedInstanceState.getSerializable("userPrompt");
  }

  public static void pack(MessageManagerActivity source, Bundle target) {
    // Unlike the builder, pack rejects a null prompt.
    if (source.userPrompt == null) {
      throw new IllegalStateException("userPrompt must not be null.");
    }
    target.putSerializable("userPrompt", source.userPrompt);
  }

  public static final class MessageManagerIntentBuilder {
    final Bundle mBundle;

    public MessageManagerIntentBuilder(UserPrompt userPrompt) {
      mBundle = new Bundle();

      mBundle.putSerializable("userPrompt", userPrompt);
    }

    public Intent buildIntent(Context context) {
      Intent intent = new Intent(context, MessageManagerActivity.class);
      intent.putExtras(mBundle);
      return intent;
    }

    public Intent fillIntent(Intent intent) {
      intent.putExtras(mBundle);
      return intent;
    }
  }
}

/*
 * Moves the member level in and out of a Bundle under the key vipLevel. The builder puts it into
 * an Intent that opens MemberZoneActivity, bind copies it back onto the activity, and pack writes
 * it out again, so all three must use the same key.
 */
package com.ralnelin.reader.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

public final class MemberZoneActivityAutoBundle {
  public static MemberZoneIntentBuilder createIntentBuilder(int level) {
    return new MemberZoneIntentBuilder(level);
  }

  /**
   * Does nothing when the intent has no extras, leaving vipLevel at its current value.
   */
  public static void bind(MemberZoneActivity target, Intent intent) {
    if (intent.getExtras() != null) {
      MemberZoneActivityAutoBundle.bind(target, intent.getExtras());
    }
  }

  /**
   * A missing key fails at once with an exception; the bundle passed in must not be null.
   */
  public static void bind(MemberZoneActivity target, Bundle savedInstanceState) {
    if (!savedInstanceState.containsKey("vipLevel")) {
      throw new IllegalStateException("vipLevel is required, but not found in the bundle.");
    }
    target.vipLevel = savedInstanceState.getInt("vipLevel");
  }

  public static void pack(MemberZoneActivity source, Bundle target) {
    target.putInt("vipLevel", source.vipLevel);
  }

  public static final class MemberZoneIntentBuilder {
    final Bundle mBundle;

    public MemberZoneIntentBuilder(int level) {
      mBundle = new Bundle();

      mBundle.putInt("vipLevel", level);
    }

    public Intent buildIntent(Context context) {
      Intent intent = new Intent(context, MemberZoneActivity.class);
      intent.putExtras(mBundle);
      return intent;
    }

    public Intent fillIntent(Intent intent) {
      intent.putExtras(mBundle);
      return intent;
    }
  }
}

/*
 * Static entry point that forwards each bind and pack call to one shared dispatcher and rethrows
 * any exception from it as a RuntimeException naming the target's class; the private constructor
 * throws, so the class is never instantiated.
 */
package com.zalnevex.autobundle;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

public class AutoBundle {
  private static AutoBundleBindingDispatcher dispatcher = new AutoBundleBindingDispatcher();

  private AutoBundle() {
    throw new AssertionError("no instances");
  }

  public static void bind(Activity activity) {
    // Uses the activity's launch intent, so a null activity throws here, before any try block is
    // entered.
    bind(activity, activity.getIntent());
  }

  public static void bind(Object target) {
    try {
      dispatcher.bind(target);
    } catch(Exception e) {
      // getClass() runs only once the dispatcher has thrown.
      throw new RuntimeException("AutoBundle cannot bind with " + target.getClass(), e);
    }
  }

  public static void bind(Object target, Bundle bundle) {
    try {
      dispatcher.bind(target, bundle);
    } catch(Exception e) {
      throw new RuntimeException("AutoBundle cannot bind with " + target.getClass(), e);
    }
  }

  public static void bind(Object target, Intent intent) {
    try {
      dispatcher.bind(target, intent);
    } catch(Exception e) {
      throw new RuntimeException("AutoBundle cannot bind with " + target.getClass(), e);
    }
  }

  public static void pack(Object target, Bundle bundle) {
    try {
      dispatcher.pack(target, bundle);
    } catch(Exception e) {
      throw new RuntimeException("AutoBundle cannot bind with " + target.getClass(), e);
    }
  }

}

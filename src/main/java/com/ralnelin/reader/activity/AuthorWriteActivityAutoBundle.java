/*
 * Reads and writes the intent extras for AuthorWriteActivity under the keys authorDraftMenu,
 * lastMenuName and menuEdit. The Builder, bind and pack must use the same key strings, and
 * authorDraftMenu is the only required one.
 */
package com.ralnelin.reader.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.ralnelin.reader.been.AuthorMenu;

public final class AuthorWriteActivityAutoBundle {

  public static Builder createIntentBuilder(AuthorMenu authorDraftMenu) {
    return new Builder(authorDraftMenu);
  }

  public static final class Builder {
    final Bundle mBundle;

    public Builder(AuthorMenu authorDraftMenu) {
      mBundle = new Bundle();
      // Taking authorDraftMenu in the constructor guarantees every built intent carries the
      // required extra.
      mBundle.putSerializable("authorDraftMenu", authorDraftMenu);
    }

    public Builder putLastMenuName(String lastMenuName) {
      // A null name is not stored, so bind later leaves lastMenuName at its null default.
      if (lastMenuName != null) {
        mBundle.putString("lastMenuName", lastMenuName);
      }
      return this;
    }

    public Builder putMenuEdit(boolean menuEdit) {
      mBundle.putBoolean("menuEdit", menuEdit);
      return this;
    }

    public Intent createIntent(Context context) {
      Intent intent = new Intent(context, AuthorWriteActivity.class);
      intent.putExtras(mBundle);
      return intent;
    }

    public Intent fillIntent(Intent intent) {
      intent.putExtras(mBundle);
      return intent;
    }

  }

  /**
   * Eliminates the need to call {@code getIntent().getExtras()} in {@link AuthorWriteActivity#onCreate}.
   *
   * @param target Target activity
   * @param intent Intent which has data for injection
   */
  public static void bind(AuthorWriteActivity target, Intent intent) {
    // An intent with no extras binds nothing, so the required check is skipped and authorDraftMenu
    // stays null.
    if (intent.getExtras() != null) {
      bind(target, intent.getExtras());
    }
  }

  /**
   * Binds activity fields using values from the bundle.
   *
   * @param target Target activity
   * @param bundle Bundle which has data for injection
   */
  public static void bind(AuthorWriteActivity target, Bundle bundle) {
    // Only the key's presence is checked; a key stored with a null value still passes and assigns
    // null.
    if (!bundle.containsKey("authorDraftMenu")) {
      throw new IllegalStateException("authorDraftMenu is required, but not found in the bundle.");
    }
    target.authorDraftMenu = (AuthorMenu) bundle.getSerializable("authorDraftMenu");
    if (bundle.containsKey("lastMenuName")) {
      target.lastMenuName = bundle.getString("lastMenuName");
    }
    // Absent optional keys leave the activity's field defaults, so menuEdit stays false.
    if (bundle.containsKey("menuEdit")) {
      target.menuEdit = bundle.getBoolean("menuEdit");
    }
  }

  /**
   * Creates the arguments {@link Bundle} using fields of the object.
   *
   * @param target Target object
   * @param bundle Bundle which has data for injection
   */
  public static void pack(AuthorWriteActivity target, Bundle bundle) {
    // Rejects a null draft to match the bind requirement, while menuEdit is always written.
    if (target.authorDraftMenu == null) {
      throw new IllegalStateException("authorDraftMenu must not be null.");
    }
    bundle.putSerializable("authorDraftMenu", target.authorDraftMenu);
    if (target.lastMenuName != null) {
      bundle.putString("lastMenuName", target.lastMenuName);
    }
    bundle.putBoolean("menuEdit", target.menuEdit);
  }
}

/*
 * Carries the book and menu id for MenuCommentListActivity through a Bundle under the keys
 * bookInfo and menuId. The builder stores whatever it is given, bind requires both keys and copies
 * them onto the activity, and pack refuses to write either one while it is null.
 */
package com.ralnelin.reader.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.ralnelin.reader.been.BookInfo;

public final class MenuCommentListActivityAutoBundle {
  public static MenuCommentIntentBuilder createIntentBuilder(
      BookInfo bookInfo, String menuId) {
    return new MenuCommentIntentBuilder(bookInfo, menuId);
  }

  public static void bind(MenuCommentListActivity target, Intent intent) {
    if (intent.getExtras() != null) {
      MenuCommentListActivityAutoBundle.bind(target, intent.getExtras());
    }
  }

  /**
   * Checks only that each key is present, not its value, so a key stored with null passes and sets
   * the field to null. The bundle must not be null.
   */
  public static void bind(MenuCommentListActivity target, Bundle savedInstanceState) {
    if (!savedInstanceState.containsKey("bookInfo")) {
      throw new IllegalStateException("bookInfo is required, but not found in the bundle.");
    }
    // bookInfo is stored as a Serializable, so the cast expects a BookInfo under that key.
    target.bookInfo = (BookInfo) savedInstanceState.getSerializable("bookInfo");
    if (!savedInstanceState.containsKey("menuId")) {
      throw new IllegalStateException("menuId is required, but not found in the bundle.");
    }
    target.menuId = savedInstanceState.getString("menuId");
  }

  public static void pack(MenuCommentListActivity source, Bundle target) {
    // The fields are checked in order, so a null bookInfo throws before menuId is looked at.
    if (source.bookInfo == null) {
      throw new IllegalStateException("bookInfo must not be null.");
    }
    target.putSerializable("bookInfo", source.bookInfo);
    if (source.menuId == null) {
      throw new IllegalStateException("menuId must not be null.");
    }
    target.putString("menuId", source.menuId);
  }

  public static final class MenuCommentIntentBuilder {
    final Bundle mBundle;

    public MenuCommentIntentBuilder(BookInfo bookInfo,
        String menuId) {
      mBundle = new Bundle();

      mBundle.putSerializable("bookInfo", bookInfo);
      mBundle.putString("menuId", menuId);
    }

    public Intent buildIntent(Context context) {
      Intent intent = new Intent(context, MenuCommentListActivity.class);
      intent.putExtras(mBundle);
      return intent;
    }

    public Intent fillIntent(Intent intent) {
      intent.putExtras(mBundle);
      return intent;
    }
  }
}

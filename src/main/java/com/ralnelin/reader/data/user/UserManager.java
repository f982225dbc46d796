package com.ralnelin.reader.data.user;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.ralnelin.reader.been.User;
import com.ralnelin.reader.common.PreferenceUtils;
import com.ralnelin.reader.common.ReaderApplication;
import com.ralnelin.reader.database.DatabaseHelper;
import com.ralnelin.reader.database.DbConstants;
import com.ralnelin.reader.database.EntityMapper;

/**
 * The logged-in user. Its encryptId is kept in the USER_CONFIG settings (login, register and
 * visitor login write it there), and the account itself in the t_user table.
 */
public final class UserManager {

    private UserManager() {
    }

    /**
     * @return the encrypted id of the logged-in user, "" when nobody is logged in
     */
    public static String getEncryptId() {
        return PreferenceUtils.getConfigString(ReaderApplication.getInstance(), "USER_CONFIG", "encryptId");
    }

    /**
     * @return the uid of the logged-in user, "" when nobody is logged in
     */
    public static String getUserId() {
        User user = getUser(ReaderApplication.getInstance());
        return user == null || user.uid == null ? "" : user.uid;
    }

    /**
     * @return the logged-in user, null when nobody is logged in
     */
    public static User getUser(Context context) {
        return getUser(context, getEncryptId());
    }

    /**
     * @return the stored user with this encryptId, null when there is none
     */
    public static User getUser(Context context, String encryptId) {
        if (encryptId == null || encryptId.length() == 0) {
            return null;
        }
        DatabaseHelper helper = new DatabaseHelper(context);
        try {
            SQLiteDatabase db = helper.getReadableDatabase();
            Cursor cursor = db.query(DbConstants.TABLE_USER, null, "encryptId=?",
                    new String[]{encryptId}, null, null, null);
            try {
                return cursor.getCount() == 0 ? null : EntityMapper.queryOne(cursor, User.class);
            } finally {
                cursor.close();
            }
        } finally {
            helper.close();
        }
    }

    /**
     * Stores the user (replacing an earlier row with the same encryptId) and makes it the
     * logged-in user.
     */
    public static void saveUser(Context context, User user) {
        DatabaseHelper helper = new DatabaseHelper(context);
        try {
            SQLiteDatabase db = helper.getWritableDatabase();
            // One transaction, so a reader on another thread never finds the user gone between
            // the delete and the insert.
            db.beginTransaction();
            try {
                db.delete(DbConstants.TABLE_USER, "encryptId=?", new String[]{String.valueOf(user.encryptId)});
                db.insert(DbConstants.TABLE_USER, null, EntityMapper.toContentValues(user));
                db.setTransactionSuccessful();
            } finally {
                db.endTransaction();
            }
        } finally {
            helper.close();
        }
        PreferenceUtils.putString(context, "USER_CONFIG", "encryptId", user.encryptId);
    }

    /**
     * @return true when a user (a visitor included) is logged in
     */
    public static boolean isLoggedIn(Context context) {
        return getUser(context) != null;
    }
}

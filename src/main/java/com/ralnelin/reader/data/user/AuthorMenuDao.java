package com.ralnelin.reader.data.user;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.ralnelin.reader.been.AuthorMenu;
import com.ralnelin.reader.database.DatabaseHelper;
import com.ralnelin.reader.database.DbConstants;
import com.ralnelin.reader.database.EntityMapper;

import java.util.List;

/**
 * The author's chapter drafts kept on the device (table t_author_menu), one row per draft id, so
 * that writing goes on offline and is merged with the server's copy by edit time.
 */
public final class AuthorMenuDao {
    private static final String WHERE_ID = "id=?";

    private AuthorMenuDao() {
    }

    /**
     * @return the stored draft with this id, or null when there is none
     */
    public static AuthorMenu findById(Context context, String id) {
        DatabaseHelper helper = new DatabaseHelper(context);
        try {
            SQLiteDatabase db = helper.getReadableDatabase();
            Cursor cursor = db.query(DbConstants.TABLE_AUTHOR_MENU, null, WHERE_ID,
                    new String[]{String.valueOf(id)}, null, null, null);
            try {
                return cursor.getCount() == 0 ? null : EntityMapper.queryOne(cursor, AuthorMenu.class);
            } finally {
                cursor.close();
            }
        } finally {
            helper.close();
        }
    }

    /**
     * @return the draft edited last, or null when none is stored
     */
    public static AuthorMenu getBottomMenu(Context context) {
        DatabaseHelper helper = new DatabaseHelper(context);
        try {
            SQLiteDatabase db = helper.getReadableDatabase();
            Cursor cursor = db.query(DbConstants.TABLE_AUTHOR_MENU, null, null, null, null, null,
                    "editTime DESC", "1");
            try {
                return cursor.getCount() == 0 ? null : EntityMapper.queryOne(cursor, AuthorMenu.class);
            } finally {
                cursor.close();
            }
        } finally {
            helper.close();
        }
    }

    public static void insert(Context context, AuthorMenu menu) {
        DatabaseHelper helper = new DatabaseHelper(context);
        try {
            helper.getWritableDatabase().insert(DbConstants.TABLE_AUTHOR_MENU, null,
                    EntityMapper.toContentValues(menu));
        } finally {
            helper.close();
        }
    }

    /**
     * Writes the draft over the stored row with the same id.
     */
    public static void update(Context context, AuthorMenu menu) {
        DatabaseHelper helper = new DatabaseHelper(context);
        try {
            helper.getWritableDatabase().update(DbConstants.TABLE_AUTHOR_MENU,
                    EntityMapper.toContentValues(menu), WHERE_ID, new String[]{String.valueOf(menu.getId())});
        } finally {
            helper.close();
        }
    }

    /**
     * Stores the draft, replacing a stored row with the same id.
     */
    public static void save(Context context, AuthorMenu menu) {
        DatabaseHelper helper = new DatabaseHelper(context);
        try {
            SQLiteDatabase db = helper.getWritableDatabase();
            db.beginTransaction();
            try {
                replace(db, menu);
                db.setTransactionSuccessful();
            } finally {
                db.endTransaction();
            }
        } finally {
            helper.close();
        }
    }

    /**
     * Stores the drafts not kept yet; drafts already stored are left as they are, for the caller
     * to merge by edit time.
     */
    public static void saveAll(Context context, List<AuthorMenu> menus) {
        DatabaseHelper helper = new DatabaseHelper(context);
        try {
            SQLiteDatabase db = helper.getWritableDatabase();
            db.beginTransaction();
            try {
                for (AuthorMenu menu : menus) {
                    Cursor cursor = db.query(DbConstants.TABLE_AUTHOR_MENU, new String[]{"id"}, WHERE_ID,
                            new String[]{String.valueOf(menu.getId())}, null, null, null);
                    boolean stored;
                    try {
                        stored = cursor.getCount() > 0;
                    } finally {
                        cursor.close();
                    }
                    if (!stored) {
                        db.insert(DbConstants.TABLE_AUTHOR_MENU, null, EntityMapper.toContentValues(menu));
                    }
                }
                db.setTransactionSuccessful();
            } finally {
                db.endTransaction();
            }
        } finally {
            helper.close();
        }
    }

    public static void delete(Context context, AuthorMenu menu) {
        DatabaseHelper helper = new DatabaseHelper(context);
        try {
            helper.getWritableDatabase().delete(DbConstants.TABLE_AUTHOR_MENU, WHERE_ID,
                    new String[]{String.valueOf(menu.getId())});
        } finally {
            helper.close();
        }
    }

    private static void replace(SQLiteDatabase db, AuthorMenu menu) {
        db.delete(DbConstants.TABLE_AUTHOR_MENU, WHERE_ID, new String[]{String.valueOf(menu.getId())});
        db.insert(DbConstants.TABLE_AUTHOR_MENU, null, EntityMapper.toContentValues(menu));
    }
}

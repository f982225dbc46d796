package com.ralnelin.reader.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.ralnelin.reader.been.AuthorMenu;
import com.ralnelin.reader.been.User;
import com.ralnelin.reader.util.Logger;

public class DatabaseHelper extends SQLiteOpenHelper {

	public DatabaseHelper(Context context) {
		super(context, DbConstants.DB_NAME, null, DbConstants.DB_VERSION);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		// Each table gets the columns derived from its entity's fields.
		db.execSQL(SqlBuilder.createTable(DbConstants.TABLE_USER, User.class)) ;
		db.execSQL(SqlBuilder.createTable(DbConstants.TABLE_AUTHOR_MENU, AuthorMenu.class)) ;
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// Upgrades log the versions and add the tables that are new since oldVersion.
		Logger.log("database", "oldVersion-->"+oldVersion +",newVersion-->" + newVersion);
		if (oldVersion < 2) {
			db.execSQL(SqlBuilder.createTable(DbConstants.TABLE_AUTHOR_MENU, AuthorMenu.class)) ;
		}
		
	}

}

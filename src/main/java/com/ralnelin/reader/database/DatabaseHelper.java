package com.ralnelin.reader.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.ralnelin.reader.been.User;
import com.ralnelin.reader.util.Logger;

public class DatabaseHelper extends SQLiteOpenHelper {

	public DatabaseHelper(Context context) {
		super(context, DbConstants.DB_NAME, null, DbConstants.DB_VERSION);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		// Only the user table is created, with columns derived from User's fields.
		db.execSQL(SqlBuilder.createTable(DbConstants.TABLE_USER, User.class)) ;
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// Upgrades only log the versions; no schema change is applied.
		Logger.log("database", "oldVersion-->"+oldVersion +",newVersion-->" + newVersion);
		
	}

}

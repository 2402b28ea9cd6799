/*
 * Opens the SQLite database that caches back-issue lists for a paper. onCreate builds table
 * OLD_NEWS_LIST from CREATE_TABLE, and onUpgrade drops the table and calls onCreate again. The
 * public column-name constants spell the table's columns, with _ID as the autoincrementing key.
 */
package com.jaltero.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class DbOldNewsHelper extends SQLiteOpenHelper{
	public static final String ID = "_ID";
	public static final String TITLE = "TITLE";
	public static final String CONTENT_ID = "CONTENT_ID";
	public static final String LATEST_RELEASE_TIME = "LATEST_RELEASE_TIME";
	public static final String NEWS_ID = "NEWS_ID";
	public static final String PAGE = "PAGE";
	public static final String TRANSACTION_ID = "TRANSACTION_ID";

	public static final String TABLE_NAME = "OLD_NEWS_LIST";

	/**
	 * NEWS_ID holds the business id of the paper whose back issues the row lists.
	 */
	public static final String CREATE_TABLE = "CREATE TABLE IF NOT EXISTS " + TABLE_NAME + "("
	+ ID + " INTEGER NOT NULL PRIMARY KEY AUTOINCREMENT, "
	+ TITLE + " TEXT, "
	+ CONTENT_ID + " TEXT, "
	+ LATEST_RELEASE_TIME + " TEXT, "
	+ NEWS_ID + " TEXT NOT NULL, "
	+ PAGE + " TEXT, "
	+ TRANSACTION_ID + " TEXT)";

	/**
	 * The caller chooses the database file name and the version. Raising the version above the
	 * stored one runs onUpgrade.
	 */
	public DbOldNewsHelper(Context context, String name, SQLiteDatabase.CursorFactory factory, int version) {
		super(context, name, factory, version);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		// Because of IF NOT EXISTS, the statement does nothing on a database that already has the
		// table. onUpgrade can call it straight after dropping the table.
		db.execSQL(CREATE_TABLE);
	}

	/**
	 * Any version change discards all cached rows and recreates the table empty.
	 */
	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		db.execSQL("DROP TABLE IF EXISTS " + TABLE_NAME);
		onCreate(db);
	}
}

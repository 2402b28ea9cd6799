/*
 * Creates and versions the NEWS_LIST_SUBCONFIG table for SQLiteOpenHelper in the same way as the
 * NEWS_LIST helper. CREATE_TABLE is built from the column constants and onCreate runs it.
 * onUpgrade drops the table and calls onCreate, so every stored row is lost on any version bump.
 */
package com.jaltero.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class DbNewsListSubConfigHelper extends SQLiteOpenHelper{
	public static final int VERSION = 1;
	public static final String ID = "_ID";
	public static final String NEWS_ID = "NEWS_ID";
	public static final String TITLE = "TITLE";
	public static final String CMD = "CMD";
	public static final String LONG_CODE = "LONG_CODE";
	public static final String CMD_TYPE = "CMD_TYPE";
	
	public static final String DESCRIP = "DESCRIP";
	public static final String PIC = "PIC";
	
	public static final String TRANSACTION_ID = "TRANSACTION_ID";
	
	/**
	 * Only _ID, NEWS_ID, CMD, LONG_CODE, CMD_TYPE and TRANSACTION_ID become columns. The four in
	 * the middle are NOT NULL, so SQLite rejects a row that is missing any of them.
	 */
	public static final String CREATE_TABLE = "CREATE TABLE IF NOT EXISTS " + DbNewsListSubConfigHelper.TABLE_NAME + "("
	+ DbNewsListSubConfigHelper.ID + " INTEGER NOT NULL PRIMARY KEY AUTOINCREMENT, "
	+ DbNewsListSubConfigHelper.NEWS_ID + " TEXT NOT NULL, "
	+ DbNewsListSubConfigHelper.CMD + " TEXT NOT NULL, "
	+ DbNewsListSubConfigHelper.LONG_CODE + " TEXT NOT NULL, "
	+ DbNewsListSubConfigHelper.CMD_TYPE + " TEXT NOT NULL, "
+ DbNewsListSubConfigHelper.TRANSACTION_ID + " TEXT)";

	public static final String TABLE_NAME = "NEWS_LIST_SUBCONFIG";
	
	public DbNewsListSubConfigHelper(Context context, String name, SQLiteDatabase.CursorFactory factory, int version) {
		super(context, name, factory, version);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		db.execSQL(CREATE_TABLE);
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		db.execSQL("DROP TABLE IF EXISTS " + TABLE_NAME);
		onCreate(db);
	}
}

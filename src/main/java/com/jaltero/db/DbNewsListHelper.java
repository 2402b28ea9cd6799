/*
 * Creates and versions the NEWS_LIST table through SQLiteOpenHelper. The column-name constants
 * build CREATE_TABLE, and onCreate runs it when the database file is first created. onUpgrade
 * drops and rebuilds the table when the version given to the constructor is higher than the stored
 * one, so any version bump discards every cached row. Callers reuse the same constants as column
 * names in their own queries.
 */
package com.jaltero.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class DbNewsListHelper extends SQLiteOpenHelper{
	public static final int VERSION = 1;
	
	public static final String ID = "_ID";
	public static final String NEWS_ID = "NEWS_ID";
	public static final String TITLE = "TITLE";
	public static final String FEE = "FEE";
	public static final String SUBSCRIBE = "SUBSCRIBE";
	public static final String NEWS_TYPE = "NEWS_TYPE";
	public static final String PIC = "PIC";
	public static final String DESCRIP = "DESCRIP";
	public static final String LATEST_RELEASE_TIME = "LATEST_RELEASE_TIME";
	public static final String PAGE = "PAGE";
	public static final String SEND_TYPE = "SEND_TYPE";
	public static final String SEND_ID = "SEND_ID";
	public static final String TRANSACTION_ID = "TRANSACTION_ID";
	
	/**
	 * TABLE_NAME is declared further down, but it is a compile-time constant, so this qualified
	 * reference is inlined as "NEWS_LIST" rather than read as null. NEWS_ID, FEE, SUBSCRIBE and
	 * NEWS_TYPE are NOT NULL, so an insert that lacks any of them is rejected.
	 */
	public static final String CREATE_TABLE = "CREATE TABLE IF NOT EXISTS " + DbNewsListHelper.TABLE_NAME + "("
			+ DbNewsListHelper.ID + " INTEGER NOT NULL PRIMARY KEY AUTOINCREMENT, "
			+ DbNewsListHelper.NEWS_ID + " TEXT NOT NULL, "
			+ DbNewsListHelper.TITLE + " TEXT, "
			+ DbNewsListHelper.FEE + " TEXT NOT NULL, "
			+ DbNewsListHelper.SUBSCRIBE + " TEXT NOT NULL, "
			+ DbNewsListHelper.NEWS_TYPE + " TEXT NOT NULL, "
			+ DbNewsListHelper.PIC + " TEXT, "
			+ DbNewsListHelper.DESCRIP + " TEXT, "
			+ DbNewsListHelper.LATEST_RELEASE_TIME + " TEXT, "
			+ DbNewsListHelper.PAGE + " TEXT, "
			+ DbNewsListHelper.SEND_TYPE + " TEXT, "
			+ DbNewsListHelper.SEND_ID + " TEXT, "
			+ DbNewsListHelper.TRANSACTION_ID + " TEXT)";

	public static final String TABLE_NAME = "NEWS_LIST";
	
	public DbNewsListHelper(Context context, String name, SQLiteDatabase.CursorFactory factory, int version) {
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

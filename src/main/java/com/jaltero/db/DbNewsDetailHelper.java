/*
 * Creates the NEWS_DETAIL table for the detail cache; on a version change it drops the table and
 * builds it again, losing the cached rows.
 */
package com.jaltero.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class DbNewsDetailHelper extends SQLiteOpenHelper {


	public static final String TABLE_NAME = "NEWS_DETAIL";
	public static final String ID = "_ID";
	public static final String IMAGE = "IMAGE";
	public static final String WORD = "WORD";
	public static final String NEWS_ID = "NEWS_ID";
	public static final String FLAG_OPEN = "FLAG_OPEN";
	public static final String CONTENT_ID = "CONTENT_ID";
	public static final String NEWS_NAME = "NEWS_NAME";
	public static final String TRANSACTION_ID = "TRANSACTION_ID";
	/**
	 * NEWS_ID and FLAG_OPEN are NOT NULL, so every insert must supply both; _ID comes from
	 * AUTOINCREMENT.
	 */
	public static final String CREATE_TABLE = "CREATE TABLE IF NOT EXISTS "
			+ TABLE_NAME + "(" 
			+ ID + " INTEGER NOT NULL PRIMARY KEY AUTOINCREMENT, "
			+ NEWS_ID + " TEXT NOT NULL, "
			+ NEWS_NAME + " TEXT, " 
			+ WORD + " TEXT, "
			+ FLAG_OPEN + " TEXT NOT NULL, " 
			+ CONTENT_ID + " TEXT, " 
			+ TRANSACTION_ID + " TEXT, " 
			+ IMAGE + " TEXT" 
			+ ")";
	

	/**
	 * Raising this makes onUpgrade run on existing databases, which empties the cache.
	 */
	public static final int VERSION = 1;


	public DbNewsDetailHelper(Context context, String name,
			SQLiteDatabase.CursorFactory factory, int version) {
		super(context, name, factory, version);
	}

	public void onCreate(SQLiteDatabase db) {
		db.execSQL(CREATE_TABLE);
	}

	/**
	 * onCreate is called after the drop to rebuild the same schema.
	 */
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		db.execSQL("DROP TABLE IF EXISTS " + TABLE_NAME);
		onCreate(db);
	}

}

/*
 * Each insertNow call opens the writable database, adds one row, and closes the database again.
 * The row holds the reading's DATA, TYPE and NAME, plus System.currentTimeMillis() as TIME.
 */
package com.jaltero.flowrate.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/** Stores traffic readings, each with the time it was taken, in table TRAFFIC_DATA. */
public class DbTafficData extends SQLiteOpenHelper {

	public static final String TABLE_NAME = "TRAFFIC_DATA";

	public DbTafficData(Context context) {
		// The table name is also used as the database file name. The version is fixed at 1, so
		// onUpgrade runs only if this number is raised.
		super(context, TABLE_NAME, null, 1);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		db.execSQL("CREATE TABLE IF NOT EXISTS " + TABLE_NAME
				+ "(_ID INTEGER PRIMARY KEY AUTOINCREMENT, DATA INTEGER, TYPE INTEGER, NAME TEXT, TIME INTEGER)");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// A version change drops every stored reading before the empty table is recreated.
		db.execSQL("DROP TABLE IF EXISTS " + TABLE_NAME);
		onCreate(db);
	}

	public void insertNow(DbData data) {
		ContentValues values = new ContentValues();
		values.put("DATA", data.data);
		values.put("TYPE", data.type);
		values.put("NAME", data.name);
		values.put("TIME", System.currentTimeMillis());
		SQLiteDatabase db = getWritableDatabase();
		db.insert(TABLE_NAME, null, values);
		// The database is closed after every insert, so no handle stays open between readings. The
		// next insertNow call opens it again.
		db.close();
	}
}

/*
 * Table caches share this base: a subclass sets the table name and the SQLiteOpenHelper, and these
 * methods look up, delete or clear rows. Each call opens a writable database, runs its statement
 * and closes cursor and database in finally. Errors are caught, so the method returns its default
 * result. createTransactionID tags a batch so that deleteByKey can later remove every other batch
 * under the same key.
 */
package com.jaltero.db;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Db {

	public final static String TAG_DB = "db";

	/**
	 * Set this before any call; while it is null each call fails inside its try and returns its
	 * default.
	 */
	SQLiteOpenHelper _helper;

	String _dbName;
	private List<Map<String, Object>> _list;

	public final static String TRANSACTION_ID = "TRANSACTION_ID";

	public Db(String dbName) {
		this._dbName = dbName;
	}

	public Db() {

	}

	/**
	 * Returns true if any row has field equal to condition; on an empty cursor moveToFirst leaves
	 * it after the last row, giving false.
	 */
	public boolean contain(String field, String condition) {
		if (condition == null)
			return false;
		boolean result = false;
		SQLiteDatabase db = null;
		Cursor cursor = null;
		try {
			db = _helper.getWritableDatabase();
			if (db != null) {
				cursor = db.rawQuery("select * from " + _dbName
						+ " where " + field + "=?", new String[] { condition });
				cursor.moveToFirst();
				if (cursor.isAfterLast()) {
					result = false;
				} else {
					result = true;
				}
			}
		} catch (Exception e) {
			Log.d(TAG_DB, "contain Exception e:" + e);
		} finally {
			if (cursor != null) {
				cursor.close();
			}
			if (db != null) {
				try {
					db.close();
				} catch (Exception e) {
					Log.d(TAG_DB, "contain Exception e2:" + e);
				}
			}
		}
		return result;
	}

	/**
	 * Maps NEWS_LIST rows of one NEWS_TYPE to name, id, logo and description. A null id, or an
	 * error before the list exists, gives null; a later error gives the rows read so far.
	 */
	public List<Map<String, Object>> getNewsListById(String id) {
		Log.e("db", "getNewsListById");
		List<Map<String, Object>> list = null;
		if (id != null) {
			SQLiteDatabase db = null;
			Cursor cursor = null;
			try {
				db = _helper.getWritableDatabase();
				if (db != null) {
					cursor = db.rawQuery(
							"select * from NEWS_LIST where NEWS_TYPE=?",
							new String[] { id });
					cursor.moveToFirst();
					list = new ArrayList<Map<String, Object>>();
					while (!cursor.isAfterLast()) {
						Map<String, Object> map = new HashMap<String, Object>();
						map.put("name", cursor.getString(cursor
								.getColumnIndex("TITLE")));
						map.put("id", cursor.getString(cursor
								.getColumnIndex("NEWS_ID")));
						map.put("logo", cursor.getString(cursor
								.getColumnIndex("PIC")));
						map.put("description", cursor.getString(cursor
								.getColumnIndex("DESCRIP")));
						list.add(map);
						cursor.moveToNext();
					}
				}
			} catch (Exception e) {

			} finally {
				if (cursor != null) {
					cursor.close();
				}
				if (db != null) {
					try {
						db.close();
					} catch (Exception e) {

					}
				}
			}
		}
		return list;
	}

	/**
	 * ids must be non-null; each id gets its own open and close cycle.
	 */
	public void deleteByIDs(String key, List<String> ids) {
		for (String id : ids) {
			deleteByKey(key, id);
		}
	}

	public String createTransactionID() {
		long currentTime = System.currentTimeMillis();
		// Math.random() lies in [0,1), so this is in [1000, 10000) and keeps its fraction; millis
		// 1000 and 5234.5 give "10005234.5".
		Double random = Math.random() * (9999 - 1000 + 1) + 1000;
		return String.valueOf(currentTime)
				+ String.valueOf(random);
	}

	/**
	 * With a transaction id, only key=value rows from other batches are deleted, so the batch just
	 * inserted stays. SQL treats NULL != x as unknown, so rows whose TRANSACTION_ID is NULL also
	 * stay.
	 */
	public void deleteByKey(String key, String value, String transactionId) {
		if (key == null) {
			return;
		}
		if (value == null) {
			return;
		}
		SQLiteDatabase db = null;
		try {
			db = _helper.getWritableDatabase();
			if (db != null) {
				if (transactionId == null) {
					db.execSQL("delete from " + _dbName + " where " + key
							+ "=?", new String[] { value });
				} else {
					db.execSQL("delete from " + _dbName + " where " + key
							+ "=? and " + TRANSACTION_ID + "!=?", new String[] {
							value, transactionId });
				}
			}
		} catch (Exception e) {
			Log.d(TAG_DB, "deleteByKey Exception e:" + e);
		} finally {
			if (db != null) {
				try {
					db.close();
				} catch (Exception e) {
					Log.d(TAG_DB, "deleteByKey Exception e2:" + e);
				}
			}
		}
	}

	public void deleteByKey(String key, String value) {
		deleteByKey(key, value, null);
	}

	public void setHelper(SQLiteOpenHelper helper) {
		_helper = helper;
	}

	/**
	 * Removes all rows but keeps the table.
	 */
	public void clear() {
		SQLiteDatabase db = null;
		try {
			db = _helper.getWritableDatabase();
			if (db != null) {
				Log.d(TAG_DB, "_dbName:" + _dbName);
				db.execSQL("delete from " + _dbName);
			}
		} catch (Exception e) {
			Log.d(TAG_DB, "clear Exception e:" + e);
		} finally {
			if (db != null) {
				try {
					db.close();
				} catch (Exception e) {
					Log.d(TAG_DB, "clear Exception e2:" + e);
				}
			}
		}
	}

}

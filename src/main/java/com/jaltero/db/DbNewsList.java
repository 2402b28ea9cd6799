/*
 * Caches news list entries per news type in NEWS_LIST, storing each row's page and batch
 * transaction id. cacheToDb inserts a batch and then, unless noDelete is set, deletes the type's
 * rows from other batches. getNewsListByType rebuilds maps with the keys insert read.
 * getColumnById returns one column's values for a type.
 */
package com.jaltero.db;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DbNewsList extends Db {

	private List<Map<String, Object>> _list;

	public DbNewsList(Context context) {
		// The table name is also the database name given to the helper.
		super("NEWS_LIST");
		_helper = new DbNewsListHelper(context, "NEWS_LIST",
				null, DbNewsListHelper.VERSION);
	}

	/**
	 * Null or empty maps are skipped. The keys name, id, logo, description, fee, subType,
	 * latestReleaseTime, sendId and sendType fill the columns in order, and a missing key binds
	 * null. The database is opened and closed per row, and a failed row is logged without ending
	 * the loop.
	 */
	public void insert(List<Map<String, Object>> list, String newsType,
			String transactionId, String page) {
		Log.d(TAG_DB, "insert ");
		if (list != null && !list.isEmpty() && newsType != null) {
			for (Map<String, Object> map : list) {
				if (map != null && !map.isEmpty()) {
					SQLiteDatabase db = null;
					try {
						db = _helper.getWritableDatabase();
						if (db != null) {
							db
									.execSQL(
											"insert into NEWS_LIST(TITLE,NEWS_ID,PIC,DESCRIP,FEE,SUBSCRIBE,LATEST_RELEASE_TIME,SEND_ID,SEND_TYPE,NEWS_TYPE,PAGE,TRANSACTION_ID)"
													+ " values(?,?,?,?"
													+ ", ?,?,?,?,?"
													+ ", ?,?,?"
													+ ")",
											new Object[] { map.get("name"),
													map.get("id"),
													map.get("logo"), 
													map.get("description"), 
													map.get("fee"), 
													map.get("subType"), 
													map.get("latestReleaseTime"), 
													map.get("sendId"), 
													map.get("sendType"),
													newsType,
													page,
													transactionId
													});
						}
					} catch (Exception e) {
						Log.d(TAG_DB, "insert Exception e:" + e);
					} finally {
						if (db != null) {
							try {
								db.close();
							} catch (Exception e) {
								Log.d(TAG_DB, "insert Exception e2:" + e);
							}
						}
					}
				}
			}

		}
	}

	public void cacheToDb(List<Map<String, Object>> list, String newsType,
			String page, boolean noDelete) {
		// An empty list passes this check: nothing is inserted, then the delete below removes all
		// rows of the type.
		if (list == null || newsType == null) {
			return;
		}
		String transactionId = createTransactionID();
		insert(list, newsType, transactionId, page);
		if (noDelete) {
		} else {
			Log.d(TAG_DB, "deleteByKey");
			// The delete matches NEWS_TYPE only, not PAGE, so caching page 2 without noDelete
			// removes the type's page 1 rows.
			this.deleteByKey("NEWS_TYPE", newsType,
					transactionId);
		}
	}

	/**
	 * Replaces the type's cached rows.
	 */
	public void cacheToDb(List<Map<String, Object>> list, String newsType,
			String page) {
		cacheToDb(list, newsType, page, false);
	}

	/**
	 * A null type, or an error before the list exists, gives null. Otherwise the maps carry the
	 * nine keys insert reads, but not page or transaction id.
	 */
	public List<Map<String, Object>> getNewsListByType(String newsType) {
		List<Map<String, Object>> list = null;
		SQLiteDatabase db = null;
		Cursor cursor = null;
		if (newsType != null) {
			try {
				db = _helper.getWritableDatabase();
				if (db != null) {
					cursor = db.rawQuery("select * from NEWS_LIST where NEWS_TYPE=?",
							new String[] { newsType });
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
						map.put("fee", cursor.getString(cursor
								.getColumnIndex("FEE")));
						map.put("subType", cursor.getString(cursor
								.getColumnIndex("SUBSCRIBE")));
						map.put("latestReleaseTime", cursor.getString(cursor
								.getColumnIndex("LATEST_RELEASE_TIME")));
						map.put("sendType", cursor.getString(cursor
								.getColumnIndex("SEND_TYPE")));
						map.put("sendId", cursor.getString(cursor
								.getColumnIndex("SEND_ID")));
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
	 * field goes into the select list and is then found by name in the result, so it must be a
	 * plain NEWS_LIST column name; ("t1", "TITLE") returns the titles of type t1. A null id or
	 * field gives null.
	 */
	public List<String> getColumnById(String id, String field) {
		List<String> list = null;
		SQLiteDatabase db = null;
		Cursor cursor = null;
		if (id != null && field != null) {
			try {
				db = _helper.getWritableDatabase();
				if (db != null) {
					cursor = db.rawQuery("select " + field
							+ " from NEWS_LIST where NEWS_TYPE=?",
							new String[] { id });
					cursor.moveToFirst();
					list = new ArrayList<String>();
					while (!cursor.isAfterLast()) {
						String result = cursor.getString(cursor.getColumnIndex(field));
						list.add(result);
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

}

/*
 * Stores a news item's detail blocks, pairs of image and text, in NEWS_DETAIL and reads them back
 * as maps. cacheToDb inserts a batch under a fresh transaction id. Unless noDelete is set, it then
 * removes the item's rows from earlier batches, so reads see only the latest batch. update marks
 * an item's rows as opened. getNewsDetailById tries the content id first and falls back to the
 * news id.
 */
package com.jaltero.db;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.jaltero.util.StringUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DbNewsDetai extends Db {

	private List<Map<String, Object>> _list;

	public DbNewsDetai(Context context) {
		super(DbNewsDetailHelper.TABLE_NAME);
		// The table name is also passed as the database name, so the data lives in a database
		// named after the table.
		_helper = new DbNewsDetailHelper(context, DbNewsDetailHelper.TABLE_NAME,
				null, DbNewsDetailHelper.VERSION);
	}

	/**
	 * Each map becomes one row from its "image" and "word" entries, with FLAG_OPEN "0". The
	 * database is opened and closed per row, and a failed row is logged while later rows still go
	 * in.
	 */
	public void insert(List<Map<String, Object>> list, String newsID,
			String contentId, String newsName, String transactionId) {
		Log.d(TAG_DB, "insert ");
		if (list != null && !list.isEmpty()) {
			for (Map<String, Object> map : list) {
				SQLiteDatabase db = null;
				try {
					db = _helper.getWritableDatabase();
					if (db != null) {
						db
								.execSQL(
										"insert into "
												+ DbNewsDetailHelper.TABLE_NAME
												+ "(" + DbNewsDetailHelper.IMAGE
												+ "," + DbNewsDetailHelper.WORD
												+ "," + DbNewsDetailHelper.NEWS_ID
												+ "," + DbNewsDetailHelper.CONTENT_ID 
												+ "," + DbNewsDetailHelper.NEWS_NAME
												+ "," + DbNewsDetailHelper.FLAG_OPEN 
												+ "," + DbNewsDetailHelper.TRANSACTION_ID
												+ ")"
												+ " values(?,?,?,?,?,?,?)",
										new Object[] { map.get("image"),
												map.get("word"), newsID, contentId, newsName, "0", transactionId });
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

	/**
	 * Sets FLAG_OPEN to "1" on every row of the news id, whatever batch wrote it.
	 */
	public void update(String newsID) {
		SQLiteDatabase db = null;
		try {
			db = _helper.getWritableDatabase();
			if (db != null) {
				db.execSQL("update " + DbNewsDetailHelper.TABLE_NAME
						+ " set " + DbNewsDetailHelper.FLAG_OPEN + "=? where "
						+ DbNewsDetailHelper.NEWS_ID + "=?", new Object[] { "1", newsID });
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

	/**
	 * Both branches pass noDelete false, so this overload always replaces the earlier rows of the
	 * news.
	 */
	public void cacheToDb(List<Map<String, Object>> list, String newsID,
			String contentID, String newsName) {
		if(contentID == null){
			cacheToDb(list, newsID, contentID, newsName, false);
		} else{
			cacheToDb(list, newsID, contentID, newsName, false);
		}
	}

	public void cacheToDb(List<Map<String, Object>> list, String newsID,
			String contentID, String newsName, boolean noDelete) {
		// With a null or empty list or a null news id nothing is written or deleted, so the old
		// cache stays.
		if (list == null || list.isEmpty() || newsID == null) {
			return;
		}
		String transactionId = createTransactionID();
		// The insert runs first so that the delete can keep this batch by its id. insert logs
		// errors instead of throwing, so the delete runs however many rows were written.
		insert(list, newsID, contentID, newsName, transactionId);
		if (noDelete) {
		} else {
			// drop the rows of this news written by earlier transactions
			this.deleteByKey(DbNewsDetailHelper.NEWS_ID, newsID, transactionId);
		}
	}

	/**
	 * If StringUtil.isBlank rejects the content id, or that lookup yields no rows, the news id is
	 * used. So ("n1", "c9") with no CONTENT_ID match returns the n1 rows.
	 */
	public List<Map<String, Object>> getNewsDetailById(String newsID, String contentId) {
		List<Map<String, Object>> list = null;
		if (!StringUtil.isBlank(contentId)) {
			list = getNewsDetailByContentId(contentId);
		}
		if (list == null || list.isEmpty()) {
			Log.d(Db.TAG_DB, "getNewsDetailByNewsId:" + newsID);
			list = getNewsDetailByNewsId(newsID);
		}
		return list;
	}

	/**
	 * Maps each row to "image", "word" and "title", with title taken from NEWS_NAME. A null id, or
	 * an error before the list exists, gives null; a later error gives the rows read so far.
	 */
	public List<Map<String, Object>> getNewsDetailByNewsId(String newsID) {
		List<Map<String, Object>> list = null;
		if (newsID != null) {
			SQLiteDatabase db = null;
			Cursor cursor = null;
			try {
				db = _helper.getWritableDatabase();
				if (db != null) {
					cursor = db.rawQuery("select * from "
							+ DbNewsDetailHelper.TABLE_NAME
							+ " where NEWS_ID=?", new String[] { newsID });
					if (cursor != null) {
						list = new ArrayList<Map<String, Object>>();
						cursor.moveToFirst();
						while (!cursor.isAfterLast()) {
							Map<String, Object> map = new HashMap<String, Object>();
							map.put("image", cursor.getString(cursor
									.getColumnIndex(DbNewsDetailHelper.IMAGE)));
							map.put("word", cursor.getString(cursor
									.getColumnIndex(DbNewsDetailHelper.WORD)));
							map.put("title",cursor.getString(cursor
									.getColumnIndex(DbNewsDetailHelper.NEWS_NAME)));
							list.add(map);
							cursor.moveToNext();
						}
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
	 * Same mapping as the news id reader, filtered on CONTENT_ID. Rows stored with a null content
	 * id never match.
	 */
	public List<Map<String, Object>> getNewsDetailByContentId(String contentId) {
		List<Map<String, Object>> list = null;
		if (contentId != null) {
			SQLiteDatabase db = null;
			Cursor cursor = null;
			try {
				db = _helper.getWritableDatabase();
				if (db != null) {
					cursor = db.rawQuery("select * from "
							+ DbNewsDetailHelper.TABLE_NAME
							+ " where CONTENT_ID=?", new String[] { contentId });
					if (cursor != null) {
						list = new ArrayList<Map<String, Object>>();
						cursor.moveToFirst();
						while (!cursor.isAfterLast()) {
							Map<String, Object> map = new HashMap<String, Object>();
							map.put("image", cursor.getString(cursor
									.getColumnIndex(DbNewsDetailHelper.IMAGE)));
							map.put("word", cursor.getString(cursor
									.getColumnIndex(DbNewsDetailHelper.WORD)));
							map.put("title",cursor.getString(cursor
									.getColumnIndex(DbNewsDetailHelper.NEWS_NAME)));
							list.add(map);
							cursor.moveToNext();
						}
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

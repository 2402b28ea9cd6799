/*
 * Caches command rows (cmdType, cmd, longCode) for each news id in the NEWS_LIST_SUBCONFIG table
 * and reads them back as lists of maps. The database file opened by DbNewsListSubConfigHelper is
 * named after the table. cacheToDb tags each batch with a transaction id from the base class and
 * writes it through insert. Unless flag is set, it then passes that same id to deleteByKey. Each
 * method here opens a writable database, closes it in finally, and logs errors instead of
 * rethrowing them.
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

public class DbNewsListSubconfig extends Db{

	public DbNewsListSubconfig(Context context) {
		super(DbNewsListSubConfigHelper.TABLE_NAME);
		
		_helper = new DbNewsListSubConfigHelper(context, DbNewsListSubConfigHelper.TABLE_NAME, null, DbNewsListSubConfigHelper.VERSION);
		
	}
	
	/**
	 * Each map is written with its own database open and close. A failing row, such as one with no
	 * "cmd" (which breaks NOT NULL), is logged and skipped while the remaining rows are still
	 * inserted. newsId is not checked here; cacheToDb checks it.
	 */
	public void insert(List<Map<String, Object>> list,String newsId,String transactionId){
		 Log.d("db", "insert ");
		if (list == null || list.isEmpty()) {
			return;
		}

		for(Map<String, Object> map : list){
			SQLiteDatabase db = null;
			try {
				db = _helper.getWritableDatabase();
				if (db != null) {
					db.execSQL("insert into " + DbNewsListSubConfigHelper.TABLE_NAME + "(NEWS_ID,CMD_TYPE,CMD,LONG_CODE,TRANSACTION_ID) "
							+ "values(?,?,?,?,?)",
							new Object[] {newsId,map.get("cmdType"),map.get("cmd"),map.get("longCode"),transactionId});
				}
			}catch(Exception e) {
				Log.d("db","insert Exception e:"+e);
			}finally {
				if (db != null) {
					try {
						db.close();
					}catch(Exception e2) {
						Log.d("db","insert Exception e2:"+e2);
					}
				}
			}
		}
	}

	
	public void cacheToDb(final List<Map<String, Object>> list,final String newsId,final boolean flag){
		if(list == null || list.isEmpty() || newsId == null)
			return;
		 String transactionId = createTransactionID();

		 insert(list,newsId,transactionId );

		
		// Runs only after the insert and receives the same transactionId. DbNewsListHelper.NEWS_ID
		// is the string "NEWS_ID", which matches this table's column name.
		if (!flag){
			
			Log.e("db", "deleteByKey");
			deleteByKey(DbNewsListHelper.NEWS_ID,newsId,transactionId);
			
		}
	}
	
	public void cacheToDb(final List<Map<String, Object>> list,final String newsId){
		cacheToDb(list, newsId, false);
	}
	
	/**
	 * Pairs lists.get(i) with the "id" of list.get(i). If lists is shorter, the extra ids are
	 * skipped but still sleep. Example: with 3 ids and 2 lists, ids 0 and 1 are cached and the
	 * loop waits about 300 ms in total.
	 */
	public synchronized void cacheToDb(final List<List<Map<String, Object>>> lists,final List<Map<String, Object>> list){
		Log.d("db","-----------------start list="+list.size());
		for (int i = 0; i < list.size(); i++) {
			Log.d("db","i#"+i+" lists.size()"+lists.size());
			Log.d("db","i#"+i+" list.size()"+list.size());
			
			if (lists.size() >= i+1) {
				cacheToDb(lists.get(i), (String) list.get(i).get("id"));
			}
			
			try {
				Thread.sleep(100);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		}
	}
	
	/**
	 * Returns null when newsId is null or when the query throws before the list is built. Returns
	 * an empty list when no row matches. Each map carries cmdType, cmd and longCode.
	 */
	@Override
	public List<Map<String, Object>> getNewsListById(final String newsId){
		List<Map<String, Object>> list = null;
		if(newsId != null){
			SQLiteDatabase db = null;
			Cursor cursor = null;
			try {
				db = _helper.getWritableDatabase();
				if (db != null) {
					cursor = db.rawQuery("select * from " + DbNewsListSubConfigHelper.TABLE_NAME 
							+  " where "+DbNewsListSubConfigHelper.NEWS_ID+"=?",
							new String[] { newsId });
					
					cursor.moveToFirst();
					
					list = new ArrayList<Map<String, Object>>();
					
					while (cursor.isAfterLast() == false) {
						Map<String, Object> map = new HashMap<String, Object>();
						String cmdType = cursor.getString(cursor.getColumnIndex(DbNewsListSubConfigHelper.CMD_TYPE));
						String longCode = cursor.getString(cursor.getColumnIndex(DbNewsListSubConfigHelper.LONG_CODE));
						String cmd = cursor.getString(cursor.getColumnIndex(DbNewsListSubConfigHelper.CMD));
						
						map.put("cmdType", cmdType);
						map.put("cmd",cmd);
						map.put("longCode", longCode);
						list.add(map);
						cursor.moveToNext();
					}
				}
			} catch (Exception e) {
				Log.d("db","getNewsListById Exception e:"+e);
			} finally {
				if (cursor != null) {
					cursor.close();
				}
				if (db != null) {
					try {
						db.close();
					} catch (Exception e2) {
					}
				}
			}
		}
		return list;
	}
	
	/**
	 * Both arrays need at least two entries. Every matching row overwrites cmd and longCode in the
	 * single map, so with two matches the later row in cursor order wins. No match gives an empty
	 * map, and null values gives null.
	 */
	public Map<String, Object> getMapByCMD(String[] keys,String[] values){
		Map<String, Object> map = null;
		if(values != null){
			SQLiteDatabase db = null;
			Cursor cursor = null;
			try {
				db = _helper.getWritableDatabase();
				if (db != null) {
					// keys holds the two column names, values the matching values
					cursor = db.rawQuery("select * from " + DbNewsListSubConfigHelper.TABLE_NAME 
							+  " where "+keys[0]+"=? and "+keys[1]+"=?",
							new String[] { values[0],values[1] });
					
					cursor.moveToFirst();
					
					map = new HashMap<String, Object>();
					while (cursor.isAfterLast() == false) {
						String cmd = cursor.getString(cursor.getColumnIndex(DbNewsListSubConfigHelper.CMD));
						String longCode = cursor.getString(cursor.getColumnIndex(DbNewsListSubConfigHelper.LONG_CODE));
						map.put("cmd", cmd);
						map.put("longCode", longCode);
						cursor.moveToNext();
					}
				}
			} catch (Exception e) {
				Log.d("db","getMapByCMD Exception e:"+e);
			} finally {
				if (cursor != null) {
					cursor.close();
				}
				if (db != null) {
					try {
						db.close();
					} catch (Exception e2) {
						Log.d("db","getMapByCMD Exception e2:"+e2);
					}
				}
			}
		}
		return map;
	}
}

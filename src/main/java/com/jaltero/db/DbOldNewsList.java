/*
 * Caches older news headlines for each news id in the OLD_NEWS_LIST table, using a DbOldNewsHelper
 * whose database file has the same name and version 1. cacheToDb tags a batch with a transaction
 * id and writes it row by row through insert. Unless flag is true, it then passes the news id and
 * that transaction id to deleteByKey. getNewsListById reads the rows back as maps of title,
 * contentId and releaseTime.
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

public class DbOldNewsList extends Db{
	private List<Map<String, Object>> _list;
	public DbOldNewsList(Context context) {
		super("OLD_NEWS_LIST");
		
		_helper = new DbOldNewsHelper(context, "OLD_NEWS_LIST", null, 1);
		
	}
	
	
	/**
	 * businessId is stored as NEWS_ID and page as PAGE on every row. The map keys title, contentId
	 * and releaseTime fill the other columns, and a missing key binds null. Each row gets its own
	 * database open and close, so one failure does not stop the loop.
	 */
	public void insert(List<Map<String, Object>> list, 
			String businessId, String transactionId, String page){
		 Log.d("db", "insert ");
		if (list == null || list.isEmpty() || businessId == null) {
			return;
		}

		for(Map<String, Object> map : list){
			SQLiteDatabase db = null;
			try {
				db = _helper.getWritableDatabase();
				if (db != null) {
					db.execSQL("insert into OLD_NEWS_LIST(TITLE,CONTENT_ID,LATEST_RELEASE_TIME,NEWS_ID,PAGE,TRANSACTION_ID) "
							+ "values(?,?,?,?,?,?)",
							new Object[] {map.get("title"), map.get("contentId"), map.get("releaseTime"),businessId,page,transactionId});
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
	
	public void cacheToDb(final List<Map<String, Object>> list,final String newsId, String page, boolean flag){
		if(list == null || list.isEmpty() || newsId == null)
			return;
		 String transactionId = createTransactionID();
		 
		 insert(list,newsId,transactionId, page );
		if (!flag){
			deleteByKey("NEWS_ID",newsId,transactionId);
		}
	}
	
	public void cacheToDb(final List<Map<String, Object>> list,final String newsId, String page){
		cacheToDb(list, newsId, page,false);
	}
	
	/**
	 * Matches on NEWS_ID only, so rows from every page for that id come back together. PAGE and
	 * TRANSACTION_ID are not copied into the maps. A null newsId or an early exception gives null,
	 * and no match gives an empty list.
	 */
	@Override
	public List<Map<String, Object>> getNewsListById(final String newsId){
		Log.d("db","getNewsListById");
		List<Map<String, Object>> list = null;
		if(newsId != null){
			SQLiteDatabase db = null;
			Cursor cursor = null;
			try {
				db = _helper.getWritableDatabase();
				if (db != null) {
					cursor = db.rawQuery("select * from OLD_NEWS_LIST"
							+  " where "+DbNewsListHelper.NEWS_ID+"=?",
							new String[] { newsId });
					Log.d("db","rawQuery");
					cursor.moveToFirst();
					
					list = new ArrayList<Map<String, Object>>();
					
					while (cursor.isAfterLast() == false) {
						Map<String, Object> map = new HashMap<String, Object>();
						String title = cursor.getString(cursor.getColumnIndex("TITLE"));
						String contentId = cursor.getString(cursor.getColumnIndex("CONTENT_ID"));
						String releaseTime = cursor.getString(cursor.getColumnIndex("LATEST_RELEASE_TIME"));
						map.put("title", title);
						map.put("contentId", contentId);
						map.put("releaseTime", releaseTime);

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
}

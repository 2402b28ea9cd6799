/*
 * Exercises the four database caches under Robolectric. Each test writes rows through cacheToDb
 * and reads them back through a lookup, checking which rows survive and under which keys they are
 * found. The last test swaps in helpers built with a recording cursor factory, to show that each
 * lookup closes the cursor it opens.
 */
package com.jaltero.db;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteCursor;
import android.database.sqlite.SQLiteCursorDriver;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteQuery;

/** Each cache written and read back, and what a newer batch replaces. */
@RunWith(RobolectricTestRunner.class)
public class CachesTest {

	private final Context context = RuntimeEnvironment.getApplication();

	/**
	 * Builds one row from alternating keys and values. An odd count throws
	 * ArrayIndexOutOfBoundsException at the last key, and a repeated key keeps the later value.
	 */
	private static Map<String, Object> row(String... keyValues) {
		Map<String, Object> map = new HashMap<String, Object>();
		for (int i = 0; i < keyValues.length; i += 2) {
			map.put(keyValues[i], keyValues[i + 1]);
		}
		return map;
	}

	@Test
	public void newsListKeepsOnlyTheLatestBatchOfAType() {
		DbNewsList db = new DbNewsList(context);
		// Type "1" gets batch "1" and then batch "2"; type "2" gets one batch. Reading type "1"
		// back must yield only B2, so the newer batch replaced the older one and the other type's
		// row did not leak in.
		db.cacheToDb(new ArrayList<Map<String, Object>>(Arrays.asList(row("id", "B1", "name", "一", "fee", "3", "subType", "0"))), "1", "1");
		db.cacheToDb(new ArrayList<Map<String, Object>>(Arrays.asList(row("id", "B2", "name", "二", "fee", "5", "subType", "1"))), "1", "2");
		db.cacheToDb(new ArrayList<Map<String, Object>>(Arrays.asList(row("id", "B3", "name", "三", "fee", "5", "subType", "1"))), "2", "1");
		List<Map<String, Object>> top = db.getNewsListByType("1");
		assertEquals(1, top.size());
		assertEquals("B2", top.get(0).get("id"));
		assertEquals("1", top.get(0).get("subType"));
	}

	@Test
	public void aRowWithoutItsFeeIsNotCached() {
		DbNewsList db = new DbNewsList(context);
		// The row carries only id and subType, with no fee.
		db.cacheToDb(new ArrayList<Map<String, Object>>(Arrays.asList(row("id", "B1", "subType", "0"))), "1", "1");
		assertTrue(db.getNewsListByType("1").isEmpty());
	}

	@Test
	public void detailRowsAreFoundByContentThenByPaper() {
		DbNewsDetai db = new DbNewsDetai(context);
		db.cacheToDb(Arrays.asList(row("word", "正文", "image", "http://x/p.png")), "B1", "C1", "标题");
		assertEquals("正文", db.getNewsDetailById("B1", "C1").get(0).get("word"));
		// The unknown content id C9 still finds the row, through its paper id B1.
		assertEquals("http://x/p.png", db.getNewsDetailById("B1", "C9").get(0).get("image"));
	}

	@Test
	public void subscribeCommandsAreFoundByPaperAndType() {
		DbNewsListSubconfig db = new DbNewsListSubconfig(context);
		// The command lists are nested and paired with the paper rows in the second argument; here
		// the single command list goes with paper B1.
		db.cacheToDb(Arrays.asList(Arrays.asList(row("cmdType", "SUB", "cmd", "DY1", "longCode", "1065"))),
				Arrays.asList(row("id", "B1")));
		// Column names and values are parallel arrays, so NEWS_ID=B1 and CMD_TYPE=SUB select the
		// row.
		Map<String, Object> command = db.getMapByCMD(new String[] {"NEWS_ID", "CMD_TYPE"}, new String[] {"B1", "SUB"});
		assertEquals("DY1", command.get("cmd"));
		assertEquals("1065", command.get("longCode"));
	}

	@Test
	public void backIssuesAreCachedPerPaper() {
		DbOldNewsList db = new DbOldNewsList(context);
		db.cacheToDb(Arrays.asList(row("title", "三月", "contentId", "C1", "releaseTime", "2014-03-01")), "B1", "1");
		List<Map<String, Object>> list = db.getNewsListById("B1");
		assertEquals(1, list.size());
		assertEquals("C1", list.get(0).get("contentId"));
		// Another paper's id finds nothing, so back issues are kept apart by paper.
		assertTrue(db.getNewsListById("B2").isEmpty());
	}

	@Test
	public void everyLookupClosesItsCursor() {
		final List<Cursor> cursors = new ArrayList<Cursor>();
		// Records every cursor the replaced helpers open, so the count and the closed check below
		// cover all of them.
		SQLiteDatabase.CursorFactory factory = new SQLiteDatabase.CursorFactory() {
			public Cursor newCursor(SQLiteDatabase db, SQLiteCursorDriver driver, String table, SQLiteQuery query) {
				Cursor cursor = new SQLiteCursor(driver, table, query);
				cursors.add(cursor);
				return cursor;
			}
		};
		DbNewsList list = new DbNewsList(context);
		// Each cache's helper is replaced before its lookups, so its queries go through the
		// recording factory.
		list.setHelper(new DbNewsListHelper(context, "NEWS_LIST", factory, 1));
		list.contain("NEWS_TYPE", "1");
		list.getNewsListById("1");
		DbNewsDetai detail = new DbNewsDetai(context);
		detail.setHelper(new DbNewsDetailHelper(context, DbNewsDetailHelper.TABLE_NAME, factory, DbNewsDetailHelper.VERSION));
		detail.getNewsDetailByNewsId("B1");
		detail.getNewsDetailByContentId("C1");
		DbNewsListSubconfig subconfig = new DbNewsListSubconfig(context);
		subconfig.setHelper(new DbNewsListSubConfigHelper(context, DbNewsListSubConfigHelper.TABLE_NAME, factory, 1));
		subconfig.getNewsListById("B1");
		subconfig.getMapByCMD(new String[] {"NEWS_ID", "CMD_TYPE"}, new String[] {"B1", "SUB"});
		DbOldNewsList old = new DbOldNewsList(context);
		old.setHelper(new DbOldNewsHelper(context, "OLD_NEWS_LIST", factory, 1));
		old.getNewsListById("B1");
		// Seven lookups are made above, so exactly one cursor is expected per lookup, and each
		// must be closed.
		assertEquals(7, cursors.size());
		for (Cursor cursor : cursors) {
			assertTrue(cursor.isClosed());
		}
	}
}

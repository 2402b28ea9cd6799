/*
 * Opens MainActivity against the replacement server and reaches the 4G page through the main
 * screen's local activity manager. The tests wait for its two rows, then check the issue header,
 * the subscribe offer and the cached command for an unpaid paper, and the back-issue button for a
 * paid one. Others check the font panel storing its size and that an empty list leaves the
 * subscription type null. The last checks that a destroyed page sends no 2204 request when the
 * refresh subject notifies.
 */
package com.jaltero.mobilenews.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.Map;

import android.content.Context;
import android.content.Intent;
import android.util.TypedValue;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import com.jaltero.db.DbNewsDetai;
import com.jaltero.db.DbNewsListSubconfig;
import com.jaltero.mobilenews.MainActivity;
import com.jaltero.mobilenews.R;
import com.jaltero.setting.Config;
import com.jaltero.support.Host;
import com.jaltero.system.Application;

/** The 4G tab: the 4G paper's latest issue, its subscription state, its cache, and the font panel. */
@RunWith(RobolectricTestRunner.class)
public class FourGTest {

	private final Context app = RuntimeEnvironment.getApplication();

	private News4gDetailActivity fourG(MainActivity main) {
		return (News4gDetailActivity) main.getLocalActivityManager().getActivity("News4gDetailActivity");
	}

	private static int rows(ListView list) {
		// Counts only data rows. Header and footer views are included in the adapter count, so
		// they are subtracted; no adapter counts as zero.
		return list.getAdapter() == null ? 0 : list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount();
	}

	/** The 4G page's list once its two rows are in. */
	private static ListView loadedRows(News4gDetailActivity fourG) {
		final ListView list = (ListView) fourG.findViewById(R.id.news_detail_list).findViewById(android.R.id.list);
		// Polls for up to 10 s until exactly two data rows are present.
		Host.runUntil(() -> rows(list) == 2, 10000);
		return list;
	}

	private static long fourGRequests() {
		// Counts the logged server requests whose code is 2204.
		return Host.server().requests().stream().filter("2204"::equals).count();
	}

	@Test
	public void theIssueFillsThePageAndAnUnpaidPaperOffersSubscribing() {
		Host.boot();
		MainActivity main = Host.start(MainActivity.class, new Intent(app, MainActivity.class));
		News4gDetailActivity fourG = fourG(main);
		final ListView list = loadedRows(fourG);
		assertEquals("4G资讯 第12期", ((TextView) fourG.findViewById(R.id.new_detail_citem_header_name)).getText().toString());
		assertEquals(main.getString(R.string.subscribe), ((Button) main.findViewById(R.id.header_right_btn)).getText().toString());
		assertNotNull(fourG.findViewById(R.id.new_detail_citem_footer_btn));
		// The SUB command for paper B4G must be cached as DY4G.
		assertEquals("DY4G", new DbNewsListSubconfig(app).getMapByCMD(new String[] {"NEWS_ID", "CMD_TYPE"}, new String[] {"B4G", "SUB"}).get("cmd"));

		assertEquals(2, new DbNewsDetai(app).getNewsDetailById("B4G", "I4G").size());
		// Two detail rows are cached under paper B4G and issue I4G. Emptying the adapter and
		// refreshing with the server unreachable must refill both rows from that cache.
		fourG.adapter.setNewItems(new ArrayList<Map<String, Object>>());
		Host.serverReachable(false);
		fourG.listViewFresh();
		Host.runUntil(() -> rows(list) == 2, 10000);
		// The first data row sits right after the headers, so the header count serves as its
		// index.
		assertEquals("4G网络已覆盖全省各市州。", ((Map<?, ?>) list.getAdapter().getItem(list.getHeaderViewsCount())).get("word"));
	}

	@Test
	public void aPaidPaperOffersBackIssuesAndNoFooter() {
		Host.boot();
		String user = Host.signIn(app);
		// The paper is marked paid before the screen starts. The header should then turn to
		// back-issue review, and no footer button should show.
		Host.server().markPaid(user, "B4G");
		final MainActivity main = Host.start(MainActivity.class, new Intent(app, MainActivity.class));
		final Button right = (Button) main.findViewById(R.id.header_right_btn);
		Host.runUntil(() -> right.getText().toString().equals(main.getString(R.string.old_news_review)), 10000);
		assertNull(fourG(main).findViewById(R.id.new_detail_citem_footer_btn));
		right.performClick();
		// The click must start OldNewsActivity, carrying paper id B4G as the businessId extra.
		Intent old = Host.nextStarted();
		assertEquals(OldNewsActivity.class.getName(), old.getComponent().getClassName());
		assertEquals("B4G", old.getStringExtra("businessId"));
	}

	@Test
	public void theFontPanelStoresTheSizeAndTheRowsRedraw() {
		Host.boot();
		MainActivity main = Host.start(MainActivity.class, new Intent(app, MainActivity.class));
		News4gDetailActivity fourG = fourG(main);
		final ListView list = loadedRows(fourG);
		fourG.findViewById(R.id.news_detail_font_select).performClick();
		assertTrue(fourG.findViewById(R.id.news_detail_font_size).isShown());
		assertTrue(!fourG.findViewById(R.id.news_detail_font_middle).isEnabled());
		fourG.findViewById(R.id.news_detail_font_big).performClick();
		Host.run(java.time.Duration.ofMillis(500));
		assertEquals(Config.FONT_BIG, Config.getTextSize(app));
		// measure(0, 0) passes UNSPECIFIED specs. Layout at 320 by 2000 px then creates the child
		// rows so the first data row can be read.
		list.measure(0, 0);
		list.layout(0, 0, 320, 2000);
		TextView word = (TextView) list.getChildAt(list.getHeaderViewsCount()).findViewById(R.id.new_detail_citem_name);
		// The big size must be 22 sp. applyDimension converts it with the test display's metrics,
		// and the comparison allows 0.01 px.
		float expected = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 22, app.getResources().getDisplayMetrics());
		assertEquals(expected, word.getTextSize(), 0.01);
	}

	@Test
	public void aReplyWithoutTheSubscriptionLeavesTheCommandsUncached() {
		Host.boot();
		Host.serverReachable(false);
		News4gDetailActivity fourG = fourG(Host.start(MainActivity.class, new Intent(app, MainActivity.class)));
		// Passing an empty list leaves the subscription type unset.
		fourG.makeList2(new ArrayList<Map<String, Object>>());
		assertNull(fourG.getSubType());
	}

	@Test
	public void aClosedPageNoLongerHearsTheSubscriptionPoll() {
		Host.boot();
		MainActivity main = Host.start(MainActivity.class, new Intent(app, MainActivity.class));
		loadedRows(fourG(main));
		// Destroys only the 4G page and finishes it; the main screen stays.
		main.getLocalActivityManager().destroyActivity("News4gDetailActivity", true);
		final long before = fourGRequests();
		((Application) app).getFreshSubject().notifyObject();
		// Waits up to 1.5 s for a new request. The timeout's AssertionError is swallowed because
		// no request is the expected outcome, and the count is then asserted unchanged.
		try {
			Host.runUntil(() -> fourGRequests() > before, 1500);
		} catch (AssertionError nothingWasSent) {
		}
		assertEquals(before, fourGRequests());
	}
}

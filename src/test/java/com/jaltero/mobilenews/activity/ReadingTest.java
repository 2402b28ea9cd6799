/*
 * Exercises the reading screens against the local server with Robolectric's native graphics, so
 * downloaded logos and pictures decode into real bitmaps that can be told apart from the default
 * placeholder. Tabs are opened by clicking MainActivity's tab views and then fetched from its
 * LocalActivityManager by name. Other screens start directly from an intent through Host.start,
 * and the screens they launch are read back with Host.nextStarted. Several tests check the offline
 * path the same way: wait until DbNewsList holds rows of a NEWS_TYPE, drop the adapter, make the
 * server unreachable, refresh, and expect rows again from the cache.
 */
package com.jaltero.mobilenews.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;

import java.util.Map;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowToast;

import com.handmark.pulltorefresh.library.PullToRefreshGridView;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.jaltero.db.DbNewsList;
import com.jaltero.mobilenews.IntentConstants;
import com.jaltero.mobilenews.MainActivity;
import com.jaltero.mobilenews.R;
import com.jaltero.mobilenews.adapter.NewsMineGridAdapter;
import com.jaltero.support.Host;
import com.jaltero.util.Util;

/** The Mine and Discover tabs, a paper's description, an issue and its back issues. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ReadingTest {

	private final Context app = RuntimeEnvironment.getApplication();

	@Before
	public void boot() {
		// Each test gets a freshly booted server and nobody is signed in, so tests start as a
		// visitor unless they call Host.signIn.
		Host.boot();
	}

	/**
	 * Counts data rows only. A ListView's adapter includes header and footer views, so those are
	 * subtracted; a grid has none. An adapter count of 22 with one header and one footer gives 20.
	 * A list with no adapter yet counts 0, which lets runUntil poll before the first reply
	 * arrives.
	 */
	private static int rows(AbsListView list) {
		int extra = list instanceof ListView ? ((ListView) list).getHeaderViewsCount() + ((ListView) list).getFooterViewsCount() : 0;
		return list.getAdapter() == null ? 0 : list.getAdapter().getCount() - extra;
	}

	/**
	 * Lays the view out 320 pixels wide and 100000 tall, tall enough for every row to get a child
	 * view. getChildAt can then find rows, and the scroll listener sees the end of the list as
	 * visible.
	 */
	private static void layout(View view) {
		view.measure(View.MeasureSpec.makeMeasureSpec(320, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(100000, View.MeasureSpec.EXACTLY));
		view.layout(0, 0, 320, 100000);
	}

	private MainActivity main() {
		return Host.start(MainActivity.class, new Intent(app, MainActivity.class));
	}

	/**
	 * The subType given here decides the issue's header button: with "1" the issue test sees the
	 * back-issues label, with "0" the book label.
	 */
	private static Intent issue(String businessId, String subType) {
		return new Intent(RuntimeEnvironment.getApplication(), NewsMineDetailActivity.class).putExtra("businessId", businessId)
				.putExtra("name", "成都手机报").putExtra("subType", subType).putExtra("sendType", "1").putExtra("sendId", "");
	}

	@Test
	public void mineTellsAVisitorToLogInAndAUserWithoutPapersToDiscover() {
		MainActivity main = main();
		main.findViewById(R.id.main_news_mine).performClick();
		// Tabs are child activities, so the Mine screen is looked up by its manager id once the
		// tab click has created it.
		NewsMineActivity mine = (NewsMineActivity) main.getLocalActivityManager().getActivity("NewsMineActivity");
		assertTrue(mine.findViewById(R.id.news_mine_tip).isShown());
		assertEquals(main.getString(R.string.unidentification_user), ((TextView) mine.findViewById(R.id.news_mine_tip_tips)).getText().toString());
		// Discards the start already queued, so the next read returns the one the tip button
		// makes.
		Host.nextStarted();
		mine.findViewById(R.id.news_mine_tip_btn).performClick();
		Intent login = Host.nextStarted();
		assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
		// The login is started for a result under the login request code, so its outcome returns
		// to the main screen.
		assertEquals(IntentConstants.requestCode_Login, Shadows.shadowOf(main).getNextStartedActivityForResult().requestCode);

		Host.signIn(app);
		// After signing in, a refresh has to replace the visitor tip with the no-subscriptions
		// tip.
		mine.gridViewFresh();
		Host.runUntil(() -> mine.findViewById(R.id.news_mine_tip).isShown(), 10000);
		assertEquals(main.getString(R.string.unsubscribe_user), ((TextView) mine.findViewById(R.id.news_mine_tip_tips)).getText().toString());
		mine.findViewById(R.id.news_mine_tip_btn).performClick();
		// With no papers, the tip button moves the pager to page 2.
		assertEquals(2, main.getViewPager().getCurrentItem());
	}

	@Test
	public void minePaidPapersShowInTheGridOpenTheirIssueAndComeFromTheCacheOffline() {
		// Marks B02 paid for the freshly signed-in user, so Mine lists exactly one paper.
		Host.server().markPaid(Host.signIn(app), "B02");
		MainActivity main = main();
		main.findViewById(R.id.main_news_mine).performClick();
		final NewsMineActivity mine = (NewsMineActivity) main.getLocalActivityManager().getActivity("NewsMineActivity");
		final AbsListView grid = ((PullToRefreshGridView) mine.findViewById(R.id.news_mine_grid)).getRefreshableView();
		Host.runUntil(() -> rows(grid) == 1, 10000);
		assertEquals("绵阳手机报", ((Map<?, ?>) grid.getAdapter().getItem(0)).get("name"));
		// Clicking the only cell opens that paper's issue.
		grid.performItemClick(null, 0, 0);
		Intent issue = Host.nextStarted();
		assertEquals(NewsMineDetailActivity.class.getName(), issue.getComponent().getClassName());
		assertEquals("B02", issue.getStringExtra("businessId"));

		// Waits for Mine's rows to reach the local database, cached under NEWS_TYPE "2", before
		// going offline.
		Host.runUntil(() -> new DbNewsList(app).contain("NEWS_TYPE", "2"), 20000, 500);
		// Each reply is cached on a thread of its own; let the last one finish.
		final long settled = System.currentTimeMillis() + 1000;
		Host.runUntil(() -> System.currentTimeMillis() > settled, 5000);
		// Dropping the adapter makes rows return 0, so the wait below passes only once the refresh
		// fills the grid again. With the server unreachable, those rows must come from the cache.
		grid.setAdapter(null);
		Host.serverReachable(false);
		mine.gridViewFresh();
		Host.runUntil(() -> rows(grid) > 0, 10000);
		assertEquals("B02", ((Map<?, ?>) grid.getAdapter().getItem(0)).get("id"));

		// A pull with the device offline tells so and stops.
		Host.network(-1);
		PullToRefreshGridView pull = (PullToRefreshGridView) mine.findViewById(R.id.news_mine_grid);
		// The pull view is given a real size, 480 pixels tall, before touches are sent to it.
		pull.measure(View.MeasureSpec.makeMeasureSpec(320, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY));
		pull.layout(0, 0, 320, 480);
		long now = SystemClock.uptimeMillis();
		// Down at y 10, moves in 20-pixel steps from 30 to 410, then up at 410: a 400-pixel
		// downward drag.
		pull.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 100, 10, 0));
		for (int y = 30; y <= 410; y += 20) {
			pull.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_MOVE, 100, y, 0));
		}
		pull.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 100, 410, 0));
		// With no network, the pull ends in a toast and the view leaves its refreshing state.
		assertEquals(app.getString(R.string.error_not_network_connect), ShadowToast.getTextOfLatestToast());
		assertFalse(pull.isRefreshing());
	}

	@Test
	public void discoverPagesToTheLastAndARowOpensItsDescription() {
		MainActivity main = main();
		main.findViewById(R.id.main_news_top).performClick();
		// Discover is fetched the same way as Mine, by its manager id.
		NewsTopActivity top = (NewsTopActivity) main.getLocalActivityManager().getActivity("NewsTopActivity");
		final ListView list = ((PullToRefreshListView) top.findViewById(R.id.news_top_list)).getRefreshableView();
		// The first catalogue page holds 20 rows.
		Host.runUntil(() -> rows(list) == 20, 10000);
		layout(list);
		// An idle scroll with the whole list laid out reaches the end and loads the second page,
		// which adds 2 rows.
		top.onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
		Host.runUntil(() -> rows(list) == 22, 10000);
		// Laid out again so the new rows exist as children before the next idle scroll.
		layout(list);
		top.onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
		// The second page was the last, so a further idle scroll only shows this toast.
		assertEquals(main.getString(R.string.has_been_update_to_last_one), ShadowToast.getTextOfLatestToast());

		// Positions count headers, so header count plus 1 is the second data row, B02. Its subType
		// "0" marks it unpaid for a visitor.
		list.performItemClick(null, list.getHeaderViewsCount() + 1, 0);
		Intent description = Host.nextStarted();
		assertEquals(NewsTopDetailActivity.class.getName(), description.getComponent().getClassName());
		assertEquals("B02", description.getStringExtra("businessId"));
		assertEquals("0", description.getStringExtra("subType"));

		// Discover's rows are cached under NEWS_TYPE "1"; the steps after this repeat the offline
		// check from the Mine test.
		Host.runUntil(() -> new DbNewsList(app).contain("NEWS_TYPE", "1"), 20000, 500);
		list.setAdapter(null);
		Host.serverReachable(false);
		top.listViewFresh();
		Host.runUntil(() -> rows(list) > 0, 10000);
	}

	@Test
	public void aDescriptionOffersSampleAndSubscribeUnpaidAndReadingPaid() {
		// An unpaid paper (subType "0") whose logo URL points into the server's files, made by
		// swapping the interface path in rootUrl.
		Intent unpaid = new Intent(app, NewsTopDetailActivity.class).putExtra("businessId", "B01").putExtra("name", "成都手机报")
				.putExtra("fee", "3").putExtra("subType", "0").putExtra("description", "成都本地新闻").putExtra("sendType", "1")
				.putExtra("sendId", "I01").putExtra("logo", Host.server().rootUrl().replace("iface/port.action?", "files/logo_a.jpg"));
		NewsTopDetailActivity description = Host.start(NewsTopDetailActivity.class, unpaid);
		// The price text is built from the fee extra, "3" here.
		assertEquals("资费：3元/月", ((TextView) description.findViewById(R.id.new_description_price)).getText().toString());
		assertEquals(app.getString(R.string.check_model), ((Button) description.findViewById(R.id.news_description_btn_left)).getText().toString());
		assertEquals(app.getString(R.string.subscribe_now), ((Button) description.findViewById(R.id.news_description_btn_right)).getText().toString());
		final ImageView logo = (ImageView) description.findViewById(R.id.new_description_pic);
		// Waits until the downloaded logo has replaced the default bitmap.
		Host.runUntil(() -> ((BitmapDrawable) logo.getDrawable()).getBitmap() != Util.getDefaultBitmap(app), 10000);
		// For an unpaid paper, the left button opens a sample carrying the same subType and fee.
		description.findViewById(R.id.news_description_btn_left).performClick();
		Intent sample = Host.nextStarted();
		assertEquals("0", sample.getStringExtra("subType"));
		assertEquals("3", sample.getStringExtra("fee"));

		// The same intent with subType "1" makes the paper paid: the left button reads the paper,
		// and the right one opens its back issues.
		NewsTopDetailActivity paid = Host.start(NewsTopDetailActivity.class, unpaid.putExtra("subType", "1"));
		assertEquals(app.getString(R.string.read_now), ((Button) paid.findViewById(R.id.news_description_btn_left)).getText().toString());
		paid.findViewById(R.id.news_description_btn_left).performClick();
		Intent read = Host.nextStarted();
		assertEquals(NewsMineDetailActivity.class.getName(), read.getComponent().getClassName());
		assertEquals("1", read.getStringExtra("subType"));
		paid.findViewById(R.id.news_description_btn_right).performClick();
		assertEquals(OldNewsActivity.class.getName(), Host.nextStarted().getComponent().getClassName());
	}

	@Test
	public void anIssueShowsItsRowsOffersBackIssuesAndComesFromTheCacheOffline() {
		NewsMineDetailActivity detail = Host.start(NewsMineDetailActivity.class, issue("B01", "1"));
		final ListView list = ((PullToRefreshListView) detail.findViewById(R.id.news_detail_list)).getRefreshableView();
		// An issue of B01 has three rows and a header naming the paper and the date.
		Host.runUntil(() -> rows(list) == 3, 10000);
		assertEquals("成都手机报 3月2日", ((TextView) detail.findViewById(R.id.new_detail_citem_header_name)).getText().toString());
		layout(list);
		// The first data row comes right after the headers among the laid-out children, and its
		// picture has to load past the placeholder.
		final ImageView pic = (ImageView) list.getChildAt(list.getHeaderViewsCount()).findViewById(R.id.new_detail_citem_pic);
		Host.runUntil(() -> ((BitmapDrawable) pic.getDrawable()).getBitmap() != Util.getDefaultBitmap(app), 10000);
		Button right = (Button) detail.findViewById(R.id.header_right_btn);
		assertEquals(app.getString(R.string.old_news_review), right.getText().toString());
		// For a paid issue, the header's right button opens the back issues.
		right.performClick();
		Intent old = Host.nextStarted();
		assertEquals(OldNewsActivity.class.getName(), old.getComponent().getClassName());

		// Offline, the issue has to come from what the first part of this test cached. Opened as
		// unpaid, its right button shows the book label instead.
		Host.serverReachable(false);
		NewsMineDetailActivity offline = Host.start(NewsMineDetailActivity.class, issue("B01", "0"));
		final ListView cached = ((PullToRefreshListView) offline.findViewById(R.id.news_detail_list)).getRefreshableView();
		Host.runUntil(() -> rows(cached) == 3, 10000);
		assertEquals(app.getString(R.string.book), ((Button) offline.findViewById(R.id.header_right_btn)).getText().toString());
	}

	@Test
	public void backIssuesListThePapersIssuesAndOpenOne() {
		OldNewsActivity old = Host.start(OldNewsActivity.class, new Intent(app, OldNewsActivity.class).putExtra("businessId", "B01").putExtra("name", "成都手机报"));
		final ListView list = (ListView) old.findViewById(R.id.news_old_list);
		// B01 has two back issues.
		Host.runUntil(() -> rows(list) == 2, 10000);
		// Position 1 is the second entry. The server's list for B01 starts with I01, so the issue
		// opened is I02.
		list.performItemClick(null, 1, 0);
		Intent issue = Host.nextStarted();
		assertEquals(NewsMineDetailActivity.class.getName(), issue.getComponent().getClassName());
		assertEquals("I02", issue.getStringExtra("sendId"));
		assertNotSame(null, issue.getStringExtra("businessId"));
	}

	@Test
	public void aCellRecycledToAPaperWithoutLogoKeepsThePlaceholder() {
		String logo = Host.server().rootUrl().replace("iface/port.action?", "files/logo_b.jpg");
		// An adapter over an empty list, used only for showPic.
		NewsMineGridAdapter adapter = new NewsMineGridAdapter(app, new java.util.ArrayList<Map<String, Object>>());
		ImageView pic = new ImageView(app);
		// The same ImageView is bound to position 0 with a logo and then to position 1 with no
		// logo, as a recycled cell would be.
		adapter.showPic(logo, 0, pic, null);
		adapter.showPic("", 1, pic, null);
		// The placeholder bitmap shown after the second binding.
		final Object placeholder = ((BitmapDrawable) pic.getDrawable()).getBitmap();
		try {
			// Gives the logo download for position 0 three seconds to land. If runUntil fails with
			// AssertionError, nothing replaced the placeholder, which is the wanted outcome, so
			// the error is swallowed.
			Host.runUntil(() -> placeholder != ((BitmapDrawable) pic.getDrawable()).getBitmap(), 3000);
		} catch (AssertionError theLoadWasDropped) {
		}
		// Whatever became of the first download, the cell must still show the placeholder for
		// position 1.
		assertTrue(placeholder == ((BitmapDrawable) pic.getDrawable()).getBitmap());
	}
}

/*
 * Boots the replacement server and starts SplashActivity from a launcher intent, then reads which
 * activity it starts next. One test walks the whole first run: silent sign-in and the requests it
 * sends, then the login skip, the five-page pager and its radio buttons, and a back key that needs
 * two presses within a window. Other tests check that a stored user skips login and that offline
 * the splash waits and sends nothing. The last checks that a destroyed main screen leaves the
 * application's activity list.
 */
package com.jaltero.mobilenews;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.time.Duration;
import java.util.Arrays;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.widget.Button;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.util.ReflectionHelpers;

import com.jaltero.mobilenews.activity.LoginActivity;
import com.jaltero.support.Host;

import newsserver.NewsServer;

/** The start: from the launcher through the splash to the login or the main screen's five tabs. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

	private final Context app = RuntimeEnvironment.getApplication();

	private static Intent launcher() {
		return new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
	}

	private static String nextStarted() {
		Intent next = Shadows.shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity();
		// peek leaves the intent queued, so repeated calls see the same next activity; it returns
		// null until something is started.
		return next == null ? null : next.getComponent().getClassName();
	}

	@Test
	public void firstRunLogsInSilentlyThenSkipLeadsToTheFiveTabs() {
		NewsServer server = Host.boot();
		Host.start(SplashActivity.class, launcher());
		Host.runUntil(() -> nextStarted() != null, 20000);
		assertEquals(LoginActivity.class.getName(), nextStarted());
		// By the time the splash routes, the serial id and both URLs are already stored.
		assertTrue(XmlKey.getSerialId(app).startsWith("S"));
		assertTrue(XmlKey.getMicroNewsUrl(app).endsWith("/micro"));
		assertTrue(XmlKey.GetPushUrl(app).endsWith("/push"));
		// containsAll ignores order and extra requests, so each of the five codes need only appear
		// at least once.
		assertTrue(server.requests().containsAll(Arrays.asList("2005", "2000", "2011", "2002", "2009")));

		Activity login = Host.follow(LoginActivity.class);
		login.findViewById(R.id.header_right_btn).performClick();
		final MainActivity main = Host.follow(MainActivity.class);
		assertEquals(5, main.getViewPager().getAdapter().getCount());
		assertTrue(((android.widget.RadioButton) main.findViewById(R.id.main_news_4g)).isChecked());
		final Button right = (Button) main.findViewById(R.id.header_right_btn);
		// The header's right button changes its text asynchronously, so the test polls for up to
		// 10 s.
		Host.runUntil(() -> right.getText().toString().equals(main.getString(R.string.subscribe)), 10000);

		main.findViewById(R.id.main_news_top).performClick();
		// The top tab is page index 2. Setting page 1 must then check the Mine button, so pager
		// and tabs stay in step both ways.
		assertEquals(2, main.getViewPager().getCurrentItem());
		main.getViewPager().setCurrentItem(1);
		assertTrue(((android.widget.RadioButton) main.findViewById(R.id.main_news_mine)).isChecked());

		// Press, wait 2.1 s, press: the app does not finish. Press again 1 s later and it
		// finishes. The exit window is therefore at least 1 s and under 2.1 s.
		main.onKeyDown(KeyEvent.KEYCODE_BACK, back());
		Host.run(Duration.ofMillis(2100));
		main.onKeyDown(KeyEvent.KEYCODE_BACK, back());
		assertTrue(!main.isFinishing());
		Host.run(Duration.ofMillis(1000));
		main.onKeyDown(KeyEvent.KEYCODE_BACK, back());
		assertTrue(main.isFinishing());
	}

	private static KeyEvent back() {
		// Down time and event time are both now, and the event goes straight to onKeyDown rather
		// than through dispatch.
		long now = SystemClock.uptimeMillis();
		return new KeyEvent(now, now, KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK, 0);
	}

	@Test
	public void aBoundUserGoesStraightToTheMainScreen() {
		Host.boot();
		XmlKey.setUserId(app, "U1");
		Host.start(SplashActivity.class, launcher());
		Host.runUntil(() -> nextStarted() != null, 20000);
		assertEquals(MainActivity.class.getName(), nextStarted());
	}

	@Test
	public void offlineTheSplashSendsNothingAndStillRoutes() {
		NewsServer server = Host.boot();
		int before = server.requests().size();
		ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
		Shadows.shadowOf(cm).setActiveNetworkInfo(null);
		Host.start(SplashActivity.class, launcher());
		// Nothing has started at 2.9 s, but login has started by 3.1 s, so the splash routes after
		// a fixed delay even offline.
		Host.run(Duration.ofMillis(2900));
		assertEquals(null, nextStarted());
		Host.run(Duration.ofMillis(200));
		assertEquals(LoginActivity.class.getName(), nextStarted());
		assertEquals(before, server.requests().size());
	}

	@Test
	public void aClosedMainScreenIsNoLongerHeldByTheApplication() {
		Host.boot();
		ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class, new Intent(app, MainActivity.class)).setup();
		// Reads the Application's private activityList by reflection. The same reference is
		// checked again after destroy, so the removal must happen in this very list.
		java.util.List<?> held = ReflectionHelpers.getField(app, "activityList");
		assertTrue(held.contains(controller.get()));
		controller.pause().stop().destroy();
		assertFalse(held.contains(controller.get()));
	}
}

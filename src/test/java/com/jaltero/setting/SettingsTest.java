/*
 * Opens SettingActivity after Host's boot and sign-in, and lays its list out at 320 by 2000 so the
 * rows exist as child views. Rows are tapped by position: 1 holds the push check box, 2 clears the
 * cache, 3 checks the version, 4 opens About and 5 recommends the app by SMS. Results are read
 * from toasts, the server's recorded push status and version replies, the stored preferences, and
 * Robolectric's lists of started and stopped services and activities. After each test the server
 * goes back to version "1.0", not forced, so the next test starts from the current version.
 */
package com.jaltero.setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.util.Arrays;

import android.content.Context;
import android.content.Intent;
import android.os.Environment;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ListView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.jaltero.db.DbNewsDetai;
import com.jaltero.mobilenews.R;
import com.jaltero.mobilenews.activity.NewsMineDetailActivity;
import com.jaltero.push.AlarmSysService;
import com.jaltero.push.PushService;
import com.jaltero.push.PushUtil;
import com.jaltero.support.Host;

import newsserver.NewsServer;

/** The settings rows: push on and off, clearing the cache, the version check, About, recommending. */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

	private final Context app = RuntimeEnvironment.getApplication();
	private NewsServer server;
	private SettingActivity settings;
	private ListView list;

	@Before
	public void open() {
		server = Host.boot();
		Host.signIn(app);
		settings = Host.start(SettingActivity.class, new Intent(app, SettingActivity.class));
		list = (ListView) settings.findViewById(R.id.settings_list);
		// Without this measure and layout the list has no children, and getChildAt in tap and
		// pushBox would return null.
		list.measure(View.MeasureSpec.makeMeasureSpec(320, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
		list.layout(0, 0, 320, 2000);
	}

	@After
	public void currentVersion() {
		server.setVersion("1.0", false);
	}

	private void tap(int row) {
		// The clicked position and the id passed are both the row index.
		list.performItemClick(list.getChildAt(row), row, row);
	}

	private CheckBox pushBox() {
		// The push check box lives in the second row.
		return (CheckBox) list.getChildAt(1).findViewById(R.id.settings_citem_check);
	}

	private String nextService() {
		Intent next = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
		// Returns null once the queue of started services is empty, which lets callers drain it.
		return next == null ? null : next.getComponent().getClassName();
	}

	@Test
	public void turningPushOffStopsTheServicesAndTellsTheServer() {
		assertTrue(pushBox().isChecked());
		final String serial = com.jaltero.mobilenews.XmlKey.getSerialId(app);
		// Waits for the server to record push as on for this serial, so the later "0" can only
		// come from unchecking the box.
		Host.runUntil(() -> "1".equals(server.pushStatusOf(serial)), 10000);
		pushBox().setChecked(false);
		assertFalse(PushUtil.getPush_state(app));
		// The stopped-service list shows PushService being stopped.
		Intent stopped = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStoppedService();
		assertEquals(PushService.class.getName(), stopped.getComponent().getClassName());
		Host.runUntil(() -> "0".equals(server.pushStatusOf(serial)), 10000);
		assertFalse(pushBox().isChecked());
	}

	@Test
	public void whenTheServerCannotBeReachedPushRollsBack() {
		// Drains the service starts left over from setup.
		while (nextService() != null) {
		}
		// Points the client at a port with no listener, so the request that stops push fails.
		Host.serverReachable(false);
		pushBox().setChecked(false);
		Host.runUntil(() -> ShadowToast.getTextOfLatestToast() != null, 10000);
		assertEquals(app.getString(R.string.error_stop_push_failed), ShadowToast.getTextOfLatestToast());
		assertTrue(PushUtil.getPush_state(app));
		// On failure the stored state and the box both go back to on.
		assertTrue(pushBox().isChecked());
		// The services are started again; AlarmSysService is among the next two starts, in either
		// order.
		assertTrue(Arrays.asList(nextService(), nextService()).contains(AlarmSysService.class.getName()));
	}

	@Test
	@GraphicsMode(GraphicsMode.Mode.NATIVE)
	public void clearingTheCacheEmptiesThePicturesAndTheCaches() {
		// Opening an issue of business B01 makes the app cache its details in DbNewsDetai and
		// fetch its pictures.
		NewsMineDetailActivity issue = Host.start(NewsMineDetailActivity.class, new Intent(app, NewsMineDetailActivity.class)
				.putExtra("businessId", "B01").putExtra("name", "成都手机报").putExtra("subType", "1").putExtra("sendType", "1").putExtra("sendId", ""));
		ListView rows = ((PullToRefreshListView) issue.findViewById(R.id.news_detail_list)).getRefreshableView();
		final DbNewsDetai detail = new DbNewsDetai(app);
		// Checks only every 500 ms because reading the database blocks the app's writer threads.
		Host.runUntil(() -> !detail.getNewsDetailById("B01", "").isEmpty(), 10000, 500);
		// A very tall layout binds every row, so each row's picture gets requested.
		rows.measure(View.MeasureSpec.makeMeasureSpec(320, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(100000, View.MeasureSpec.EXACTLY));
		rows.layout(0, 0, 320, 100000);
		File temp = new File(Environment.getExternalStorageDirectory(), "mobile_sichuan/temp");
		final File[] pictures = {new File(temp, "photo_1.jpg"), new File(temp, "photo_2.jpg")};
		// Both pictures have to be on the SD card under mobile_sichuan/temp before the cache is
		// cleared.
		Host.runUntil(() -> pictures[0].exists() && pictures[1].exists(), 10000);
		// The replies still on their way land before the cache is cleared.
		final long settled = System.currentTimeMillis() + 1000;
		Host.runUntil(() -> System.currentTimeMillis() > settled, 5000);
		// Clears the toasts raised so far, so only the one from clearing the cache is read.
		ShadowToast.reset();
		tap(2);
		Host.runUntil(() -> ShadowToast.getTextOfLatestToast() != null, 10000);
		assertEquals(app.getString(R.string.has_been_clean_cache), ShadowToast.getTextOfLatestToast());
		assertFalse(pictures[0].exists());
		assertFalse(pictures[1].exists());
		// Clearing removes the cached rows from the database as well as the picture files.
		assertTrue(detail.getNewsDetailById("B01", "").isEmpty());
	}

	@Test
	public void theVersionCheckTellsLatestNewerAndForced() {
		tap(3);
		Host.runUntil(() -> ShadowToast.getTextOfLatestToast() != null, 10000);
		// The server reports "1.0" at this point, so the app says it is the latest version.
		assertEquals(app.getString(R.string.is_the_latest_version), ShadowToast.getTextOfLatestToast());

		ShadowToast.reset();
		server.setVersion("1.1", false);
		tap(3);
		Host.runUntil(() -> ShadowToast.getTextOfLatestToast() != null, 10000);
		// A newer version that is not forced shows the update text followed by a space and the
		// version number.
		assertEquals(app.getString(R.string.version_update) + " 1.1", ShadowToast.getTextOfLatestToast());
		// The settings screen stays open when the update is not forced.
		assertFalse(settings.isFinishing());

		server.setVersion("2.0", true);
		tap(3);
		// A forced update closes the settings screen.
		Host.runUntil(settings::isFinishing, 10000);
	}

	@Test
	public void aboutOpensItsScreenAndRecommendOpensTheSmsComposer() {
		tap(4);
		// About is started from the settings activity itself, so it is read from that activity's
		// shadow.
		Intent about = Shadows.shadowOf(settings).getNextStartedActivity();
		assertEquals(AboatActivity.class.getName(), about.getComponent().getClassName());
		AboatActivity aboat = Host.start(AboatActivity.class, about);
		// The header's left button closes About.
		aboat.findViewById(R.id.header_left_btn).performClick();
		assertTrue(aboat.isFinishing());

		tap(5);
		Intent sms = Shadows.shadowOf(settings).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, sms.getAction());
		// Recommending opens a VIEW intent whose sms_body holds the recommendation text.
		assertEquals(app.getString(R.string.recommend_you_download_sichuan_paper), sms.getStringExtra("sms_body"));
		// Only that one activity is started.
		assertNull(Shadows.shadowOf(settings).getNextStartedActivity());
	}

	@Test
	public void onlyThePushRowCarriesTheCheckBox() {
		// Asks the adapter for row 2 while handing it row 1's view, which contains the check box,
		// to reuse.
		View other = list.getAdapter().getView(2, list.getChildAt(1), list);
		View box = other.findViewById(R.id.settings_citem_check);
		// The reused view must either lack the box or have it hidden.
		assertTrue(box == null || box.getVisibility() != View.VISIBLE);
	}
}

/*
 * Each test boots the replacement server through Host, then drives traffic counters, connectivity
 * changes and screens through Host's network and reachability switches. Counted mobile bytes must
 * survive a failed upload. Connectivity broadcasts move the stored previous network type, and a
 * bound listener must hear transitions in order. Media bytes must add into the totals.
 */
package com.jaltero.flowrate;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import com.jaltero.mobilenews.MainActivity;
import com.jaltero.mobilenews.R;
import com.jaltero.mobilenews.Start;
import com.jaltero.mobilenews.XmlKey;
import com.jaltero.netjudge.ListenNetStateReceiver;
import com.jaltero.netjudge.OnNetworkAvailableListener;
import com.jaltero.support.Host;

import newsserver.NewsServer;

/** Traffic accounting and its upload, and the network notices the screens get. */
@RunWith(RobolectricTestRunner.class)
public class TrafficAndNetworkTest {

	private final Context app = RuntimeEnvironment.getApplication();
	private NewsServer server;

	@Before
	public void boot() {
		server = Host.boot();
	}

	@Test
	public void countedMobileTrafficGoesUpAndIsClearedOnlyWhenTheServerTakesIt() {
		Host.signIn(app);
		final String serial = XmlKey.getSerialId(app);
		// Rx 1000 plus Tx 2000 make the 3000 the server is expected to record under 3g.
		TrafficUtil.setMobileTotalRx(app, 1000);
		TrafficUtil.setMobileTotalTx(app, 2000);
		// With the server unreachable the upload fails, so the counter must still hold 1000 after
		// two seconds.
		Host.serverReachable(false);
		Start.postFlow(app);
		Host.run(java.time.Duration.ofSeconds(2));
		assertEquals(1000, TrafficUtil.getMobileTotalRx(app));

		Host.serverReachable(true);
		Start.postFlow(app);
		// Waits up to 10 s for a successful upload to zero the counters. Only the 3g part of the
		// recorded flow string is checked; the wifi value after it can be anything.
		Host.runUntil(() -> TrafficUtil.getMobileTotalRx(app) == 0, 10000);
		assertTrue(server.flowOf(serial), server.flowOf(serial).startsWith("3g:3000,wifi:"));
		assertEquals(0, TrafficUtil.getMobileTotalTx(app));
	}

	@Test
	public void aNetworkChangeOpensAndSettlesTheMobileSession() {
		Host.network(ConnectivityManager.TYPE_WIFI);
		// Stores wifi as the previous type, so the next broadcast sees a change from wifi to
		// mobile.
		TrafficUtil.setPreType(app, ConnectivityManager.TYPE_WIFI);
		TrafficStatsReceiver receiver = new TrafficStatsReceiver();
		Host.network(ConnectivityManager.TYPE_MOBILE);
		receiver.onReceive(app, new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
		assertEquals(ConnectivityManager.TYPE_MOBILE, TrafficUtil.getPreType(app));
		// Seeds a mobile session start of 100 received and 200 sent. Leaving for wifi must reset
		// the start to 0 and store wifi as the previous type.
		TrafficUtil.setMobileStart(app, 100, 200);
		Host.network(ConnectivityManager.TYPE_WIFI);
		receiver.onReceive(app, new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
		assertEquals(ConnectivityManager.TYPE_WIFI, TrafficUtil.getPreType(app));
		assertEquals(0, TrafficUtil.getMobileStartRx(app));
	}

	@Test
	public void aBoundScreenHearsEachChangeOfNetwork() {
		Host.network(ConnectivityManager.TYPE_WIFI);
		final StringBuilder heard = new StringBuilder();
		ListenNetStateReceiver listen = new ListenNetStateReceiver(app);
		listen.setOnNetworkAvailableListener(new OnNetworkAvailableListener() {
			public void onNetworkAvailable() {
				heard.append("available ");
			}

			public void onNetworkUnavailable() {
				heard.append("lost ");
			}

			public void onOtherToMobile(String name) {
				heard.append("otherToMobile ");
			}

			public void onWifiToMobile(String name) {
				heard.append("wifiToMobile ");
			}

			public void onMobileAvailable(String name) {
				heard.append("mobile ");
			}

			public void onMobileToOther(String name) {
				heard.append("mobileToOther ");
			}
		});
		// Callbacks arrive only between bind and unbind, so the loss after unbind must add
		// nothing.
		listen.bind();
		Host.network(ConnectivityManager.TYPE_MOBILE);
		Host.network(-1);
		Host.network(ConnectivityManager.TYPE_MOBILE);
		Host.network(ConnectivityManager.TYPE_WIFI);
		listen.checkConnectionOnDemand();
		listen.unbind();
		Host.network(-1);
		// Four network changes and then the on-demand check yield these five words in this order.
		assertEquals("wifiToMobile lost otherToMobile mobileToOther available ", heard.toString());
	}

	@Test
	public void theMobileDataNoticeShowsOncePerRun() {
		Host.network(ConnectivityManager.TYPE_MOBILE);
		MainActivity main = Host.start(MainActivity.class, new Intent(app, MainActivity.class));
		// Starting on mobile shows the notice. After the reset, switching tabs must raise no toast
		// at all, so the notice is not repeated per page.
		assertTrue(ShadowToast.getTextOfLatestToast().endsWith("MOBILE网络，将会消耗网络流量"));
		ShadowToast.reset();
		main.findViewById(R.id.main_news_top).performClick();
		main.findViewById(R.id.main_news_4g).performClick();
		assertNull(ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void mediaTrafficCountsInTheMobileAndOverallTotals() {
		TrafficUtil.setInstall(app, true);
		TrafficStatsManager manager = new TrafficStatsManager(app);
		// Sets device counters of 5000 received and 600 sent.
		manager.setTrafficData(new TrafficData(5000, 600));
		// The other-traffic figures are taken before the media counters are set, so they act as
		// the baseline for the additions checked below.
		TrafficData other3g = manager.calculateOther3g();
		TrafficData otherTotal = manager.calculateOtherTotal();
		TrafficMediaUtil.setMobileTotalRx(app, 400);
		TrafficMediaUtil.setTotalRx(app, 700);
		// Media mobile 400 and media total 700 must appear exactly as those increments in
		// calculate3g and calculateTotal.
		assertEquals(other3g.getRxdata() + 400, manager.calculate3g().getRxdata());
		assertEquals(otherTotal.getRxdata() + 700, manager.calculateTotal().getRxdata());
	}
}

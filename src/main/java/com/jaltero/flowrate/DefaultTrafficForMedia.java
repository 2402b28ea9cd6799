package com.jaltero.flowrate;

import android.content.Context;

import com.jaltero.netjudge.NetworkUtils;

/**
 * Counts a player page's traffic: onResume takes the media player's start reading (and opens a
 * mobile session on mobile data), onPause adds stop minus start to the media totals.
 */
public class DefaultTrafficForMedia implements TrafficStatsManager.TrafficForMediaInf {

	private Context context;
	private TrafficStatsManager manager;
	private TrafficData start;

	public DefaultTrafficForMedia(Context context) {
		this.context = context;
		this.manager = new TrafficStatsManager(context);
	}

	@Override
	public void onResume() {
		start = manager.readTrafficData(TrafficStatsManager.MEDIA_PLAYER_UID);
		if (NetworkUtils.isMobileNet(NetworkUtils.getNetWorkType(context))) {
			TrafficMediaUtil.setMobileStart(context, start.getTxdata(), start.getRxdata());
		}
	}

	@Override
	public void onPause() {
		if (start == null) {
			return;
		}
		TrafficData stop = manager.readTrafficData(TrafficStatsManager.MEDIA_PLAYER_UID);
		TrafficMediaUtil.calculateTotalWhenExitPage(context, start, stop);
		if (NetworkUtils.isMobileNet(NetworkUtils.getNetWorkType(context))) {
			TrafficMediaUtil.calculateMobileTotalWhenExitPage(context, stop);
		}
		start = null;
	}
}

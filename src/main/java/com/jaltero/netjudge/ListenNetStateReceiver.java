package com.jaltero.netjudge;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * Watches connectivity for one screen while bound, and tells its listener how the network
 * changed since the last broadcast: lost, back, Wi-Fi to mobile, other to mobile or mobile to
 * other.
 */
public class ListenNetStateReceiver extends BroadcastReceiver {

	private Context context;
	private OnNetworkAvailableListener listener;
	private int preType;

	public ListenNetStateReceiver(Context context) {
		this.context = context;
	}

	public void setOnNetworkAvailableListener(OnNetworkAvailableListener listener) {
		this.listener = listener;
	}

	public void bind() {
		preType = NetworkUtils.getNetWorkType(context);
		context.registerReceiver(this, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
	}

	public void unbind() {
		context.unregisterReceiver(this);
	}

	/** Tells the listener the current state now: no network, mobile data, or another network. */
	public void checkConnectionOnDemand() {
		NetworkInfo info = NetworkUtils.getActiveNetworkInfo(context);
		if (info == null) {
			listener.onNetworkUnavailable();
		} else if (NetworkUtils.isMobileNet(info.getType())) {
			listener.onMobileAvailable(info.getTypeName());
		} else {
			listener.onNetworkAvailable();
		}
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		NetworkInfo info = NetworkUtils.getActiveNetworkInfo(context);
		int current = info == null ? NetworkUtils.TYPE_NONE : info.getType();
		if (info == null) {
			if (preType != NetworkUtils.TYPE_NONE) {
				listener.onNetworkUnavailable();
			}
		} else if (NetworkUtils.isMobileNet(current) && preType == ConnectivityManager.TYPE_WIFI) {
			listener.onWifiToMobile(info.getTypeName());
		} else if (NetworkUtils.isMobileNet(current) && !NetworkUtils.isMobileNet(preType)) {
			listener.onOtherToMobile(info.getTypeName());
		} else if (!NetworkUtils.isMobileNet(current) && NetworkUtils.isMobileNet(preType)) {
			listener.onMobileToOther(info.getTypeName());
		} else if (preType == NetworkUtils.TYPE_NONE) {
			listener.onNetworkAvailable();
		}
		preType = current;
	}
}

package com.jaltero.netjudge;

/** What ListenNetStateReceiver tells a screen about the network; a name is the network's type name. */
public interface OnNetworkAvailableListener {

	void onNetworkAvailable();

	void onNetworkUnavailable();

	void onOtherToMobile(String network_name);

	void onWifiToMobile(String network_name);

	void onMobileAvailable(String network_name);

	void onMobileToOther(String network_name);
}

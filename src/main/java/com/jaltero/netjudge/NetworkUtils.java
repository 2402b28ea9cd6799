package com.jaltero.netjudge;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.widget.Toast;

/** The active network: whether there is one, its type, and whether that type is mobile data. */
public class NetworkUtils {

	/** Type of no network at all. */
	public static final int TYPE_NONE = -1;

	public static NetworkInfo getActiveNetworkInfo(Context context) {
		ConnectivityManager manager = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = manager.getActiveNetworkInfo();
		return info != null && info.isConnected() ? info : null;
	}

	public static boolean isNetworkAvailable(Context context) {
		return getActiveNetworkInfo(context) != null;
	}

	/** The ConnectivityManager type of the active network, or TYPE_NONE. */
	public static int getNetWorkType(Context context) {
		NetworkInfo info = getActiveNetworkInfo(context);
		return info == null ? TYPE_NONE : info.getType();
	}

	public static boolean isMobileNet(int type) {
		return type == ConnectivityManager.TYPE_MOBILE;
	}

	/** On mobile data, tells the user that playing will use it. */
	public static void NetWorkToast(Context context) {
		NetworkInfo info = getActiveNetworkInfo(context);
		if (info != null && isMobileNet(info.getType())) {
			Toast.makeText(context, context.getString(R.string.using) + info.getTypeName()
					+ context.getString(R.string.maybe_make_lager_flowrate), Toast.LENGTH_SHORT).show();
		}
	}
}

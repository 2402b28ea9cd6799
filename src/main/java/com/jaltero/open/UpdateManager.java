package com.jaltero.open;

import java.util.List;
import java.util.Map;

import android.content.Context;
import android.content.pm.PackageManager;
import android.widget.Toast;

import com.jaltero.mobilenews.R;
import com.jaltero.net.Interface;
import com.jaltero.setting.Config;

/**
 * Asks the server for the current app version (c=2005: version, updateMode, url) and tells the
 * listener the outcome, whatever it is: UPDATE_FORCED when a newer version must be installed,
 * UPDATE_OPTIONAL for a newer version the user may skip, LATEST when this is the current one,
 * FAILED when the server could not tell. A newer version is told to the user.
 */
public class UpdateManager {

	public static final int FAILED = 0;
	public static final int UPDATE_OPTIONAL = 1;
	public static final int UPDATE_FORCED = 2;
	public static final int LATEST = 5;

	public interface OnUpdateListener {
		void onUpdate(int updateMode);
	}

	private Context context;
	private OnUpdateListener listener;

	public UpdateManager(Context context) {
		this.context = context;
	}

	public void setOnUpdateListener(OnUpdateListener listener) {
		this.listener = listener;
	}

	/** The check made on start: a failure is not told to the user. */
	public void checkUpdateInfo() {
		checkUpdateInfo(true);
	}

	/** With auto false the user asked for the check, so a failure is told too. */
	public void checkUpdateInfo(final boolean auto) {
		Interface.getInstance().init(context);
		Interface.getInstance().doGetCheckUpdate(new Interface.DataCallBack() {
			@Override
			public void data(int pReturnCode, String pString, List<Map<String, Object>> pList, boolean isLastPage) {
				Map<String, Object> reply = pReturnCode == 0 ? pList.get(0) : null;
				String version = reply == null ? null : (String) reply.get("version");
				if (version == null) {
					if (!auto) {
						Toast.makeText(context, R.string.error_load_failed_try_again, Toast.LENGTH_SHORT).show();
					}
					listener.onUpdate(FAILED);
				} else if (version.equals(currentVersion())) {
					listener.onUpdate(LATEST);
				} else {
					Config.setNewVersion(context, version);
					Toast.makeText(context, context.getString(R.string.version_update) + " " + version,
							Toast.LENGTH_LONG).show();
					listener.onUpdate("2".equals(reply.get("updateMode")) ? UPDATE_FORCED : UPDATE_OPTIONAL);
				}
			}
		});
	}

	private String currentVersion() {
		try {
			return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
		} catch (PackageManager.NameNotFoundException e) {
			return null;
		}
	}
}

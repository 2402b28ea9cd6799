/* Stand-in for the Umeng social SDK (share and sign-in service, not served): only the members
 * this app calls. Nothing leaves the machine. */
package com.umeng.socialize.bean;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import android.app.Activity;
import android.content.Context;

import com.umeng.socialize.sso.UMSsoHandler;
import com.umeng.socialize.sso.UMWXHandler;

/** Platform settings of one service: the platforms offered and their sign-in handlers. */
public class SocializeConfig {

	private List<SHARE_MEDIA> platforms = new ArrayList<SHARE_MEDIA>(Arrays.asList(SHARE_MEDIA.values()));
	private List<UMSsoHandler> ssoHandlers = new ArrayList<UMSsoHandler>();

	public UMWXHandler supportWXPlatform(Context context, String appId, String url) {
		return new UMWXHandler();
	}

	public UMWXHandler supportWXCirclePlatform(Context context, String appId, String url) {
		return new UMWXHandler();
	}

	public void supportQQPlatform(Activity activity, String appId, String url) {
	}

	public void setSsoHandler(UMSsoHandler handler) {
		ssoHandlers.add(handler);
	}

	/** The sign-in handler waiting for this request code; none is ever waiting here. */
	public UMSsoHandler getSsoHandler(int requestCode) {
		return null;
	}

	public void openQQZoneSso() {
	}

	public void openSinaSso() {
	}

	public void openTencentWBSso() {
	}

	public void closeQQZoneSso() {
	}

	public void closeSinaSSo() {
	}

	public void closeTencentWBSso() {
	}

	public void removePlatform(SHARE_MEDIA... media) {
		platforms.removeAll(Arrays.asList(media));
	}

	public void setPlatformOrder(SHARE_MEDIA... media) {
		platforms = new ArrayList<SHARE_MEDIA>(Arrays.asList(media));
	}
}

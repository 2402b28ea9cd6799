/* Stand-in for the Umeng social SDK (share and sign-in service, not served): only the members
 * this app calls. Nothing leaves the machine. */
package com.umeng.socialize.controller;

import android.app.Activity;

public class UMYXHandler {

	public UMYXHandler(Activity activity, String appId) {
	}

	public UMYXHandler(Activity activity, String appId, boolean circle) {
	}

	public void addToSocialSDK() {
	}
}

/* Stand-in for the Umeng social SDK (share and sign-in service, not served): only the members
 * this app calls. Nothing leaves the machine. */
package com.umeng.socialize.controller;

import android.app.Activity;

public class UMInstagramHandler {

	public UMInstagramHandler(Activity activity) {
	}

	public void addToSocialSDK() {
	}
}

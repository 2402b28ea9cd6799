/* Stand-in for the Umeng social SDK (share and sign-in service, not served): only the members
 * this app calls. Nothing leaves the machine. */
package com.umeng.socialize.controller;

import android.app.Activity;

public class UMLWService {

	public static UMLWHandler supportLWPlatform(Activity activity, String token, String appId, String targetUrl) {
		return new UMLWHandler();
	}

	public static UMLWHandler supportLWDynamicPlatform(Activity activity, String token, String appId, String targetUrl) {
		return new UMLWHandler();
	}
}

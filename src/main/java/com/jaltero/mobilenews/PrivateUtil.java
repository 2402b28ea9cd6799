/*
 * Stores and reads a boolean flag in shared preferences under the key flagOnResume, which reads as
 * false when it is not set.
 */
package com.jaltero.mobilenews;

import android.content.Context;

import com.jaltero.util.Util;

public class PrivateUtil {
	public final static String FLAG_ONRESUME="flagOnResume";
	
	public static void saveFlagOnResume(Context context,boolean flag) {
		Util.setSharePreParam(context, FLAG_ONRESUME, flag);
		}
	public static boolean getFlagOnResume(Context context) {
		return Util.getSharePreParam(context, FLAG_ONRESUME, false);
	}
}

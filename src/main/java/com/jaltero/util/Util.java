/*
 * Every preference pair reads and writes the same private file through getPreferences, so a key
 * written with one type must be read with that type or SharedPreferences throws
 * ClassCastException. The placeholder bitmap is decoded once and then shared by all callers.
 */
package com.jaltero.util;

import java.security.MessageDigest;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.jaltero.mobilenews.R;

/**
 * Typed access to the app's preferences (the default is returned while a key is unset), the MD5
 * hex digest used by the login request, and the placeholder picture of image rows.
 */
public class Util {

	private static final String PREFERENCES = "mobilenews";

	private static Bitmap defaultBitmap;

	private static SharedPreferences getPreferences(Context context) {
		return context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE);
	}

	public static void setSharePreParam(Context context, String key, String value) {
		// commit() writes to storage on the calling thread before returning; its boolean result is
		// not checked.
		getPreferences(context).edit().putString(key, value).commit();
	}

	public static String getSharePreParam(Context context, String key, String defValue) {
		return getPreferences(context).getString(key, defValue);
	}

	public static void setSharePreParam(Context context, String key, int value) {
		getPreferences(context).edit().putInt(key, value).commit();
	}

	public static int getSharePreParam(Context context, String key, int defValue) {
		return getPreferences(context).getInt(key, defValue);
	}

	public static void setSharePreParam(Context context, String key, long value) {
		getPreferences(context).edit().putLong(key, value).commit();
	}

	public static long getSharePreParam(Context context, String key, long defValue) {
		return getPreferences(context).getLong(key, defValue);
	}

	public static void setSharePreParam(Context context, String key, boolean value) {
		getPreferences(context).edit().putBoolean(key, value).commit();
	}

	public static boolean getSharePreParam(Context context, String key, boolean defValue) {
		return getPreferences(context).getBoolean(key, defValue);
	}

	/** Lower-case hex MD5 of the UTF-8 bytes of the string. */
	public static String MD5Encode(String origin) {
		try {
			// getInstance and getBytes declare checked exceptions, which is why the digest sits in
			// a try block.
			byte[] digest = MessageDigest.getInstance("MD5").digest(origin.getBytes("UTF-8"));
			StringBuilder hex = new StringBuilder();
			for (byte b : digest) {
				// Masking with 0xff turns a negative byte such as -1 into 255, so it prints "ff"
				// and is not sign-extended. %02x keeps leading zeros, so the 16 MD5 bytes always
				// give 32 characters.
				hex.append(String.format("%02x", b & 0xff));
			}
			return hex.toString();
		} catch (Exception e) {
			// Any failure, including a null origin, is rethrown unchecked as
			// IllegalStateException.
			throw new IllegalStateException(e);
		}
	}

	public static Bitmap getDefaultBitmap(Context context) {
		// Decoded lazily into a static field, so later calls return the same instance and their
		// context is not used.
		if (defaultBitmap == null) {
			defaultBitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.default_pic);
		}
		return defaultBitmap;
	}
}

/*
 * Keeps the app's user settings as named preference entries, with typed getters and setters that
 * go through Util's preference helpers. Each getter supplies the default used when nothing is
 * stored. The stored theme also picks the style resource in createTheme, and ScreenBrightness
 * writes the theme when night mode is toggled. A getter and setter pair only agree while both use
 * the same key constant.
 */
package com.jaltero.setting;

import android.content.Context;

import com.jaltero.util.R;
import com.jaltero.util.Util;

public class Config {

	/**
	 * Theme values stored under CURRENT_THEME; DAYMODE is also the default when none is stored.
	 */
	public static final int DAYMODE = 1;

	public static final int NIGHTMODE = 2;

	/**
	 * Values for FONT_SIZE; getTextSize falls back to FONT_MIDDLE (2).
	 */
	public static final int FONT_SMALL = 1;
	public static final int FONT_MIDDLE = 2;
	public static final int FONT_BIG = 3;
	public static final int FONT_SUPERBIG = 4;

	public static final String FONT_SIZE = "size";

	public static final String PIC_MODE = "pic_mode";

	public static final String CURRENT_THEME = "currentTheme";

	public static final String SCREEN_BRIGHTNESS = "screenBrightness";

	/**
	 * Select the IMSI key: TYPE_CURRENT maps to PHONEIMSI_CURRENT, and any other type, including
	 * TYPE_PRE, maps to PHONEIMSI_PRE.
	 */
	public static final int TYPE_PRE = 1;
	public static final int TYPE_CURRENT = 2;

	public static final String PHONEIMSI_PRE = "phoneImsi1";
	public static final String PHONEIMSI_CURRENT = "phoneImsi2";

	public static final String NEW_VERSION = "new_version";
	public static final String VERSION_COUNT = "version_count";

	public static final String PUSH_START_TIME = "push_start_time";
	public static final String PUSH_END_TIME = "push_end_time";
	public static final String PUSH_INTERNAL_TIME = "push_internal_time";

	public static int getTextSize(Context c) {
		return Util.getSharePreParam(c, FONT_SIZE, FONT_MIDDLE);
	}

	public static void setTextSize(Context c, int textSize) {
		Util.setSharePreParam(c, FONT_SIZE, textSize);
	}

	public static boolean getPicMode(Context c) {
		return Util.getSharePreParam(c, PIC_MODE, true);
	}

	public static void setPicMode(Context c, boolean picMode) {
		Util.setSharePreParam(c, PIC_MODE, picMode);
	}

	public static int getcurrentTheme(Context c) {
		return Util.getSharePreParam(c, CURRENT_THEME, DAYMODE);
	}

	public static void setcurrentTheme(Context c, int theme) {
		Util.setSharePreParam(c, CURRENT_THEME, theme);
	}

	/**
	 * Any stored value other than DAYMODE yields the night style, whether it is NIGHTMODE or an
	 * unexpected number such as 3; the two styles come from different R classes.
	 */
	public static int createTheme(Context context) {
		int currentTheme = getcurrentTheme(context);
		if (currentTheme == DAYMODE) {
			return R.style.AppTheme;
		} else {
			return com.jaltero.mobilenews.R.style.AppThemeN;
		}
	}

	public static int getScreenBrightness(Context c) {
		// This stored value is separate from the system brightness; its default is 1.
		return Util.getSharePreParam(c, SCREEN_BRIGHTNESS, 1);
	}

	public static void setScreenBrightness(Context c, int theme) {
		Util.setSharePreParam(c, SCREEN_BRIGHTNESS, theme);
	}

	public static void setPhoneIMSI(Context c, String imsi, int type) {
		String key = PHONEIMSI_PRE;
		// For example, type 2 writes "phoneImsi2", while type 1 or 7 writes "phoneImsi1";
		// getPhoneIMSI picks keys the same way and returns "" when nothing is stored.
		if (TYPE_CURRENT == type) {
			key = PHONEIMSI_CURRENT;
		}
		Util.setSharePreParam(c, key, imsi);
	}

	public static String getPhoneIMSI(Context c, int type) {
		String key = PHONEIMSI_PRE;
		if (TYPE_CURRENT == type) {
			key = PHONEIMSI_CURRENT;
		}
		return Util.getSharePreParam(c, key, "");
	}

	public static String getNewVersion(Context c) {
		return Util.getSharePreParam(c, NEW_VERSION, "");
	}

	public static void setNewVersion(Context c, String new_version) {
		Util.setSharePreParam(c, NEW_VERSION, new_version);
	}

	public static int getVersionCount(Context c) {
		return Util.getSharePreParam(c, VERSION_COUNT, 0);
	}

	public static void setVersionCount(Context c, int new_version) {
		Util.setSharePreParam(c, VERSION_COUNT, new_version);
	}

	public static String getPush_start_time(Context c) {
		// The push window is stored as "HH:mm:ss" strings, by default 08:00:00 to 23:00:00.
		return Util.getSharePreParam(c, PUSH_START_TIME, "08:00:00");
	}

	public static void setPush_start_time(Context c, String push_start_time) {
		Util.setSharePreParam(c, PUSH_START_TIME, push_start_time);
	}

	public static String getPush_end_time(Context c) {
		return Util.getSharePreParam(c, PUSH_END_TIME, "23:00:00");
	}

	public static void setPush_end_time(Context c, String push_end_time) {
		Util.setSharePreParam(c, PUSH_END_TIME, push_end_time);
	}

	public static int getPush_internal_time(Context c) {
		// The default interval when none is stored is 5.
		return Util.getSharePreParam(c, PUSH_INTERNAL_TIME, 5);
	}

	public static void setPush_internal_time(Context c, int push_internal_time) {
		Util.setSharePreParam(c, PUSH_INTERNAL_TIME, push_internal_time);
	}

}

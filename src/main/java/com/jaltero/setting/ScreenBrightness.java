/*
 * Applies night or day brightness to the current activity's window and records the theme choice.
 * changeMode(context, isChecked) stores the theme through Config, adjusts brightness and
 * broadcasts ACTION_CHANGE_MODE so other components can react. The one-argument changeMode and
 * setMode only reapply brightness from the stored theme, and setMode leaves day mode untouched.
 */
package com.jaltero.setting;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.provider.Settings;
import android.view.Window;
import android.view.WindowManager;

public class ScreenBrightness {

	public static int NIGHT_BRIGHTNESS = 40;

	public static String ACTION_CHANGE_MODE = "changeMode";

	public static String IS_CHECKED = "isChecked";

	/**
	 * 获得当前亮度值
	 * @param context
	 * @return
	 */
	public static int getScreenBrightness(Context context) {

		// Stays 0 if the system has no brightness entry, so the caller then sets the window
		// brightness to 0.
		int nowScreenBrightness = 0;

		ContentResolver contentResolver = context.getContentResolver();
		try {
			nowScreenBrightness = Settings.System.getInt(contentResolver, Settings.System.SCREEN_BRIGHTNESS);
		} catch (Settings.SettingNotFoundException e) {
		}
		return nowScreenBrightness;
	}

	public static void setScreenBrightness(Context context, int brightness) {

		// context must be an Activity; the cast throws otherwise.
		Window window = ((Activity) context).getWindow();
		WindowManager.LayoutParams layoutParams = window.getAttributes();
		// Scales the 0–255 system range to the window's 0.0–1.0 range: 40 gives about 0.157 and
		// 255 gives 1.0.
		layoutParams.screenBrightness = brightness / 255.0F;
		((Activity) context).getWindow().setAttributes(layoutParams);
	}

	/**
	 * 切换夜间模式
	 * @param context
	 * @param isChecked
	 */
	public static void changeMode(Context context, boolean isChecked) {
		if (isChecked) {
			Config.setcurrentTheme(context, Config.NIGHTMODE);
			setScreenBrightness(context, NIGHT_BRIGHTNESS);
		} else {
			Config.setcurrentTheme(context, Config.DAYMODE);
			// Day mode copies the system brightness into the window override instead of clearing
			// the override.
			setScreenBrightness(context, getScreenBrightness(context));
		}
		// Sent after the theme is stored, so receivers read the new value.
		Intent i = new Intent(ACTION_CHANGE_MODE);
		context.sendBroadcast(i);
	}

	public static void changeMode(Context context) {
		if (Config.NIGHTMODE == Config.getcurrentTheme(context)) {
			setScreenBrightness(context, NIGHT_BRIGHTNESS);
		} else {
			setScreenBrightness(context, getScreenBrightness(context));
		}
	}
	
	public static void setMode(Context context){
		if (Config.NIGHTMODE == Config.getcurrentTheme(context)) {
			setScreenBrightness(context, NIGHT_BRIGHTNESS);
		}
	}
}

package com.jaltero.push;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import android.content.Context;

import com.jaltero.setting.Config;
import com.jaltero.util.Util;

/**
 * The push switch (on until the user turns it off), the extra that marks a screen opened from a
 * push notification, and today's push window from the start and end times in Config.
 */
public class PushUtil {

	public static final String PUSH = "push";

	private static final String PUSH_STATE = "push_state";

	public static void setPush_state(Context context, boolean state) {
		Util.setSharePreParam(context, PUSH_STATE, state);
	}

	public static boolean getPush_state(Context context) {
		return Util.getSharePreParam(context, PUSH_STATE, true);
	}

	public static Date getTaskStartTime(Context context) {
		return today(Config.getPush_start_time(context));
	}

	public static Date getTaskEndTime(Context context) {
		return today(Config.getPush_end_time(context));
	}

	/** "HH:mm:ss" as that time of today. */
	private static Date today(String time) {
		Calendar at = Calendar.getInstance();
		try {
			at.setTime(new SimpleDateFormat("HH:mm:ss").parse(time));
		} catch (ParseException e) {
			throw new IllegalArgumentException(time, e);
		}
		Calendar today = Calendar.getInstance();
		today.set(Calendar.HOUR_OF_DAY, at.get(Calendar.HOUR_OF_DAY));
		today.set(Calendar.MINUTE, at.get(Calendar.MINUTE));
		today.set(Calendar.SECOND, at.get(Calendar.SECOND));
		today.set(Calendar.MILLISECOND, 0);
		return today.getTime();
	}
}

/*
 * Checks that Config and PushUtil return their defaults until a value is stored, and that PushUtil
 * turns the stored window times into today's start and end dates.
 */
package com.jaltero.setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import android.content.Context;

import com.jaltero.push.PushUtil;

/** Config and PushUtil over Util's preferences: defaults until a value is stored. */
@RunWith(RobolectricTestRunner.class)
public class PreferencesTest {

	private final Context context = RuntimeEnvironment.getApplication();

	@Test
	public void settingsHaveTheirDefaultsUntilStored() {
		// The defaults: middle font size, picture mode on, push on.
		assertEquals(Config.FONT_MIDDLE, Config.getTextSize(context));
		assertTrue(Config.getPicMode(context));
		assertTrue(PushUtil.getPush_state(context));
		Config.setTextSize(context, Config.FONT_BIG);
		assertEquals(Config.FONT_BIG, Config.getTextSize(context));
	}

	@Test
	public void pushWindowIsTodayBetweenTheStoredTimes() {
		Config.setPush_start_time(context, "08:30:00");
		long start = PushUtil.getTaskStartTime(context).getTime();
		long end = PushUtil.getTaskEndTime(context).getTime();
		// With only the start stored, as 08:30, the span works out to (1380 - 480 - 30) minutes =
		// 870 minutes = 52,200,000 ms. That places the default end at 23:00:00.
		assertEquals((23 * 60 - 8 * 60 - 30) * 60 * 1000L, end - start);
		// The start lies within a day of now, so it is dated today.
		assertTrue(Math.abs(System.currentTimeMillis() - start) < 24 * 3600 * 1000L);
	}
}

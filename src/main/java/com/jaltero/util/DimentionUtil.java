/*
 * Converts density-independent sizes to pixels, and reads the screen's pixel width and height, all
 * from the context's display metrics.
 */
package com.jaltero.util;

import android.content.Context;

public class DimentionUtil {

	public static int dp2px(Context context, int dp) {
		// Adds 0.5 so the int cast rounds to nearest: 3 dp at density 1.5 gives 4.5 + 0.5 = 5 px.
		return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
	}

	public static int getScreenWidthPx(Context context) {
		return context.getResources().getDisplayMetrics().widthPixels;
	}

	public static int getScreenHeightPx(Context context) {
		return context.getResources().getDisplayMetrics().heightPixels;
	}
}

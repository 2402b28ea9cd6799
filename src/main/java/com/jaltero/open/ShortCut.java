/*
 * Adds a launcher shortcut for the calling component once. It broadcasts the launcher's
 * install-shortcut action and then records in shared preferences that the shortcut was made.
 */
package com.jaltero.open;

import android.content.Context;
import android.content.Intent;

import com.jaltero.flowrate.R;
import com.jaltero.util.Util;

public class ShortCut {
	public static void createShortCut(Context ctx) {
		boolean isShortCutExists = Util.getSharePreParam(ctx, "IsShortCutExists", false);
		
		/*
		 * 没有快捷方式
		 */
		if (!isShortCutExists) {
			Intent shortcutIntent = new Intent("android.intent.action.MAIN");
			// The shortcut opens the class of the passed context, so ctx should be the Activity
			// the shortcut is to launch.
			shortcutIntent.setClassName(ctx, ctx.getClass().getName());
			shortcutIntent.addCategory(Intent.CATEGORY_LAUNCHER);
			Intent intent = new Intent();
			intent.putExtra(Intent.EXTRA_SHORTCUT_INTENT, shortcutIntent);
			intent.putExtra(Intent.EXTRA_SHORTCUT_NAME, ctx.getResources()
					.getString(R.string.app_name));
			intent.putExtra(Intent.EXTRA_SHORTCUT_ICON_RESOURCE, Intent.ShortcutIconResource.fromContext(ctx,
					com.jaltero.mobilenews.R.drawable.logo));
			// A false duplicate extra asks the launcher not to add a second copy of an existing
			// shortcut.
			intent.putExtra("duplicate", false);
			intent.setAction("com.android.launcher.action.INSTALL_SHORTCUT");
			ctx.sendBroadcast(intent);
			/*
			 * 标记已经创建快捷方式
			 */
			Util.setSharePreParam(ctx, "IsShortCutExists", true);
		}
	}
}

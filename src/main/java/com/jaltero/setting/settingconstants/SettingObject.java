/*
 * Holds the settings list as a static array of SettingCategory icon and label pairs built by init;
 * getCount and getCategory only read that array, so init must run first or they throw
 * NullPointerException.
 */
package com.jaltero.setting.settingconstants;

import com.jaltero.mobilenews.R;

public class SettingObject {

	public static String TITLE = "title";
	public static String ICON = "icon";

	private static SettingCategory[] mCategory;

	public static void init(int mode) {
		mCategory = new SettingCategory[] {

				new SettingCategory(R.drawable.setting_night_mode, "夜间模式"),
				new SettingCategory(R.drawable.setting_push, "自动推送"),
				new SettingCategory(R.drawable.setting_clean_cache, "立即清理缓存"),
				new SettingCategory(R.drawable.setting_version_update,
						"版本更新"),
				new SettingCategory(R.drawable.setting_aboat, "关于我们"),
				new SettingCategory(R.drawable.setting_recommand_to_friends,
						"推荐给朋友")

		};
	}

	public int getCount() {
		return mCategory.length;
	}

	/**
	 * Valid indexes are 0 to 5; anything else throws ArrayIndexOutOfBoundsException.
	 */
	public static SettingCategory getCategory(int i) {
		return mCategory[i];
	}

}

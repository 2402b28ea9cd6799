package com.jaltero.setting.settingconstants;

/** One settings row: its icon and title. */
public class SettingCategory {

	private int iconID;
	private String title;

	public SettingCategory(int iconID, String title) {
		this.iconID = iconID;
		this.title = title;
	}

	public int getIconID() {
		return iconID;
	}

	public String getTitle() {
		return title;
	}
}

/*
 * Chinese display labels for settings entries, several paired with an int constant. Each int
 * equals the index where SettingObject.init places the same label, so a list position can be
 * matched back to its entry.
 */
package com.jaltero.setting.settingconstants;

public class Constants {
	public static final String SETTING_NIGHT_MODE = "夜间模式";
	/**
	 * Index 0 in SettingObject's category array; the auto-push label that follows sits at index 1
	 * there.
	 */
	public static final int SETTING_NIGHT_MODE_INT = 0;
	public static final String SETTING_PUSH = "自动推送";
	public static final String SETTING_CLEAN_CACHE = "立即清理缓存";
	public static final int SETTING_CLEAN_CACHE_INT = 2;
	public static final String SETTING_VERSION_UPDATE = "版本更新";
	public static final int SETTING_VERSION_UPDATE_INT = 3;
	public static final String SETTING_ABOAT = "关于我们";
	public static final int SETTING_ABOAT_INT = 4;
	public static final String SETTING_DAY_MODE = "白天模式";
	public static final String SETTING_SEARCH_COMMENT = "搜索评论";
	public static final String SETTING_RECOMMEND_TO_FRIENDS = "推荐给朋友";
	public static final int SETTING_RECOMMEND_TO_FRIENDS_INT = 5;
	public static final String SETTING_FEEDBACK = "意见反馈" ;
	public static final String SETTING_ADVANCED_SETTING = "高级设置";
	public static final String SETTING_BEGINNERS_GUIDE = "新手引导";
	public static final String SETTING_MY_FAVORITE = "我的收藏";
	public static final String SETTING_SHARE = "分享设置";
}

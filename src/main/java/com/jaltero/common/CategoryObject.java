/*
 * Holds a table of five news categories built from Constants, each pairing an int index, a string
 * ID and a display name. init must run before Size or getCategoryInfo, because both read the
 * static array, which stays null until then.
 */
package com.jaltero.common;

public class CategoryObject {

	private static CategoryInfo[] categoryInfos;

	public static void init() {
		// Array positions match the int constants, 0x00 through 0x04; the pics category (0x05) has
		// no entry, so Size returns 5.
		categoryInfos = new CategoryInfo[] {
				new CategoryInfo(Constants.CATEGORY_HUNA_NEWS_INT, Constants.CATEGORY_HUNA_NEWS_ID, Constants.CATEGORY_HUNA_NEWS_NAME),
				new CategoryInfo(Constants.CATEGORY_WORLD_NEWS_INT, Constants.CATEGORY_WORLD_NEWS_ID, Constants.CATEGORY_WORLD_NEWS_NAME),
				new CategoryInfo(Constants.CATEGORY_SOCIAL_NEWS_INT, Constants.CATEGORY_SOCIAL_NEWS_ID, Constants.CATEGORY_SOCIAL_NEWS_NAME),
				new CategoryInfo(Constants.CATEGORY_LIFE_NEWS_INT, Constants.CATEGORY_LIFE_NEWS_ID, Constants.CATEGORY_LIFE_NEWS_NAME),
				new CategoryInfo(Constants.CATEGORY_FUN_NEWS_INT, Constants.CATEGORY_FUN_NEWS_ID, Constants.CATEGORY_FUN_NEWS_NAME) };
	}
	
	/**
	 * 获取分类个数
	 * @return 频道个数
	 */
	public static int Size(){
		return categoryInfos.length;
	}
	
	/**
	 * 根据频道标识获取频道
	 * @param index 频道号
	 * @return 频道对象
	 */
	public static CategoryInfo getCategoryInfo(int index){
		// index must lie in 0..4; any other value throws ArrayIndexOutOfBoundsException.
		return categoryInfos[index];
	}

}

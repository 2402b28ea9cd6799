/*
 * Shared string keys and news category definitions. Several keys hold the same text ("title",
 * "id", "pubdate"), so they cannot be told apart by value. Each category is described in three
 * parallel groups of constants, an int index, a string ID and a display name, which CategoryObject
 * joins by name into one record per category.
 */
package com.jaltero.common;

/**
 * 常见的定义
 */
public class Constants {
    //频道标识当前时间
    public static final String CURRENT_TIME = "current_time";
    //频道标识位置
    public static final String POSITION = "position";
    //频道标识主键
    public static final String ID = "id";
    //频道标识ID
    public static final String CATEGORY_ID = "categoryId";
    //频道标识title
    public static final String CATEGORY_NAME = "categoryname";
    //图云标题
    public static final String PICS_LIST_TITLE = "title";
    //图云内容
    public static final String PICS_LIST_PIC = "url";
    //八卦等列表标题
    public static final String NEWS_LIST_TITLE = "title";
    //八卦等列表新闻id
    public static final String NEWS_LIST_NEWS_ID = "id";
    //八卦等列表内容
    public static final String NEWS_LIST_SUMMARY = "summary";
    //八卦等列表时间
    public static final String NEWS_LIST_PUBDATE = "pubdate";
    //八卦等列表图片
    public static final String NEWS_LIST_PIC = "pic";
    //新闻详情标题
    public static final String NEWS_DETAIL_TITLE = "title";
    //新闻详情时间
    public static final String NEWS_DETAIL_PUBDATE = "pubdate";
    //新闻详情来源
    public static final String NEWS_DETAIL_SOURCE = "source";
    //新闻详情链接
    public static final String NEWS_DETAIL_URL = "weblink";
    //新闻详情内容
    public static final String NEWS_DETAIL_CONTENT = "content";

    //新闻详情列表标题
    public static final String NEWS_LIST_TITLE_S = "titles";
    //新闻详情列表新闻id
    public static final String NEWS_LIST_NEWS_ID_S = "ids";
    //图云详情标示标题
    public static final String HOT_PICS_TITLE = "title";
    //图云详情标示
    public static final String HOT_PICS_COVER = "cover";
    //intent 值
    public static final String INTENT_ACTION = "intentAction";
    public static final String NEWS_DETAIL_XML = "xml";
    //频道ID
    public enum CATEGORY_INT {CATEGORY_HUNA_NEWS_INT, CATEGORY_WORLD_NEWS_INT, CATEGORY_SOCIAL_NEWS_INT, CATEGORY_LIFE_NEWS_INT, CATEGORY_FUN_NEWS_INT, CATEGORY_PICS_NEWS_INT}

    /**
     * The int values follow the declaration order of CATEGORY_INT, so each enum constant's ordinal
     * equals the int of the same name; for example CATEGORY_FUN_NEWS_INT is ordinal 4 and 0x04.
     * CategoryObject also relies on these values as array positions 0 to 4.
     */
    public static final int CATEGORY_HUNA_NEWS_INT = 0x00;
    public static final int CATEGORY_WORLD_NEWS_INT = 0x01;
    public static final int CATEGORY_SOCIAL_NEWS_INT = 0x02;
    public static final int CATEGORY_LIFE_NEWS_INT = 0x03;
    public static final int CATEGORY_FUN_NEWS_INT = 0x04;
    public static final int CATEGORY_PICS_NEWS_INT = 0x05;

    /**
     * String IDs are a separate numbering from the int indexes: index 0x00 goes with ID "2" and
     * 0x04 with ID "6", so code must never use one in place of the other.
     */
    public static final String CATEGORY_HUNA_NEWS_ID="2";
    public static final String CATEGORY_WORLD_NEWS_ID="3";
    public static final String CATEGORY_SOCIAL_NEWS_ID="4";
    public static final String CATEGORY_LIFE_NEWS_ID="5";
    public static final String CATEGORY_FUN_NEWS_ID="6";
    /**
     * The headline and search IDs have no int index or display name in this class, so
     * CategoryObject has no entry for them.
     */
    public static final String CATEGORY_HEADLINE_ID="1";
    public static final String CATEGORY_PICS_NEWS_ID="8";
    public static final String CATEGORY_SEARCH_ID="000";

    /**
     * Display names are listed in the same order as the int indexes and IDs above, the last one
     * belonging to the pics category.
     */
    public static final String CATEGORY_HUNA_NEWS_NAME="湖南";
    public static final String CATEGORY_WORLD_NEWS_NAME="天下";
    public static final String CATEGORY_SOCIAL_NEWS_NAME="人事";
    public static final String CATEGORY_LIFE_NEWS_NAME="生活";
    public static final String CATEGORY_FUN_NEWS_NAME="八卦";
    public static final String CATEGORY_PICS_NEWS_NAME="红图汇";

}

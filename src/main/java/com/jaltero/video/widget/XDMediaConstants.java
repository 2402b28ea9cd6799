/*
 * Holds player option keys, each named by a string constant, together with default values where
 * given, plus numeric codes for screen mode, decode mode, controller visibility and playback type.
 * The class holds no state or logic.
 */
package com.jaltero.video.widget;

public class XDMediaConstants {
	//播放器类型
    public final static String TYPE = "TYPE" ;
    //播放器播放的文件路径
    public final static String PATH = "PATH" ;
    //播放器播放的文件 URL
    public final static String URL = "URL";
    //播放器的进度
    public final static String POSITION = "POSITION" ;
    /**
     * Default of 0 means playback starts from the beginning.
     */
    public final static long POSITION_DEFAULT = 0 ;
    //播放器中间提示
    public final static String CENTER_TIPS = "CENTER_TIPS" ;
    //播放器右边提示
    public final static String RIGHT_TIPS = "RIGHT_TIPS" ;
    //播放器左边提示
    public final static String LEFT_TIPS = "LEFT_TIPS" ;
    //播放器缓冲提示
    public final static String BUFF_TIPS = "BUFF_TIPS" ;
    /**
     * Fallback text paired with the BUFF_TIPS key.
     */
    public final static String BUFF_TIPS_DEFAULT = "\u59dd\uff45\u6e6a\u9354\ue044\u59cf\u9354\u72ba\u6d47\u74a7\u52ec\u7c2e,\u7487\u98ce\u25e2\u935a?.." ;
    //播放器直播结束提示
    public final static String LIVE_END_TIPS = "LIVE_END_TIPS" ;
    /**
     * Fallback text paired with the LIVE_END_TIPS key.
     */
    public final static String LIVE_END_TIPS_DEFAULT = "\u93c8\ue101\ue0bc\u9429\u5b58\u6331\u5bb8\u832c\u7ca1\u7f01\u64b4\u6f6b,\u93b0\u71bb\u963f\u93ae\u3127\u6b91\u7459\u509c\u6e45" ;
    //广告地址
    public final static String AD_PATH = "AD_PATH" ;
    //广告链接
    public final static String AD_LINK = "AD_LINK" ;
    //播放速度
    public final static String SPEED = "SPEED" ;
    /**
     * Default speed of 1.
     */
    public final static long SPEED_DEFAULT = 1 ;
    //屏幕显示模式
    public final static String MODE_SCREEN = "MODE_SCREEN" ;
    /**
     * SOFT and FIT share the value 0, so a check against either matches the same mode; FULL is 1.
     */
    public final static int MODE_SCREEN_SOFT = 0 ;
    public final static int MODE_SCREEN_FIT = 0 ;
    public final static int MODE_SCREEN_FULL = 1 ;
    //解码方式，0软解，1硬解
    public final static String MODE_DECODE = "MODE_DECODE" ;
    /**
     * Only the hard-decode code is defined; by the comment above, soft decoding is 0.
     */
    public final static int MODE_DECODE_HARD = 1 ;
    //传统控制器是否显示及其延迟
    public final static boolean TRADITION_CONTROLLER_VISIBLE = true ;
    public final static boolean TRADITION_CONTROLLER_GONE = false ;
    public final static String TRADITION_CONTROLLER_AUTO = "TRADITION_CONTROLLER_AUTO" ;
    public final static String TRADITION_CONTROLLER_DEALY = "TRADITION_CONTROLLER_DEALY" ;
    /**
     * Default of 3000 for the traditional controller delay; the gesture default below is 500.
     */
    public final static int TRADITION_CONTROLLER_DEALY_DEFAULT = 3000 ;
    public final static String GESTURE_CONTROLLER_DEALY = "GESTURE_CONTROLLER_DEALY" ;
    public final static int GESTURE_CONTROLLER_DEALY_DEFAULT = 500 ;
    
    //点播直播类型，0点播，1直播，2离线视频，3离线点播
    public final static int TYPE_ONLINE_ONDEMAND = 0 ;
    public final static int TYPE_ONLINE_LIVE = 1 ;
    public final static int TYPE_LOCAL = 2 ;
    public final static int TYPE_DOWNLOAD_ONDEMAND = 3 ;
    
    //广告控制器延迟
    public final static String AD_CONTROLLER_DEALY = "AD_CONTROLLER_DEALY" ;
    /**
     * Written as 15 * 1000, giving 15000 for the ad controller delay.
     */
    public final static int AD_CONTROLLER_DEALY_DEFAULT = 15 * 1000 ;
    
    
}

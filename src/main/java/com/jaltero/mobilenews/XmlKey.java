/*
 * Holds string keys used two ways: to read fields from parsed server reply maps (Start reads
 * STATUS, TIME, USERID and others), and as SharedPreferences keys through Util for the stored
 * values below. Several constants share one string, for example BUSINESS_ID and
 * NEWS_LIST_BUSINESS_ID ("businessId"), LOGO and NEWS_LIST_CELL_PIC ("logo"), and
 * NEWS_LIST_CELL_SUBSCRIBE and SUBSCRIBE ("subType"), so either name reads the same field. Every
 * getter returns "" when nothing is stored.
 */
package com.jaltero.mobilenews;

import android.content.Context;

import com.jaltero.util.Util;

public class XmlKey {
	public static final String ERROR="error";
    public static final String BRIEF_INFO="briefInfo";
	public static final String WORD="word";
	public static final String IMAGE="image";
	public static final String VIDEO="video";
	public static final String RING="ring";
	public static final String BUSINESS_ID="businessId";
	public static final String CONTENT_ID="contentId";
	public static final String LOGO="logo";
	public static final String TITLE="title";
	public static final String CONTENT="content";
	public static final String RELEASE_TIME="releaseTime";
	

	public static final String TOTAL="total";
	public static final String PAGE="page";
	public static final String MAXPAGE="maxpage";
	/**
	 * Same string as BUSINESS_ID, so both reach one map entry.
	 */
	public static final String NEWS_LIST_BUSINESS_ID="businessId";
	public static final String NEWS_LIST_CELL_ID="id";
	public static final String NEWS_LIST_CELL_NAME="name";
	public static final String NEWS_LIST_CELL_DESCRIP="description";
	public static final String NEWS_LIST_CELL_PIC="logo";
	public static final String NEWS_LIST_CELL_TARIFF_TYPE="type";
	public static final String NEWS_LIST_CELL_SUBSCRIBE="subType";
	public static final String NEWS_LIST_CELL_TARIFF="fee";
	public static final String NEWS_LIST_LATEST_RELEASE_TIME="latestReleaseTime";
	
	public static final String NEWS_LIST_SENDID="sendId";
	public static final String NEWS_LIST_LONG_CODE="longCode";
	public static final String NEWS_LIST_SEND_TYPE="sendType";
	public static final String TO_COMMAND="toCommand";
	public static final String NEWS_LIST_CMD="cmd";
	public static final String NEWS_LIST_CMD_TYPE="cmdType";
	public static final String SUBSCRIBE="subType";//订阅字段

	public static final String STATUS="status";
	public static final String TIME="time";
	public static final String USERID="userId";
	public static final String SERIALID = "serialId";
	public static final String REGNUMBER = "regNumber";
	public static final String MICRONEWSURL = "microNewsUrl";
	public static final String SYSTEM_ID = "systemId";
	/**
	 * The preference key is "url", which is also the reply field name Start reads.
	 */
	public static final String PUSH_URL = "url";

	/*   
    *<p>保存serialId</p>
    */
   public static void setSerialId(Context context,String number){
   	// Start writes this from the serial request callback, so a stored value stops later startups
   	// from requesting again.
   	Util.setSharePreParam(context, SERIALID, number);
   }
	
	/*
	*<p>获取serialId</p>
	*/
	public static String getSerialId(Context context){
		// The "" default is what Start treats as blank, which triggers the serial request.
		return Util.getSharePreParam(context, SERIALID,"");
	}
	
	/*   
     *<p>保存注册号码</p>
     */
    public static void setPhoneNumber(Context context,String number){
    	// Written by Start from the same serial reply as the serial id.
    	Util.setSharePreParam(context, REGNUMBER, number);
    }
 	
 	/*
 	*<p>获取注册号码</p>
 	*/
 	public static String getPhoneNumber(Context context){
 		return Util.getSharePreParam(context, REGNUMBER,"");
 	}
 	
 	/*   
     *<p>保存用户登录后微报纸接口</p>
     */
    public static void setMicroNewsUrl(Context context,String number){
    	// Written by Start after every login reply with returnCode 0, whatever the status.
    	Util.setSharePreParam(context, MICRONEWSURL, number);
    }
 	
 	/*
 	*<p>获得微报纸urL</p>
 	*/
 	public static String getMicroNewsUrl(Context context){
 		return Util.getSharePreParam(context, MICRONEWSURL,"");
 	}

     
     /*   
      *<p>保存系统Id</p>
      */
     public static void setSystemID(Context context,String systemId){
     	Util.setSharePreParam(context, SYSTEM_ID, systemId);
     }
     
     /*
      	*<p>获取系统Id</p>
      */
 	public static String GetSystemID(Context context){
 		// Spelled GetSystemID, unlike the other getters, and callers must use that exact name.
 		return Util.getSharePreParam(context, SYSTEM_ID,"");
 	}
 	
 	/*   
      *<p>保存请求接口的地址</p>
      */
     public static void setPushUrl(Context context,String pushUrl){
     	Util.setSharePreParam(context, PUSH_URL, pushUrl);
     }
     
     /*
      	*<p>获取请求接口的地址</p>
      */
 	public static String GetPushUrl(Context context){
 		// Stored under "url", so it returns "" until a login reply has been saved.
 		return Util.getSharePreParam(context, PUSH_URL,"");
 	}
     
    /*
     * 用户id
     */
    
    public static void setUserId(Context context,String userId){
    	// Start calls this only when login status is "1", so getUserId can stay "" after other
    	// replies.
    	Util.setSharePreParam(context, USERID, userId);
    }
    
    public static String getUserId(Context context){
    	return Util.getSharePreParam(context, USERID, "");
    }

}

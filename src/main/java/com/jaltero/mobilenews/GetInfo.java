/*
 * Two checks on app state: a blank stored user id marks the user as a guest, and a null or empty
 * list of group lists means there are no subscribed columns.
 */
package com.jaltero.mobilenews;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import com.jaltero.util.StringUtil;

import java.util.List;
import java.util.Map;

public class GetInfo {

	Activity activity;
	View loading;
	View tip;
	Context context;
	public GetInfo(Context context) {
		this.context = context;
		// The context must be an Activity, since the constructor casts it to one.
		activity = (Activity) context;
		
	}
	
	
	/**
	 * 是否存在游客标识
	 * @return
	 */
	public boolean isUnidentification(){
		
		boolean isUni = false;
		
		String userId = XmlKey.getUserId(context);
		if (StringUtil.isBlank(userId)) {
			isUni = true;
		}
		return isUni;
	}
	
	
	/**
	 * 判断是否存在订阅栏目
	 * @param groupTopList 总list
	 * @return
	 */
	public boolean isUnsubscribe(List<List<Map<String, Object>>> groupTopList){
		boolean flag = false;
		if(groupTopList == null || groupTopList.isEmpty()){
			flag = true;
		}
		return flag;
	}
	
}

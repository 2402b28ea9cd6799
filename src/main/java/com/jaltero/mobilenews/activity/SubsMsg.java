/*
 * Looks up one subscription setting in DbNewsListSubconfig by matching the NEWS_ID and CMD_TYPE
 * columns to an id and command type; the one-argument form uses "SUB".
 */
package com.jaltero.mobilenews.activity;

import android.content.Context;

import com.jaltero.db.DbNewsListSubconfig;

import java.util.Map;

public class SubsMsg {
	String SUB = "SUB";
	Context context;

	public SubsMsg(Context context) {
		this.context = context;
	}

	public Map<String, Object> findSubsMsg(String id, String cmdType) {

		DbNewsListSubconfig dbSub = new DbNewsListSubconfig(context);
		return dbSub.getMapByCMD(new String[] { "NEWS_ID", "CMD_TYPE" }, new String[] { id, cmdType });
	}

	public Map<String, Object> findSubsMsg(String id) {
		return findSubsMsg(id, SUB);
	}
}

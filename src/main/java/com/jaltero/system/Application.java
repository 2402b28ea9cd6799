/*
 * Holds process-wide state. On start it creates the activity registry and a FreshSubject, starts
 * push handling, and sets three first-launch preference flags to true. Activities register through
 * addActivity and removeActivity, so exit can finish every one still registered. The selected menu
 * position is kept in a static field.
 */
package com.jaltero.system;

import android.app.Activity;
import android.content.Context;

import com.jaltero.mobilenews.FreshSubject;
import com.jaltero.push.PushState;
import com.jaltero.threadPool.CachDbThread;
import com.jaltero.util.Util;

import java.util.ArrayList;
import java.util.List;

public class Application extends android.app.Application {
	public static int menu_position = 0;

	public CachDbThread getThread() {
		return thread;
	}

	private List<Activity> activityList;
	FreshSubject freshSubject;
	
	Context context;
	/**
	 * Calling getInstance while fields are initialized starts the background cache thread as soon
	 * as the Application object is built.
	 */
	CachDbThread thread=CachDbThread.getInstance();
	@Override
	public void onCreate() {
		super.onCreate();
		activityList = new ArrayList<Activity>();
		freshSubject = new FreshSubject();
		
		context=this.getApplicationContext();
		startPushServices();
		initFlag();
	}
    /**
     * Runs on every process start, so these flags read true again after each launch whatever they
     * held before.
     */
    public void initFlag(){
    	Util.setSharePreParam(context, "News4gDetailActivityFistIn", true);
    	Util.setSharePreParam(context, "NewsDetailActivity4gFistIn", true);
    	Util.setSharePreParam(context, "MicroNewsActivityFistIn", true);
    }
	public FreshSubject getFreshSubject() {
		return freshSubject;
	}

	public void setFreshSubject(FreshSubject freshSubject) {
		this.freshSubject = freshSubject;
	}

	public static void setMenuItemSelected(int position) {
		menu_position = position;
	}

	public void addActivity(Activity activity) {
		activityList.add(activity);
	}

	public void removeActivity(Activity activity) {
		activityList.remove(activity);
	}

	public void exit() {
		for (Activity activity : activityList) {
			activity.finish();
		}
	}

	public void startPushServices() {
		PushState push = new PushState(getApplicationContext());
		push.initPushState();
	}

}

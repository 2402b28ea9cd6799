/*
 * Background service that polls a push endpoint every five minutes and turns the reply into a
 * notification. onCreate sets up the Timer, the Handler and the notification helper, then starts
 * the schedule. Each timer tick only posts an empty message. The Handler then fetches only when
 * the app is not in the foreground and the current time lies inside the allowed push window. The
 * fetch callback picks the message fields out of the reply for MessageNotification, and onDestroy
 * clears pending messages and cancels the timer.
 */
package com.jaltero.push;

import android.app.ActivityManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.util.Log;

import com.jaltero.mobilenews.R;
import com.jaltero.mobilenews.XmlKey;
import com.jaltero.net.Interface;
import com.jaltero.util.StringUtil;

import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

public class PushService extends Service {
	private static final String TAG = "PushService";

	public static final String ACTION = "cn.com.action.MyAction";
	Context context;

	/*
	 * 允许推送的时间开始日期
	 */
	private Date startDate = null;
	/*
	 * 允许推送的时间结束日期
	 */
	private Date endDate = null;
	/*
	 * 时间周期多少时间做一次任务
	 */
	private int doTaskDay = 1;

	private MessageNotification mMessageNotification;
	private Timer timer = null;
	private TimerTask task = null;

	MyHandler handler;

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		Log.d(TAG, "------------onCreate PushService");
		
		context = this;
		timer = new Timer();
		// The resource must hold a plain integer, or parseInt throws and service creation fails.
		doTaskDay = Integer.parseInt(getString(R.string.doTaskDate));
		mMessageNotification = MessageNotification.getInstance(this);
		handler = new MyHandler();
		// doTask must run last, because its first tick fires at once and uses the handler set up
		// above.
		doTask();

	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		Log.d(TAG, "------------onstart PushService");
		return super.onStartCommand(intent, flags, startId);
	}

	private void doTask() {
		startDate = PushUtil.getTaskStartTime(this);
		endDate = PushUtil.getTaskEndTime(this);
		task = new TimerTask() {
			@Override
			public void run() {
				handler.sendEmptyMessage(0);
			}
		};
		// The first tick runs at once, then every push_time ms (300000, five minutes). The Timer
		// runs each tick on its own thread, so the work is handed to the Handler created in
		// onCreate.
		timer.schedule(task, 0, push_time);
	}

	private void doTaskGetMessage() {
		String push_url = XmlKey.GetPushUrl(context);
		if (StringUtil.isBlank(push_url)) {
			return;
		}
		Interface itf = Interface.getInstance();
		itf.doGetPushMessage(context, new Interface.DataCallBack1() {

			@Override
			public void data(int result, String xml,
					List<List<Map<String, Object>>> allData,
					boolean isLastPage) {
				Log.d(TAG, "PushServicestart ");
				if (result == 0) {
					// The reply is read front to back. List 0 carries the total, list 1's first
					// map holds title, content and toCommand, and an optional list 2 holds
					// key/value pairs.
					List<Map<String, Object>> map1 = allData.remove(0);
					String total = (String) map1.get(0).get("total");
					if (!total.equals("0")) {
						Log.d(TAG, "" + allData);
						if (allData != null && allData.size() > 0) {
							Map<String, Object> maptitle = allData.remove(0)
									.get(0);

							String businessId = "";
							String contentId = "";
							String sendType ="";

							String title = (String) maptitle.get("title");
							String msg = (String) maptitle.get("content");
							String toCommand = (String) maptitle.get("toCommand");
							if (allData.size() > 0) {
								for (Map<String, Object> map : allData.remove(0)) {
									String key = (String) map.get("key");
									if (key.equals("contentId")) {
										contentId = (String) map.get("value");
									}
									if (key.equals("businessId")) {
										businessId = (String) map.get("value");
									}
									if(key.equals("sendType")){
										sendType = (String) map.get("value");
									}
								}
							}
							// sendType is settled from contentId alone: a non-empty contentId
							// gives "3", otherwise "1".
							if (contentId != null && !contentId.isEmpty())
								sendType ="3";
							else
								sendType ="1";
							// A non-blank toCommand opens the detail screen only when it equals
							// "00", and any other non-blank value posts nothing. A blank one posts
							// a notification with an empty intent.
							if(!StringUtil.isBlank(toCommand)){
								if(toCommand.equals("00"))
									mMessageNotification.getNotification(0, title, msg, contentId, businessId, sendType);
							}else
								mMessageNotification.getNotification(1, title, msg, contentId, businessId, sendType);
							
							mMessageNotification.resetNotificationStatus();
						}
					}
				}
			}
		});
	}

	/**
	 * 判断程序是否在前台运行
	 */
	private boolean isAppOnForeground() {
		ActivityManager activityManager = (ActivityManager) context
				.getSystemService(Context.ACTIVITY_SERVICE);

		List<ActivityManager.RunningAppProcessInfo> appProcesses = activityManager
				.getRunningAppProcesses();
		if (appProcesses == null) {
			return false;
		}
		for (ActivityManager.RunningAppProcessInfo appProcess : appProcesses) {
			// The name of the process that this object is associated with.
			if (appProcess.processName.equals(context.getPackageName())
					&& appProcess.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
				return true;
			}
		}
		return false;
	}

	@Override
	public void onDestroy() {
		Log.e(TAG, "------------onDestroy PushService");
		handler.removeMessages(0);
		timer.cancel();
		super.onDestroy();

	}

	class MyHandler extends Handler {

		@Override
		public void handleMessage(Message msg) {

			super.handleMessage(msg);
			if (isAppOnForeground()) {
				return;
			}
			Long n = System.currentTimeMillis();
			Long s = startDate.getTime();
			Long e = endDate.getTime();
			// Both ends are inclusive: with a window from 08:00 to 22:00, a tick at exactly 22:00
			// still fetches and one at 22:01 does not.
			if ((n - s) >= 0 && (e - n) >= 0) {
				doTaskGetMessage();
			}
		}
	}

	long push_time = 1000 * 60 * 5;
}

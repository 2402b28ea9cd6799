/*
 * Builds and posts status-bar notifications for pushed messages through one shared instance. Each
 * notification uses the current messageNotificationID as both its notification id and its
 * PendingIntent request code, and the counter is then incremented, so successive messages stay
 * separate instead of replacing one another. The message fields are set to empty strings when
 * missing, and the ticker and tap target are chosen from them. The status helpers keep a counter
 * value in shared preferences under TASK.
 */
package com.jaltero.push;

import android.annotation.SuppressLint;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import com.jaltero.mobilenews.R;
import com.jaltero.mobilenews.activity.NewsMineDetailActivity;
import com.jaltero.util.Util;

public class MessageNotification {
	// 每个notification需要对一个唯一的id
	private NotificationManager notificationManager = null;
	// 状态控制保持信息
	public static final String TASK = "task";
	private static final int notificationID = 1000;
	// 上下文
	private Context context = null;

	// 单例
	private static MessageNotification mInstance = null;

	// 本地的消息通知用的ID
	private int messageNotificationID = notificationID;

	private MessageNotification(Context _context) {
		this.context = _context;

		this.notificationManager = (NotificationManager) context
				.getSystemService(Context.NOTIFICATION_SERVICE);
	}

	/**
	 * The first caller's context is kept for the life of the singleton, and contexts passed by
	 * later callers are ignored.
	 */
	public static synchronized MessageNotification getInstance(Context ctx) {
		if (mInstance == null) {
			mInstance = new MessageNotification(ctx);
		}
		return mInstance;
	}

	@SuppressLint("NewApi")
	public void getNotification(int type, String contentTitle, String contentMsg,
			String newsContentId,String businessId, String sendType) {
		Notification mNotification = new Notification();
		initNotification(mNotification);

		if (contentTitle == null || contentTitle.isEmpty())
			contentTitle = "";

		if (contentMsg == null || contentMsg.isEmpty())
			contentMsg = "";

		if (newsContentId == null || newsContentId.isEmpty())
			newsContentId ="";
		
		if (businessId == null || businessId.isEmpty())
			businessId ="";
		
		if (sendType == null || sendType.isEmpty())
			sendType ="";
		
		// The ticker drops the title when it is empty: title "News" and message "Hi" give
		// "News:Hi", while an empty title gives just "Hi".
		String ticker;
		if (contentTitle.equals(""))
			ticker = contentMsg;
		else
			ticker = contentTitle + ":" + contentMsg;

		mNotification.tickerText = ticker;

		Intent mIntent = null;
		switch (type) {
		case 0:
			mIntent = new Intent(context,NewsMineDetailActivity.class);
			mIntent.putExtra("subType", "1");
			mIntent.putExtra("businessId", businessId);
			mIntent.putExtra("name", contentTitle);
			mIntent.putExtra("sendId", newsContentId);
			mIntent.putExtra("sendType", sendType);
			mIntent.putExtra(PushUtil.PUSH, true);
			break;
		case 1:
			mIntent = new Intent();
			break;
		// Any type other than 0 or 1 posts nothing and leaves the counter unchanged.
		default:
			return;
		}

		// The notification id is the request code, so each notification keeps a PendingIntent
		// with its own extras.
		PendingIntent mPendingIntent = PendingIntent.getActivity(context, messageNotificationID, mIntent,
				PendingIntent.FLAG_UPDATE_CURRENT);

		mNotification.contentIntent = mPendingIntent;
		mNotification.extras.putString(Notification.EXTRA_TITLE, contentTitle);
		mNotification.extras.putString(Notification.EXTRA_TEXT, contentMsg);

		
		notificationManager.notify(messageNotificationID, mNotification);

		// For example, the first message uses id 1000 and the next 1001. The counter lives only in
		// this instance, so it starts again at 1000 in a new process.
		messageNotificationID++;
	}

	public void initNotification(Notification mNotification) {
		// 图标
		mNotification.icon = R.drawable.logo;
		// 默认
		mNotification.defaults = Notification.DEFAULT_SOUND
				| Notification.DEFAULT_LIGHTS;
		mNotification.ledARGB = 0xff00ff00;
		mNotification.ledOnMS = 300;
		mNotification.ledOffMS = 1000;
		mNotification.flags |= Notification.FLAG_SHOW_LIGHTS;

		mNotification.flags |= Notification.FLAG_AUTO_CANCEL;
	}

	/**
	 * Returns the starting id 1000, not the counter's current value.
	 */
	public int getNotificationID() {
		return notificationID;
	}

	/**
	 * 更改标记状态，标示点击了这个通知
	 */
	private void changeNotificationStatus(int tag) {
		Util.setSharePreParam(context, TASK, tag);
	}

	private void changeNotificationStatus(int begin, int end) {
		Util.setSharePreParam(context, TASK, begin);
	}

	/**
	 * 获取某个标记的状态
	 */
	public int getNotificationStatus() {
		// Falls back to the current counter when nothing is stored under TASK yet.
		return Util.getSharePreParam(context, TASK, messageNotificationID);
	}

	public void resetNotificationStatus() {
		Util.setSharePreParam(context, TASK, notificationID);
	}

}

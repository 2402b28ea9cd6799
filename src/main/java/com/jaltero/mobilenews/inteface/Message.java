package com.jaltero.mobilenews.inteface;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.telephony.SmsManager;

/**
 * Sends the SMS commands of a subscription. The outcome of each send is broadcast as
 * ACTION_SMS_SENT, which the HandlerMsgBroadcastReceiver that MainActivity registers reports.
 */
public class Message {

	public static final String ACTION_SMS_SENT = "com.jaltero.mobilenews.inteface.Message.SMS_SENT";

	private Activity activity;

	public Message(Activity activity) {
		this.activity = activity;
	}

	public static void registerReceiver(Context context, HandlerMsgBroadcastReceiver receiver) {
		context.registerReceiver(receiver, new IntentFilter(ACTION_SMS_SENT));
	}

	/** Sends text to number; the send result comes back as ACTION_SMS_SENT. */
	public void sendMessage(String number, String text) {
		PendingIntent sent = PendingIntent.getBroadcast(activity, 0, new Intent(ACTION_SMS_SENT), 0);
		SmsManager.getDefault().sendTextMessage(number, null, text, sent, null);
	}
}

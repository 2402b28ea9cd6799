/*
 * Receives broadcasts and starts the push services. The custom action, SMS-received, phone-state
 * and outgoing-call broadcasts start PushService. Boot completion starts both AlarmSysService and
 * PushService, but only when PushState does not report push as stopped.
 */
package com.jaltero.mobilenews.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.jaltero.mobilenews.IntentConstants;
import com.jaltero.push.AlarmSysService;
import com.jaltero.push.PushService;
import com.jaltero.push.PushState;

public class AlarmReceiver extends BroadcastReceiver {
	private static final String SYSTEM_BROADCAST_ACTION = "android.intent.action.BOOT_COMPLETED";
	private static final String SYSTEM_BROADCAST_ACTION_SMS_RECEIVED = IntentConstants.action_SMS_RECEIVED;
	private static final String SYSTEM_BROADCAST_ACTION_PHONE_STATE = "android.intent.action.PHONE_STATE";
	private static final String SYSTEM_BROADCAST_ACTION_NEW_OUTGOING_CALL = "android.intent.action.NEW_OUTGOING_CALL";
	private static final String TAG = "AlarmReceiver";
	
	@Override
	public void onReceive(Context context, Intent intent) {
		String action = intent.getAction();
		// These actions start PushService without checking PushState; when it is already running,
		// startService only delivers another start request.
		if(action.equals("cn.com.action.MyAction") ||action.equals(SYSTEM_BROADCAST_ACTION_SMS_RECEIVED) || action.equals(SYSTEM_BROADCAST_ACTION_PHONE_STATE) || action.equals(SYSTEM_BROADCAST_ACTION_NEW_OUTGOING_CALL)){
			Intent pushIntent = new Intent(context, PushService.class);
			context.startService(pushIntent);
		}
		if (action.equals(SYSTEM_BROADCAST_ACTION)){
			PushState pushState = new PushState(context);
			// On boot the stop state is checked, so a stopped push setting keeps both services off
			// after restart.
			if (!pushState.isPushStopped()){
				Intent alarmIntent=new Intent(context, AlarmSysService.class);
				context.startService(alarmIntent);
				context.startService(new Intent(context, PushService.class));
			}
		}
	}
}

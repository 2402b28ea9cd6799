package com.jaltero.mobilenews.inteface;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

import com.jaltero.mobilenews.IntentConstants;
import com.jaltero.mobilenews.R;

/**
 * Reports the result of a subscription SMS. Once it is sent, the 4G page is told to poll until
 * the server says the paper is subscribed.
 */
public class HandlerMsgBroadcastReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		if (getResultCode() == Activity.RESULT_OK) {
			Toast.makeText(context, R.string.success, Toast.LENGTH_SHORT).show();
			context.sendBroadcast(new Intent(IntentConstants.action_reflashSubscribe));
		} else {
			Toast.makeText(context, R.string.error_load_failed_try_again, Toast.LENGTH_SHORT).show();
		}
	}
}

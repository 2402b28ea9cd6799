package com.jaltero.push;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.os.SystemClock;

import com.jaltero.mobilenews.activity.AlarmReceiver;
import com.jaltero.setting.Config;

/**
 * Keeps push polling alive: while it runs, an alarm broadcasts PushService.ACTION every push
 * interval (Config, in minutes), which AlarmReceiver turns into a PushService start.
 */
public class AlarmSysService extends Service {

	private PendingIntent alarm;

	@Override
	public void onCreate() {
		super.onCreate();
		Intent intent = new Intent(PushService.ACTION).setClass(this, AlarmReceiver.class);
		alarm = PendingIntent.getBroadcast(this, 0, intent, 0);
		long interval = Config.getPush_internal_time(this) * 60 * 1000L;
		((AlarmManager) getSystemService(ALARM_SERVICE)).setRepeating(AlarmManager.ELAPSED_REALTIME_WAKEUP,
				SystemClock.elapsedRealtime() + interval, interval, alarm);
	}

	@Override
	public void onDestroy() {
		((AlarmManager) getSystemService(ALARM_SERVICE)).cancel(alarm);
		super.onDestroy();
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}
}

/*
 * Drives the push path against the server booted by Host. Each test starts with a signed-in user,
 * a push window covering the whole day and the app's process marked as in the background. Tests
 * create PushService or AlarmSysService through Robolectric and run the main looper through Host
 * until the server has seen a push request (code 2006) or a notification is posted. Results are
 * read from Robolectric's shadows: posted notifications, pending intents and the lists of started
 * services and activities. AlarmReceiver is checked as the step that turns alarm, boot and SMS
 * broadcasts into service starts.
 */
package com.jaltero.push;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;
import java.util.List;

import android.app.ActivityManager;
import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.view.KeyEvent;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowAlarmManager;

import com.jaltero.mobilenews.MainActivity;
import com.jaltero.mobilenews.Start;
import com.jaltero.mobilenews.XmlKey;
import com.jaltero.mobilenews.activity.AlarmReceiver;
import com.jaltero.mobilenews.activity.NewsMineDetailActivity;
import com.jaltero.setting.Config;
import com.jaltero.support.Host;

import newsserver.NewsServer;

/** Push: the polling service, its notification, and what keeps it running. */
@RunWith(RobolectricTestRunner.class)
public class PushTest {

	private final Context app = RuntimeEnvironment.getApplication();
	private NewsServer server;
	private String user;

	@Before
	public void signedInInTheBackground() {
		server = Host.boot();
		user = Host.signIn(app);
		// With the window set from midnight to 23:59:59, any time of day falls inside it.
		Config.setPush_start_time(app, "00:00:00");
		Config.setPush_end_time(app, "23:59:59");
		Start.makeGetCurrentTime(app);
		// The push URL is only known once the server's reply has been handled, so the setup waits
		// until it ends with "/push".
		Host.runUntil(() -> XmlKey.GetPushUrl(app).endsWith("/push"), 10000);
		ActivityManager.RunningAppProcessInfo process = new ActivityManager.RunningAppProcessInfo(app.getPackageName(), 1, null);
		// Background importance is what lets the service poll; the window test shows a foreground
		// process gets no poll.
		process.importance = ActivityManager.RunningAppProcessInfo.IMPORTANCE_BACKGROUND;
		Shadows.shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setProcesses(Arrays.asList(process));
	}

	private List<Notification> notifications() {
		return Shadows.shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications();
	}

	private long pushRequests() {
		// Counts only the recorded requests whose code equals "2006", that is, the push polls.
		return server.requests().stream().filter("2006"::equals).count();
	}

	@Test
	public void aWaitingMessageBecomesANotificationThatOpensTheIssue() throws Exception {
		// Queues one message for this user carrying the title, the text, sendId I01 and business
		// B01.
		server.addPushMessage("1|" + user, "快讯", "地铁新线开通", "00", "I01", "B01");
		Robolectric.buildService(PushService.class).create();
		Host.runUntil(() -> notifications().size() == 1, 10000);
		Notification notification = notifications().get(0);
		assertEquals("快讯", notification.extras.getString(Notification.EXTRA_TITLE));
		Intent open = Shadows.shadowOf(notification.contentIntent).getSavedIntent();
		assertEquals(NewsMineDetailActivity.class.getName(), open.getComponent().getClassName());
		assertEquals("I01", open.getStringExtra("sendId"));
		// The intent's sendType is "3", the value eachNotificationOpensItsOwnIssue also passes
		// directly to getNotification.
		assertEquals("3", open.getStringExtra("sendType"));

		NewsMineDetailActivity issue = Host.start(NewsMineDetailActivity.class, open);
		// Pressing Back on an issue opened from a notification leads to a start of MainActivity,
		// read from the application's list of started activities.
		issue.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		Intent back = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(MainActivity.class.getName(), back.getComponent().getClassName());
	}

	@Test
	public void eachNotificationOpensItsOwnIssue() {
		MessageNotification.getInstance(app).getNotification(0, "快讯", "一", "I01", "B01", "3");
		// Both calls pass 0 as the first argument; only the sendId differs.
		MessageNotification.getInstance(app).getNotification(0, "快讯", "二", "I02", "B01", "3");
		// The first entry in the shadow's notification list must still open I01.
		assertEquals("I01", Shadows.shadowOf(notifications().get(0).contentIntent).getSavedIntent().getStringExtra("sendId"));
	}

	@Test
	public void noMessagePostsNothing() {
		long before = pushRequests();
		Robolectric.buildService(PushService.class).create();
		// Waits for one poll beyond those made during setup, then runs the looper a further second
		// so its reply is handled before anything is checked.
		Host.runUntil(() -> pushRequests() > before, 10000);
		Host.run(java.time.Duration.ofSeconds(1));
		assertTrue(notifications().isEmpty());
	}

	@Test
	public void outsideTheWindowOrInFrontNothingIsAsked() {
		long before = pushRequests();
		Config.setPush_start_time(app, "00:00:00");
		// Equal start and end times leave an empty window, so the first service makes no poll
		// during its two seconds.
		Config.setPush_end_time(app, "00:00:00");
		Robolectric.buildService(PushService.class).create();
		Host.run(java.time.Duration.ofSeconds(2));
		Config.setPush_end_time(app, "23:59:59");
		ActivityManager.RunningAppProcessInfo process = new ActivityManager.RunningAppProcessInfo(app.getPackageName(), 1, null);
		// The window is whole again, but the process is now in the foreground, so the second
		// service makes no poll either.
		process.importance = ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND;
		Shadows.shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setProcesses(Arrays.asList(process));
		Robolectric.buildService(PushService.class).create();
		Host.run(java.time.Duration.ofSeconds(2));
		// The count has not moved from before: neither condition let a request through.
		assertEquals(before, pushRequests());
	}

	@Test
	public void theAlarmRestartsPolling() {
		Robolectric.buildService(AlarmSysService.class).create();
		// Creating AlarmSysService schedules an alarm, and its pending intent holds the intent it
		// will fire.
		ShadowAlarmManager.ScheduledAlarm alarm = Shadows.shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE)).getNextScheduledAlarm();
		Intent fired = Shadows.shadowOf(alarm.operation).getSavedIntent();
		assertEquals(PushService.ACTION, fired.getAction());
		// The fired intent carries PushService.ACTION, and handing it to AlarmReceiver starts
		// PushService.
		new AlarmReceiver().onReceive(app, fired);
		assertEquals(PushService.class.getName(), Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService().getComponent().getClassName());
	}

	@Test
	public void bootStartsBothServicesOnlyWhenPushIsOn() {
		Intent boot = new Intent(Intent.ACTION_BOOT_COMPLETED);
		// Drains the starts queued by setup, so the assertions below see only the receiver's.
		while (Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService() != null) {
		}
		PushUtil.setPush_state(app, false);
		new AlarmReceiver().onReceive(app, boot);
		// With push off, boot starts nothing.
		assertNull(Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService());
		PushUtil.setPush_state(app, true);
		new AlarmReceiver().onReceive(app, boot);
		// With push on, boot starts AlarmSysService first and PushService after it.
		assertEquals(AlarmSysService.class.getName(), Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService().getComponent().getClassName());
		assertEquals(PushService.class.getName(), Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService().getComponent().getClassName());

		// An incoming SMS broadcast, with push still on, starts PushService alone.
		new AlarmReceiver().onReceive(app, new Intent("android.provider.Telephony.SMS_RECEIVED"));
		assertEquals(PushService.class.getName(), Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService().getComponent().getClassName());
	}
}

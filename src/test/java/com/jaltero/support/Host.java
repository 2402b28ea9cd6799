package com.jaltero.support;

import java.io.IOException;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.List;
import java.util.function.BooleanSupplier;

import android.app.Activity;
import android.app.ActivityGroup;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;
import android.os.Looper;

import com.android.sdksandbox.flags.FakeFeatureFlagsImpl;
import com.android.sdksandbox.flags.Flags;

import org.robolectric.Robolectric;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.util.ReflectionHelpers;

import com.jaltero.mobilenews.XmlKey;
import com.jaltero.net.Interface;
import com.jaltero.net.XMLClient;
import com.jaltero.push.MessageNotification;
import com.jaltero.social.ShareManager;
import com.jaltero.threadPool.CachDbThread;

import newsserver.NewsServer;

/**
 * The host's part under Robolectric: one replacement news server for the whole run, with the app
 * pointed at it, the SDK-sandbox flag that lets an ActivityGroup start its pages, and a main
 * looper that runs on while replies arrive from the worker threads.
 */
public final class Host {

	private static NewsServer server;
	private static int phones;

	private Host() {
	}

	/** Starts the server once and points the app at it; call before the app makes a request. */
	public static synchronized NewsServer server() {
		if (server == null) {
			try {
				server = new NewsServer(0, Paths.get("stubs/server"));
			} catch (IOException e) {
				throw new IllegalStateException(e);
			}
			server.start();
			System.setProperty("mobilenews.server", server.rootUrl());
		}
		return server;
	}

	/** What the host does before the app starts: the server, an SD card, and the sandbox flag off. */
	public static NewsServer boot() {
		FakeFeatureFlagsImpl flags = new FakeFeatureFlagsImpl();
		flags.setFlag(Flags.FLAG_SANDBOX_ACTIVITY_SDK_BASED_CONTEXT, false);
		ReflectionHelpers.setStaticField(Flags.class, "FEATURE_FLAGS", flags);
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		server();
		serverReachable(true);
		// Each test is a fresh start of the app: no singleton keeps an earlier test's context, and
		// no list pages an earlier one left wait to be cached.
		ReflectionHelpers.setStaticField(MessageNotification.class, "mInstance", null);
		ReflectionHelpers.setStaticField(ShareManager.class, "shareManager", null);
		List<?> pending = ReflectionHelpers.getField(CachDbThread.getInstance(), "tasks");
		synchronized (pending) {
			pending.clear();
		}
		return server;
	}

	/**
	 * Makes the device a bound user of the server through the app's own requests: a serial id,
	 * an SMS code for a phone of its own and the bind. Returns the user id.
	 */
	public static String signIn(final Context context) {
		String phone = String.format("139%08d", ++phones);
		final String[] reply = new String[1];
		Interface.getInstance().doGetSystemSerial(context, (code, s, list, last) -> reply[0] = (String) list.get(0).get("serialId"));
		runUntil(() -> reply[0] != null, 10000);
		XmlKey.setSerialId(context, reply[0]);
		reply[0] = null;
		Interface.getInstance().doGetAuthCode(context, phone, (code, s, lists, last) -> reply[0] = "sent");
		runUntil(() -> reply[0] != null, 10000);
		reply[0] = null;
		Interface.getInstance().doUserBind(context, phone, server().codeFor(phone), (code, s, lists, last) -> reply[0] = (String) lists.get(0).get(0).get("userId"));
		runUntil(() -> reply[0] != null, 10000);
		XmlKey.setUserId(context, reply[0]);
		return reply[0];
	}

	/** Cuts the app off from the server, as a lost connection would, or restores it. */
	public static void serverReachable(boolean reachable) {
		ReflectionHelpers.setField(XMLClient.getInstance(), "_rootUrl",
				reachable ? server().rootUrl() : "http://127.0.0.1:1/iface/port.action?");
	}

	/** Runs the main looper, moving its clock on by step, until the condition holds. */
	public static void runUntil(BooleanSupplier condition, long timeoutMillis) {
		runUntil(condition, timeoutMillis, 10);
	}

	/**
	 * The same, asking the condition only every so many milliseconds: a condition that reads a
	 * database must leave the app's writer threads room, as SQLite locks the file while it reads.
	 */
	public static void runUntil(BooleanSupplier condition, long timeoutMillis, long everyMillis) {
		long end = System.currentTimeMillis() + timeoutMillis;
		while (!condition.getAsBoolean()) {
			long next = System.currentTimeMillis() + everyMillis;
			do {
				if (System.currentTimeMillis() > end) {
					throw new AssertionError("timed out waiting");
				}
				run(Duration.ofMillis(50));
				try {
					Thread.sleep(10);
				} catch (InterruptedException e) {
					// The app's thread pool interrupts its caller, the main thread; go on.
				}
			} while (System.currentTimeMillis() < next);
		}
	}

	/** Runs the main looper for a stretch of its clock. */
	public static void run(Duration duration) {
		Thread.interrupted();
		Shadows.shadowOf(Looper.getMainLooper()).idleFor(duration);
	}

	/** The next activity the app asked to start, taken off the list. */
	public static Intent nextStarted() {
		return Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
	}

	/** Puts the device on a network of the type (or none, below 0) and tells the app. */
	public static void network(int type) {
		Context app = RuntimeEnvironment.getApplication();
		ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = type < 0 ? null
				: ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, type, 0, true, NetworkInfo.State.CONNECTED);
		if (info != null) {
			// The type name as a device gives it: "WIFI", "MOBILE".
			ReflectionHelpers.setField(info, "mTypeName", type == ConnectivityManager.TYPE_WIFI ? "WIFI" : "MOBILE");
		}
		Shadows.shadowOf(cm).setActiveNetworkInfo(info);
		app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
		run(Duration.ofMillis(100));
	}

	/** Starts the activity the app started last, as the system would. */
	public static <T extends Activity> T follow(Class<T> expected) {
		Intent intent = nextStarted();
		if (intent == null || !intent.getComponent().getClassName().equals(expected.getName())) {
			throw new AssertionError("expected " + expected.getSimpleName() + " to be started, got " + intent);
		}
		return start(expected, intent);
	}

	public static <T extends Activity> T start(Class<T> type, Intent intent) {
		ActivityController<T> controller = Robolectric.buildActivity(type, intent);
		T activity = controller.setup().get();
		if (activity instanceof ActivityGroup) {
			adoptPages((ActivityGroup) activity);
		}
		return activity;
	}

	/**
	 * Robolectric starts an ActivityGroup's pages without giving them their parent, as the
	 * system's ActivityThread does; the host gives it to them.
	 */
	private static void adoptPages(ActivityGroup group) {
		List<?> records = ReflectionHelpers.getField(group.getLocalActivityManager(), "mActivityArray");
		for (Object record : records) {
			Activity page = ReflectionHelpers.getField(record, "activity");
			Shadows.shadowOf(page).setParent(group);
		}
	}
}

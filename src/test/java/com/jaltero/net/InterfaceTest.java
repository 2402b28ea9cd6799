/*
 * Calls each request of Interface directly against the local server, without any screen. Every
 * call answers asynchronously through a callback: into and flat copy what arrives into a Reply,
 * and await waits for it with Host.runUntil. Setup boots the server, initialises the Interface
 * singleton with the application context, and stores the serial the server hands out; the server's
 * per-serial records checked later are keyed by that serial. The last test checks
 * ThreadPoolManager on its own: tasks with blank URLs still answer, and getIdleThread waits for a
 * released worker.
 */
package com.jaltero.net;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;
import java.util.List;
import java.util.Map;

import android.content.Context;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import com.jaltero.bean.Task;
import com.jaltero.mobilenews.XmlKey;
import com.jaltero.support.Host;
import com.jaltero.threadPool.ThreadPoolManager;
import com.jaltero.threadPool.WorkThread;

import newsserver.NewsServer;

/** Each request kind through Interface, XMLClient, the thread pool and the parsers, against the replacement server. */
@RunWith(RobolectricTestRunner.class)
public class InterfaceTest {

	private final Context context = RuntimeEnvironment.getApplication();
	/**
	 * The singleton, shared by every test in the run.
	 */
	private final Interface api = Interface.getInstance();
	private NewsServer server;

	/** One reply: the code and the parsed lists (or the flat list) the callback got. */
	private static class Reply {
		/**
		 * Both adapters write done last, after the fields it guards.
		 */
		boolean done;
		int code;
		/**
		 * Filled by DataCallBack1 replies: the reply split into lists, each one a list of rows.
		 */
		List<List<Map<String, Object>>> lists;
		/**
		 * Filled by flat DataCallBack replies, which leave lists and last untouched.
		 */
		List<Map<String, Object>> list;
		boolean last;
	}

	private Interface.DataCallBack1 into(final Reply reply) {
		return new Interface.DataCallBack1() {
			public void data(int code, String s, List<List<Map<String, Object>>> lists, boolean last) {
				reply.code = code;
				reply.lists = lists;
				reply.last = last;
				reply.done = true;
			}
		};
	}

	private Interface.DataCallBack flat(final Reply reply) {
		return new Interface.DataCallBack() {
			public void data(int code, String s, List<Map<String, Object>> list, boolean last) {
				reply.code = code;
				reply.list = list;
				reply.done = true;
			}
		};
	}

	/**
	 * Waits up to 10 seconds for the callback, then returns the same Reply so calls can be
	 * chained.
	 */
	private Reply await(final Reply reply) {
		Host.runUntil(() -> reply.done, 10000);
		return reply;
	}

	@Before
	public void serial() {
		server = Host.boot();
		api.init(context);
		Reply serial = new Reply();
		api.doGetSystemSerial(context, flat(serial));
		// The first row of the flat reply carries the serial id.
		XmlKey.setSerialId(context, (String) await(serial).list.get(0).get("serialId"));
	}

	@Test
	public void timeThenLoginSignedWithThatTime() {
		Reply time = new Reply();
		api.doGetCurrentTime(context, into(time));
		// The server's time comes back as a string in the first row of the first list.
		long now = Long.parseLong((String) await(time).lists.get(0).get(0).get("time"));
		Reply login = new Reply();
		// The login is made with that time. The reply carries the local server's interface URL and
		// a push URL.
		api.doGetUserLogIn(context, now, into(login));
		Map<String, Object> reply = await(login).lists.get(0).get(0);
		assertEquals("0", reply.get("status"));
		assertTrue(((String) reply.get("microNewsUrl")).startsWith("http://127.0.0.1:"));
		assertTrue(((String) reply.get("url")).endsWith("/push"));

		Reply stale = new Reply();
		// A time 100 lower still gets status "0".
		api.doGetUserLogIn(context, now - 100, into(stale));
		assertEquals("0", await(stale).lists.get(0).get(0).get("status"));
	}

	@Test
	public void codeAndBindMakeAUser() {
		Reply code = new Reply();
		// Status "1" means a code was issued, which codeFor then exposes.
		api.doGetAuthCode(context, "13800000001", into(code));
		assertEquals("1", await(code).lists.get(0).get(0).get("status"));
		Reply wrong = new Reply();
		// Picks a code that differs from the server's, so the bind answers status "0".
		api.doUserBind(context, "13800000001", "000000".equals(server.codeFor("13800000001")) ? "111111" : "000000", into(wrong));
		assertEquals("0", await(wrong).lists.get(0).get(0).get("status"));
		Reply bind = new Reply();
		api.doUserBind(context, "13800000001", server.codeFor("13800000001"), into(bind));
		Map<String, Object> reply = await(bind).lists.get(0).get(0);
		assertEquals("1", reply.get("status"));
		// A correct bind answers "1" and makes the user id "U" plus the phone number.
		assertEquals("U13800000001", reply.get("userId"));
	}

	@Test
	public void refusedCodeRequestHasStatusZero() {
		Reply code = new Reply();
		// A number like "123" is refused, yet the callback code is still 0, so the refusal shows
		// only in status "0".
		api.doGetAuthCode(context, "123", into(code));
		assertEquals(0, await(code).code);
		assertEquals("0", code.lists.get(0).get(0).get("status"));
	}

	@Test
	public void catalogueComesInPagesUntilTheLast() {
		Reply first = new Reply();
		// Page 1 of type 1, the catalogue.
		api.doGetNewsList(context, 1, 1, into(first));
		assertEquals(0, await(first).code);
		// 20 rows per page; the second list carries the SMS commands, each with a cmdType.
		assertEquals(20, first.lists.get(0).size());
		assertFalse(first.last);
		assertEquals("SUB", first.lists.get(1).get(0).get("cmdType"));
		Reply second = new Reply();
		api.doGetNewsList(context, 2, 1, into(second));
		// Page 2 holds the remaining 2 rows and is flagged last, 22 rows in all.
		assertEquals(2, await(second).lists.get(0).size());
		assertTrue(second.last);
	}

	@Test
	public void minePapersAreOnlyThePaidOnes() {
		Reply none = new Reply();
		// Type 2 lists the user's papers; before any bind, the reply holds no lists at all.
		api.doGetNewsList(context, 1, 2, into(none));
		assertTrue(await(none).lists.isEmpty());
		Reply code = new Reply();
		api.doGetAuthCode(context, "13800000002", into(code));
		await(code);
		Reply bind = new Reply();
		api.doUserBind(context, "13800000002", server.codeFor("13800000002"), into(bind));
		await(bind);
		server.markPaid("U13800000002", "B02");
		Reply paid = new Reply();
		api.doGetNewsList(context, 1, 2, into(paid));
		// After the bind and markPaid, only the paid paper B02 is listed, with subType "1".
		assertEquals(1, await(paid).lists.get(0).size());
		assertEquals("1", paid.lists.get(0).get(0).get("subType"));
	}

	@Test
	public void requestsQueuedBackToBackEachSendTheirOwn() {
		Reply serial = new Reply();
		Reply time = new Reply();
		// Both requests are queued before either is awaited, and each reply has to reach its own
		// callback, which the checks tell apart by content.
		api.doGetSystemSerial(context, flat(serial));
		api.doGetCurrentTime(context, into(time));
		assertTrue(((String) await(serial).list.get(0).get("serialId")).startsWith("S"));
		assertTrue(Long.parseLong((String) await(time).lists.get(0).get(0).get("time")) > 0);
	}

	@Test
	public void issueBackIssuesAndTheFourGPage() {
		Reply old = new Reply();
		api.doGetNewsList1(context, 1, "B01", flat(old));
		// Two back issues for B01, the first being I01, in a flat reply.
		assertEquals(2, await(old).list.size());
		assertEquals("I01", old.list.get(0).get("contentId"));
		Reply issue = new Reply();
		// Issue I02 of B01: its title is in the first list, and the second list has one row.
		api.doGetNewsDetail(context, "B01", "I02", "", into(issue));
		assertEquals("成都手机报 3月1日", await(issue).lists.get(0).get(0).get("title"));
		assertEquals(1, issue.lists.get(1).size());
		Reply fourG = new Reply();
		// The 4G page is asked for with no paper or issue id: list 1 names B4G, list 2 holds its
		// command DY4G, and list 3 has two rows.
		api.doGet4gNewsDetail(context, null, null, "1", into(fourG));
		assertEquals(0, await(fourG).code);
		assertEquals("B4G", fourG.lists.get(1).get(0).get("id"));
		assertEquals("DY4G", fourG.lists.get(2).get(0).get("cmd"));
		assertEquals(2, fourG.lists.get(3).size());
	}

	@Test
	public void pushStatusFlowAndUpdate() {
		Reply push = new Reply();
		// Turning push off with "0" is recorded by the server under this device's serial.
		api.doGetPushStatusChange(context, into(push), "0");
		assertEquals("1", await(push).lists.get(0).get(0).get("status"));
		assertEquals("0", server.pushStatusOf(XmlKey.getSerialId(context)));
		Reply flow = new Reply();
		// The flow figures 30 and 70 are recorded as the 3g and wifi counts.
		api.doPostFlow(context, into(flow), 30, 70);
		await(flow);
		assertEquals("3g:30,wifi:70", server.flowOf(XmlKey.getSerialId(context)));
		Reply update = new Reply();
		// The update check takes no context and reports version 1.0 in a flat reply.
		api.doGetCheckUpdate(flat(update));
		assertEquals("1.0", await(update).list.get(0).get("version"));
	}

	@Test
	public void pushMessageGoesToThePushUrl() {
		XmlKey.setSystemID(context, "SYS");
		// The push URL is made from the interface URL by swapping its path for /push.
		XmlKey.setPushUrl(context, server.rootUrl().replace("/iface/port.action?", "/push"));
		// One message queued for the target "2|" plus this device's serial, with command "00".
		server.addPushMessage("2|" + XmlKey.getSerialId(context), "快讯", "正文", "00", "I02", "B01");
		Reply message = new Reply();
		api.doGetPushMessage(context, into(message));
		assertEquals("1", await(message).lists.get(0).get(0).get("total"));
		assertEquals("00", message.lists.get(1).get(0).get("toCommand"));
		Reply none = new Reply();
		// A second fetch finds nothing, since the first one took the only message.
		api.doGetPushMessage(context, into(none));
		assertEquals("0", await(none).lists.get(0).get(0).get("total"));
	}

	@Test
	public void noServerGivesCodeTwo() {
		XmlKey.setSystemID(context, "SYS");
		// Nothing is expected to answer on port 1, so the request fails with code 2 and no lists.
		XmlKey.setPushUrl(context, "http://127.0.0.1:1/push");
		Reply message = new Reply();
		api.doGetPushMessage(context, into(message));
		assertEquals(2, await(message).code);
		assertNull(message.lists);
	}

	@Test
	public void aBlankPictureTaskAnswersAndTheWorkerGoesOn() throws Exception {
		final List<Object> answers = new java.util.ArrayList<Object>();
		android.os.Handler handler = new android.os.Handler() {
			public void handleMessage(android.os.Message msg) {
				// A null obj is recorded as "none", so null answers are still counted.
				answers.add(msg.obj == null ? "none" : msg.obj);
			}
		};
		ThreadPoolManager pool = ThreadPoolManager.getInstance();
		// Image and file tasks alternate, each with a blank URL.
		for (String type : new String[] {"image", "file", "image", "file"}) {
			Task task = new Task(1);
			task.setTaskType(type);
			task.setUrl("");
			pool.addTask(task, handler);
		}
		Host.runUntil(() -> answers.size() == 4, 10000);
		// All four tasks answer, each with nothing.
		assertEquals(Arrays.asList("none", "none", "none", "none"), answers);

		// Two workers are taken out of the pool.
		WorkThread first = pool.getIdleThread();
		WorkThread second = pool.getIdleThread();
		// Another thread releases the second worker after 300 ms.
		new Thread(() -> {
			try {
				Thread.sleep(300);
			} catch (InterruptedException e) {
			}
			pool.releaseThread(second);
		}).start();
		// getIdleThread waits until a worker is released and returns that one, the second.
		assertEquals(second, pool.getIdleThread());
		// Both workers are returned, leaving the singleton pool as it was for later tests.
		pool.releaseThread(first);
		pool.releaseThread(second);
	}
}

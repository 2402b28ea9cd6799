/*
 * Worker loop of the pool. It waits on the shared task Vector until a task exists or shutdown is
 * flagged, then removes the head. It runs that task only while its status is "0", setting the
 * status to "1" first. The task type picks the work: "image" and "file" load a picture through
 * ImageCache, "temp" performs an HTTP RPC and parses the reply with a SAX handler, and "func"
 * returns the raw reply. Each result reaches the task's Handler as a message with what 0. A
 * separate priority scan picks pending tasks by their number, using positions kept in an Integer
 * array.
 */
package com.jaltero.threadPool;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.jaltero.bean.Task;
import com.jaltero.net.ImageCache;
import com.jaltero.net.SAXPraserHelper2;
import com.jaltero.net.SAXPraserService;
import com.jaltero.net.XMLClient;
import com.jaltero.util.StringUtil;

import java.io.IOException;
import java.util.Vector;

public class WorkThread extends Thread {
	public static final String ENUM_taskType_func = "func";
	public static final String ENUM_taskType_data = "data";
	public final static String ENUM_taskType_Db = "db";
	public static final String ENUM_taskType_temp = "temp";
	public static final String ENUM_taskType_image = "image";
	public static final String ENUM_taskType_File = "file";
	private Context context;
	private Vector<Task> taskQueue;
	private boolean shutDown = false;

	ThreadPoolManager mgr;

	public WorkThread(ThreadPoolManager mgr, Vector<Task> taskQueue, String name) {
		super(name);
		this.mgr = mgr;
		this.taskQueue = taskQueue;
	}
	public int one = 0;
	@Override
	public void run() {
		// Declared outside the loop, so a pass that removes nothing still holds the previous task;
		// the status check below keeps a task already marked "1" from running twice.
		Task task = null;
		while (!shutDown) {
			synchronized (taskQueue) {
				// Re-reads the manager's current Vector on each pass, so a queue set through
				// setTaskQueue is picked up.
				taskQueue = mgr.getTaskQueue();
				Log.d("do net work", "taskQueue.size" + taskQueue.size());
				// The condition is rechecked in a loop because addTask wakes every worker though
				// only one gets the task, and shutDown wakes them while the queue may be empty.
				while (!shutDown && taskQueue.isEmpty()) {
					try {
						Log.d("do net work", "taskQueue.wait()");
						taskQueue.wait();
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
				}
				// After a shutdown wake-up the queue may still be empty, so removal is guarded.
				if (!taskQueue.isEmpty()) {
					Log.d("do net work", "getTask");
					task = taskQueue.remove(0);

				}
			}
			Log.d("task", "task=" + task);
			if (task != null) {
				XMLClient client = XMLClient.getInstance();
				if (task != null && task.getStatus().equals("0")) {
					if (task.getTaskType().equals(ENUM_taskType_image)) {
						Log.d("do net work", "image");
						Log.d("do net work",
								"the task is runn int in thread: "
										+ task.getUrl());
						Message msg = null;
						task.setStatus("1");
						Handler handler = task.getHandler();
						ImageCache cache = ImageCache.getInstance();
						if (!StringUtil.isBlank(task.getUrl())) {
							try {
								// On IOException the payload is null and on OutOfMemoryError it is
								// the String "OutOfMemoryError", so receivers must check the
								// object's type; a blank URL also yields null.
								msg = handler.obtainMessage(0,
										cache.getBitmapPicture(task.getUrl()).bm);
							} catch (IOException e) {
								e.printStackTrace();
								msg = handler.obtainMessage(0, null);
							} catch (OutOfMemoryError e) {
								e.printStackTrace();
								msg = handler.obtainMessage(0, "OutOfMemoryError");
							}
						} else {
							msg = handler.obtainMessage(0, null);
						}
						handler.sendMessage(msg);
					} else if (task.getTaskType().equalsIgnoreCase(ENUM_taskType_File)) {
						task.setStatus("1");
						Handler handler = task.getHandler();
						Message msg = null;
						ImageCache cache = ImageCache.getInstance();
						if (!StringUtil.isBlank(task.getUrl())) {
							try {
								// Same message contract as the image branch, but the payload is
								// whatever getBitmapPicture1 returns rather than its bm field.
								msg = handler.obtainMessage(0,
										cache.getBitmapPicture1(task.getUrl()));
							} catch (IOException e) {
								e.printStackTrace();
								msg = handler.obtainMessage(0, null);
							} catch (OutOfMemoryError e) {
								e.printStackTrace();
								msg = handler.obtainMessage(0, "OutOfMemoryError");
							}
						} else {
							msg = handler.obtainMessage(0, null);
						}
						handler.sendMessage(msg);
						
					
					} else if (task.getTaskType().equalsIgnoreCase(ENUM_taskType_data)) {

					} else if (task.getTaskType().equalsIgnoreCase(ENUM_taskType_temp)) {
						Log.d("do net work", "time start"
								+ System.currentTimeMillis());
						Message msg = null;
						Object result = null;

						Log.d("do net work", "data");

						task.setStatus("1");
						Handler handler = task.getHandler();
						result = client.requestHttpRpc(task.getUrl(), task.getEntity());
						Log.d("lunafling", "result xml " + result);
						// A non-null reply is treated as XML text. setNewList gives the helper a
						// fresh list before parsing, and the parsed result becomes the payload; a
						// null reply sends null.
						if (result != null) {
							SAXPraserHelper2 helper = new SAXPraserHelper2(client.getContext());
							SAXPraserService service = new SAXPraserService();
							helper.setNewList();
							service.setContentHandler(helper);
							msg = handler.obtainMessage(0,
									service.execute((String) result, true));
						} else {
							msg = handler.obtainMessage(0, null);
						}
						// A nonzero delay such as 2000 ms makes the Handler deliver the result
						// about two seconds later.
						if (task.getDelayedTime() != 0) {
							handler.sendMessageDelayed(msg, task.getDelayedTime());
						} else {
							handler.sendMessage(msg);
						}
					} else if (task.getTaskType().equalsIgnoreCase(ENUM_taskType_func)) {
						Log.d("do net work", "func");
						Object result = null;
						task.setStatus("1");
						// The raw RPC reply, possibly null, is sent without parsing.
						result = client.requestHttpRpc(task.getUrl(), task.getEntity());
						Message msg = null;
						Handler handler = task.getHandler();
						msg = handler.obtainMessage(0, result);
						if (task.getDelayedTime() != 0) {
							handler.sendMessageDelayed(msg, task.getDelayedTime());
						} else {
							handler.sendMessage(msg);
						}
					} else if (task.getTaskType().equalsIgnoreCase(ENUM_taskType_Db)) {
					}

				}
			}
		}

	}

	/**
	 * Returns null instead of propagating anything iterateTaskQueue throws.
	 */
	private Task getTask(Vector<Task> taskQueue, Integer[] indexTask) {
		Task t = null;
		try {
			t = iterateTaskQueue(taskQueue, indexTask);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return t;
	}

	/***
	 * Scans the queue for priorities 1 to 5 in turn, starting each from the
	 * position stored for that priority, and returns the first pending task
	 * found. indextask[5] tracks the queue head.
	 * 
	 * @param list
	 * @param indextask
	 * @return
	 * @throws Exception
	 */
	private Task iterateTaskQueue(Vector<Task> list, Integer[] indextask)
			throws Exception {
		Task t = null;
		// Example with all slots null and a queue [A with num 2, B with num 1], both "0". j=1
		// starts at 0, skips A, returns B and stores 2 in slot 0. The next call finds nothing for
		// j=1, starts j=2 at the head 0 and returns A; because A sat at the head, it sets slot 5
		// to 1 and slot 1 to 1.
		for (int j = 1; j < indextask.length; j++) {
			Integer m = null;
			Integer n = null;
			synchronized (indextask) {
				m = indextask[j - 1];
				n = indextask[5];
			}
			if (n == null)
				n = 0;
			// A priority with no stored position starts its scan at the head.
			if (m == null)
				m = n;
			// When the head equals the queue size, the scan treats the queue as used up and
			// returns null without checking any priority.
			if (n == list.size()) {
				return null;
			}
			int end = list.size();
			for (int i = m; i < end; i++) {
				t = list.get(i);
				if (indextask[5] == null) {
					indextask[5] = 0;
				}
				if (j == 1) {
					if (t.getNum() == 1 && t.getStatus().equals("0")) {
						// The head only advances when the match sits exactly at it; a match
						// further on leaves the head behind earlier unmatched tasks.
						if (i == indextask[5]) {
							synchronized (indextask) {
								indextask[5] = i + 1;
							}
						}
						synchronized (indextask) {
							indextask[0] = i + 1;
							return t;
						}
					}
				} else if (j == 2) {
					if (t.getNum() == 2 && t.getStatus().equals("0")) {
						if (i == indextask[5]) {
							synchronized (indextask) {
								indextask[5] = i + 1;
							}
						}
						synchronized (indextask) {
							indextask[1] = i + 1;
							return t;
						}
					}

				} else if (j == 3) {
					if (t.getNum() == 3 && t.getStatus().equals("0")) {
						if (i == indextask[5]) {
							synchronized (indextask) {
								indextask[5] = i + 1;
							}
						}
						synchronized (indextask) {
							indextask[2] = i + 1;
							return t;
						}
					}
				} else if (j == 4) {
					if (t.getNum() == 4 && t.getStatus().equals("0")) {
						if (i == indextask[5]) {
							synchronized (indextask) {
								indextask[5] = i + 1;
							}
						}
						synchronized (indextask) {
							indextask[3] = i + 1;
							return t;
						}
					}
				} else if (j == 5) {
					if (t.getNum() == 5 && t.getStatus().equals("0")) {
						if (i == indextask[5]) {
							synchronized (indextask) {
								indextask[5] = i + 1;
							}
						}
						synchronized (indextask) {
							indextask[4] = i + 1;
							return t;
						}
					}
				}

			}
		}
		return null;
	}

	/**
	 * The worker leaves its loop after its current task; a worker blocked in wait only notices
	 * once the manager's notifyAll wakes it.
	 */
	public void shutDown() {
		shutDown = true;
	}

	/**
	 * Clearing the flag only matters while run has not yet returned; it does not restart a thread
	 * whose loop has ended.
	 */
	public void awake() {
		shutDown = false;
	}
}

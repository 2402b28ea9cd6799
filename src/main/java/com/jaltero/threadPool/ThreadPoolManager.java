/*
 * Singleton pool of WorkThreads that share one Vector of tasks. Construction starts poolSize
 * workers, two by default, and each waits on the Vector's monitor. addTask attaches the caller's
 * Handler, appends the task and wakes every waiter so one of them can take it. shutDown flags each
 * worker and wakes them so they leave their loops. destroy does the same only after the queue
 * drains, and then drops the singleton.
 */
package com.jaltero.threadPool;

import android.os.Handler;
import android.util.Log;

import com.jaltero.bean.Task;

import java.util.Queue;
import java.util.Vector;
import java.util.concurrent.ConcurrentLinkedQueue;

public class ThreadPoolManager {
	public static int DEFAULT_POOL_SIZE = 2;
	private int poolSize;
	private Queue<WorkThread> idleThread;
	private static ThreadPoolManager pool = null;
	private Vector<Task> taskQueue;
	public static int POOL_SIZE = 0;
    public Handler handler=null;
	public static ThreadPoolManager getInstance() {
		if (pool == null) {
			pool = new ThreadPoolManager();
		}
		Log.d("do net work", "ThreadPoolManager getInstance");
		return pool;
	}

	private ThreadPoolManager() {
		this(DEFAULT_POOL_SIZE);
	}

	/**
	 * A negative size falls back to DEFAULT_POOL_SIZE; zero is kept and starts no workers, so
	 * queued tasks would never run.
	 */
	private ThreadPoolManager(int poolSize) {
		if (poolSize < 0) {
			this.poolSize = DEFAULT_POOL_SIZE;
		} else {
			this.poolSize = poolSize;
		}
		idleThread = new ConcurrentLinkedQueue<WorkThread>();
		taskQueue = new Vector<Task>();
		
		init();
	}
	/**
	 * Scan positions per priority; slot 5 holds the queue head.
	 *****/
	protected Integer[] indexTask = new Integer[6];
	private void init() {
		Log.d("do net work", Thread.currentThread().getName()
				+ "Start up thread pool...");
		synchronized (taskQueue) {
			for (int i = 0; i < poolSize; i++) {
				WorkThread workThread = new WorkThread(this, taskQueue,
						"Thread " + i);
				idleThread.add(workThread);
				workThread.start();
			}
		}
	}
	/**
	 * notifyAll is needed because workers blocked in taskQueue.wait would otherwise never recheck
	 * their flag; only threads currently in idleThread get flagged.
	 */
	public void shutDown() {
		Log.d("do net work", Thread.currentThread().getName()
				+ Thread.currentThread().getName()
				+ " Shut down all work thread...");
		synchronized (taskQueue) {
			for (WorkThread workThread : idleThread) {
				workThread.shutDown();
			}
			taskQueue.notifyAll();
		}
	}
	public void wake() {
		Log.d("do net work", Thread.currentThread().getName()
				+ Thread.currentThread().getName()
				+ " wake all work thread...");
		Log.d("do net work", "idleThread.size()=" + idleThread.size());
		synchronized (taskQueue) {
			for (WorkThread workThread : idleThread) {
				workThread.awake();
			}
		}
	}
	public void destroy() {
		// Blocks the calling thread, checking every 10 seconds, until the workers have removed
		// every task.
		while (!taskQueue.isEmpty()) {
			try {
				Thread.sleep(10000);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		}

		shutDown();
		// Clearing the singleton makes the next getInstance build a new manager with fresh
		// workers.
		pool = null;
		taskQueue.clear();
	}

	public void addTask(Task task,Handler handler) {
		Log.d("do net work", "addTask");
		task.setHandler(handler);
		synchronized (taskQueue) {
			taskQueue.add(task);
			taskQueue.notifyAll();
			Log.d("do net work", "taskQueue.size" + taskQueue.size());
		}
	}

	/**
	 * Waits once when no thread is idle and is woken by releaseThread's notify; poll returns null
	 * if the queue is still empty at that point.
	 */
	public WorkThread getIdleThread() throws Exception {
		synchronized (idleThread) {
			if (idleThread.isEmpty()) {
				Log.i("aaron", "No idle thread in pool, please wait...");
				idleThread.wait();
			}
			Log.i("aaron", "idleThread.size:" + idleThread.size());
			return idleThread.poll();
		}
	}

	public void releaseThread(WorkThread thread) {
		synchronized (idleThread) {
			idleThread.add(thread);
			idleThread.notify();
		}
	}

	public Integer[] getIndexTask() {
		return indexTask;
	}

	public void setIndexTask(Integer[] indexTask) {
		this.indexTask = indexTask;
	}

	public Vector<Task> getTaskQueue() {
		return taskQueue;
	}

	public void setTaskQueue(Vector<Task> taskQueue) {
		this.taskQueue = taskQueue;
	}

	private boolean clearTaskQueue(Vector<Task> taskQueue) {
		for (Task t : taskQueue) {
			if (t.getStatus().equals("0")) {
				return false;
			}
		}

		return true;
	}

	public void clearTaskQueue() {
		taskQueue.clear();
		// Resets all six scan positions, including slot 5, to zero to match the emptied queue.
		indexTask = new Integer[] { 0, 0, 0, 0, 0, 0 };
		Log.i("clear", "taskQueue.clear(): " + taskQueue.size());
	}

	public void pauseAllThread() {
		clearTaskQueue();
		// Sets the interrupt flag of the calling thread only; the workers keep running.
		Thread.currentThread().interrupt();

	}
}

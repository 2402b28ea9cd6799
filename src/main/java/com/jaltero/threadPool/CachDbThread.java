/*
 * Runs one background thread that writes queued news-list tasks to the local database. The
 * constructor starts a thread on this Runnable. Each pass of run takes at most one task from the
 * head of the static list and stores its list with the fixed value "1" and its page. When the task
 * has extra lists, they are stored through DbNewsListSubconfig. addTask appends under the same
 * lock.
 */
package com.jaltero.threadPool;

import android.util.Log;

import com.jaltero.bean.Task;
import com.jaltero.db.DbNewsList;
import com.jaltero.db.DbNewsListSubconfig;

import java.util.ArrayList;

public class CachDbThread implements Runnable {
	private static ArrayList<Task> tasks = new ArrayList<Task>();

	public CachDbThread() {
		try {
			Thread t = new Thread(this);
			t.start();
		} catch (Exception e) {
		}
	}

	public void clear() {
		tasks.clear();
	}

	private static CachDbThread instance;

	public static CachDbThread getInstance() {
		if (instance == null) {
			instance = new CachDbThread();
		}
		return instance;
	}

	private boolean runFlag = true;

	@Override
	public void run() {
		while (runFlag) {
			Task task = null;
			synchronized (tasks) {
				if (tasks.size() > 0) {
					task = tasks.remove(0);
				}
			}

			if (task != null) {
				DbNewsList db = new DbNewsList(task.getContext());
				db.cacheToDb(task.getList(), "1",
						String.valueOf(task.getPage()));
				
				if (task.getLists() != null) {
					Log.d("db", " task.getLists()");
					DbNewsListSubconfig dbSub=new DbNewsListSubconfig(task.getContext());
					dbSub.cacheToDb(task.getLists(), task.getList());
				}
			}

			try {
				// Sleeps one second after every pass, so at most one task is stored per second and
				// an empty list is checked once a second.
				Thread.sleep(1000);
			} catch (Exception e) {
			}

		}

	}

	public void addTask(Task task) {
		Log.d("tag", "addTask");
		synchronized (tasks) {
			tasks.add(task);
		}
	}

}

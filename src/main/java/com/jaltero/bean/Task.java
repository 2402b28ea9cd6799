package com.jaltero.bean;

import java.util.List;
import java.util.Map;

import org.apache.http.HttpEntity;

import android.content.Context;
import android.os.Handler;

/**
 * One job for the thread pool: a request ("func"/"temp", with the URL and POST body built for
 * it), an image or file download ("image"/"file"), or a batch of list rows for CachDbThread.
 * A new task has status "0" (waiting); a worker sets "1" when it takes it.
 */
public class Task {

	private int num;
	private String taskType;
	private String url;
	private HttpEntity entity;
	private int position;
	private Handler handler;
	private String status = "0";
	private long delayedTime = 0;
	private Context context;
	private List<Map<String, Object>> list;
	private List<List<Map<String, Object>>> lists;
	private int page;

	public Task(int num) {
		this.num = num;
	}

	public int getNum() {
		return num;
	}

	public String getTaskType() {
		return taskType;
	}

	public void setTaskType(String taskType) {
		this.taskType = taskType;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public HttpEntity getEntity() {
		return entity;
	}

	public void setEntity(HttpEntity entity) {
		this.entity = entity;
	}

	public void setPosition(int position) {
		this.position = position;
	}

	public Handler getHandler() {
		return handler;
	}

	public void setHandler(Handler handler) {
		this.handler = handler;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public long getDelayedTime() {
		return delayedTime;
	}

	public Context getContext() {
		return context;
	}

	public void setContext(Context context) {
		this.context = context;
	}

	public List<Map<String, Object>> getList() {
		return list;
	}

	public void setList(List<Map<String, Object>> list) {
		this.list = list;
	}

	public List<List<Map<String, Object>>> getLists() {
		return lists;
	}

	public void setLists(List<List<Map<String, Object>>> lists) {
		this.lists = lists;
	}

	public int getPage() {
		return page;
	}

	public void setPage(int page) {
		this.page = page;
	}
}

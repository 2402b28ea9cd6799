package com.jaltero.common;

/** One news channel: its position, the server's category id and its name. */
public class CategoryInfo {

	public int index;
	public String id;
	public String name;

	public CategoryInfo(int index, String id, String name) {
		this.index = index;
		this.id = id;
		this.name = name;
	}
}

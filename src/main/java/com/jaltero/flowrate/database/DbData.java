package com.jaltero.flowrate.database;

/** One traffic reading to store: its byte count, direction (rx or tx) and the counter it belongs to. */
public class DbData {

	public static final int type_rx = 0;
	public static final int type_tx = 1;
	public static final String type_name_total = "total";

	public long data;
	public int type;
	public String name;

	public DbData(long data, int type, String name) {
		this.data = data;
		this.type = type;
		this.name = name;
	}
}

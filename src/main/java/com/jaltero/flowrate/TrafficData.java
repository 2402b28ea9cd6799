package com.jaltero.flowrate;

/** Received and sent byte counts; the no-argument form is zero traffic. */
public class TrafficData {

	private long rxdata;
	private long txdata;

	public TrafficData() {
		this(0, 0);
	}

	public TrafficData(long rxdata, long txdata) {
		this.rxdata = rxdata;
		this.txdata = txdata;
	}

	public long getRxdata() {
		return rxdata;
	}

	public long getTxdata() {
		return txdata;
	}
}

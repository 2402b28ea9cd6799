package com.jaltero.netjudge;

/** A player that DefaultOnNetworkAvailableListener pauses and resumes. */
public interface VideoInterface {

	void pause();

	void start();
}

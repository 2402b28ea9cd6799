package com.jaltero.mobilenews;

import java.util.ArrayList;
import java.util.List;

/**
 * The subject of Observer: notifyObject calls Update on every registered observer.
 */
public class FreshSubject {

	private List<Observer> observers = new ArrayList<Observer>();

	public void registObject(Observer observer) {
		if (!observers.contains(observer)) {
			observers.add(observer);
		}
	}

	public void unregistObject(Observer observer) {
		observers.remove(observer);
	}

	public void notifyObject() {
		for (Observer observer : new ArrayList<Observer>(observers)) {
			observer.Update();
		}
	}
}

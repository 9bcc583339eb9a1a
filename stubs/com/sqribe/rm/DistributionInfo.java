/* Stand-in for the report repository server's client API: the notification subscribers of a schedule. */
package com.sqribe.rm;

import java.util.List;

public class DistributionInfo {
	final List<Subscriber> subscribers;

	DistributionInfo(List<Subscriber> subscribers) {
		this.subscribers = subscribers;
	}

	public Subscriber[] getSubscribers() {
		return subscribers.toArray(new Subscriber[0]);
	}

	/** Stored with the schedule's update(). */
	public void addSubscriber(String value, int type) {
		subscribers.add(new Subscriber(value, type));
	}
}

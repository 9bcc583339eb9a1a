/* Stand-in for the report repository server: what the scheduler's event records share; the owner is a user name. */
package com.sqribe.rm;

import java.util.Date;

abstract class EventImpl extends RepositoryObject implements Event {
	String name;
	String description = "";
	String owner;
	Date lastRunTime;

	public String getName() {
		return name;
	}

	public String getDescription() {
		return description;
	}

	/** Null when the event has no owner or the owner is no longer a user. */
	public User getOwner() {
		return owner == null ? null : data.findUser(owner);
	}

	public Date getLastRunTime() {
		return lastRunTime;
	}

	public String toString() {
		return name;
	}
}

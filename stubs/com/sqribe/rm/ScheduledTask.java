/*
 * Stand-in for the report repository server's client API: a schedule record. `job` is the job's path,
 * `parameterList` the name of one of the job's parameter lists, `event` the name of a recurring or externally
 * triggered event, `owner` a user name, `subscribers` its distribution. Changes are stored by update().
 */
package com.sqribe.rm;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class ScheduledTask extends RepositoryObject {
	String name;
	String description = "";
	String job;
	String parameterList;
	String event;
	String owner;
	boolean hold;
	int outputTTL;
	boolean runAlways;
	Date lastRunDate;
	List<Subscriber> subscribers = new ArrayList<Subscriber>();

	public String getName() {
		return name;
	}

	public String getDescription() {
		return description;
	}

	/** Null when the schedule has no owner or the owner is no longer a user. */
	public User getOwner() {
		return owner == null ? null : data.findUser(owner);
	}

	public void setOwner(User user) throws ReportMartException {
		owner = user.getName();
	}

	public boolean getHold() {
		return hold;
	}

	public void setHold(boolean hold) {
		this.hold = hold;
	}

	/** "U" and the UUID: the id Scheduler.getScheduledTaskByUuid takes. */
	public String getAccessId() {
		return "U" + getUUID();
	}

	public DistributionInfo getDistributionInfo() {
		return new DistributionInfo(subscribers);
	}

	public Event getEvent() throws ReportMartException {
		Event e = RepositoryData.find(data.recurringEvents, event);
		return e != null ? e : RepositoryData.get(data.externalEvents, event, "Event");
	}

	/** Null when the schedule names no parameter list of its job. */
	public ParameterList getParameterList() {
		for (ParameterList p : data.parameterLists) {
			if (job.equals(p.job) && String.valueOf(p.name).equals(parameterList)) return p;
		}
		return null;
	}

	public int getOutputTTL() {
		return outputTTL;
	}

	public boolean getRunAlways() {
		return runAlways;
	}

	public Date getLastRunDate() {
		return lastRunDate;
	}

	public void delete() throws ReportMartException {
		data.remove(getObjectID());
	}

	public String toString() {
		return name;
	}
}

/* Stand-in for the report repository server's client API: a recurring event record of the host's data file. */
package com.sqribe.rm;

import java.util.Date;

public class RecurringTimeEventImpl extends EventImpl implements RecurringEvent {
	boolean hold;
	Date nextRunTime;

	public boolean getHold() {
		return hold;
	}

	public void setHold(boolean hold) {
		this.hold = hold;
	}

	public void setOwner(User owner) throws ReportMartException {
		this.owner = owner.getName();
	}

	public Date getNextRunTime() {
		return nextRunTime;
	}

	public void setNextRunTime(Date time) {
		nextRunTime = time;
	}
}

/* Stand-in for the report repository server's client API: an event that recurs on a time schedule. */
package com.sqribe.rm;

import java.util.Date;

public interface RecurringEvent {
	String getUUID() throws ReportMartException;

	String getName() throws ReportMartException;

	String getDescription() throws ReportMartException;

	boolean getHold() throws ReportMartException;

	void setHold(boolean hold) throws ReportMartException;

	User getOwner() throws ReportMartException;

	void setOwner(User owner) throws ReportMartException;

	Date getLastRunTime() throws ReportMartException;

	Date getNextRunTime() throws ReportMartException;

	void setNextRunTime(Date time) throws ReportMartException;

	void update() throws ReportMartException;
}

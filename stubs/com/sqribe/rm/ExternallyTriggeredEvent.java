/* Stand-in for the report repository server's client API: an event that runs when it is triggered. */
package com.sqribe.rm;

import java.util.Date;

public interface ExternallyTriggeredEvent {
	String getUUID() throws ReportMartException;

	String getName() throws ReportMartException;

	String getDescription() throws ReportMartException;

	User getOwner() throws ReportMartException;

	Date getLastRunTime() throws ReportMartException;

	void triggerETE() throws ReportMartException;
}

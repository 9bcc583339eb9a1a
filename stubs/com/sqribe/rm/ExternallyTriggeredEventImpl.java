/* Stand-in for the report repository server's client API: an externally triggered event record of the host. */
package com.sqribe.rm;

import java.util.Date;

public class ExternallyTriggeredEventImpl extends EventImpl implements ExternallyTriggeredEvent {
	/** Records the trigger as the event's last run, written back at once. */
	public void triggerETE() throws ReportMartException {
		lastRunTime = new Date();
		data.save();
	}
}

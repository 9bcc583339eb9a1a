/* Stand-in for the report repository server's client API: the scheduler's events of a host. */
package com.sqribe.rm;

public class Scheduler {
	final Session session;

	Scheduler(Session session) {
		this.session = session;
	}

	public QueryVector listRecurringEvents() throws ReportMartException {
		return new QueryVector(session.data.recurringEvents);
	}

	public RecurringEvent getRecurringEvent(String name) throws ReportMartException {
		return RepositoryData.get(session.data.recurringEvents, name, "Recurring event");
	}

	public QueryVector listExternallyTriggeredEvents() throws ReportMartException {
		return new QueryVector(session.data.externalEvents);
	}

	public ExternallyTriggeredEvent getExternallyTriggeredEvent(String name) throws ReportMartException {
		return RepositoryData.get(session.data.externalEvents, name, "Externally triggered event");
	}
}

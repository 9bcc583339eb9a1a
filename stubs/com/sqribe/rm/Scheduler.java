/* Stand-in for the report repository server's client API: a host's events, schedules and parameter lists. */
package com.sqribe.rm;

import java.util.ArrayList;
import java.util.Date;
import java.util.Vector;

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

	public QueryVector listScheduledTasks() throws ReportMartException {
		return new QueryVector(session.data.schedules);
	}

	/** The schedules of the job, held ones too. */
	public QueryVector listScheduledTasks(BQYJob job) throws ReportMartException {
		QueryVector result = new QueryVector();
		for (ScheduledTask t : session.data.schedules) {
			if (t.job.equals(job.getPath())) result.add(t);
		}
		return result;
	}

	public QueryVector listAllScheduledTasks(BQYJob job) throws ReportMartException {
		return listScheduledTasks(job);
	}

	/** By the schedule's access id ("U" and its UUID). */
	public ScheduledTask getScheduledTaskByUuid(String accessId) throws ReportMartException {
		for (ScheduledTask t : session.data.schedules) {
			if (t.getAccessId().equals(accessId)) return t;
		}
		throw new ReportMartException("Scheduled task not found: " + accessId);
	}

	/** The job's parameter lists, unnamed ones too. */
	public QueryVector listParameterLists(BQYJob job) throws ReportMartException {
		QueryVector result = new QueryVector();
		for (ParameterList p : session.data.parameterLists) {
			if (p.job.equals(job.getPath())) result.add(p);
		}
		return result;
	}

	/** The user's parameter list of that name. */
	public ParameterList getParameterList(String name, User user) throws ReportMartException {
		for (ParameterList p : session.data.parameterLists) {
			if (name.equals(p.name) && user.getName().equals(p.owner)) return p;
		}
		throw new ReportMartException("Parameter list not found: " + name);
	}

	/** A new parameter list of the job, owned by the session's user; params holds Parameters (null for none). */
	public ParameterList createParameterList(String name, String description, boolean hold, BQYJob job,
			BQYJobActionList actions, BQYJobCycleList cycles, Vector<?> params, int viewType) throws ReportMartException {
		ParameterList p = new ParameterList();
		p.name = name;
		p.description = description;
		p.hold = hold;
		p.job = job.getPath();
		p.actions = actions;
		p.cycles = cycles;
		if (params != null) {
			for (Object o : params) p.parameters.add((Parameter) o);
		}
		p.viewType = viewType;
		p.owner = session.getUser().getName();
		return session.data.add(session.data.parameterLists, p);
	}

	/** A distribution mailing the addresses; the address "sched_log" becomes the schedule module subscriber (type 2). */
	public DistributionInfo createEmailDistribution(String[] addresses, String message) {
		DistributionInfo di = new DistributionInfo(new ArrayList<Subscriber>());
		for (String a : addresses) di.addSubscriber(a, a.equals("sched_log") ? 2 : 1);
		return di;
	}

	/** A new schedule of the parameter list's job, owned by the session's user. */
	public ScheduledTask scheduleTask(String name, String description, ParameterList parameters,
			DistributionInfo distribution, Event event, int outputTTL, boolean runAlways, boolean hold)
			throws ReportMartException {
		ScheduledTask t = new ScheduledTask();
		t.name = name;
		t.description = description;
		t.job = parameters.job;
		t.parameterList = parameters.name;
		t.event = event.toString();
		t.subscribers.addAll(distribution.subscribers);
		t.outputTTL = outputTTL;
		t.runAlways = runAlways;
		t.hold = hold;
		t.owner = session.getUser().getName();
		return session.data.add(session.data.schedules, t);
	}

	/** A new custom calendar; the two codes and the last argument are accepted and not stored. */
	public CustomCalendar createCustomCalendar(String name, String description, int code, int[] nonWorkingDays,
			Date[] nonWorkingDates, Date[] workingDates, int code2, Object unused) throws ReportMartException {
		CustomCalendar c = new CustomCalendar();
		c.name = name;
		c.description = description;
		c.nonWorkingDays = nonWorkingDays;
		c.nonWorkingDates = nonWorkingDates;
		c.workingDates = workingDates;
		return session.data.add(session.data.calendars, c);
	}
}

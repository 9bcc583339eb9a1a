/*
 * Reads the report scheduler's recurring and externally triggered events through the static epm
 * session, and either logs them or changes them. The listing methods log pipe-delimited rows or
 * SQL INSERT statements; the changing methods reset a named event's next run time, put every
 * recurring event on hold, trigger an external event or reassign owners. main sets the file names,
 * connects, runs one operation and disconnects. The scheduler methods depend on that connection
 * being open when they read epm.session. Every run time uses one date pattern, and a null time is
 * caught as NullPointerException and replaced with fallback text.
 */
package com.bravilio;

import com.sqribe.rm.ExternallyTriggeredEvent;
import com.sqribe.rm.QueryVector;
import com.sqribe.rm.RecurringEvent;
import com.sqribe.rm.ReportMartException;
import com.sqribe.rm.Scheduler;
import com.sqribe.rm.User;

import java.text.SimpleDateFormat;
import java.util.Calendar;

import org.apache.log4j.Logger;

public class EPMEvent
{
	/**
	 * Shared by main and every instance; the scheduler methods reach the server only through its
	 * session field, and changeEventOwnership also uses its auth field.
	 */
	static EPMInit epm = new EPMInit();
	/**
	 * A named logger shared by all methods; every report row, count and SQL statement is written
	 * to it at info level, so its configured appenders receive all output.
	 */
	static Logger log = Logger.getLogger("com.bravilio.multiLogger");

	
	/**
	 * Runs only resetRecurringEvent between connect and disconnect; because the catch does not
	 * rethrow, the disconnect still runs after a failure.
	 */
	public static void main(String[] args)
	{
		epm.resetLogFileName("all_events.log");
		epm.resetFileName("all_events.txt");
		
		EPMEvent events = new EPMEvent();

		//get connection to schedule
		epm.connectToHyperion("prod");
		
		try
		{
			// The catch here also takes runtime exceptions, such as a NullPointerException, that
			// resetRecurringEvent lets through because it catches only ReportMartException.
			events.resetRecurringEvent("Scheduled Job Heartbeat Event");
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}

		//disconnect
		epm.disconnectFromHyperion();
		
	}
	
	/**
	 * Builds an SQL IN list from a comma-separated string, trimming and single-quoting each value,
	 * and prints each value and the result to standard output.
	 */
	public void test()
	{
		String test = "1, 2, 3, 4";
		String values[] = test.split(",");
		String inClause = " IN(";
		
		for (int i = 0; i < values.length; i++)
		{
			System.out.println(values[i].trim());
			inClause += "'" + values[i].trim() + "',";
		}
		
		// For "1, 2, 3, 4" the loop gives " IN('1','2','3','4',"; dropping the first and last
		// characters removes the leading space and the trailing comma before ")" closes the list.
		inClause = inClause.substring(1, (inClause.length() - 1));
		inClause += ")";
		
		System.out.println("--------------------\n" + inClause);
	}
	
	/**
	 * Logs recurring events first, then externally triggered ones. The format "delimited" gives
	 * pipe rows and "database" gives one INSERT per event; any other value logs only the header. A
	 * ReportMartException is printed, not rethrown, and rows already logged stay.
	 */
	public void getAllEvents(String format) throws ReportMartException
	{
		RecurringEvent event = null;
		ExternallyTriggeredEvent eventE = null;
		QueryVector vect = null;
		String lastTime = "";
		String str = "";
		String nextTime = "";

		try
		{
			Scheduler sched = epm.session.getScheduler();
			vect = sched.listRecurringEvents();
			
			log.info("Type|Event_UUID|Name|Status|Owner|Last Run Time|Next Run Time");

			if (vect.size() != 0)
			{
				for (int ix = 0; ix < vect.size(); ix++)
				{
					lastTime = "";
					nextTime = "";

					// The cast expects listRecurringEvents to hold RecurringEvent objects; any
					// other element throws ClassCastException, which the catch below does not
					// handle.
					event = (RecurringEvent) vect.elementAt(ix);
					
					try
					{
						// A null run time makes SimpleDateFormat.format throw
						// NullPointerException, so the catch below supplies the fallback text.
						// Here the fallback for the last run is the literal "null" (an empty
						// string in the database rows), and for the next run an empty string.
						lastTime = new SimpleDateFormat("MM.dd.yyyy hh.mm.ss a").format(event.getLastRunTime());
					}
					catch (NullPointerException ne)
					{
						lastTime = "null";
					}
					
					try
					{
						nextTime = new SimpleDateFormat("MM.dd.yyyy hh.mm.ss a").format(event.getNextRunTime());
						
					}
					catch (NullPointerException ne)
					{
						nextTime = "";
					}

					// The comparison is case-sensitive, and a null format throws
					// NullPointerException, but only once there is at least one event to print.
					if (format.equals("delimited"))
					{
						// A hold flag of false gives Active and true gives Inactive; the owner is
						// joined through string concatenation, so a null owner prints as null.
						log.info("Recurring|" + event.getUUID() + "|" + event.getName() + "|" + (!(event.getHold()) ? "Active" : "Inactive") + "|" + event.getOwner() + "|" + lastTime + "|" + nextTime);
					}
					else if (format.equals("database"))
					{
						str = "INSERT INTO HYP_USER.HYPERION_EVENTS (TYPE, EVENT_UUID, NAME, STATUS, OWNER_ID, LAST_RUN, NEXT_RUN) VALUES ('Recurring','";
						// Only the name and the owner have their single quotes doubled; the UUID
						// and the status text go into the statement as they are.
						str += event.getUUID() + "', '" + event.getName().replace("'", "''") + "', '" + (!(event.getHold()) ? "Active" : "Inactive") + "', ";
						// A null owner becomes SQL NULL without quotes. Every other value is
						// wrapped in single quotes with its own quotes doubled, as SQL literals
						// need.
						str += ((event.getOwner() == null) ? "NULL, " : "'" + event.getOwner().toString().replace("'", "''") + "', ");
						// Turns the "null" fallback back into an empty string inside TO_DATE; a
						// real time such as 03.15.00 PM from hh.mm.ss a matches the SQL mask
						// HH.MI.SS AM, where MI means minutes.
						str += "TO_DATE('" + (lastTime.equals("null") ? "" : lastTime) + "', 'MM.DD.YYYY HH.MI.SS AM'), ";
						str += "TO_DATE('" + nextTime + "', 'MM.DD.YYYY HH.MI.SS AM'));";
						
						log.info(str);
					}
				}
			}
			
			// External events carry no hold flag or next run time in this code, so their rows
			// leave the status and next-run fields empty.
			vect = sched.listExternallyTriggeredEvents();

			if (vect.size() != 0)
			{
				for (int ix = 0; ix < vect.size(); ix++)
				{
					lastTime = "";
					eventE = (ExternallyTriggeredEvent) vect.elementAt(ix);
					try
					{
						lastTime = new SimpleDateFormat("MM.dd.yyyy hh.mm.ss a").format(eventE.getLastRunTime());
					}
					catch (NullPointerException ne)
					{
						// The fallback here is already empty, so unlike the recurring loop, the
						// INSERT below needs no conversion.
						lastTime = "";
					}
					
					if (format.equals("delimited"))
					{
						// The doubled pipe leaves the Status column empty so the row lines up with
						// the header, and the trailing pipe leaves Next Run Time empty.
						log.info("External|" + eventE.getUUID() + "|" + eventE.getName() + "||" + eventE.getOwner() + "|" + lastTime + "|");
						
					}
					else if (format.equals("database"))
					{
						// Names only five columns; STATUS and NEXT_RUN are left out of the
						// statement.
						str = "INSERT INTO HYP_USER.HYPERION_EVENTS (TYPE, EVENT_UUID, NAME, OWNER_ID, LAST_RUN) VALUES ('External','";
						str += eventE.getUUID() + "', '" + eventE.getName().replace("'", "''") + "', ";
						str += ((eventE.getOwner() == null) ? "NULL, " : "'" + eventE.getOwner().toString().replace("'", "''") + "', ");
						str += "TO_DATE('" + lastTime + "', 'MM.DD.YYYY HH.MI.SS AM'));";
						
						log.info(str);
					}

				}
			}
		}
		catch (ReportMartException e)
		{
			e.printStackTrace();
		}
	}
	
	/**
	 * Same steps as getAllEvents, except that the header and the delimited rows carry each event's
	 * description after the name; the INSERT statements are identical and have no description.
	 */
	public void getAllEventsUK(String format) throws ReportMartException
	{
		RecurringEvent event = null;
		ExternallyTriggeredEvent eventE = null;
		QueryVector vect = null;
		String lastTime = "";
		String str = "";
		String nextTime = "";

		try
		{
			Scheduler sched = epm.session.getScheduler();
			vect = sched.listRecurringEvents();
			
			log.info("Type|Event_UUID|Name|Description|Status|Owner|Last Run Time|Next Run Time");

			if (vect.size() != 0)
			{
				for (int ix = 0; ix < vect.size(); ix++)
				{
					lastTime = "";
					nextTime = "";

					event = (RecurringEvent) vect.elementAt(ix);
					
					try
					{
						lastTime = new SimpleDateFormat("MM.dd.yyyy hh.mm.ss a").format(event.getLastRunTime());
					}
					catch (NullPointerException ne)
					{
						lastTime = "null";
					}
					
					try
					{
						nextTime = new SimpleDateFormat("MM.dd.yyyy hh.mm.ss a").format(event.getNextRunTime());
						
					}
					catch (NullPointerException ne)
					{
						nextTime = "";
					}

					if (format.equals("delimited"))
					{
						log.info("Recurring|" + event.getUUID() + "|" + event.getName() + "|" + event.getDescription() + "|" + (!(event.getHold()) ? "Active" : "Inactive") + "|" + event.getOwner() + "|" + lastTime + "|" + nextTime);
					}
					else if (format.equals("database"))
					{
						str = "INSERT INTO HYP_USER.HYPERION_EVENTS (TYPE, EVENT_UUID, NAME, STATUS, OWNER_ID, LAST_RUN, NEXT_RUN) VALUES ('Recurring','";
						str += event.getUUID() + "', '" + event.getName().replace("'", "''") + "', '" + (!(event.getHold()) ? "Active" : "Inactive") + "', ";
						str += ((event.getOwner() == null) ? "NULL, " : "'" + event.getOwner().toString().replace("'", "''") + "', ");
						str += "TO_DATE('" + (lastTime.equals("null") ? "" : lastTime) + "', 'MM.DD.YYYY HH.MI.SS AM'), ";
						str += "TO_DATE('" + nextTime + "', 'MM.DD.YYYY HH.MI.SS AM'));";
						
						log.info(str);
					}
				}
			}
			
			vect = sched.listExternallyTriggeredEvents();

			if (vect.size() != 0)
			{
				for (int ix = 0; ix < vect.size(); ix++)
				{
					lastTime = "";
					eventE = (ExternallyTriggeredEvent) vect.elementAt(ix);
					try
					{
						lastTime = new SimpleDateFormat("MM.dd.yyyy hh.mm.ss a").format(eventE.getLastRunTime());
					}
					catch (NullPointerException ne)
					{
						lastTime = "";
					}
					
					if (format.equals("delimited"))
					{
						log.info("External|" + eventE.getUUID() + "|" + eventE.getName() + "|" + eventE.getDescription() + "||" + eventE.getOwner() + "|" + lastTime + "|");
						
					}
					else if (format.equals("database"))
					{
						str = "INSERT INTO HYP_USER.HYPERION_EVENTS (TYPE, EVENT_UUID, NAME, OWNER_ID, LAST_RUN) VALUES ('External','";
						str += eventE.getUUID() + "', '" + eventE.getName().replace("'", "''") + "', ";
						str += ((eventE.getOwner() == null) ? "NULL, " : "'" + eventE.getOwner().toString().replace("'", "''") + "', ");
						str += "TO_DATE('" + lastTime + "', 'MM.DD.YYYY HH.MI.SS AM'));";
						
						log.info(str);
					}

				}
			}
		}
		catch (ReportMartException e)
		{
			e.printStackTrace();
		}
	}
	
	/**
	 * Logs a count line, then one pipe row per recurring event without its UUID; both missing
	 * times fall back to the text "null", and only a ReportMartException is caught.
	 */
	public void getRecurringEvents() throws ReportMartException
	{
		String newOwner = "100001";
		QueryVector vect = null;
		String lastTime = "";
		String nextTime = "";

		try
		{
			Scheduler sched = epm.session.getScheduler();
			vect = sched.listRecurringEvents();

			log.info("Count: " + vect.size() + "\n");
			
			log.info("Type|Name|Status|Owner|Last Run Time|Next Run Time");

			if (vect.size() != 0)
			{
				for (int ix = 0; ix < vect.size(); ix++)
				{

					lastTime = "";
					nextTime = "";

					RecurringEvent event = (RecurringEvent) vect.elementAt(ix);

					try
					{
						lastTime = new SimpleDateFormat("MM.dd.yyyy hh.mm.ss a").format(event.getLastRunTime());
					}
					catch (NullPointerException ne)
					{
						lastTime = "null";
					}

					try
					{
						nextTime = new SimpleDateFormat("MM.dd.yyyy hh.mm.ss a").format(event.getNextRunTime());
					}
					catch (NullPointerException ne)
					{
						// Unlike getAllEvents, a missing next run time prints as "null" here.
						nextTime = "null";
					}

					log.info("Recurring|" + event.getName() + "|" + (!(event.getHold()) ? "Active" : "Inactive") + "|" + event.getOwner() + "|" + lastTime + "|" + nextTime);
				}
			}
		}
		catch (ReportMartException e)
		{
			e.printStackTrace();
		}
	}
	
	/**
	 * Looks up one recurring event by name, logs its row, then calls update, which writes the
	 * event back with no field changed in this method.
	 */
	public void getRecurringEventInfo(String eventName) throws ReportMartException
	{
		RecurringEvent event = null;
		Scheduler sched = null;
		String lastTime = "";
		String nextTime = "";

		try
		{
			sched = epm.session.getScheduler();
			
			event = sched.getRecurringEvent(eventName);
			
			lastTime = "";
			
			nextTime = "";
			
			try
			{
				// If the lookup gave null, this catch and the next would absorb that
				// NullPointerException too, and the failure would surface uncaught at the log line
				// below.
				lastTime = new SimpleDateFormat("MM.dd.yyyy hh.mm.ss a").format(event.getLastRunTime());
			}
			catch (NullPointerException ne)
			{
				lastTime = "null";
			}
			
			try
			{
				nextTime = new SimpleDateFormat("MM.dd.yyyy hh.mm.ss a").format(event.getNextRunTime());
			}
			catch (NullPointerException ne)
			{
				nextTime = "null";
			}
			
			log.info(event.getName() + "|" + (!(event.getHold()) ? "Active" : "Inactive") + "|" + event.getOwner() + "|" + lastTime + "|" + nextTime);
			
			//update
			event.update();
		}
		catch (ReportMartException e)
		{
			e.printStackTrace();
		}
	}
	
	/**
	 * Same steps as resetRecurringEvent, line for line.
	 */
	public void resetRecurringEvent2(String eventName) throws ReportMartException
	{
		RecurringEvent event = null;
		Scheduler sched = null;
		String lastTime = "";
		String nextTime = "";

		try
		{
			sched = epm.session.getScheduler();
			
			event = sched.getRecurringEvent(eventName);
			
			lastTime = "";
			
			nextTime = "";
			
			// Logs the raw Date string form before the formatted row, so each time shows up twice
			// in two styles.
			log.info("Name: " + event.getName() + "\tOwner: " + event.getOwner());
			log.info("\tLast Run Time:\t" + event.getLastRunTime());
			log.info("\tNext Run Time:\t" + event.getNextRunTime());

			try
			{
				lastTime = new SimpleDateFormat("MM.dd.yyyy hh.mm.ss a").format(event.getLastRunTime());
			}
			catch (NullPointerException ne)
			{
				lastTime = "null";
			}
			
			try
			{
				nextTime = new SimpleDateFormat("MM.dd.yyyy hh.mm.ss a").format(event.getNextRunTime());
			}
			catch (NullPointerException ne)
			{
				nextTime = "null";
			}
			
			log.info(event.getName() + "|" + (!(event.getHold()) ? "Active" : "Inactive") + "|" + event.getOwner() + "|" + lastTime + "|" + nextTime);
			
			String DATE_FORMAT = "MM/dd/yyyy hh:mm:ss a";
			
			//get next run time
			Calendar c1 = Calendar.getInstance();
			// Reads the current next run time into a Calendar and sets the same instant back. A
			// null next run time makes setTime throw NullPointerException, which the
			// ReportMartException catch does not take.
			c1.setTime(event.getNextRunTime());
			event.setNextRunTime(c1.getTime());			
			
			//update
			event.update();
			// update is called twice in a row; the second call sends the same state again.
			event.update();				

			// lastTime and nextTime were formatted before the change, so this row repeats the
			// earlier times; only the hold status and owner are read afresh.
			log.info(event.getName() + "|" + (!(event.getHold()) ? "Active" : "Inactive") + "|" + event.getOwner() + "|" + lastTime + "|" + nextTime);
		}
		catch (ReportMartException e)
		{
			e.printStackTrace();
		}
	}

	public void resetRecurringEvent(String eventName) throws ReportMartException
	{
		RecurringEvent event = null;
		Scheduler sched = null;
		String lastTime = "";
		String nextTime = "";

		try
		{
			sched = epm.session.getScheduler();
			
			event = sched.getRecurringEvent(eventName);
			
			lastTime = "";
			
			nextTime = "";
			
			log.info("Name: " + event.getName() + "\tOwner: " + event.getOwner());
			log.info("\tLast Run Time:\t" + event.getLastRunTime());
			log.info("\tNext Run Time:\t" + event.getNextRunTime());

			try
			{
				lastTime = new SimpleDateFormat("MM.dd.yyyy hh.mm.ss a").format(event.getLastRunTime());
			}
			catch (NullPointerException ne)
			{
				lastTime = "null";
			}
			
			try
			{
				nextTime = new SimpleDateFormat("MM.dd.yyyy hh.mm.ss a").format(event.getNextRunTime());
			}
			catch (NullPointerException ne)
			{
				nextTime = "null";
			}
			
			log.info(event.getName() + "|" + (!(event.getHold()) ? "Active" : "Inactive") + "|" + event.getOwner() + "|" + lastTime + "|" + nextTime);
			
			String DATE_FORMAT = "MM/dd/yyyy hh:mm:ss a";
			
			//get next run time
			Calendar c1 = Calendar.getInstance();
			// The next run time is copied through the Calendar and stored back without any field
			// of c1 being changed, then saved by the two update calls.
			c1.setTime(event.getNextRunTime());
			event.setNextRunTime(c1.getTime());			
			
			//update
			event.update();
			event.update();				

			log.info(event.getName() + "|" + (!(event.getHold()) ? "Active" : "Inactive") + "|" + event.getOwner() + "|" + lastTime + "|" + nextTime);
		}
		catch (ReportMartException e)
		{
			e.printStackTrace();
		}
	}
	
	/**
	 * Changes nothing directly: for every recurring event named "3 AM Daily", ignoring case, it
	 * calls getRecurringEventInfo, which looks the event up again by name, logs it and calls
	 * update.
	 */
	public void resetRecurringEvents() throws ReportMartException
	{
		QueryVector vect = null;
		String eventName = null;
		
		// The header is logged before the try, so it appears even when listing fails, and the
		// count line follows it.
		log.info("Name|Status|Owner|Last Run Time|Next Run Time");

		try
		{
			Scheduler sched = epm.session.getScheduler();
			vect = sched.listRecurringEvents();

			log.info("Count: " + vect.size() + "\n");

			if (vect.size() != 0)
			{
				for (int ix = 0; ix < vect.size(); ix++)
				{
					RecurringEvent event = (RecurringEvent) vect.elementAt(ix);
					
					eventName = event.getName();
					
					if (eventName.equalsIgnoreCase("3 AM Daily"))
					{
						this.getRecurringEventInfo(eventName);
					}
				}
			}
		}
		catch (ReportMartException e)
		{
			e.printStackTrace();
		}
	}

	/**
	 * Puts every recurring event on hold, with no filter, and stores each one. The first
	 * ReportMartException stops the loop, so the events after it are left as they were, and is
	 * passed on to the caller.
	 */
	public void putRecurringEventsOnHold() throws ReportMartException
	{
		QueryVector vect = null;
		String eventName = null;

		try
		{
			Scheduler sched = epm.session.getScheduler();
			vect = sched.listRecurringEvents();

			log.info("Count: " + vect.size() + "\n");

			if (vect.size() != 0)
			{
				for (int ix = 0; ix < vect.size(); ix++)
				{
					RecurringEvent event = (RecurringEvent) vect.elementAt(ix);
					
					eventName = event.getName();
					
					log.info(eventName + "|" + (!(event.getHold()) ? "Active" : "Inactive"));
							
					event.setHold(true);
					
					//update
					event.update();
					// Each event is stored with two update calls, as in resetRecurringEvent,
					// before the next event is touched.
					event.update();
					
					log.info("\tEvent:\t" + eventName + " has been put on hold.");
				}
			}
		}
		catch (ReportMartException e)
		{
			e.printStackTrace();
			throw e;
		}
	}
	
	/**
	 * The header names Status and Next Run Time, but external rows fill neither; a missing last
	 * run time prints "null", and a blank log line follows each row.
	 */
	public void getExternallyTriggeredEvents() throws ReportMartException
	{
		String newOwner = "100001";
		QueryVector vect = null;
		String lastTime = "";

		try
		{
			Scheduler sched = epm.session.getScheduler();
			vect = sched.listExternallyTriggeredEvents();

			log.info("Count: " + vect.size() + "\n");
			
			log.info("Type|Name|Status|Owner|Last Run Time|Next Run Time");

			if (vect.size() != 0)
			{
				for (int ix = 0; ix < vect.size(); ix++)
				{
					lastTime = "";

					ExternallyTriggeredEvent event = (ExternallyTriggeredEvent) vect.elementAt(ix);

					try
					{
						lastTime = new SimpleDateFormat("MM.dd.yyyy hh.mm.ss a").format(event.getLastRunTime());
					}
					catch (NullPointerException ne)
					{
						lastTime = "null";
					}

					log.info("External|" + event.getName() + "||" + event.getOwner() + "|" + lastTime + "|");
					log.info("");
				}
			}
		}
		catch (ReportMartException e)
		{
			e.printStackTrace();
		}
	}

	/**
	 * Looks up the external event by name and fires it with triggerETE. Any ReportMartException
	 * from the lookup or from the trigger prints "Event not found", so a failed trigger prints
	 * that after "Event found...". Nothing is rethrown.
	 */
	public void TriggerExternalEvent(String eventName){
		try
		{
			Scheduler sched = epm.session.getScheduler();
			ExternallyTriggeredEvent MyEvent = null; // The object of type Event to be triggered
			MyEvent = sched.getExternallyTriggeredEvent(eventName);
			System.out.println("Event found...");
			MyEvent.triggerETE();
			System.out.println("Triggered Event :: " + eventName);
		}
		catch (ReportMartException e)
		{
			System.out.println("Event not found");
			e.printStackTrace();
		}	
	}
	
	/**
	 * Fetches the new owner before the try, so a ReportMartException from that lookup leaves the
	 * method instead of being caught. Each recurring event whose owner's last name exactly equals
	 * the given string is reassigned to that user and saved with one update.
	 */
	public void changeEventOwnership() throws ReportMartException
	{
		String newOwner = "100002";
		User user = epm.auth.getUser(newOwner);
		QueryVector vect = null;
		User owner = null;
		
		try
		{
			Scheduler sched = epm.session.getScheduler();
			vect = sched.listRecurringEvents();

			log.info("Count: " + vect.size() + "\n");

			if (vect.size() != 0)
			{
				for (int ix = 0; ix < vect.size(); ix++)
				{
					RecurringEvent event = (RecurringEvent) vect.elementAt(ix);

					// Events with no owner are skipped, which also keeps getLastName from being
					// called on null.
					if (event.getOwner() != null)
					{
						owner = event.getOwner();
						if (owner.getLastName().equals("X00-00 100003"))
						{
							log.info("Name: " + event.getName() + "\tOwner: " + event.getOwner());
							event.setOwner(user);

							// update
							event.update();

							// Logs the id string used for the lookup, not the fetched User object,
							// as the new owner.
							log.info("\tOwner changed to: " + newOwner);
							log.info("");
						}
					}
				}
			}
		}
		catch (ReportMartException e)
		{
			e.printStackTrace();
		}
	}
}

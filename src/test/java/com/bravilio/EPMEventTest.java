/*
 * Exercises EPMEvent over recurring and external events. It covers main's reset of the heartbeat
 * event and exports as delimited text and as Oracle INSERT statements. It also loads those inserts
 * into a database and covers hold, triggering and owner changes. Most tests connect with DATA,
 * call one operation, then check repository records, the log or the console.
 */
package com.bravilio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.util.Arrays;

import org.junit.Test;

import com.oracle.OracleToolsTest;
import com.oracle.oraJDBC;

public class EPMEventTest {
	/**
	 * The heartbeat has both run times, 3 AM Daily only a next run, and Month End is held with no
	 * owner or times. Load Done is the one external event.
	 */
	static final String DATA = "{ 'users': [ { 'name': 'admin', 'password': 'prodpass' }, { 'name': 'ops', 'lastName': 'X00-00 100003' }, { 'name': '100002' } ],"
			+ " 'recurringEvents': [ { 'name': 'Scheduled Job Heartbeat Event', 'description': 'Beat', 'owner': 'admin',"
			+ " 'lastRunTime': '2024-05-01 14:05:09', 'nextRunTime': '2024-05-01 14:20:00' },"
			+ " { 'name': '3 AM Daily', 'owner': 'ops', 'nextRunTime': '2024-05-02 03:00:00' }, { 'name': 'Month End', 'hold': true } ],"
			+ " 'externalEvents': [ { 'name': 'Load Done', 'description': 'Nightly', 'owner': 'admin' } ] }";

	/**
	 * Returns the data directory so tests can read records back.
	 */
	static File connect(String log) throws Exception {
		return Support.connect(EPMEvent.epm, DATA, log);
	}

	@Test
	public void mainResetsTheHeartbeatEvent() throws Exception {
		File dir = Support.prod(DATA);
		Support.delete("all_events.log");
		Support.console(() -> EPMEvent.main(new String[0]));
		// The heartbeat's line appears twice at the end of the log. Times are written as
		// month.day.year with a 12-hour clock and AM/PM.
		String line = "Scheduled Job Heartbeat Event|Active|admin|05.01.2024 02.05.09 PM|05.01.2024 02.20.00 PM\n";
		assertTrue(Support.read("all_events.log").startsWith("Name: Scheduled Job Heartbeat Event\tOwner: admin\n"));
		assertTrue(Support.read("all_events.log").endsWith(line + line));
		// written back by update(): the ids given at load are now in the file
		String event = Support.record(dir, "recurringEvents", "Scheduled Job Heartbeat Event");
		// nextRunTime still equals its value in DATA, so the reset leaves the schedule time as
		// loaded.
		assertTrue(event.contains("'nextRunTime':'2024-05-01 14:20:00'") && event.contains("'id':'0000000000000004'"));
	}

	@Test
	public void exportsEventsDelimitedAndAsInserts() throws Exception {
		connect("evt_export.log");
		EPMEvent event = new EPMEvent();
		event.getAllEvents("delimited");
		event.getAllEvents("database");
		event.getAllEventsUK("delimited");
		// ins and date are the shared prefix of each INSERT and the suffix of each TO_DATE, so the
		// expected text shows only what differs per row.
		String ins = "INSERT INTO HYP_USER.HYPERION_EVENTS (TYPE, EVENT_UUID, NAME, ";
		String date = "', 'MM.DD.YYYY HH.MI.SS AM')";
		// UUIDs are masked to U before comparing. Missing times become empty TO_DATE strings and a
		// missing owner becomes NULL. External rows insert only owner and last run, and the held
		// event is Inactive.
		assertEquals("Type|Event_UUID|Name|Status|Owner|Last Run Time|Next Run Time\n"
				+ "Recurring|U|Scheduled Job Heartbeat Event|Active|admin|05.01.2024 02.05.09 PM|05.01.2024 02.20.00 PM\n"
				+ "Recurring|U|3 AM Daily|Active|ops|null|05.02.2024 03.00.00 AM\nRecurring|U|Month End|Inactive|null|null|\n"
				+ "External|U|Load Done||admin||\nType|Event_UUID|Name|Status|Owner|Last Run Time|Next Run Time\n"
				+ ins + "STATUS, OWNER_ID, LAST_RUN, NEXT_RUN) VALUES ('Recurring','U', 'Scheduled Job Heartbeat Event', 'Active', 'admin', "
				+ "TO_DATE('05.01.2024 02.05.09 PM" + date + ", TO_DATE('05.01.2024 02.20.00 PM" + date + ");\n"
				+ ins + "STATUS, OWNER_ID, LAST_RUN, NEXT_RUN) VALUES ('Recurring','U', '3 AM Daily', 'Active', 'ops', "
				+ "TO_DATE('" + date + ", TO_DATE('05.02.2024 03.00.00 AM" + date + ");\n"
				+ ins + "STATUS, OWNER_ID, LAST_RUN, NEXT_RUN) VALUES ('Recurring','U', 'Month End', 'Inactive', NULL, "
				+ "TO_DATE('" + date + ", TO_DATE('" + date + ");\n"
				+ ins + "OWNER_ID, LAST_RUN) VALUES ('External','U', 'Load Done', 'admin', TO_DATE('" + date + ");\n"
				+ "Type|Event_UUID|Name|Description|Status|Owner|Last Run Time|Next Run Time\n"
				+ "Recurring|U|Scheduled Job Heartbeat Event|Beat|Active|admin|05.01.2024 02.05.09 PM|05.01.2024 02.20.00 PM\n"
				+ "Recurring|U|3 AM Daily||Active|ops|null|05.02.2024 03.00.00 AM\nRecurring|U|Month End||Inactive|null|null|\n"
				+ "External|U|Load Done|Nightly||admin||\n", Support.read("evt_export.log").replaceAll("[-0-9a-f]{36}", "U"));
	}

	@Test
	public void insertsLoadWithQuotedNamesAndNeverRunEvents() throws Exception {
		// ` stands for ' in the repository data
		Support.data("reportserver.example.json", ("{ 'users': [ { 'name': 'admin', 'password': 'prodpass' }, { 'name': 'o`neil' } ],"
				+ " 'recurringEvents': [ { 'name': 'Ann`s Review', 'owner': 'o`neil', 'nextRunTime': '2024-06-01 09:00:00' } ],"
				+ " 'externalEvents': [ { 'name': 'Ship`s Load', 'owner': 'o`neil' } ] }").replace('\'', '"').replace('`', '\''),
				"erep12pdb.sql", OracleToolsTest.HYP_USER + "RUNSCRIPT FROM 'classpath:/hyp_user.sql';");
		// The data also carries an erep12pdb.sql script, built from OracleToolsTest.HYP_USER and
		// hyp_user.sql, that creates the database the inserts load into.
		Support.delete("evt_load.log");
		EPMEvent.epm.resetLogFileName("evt_load.log");
		EPMEvent.epm.connectToHyperion("prod");
		// Both exports write INSERT lines, so each event is loaded twice.
		new EPMEvent().getAllEvents("database");
		new EPMEvent().getAllEventsUK("database");
		oraJDBC ora = new oraJDBC();
		for (String line : Support.read("evt_load.log").split("\n")) {
			// Only INSERT lines are run, and the names containing a single quote must load intact,
			// as the select below checks.
			if (line.startsWith("INSERT")) Support.console(() -> ora.Execute("erep12p", line));
		}
		String recurring = "Recurring, Ann's Review, o'neil, null, 2024-06-01", external = "External, Ship's Load, o'neil, null, null";
		// Sorting by type puts the external rows first. Times missing from the data load as null.
		assertEquals(Arrays.asList(external, external, recurring, recurring),
				ora.SelectArray("erep12p", "SELECT TYPE, NAME, OWNER_ID, LAST_RUN, NEXT_RUN FROM HYPERION_EVENTS ORDER BY 1", false));
	}

	@Test
	public void putsRecurringEventsOnHold() throws Exception {
		File dir = connect("evt_hold.log");
		// Every active recurring event is held, the heartbeat included; the already-held Month End
		// is logged as Inactive with no hold message.
		new EPMEvent().putRecurringEventsOnHold();
		assertTrue(Support.record(dir, "recurringEvents", "3 AM Daily").contains("'hold':true"));
		assertTrue(Support.record(dir, "recurringEvents", "Scheduled Job Heartbeat Event").contains("'hold':true"));
		assertTrue(Support.read("evt_hold.log").contains("3 AM Daily|Active\n\tEvent:\t3 AM Daily has been put on hold.\nMonth End|Inactive\n"));
	}

	@Test
	public void triggersAnExternalEvent() throws Exception {
		File dir = connect("evt_trigger.log");
		// console returns what the call printed; the triggered event also gains a last run time in
		// the repository.
		String out = Support.console(() -> new EPMEvent().TriggerExternalEvent("Load Done"));
		assertTrue(out.contains("Triggered Event :: Load Done"));
		assertTrue(Support.record(dir, "externalEvents", "Load Done").contains("'lastRunTime':"));
		// An unknown name gives 'Event not found' on the console.
		assertTrue(Support.console(() -> new EPMEvent().TriggerExternalEvent("Nope")).contains("Event not found"));
	}

	@Test
	public void changesTheOwnerOfMatchingEvents() throws Exception {
		File dir = connect("evt_owner.log");
		// Only the event owned by ops moves, to 100002; the heartbeat keeps admin.
		new EPMEvent().changeEventOwnership();
		assertTrue(Support.record(dir, "recurringEvents", "3 AM Daily").contains("'owner':'100002'"));
		assertTrue(Support.record(dir, "recurringEvents", "Scheduled Job Heartbeat Event").contains("'owner':'admin'"));
		assertTrue(Support.read("evt_owner.log").contains("Name: 3 AM Daily\tOwner: ops\n\tOwner changed to: 100002\n"));
	}
}

/*
 * Runs the small session programs through their main methods and checks their console output.
 * Login runs with four, three and two arguments, with a bad password and with too few arguments.
 * SampleLogin, ListUsers with and without a name pattern, Template followed by a fresh EPMInit,
 * and the second listing of the Test program are also checked.
 */
package com.bravilio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.apache.log4j.Logger;
import org.junit.Test;

public class SessionToolsTest {

	@Test
	public void loginUsesEachArgumentForm() throws Exception {
		// Host files for both srv and localhost let every argument form find a repository,
		// including the form that names no server.
		Support.data("srv.json", Support.host(""), "localhost.json", Support.host(""));
		assertTrue(Support.console(() -> Login.main(new String[] { "admin", "pw", "srv", "6800" })).contains("connection established"));
		assertTrue(Support.console(() -> Login.main(new String[] { "admin", "pw", "srv" })).contains("connection established"));
		assertTrue(Support.console(() -> Login.main(new String[] { "admin", "pw" })).contains("connection established"));
		String wrong = Support.console(() -> Login.main(new String[] { "admin", "bad", "srv", "6800" }));
		assertTrue(wrong.contains("ReportMartException"));
		assertFalse(wrong.contains("connection established"));
		assertTrue(Support.console(() -> Login.main(new String[] { "admin" })).contains("usage: Login"));
	}

	@Test
	public void sampleLoginNamesTheSessionUser() throws Exception {
		Support.data("srv.json", Support.host(""));
		String out = Support.console(() -> SampleLogin.main(new String[] { "ann", "x", "srv", "6800" }));
		assertTrue(out.contains("Session was opened by ann"));
		assertTrue(Support.console(() -> SampleLogin.main(new String[] { "ann" })).contains("Usage: SampleLogin"));
	}

	@Test
	public void listUsersFiltersByPattern() throws Exception {
		Support.data("srv.json", Support.host(""));
		String all = Support.console(() -> ListUsers.main(new String[] { "admin", "pw", "srv", "6800" }));
		assertTrue(all.contains("User:admin") && all.contains("User:ann") && all.contains("  Last Name: Lee"));
		// The pattern AN* matches ann but not admin, so matching ignores case and the star stands
		// for any rest of the name.
		String some = Support.console(() -> ListUsers.main(new String[] { "admin", "pw", "srv", "6800", "AN*" }));
		assertTrue(some.contains("User:ann"));
		assertFalse(some.contains("User:admin"));
	}

	@Test
	public void resetNamesHoldForInitsCreatedLater() throws Exception {
		// The prod file keeps host's content, with the admin password changed to prodpass.
		Support.data("reportserver.example.json", Support.host("").replace("\"pw\"", "\"prodpass\""));
		String out = Support.console(() -> Template.main(new String[0]));
		assertFalse(out.contains("Exception"));
		new EPMInit();
		Logger.getLogger("com.bravilio.allLogger").info("after a new EPMInit");
		// The log file names set while Template ran still hold for an EPMInit created afterwards.
		assertTrue(Support.read("updateEPMUserInfo.log").contains("after a new EPMInit"));
		assertTrue(Support.read("files\\updateEPMUserInfo.txt").contains("after a new EPMInit"));
	}

	@Test
	public void testMainDropsTheItem() throws Exception {
		// The full name is needed because org.junit.Test is imported for the annotations.
		String out = Support.console(() -> com.bravilio.Test.main(new String[0]));
		String second = out.substring(out.indexOf("-----"));
		assertFalse(second.contains("def"));
		// With output after the marker such as "-----", "x", "y" on three lines, split gives three
		// pieces, so a count of 2 means two lines follow the marker.
		assertEquals(2, second.split("\\R").length - 1);
	}
}

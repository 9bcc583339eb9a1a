/*
 * Checks the output directory tool. Its main lists each directory of the prod repository as a CSV
 * row. An instance connected through Support.connect inspects, creates and deletes directories,
 * writing each outcome to one log in call order.
 */
package com.bravilio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.io.File;

import org.junit.Test;

public class EPMOutputDirectoriesTest {
	static final String DATA = "{ 'users': [ { 'name': 'admin', 'password': 'prodpass' } ], 'outputDirectories': ["
			+ " { 'name': 'Reports', 'description': 'Published', 'location': 'share/reports' }, { 'name': 'Old', 'location': 'share/old' } ] }";

	@Test
	public void mainListsTheDirectories() throws Exception {
		Support.prod(DATA);
		Support.delete("OutputDirectories.log", "files\\OutputDirectories.csv");
		Support.console(() -> EPMOutputDirectories.main(new String[0]));
		// A directory without a description prints as null rather than as an empty field.
		assertEquals("Reports, Published, share/reports\nOld, null, share/old\n", Support.read("files\\OutputDirectories.csv"));
	}

	@Test
	public void inspectsCreatesAndDeletes() throws Exception {
		File dir = Support.connect(EPMOutputDirectories.epm, DATA, "out_jobs.log");
		EPMOutputDirectories out = new EPMOutputDirectories();
		out.getOutputDirectoryInfo("Reports");
		out.createOutputDirectory("Archive", "share/archive");
		out.deleteOutputDirectory("Old");
		// The second delete of the same name fails, and the exception text lands in the log
		// instead of escaping the call, so the test goes on.
		out.deleteOutputDirectory("Old");
		assertTrue(Support.record(dir, "outputDirectories", "Archive").contains("'location':'share/archive'"));
		assertNull(Support.record(dir, "outputDirectories", "Old"));
		String log = Support.read("out_jobs.log");
		// Log lines follow call order: inspect, create with its new object id, delete, then the
		// failed delete.
		assertTrue(log.startsWith("Output Directory Reports is mapped to share/reports\n"
				+ "Output Directory Archive mapped to share/archive has been created.\nObjectID = 0000000000000003\n"
				+ "Output Directory Old has been deleted.\nException: com.sqribe.rm.ReportMartException: Output directory not found: Old\n"));
	}
}

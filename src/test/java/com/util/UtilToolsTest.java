/*
 * Tests the file tools SearchEPMLogs, TextFile, FileUtil, Filewalker, ConvertXMLFile and
 * CalendarExample. Each test first creates folders and files in the working directory under the
 * backslash-separated names the tools open. Most tests run a tool's main inside Support.console
 * and then read the log or output file it wrote. FileUtil.fileList is static, so tests reset it
 * before every walk.
 */
package com.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import com.bravilio.Support;

import java.io.File;
import java.io.FileNotFoundException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.junit.Test;

/** The file tools, on input made under their own (Windows-style) names in the working directory. */
public class UtilToolsTest {
	/**
	 * Folders that SearchEPMLogs searches; the test creates them under these exact names so the
	 * tool finds its input.
	 */
	static final String FND0 = "\\\\foundation0.example\\D$\\Oracle\\Middleware\\user_projects\\domains\\EPMSystem\\servers\\FoundationServices0\\logs";
	static final String RPT1 = "\\\\reporting1.example\\D$\\Oracle\\Middleware\\user_projects\\epmsystem1a\\diagnostics\\logs\\ReportingAnalysis";

	@Test
	public void searchEPMLogsFindsLinesInLogAndOutFilesPastBadBytes() throws Exception {
		new File(FND0).mkdirs();
		new File(RPT1).mkdirs();
		Files.write(new File(FND0, "server.log").toPath(),
				"start\nfatal: Process out of memory\n\u00ff\u00fe\nPROCESS OUT OF MEMORY again\n".getBytes(StandardCharsets.ISO_8859_1));
		Support.write(new File(RPT1, "agent.out"), "PROCESS OUT OF MEMORY\n");
		Support.write(new File(RPT1, "notes.txt"), "PROCESS OUT OF MEMORY\n");
		// Deletes earlier search_ logs, so the log read below can only come from this run.
		for (File old : new File(".").listFiles((d, n) -> n.startsWith("search_"))) old.delete();
		Support.console(() -> SearchEPMLogs.main(new String[0]));
		File[] logs = new File(".").listFiles((d, n) -> n.startsWith("search_") && n.endsWith(".log"));
		String log = Support.read(logs[logs.length - 1].getName());
		assertTrue(log.contains("There are 2 log files to be searched"));
		assertTrue(log.contains("Line 2:  fatal: Process out of memory"));
		assertTrue(log.contains("Line 4:  PROCESS OUT OF MEMORY again"));
		assertTrue(log.contains("Total lines found: 2"));
		assertTrue(log.contains("Line 1:  PROCESS OUT OF MEMORY"));
		assertFalse(log.contains("notes.txt"));
	}

	@Test
	public void textFileSearchesListedFoldersCaseSensitive() throws Exception {
		String dir = "\\\\logserver4.example\\LogsBIPlus\\";
		new File(dir).mkdirs();
		String text = "x\nJob for document Sales\njob for document lower\n";
		Support.write(new File(dir, "bi.log"), text);
		// Also writes the file under the joined name, so it exists whether the tool's path
		// resolves to a folder and a child or to one name containing backslashes.
		Support.write(new File(dir + "bi.log"), text);
		Support.console(() -> TextFile.main(new String[0]));
		String log = Support.read("TextSearch.log");
		assertTrue(log.contains("Searching in file " + dir + "bi.log"));
		assertTrue(log.contains("Line 2:  Job for document Sales"));
		assertFalse(log.contains("lower"));
		List<String> lines = new ArrayList<String>();
		for (String line : new TextFile(dir + "bi.log")) lines.add(line);
		assertEquals(3, lines.size());
	}

	@Test
	public void fileUtilWalksReadsAndCreates() throws Exception {
		File root = Files.createTempDirectory("walk").toFile();
		Support.write(new File(root, "a/b/c.txt"), "c");
		Support.write(new File(root, "d.txt"), "d");
		FileUtil util = new FileUtil();
		// walk adds to the static fileList, so it is reset first; otherwise entries from earlier
		// walks would be counted too.
		FileUtil.fileList = new ArrayList<String>();
		List<String> files = util.walk(root.getPath());
		assertEquals(2, files.size());
		// Folders are created with forward, backslash and mixed separators. walkDir's second entry
		// is expected to be the path made with backslashes.
		new File("wd/a").mkdirs();
		new File("wd\\a\\b").mkdirs();
		new File("wd\\a/b").mkdirs();
		FileUtil.fileList = new ArrayList<String>();
		List<String> dirs = util.walkDir("wd");
		assertEquals(new File("wd\\a\\b").getAbsolutePath(), dirs.get(1));
		assertTrue(Support.console(() -> util.readFile(new File(root, "d.txt").getPath())).contains("d"));
		Support.console(() -> FileUtil.main(new String[0]));
		// FileUtil.main writes test1 and then test2 into c:\sample\test.txt, with no separator
		// between them.
		assertEquals("test1test2", Support.read("c:\\sample\\test.txt"));
		assertTrue(Support.console(() -> new Filewalker().walk(root.getPath())).contains("Dir:" + new File(root, "a").getAbsolutePath()));
	}

	@Test
	public void walksSkipAFolderThatIsMissing() throws Exception {
		FileUtil.fileList = new ArrayList<String>();
		assertTrue(new FileUtil().walk("walkMissing").isEmpty());
		assertTrue(new FileUtil().walkDir("walkMissing").isEmpty());
		assertEquals("", Support.console(() -> new Filewalker().walk("walkMissing")));
	}

	@Test
	public void archiveFilesMovesOnlyFilesChangedToday() throws Exception {
		String dir = "archiveTest";
		new File(dir + "\\archive").mkdirs();
		File today = new File(dir, "today.csv");
		File yesterdayNoon = new File(dir, "old.csv");
		Support.write(today, "t");
		Support.write(yesterdayNoon, "o");
		Calendar noon = Calendar.getInstance();
		noon.add(Calendar.DAY_OF_YEAR, -1);
		noon.set(Calendar.HOUR_OF_DAY, 12);
		noon.set(Calendar.MINUTE, 30);
		yesterdayNoon.setLastModified(noon.getTimeInMillis());
		File midnight = new File(dir, "midnight.csv");
		Support.write(midnight, "m");
		// Moves the calendar forward to today and sets it to 00:00. Seconds and milliseconds are
		// kept from the current time, so the stamp falls only seconds after midnight.
		noon.add(Calendar.DAY_OF_YEAR, 1);
		noon.set(Calendar.HOUR_OF_DAY, 0);
		noon.set(Calendar.MINUTE, 0);
		midnight.setLastModified(noon.getTimeInMillis());
		String out = Support.console(() -> new FileUtil().archiveFiles(dir));
		assertFalse(today.exists() || midnight.exists());
		assertTrue(new File(dir + "\\archive/today.csv").exists());
		assertTrue(yesterdayNoon.exists());
		assertFalse(out.contains("old.csv"));
	}

	@Test
	public void convertXMLFilesBacksUpAndReplacesLabels() throws Exception {
		String dir = "xmlTest";
		new File(dir).mkdirs();
		// An empty job.xml is written under the folder-and-child name, and the content under the
		// backslash name, which is the file that is converted and read back.
		Support.write(new File(dir, "job.xml"), "");
		Support.write(new File(dir + "\\job.xml"), "<a>JobActionEnum.ACTION_EXPORT_SECTION_AS_JOB_OUTPUT JobActionEnum.FORMAT_CSV JobActionEnum.FORMAT_XLS</a>");
		Support.console(() -> ConvertXMLFile.convertXMLFiles(dir));
		// Each enum label is replaced by its display text, and the rewritten file ends with the
		// platform's line separator.
		assertEquals("<a>Export Section Text (Comma Delimited)(*.csv) Excel (*.xls)</a>" + System.lineSeparator(), Support.read(dir + "\\job.xml"));
		assertTrue(Support.read(dir + "\\xmlbackup\\copy_of_job.xml").startsWith("<a>JobActionEnum.ACTION_EXPORT"));
		// xmlLost exists but its job.xml is removed under the backslash name, so conversion must
		// throw FileNotFoundException and must not create the file again.
		Support.write(new File("xmlLost", "job.xml"), "");
		Support.delete("xmlLost\\job.xml");
		assertThrows(FileNotFoundException.class, () -> Support.console(() -> ConvertXMLFile.convertXMLFiles("xmlLost")));
		assertFalse(new File("xmlLost\\job.xml").exists());
	}

	@Test
	public void calendarExampleComparesTwoDaysBack() throws Exception {
		assertTrue(Support.console(() -> CalendarExample.main(new String[0])).contains("calTwo is earlier"));
	}
}

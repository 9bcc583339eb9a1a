/*
 * Exercises EPMBQYJob against the repository described by DATA. It covers copying schedules and
 * setting their display-notification flag, hold and release driven by status files, owner changes,
 * last-run and output reports, parameter-list copying, info logs, LCM export, backups,
 * permissions, reruns and a database view-type update. Most tests go through connect, which writes
 * the data and points the shared epm logger at a fresh log. It then connects to prod and only
 * after that builds the EPMBQYJob, so the job works through that connection. The assertions read
 * back repository records, logs and report files.
 */
package com.bravilio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.util.Arrays;
import java.util.zip.ZipFile;

import org.junit.Test;

import com.oracle.oraJDBC;

public class EPMBQYJobTest {
	/**
	 * Job /F/J has two named parameter lists and one with no name, and schedules A and B on them
	 * owned by different users. Its two outputs lie far on either side of any cut-off, and
	 * /F/Sub/K has no owner.
	 */
	static final String DATA = "{ 'users': [ { 'name': 'admin', 'password': 'prodpass' }, { 'name': 'ann', 'firstName': 'Ann', 'lastName': 'Lee' },"
			+ " { 'name': 'bob', 'firstName': 'Bob', 'lastName': 'Stone' } ], 'groups': [ { 'name': 'Finance' } ], 'roles': [ { 'name': 'View' }, { 'name': 'Explorer' } ],"
			+ " 'categories': [ { 'path': '/' }, { 'path': '/F' }, { 'path': '/F/Sub' } ], 'recurringEvents': [ { 'name': 'Daily' } ],"
			+ " 'jobs': [ { 'path': '/F/J', 'owner': 'ann', 'clientFilename': 'J.bqy', 'dateCreated': '2024-01-01 00:00:00', 'versions': ['JOB'], 'permissions': [ { 'accessor': 'Finance', 'role': 'View' } ] },"
			+ " { 'path': '/F/Sub/K', 'versions': ['K'] } ],"
			+ " 'parameterLists': [ { 'name': 'P1', 'job': '/F/J', 'owner': 'ann', 'cycles': [ { 'name': 'C' } ], 'parameters': [ { 'name': 'R', 'value': 'East' } ] },"
			+ " { 'name': 'P2', 'job': '/F/J', 'owner': 'bob' }, { 'job': '/F/J' } ],"
			+ " 'schedules': [ { 'name': 'A', 'job': '/F/J', 'parameterList': 'P1', 'event': 'Daily', 'owner': 'bob', 'lastRunDate': '2024-05-01 12:30:00',"
			+ " 'subscribers': [ { 'value': 'sched_log', 'type': 2 } ] }, { 'name': 'B', 'job': '/F/J', 'parameterList': 'P2', 'event': 'Daily',"
			+ " 'owner': 'ann', 'subscribers': [ { 'value': 'x@m.example', 'type': 1 } ] } ],"
			+ " 'outputs': [ { 'path': '/F/Old', 'job': '/F/J', 'dateCreated': '2020-01-01 00:00:00', 'lastModified': '2020-01-01 00:00:00', 'versions': ['o'] },"
			+ " { 'path': '/F/New', 'job': '/F/J', 'dateCreated': '2099-01-01 00:00:00', 'lastModified': '2099-01-01 00:00:00', 'versions': ['n'] } ] }";

	/**
	 * Data file of the last connect, kept so tests can list its records or, through its parent
	 * directory, look one up by key.
	 */
	static File repo;

	/**
	 * With no files given it writes DATA as reportserver.example.json. Otherwise the caller's name
	 * and content pairs are used, and they must include that file, since repo points at it. The
	 * log is deleted and set before connectToHyperion and before the new EPMBQYJob, so that
	 * instance writes to it.
	 */
	static EPMBQYJob connect(String log, String... files) throws Exception {
		repo = new File(Support.data(files.length == 0 ? new String[] { "reportserver.example.json", DATA.replace('\'', '"') } : files),
				"reportserver.example.json");
		Support.delete(log);
		EPMBQYJob.epm.resetLogFileName(log);
		EPMBQYJob.epm.connectToHyperion("prod");
		return new EPMBQYJob();
	}

	@Test
	public void mainCopiesTheScheduleWithTheDisplayFlagAndRerunsTheJob() throws Exception {
		// main works on dev data: the schedule it copies gets a ' copy' suffix, and the EPM Job
		// History job is rerun with its own parameter list.
		File dir = Support.data("reportdev.example.json", ("{ 'users': [ { 'name': 'admin', 'password': '<password>' } ], 'categories': [ { 'path': '/' },"
				+ " { 'path': '/Administration' }, { 'path': '/Administration/Sam' }, { 'path': '/Administration/Jobs' } ], 'recurringEvents': [ { 'name': 'E' } ],"
				+ " 'jobs': [ { 'path': '/Administration/Sam/JF Job Service Testing Job', 'owner': 'admin' }, { 'path': '/Administration/Jobs/EPM Job History' } ],"
				+ " 'parameterLists': [ { 'name': 'P', 'job': '/Administration/Sam/JF Job Service Testing Job' }, { 'name': 'EPM Job History Parameter',"
				+ " 'job': '/Administration/Jobs/EPM Job History', 'parameters': [ { 'name': 'Days', 'value': '7' } ] } ], 'schedules': [ { 'name': 'test schedule 1',"
				+ " 'job': '/Administration/Sam/JF Job Service Testing Job', 'parameterList': 'P', 'event': 'E' } ] }").replace('\'', '"'));
		Support.console(() -> EPMBQYJob.main(new String[0]));
		File dev = new File(dir, "reportdev.example.json");
		// The copy keeps the job, list, event and owner and gains the sched_log subscriber of type
		// 2, the same entry that setting the display flag adds at 211.
		assertTrue(Support.list(dev, "schedules").contains("'name':'test schedule 1 copy','description':'','job':'/Administration/Sam/JF Job Service Testing Job',"
				+ "'parameterList':'P','event':'E','owner':'admin','hold':false,'outputTTL':0,'runAlways':false,'subscribers':[{'value':'sched_log','type':2}]"));
		assertTrue(Support.list(dev, "outputs").contains("'path':'/Administration/Jobs/EPM Job History Output'"));
		// The rerun output's version text lists the parameters the run used, here Days from the
		// history job's list.
		assertTrue(Support.list(dev, "outputs").contains("'versions':['parameter Days=7\\n']"));
	}

	@Test
	public void theDisplayFlagIsTakenPerSchedule() throws Exception {
		EPMBQYJob job = connect("job_flag.log");
		job.getBQYJobSchedulesInfo("/F", "J");
		// Copy ALL schedules with the display flag false; A keeps its sched_log subscriber and B
		// its e-mail one, since the flag is taken from each schedule.
		job.copyBQYJobSchedules("/F", "J", "ALL", false, false, false);
		assertTrue(Support.record(repo.getParentFile(), "schedules", "A copy").contains("'subscribers':[{'value':'sched_log','type':2}]"));
		assertTrue(Support.record(repo.getParentFile(), "schedules", "B copy").contains("'subscribers':[{'value':'x@m.example','type':1}]"));
		// No 'copy copy' shows that copies made during the loop are not copied again.
		assertFalse(Support.list(repo, "schedules").contains("copy copy"));
		job.updateBQYJobSchedulesDisplayNotificationFlag("/F", "J", "ALL", true);
		// Setting the flag true on B appends sched_log after its existing subscriber instead of
		// replacing it.
		assertTrue(Support.record(repo.getParentFile(), "schedules", "B").contains("{'value':'x@m.example','type':1},{'value':'sched_log','type':2}"));
		String log = Support.read("job_flag.log");
		// split yields one more piece than there are matches, so 5 means each message appears 4
		// times across the info, copy and update calls.
		assertEquals(5, log.split("Display Notification in Schedule Module is set to true").length);
		assertEquals(5, log.split("Display Notification in Schedule Module is set to false").length);
	}

	@Test
	public void schedulesPutOnHoldAreReleasedFromTheStatusFile() throws Exception {
		EPMBQYJob job = connect("job_hold.log");
		// Removing old status files first makes the files compared below come only from this run.
		Support.delete("ScheduleStatus.log", "files\\AllJobsStatus.txt", "files\\ActiveJobsStatus.txt", "files\\ActiveSchedules.txt");
		job.getSchedules();
		job.putCategorySchedulesOnHold("/F", true);
		assertTrue(Support.record(repo.getParentFile(), "schedules", "B").contains("'hold':true"));
		String held = Support.read("files\\ActiveSchedules.txt");
		// The hold file equals the status file with each 'Active |' turned to 'Inactive |'. Each
		// line is schedule name, status and a UUID.
		assertEquals(Support.read("files\\ActiveJobsStatus.txt").replace("Active |", "Inactive |"), held);
		assertTrue(held.matches("A \\| Inactive \\| U[-0-9a-f]{36}\nB \\| Inactive \\| U[-0-9a-f]{36}\n"));
		// Release reads the status file written before the hold, so each schedule returns to the
		// status it had then.
		job.releaseSchedulesOnHold("files\\ActiveJobsStatus.txt");
		assertFalse(Support.list(repo, "schedules").contains("'hold':true"));
		assertTrue(Support.read("ScheduleStatus.log").contains("Schedule B updated to Active Status."));
	}

	@Test
	public void ownersChangeForJobsSchedulesAndParameterLists() throws Exception {
		EPMBQYJob job = connect("job_owner.log");
		job.fixNullBQYJobOwner("/F/Sub", "K", "ann");
		assertTrue(Support.record(repo.getParentFile(), "jobs", "/F/Sub/K").contains("'owner':'ann'"));
		job = new EPMBQYJob();
		// Passing true also moves the job's schedules and parameter lists to admin, so neither
		// keeps an old owner.
		job.changeOwnerShip("/F", "J", "admin", true);
		assertFalse(Support.list(repo, "schedules").contains("'owner':'ann'") || Support.list(repo, "parameterLists").contains("'owner':'bob'"));
		String log = Support.read("job_owner.log");
		assertTrue(log.contains("\t(Owner) Parameter:\t(ann  Other)\tP1\n") && log.contains("\t(Owner) Parameter:\t(bob  Other)\tP2\n"));
		// Schedules are changed in repository order: B's old owner is logged first, then the
		// other.
		assertTrue(log.contains("Owner changed from bob to admin\n \n\t\t\t\t**Owner changed from ann to admin\n"));
		// Each test.csv row is folder, job name and new owner. Schedule A ending with the first
		// row's owner shows that this path also moves the job's schedules.
		Support.write(new File("files\\test.csv"), "/F,J,ann\n/F/Sub,K,bob\n");
		new EPMBQYJob().changeOwnerShipFromFile();
		assertTrue(Support.record(repo.getParentFile(), "jobs", "/F/Sub/K").contains("'owner':'bob'"));
		assertTrue(Support.record(repo.getParentFile(), "schedules", "A").contains("'owner':'ann'"));
		Support.write(new File("files\\job_own.txt"), "Job|/F|J|ann|Native Directory|bob|Native Directory\n");
		Support.delete("job_own.log");
		new EPMBQYJob().changeBQYJobOwnershipFromFile("|", "files\\job_own.txt");
		assertTrue(Support.record(repo.getParentFile(), "jobs", "/F/J").contains("'owner':'bob'"));
		// The log starts by echoing the line read from the file as folder, name and
		// owner@directory, then the job info.
		assertTrue(Support.read("job_own.log").startsWith("/F, J, ann@Native Directory\nBQY Job Name:\tJ\n"));
	}

	@Test
	public void lastRunReportReadsTheJobList() throws Exception {
		Support.delete("files\\job_lr.txt", "files\\job_lr_LastRun.txt");
		// The job list goes to files\job_lr.txt, and the last-run report goes next to it with
		// _LastRun added to the name.
		connect("job_lr.log").getJobLastRunFromFile(true, "/F", true, "|", "job_lr.txt");
		assertEquals("/F|J|ann|Ann Lee\n/F/Sub|K|null|null\n", Support.read("files\\job_lr.txt"));
		String report = Support.read("files\\job_lr_LastRun.txt");
		// Each schedule row ends with the last-run text and an Excel formula that parses it; a
		// schedule that never ran gets empty fields.
		assertTrue(report.contains("/F|J|ann|A|Active|05.01.2024 12.30.00 PM|=IF(ISBLANK(RC[-1])=TRUE,\"\",DATE(MID(RC[-1],7,4),MID(RC[-1],1,2),"
				+ "MID(RC[-1],4,2))+TIME(MOD(MID(RC[-1],12,2),12)+IF(MID(RC[-1],21,2)=\"AM\",0,12),MID(RC[-1],15,2),MID(RC[-1],18,2)))\n/F|J|ann|B|Active||\n"));
	}

	@Test
	public void parameterListsAreCopiedOnlyWhenAskedAndUnnamedOnesDropped() throws Exception {
		EPMBQYJob job = connect("job_param.log");
		job.copyAllBQYJobParameters("/F", "J", false);
		// Even with copying off, the unnamed list is deleted: of the three lists that name a job,
		// two remain, counted as split pieces minus one.
		assertEquals(2, Support.list(repo, "parameterLists").split("'job'").length - 1);
		job.copyAllBQYJobParameters("/F", "J", true);
		String lists = Support.list(repo, "parameterLists");
		// With true, each named list gets a ' COPY' twin; the unnamed one was already gone, so
		// there is no 'null COPY'.
		assertTrue(lists.contains("'name':'P1 COPY'") && lists.contains("'name':'P2 COPY'") && !lists.contains("null COPY"));
		assertTrue(Support.read("job_param.log").contains("\tNull Parameter has been deleted.\nBQY Job Name:\tJ\n"));
	}

	@Test
	public void outputsCreatedBeforeTheCutOffAreDeleted() throws Exception {
		EPMBQYJob job = connect("job_out.log");
		Support.delete("files\\job_out.txt");
		// Dates in the list come out as month/day/year with a 12-hour clock and AM/PM.
		job.getFullOutputList("/F", false, "job_out.txt", false);
		assertTrue(Support.read("files\\job_out.txt").contains("/F/Old|Old|01/01/2020 12:00:00 AM|1|false|/F/J\n/F/New|New|01/01/2099 12:00:00 AM|1|false|/F/J\n"));
		// 3 is the cut-off given to getCategoryOutput; only the output far in the past falls
		// before it and is deleted.
		job.getCategoryOutput("/F", false, true, 3);
		assertTrue(Support.list(repo, "outputs").contains("'path':'/F/New'") && !Support.list(repo, "outputs").contains("'path':'/F/Old'"));
		assertTrue(Support.read("job_out.log").endsWith("/F/Old has been deleted.\nCount:\t:2\n"));
	}

	@Test
	public void jobInfoAndTheNamedSchedule() throws Exception {
		EPMBQYJob job = connect("job_info.log");
		job.getBQYJobInfo("/F", "J");
		job.getScheduleInfo("/F", "J", "B");
		String log = Support.read("job_info.log");
		assertTrue(log.startsWith("BQY Job Name:\tJ\n\tPath:\t/F/J\n\tCategory:\t/F\n\tFilename:\tJ.bqy\n\tOwner:\tann  (Ann Lee)\n"));
		assertTrue(log.contains("Output Count: 2\n") && log.contains("\tGroup:\t\tFinance\n\tSystem Role:\tView\n"));
		assertTrue(log.contains("Schedule Name:\tA\n\tOwner:\tbob  (Bob Stone)\nSchedule Status:\tActive\n"));
		// DATA holds three lists for the job but the count is 2, without the unnamed one. P2 is
		// logged as Private with its own owner.
		assertTrue(log.contains("Parameter List Count: 2\t\n") && log.contains("Parameter Name:\tP2\n\n\tOwner:\tbob  (Bob Stone)\n\tType:\tPrivate\n"));
		// The log must end with schedule B's e-mail subscriber line from getScheduleInfo.
		assertTrue(log.endsWith("Schedule Name:\tB\nSubscriber: E-mail: x@m.example\n"));
	}

	@Test
	public void backupPermissionsAndLcmExport() throws Exception {
		EPMBQYJob job = connect("job_bk.log");
		// Header and footer wrap the export, and the header's LCMPath placeholder becomes the path
		// argument, here Out.
		Support.write(new File("include\\HypprodExportHeader.txt"), "<to path=\"LCMPath\">\n");
		Support.write(new File("include\\HypprodExportFooter.txt"), "</to>\n");
		// The Repository Objects artifact is written commented out. One Schedule Objects artifact
		// follows for each schedule and each named parameter list of the job in F.
		job.createSchedulesExportFile("prod", "dev", "", "F", "Out", false);
		assertEquals("<to path=\"Out\">\n        <!--<Artifact parentPath=\"/Repository Objects/F\" recursive=\"true\" pattern=\"*\"/>-->\n\n"
				+ "        <Artifact parentPath=\"/Schedule Objects\" recursive=\"true\" pattern=\"A\"/><!-- Schedule for job:  J-->\n"
				+ "        <Artifact parentPath=\"/Schedule Objects\" recursive=\"true\" pattern=\"B\"/><!-- Schedule for job:  J-->\n"
				+ "        <Artifact parentPath=\"/Schedule Objects\" recursive=\"true\" pattern=\"P1\"/><!-- Parameter for job:  J-->\n"
				+ "        <Artifact parentPath=\"/Schedule Objects\" recursive=\"true\" pattern=\"P2\"/><!-- Parameter for job:  J-->\n</to>\n",
				Support.read("dev_FSchedules_ExportPackage.xml"));
		// J's version text is saved as J.bqy under the backup folder for F.
		job.fetchCategoryJobs("/F", true);
		assertEquals("JOB", Support.read("c:\\sam\\backup\\F\\J.bqy"));
		// The job file is zipped as F_J.zip, and the repository's files list is empty afterwards.
		job.fetchBQYDocument("J", "/F", "");
		assertEquals("J.bqy", new ZipFile("F_J.zip").entries().nextElement().getName());
		assertEquals("[]", Support.list(repo, "files"));
		Support.delete("files\\Job Permissions.csv");
		// A job with no permissions still gets one row, filled with nulls.
		new EPMBQYJob().getCategoryJobsPermission("/F", true);
		assertEquals("BQY Job,/F,J,ann,Ann Lee,Group,Finance,null,View,\nBQY Job,/F/Sub,K,null,null,null,null,null,null,null\n",
				Support.read("files\\Job Permissions.csv"));
	}

	@Test
	public void rerunAndViewTypeUpdate() throws Exception {
		// A second data file builds the report database whose V8_TASK rows updateParameterViewType
		// changes.
		EPMBQYJob job = connect("job_run.log", "reportserver.example.json", DATA.replace('\'', '"'), "erep12tdb.sql",
				"CREATE USER EPM_RA PASSWORD 'reppass'; CREATE SCHEMA EPM_RA AUTHORIZATION EPM_RA; CREATE TABLE EPM_RA.V8_TASK (TASKUUID VARCHAR2(9), VIEW_TYPE NUMBER);"
						+ " INSERT INTO EPM_RA.V8_TASK VALUES ('T1', 1), ('T2', 1);");
		Support.console(() -> job.updateParameterViewType(2, "T1"));
		// Only task T1 moves to view type 2; T2 keeps 1.
		assertEquals(Arrays.asList("T1, 2", "T2, 1"), new oraJDBC().SelectArray("erep12t,epm_ra,reppass", "select * from v8_task order by 1", false));
		job.runBQYJob("/F", "J", "P1");
		job.runBQYJob("/F", "J", "P9");
		// The output's version text records P1's cycle and parameter; the P9 run only logs that
		// its list was not found.
		assertTrue(Support.record(repo.getParentFile(), "outputs", "/F/J Output").contains("'versions':['cycle C\\nparameter R=East\\n']"));
		assertTrue(Support.read("job_run.log").contains("The P9 Job Parameters could not be found.\n"));
	}
}

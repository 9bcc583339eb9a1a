/*
 * Tests the database helpers oraJDBC, oraQuery, OracleQuery, ConnectionFactory and
 * checkOracleServicePasswords against databases built from seed scripts that Support.data writes
 * into a data folder for each test. A seed file name pairs with the database name the tools use,
 * as erep12pdb.sql with erep12p. Each test seeds, runs a tool (often its main inside
 * Support.console, which returns the captured standard output), then checks the printed text, the
 * rows read back, or the exception raised. The helpers logon and sessions open their own
 * connections to see which account a connect string reaches and whether a tool leaves sessions
 * open.
 */
package com.oracle;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import com.bravilio.OracleQuery;
import com.bravilio.Support;

import java.io.IOException;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Arrays;

import org.junit.Test;

/** The database tools, each on stand-in databases seeded in the test's own data folder. */
public class OracleToolsTest {
	/** An account with its schema, as the seed scripts create them. */
	static String account(String user, String password) {
		// Builds SQL that creates a user and a schema of the same name owned by that user, ending
		// in a newline so more statements can follow; for example account("HR", "hr") gives
		// "CREATE USER HR PASSWORD 'hr'; CREATE SCHEMA HR AUTHORIZATION HR;\n".
		return "CREATE USER " + user + " PASSWORD '" + password + "'; CREATE SCHEMA " + user + " AUTHORIZATION " + user + ";\n";
	}

	/**
	 * Makes HYP_USER the current schema, so tables created later in the same script belong to it;
	 * tests in other packages prepend this too.
	 */
	public static final String HYP_USER = account("HYP_USER", "<HYP_PASSWORD>") + "SET SCHEMA HYP_USER;\n";

	/**
	 * OracleQuery.main must print each EPM_PROVIDERS row as its columns joined by ", ", in insert
	 * order, and must print no text containing DOMAIN.
	 */
	@Test
	public void oracleQueryLogsEveryProvider() throws Exception {
		Support.data("erep12pdb.sql", HYP_USER + "RUNSCRIPT FROM 'classpath:/hyp_user.sql';\n"
				+ "INSERT INTO EPM_PROVIDERS VALUES ('CORP', 'Corporate AD', 'Head Office'), ('SHIP', 'Fleet AD', 'Fleet');");
		String out = Support.console(() -> OracleQuery.main(new String[0]));
		assertTrue(out.contains("CORP, Corporate AD, Head Office\nSHIP, Fleet AD, Fleet\n"));
		assertFalse(out.contains("DOMAIN"));
	}

	/**
	 * One column of each type is filled with one row. Select first prints, per column, its name,
	 * its type name and its JDBC type code: both DATE and TIMESTAMP report 93,
	 * java.sql.Types.TIMESTAMP. It then prints the header, a blank line and the rows.
	 */
	@Test
	public void selectHelpersReadOracleTypesAndHeader() throws Exception {
		Support.data("erep12pdb.sql", HYP_USER + "CREATE TABLE T (S VARCHAR2(5), C CHAR(1), N NUMBER(5,1), Z NUMBER, D DATE, "
				+ "TS TIMESTAMP, B CLOB);\nINSERT INTO T VALUES ('a', 'b', 12.7, NULL, DATE '2026-01-02', TIMESTAMP '2026-01-02 03:04:05.5', 'x');");
		oraJDBC o = new oraJDBC();
		// The expected text form of the row: NUMBER(5,1) keeps 12.7, a NULL prints as null, the
		// DATE shows only its date, the TIMESTAMP keeps its .5 fraction and the CLOB reads as
		// plain text.
		String row = "a, b, 12.7, null, 2026-01-02, 2026-01-02 03:04:05.5, x";
		String out = Support.console(() -> o.Select("erep12p", "select * from t"));
		assertTrue(out.contains("D\tDATE\t93\nTS\tTIMESTAMP\t93\n"));
		assertTrue(out.contains("S, C, N, Z, D, TS, B\n\n" + row + "\n"));
		// Without a flag SelectArray puts the header first. With false it returns the data rows
		// only.
		assertEquals(Arrays.asList("S, C, N, Z, D, TS, B", row), o.SelectArray("erep12p", "select * from t"));
		assertEquals(Arrays.asList(row), o.SelectArray("erep12p", "select * from t", false));
		// SelectRS hands back a live result set, so its connection stays open in o.conn until the
		// test closes it.
		ResultSet rs = o.SelectRS("erep12p", "select s from t");
		assertTrue(rs.next());
		assertEquals("a", rs.getString(1));
		o.conn.close();
	}

	/**
	 * Five calls aimed at a missing table are each run against a seeded database and against xe.
	 * Connecting to xe fails with error 17067, as connectionFactoryTakesNamesAndAccounts shows.
	 * Every call must throw SQLException to the caller, not swallow it.
	 */
	@Test
	public void failedCallsReachTheCallerAndCloseWhatTheyOpened() throws Exception {
		Support.data("erep12pdb.sql", HYP_USER + "CREATE TABLE T (S VARCHAR2(5)); INSERT INTO T VALUES ('a');");
		oraJDBC o = new oraJDBC();
		for (String db : new String[] { "erep12p", "xe" }) {
			for (Support.Job bad : new Support.Job[] { () -> o.Select(db, "select * from nope"), () -> o.SelectArray(db, "select * from nope"),
					() -> o.SelectArray(db, "select * from nope", true), () -> o.SelectRS(db, "select * from nope"),
					() -> o.Execute(db, "insert into nope values (1)") }) {
				assertThrows(SQLException.class, bad::run);
				// o.conn is shared by every call on the object, so checking it after each failure
				// shows the failed call closed what it opened.
				assertTrue(o.conn == null || o.conn.isClosed());
			}
		}
		// After ten failures the same object still reads the table, so a failure leaves nothing
		// behind that blocks later calls.
		assertEquals(Arrays.asList("S", "a"), o.SelectArray("erep12p", "select * from t"));
		String out = Support.console(() -> oraJDBC.main(new String[0]));
		// main reports error 17067 in its output and does not fail with a NullPointerException
		// while cleaning up.
		assertTrue(out.contains("ORA-17067"));
		assertFalse(out.contains("NullPointerException"));
	}

	@Test
	public void executeAndInsertExampleLastPastClose() throws Exception {
		Support.data("erep12pdb.sql", HYP_USER + "CREATE TABLE EMPLOYEES (EMPLOYEE_ID NUMBER, FIRST_NAME VARCHAR2(20), LAST_NAME VARCHAR2(25), "
				+ "EMAIL VARCHAR2(25), PHONE_NUMBER VARCHAR2(20), HIRE_DATE DATE, JOB_ID VARCHAR2(10), SALARY NUMBER, "
				+ "COMMISSION_PCT NUMBER, MANAGER_ID NUMBER, DEPARTMENT_ID NUMBER);");
		oraJDBC o = new oraJDBC();
		o.Execute("erep12p", "insert into employees (employee_id, last_name) values (100, 'King')");
		Support.console(() -> o.InsertExample("erep12p"));
		assertEquals(Arrays.asList("100, King, null", "150, Tucker, 1997-01-30"),
				o.SelectArray("erep12p", "select employee_id, last_name, hire_date from employees order by 1", false));
	}

	@Test
	public void fileHelpersStartAtTheGivenLine() throws Exception {
		oraJDBC o = new oraJDBC();
		Support.console(() -> o.writeArrayListToFile(new ArrayList<String>(Arrays.asList("h", "a", "b")), "oraLines.csv", 2));
		assertEquals("a\nb\n", Support.read("oraLines.csv"));
		ArrayList<String> read = new ArrayList<String>();
		Support.console(() -> read.addAll(o.readFileToArrayList("oraLines.csv", 2)));
		assertEquals(Arrays.asList("b"), read);
		Support.console(() -> read.addAll(o.readFileToArrayList("oraLines.csv")));
		assertEquals(Arrays.asList("b", "a", "b"), read);
		// Writing into a folder that does not exist must raise IOException to the caller.
		assertThrows(IOException.class, () -> o.writeArrayListToFile(read, "no-such-folder/oraLines.csv"));
	}

	/** Open sessions of an account, as an administrator of the database sees them. */
	static int sessions(String db, String user) throws SQLException {
		// Connects as WATCH, using the "db,user,password" form, and counts the sessions the
		// database lists for the given user name.
		try (Connection c = ConnectionFactory.getConnection(db + ",watch,w");
				PreparedStatement ps = c.prepareStatement("select count(*) from information_schema.sessions where user_name = ?")) {
			ps.setString(1, user);
			ResultSet rs = ps.executeQuery();
			// count(*) always returns exactly one row, so the result of next() is not checked.
			rs.next();
			return rs.getInt(1);
		}
	}

	/**
	 * Returns the user that a connect string logs on as, plus " auto" when auto-commit is on. A
	 * failure comes back as "error <vendor code>", so tests can compare outcomes as plain strings.
	 */
	static String logon(String dbConnect) throws SQLException {
		try (Connection c = ConnectionFactory.getConnection(dbConnect); ResultSet rs = c.createStatement().executeQuery("select user from dual")) {
			rs.next();
			return rs.getString(1) + (c.getAutoCommit() ? " auto" : "");
		} catch (SQLException e) {
			return "error " + e.getErrorCode();
		}
	}

	@Test
	public void connectionFactoryTakesNamesAndAccounts() throws Exception {
		Support.data("obireptdb.sql", account("OBIEE_APP", "<OBI_PASSWORD>"), "erep11pdb.sql", HYP_USER + account("HYP_HBI", "hbi"),
				"erep12pdb.sql", HYP_USER, "erep12tdb.sql", HYP_USER);
		assertEquals("OBIEE_APP", logon("obirept"));
		assertEquals("HYP_USER", logon("erep11p"));
		assertEquals("HYP_USER", logon("erep12p"));
		assertEquals("HYP_USER", logon("erep12t"));
		assertEquals("HYP_HBI", logon("erep11p,hyp_hbi,hbi"));
		assertEquals("HYP_USER", logon("erep11p,hyp_hbi"));
		assertEquals("error 1017", logon("erep11p,hyp_hbi,wrong"));
		assertEquals("error 17067", logon("xe"));
	}

	@Test
	public void checkOracleServicePasswordsGoesOnPastAFailedLogon() throws Exception {
		// SYS.USER_USERS shows each account only its own DBA_USERS row, through USER, and PUBLIC
		// may read it. So a logon sees just its own status, expiry date and lock date.
		String users = "CREATE SCHEMA SYS; CREATE TABLE SYS.DBA_USERS (USERNAME VARCHAR2(30), ACCOUNT_STATUS VARCHAR2(30), EXPIRY_DATE DATE, LOCK_DATE DATE);\n"
				+ "CREATE VIEW SYS.USER_USERS AS SELECT * FROM SYS.DBA_USERS WHERE USERNAME = USER; GRANT SELECT ON SYS.USER_USERS TO PUBLIC;\n"
				+ "INSERT INTO SYS.DBA_USERS VALUES ('HYP_HBI', 'OPEN', DATE '2027-02-28', NULL), ('HYP_USER', 'LOCKED', NULL, DATE '2026-12-10');\n";
		// On erep11p, HYP_USER's password is "changed", so that logon fails with 1017. The tool
		// must still go on to HYP_HBI and to erep11t, printing db|user|status|expiry|lock with
		// null for a missing date.
		Support.data("erep11pdb.sql", account("HYP_HBI", "<HBI_PASSWORD>") + account("HYP_USER", "changed") + users,
				"erep11tdb.sql", account("HYP_USER", "<HYP_PASSWORD>") + users);
		String out = Support.console(() -> checkOracleServicePasswords.main(new String[0]));
		assertTrue(out.contains("erep11p|HYP_HBI|OPEN|2027-02-28|null\n"));
		assertTrue(out.contains("Error code:\t1017"));
		assertFalse(out.contains("erep11p|HYP_USER"));
		assertTrue(out.contains("erep11t|HYP_USER|LOCKED|null|2026-12-10\n"));
	}

	@Test
	public void oraQueryWorksAsTheRepositoryAccount() throws Exception {
		// EPM_RA can read and insert into HYP_USER.TEST and read HR.EMPLOYEES. WATCH is made an
		// administrator so that sessions can count other accounts' sessions.
		Support.data("erep12pdb.sql", HYP_USER + "CREATE TABLE TEST (COL1 VARCHAR2(20));\n" + account("EPM_RA", "reppass")
				+ account("HR", "hr") + "GRANT SELECT, INSERT ON HYP_USER.TEST TO EPM_RA;\n"
				+ "CREATE TABLE HR.EMPLOYEES (EMPLOYEE_ID NUMBER, LAST_NAME VARCHAR2(25)); INSERT INTO HR.EMPLOYEES VALUES (100, 'King');\n"
				+ "GRANT SELECT ON HR.EMPLOYEES TO EPM_RA;\n" + account("WATCH", "w") + "ALTER USER WATCH ADMIN TRUE;");
		oraQuery q = new oraQuery();
		// main prints column metadata, then the row count, then the row as a list.
		assertTrue(Support.console(() -> oraQuery.main(new String[0])).contains("LAST_NAME\tVARCHAR2\n1\n[100, King]"));
		q.testInsert();
		q.Execute("insert into hyp_user.test(col1) values ('exec')");
		assertEquals(Arrays.asList("exec", "test2"), q.Select("select col1 from hyp_user.test order by 1"));
		// The greedy "(?s).*\n" deletes everything through the last newline, so only the list
		// printed without a newline is left. USER in that row shows the query ran as EPM_RA.
		assertEquals("[[exec, EPM_RA]]", Support.console(() -> System.out.print(q.Select2("select col1, user from hyp_user.test where col1 = 'exec'")))
				.replaceAll("(?s).*\n", ""));
		assertTrue(Support.console(() -> q.SelectTest("select col1 from hyp_user.test order by 1")).endsWith("exec\ntest2\n"));
		for (Support.Job bad : new Support.Job[] { () -> q.Select("select nope from dual"), () -> q.Select2("select nope from dual"),
				() -> q.SelectTest("select nope from dual"), () -> q.Execute("insert into nope values (1)") }) {
			assertThrows(SQLException.class, () -> Support.console(bad));
		}
		// After both successful and failing calls, no EPM_RA session may remain open.
		assertEquals(0, sessions("erep12p", "EPM_RA"));
	}
}

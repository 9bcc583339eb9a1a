/*
 * Runs UpdateEPMUserInfo against three sources sharing one data folder: the prod repository file,
 * an LDAP directory loaded from Support.DIRECTORY and the erep12p database built from EREP12P. The
 * main test checks the HYPERION_USERS and HYPERION_OWNERS rows it builds. Another test checks that
 * no extra database session stays open after main and a failing insert. The last calls the
 * provider, category and domain helpers one by one. Each test calls start first, and @After stops
 * the directory server.
 */
package com.bravilio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.oracle.OracleToolsTest;
import com.oracle.oraJDBC;
import com.unboundid.ldap.listener.InMemoryDirectoryServer;

import java.io.File;
import java.util.Arrays;

import org.junit.After;
import org.junit.Test;

/** UpdateEPMUserInfo on the directory stand-in, the prod repository and the erep12p database of its own folder. */
public class UpdateEPMUserInfoTest {
	/**
	 * An escaped-byte identity value for ann, used both in the identity tables and in the expected
	 * user row.
	 */
	static final String ANN = "\\3f\\8a\\11\\c2\\7d\\40\\4e\\b1\\9a\\e3\\05\\66\\d8\\21\\bc\\04";
	static final String CREW = "\\48\\d6\\f1\\2e\\03\\9b\\4c\\a7\\b5\\60\\1d\\8f\\c4\\e9\\72\\3a";
	/**
	 * EPM_PROVIDERS maps a domain code to a provider name and a location. Only admin has a
	 * CSS_USERS row, and only ann and admin have subject ids in V8_CSS_USER, which is why the
	 * SUBJECT_ID of 100003 ends up empty.
	 */
	static final String EREP12P = OracleToolsTest.HYP_USER + "RUNSCRIPT FROM 'classpath:/hyp_user.sql';\n"
			+ "INSERT INTO EPM_PROVIDERS VALUES ('NA', 'AD_Users', 'Head Office'), ('SHIP', 'Fleet AD', 'Fleet'), ('EMEA', 'EMEA AD', 'Europe');\n"
			+ "CREATE SCHEMA EPM_SS; CREATE TABLE EPM_SS.CSS_IDENTITY (LOWER_IDENTITY_ID VARCHAR2(255));\n"
			+ "CREATE TABLE EPM_SS.CSS_USERS (NAME VARCHAR2(99), FIRSTNAME VARCHAR2(99), LASTNAME VARCHAR2(99), IDENTITY_ID VARCHAR2(99), "
			+ "DESCRIPTION VARCHAR2(99));\nINSERT INTO EPM_SS.CSS_IDENTITY VALUES ('msad://objectguid=" + ANN + "?user'), "
			+ "('msad://objectguid=" + CREW + "?user'), ('msad://objectguid=\\0c\\2d?user'), ('native://dn=cn=admin?user');\n"
			+ "INSERT INTO EPM_SS.CSS_USERS VALUES ('admin', 'Site', 'Admin', 'native://DN=cn=admin?USER', 'Administrator');\n"
			+ "CREATE SCHEMA EPM_RA; CREATE TABLE EPM_RA.V8_CSS_USER (SUBJECT_ID VARCHAR2(99), CSS_IDENTITY VARCHAR2(99));\n"
			+ "CREATE TABLE EPM_RA.V_FOLDER_INFO (FOLDER_UUID VARCHAR2(99), FOLDER_PATH VARCHAR2(99));\n"
			+ "INSERT INTO EPM_RA.V8_CSS_USER VALUES ('S1', 'msad://OBJECTGUID=" + ANN + "?USER'), ('S0', 'native://DN=cn=admin?USER');\n"
			+ "INSERT INTO EPM_RA.V_FOLDER_INFO VALUES ('F1', '\\Finance'), ('F2', '\\Users');\n"
			+ "GRANT SELECT ON SCHEMA EPM_SS TO HYP_USER; GRANT SELECT ON SCHEMA EPM_RA TO HYP_USER;";
	/**
	 * Owners and timestamps feed the owners table. /Finance/Logs/Old and the job have no owner,
	 * and the repository last name of 100003 differs from its directory name.
	 */
	static final String REPOSITORY = "{ 'users': [ { 'name': 'admin', 'password': 'prodpass', 'firstName': 'Site', 'lastName': 'Admin' },"
			+ " { 'name': 'ann', 'firstName': 'Ann', 'lastName': 'Lee' }, { 'name': '100003', 'firstName': 'Ops', 'lastName': 'none' } ],"
			+ " 'categories': [ { 'path': '/' }, { 'path': '/Finance', 'owner': 'ann', 'lastModified': '2024-03-01 08:00:00' },"
			+ " { 'path': '/Finance/Logs', 'owner': '100003', 'lastModified': '2024-03-02 08:00:00' }, { 'path': '/Finance/Logs/Old' } ],"
			+ " 'documents': [ { 'path': '/Finance/Sales', 'owner': 'ann', 'lastModified': '2024-04-02 09:00:00' } ],"
			+ " 'jobs': [ { 'path': '/Finance/Stock Job', 'lastModified': '2024-04-01 09:30:00' } ] }";

	InMemoryDirectoryServer directory;

	void start() throws Exception {
		File dir = Support.prod(REPOSITORY);
		// The database script and the directory file go into the folder that prod set as
		// stubs.data, next to the repository file.
		Support.write(new File(dir, "erep12pdb.sql"), EREP12P);
		Support.write(new File(dir, "directory.ldif"), Support.DIRECTORY);
		directory = ldap.Directory.start(new File(dir, "directory.ldif"));
	}

	@After
	public void stop() {
		// The field is null when a test failed before start reached the server.
		if (directory != null) directory.shutDown(true);
	}

	static String rows(String sql) throws Exception {
		// The trailing newline lets the result compare directly with the expected text blocks.
		return String.join("\n", new oraJDBC().SelectArray("erep12p", sql, false)) + "\n";
	}

	@Test
	public void mainRebuildsHyperionUsersAndOwners() throws Exception {
		start();
		Support.console(() -> UpdateEPMUserInfo.main(new String[0]));
		// ann's provider, AD_Users, comes from the na domain of its DN, and its location, Head
		// Office, from EPM_PROVIDERS. LONG_ID joins the account name and the provider, so 100003,
		// with no sAMAccountName, gets "@Fleet AD". The name Ops Crew comes from the directory,
		// not from the repository's "Ops none". admin, a native user, takes its row from CSS_USERS
		// with the location APP.
		assertEquals("ann|Ann Lee|msad://OBJECTGUID=" + ANN + "?USER|Analyst|ann@corp.example|CN=ann,DC=na,DC=corp,DC=example|AD_Users|"
				+ "alee|Corp|Finance|Enabled|alee@AD_Users|Head Office|S1\n"
				+ "100003|Ops Crew|msad://OBJECTGUID=" + CREW + "?USER|||CN=100003,DC=ship,DC=corp,DC=example|Fleet AD||||Disabled|@Fleet AD|Fleet|\n"
				+ "admin|Site Admin|native://DN=cn=admin?USER|Administrator|||Native Directory|||||admin@Native Directory|APP|S0\n",
				rows("SELECT ID||'|'||NAME||'|'||INTERNAL_ID||'|'||DESCRIPTION||'|'||EMAIL||'|'||DISTINGUISHED_NAME||'|'||PROVIDER||'|'||CN||'|'||"
						+ "COMPANY||'|'||DEPARTMENT||'|'||LDAP_STATUS||'|'||LONG_ID||'|'||LOCATION||'|'||SUBJECT_ID FROM HYPERION_USERS"));
		// TOP_FOLDER is the parent folder: / for /Finance and /Finance for everything below it.
		// The job without an owner keeps empty owner fields, and times are compared to the minute.
		assertEquals("/|/Finance|Folder|ann|Ann Lee|AD_Users|2024-03-01 08:00\n"
				+ "/Finance|/Finance/Logs|Folder|100003|Ops|Fleet AD|2024-03-02 08:00\n"
				+ "/Finance|/Finance/Sales|Interactive Reporting Document|ann|Ann Lee|AD_Users|2024-04-02 09:00\n"
				+ "/Finance|/Finance/Stock Job|Interactive Reporting Job||||2024-04-01 09:30\n",
				rows("SELECT TOP_FOLDER||'|'||FOLDER_PATH||'|'||OBJECT_TYPE||'|'||OWNER_ID||'|'||OWNER_NAME||'|'||OWNER_PROVIDER||'|'||"
						+ "TO_CHAR(LAST_MODIFIED, 'YYYY-MM-DD HH24:MI') FROM HYPERION_OWNERS"));
	}

	@Test
	public void closesTheConnectionsItOpens() throws Exception {
		start();
		// An extra administrator account, WATCH, is added to the script so the final query can
		// count the sessions from a login of its own.
		Support.write(new File(System.getProperty("stubs.data"), "erep12pdb.sql"), EREP12P
				+ "\nCREATE USER WATCH PASSWORD 'w' ADMIN; CREATE SCHEMA WATCH AUTHORIZATION WATCH;");
		Support.console(() -> UpdateEPMUserInfo.main(new String[0]));
		try {
			new UpdateEPMUserInfo().InsertUsers("bob|Bob Stone", "erep12p");
		} catch (ArrayIndexOutOfBoundsException e) {
			// a short line fails the insert
		}
		// the administrator's own session alone is open
		assertEquals(Arrays.asList("1"), new oraJDBC().SelectArray("erep12p,watch,w", "SELECT COUNT(*) FROM INFORMATION_SCHEMA.SESSIONS", false));
	}

	@Test
	public void listsProvidersAndCategoriesAndParsesDomains() throws Exception {
		start();
		UpdateEPMUserInfo u = new UpdateEPMUserInfo();
		u.getEPMProviders("erep12p");
		// Each provider becomes an "ID, name, location" string in the static list, in table order.
		assertEquals(Arrays.asList("NA, AD_Users, Head Office", "SHIP, Fleet AD, Fleet", "EMEA, EMEA AD, Europe"), UpdateEPMUserInfo.providers);
		// Of the two folder rows only /Finance comes back, with the backslash turned into a slash.
		assertEquals(Arrays.asList("/Finance"), u.getCategories("erep12p"));
		// /Finance/Logs/Old is not in the list, although it is in the repository.
		assertEquals(Arrays.asList("/", "/Finance", "/Finance/Logs"), u.getCategoriesList("/", true));
		// A worked mapping: a DN in na.corp gives AD_Users, one in ship.corp gives the location
		// Fleet, OU=EMEA under an unlisted domain gives EMEA AD, and adventure.sh gives UNKNOWN.
		assertEquals("AD_Users|Fleet|EMEA AD|UNKNOWN", UpdateEPMUserInfo.getProvider("CN=a,OU=Users,DC=na,DC=corp,DC=example") + "|"
				+ UpdateEPMUserInfo.getLocation("CN=b,DC=ship,DC=corp,DC=example") + "|"
				+ UpdateEPMUserInfo.getProvider("CN=c,OU=EMEA,DC=x,DC=corp,DC=example") + "|"
				+ UpdateEPMUserInfo.getProvider("CN=d,DC=adventure,DC=sh,DC=corp,DC=example"));
	}
}

/*
 * Runs QueryLDAP against an UnboundID in-memory directory loaded from Support.DIRECTORY, and
 * against seeded obirept and erep12p databases in the same data folder. start seeds the folder and
 * starts the server, and stop shuts the server down after every test. Exports are written to files
 * named "BI LDAP Users.*", and newest reads back the most recent one. The tests cover loading
 * group members into BI_LDAP_USERS, the CSV and console exports, single-user lookups, and the
 * static helpers for hex text, escaping and domain names.
 */
package com.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.bravilio.Support;
import com.oracle.OracleToolsTest;
import com.oracle.oraJDBC;
import com.unboundid.ldap.listener.InMemoryDirectoryServer;

import java.io.File;
import java.util.Arrays;

import org.junit.After;
import org.junit.Test;

/** QueryLDAP against the directory stand-in and the obirept (PKG_OBIEE) and erep12p databases of its own folder. */
public class QueryLDAPTest {
	/**
	 * The obirept seed maps the PKG_OBIEE functions GET_GROUP_MEMBERS and GET_USER_GROUPS to the
	 * quoted Java methods of ldap.Directory, so database calls to them reach the directory.
	 */
	static final String OBIREPT = "CREATE USER OBIEE_APP PASSWORD '<OBI_PASSWORD>'; CREATE SCHEMA OBIEE_APP; CREATE SCHEMA PKG_OBIEE;\n"
			+ "CREATE ALIAS PKG_OBIEE.GET_GROUP_MEMBERS FOR 'ldap.Directory.getGroupMembers';\n"
			+ "CREATE ALIAS PKG_OBIEE.GET_USER_GROUPS FOR 'ldap.Directory.getUserGroups';";
	static final String ADMIN = "CN=GBL-BI-ADMIN,OU=Global Groups,OU=Org,DC=na,DC=rccl,DC=com";
	/**
	 * The backslash-hex text that lookups must return as user 100000's object GUID.
	 */
	static final String GUID = "\\c1\\5b\\07\\e8\\92\\34\\4d\\16\\a8\\f0\\6e\\29\\bd\\43\\17\\d2";

	/**
	 * Set only by start, so it stays null in a test that never calls start, such as
	 * rulesGuidTextDomainsAndEscaping.
	 */
	InMemoryDirectoryServer directory;

	void start() throws Exception {
		File dir = Support.data("directory.ldif", Support.DIRECTORY, "obireptdb.sql", OBIREPT,
				"erep12pdb.sql", OracleToolsTest.HYP_USER + "RUNSCRIPT FROM 'classpath:/hyp_user.sql';");
		directory = ldap.Directory.start(new File(dir, "directory.ldif"));
	}

	@After
	public void stop() {
		// shutDown(true) also closes connections still open to the server.
		if (directory != null) directory.shutDown(true);
	}

	/** The newest file of the working folder whose name starts so. */
	static String newest(String prefix) throws Exception {
		// Sorts by modification time in ascending order and reads the last file. If no name
		// matches, the index is -1 and an ArrayIndexOutOfBoundsException is thrown.
		File[] files = new File(".").listFiles((d, n) -> n.startsWith(prefix));
		Arrays.sort(files, (a, b) -> Long.compare(a.lastModified(), b.lastModified()));
		return Support.read(files[files.length - 1].getPath());
	}

	@Test
	public void mainLoadsTheGroupMembersIntoBiLdapUsers() throws Exception {
		start();
		Support.console(() -> QueryLDAP.main(new String[0]));
		String log = newest("BI LDAP Users.");
		assertTrue(log.startsWith("Group Domain,Group Name, User Domain, User Id, User Name, LDAP Enabled, LDAP Type, Location, "
				+ "Update Date, Manager Id, Manager Domain, Manager Name\n"));
		// Only the text up to TO_DATE(' is matched, because the update date depends on when the
		// test runs.
		assertTrue(log.contains("\nNA,GBL-BI-ADMIN,NA,100001,Sam Stone,Disabled,Person,Shore,TO_DATE('"));
		assertEquals("NA|GBL-BI-ADMIN|NA|100000|Ann O'Lee|Enabled|Person|Shore|100001|NA|Sam Stone\n"
				+ "NA|GBL-BI-ADMIN|NA|100001|Sam Stone|Disabled|Person|Shore|null|null|null\n"
				+ "VPN|DML_IMAGE|VPN|v100|Vendor One|Disabled|Person|Shore|null|null|null\n"
				+ "AD|GBL-BI-RCIHOTEL-SHIP-USER|AD|400|Crew 400|Enabled|Person|Ship|null|null|null\n"
				+ "AD|GBL-BI-RCIHOTEL-SHIP-USER|NA|100000|Ann O'Lee|Enabled|Person|Shore|100001|NA|Sam Stone\n",
				String.join("\n", new oraJDBC().SelectArray("erep12p", "SELECT GROUP_DOMAIN||'|'||GROUP_NAME||'|'||USER_DOMAIN||'|'||"
						+ "USER_ID||'|'||USER_NAME||'|'||LDAP_ENABLED||'|'||LDAP_TYPE||'|'||LOCATION||'|'||NVL(MANAGER_ID,'null')||'|'||"
						+ "NVL(MANAGER_DOMAIN,'null')||'|'||NVL(MANAGER_NAME,'null') FROM BI_LDAP_USERS", false)) + "\n");
	}

	@Test
	public void exportsTheMembersAsCsvAndWithTheirManagers() throws Exception {
		start();
		QueryLDAP q = new QueryLDAP();
		Support.console(() -> q.getALL_BI_LDAP_Users());
		assertTrue(newest("BI LDAP Users.").matches("Group Domain,Group Name, User Domain, User Id, User Name, LDAP Enabled, LDAP Type\n"
				+ "NA,GBL-BI-ADMIN,NA,100000,Ann O'Lee,Enabled,Person\nNA,GBL-BI-ADMIN,NA,100001,Sam Stone,Disabled,Person\n"
				+ "VPN,DML_IMAGE,VPN,v100,Vendor One,Disabled,Person\n(?s).*"));
		Support.console(() -> q.getLDAPGroupMembersExcelManager("GBL-BI-ADMIN", ADMIN));
		assertTrue(newest("BI LDAP Users.").endsWith("NA,GBL-BI-ADMIN,NA,100000,Ann O'Lee,Enabled,Person\n100001\nNA\nSam Stone\n"
				+ "NA,GBL-BI-ADMIN,NA,100001,Sam Stone,Disabled,Person\n**********NO MANAGER***************\n"));
		String out = Support.console(() -> q.getLDAPGroupMembers("GBL-BI-ADMIN", ADMIN));
		assertTrue(out.contains("NA\t100000\tAnn O'Lee\tEnabled\nNA\t100001\tSam Stone\tDisabled\n\nTotal Members in group GBL-BI-ADMIN:\t2"));
	}

	@Test
	public void listsAUsersGroupsToTheConsoleAndAFile() throws Exception {
		start();
		QueryLDAP q = new QueryLDAP();
		String user = "CN=100000,OU=Org,DC=na,DC=rccl,DC=com";
		assertEquals("GBL-BI-ADMIN\nGBL-BI-RCIHOTEL-SHIP-USER\n", Support.console(() -> q.getUserLDAPGroups("100000", user)));
		// The file is emptied first, so that it holds only the two appends below.
		Support.delete("groups_100000.txt");
		q.writeUserLDAPGroups("100000", user, "groups_100000.txt");
		q.writeUserLDAPGroups("100000", "CN=nobody,DC=na,DC=rccl,DC=com", "groups_100000.txt");
		assertTrue(Support.read("groups_100000.txt").matches("\\S+ \\S+ [AP]M\nGBL-BI-ADMIN\nGBL-BI-RCIHOTEL-SHIP-USER\n"
				+ "\\S+ \\S+ [AP]M\n\n-{37}\n(\\S+ \\S+ [AP]M\n){2}\n-{37}\n"));
	}

	@Test
	public void looksUpSingleUsers() throws Exception {
		start();
		QueryLDAP q = new QueryLDAP();
		assertTrue(Support.console(() -> q.getUserAttributes()).contains("   displayName: Ann O'Lee\n   objectGUID: [B@"));
		assertTrue(Support.console(() -> q.getUserLDAPAttribute("100000")).endsWith("GUID (Byte format): " + GUID + "\nTotal results: 1\n"));
		assertEquals("CN=100001,OU=Org,DC=na,DC=rccl,DC=com", q.getUserLDAPAttribute("100000", "manager"));
		assertEquals("Vendor One", q.getUserLDAPAttribute("OU=VPN Users,DC=vpn,DC=com", "v100", "displayName"));
		assertEquals("Disabled", q.getUserLDAPAttribute("OU=VPN Users,DC=vpn,DC=com", "v100", "userAccountControl"));
		assertEquals(GUID, q.getObjectGuid("100000"));
		assertEquals("100000|NA|Ann O'Lee|msad://OBJECTGUID=" + GUID + "?USER|x", q.getHypLDAPAttributes("100000", "NA", "DC=rccl,DC=com"));
		// An id containing "*" gives "User Not Found", and a search base of a domain that does not
		// exist gives "Error".
		assertEquals("User Not Found", q.getHypLDAPAttributes("1*", "NA", "DC=rccl,DC=com"));
		assertEquals("Error", q.getHypLDAPAttributes("100000", "NA", "DC=nowhere,DC=com"));
	}

	@Test
	public void rulesGuidTextDomainsAndEscaping() throws Exception {
		// AddLeadingZero gives two lowercase hex digits: 10 gives 0a, 0xab gives ab and 0 gives
		// 00. escapeLDAPFilter turns * ( ) \ and NUL into \2a \28 \29 \5c \00 and returns null for
		// null. escapeSQL doubles each single quote.
		assertEquals("0a|ab|00", QueryLDAP.AddLeadingZero(10) + "|" + QueryLDAP.AddLeadingZero(0xab) + "|" + QueryLDAP.AddLeadingZero(0));
		assertEquals("a\\2ab\\28\\29\\5c\\00", QueryLDAP.escapeLDAPFilter("a*b()\\\0"));
		assertNull(QueryLDAP.escapeLDAPFilter(null));
		assertEquals("O''Brien", QueryLDAP.escapeSQL("O'Brien"));
		QueryLDAP q = new QueryLDAP();
		// getDomain returns the first DC value as written. getDomainFromDistinguished returns it
		// in upper case, but for eur it returns an empty string. getDomainFromDistinguished2
		// returns it in lower case.
		assertEquals("na", q.getDomain("CN=u,OU=Org,DC=na,DC=rccl,DC=com"));
		assertEquals("ADVENTURE", q.getDomainFromDistinguished("CN=G,OU=Groups,OU=Org,DC=ADVENTURE,DC=sh,DC=rccl,DC=com"));
		assertEquals("VPN|NA|", q.getDomainFromDistinguished("CN=G,DC=vpn,DC=com") + "|" + q.getDomainFromDistinguished("CN=G,DC=na,DC=x")
				+ "|" + q.getDomainFromDistinguished("CN=G,DC=eur,DC=x"));
		assertEquals("vpn", q.getDomainFromDistinguished2("OU=VPN Users,DC=vpn,DC=com"));
		// A one-element array lets the lambda store its result, because a lambda cannot assign to
		// a local variable of the enclosing method.
		String[] shortDomains = new String[1];
		Support.console(() -> shortDomains[0] = q.getShortDomain("ADVENTURE") + "|" + q.getShortDomain("NA") + "|"
				+ q.getShortDomain("adventure") + "|" + q.getShortDomain(""));
		// getShortDomain is case-sensitive: ADVENTURE gives AD and NA gives NA, while adventure
		// and the empty string both give UNK.
		assertEquals("AD|NA|UNK|UNK", shortDomains[0]);
	}
}

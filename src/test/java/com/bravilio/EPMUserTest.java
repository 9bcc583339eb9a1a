/*
 * Exercises the user tool against a fresh prod repository per test: listing users and groups,
 * cloning group memberships and roles, adding to and removing from groups, creating a fixed test
 * user and reading clone instructions from a file. Two lookups reach outside the repository, one
 * into a SQL member table and one into an LDAP directory. Each repository test first calls
 * connect, which resets the data, the log and the clone file, so memberships never carry across
 * tests. Assertions read both the log and the repository records.
 */
package com.bravilio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;

import org.junit.Test;

public class EPMUserTest {
	/**
	 * Memberships to keep in mind: src is in A, B and C, tgt in C and D, and 108751 in A and D,
	 * with six users in all.
	 */
	static final String DATA = "{ 'users': [ { 'name': 'admin', 'password': 'prodpass' }, { 'name': 'ann' },"
			+ " { 'name': 'src', 'firstName': 'Src', 'lastName': 'One', 'roles': ['Explorer', 'Scheduler'] },"
			+ " { 'name': 'tgt', 'firstName': 'Tgt', 'lastName': 'Two' }, { 'name': '108751' },"
			+ " { 'name': '110778', 'firstName': 'Lee Maria', 'lastName': 'Lee' } ],"
			+ " 'groups': [ { 'name': 'A', 'members': ['src', '108751'] }, { 'name': 'B', 'members': ['src'] },"
			+ " { 'name': 'C', 'members': ['src', 'tgt'] }, { 'name': 'D', 'members': ['tgt', '108751'] } ],"
			+ " 'roles': [ { 'name': 'Explorer' }, { 'name': 'Scheduler' } ], 'categories': [ { 'path': '/' }, { 'path': '/Sample Content' } ] }";

	/**
	 * Besides the log, the clone temp file is deleted so each test reads only what its own calls
	 * wrote.
	 */
	static File connect(String log) throws Exception {
		return Support.connect(EPMUser.epm, DATA, log, "files\\CloneUserTemp.csv");
	}

	@Test
	public void mainLogsTheUserInfo() throws Exception {
		Support.prod(DATA);
		Support.delete("Clone_User.log");
		Support.console(() -> EPMUser.main(new String[0]));
		// The id line is matched by a 36-character pattern of hex digits and dashes, so any
		// generated value passes, and the question mark is escaped for the regex.
		assertTrue(Support.read("Clone_User.log").matches("Information for user 110778\nuser found.\n"
				+ "native://DN=cn=110778,ou=People,dc=css,dc=hyperion,dc=com\\?USER\n[-0-9a-f]{36}\n110778\n0000000000000006\n110778\n"
				+ "first name = Lee Maria\nlast name = Lee\nfull name = Maria\n"));
	}

	@Test
	public void listsGroupsAndUsers() throws Exception {
		File dir = connect("usr_lists.log");
		EPMUser user = new EPMUser();
		user.getUserGroups("src");
		// The form with a provider adds new1 to the repository, which makes the user count below
		// seven: the six of DATA plus new1.
		user.getUserGroups("new1", "NA_Users");
		user.getAllUsers();
		assertTrue(Support.read("usr_lists.log").startsWith("A\nB\nC\nNumber of Users: 7\nadmin\nann\n"));
		assertTrue(Support.record(dir, "users", "new1").contains("'roles':['Explorer']"));
	}

	@Test
	public void clonesGroupsThroughTheCloneFile() throws Exception {
		File dir = connect("usr_clone.log");
		new EPMUser().cloneUserGroupsShowEmail("src", "Native Directory", "tgt", "Native Directory", false);
		// There is one line per group of src, in group order; tgt was already in C, yet C still
		// gets a line.
		assertEquals("tgt, Native Directory, A\ntgt, Native Directory, B\ntgt, Native Directory, C\n", Support.read("files\\CloneUserTemp.csv"));
		// B's members show tgt appended after src.
		assertTrue(Support.record(dir, "groups", "B").contains("['src','tgt']") && Support.record(dir, "groups", "C").contains("tgt"));
		assertTrue(Support.read("usr_clone.log").contains("Access was granted to the same groups as Src (src):"));
		new EPMUser().cloneUserGroups("src", "ann", false);
		new EPMUser().cloneUserGroupsShowEmail("src", "Native Directory", "ann", "Native Directory", false);
		// The file holds only the three ann lines, so the earlier tgt lines are gone. Ann already
		// has A, B and C from the previous call, and each group still gets a line.
		assertEquals("ann, Native Directory, A\nann, Native Directory, B\nann, Native Directory, C\n", Support.read("files\\CloneUserTemp.csv"));
		// removing the existing groups takes the last one (D) too
		new EPMUser().cloneUserGroupsShowEmail("src", "Native Directory", "tgt", "Native Directory", true);
		assertFalse(Support.record(dir, "groups", "D").contains("tgt"));

		// A second connect rebuilds the data, so tgt is back in C and D before the variant with a
		// request id runs.
		dir = connect("usr_clone2.log");
		new EPMUser().cloneUserGroupsShowEmail("src", "Native Directory", "tgt", "Native Directory", "REQ1", true);
		assertTrue(Support.record(dir, "groups", "A").contains("'tgt'") && Support.record(dir, "groups", "C").contains("'tgt'"));
		assertFalse(Support.record(dir, "groups", "D").contains("tgt"));
		assertTrue(Support.read("usr_clone2.log").contains("REQ1: Access to Hyperion Workspace granted for tgt (Tgt)"));
	}

	@Test
	public void clonesGroupsDirectly() throws Exception {
		File dir = connect("usr_direct.log");
		new EPMUser().cloneUserDirect("src", "ann");
		assertTrue(Support.record(dir, "groups", "B").contains("['src','ann']") && Support.record(dir, "groups", "C").contains("ann"));
		assertTrue(Support.read("usr_direct.log").contains("Access was granted to you to the following new requested group(s):\n\n\tA\n\tB\n\tC\n"));
		new EPMUser().cloneUserGroups("src", "tgt", true);
		assertTrue(Support.record(dir, "groups", "A").contains("tgt") && Support.record(dir, "groups", "C").contains("tgt"));
		// With the third argument true, tgt also loses D, which src does not have.
		assertFalse(Support.record(dir, "groups", "D").contains("tgt"));
	}

	@Test
	public void copiesRoles() throws Exception {
		File dir = connect("usr_roles.log");
		new EPMUser().provisionUserRoles("src", "tgt");
		assertTrue(Support.record(dir, "users", "tgt").contains("'roles':['Explorer','Scheduler']"));
		EPMUser user = new EPMUser();
		user.cloneUserRoles("src", "ann", "Native Directory");
		assertTrue(Support.record(dir, "users", "ann").contains("'roles':['Explorer','Scheduler']"));
		// a source with one role, on the same instance: that role alone
		user.cloneUserRoles("110778", "108751", "Native Directory");
		assertTrue(Support.record(dir, "users", "108751").contains("'roles':['Explorer']"));
	}

	@Test
	public void addsAUserToEachGroupThatExists() throws Exception {
		File dir = connect("usr_add.log");
		// The group names come as one comma-separated string.
		new EPMUser().addUserToGroup("ann", "A,Nope,B");
		assertTrue(Support.record(dir, "groups", "A").contains("ann") && Support.record(dir, "groups", "B").contains("ann"));
		// The missing group Nope is logged as an error, and the loop goes on to B.
		assertTrue(Support.read("usr_add.log").contains("ann added to:\n\nA\n\nError adding ann() to group Nope\nB\n"));
	}

	@Test
	public void removesAndDeactivates() throws Exception {
		File dir = connect("usr_remove.log");
		EPMUser user = new EPMUser();
		// With false the groups are only listed; the check below shows src still in A.
		user.removeUserGroups("src", false);
		assertTrue(Support.read("usr_remove.log").contains("\tA\n\tB\n\tC\n\nRemoval of existing groups complete for user src"));
		assertTrue(Support.record(dir, "groups", "A").contains("src"));
		user.deactivateUsers();
		// 108751 loses both of its groups, A and D.
		assertFalse(Support.record(dir, "groups", "A").contains("108751") || Support.record(dir, "groups", "D").contains("108751"));
	}

	@Test
	public void createsTheTestUser() throws Exception {
		File dir = connect("usr_test.log");
		new EPMUser().AddUser();
		// The brackets are escaped because matches takes a regex; the trailing space in the first
		// name is part of the expected record.
		assertTrue(Support.record(dir, "users", "test123").matches(".*'password':'test123','firstName':'Test ','lastName':'123 User',"
				+ "'description':'a new test user 123','folder':'/Sample Content','email':'','roles':\\['Explorer'\\].*"));
		assertTrue(Support.record(dir, "groups", "HPS Basic AD").contains("'members':['test123']"));
	}

	@Test
	public void cloneFileLinesAreUserProviderGroup() throws Exception {
		File dir = connect("usr_lines.log");
		// Each line is user, provider, group. The lines are a valid one, one naming a missing
		// group, one with only a user name, and one with another provider.
		Support.write(new File("files\\usr_lines.csv"), "ann, Native Directory, A\nann, Native Directory, Nope\nbob\ntgt, NA_Users, B\n");
		EPMUser.epm.resetFileName("usr_lines.csv");
		new EPMUser().cloneUserFromFile(true);
		assertTrue(Support.record(dir, "groups", "A").contains("ann"));
		assertFalse(Support.record(dir, "groups", "B").contains("tgt"));
		// The missing group is logged as not found, and the one-field line ends in
		// NoSuchElementException.
		assertTrue(Support.read("usr_lines.log").contains("A\nGroup Nope or User ann not found.\nException: java.util.NoSuchElementException"));
	}

	@Test
	public void anIdIsUniqueUnlessSeveralUserMembersCarryIt() throws Exception {
		// ann has two User rows and bob one; F also has two rows, but of type Group.
		Support.data("erep11pdb.sql", com.oracle.OracleToolsTest.HYP_USER + "RUNSCRIPT FROM 'classpath:/hyp_user.sql';\n"
				+ "INSERT INTO V_HYPERION_MEMBERS VALUES ('ann', 'User'), ('ann', 'User'), ('bob', 'User'), ('F', 'Group'), ('F', 'Group');");
		EPMUser user = new EPMUser();
		assertFalse(user.checkUserIsUnique("ann"));
		assertTrue(user.checkUserIsUnique("bob"));
		// F counts as unique although it appears twice, so only rows of type User are counted.
		assertTrue(user.checkUserIsUnique("F"));
	}

	@Test
	public void hypUserObjectGuidFromTheDirectory() throws Exception {
		File dir = Support.data("directory.ldif", Support.DIRECTORY);
		com.unboundid.ldap.listener.InMemoryDirectoryServer directory = ldap.Directory.start(new File(dir, "directory.ldif"));
		try {
			// A one-element array carries the result out of the lambda, which can only capture
			// effectively final locals.
			String[] id = new String[1];
			Support.console(() -> id[0] = new EPMUser().getHypUserObjectGuid("100000"));
			assertEquals("msad://OBJECTGUID=\\c1\\5b\\07\\e8\\92\\34\\4d\\16\\a8\\f0\\6e\\29\\bd\\43\\17\\d2?USER", id[0]);
		} finally {
			// Shutting down in finally frees the directory server even when the assertion fails.
			directory.shutDown(true);
		}
	}
}

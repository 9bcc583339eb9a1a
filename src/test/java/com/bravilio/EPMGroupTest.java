/*
 * Exercises EPMGroup. It covers main's CSV of members for a set of named groups, listings and
 * dumps of all groups, adding groups under standard parents, and nested groups and roles. In DATA,
 * Accounting PFM holds a user, the nested group Finance and 'gone', which is neither user nor
 * group.
 */
package com.bravilio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;

import org.junit.Test;

public class EPMGroupTest {
	static final String DATA = "{ 'users': [ { 'name': 'admin', 'password': 'prodpass' }, { 'name': 'ann', 'firstName': 'Ann', 'lastName': 'Lee' },"
			+ " { 'name': 'bob', 'firstName': 'Stone Bob', 'lastName': 'Stone' } ],"
			+ " 'groups': [ { 'name': 'Accounting PFM', 'members': ['ann', 'Finance', 'gone'] },"
			+ " { 'name': 'Finance', 'members': ['bob'], 'roles': ['Viewer'] }, { 'name': 'HR Analyst', 'description': 'HR', 'members': ['bob'] },"
			+ " { 'name': 'Hyperion Online' }, { 'name': 'Hyperion Scheduling' } ], 'roles': [ { 'name': 'Viewer' } ] }";

	static File connect(String log) throws Exception {
		return Support.connect(EPMGroup.epm, DATA, log);
	}

	@Test
	public void mainWritesMembersOfTheNamedGroups() throws Exception {
		Support.prod(DATA);
		Support.delete("EPMGroups.log", "files\\EPMGroups.csv");
		Support.console(() -> EPMGroup.main(new String[0]));
		// Each group in the CSV gets its own header. The member 'gone' is left out, and a nested
		// group has an empty ID.
		assertEquals("Group, MemberType, ID, Name\nAccounting PFM, User, ann, Ann Lee\nAccounting PFM, Group,, Finance\n"
				+ "Group, MemberType, ID, Name\nHR Analyst, User, bob, Bob Stone\n", Support.read("files\\EPMGroups.csv"));
		String log = Support.read("EPMGroups.log");
		// In the log the unknown member is shown as OTHER with its Java type; groups missing from
		// the repository are only logged as not existing.
		assertTrue(log.contains("Accounting PFM, User, ann, Ann Lee\nGroup, Finance\nOTHER --- member type = java.lang.String\n"));
		assertTrue(log.contains("Group ACCT - PAYROLL does not exist.") && log.contains("Group Voyage Recon does not exist."));
	}

	@Test
	public void listsAndDumpsGroups() throws Exception {
		connect("grp_lists.log");
		EPMGroup grp = new EPMGroup();
		grp.getGroupMembership();
		grp.getGroupInformation();
		grp.getGroupMemberList();
		grp.getGroupInformation("Accounting PFM");
		String log = Support.read("grp_lists.log");
		// The log starts with the group count, 5, then the group names in sorted order.
		assertTrue(log.startsWith("5\nAccounting PFM\nFinance\nHR Analyst\n"));
		assertTrue(log.contains("HR Analyst, HR\nHR Analyst\nHR Analyst, User, bob, Bob Stone, 0000000000000003\nNumber of Groups: 5"));
		// every group twice: sorted, then in repository order
		assertEquals(3, log.split("Accounting PFM, Group, Finance, null, 0000000000000005\nAccounting PFM, , , , \n", -1).length);
		assertTrue(log.contains("Group: Accounting PFM Analysis"));
		assertTrue(log.contains("User, ann, Ann Lee\nGroup, Finance\nOTHER --- member type = java.lang.String"));
	}

	@Test
	public void addGroupJoinsTheStandardParents() throws Exception {
		File dir = connect("grp_add.log");
		EPMGroup grp = new EPMGroup();
		// New Team is added twice, and the second add is logged as failing. Lost's parent Nope
		// does not exist, so Lost is created with no members but logged as not added.
		grp.addGroup("New Team");
		grp.addGroup("Sub Team", "Finance");
		grp.addGroup("Lost", "Nope");
		grp.addGroup("New Team");
		// Each new group, with or without a parent, joins Hyperion Online and Hyperion Scheduling
		// once. The repeat add of New Team does not list it twice.
		assertTrue(Support.record(dir, "groups", "Hyperion Online").contains("'members':['New Team','Sub Team']"));
		assertTrue(Support.record(dir, "groups", "Hyperion Scheduling").contains("'members':['New Team','Sub Team']"));
		// Sub Team is added to the parent it was given, after Finance's existing member.
		assertTrue(Support.record(dir, "groups", "Finance").contains("'members':['bob','Sub Team']"));
		assertTrue(Support.record(dir, "groups", "Lost").contains("'members':[]"));
		assertTrue(Support.read("grp_add.log").contains("Group Lost cannot be added.\n=====") );
		assertTrue(Support.read("grp_add.log").contains("Group New Team cannot be added."));
	}

	@Test
	public void nestedGroupsAndRoles() throws Exception {
		connect("grp_nested.log");
		EPMGroup grp = new EPMGroup();
		grp.getGroupGroups("Accounting PFM");
		grp.getGroupRoles("Finance");
		grp.getGroupRoles("HR Analyst");
		// An unknown group only logs that it does not exist.
		grp.getGroupGroups("Nope");
		String log = Support.read("grp_nested.log");
		assertTrue(log.contains("Group Members of group: Accounting PFM\n=====") && log.contains("-----\nFinance\nRoles of group: Finance"));
		assertTrue(log.contains("Role Name\n-----") && log.contains("-----\nViewer\n====="));
		// A group with no roles logs a message instead of an empty list.
		assertTrue(log.contains("There are no Group Roles for group: HR Analyst") && log.contains("Group Nope does not exist."));
	}
}

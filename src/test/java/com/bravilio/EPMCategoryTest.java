/*
 * Exercises EPMCategory. It covers main's audit of a folder tree, which logs each folder whose
 * permissions name a missing accessor and counts the checked and errored folders. It also covers
 * the per-folder info log, which labels each accessor as user, group or role and falls back when
 * the accessor cannot be found.
 */
package com.bravilio;

import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class EPMCategoryTest {
	static final String GPS = "/Guest Port Services/20. Emergency Manifest";
	/**
	 * Daily, Daily/Old and /Other grant permissions to 'gone', which no user, group or role
	 * defines. Daily is also marked not browsable.
	 */
	static final String DATA = "{ 'users': [ { 'name': 'admin', 'password': 'prodpass' }, { 'name': 'ann', 'firstName': 'Ann', 'lastName': 'Lee' } ],"
			+ " 'groups': [ { 'name': 'Port' } ], 'roles': [ { 'name': 'View' }, { 'name': 'Modify' }, { 'name': 'Explorer' } ],"
			+ " 'categories': [ { 'path': '/' }, { 'path': '/Guest Port Services' }, { 'path': '/Other', 'permissions': [ { 'accessor': 'gone', 'role': 'View' } ] },"
			+ " { 'path': '" + GPS + "', 'owner': 'ann', 'permissions': [ { 'accessor': 'Port', 'role': 'View' },"
			+ " { 'accessor': 'ann', 'role': 'Modify' }, { 'accessor': 'Explorer', 'role': 'View' } ] },"
			+ " { 'path': '" + GPS + "/Daily', 'browsable': false, 'permissions': [ { 'accessor': 'gone', 'role': 'Modify' }, { 'accessor': 'Port', 'role': 'View' } ] },"
			+ " { 'path': '" + GPS + "/Daily/Old', 'permissions': [ { 'accessor': 'gone', 'role': 'View' } ] }, { 'path': '" + GPS + "/Weekly' } ] }";

	@Test
	public void mainAuditsTheFolderTree() throws Exception {
		Support.prod(DATA);
		Support.delete("category.log");
		Support.console(() -> EPMCategory.main(new String[0]));
		String log = Support.read("category.log");
		assertTrue(log.startsWith(GPS + "/Daily, com.sqribe.rm.ReportMartException: Accessor not found: gone\n"
				+ GPS + "/Daily/Old, com.sqribe.rm.ReportMartException: Accessor not found: gone\n"));
		// Only the two folders under GPS error. /Other also names 'gone' but is not reported, so
		// it is not among the audited folders.
		assertTrue(log.endsWith("\n\nTotal Folders Checked:\t6\nTotal Folders Errored:\t2\n"));
	}

	@Test
	public void folderInfoTypesEachAccessor() throws Exception {
		Support.connect(EPMCategory.epm, DATA, "cat_info.log");
		EPMCategory cat = new EPMCategory();
		cat.getCategoryInfo(GPS);
		cat.getCategoryInfo(GPS + "/Daily");
		cat.getCategoryInfo("/Guest Port Services");
		String log = Support.read("cat_info.log");
		// The owner line ends in a carriage return plus newline; the other lines end in a bare
		// newline.
		assertTrue(log.startsWith("Category:\t20. Emergency Manifest\nPath:\t\t" + GPS + "\nBrowseable:\ttrue\nOwner:\t\tann  (Ann Lee)\r\n\nPermissions:\n"));
		assertTrue(log.contains("\tGroup:\t\t\tPort\n") && log.contains("\tUser:\t\t\tann  (Ann Lee)\n") && log.contains("\tRole:\t\t\tExplorer\n"));
		assertTrue(log.contains("\tSystem Role:\tModify\r\n"));
		assertTrue(log.contains("Browseable:\tfalse\nOwner:\t\tnull\nPermissions:"));
		// For the missing accessor, the error is logged between the 'before getName' and 'passed
		// getName' markers. The permission line then shows '<Unknown Accessor Type>' with the same
		// error.
		assertTrue(log.contains("before getName\ncom.sqribe.rm.ReportMartException: Accessor not found: gone\npassed getName\n"
				+ "\t<Unknown Accessor Type>\tcom.sqribe.rm.ReportMartException: Accessor not found: gone\n"));
	}
}

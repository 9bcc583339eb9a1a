/*
 * Drives the OCE tool end to end against a prod repository file built from DATA. The static main
 * writes a CSV of each connection's attributes. A second test takes one instance through backup,
 * republishing, a login update and an owner change. The backup's .oce file and info row are copied
 * into the publish inputs, so these steps must run in that order.
 */
package com.bravilio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;

import org.junit.Test;

public class EPMOCETest {
	/**
	 * The Java literal holds backslash-n pairs, so inside DATA's JSON they parse as line breaks.
	 * The backup file is compared against the same text with real line breaks, while the
	 * repository list, serialised back to JSON, shows the escaped form again.
	 */
	static final String OCE = "DataSource=ds\\nDBHost=h\\nAPICode=30\\nServerCode=32\\n";
	/**
	 * Single quotes become double quotes when the file is written. The one OCE sits three category
	 * levels below /.Connections, and only admin has a password.
	 */
	static final String DATA = "{ 'users': [ { 'name': 'admin', 'password': 'prodpass' }, { 'name': 'bob' } ],"
			+ " 'groups': [ { 'name': 'Hyperion Online' }, { 'name': 'Hyperion Scheduling' } ], 'roles': [ { 'name': 'View' } ],"
			+ " 'categories': [ { 'path': '/' }, { 'path': '/.Connections', 'owner': 'admin' }, { 'path': '/.Connections/A', 'owner': 'admin' },"
			+ " { 'path': '/.Connections/A/B', 'owner': 'admin' } ], 'oces': [ { 'path': '/.Connections/A/B/Sales', 'clientFilename': 'Sales.oce',"
			+ " 'description': 'S', 'versionName': 'v1', 'publisherRating': 1, 'defaultDBUserName': 'u', 'versions': ['" + OCE + "'] } ] }";

	@Test
	public void mainListsTheConnectionsOfEveryLevel() throws Exception {
		Support.prod(DATA);
		// The CSV is deleted first because the tools append to their output files, which would
		// leave rows of earlier runs in the compared text.
		Support.delete("files\\OCE Info.csv");
		Support.console(() -> EPMOCE.main(new String[0]));
		// Each attribute becomes one "name, attribute, value" row under the header. The API and
		// server codes of the OCE text come out as names, and the path keeps the full category
		// chain.
		assertEquals("OCE Name, Attribute, Value\nSales, OCE Path, /.Connections/A/B/Sales\nSales, OCE ClientFileName, Sales.oce\n"
				+ "Sales, Description, S\nSales, Prompt User, false\nSales, Data Source, ds\nSales, DB API Code, For all Oracle\nSales, DB Host, h\n"
				+ "Sales, DB SVR API Code, Oracle 8\nSales, Default DB Username, u\n", Support.read("files\\OCE Info.csv"));
	}

	@Test
	public void backupPublishesBackAndLoginAndOwnerChange() throws Exception {
		File dir = Support.prod(DATA);
		// The backup tree mirrors the OCE's category path, matching the file read back below.
		new File("oce_bk/.Connections/A/B").mkdirs();
		Support.delete("files\\OCE Backup Info.txt");
		EPMOCE oce = new EPMOCE();
		Support.console(() -> oce.backupAllOcesxxx("prod", "/.Connections", true, "oce_bk", true));
		assertEquals(OCE.replace("\\n", "\n"), Support.read("oce_bk/.Connections/A/B/Sales.oce"));
		String docPath = "\\\\fileserver.example\\epmdev\\OCE_Files\\\\.Connections\\A\\B\\Sales.oce";
		// The expected info row adds a (DR) prefix to the description, keeps a trailing slash on
		// the folder and names the document by its share path.
		String row = "Sales.oce, Sales, (DR) S, /.Connections/A/B/, " + docPath + ", true, v1, 1, false, u, change me";
		assertEquals("fileName, name, desc, rmFolder, docPath, browsable, verName, pubRating, isPrompt, dbUserName, dbPassword\n" + row + "\n",
				Support.read("files\\OCE Backup Info.txt"));
		// the share of the backup row is one file name in the working folder on this machine
		Files.copy(Paths.get("oce_bk/.Connections/A/B/Sales.oce"), Paths.get(docPath), StandardCopyOption.REPLACE_EXISTING);
		// The publish input is exactly the backup row, with no header line.
		Support.write(new File("files\\oce_publish.txt"), row + "\n");
		Support.console(() -> oce.publishOCEtest("files\\oce_publish.txt"));
		// Republishing strips the trailing slash from the folder, keeps admin as owner and carries
		// the prefixed description.
		assertTrue(Support.list(new File(dir, "reportserver.example.json"), "oces").contains("'path':'/.Connections/A/B/Sales','owner':'admin',"
				+ "'clientFilename':'Sales.oce','description':'(DR) S'"));
		// The republished OCE gets View permission for both groups and the original version text,
		// and it ends the list as its last record.
		assertTrue(Support.list(new File(dir, "reportserver.example.json"), "oces").endsWith("'permissions':[{'accessor':'Hyperion Online','role':'View'},"
				+ "{'accessor':'Hyperion Scheduling','role':'View'}],'versions':['" + OCE + "'],'id':'000000000000000b'}]"));
		Support.console(() -> oce.updateOCELogin("/.Connections/A/B/Sales", "u2", "p2"));
		// The owner change runs after the login update on the same record, so the lookup below
		// must see both changes together.
		Support.console(() -> oce.changeOwnerShip("/.Connections/A/B", "Sales", "bob", true));
		String sales = Support.record(dir, "oces", "/.Connections/A/B/Sales");
		assertTrue(sales.contains("'owner':'bob'") && sales.contains("'defaultDBUserName':'u2','defaultDBPassword':'p2'"));
	}
}

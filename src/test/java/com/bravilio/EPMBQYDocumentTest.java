/*
 * Exercises EPMBQYDocument against repository data given as JSON. It checks main's backup of a
 * document to a local file, the info, permission and list reports logged for a folder, and an
 * ownership change driven by a delimited file. It also checks that repeated list calls write only
 * the folders asked for. The data and the logs are set up before main runs or any EPMBQYDocument
 * is made, and the results are read back from the log text and the repository records.
 */
package com.bravilio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;

import org.junit.Test;

public class EPMBQYDocumentTest {
	@Test
	public void mainSavesTheDocumentFile() throws Exception {
		String path = "/Ship Reports/On Demand Versions";
		// The JSON is written with single quotes and turned valid by the replace. The target
		// document has two versions and the file is expected to hold the last one, so the backup
		// takes the latest version, not the first.
		Support.data("reportdev.example.json", ("{ 'users': [ { 'name': 'admin', 'password': '<password>' } ], 'categories': [ { 'path': '/' },"
				+ " { 'path': '/Ship Reports' }, { 'path': '" + path + "' } ], 'documents': [ { 'path': '" + path + "/Daily Ship Reports On Demand',"
				+ " 'versions': ['old', 'BQY'] }, { 'path': '" + path + "/Other', 'versions': ['x'] } ] }").replace('\'', '"'));
		Support.console(() -> EPMBQYDocument.main(new String[0]));
		assertEquals("BQY", Support.read("c:\\jdoe\\backup\\Ship Reports\\On Demand Versions\\Daily Ship Reports On Demand.bqy"));
	}

	@Test
	public void infoPermissionsListAndOwnerFromFile() throws Exception {
		// The document's section points at the OCE under /F/C, whose version text supplies the DB
		// host and API code that the info log decodes below.
		File dir = Support.connect(EPMBQYDocument.epm, "{ 'users': [ { 'name': 'admin', 'password': 'prodpass' }, { 'name': 'ann', 'firstName': 'Ann', 'lastName': 'Lee' },"
				+ " { 'name': 'bob', 'firstName': 'Bob', 'lastName': 'Stone' } ], 'groups': [ { 'name': 'Finance' } ],"
				+ " 'roles': [ { 'name': 'View' }, { 'name': 'Modify' }, { 'name': 'Explorer' } ], 'categories': [ { 'path': '/' }, { 'path': '/F' } ],"
				+ " 'oces': [ { 'path': '/F/C', 'versions': ['DBHost=h\\nAPICode=7'] } ], 'documents': [ { 'path': '/F/D', 'owner': 'ann',"
				+ " 'clientFilename': 'D.bqy', 'versions': ['x'], 'permissions': [ { 'accessor': 'Finance', 'role': 'View', 'adaptiveState': 'Modify' } ],"
				+ " 'sections': [ { 'sectionName': 'Q', 'sectionType': 6, 'oceEnabled': true, 'oce': '/F/C' } ] } ] }", "doc_info.log", "doc_own.log");
		EPMBQYDocument doc = new EPMBQYDocument();
		doc.getBQYDocumentInfo("/F", "D");
		doc.getCategoryDocsPermission("/F", false);
		doc.getFullDocsList("/F", false, "doc_list.txt");
		String log = Support.read("doc_info.log");
		// Line endings are mixed on purpose: the role lines end in a carriage return plus newline,
		// the other fields in a bare newline.
		assertTrue(log.contains("\tFilename:\tD.bqy\n\tOwner:\t\tann\n") && log.contains("\tSystem Role:\tView\n\tAdaptive State:\tModify\r\n"));
		assertTrue(log.contains("\tOCE Path:\t/F/C\n") && log.contains("\tDB API Code:\tODBC from Microsoft\n\tDB Host:\th\n\tDB SVR API Code:\tNo Server choosen\n"));
		// endsWith pins the tail of the log. First comes one line per object with its
		// implementation class, then the CSV permission row, then the pipe-delimited row of
		// folder, name, owner and full name.
		assertTrue(log.endsWith("/F/D\tcom.sqribe.rm.BQYDocumentImpl\n/F/C\tcom.sqribe.rm.OCEDocumentImpl\n"
				+ "BQY Document,/F,D,ann,Ann Lee,Group,Finance,null,View,Modify\n/F|D|ann|Ann Lee\n"));
		// One pipe-delimited line naming the document, its current owner and the new owner, each
		// owner followed by its directory.
		Support.write(new File("files\\doc_own.txt"), "Doc|/F|D|ann|Native Directory|bob|Native Directory\n");
		doc.changeBQYDocOwnershipFromFile("|", "files\\doc_own.txt");
		assertTrue(Support.record(dir, "documents", "/F/D").contains("'owner':'bob'"));
		assertTrue(Support.read("doc_own.log").contains("\t\t\t**Owner changed from ann  (Ann Lee) to bob  (Bob Stone)\n"));
	}

	@Test
	public void eachListingHoldsOnlyItsOwnFolders() throws Exception {
		Support.connect(EPMBQYDocument.epm, "{ 'users': [ { 'name': 'admin', 'password': 'prodpass' } ], 'categories': [ { 'path': '/' },"
				+ " { 'path': '/F' }, { 'path': '/F/S' }, { 'path': '/G' } ], 'documents': [ { 'path': '/F/D', 'versions': ['x'] },"
				+ " { 'path': '/F/S/E', 'versions': ['x'] }, { 'path': '/G/H', 'versions': ['x'] } ] }", "doc_lists.log");
		EPMBQYDocument doc = new EPMBQYDocument();
		doc.getFullDocsList("/F", true, "doc_lists.txt");
		new EPMBQYDocument().getFullDocsList("/G", true, "doc_lists.txt");
		doc.getFullDocsList("/F", true, "doc_lists.txt");
		// Three calls on two instances. The second listing holds only /G, and the third, on the
		// first instance again, repeats /F and its subfolder, so no folder list carries over
		// between calls or instances.
		assertEquals("/F|D|null|null\n/F/S|E|null|null\n/G|H|null|null\n/F|D|null|null\n/F/S|E|null|null\n", Support.read("doc_lists.log"));
	}
}

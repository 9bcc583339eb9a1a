/*
 * Reads and edits BQY documents in a report repository through the static EPMInit connection,
 * whose session, repository and auth handles every method uses. Most methods set the session's
 * active category before looking up a document or listing a folder's children, so calls belong
 * between the connect and the disconnect, as main shows. Results mostly go to the log4j logger.
 * getCategoriesList walks subfolders recursively into the static catList, and the bulk methods
 * feed each folder from that list to the per-folder writers. Owner changes run one document at a
 * time or row by row from a delimited file.
 */
package com.bravilio;

import com.oracle.oraJDBC;
import com.sqribe.rm.BQYDocument;
import com.sqribe.rm.BQYSectionInfo;
import com.sqribe.rm.Category;
import com.sqribe.rm.DataObject;
import com.sqribe.rm.InstancePermission;
import com.sqribe.rm.OCEDocument;
import com.sqribe.rm.ObjectType;
import com.sqribe.rm.Query;
import com.sqribe.rm.QueryVector;
import com.sqribe.rm.ReportMartException;
import com.sqribe.rm.Role;
import com.sqribe.rm.RoleAccessor;
import com.sqribe.rm.User;

import java.io.BufferedReader;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.StringTokenizer;

import org.apache.log4j.Logger;

public class EPMBQYDocument {
	/**
	 * Shared by every instance, so all instances work on the same session, repository and auth
	 * objects.
	 */
	static EPMInit epm = new EPMInit();
	static org.apache.log4j.Logger log = org.apache.log4j.Logger.getLogger("com.bravilio.multiLogger");
	/**
	 * Marks that a getCategoriesList walk is in progress; it is per instance while catList is
	 * static.
	 */
	public Boolean isSourceCatAdded = false;
	/**
	 * Separator for getCategoryDocsList's fallback line; writeCategoryDocsToFile takes its own
	 * separator parameter instead.
	 */
	public static String fileSep = "|";
	/**
	 * Roles handed to provisionUser when a new owner is set up in changeBQYDocOwnership.
	 */
	String[] roleNames = { "Explorer" };
	/**
	 * Replaced with a new list at the start of each top-level walk rather than cleared, so a list
	 * returned earlier keeps its contents.
	 */
	public static ArrayList<String> catList = new ArrayList<String>();
	

	public static void main(String[] args) {

		epm.resetLogFileName("getDocInfo.log");
		epm.resetFileName("getDocInfo.txt");
		EPMBQYDocument doc = new EPMBQYDocument();
		epm.connectToHyperion("dev");
		// A failed fetch is only printed here, so the disconnect below still runs.
		try {	
			doc.fetchBQYDocument("/Ship Reports/On Demand Versions", "Daily Ship Reports On Demand");
		} catch (Exception e) {
			e.printStackTrace();
		}
		epm.disconnectFromHyperion();
	}

	/**
	 * Saves the contents of a BQY document into a local backup file whose
	 * directory mirrors the document's category path.
	 * 
	 * @param docCategory
	 *            category path of the document
	 * @param bqyDocName
	 *            name of the document
	 * @exception ReportMartException
	 */
	public void fetchBQYDocument(String docCategory, String bqyDocName) throws com.sqribe.rm.ReportMartException {
		String fileName = bqyDocName + ".bqy";
		// The leading slash is dropped and the remaining slashes become backslashes, so "/Ship
		// Reports/On Demand Versions" becomes "Ship Reports\On Demand Versions\" under the backup
		// root; an empty category makes substring(1) throw.
		String fileSavePath = ("c:\\jdoe\\backup\\" + docCategory.substring(1).replace("/", "\\") + "\\");

		epm.checkDirectories(fileSavePath);
		epm.session.setActiveCategory(docCategory);

		BQYDocument doc = epm.rep.getBQYDocument(docCategory + "/" + bqyDocName);

		log.info("Fetching BQY Document:\t" + doc.getName());

		// parent category of the document
		com.sqribe.rm.Category cat = doc.getParentCategory();

		// get the objectId of the document that has to be saved
		String sDocObjId = doc.getObjectID().toString();

		// Only children with the BrioQueryProgram MIME type are listed, so the loop below sees
		// only BQY objects in the folder.
		ObjectType otBrioProg = ObjectType.getFromMimeType(epm.session, "BrioQueryProgram");
		ObjectType[] otTypesArray = { otBrioProg };
		// get a list of all the BQY children in the directory where the
		// document resides
		com.sqribe.rm.QueryVector qv = cat.getChildren(false, Boolean.valueOf(false), otTypesArray);

		// get the access Id of each BQY object in the directory
		for (int i = 0; i < qv.size(); i++) {
			DataObject doBqy = (DataObject) qv.elementAt(i);
			String sAccessUuid = doBqy.getAccessId().toString();

			// compare the access id of each object with the object id of the
			// requested document
			if (sAccessUuid.equalsIgnoreCase(sDocObjId)) {

				doBqy.saveContentsIntoFile(fileSavePath + fileName);
				log.info(bqyDocName +" saved to " + fileSavePath + fileName);
				break;
			}
		}
	}


	public void getBQYDocumentInfo(String myFolderPath, String myBQYDocument)
			throws com.sqribe.rm.ReportMartException {

		Category category = epm.session.getActiveCategory();
		category.toString();

		// switch to the requested folder
		epm.session.setActiveCategory(myFolderPath);
		category = epm.session.getActiveCategory();
		log.info(category.getName());

		EPMEnums enums = new EPMEnums();
		log.info("before");
		log.info(EPMInit.sep);
		
		try {
			BQYDocument bqyDoc = epm.rep.getBQYDocument(myFolderPath + "/" + myBQYDocument);
			log.info(bqyDoc.getObjectID());
			log.info("BQY Doc Name:\t\t" + bqyDoc.getName());
			log.info("\tPath:\t\t" + bqyDoc.getPath());
			log.info("\tFilename:\t" + bqyDoc.getClientFileName());
			log.info("\tOwner:\t\t" + bqyDoc.getOwner());
			log.info("\tOjbectId:\t\t" + bqyDoc.getObjectID());
			log.info(EPMInit.sep);

			// Permissions
			log.info("Permissions:\r\n");
			InstancePermission ip = bqyDoc.getInstancePermission();
			com.sqribe.rm.QueryVector qv = ip.getRoleAccessorList();
			com.sqribe.rm.RoleAccessor ra = null;
			com.sqribe.rm.Role sysRole = null;
			com.sqribe.rm.Role asRole = null;
			// Each accessor has its own try, so a failed lookup is logged and the rest are still
			// listed.
			for (int k = 0; k < qv.size(); k++) {
				try {
					ra = (com.sqribe.rm.RoleAccessor) qv.elementAt(k);
					sysRole = ra.getSystemRole();
					asRole = ra.getAdaptiveStateRole();
					// getAccessorType labels the name as a Group, User or Role, trying them in
					// that order.
					log.info("\t" + getAccessorType(ra.getName()));
					log.info("\tSystem Role:\t" + sysRole.getName());
					log.info("\tAdaptive State:\t" + asRole.getName() + "\r\n");
				} catch (Exception e) {
					log.info("Exception in Role Accessor: " + e.toString());
				}
			}
			log.info(EPMInit.sep);

			// bqy info
			BQYSectionInfo[] bqySecInfos = bqyDoc.getBQYSectionInfo();
			for (int i = 0; i < bqySecInfos.length; i++) {
				log.info("Section Name:\t" + bqySecInfos[i].getSectionName());
				log.info("Section Type:\t" + enums.getBQYSectionInfoEnum(bqySecInfos[i].getSectionType()));

				// Only sections whose type code is 6 get the login, processing and OCE details.
				if (bqySecInfos[i].getSectionType() == 6) {
					// DEFAULT_INFO is reported as false; any other value is reported as true.
					if (bqySecInfos[i].getPromptForDBInfo() == BQYSectionInfo.DEFAULT_INFO)
						log.info("Prompt for login info:\tfalse");
					else
						log.info("Prompt for login info\ttrue");

					log.info("Set to be processed:\t" + bqySecInfos[i].isSetToProcess());

					if (bqySecInfos[i].isOCEEnabled()) {
						try {
							// The section holds only the OCE id, so the object is fetched by id
							// and cast to OCEDocument.
							OCEDocument oceDoc = (OCEDocument) epm.rep.getObjectByID(bqySecInfos[i].getOCEDocument());
							log.info("OCE Info:");
							log.info("\tOCE Name:\t" + oceDoc.getName());
							log.info("\tOCE Path:\t" + oceDoc.getPath());
							log.info("\tDescription:\t" + oceDoc.getDescription());
							log.info("\tPrompt User:\t" + oceDoc.isPromptUser());
							log.info("\tData Source:\t" + oceDoc.getDataSource());
							log.info("\tDB API Code:\t" + enums.getOCEDocumentDBAPIEnum(oceDoc.getDBAPICode()));
							log.info("\tDB Host:\t" + oceDoc.getDBHost());
							log.info("\tDB SVR API Code:\t" + enums.getOCEDocumentSVRAPIEnum(oceDoc.getDBServerCode()));
							log.info("\tDefault DB Username:\t" + oceDoc.getDefaultDBUserName());
						} catch (ClassCastException ccx) {
							// A non-OCE object returned for the OCE id is rethrown as a
							// ReportMartException, which the outer catch logs and passes on.
							throw new com.sqribe.rm.ReportMartException(ccx);
						}
					}
				}
				log.info(EPMInit.sep);
			}
		} catch (Exception e) {
			// Any failure in the block, including the wrapped cast error, is logged with this
			// message and rethrown wrapped.
			log.info("Document not found: " + myBQYDocument);
			throw new com.sqribe.rm.ReportMartException(e);
		}
	}

	public void changeBQYDocumentClientFileName(String myFolderPath, String myBQYDocument, String newName,
			Boolean update) throws com.sqribe.rm.ReportMartException {
		Category category = epm.session.getActiveCategory();

		// switch to the requested folder
		epm.session.setActiveCategory(myFolderPath);
		category = epm.session.getActiveCategory();

		// get obj from Bqy name and folder
		BQYDocument bqyDoc = epm.rep.getBQYDocument(myBQYDocument, category);
		log.info(EPMInit.sep);
		try {
			log.info("BQY Doc Name:\t\t" + bqyDoc.getName());
			log.info("\tPath:\t\t" + bqyDoc.getPath());
			log.info("\tOriginal Filename:\t" + bqyDoc.getClientFileName());
			// With update false nothing is saved; only the name it would get is logged.
			if (update) {
				bqyDoc.setClientFilename(newName);
				bqyDoc.update();
				log.info("\tUpdated Filename:\t" + bqyDoc.getClientFileName());
			} else {
				log.info("\tUpdated Filename would be:\t" + newName);
			}
			log.info("\tOwner:\t\t" + bqyDoc.getOwner());
			log.info("\tOjbectId:\t\t" + bqyDoc.getObjectID());
		} catch (Exception e) {
			log.info("Document not found: " + myBQYDocument);
			throw new com.sqribe.rm.ReportMartException(e);
		}
	}

	public void getBQYDocumentPermissions(String docCategory, String myBQYDocument)
			throws com.sqribe.rm.ReportMartException, SQLException {
		// Each call resets the output to this CSV, and getCategoryDocsPermission calls it once per
		// document.
		epm.resetFileName("Document Permissions.csv");

		String objectType = "BQY Document";
		String name = "";
		String folder = "";
		String ownerId = "";
		String ownerName = "";
		String identityType = "";
		String identity = "";
		String identityName = "";
		String accessType = "";
		String adaptiveState = "";
		String headings = "Object Type,Folder Path,Name,Owner Id,Owner Name,Access Identity Type,Access Identity,Access Identity Name,Access Type,Adaptive State";
		String header = "";

		oraJDBC oraInstance = new oraJDBC();

		epm.session.setActiveCategory(epm.checkCategory(docCategory));
		Category category = epm.session.getActiveCategory();
		BQYDocument bqyDoc = epm.rep.getBQYDocument(docCategory + "/" + myBQYDocument);

		name = bqyDoc.getName();
		folder = docCategory;
		// A missing owner fills both owner columns with the text "null".
		if (bqyDoc.getOwner() == null) {
			ownerId = "null";
			ownerName = "null";
		} else {
			ownerId = bqyDoc.getOwner() + "";
			// An empty last name or "none" means only the first name is shown; otherwise the name
			// comes from getLDAPName with "first last" and the last name.
			if (!bqyDoc.getOwner().getLastName().isEmpty()
					&& !bqyDoc.getOwner().getLastName().equalsIgnoreCase("none")) {
				ownerName = epm.getLDAPName(
						bqyDoc.getOwner().getFirstName() + " " + bqyDoc.getOwner().getLastName(),
						bqyDoc.getOwner().getLastName());
			} else {
				ownerName = bqyDoc.getOwner().getFirstName();
			}

		}

		// The first five CSV columns are shared by every row for this document; each accessor
		// appends five more.
		header = objectType + "," + folder + "," + name + "," + ownerId + "," + ownerName;
		// get permissions
		InstancePermission ip = bqyDoc.getInstancePermission();
		QueryVector qv = ip.getRoleAccessorList();
		RoleAccessor ra = null;
		Role sysRole = null;
		Role asRole = null;

		// An empty accessor list still yields one row, with "null" in all five access columns.
		if (qv.size() != 0) {
			for (int k = 0; k < qv.size(); k++) {
				identityType = "";
				identity = "";
				identityName = "";
				accessType = "";
				adaptiveState = "";
				try {
					ra = (RoleAccessor) qv.elementAt(k);
					sysRole = ra.getSystemRole();
					asRole = ra.getAdaptiveStateRole();
					// The audit form is "Type,name,fullName" with an empty last field for groups
					// and roles; split drops trailing empty strings, so "Group,x," gives two parts
					// and a null identity name, while "User,x,Full" gives three.
					identity = getAccessorTypeForAudit(ra.getName());
					String[] temp = identity.split(",");
					identityType = temp[0];
					identity = temp[1];
					if (temp.length == 2) {
						identityName = null;
					}

					else {
						identityName = temp[2];
					}

					accessType = sysRole.getName();
					adaptiveState = asRole.getName();

					// roles without a name are skipped
					if (identityType.equals("Role") && identity.equals("null")) {

					} else {
						log.info(header + "," + identityType + "," + identity + "," + identityName + ","
								+ accessType + "," + adaptiveState);
					}

				} catch (Exception e) {
					log.info("Exception: " + e.toString());
				}
			}

		} else
			log.info(header + "," + "null" + "," + "null" + "," + "null" + "," + "null" + "," + "null");

	}

	@SuppressWarnings("unused")
	public void getFullDocsList(String category, Boolean getChildren, String fileName) throws Exception {

		// The folder list is built before the output is reset.
		ArrayList<String> c = getCategoriesList(category, getChildren);
		epm.resetFileName(fileName);

		int result = 0;
		int result2 = 0;

		for (String cat : c) {
			// Each folder's BQY documents are written with "|" as the separator.
			writeCategoryDocsToFile(cat, fileName, "|");
		}
	}

	@SuppressWarnings("unused")
	public void getFullDocsList(String category, Boolean getChildren, String fileName, String compareString)
			throws Exception {

		ArrayList<String> c = getCategoriesList(category, getChildren);
		epm.resetFileName(fileName);

		int result = 0;

		for (String cat : c) {
			// Paths of one character are skipped, and only folders sorting strictly after
			// compareString are written: with "/M", "/Ship Reports" is written while "/Finance"
			// and "/M" itself are not.
			if (cat.length() > 1) {
				result = cat.compareTo(compareString);
				if (result > 0) {
					writeCategoryDocsToFile(cat, fileName, "|");
				}

			}

		}
	}

	/**
	 * Logs one line per BQY child of the folder: path, name, owner and resolved owner name.
	 */
	public void writeCategoryDocsToFile(String myFolderPath, String fileName, String fileSep)
			throws com.sqribe.rm.ReportMartException {
		// set the folder to list
		epm.session.setActiveCategory(myFolderPath);
		Category category = epm.session.getActiveCategory();
		String line = null;
		try {

			String currentPath = category.getPath();
			String doc = null;
			QueryVector vect = category.getChildren();
			if (vect.size() != 0) {
				for (int ix = 0; ix < vect.size(); ix++) {

					String className = vect.elementAt(ix).getClass().getName();
					// Children are matched by their exact implementation class name, so other
					// object types are ignored.
					if (className.equals("com.sqribe.rm.BQYDocumentImpl")) {
						try {
							BQYDocument bqyDoc = (BQYDocument) vect.elementAt(ix);
							doc = bqyDoc.getName();
							bqyDoc.getOwner();
							if (!bqyDoc.getOwner().getLastName().isEmpty()
									&& !bqyDoc.getOwner().getLastName().equalsIgnoreCase("none"))
								log.info(currentPath + fileSep + doc + fileSep + bqyDoc.getOwner() + fileSep
										+ epm.getLDAPName(
												bqyDoc.getOwner().getFirstName() + " "
														+ bqyDoc.getOwner().getLastName(),
												bqyDoc.getOwner().getLastName()));
							else
								log.info(currentPath + fileSep + doc + fileSep + bqyDoc.getOwner() + fileSep
										+ bqyDoc.getOwner().getFirstName());

						} catch (Exception e) {
							// Any failure while reading the owner, such as a missing owner, still
							// logs the document with "null" owner columns.
							log.info(currentPath + fileSep + doc + fileSep + "null" + fileSep + "null");
						}

					}
				}
			}
		} catch (com.sqribe.rm.ReportMartException e) {
			// A ReportMartException from reading the path or children is logged and the method
			// returns normally.
			log.info("Category not found: " + category);
		}
	}
	
	public ArrayList<String> getCategoriesList(String sourceCategory, Boolean getSubfolders) throws Exception {

		// set current folder to working folder
		epm.session.setActiveCategory(sourceCategory);
		Category category = epm.session.getActiveCategory();
		// The call that adds the source category starts a new list; the recursive calls see the
		// flag set and append to it, and the starting call clears the flag again before returning.
		Boolean listStarts = !isSourceCatAdded;
		if (!isSourceCatAdded) {
			catList = new ArrayList<String>();
			catList.add(sourceCategory);
			isSourceCatAdded = true;
		}

		epm.session.setActiveCategory(sourceCategory);
		category = epm.session.getActiveCategory();
		Query query = epm.session.getRepository().getQuery();
		// The results are held in vect before the loop, so the recursive calls changing the active
		// category do not disturb this loop, though the session is left on the last folder
		// visited.
		QueryVector vect = query.categorySearch(category, ObjectType.getCategory(epm.session), true);
		// The non-short-circuit & evaluates both sides, so a null getSubfolders throws when it is
		// unboxed, even for an empty result.
		if ((vect.size()) != 0 & getSubfolders) {
			for (int ix = 0; ix < vect.size(); ix++) {
				Category myCat = (Category) vect.elementAt(ix);
				// Each category is appended before the recursive call adds the folders it finds,
				// so every folder appears ahead of the entries from its own search.
				catList.add(myCat.toString());
				getCategoriesList(myCat.toString(), getSubfolders);

			}
		}
		if (listStarts)
			isSourceCatAdded = false;
		// Nested calls return the same shared list; only the outermost result is used by callers.
		return catList;
	}

	/**
	 * Tries the name as a group, then as a user, and falls back to a role when both lookups throw
	 * ReportMartException; a name that is both group and user is reported as a group.
	 */
	public String getAccessorType(String accessor) {
		String type = null;
		try {
			epm.auth.getGroup(accessor);
			type = "Group:\t\t" + accessor;
		} catch (com.sqribe.rm.ReportMartException e) {
			// Group lookup failed - try looking up user
			try {
				User user = epm.auth.getUser(accessor);
				String fullName = epm.getLDAPName(user.getFirstName() + " " + user.getLastName(), user.getLastName());
				type = "User:\t\t" + accessor + "  (" + fullName + ")";

			} catch (com.sqribe.rm.ReportMartException roleEx) {
				type = "Role:\t\t" + accessor;
			}
		}
		return type;
	}

	/**
	 * Same lookup order as getAccessorType, but in comma-separated form so
	 * getBQYDocumentPermissions can split it into CSV columns.
	 */
	public String getAccessorTypeForAudit(String accessor) {
		String type = null;
		try {
			epm.auth.getGroup(accessor);
			type = "Group," + accessor + ",";
		} catch (com.sqribe.rm.ReportMartException e) {
			// Group lookup failed - try looking up user
			try {
				User user = epm.auth.getUser(accessor);
				String fullName = epm.getLDAPName(user.getFirstName() + " " + user.getLastName(), user.getLastName());
				type = "User," + accessor + "," + fullName;

			} catch (com.sqribe.rm.ReportMartException roleEx) {
				type = "Role," + accessor + ",";
			} finally {
				if (type == null)
					type = "Unknown," + accessor + ",";
			}
		}
		return type;
	}

	/**
	 * With change false the current owner is only logged; with true the new owner is provisioned,
	 * set and saved.
	 */
	public void changeBQYDocOwnership(String docCategory, String myBQYDoc, String newOwner, String newOwnerProvider,
			Boolean change) throws com.sqribe.rm.ReportMartException {
		epm.session.setActiveCategory(epm.checkCategory(docCategory));
		User newUser = null;
		String currentOwner = null;
		String newOwnerName = null;

		BQYDocument bqyDoc = epm.rep.getBQYDocument(docCategory + "/" + myBQYDoc);
		log.info("BQY Document Name:\t" + bqyDoc.getName());
		log.info("\tPath:\t" + bqyDoc.getPath());
		log.info("\tFilename:\t" + bqyDoc.getClientFilename());

		if (change) {
			// Provisioning comes first so the getUser lookup right after it can find the new
			// owner.
			epm.auth.provisionUser(newOwner, newOwnerProvider, roleNames);

			newUser = epm.auth.getUser(newOwner);
		}

		if (bqyDoc.getOwner() == null)
			currentOwner = "null";
		else if (!bqyDoc.getOwner().getLastName().isEmpty()
				&& !bqyDoc.getOwner().getLastName().equalsIgnoreCase("none")) {
			currentOwner = bqyDoc.getOwner() + "  (" + epm.getLDAPName(
					bqyDoc.getOwner().getFirstName() + " " + bqyDoc.getOwner().getLastName(),
					bqyDoc.getOwner().getLastName()) + ")";
		} else
			currentOwner = bqyDoc.getOwner() + "  (" + bqyDoc.getOwner().getFirstName() + ")";

		log.info("\tCurrent Owner: " + currentOwner);

		if (change) {
			bqyDoc.setOwner(newUser);
			// update saves the new owner, and the owner is then read back from the document to
			// build the logged name.
			bqyDoc.update();

			if (!bqyDoc.getOwner().getLastName().isEmpty()
					&& !bqyDoc.getOwner().getLastName().equalsIgnoreCase("none")) {
				newOwnerName = bqyDoc.getOwner() + "  (" + epm.getLDAPName(
						bqyDoc.getOwner().getFirstName() + " " + bqyDoc.getOwner().getLastName(),
						bqyDoc.getOwner().getLastName()) + ")";
			} else
				newOwnerName = bqyDoc.getOwner() + "  (" + bqyDoc.getOwner().getFirstName() + ")";

			log.info("\t\t\t**Owner changed from " + currentOwner + " to " + newOwnerName);
			log.info(" ");
		}
		log.info("\n" + EPMInit.sep);
	}

	public void changeBQYDocOwnershipFromFile(String sep, String cloneFile)
			throws com.sqribe.rm.ReportMartException, IOException {
		String type = null;
		String path = null;
		String name = null;
		String currentOwner = null;
		String currentOwnerProvider = null;
		String newOwner = null;
		String newOwnerProvider = null;
		// The first six characters are dropped and ".txt" becomes ".log", so "input/owners.txt"
		// logs to "owners.log"; a shorter path makes substring throw.
		String logName = cloneFile.substring(6).replace(".txt", ".log");
		log.info("Logfile Name:  " + logName + "\n");
		epm.resetLogFileName(logName);

		StringTokenizer st = null;
		BufferedReader br = null;

		try {
			// A missing file reaches the caller as FileNotFoundException.
			br = new BufferedReader(new FileReader(cloneFile));
		} catch (FileNotFoundException fnfe) {
			fnfe.printStackTrace();
			throw fnfe;

		}
		String thisLine;

		try {
		while ((thisLine = br.readLine()) != null) {
			// StringTokenizer treats each character of sep as a delimiter and merges runs of them,
			// so empty fields vanish; a row with fewer than seven tokens throws and stops the
			// whole file after the reader is closed.
			st = new StringTokenizer(thisLine.trim(), sep);
			type = st.nextElement().toString();
			path = st.nextElement().toString();
			name = st.nextElement().toString();
			currentOwner = st.nextElement().toString().trim();
			currentOwnerProvider = st.nextElement().toString().trim();
			newOwner = st.nextElement().toString().trim();
			newOwnerProvider = st.nextElement().toString().trim();
			log.info(path + ", " + name + ", " + currentOwner + "@" + currentOwnerProvider);

			// Only "Doc" rows are processed, each in its own try, so a failed change is printed
			// and the next row continues; the current-owner fields are only logged.
			if (type.equals("Doc")) {
				try {
					changeBQYDocOwnership(path, name, newOwner, newOwnerProvider, true);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
		} finally {
			br.close();
		}
	}

	public void getCategoryDocsPermission(String category, Boolean getChildren) throws Exception {
		String folder = "";
		String jobName = "";

		try {
			ArrayList<String> c = getCategoriesList(category, getChildren);
			for (String cat : c) {
				ArrayList<String> j = getCategoryDocsList(cat);
				for (String docs : j) {
					// split takes a regex, so the pipe is escaped; entries come from
					// getCategoryDocsList as "path|name".
					String[] temp = docs.split("\\|");
					getBQYDocumentPermissions(temp[0], temp[1]);
				}
			}
		} catch (Exception e) {
			// Any failure ends the whole walk here and is only printed.
			e.printStackTrace();
		}
	}

	public ArrayList<String> getCategoryDocsList(String myFolderPath) throws com.sqribe.rm.ReportMartException {

		epm.session.setActiveCategory(myFolderPath);
		com.sqribe.rm.Category category = epm.session.getActiveCategory();
		ArrayList<String> docList = new ArrayList<String>();
		String className = "";
		String docName = "";

		try {

			String currentPath = category.getPath();
			// Unlike writeCategoryDocsToFile, this calls getChildren(false), and every child is
			// logged with its class name before filtering.
			QueryVector vect = category.getChildren(false);
			if (vect.size() != 0) {
				for (int ix = 0; ix < vect.size(); ix++) {
					className = vect.elementAt(ix).getClass().getName();
					log.info(vect.elementAt(ix) + "\t" + className);
					if (className.equals("com.sqribe.rm.BQYDocumentImpl")) {
						try {
							BQYDocument bqyDoc = (BQYDocument) vect.elementAt(ix);
							docName = bqyDoc.getName();
							docList.add(currentPath + "|" + docName);

						} catch (Exception e) {
							// A failing cast or getName logs a line with "null" and leaves the
							// document out of the returned list.
							log.info(currentPath + fileSep + "null" + fileSep + "(" + "null" + ")");
						}

					}

				}
			}
		} catch (com.sqribe.rm.ReportMartException e) {
			log.info("Category not found: " + category);

		}

		return docList;

	}
}

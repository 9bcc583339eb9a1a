/*
 * Reads, backs up and republishes OCE connection documents in a report repository, doing all
 * repository work through the shared static EPMInit connection epm, which must already be
 * connected. Reporting goes from a list of category paths (getCategoriesList) to the OCE names in
 * each category (getOCEList) to one report per document. Each report is written as labeled lines
 * to log and as name, attribute, value rows to logf. Backup walks each folder's children, saves
 * every version of each OCE file with fetchOCE and writes one comma-separated line per document to
 * logOceInfo. The 11-field lines from the three-argument backupOces use the field order
 * publishOCEtest reads back to republish them. Many methods switch the session's active category,
 * so after a call the active folder is whatever that call last set.
 */
package com.bravilio;

import com.sqribe.rm.Category;
import com.sqribe.rm.DataObject;
import com.sqribe.rm.InstancePermission;
import com.sqribe.rm.OCEDocument;
import com.sqribe.rm.ObjectID;
import com.sqribe.rm.ObjectType;
import com.sqribe.rm.Query;
import com.sqribe.rm.QueryVector;
import com.sqribe.rm.RMResource;
import com.sqribe.rm.ReportMartException;
import com.sqribe.rm.Role;
import com.sqribe.rm.RoleAccessor;
import com.sqribe.rm.User;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.StringTokenizer;
import java.util.Vector;

import org.apache.log4j.Logger;

public class EPMOCE
{
	/**
	 * Shared connection state for every repository call; main and backupAllOcesxxx open and close
	 * it, and the other methods use it as they find it.
	 */
	static EPMInit epm = new EPMInit();
	/**
	 * Set by both getCategoriesList overloads after each folder switch; the backup and listing
	 * methods use their own local variable of the same name instead.
	 */
	static Category category = null;
	String list[] = null;
	/**
	 * Root folder the one-argument getCategoriesList starts from; it is always the first entry of
	 * that list.
	 */
	static String sourceCategory = "/.Connections";
	static Boolean getSubfolders = true;
	static Boolean getChildren = true;
	/**
	 * Checked by getOCEInfo(String) to decide whether each document's role accessors are also
	 * reported.
	 */
	static Boolean getPermissions = true;
	/**
	 * Prefix of the docPath column in the three-argument backupOces lines, and so the location
	 * publishOCEtest later uploads those files from.
	 */
	static String backupPath = "\\\\fileserver.example\\epmdev\\OCE_Files\\";
	/**
	 * Filled by getOCECategoryList and never cleared, so each call appends to what earlier calls
	 * found.
	 */
	public static ArrayList<String> oceCategories =  new ArrayList<String>();
	
	/**
	 * Receives readable report lines and progress messages.
	 */
	static Logger log = Logger.getLogger("com.bravilio.bothLogger");
	/**
	 * Receives the name, attribute, value rows under the header getOCEInfo() writes.
	 */
	static Logger logf = Logger.getLogger("com.bravilio.fileLogger");
	/**
	 * Receives one comma-separated line per backed-up OCE document.
	 */
	static Logger logOceInfo = Logger.getLogger("com.bravilio.file2Logger");

	public static void main(String args[]) throws Exception
	{
		// Output names are set before connecting, then the full report runs against the "prod"
		// environment; getOCEInfo() catches its own exceptions, so the disconnect is reached
		// whenever the connection succeeded.
		epm.resetLogFileName("OCE Info.log");
		epm.resetFileName("OCE Info.csv");
		EPMOCE oce = new EPMOCE();
		epm.connectToHyperion("prod");
		oce.getOCEInfo();
		epm.disconnectFromHyperion();
	}

	/**
	 * Looks the document up by name and writes each attribute twice: as a labeled line to log and
	 * as a name, attribute, value row to logf. The two numeric codes are turned into readable text
	 * through EPMEnums first. A ReportMartException outside the permission loop ends this
	 * document's report after whatever lines were already written.
	 */
	public void getOCEInfo(String oceName)
	{
		EPMEnums he = new EPMEnums();
		try
		{
			OCEDocument oceDoc = epm.rep.getOCEDocument(oceName);
			log.info(epm.sep2);
			log.info("OCE Name: " + oceDoc.getName());
			log.info(epm.sep);
			log.info("OCE Path: " + oceDoc.getPath());
			log.info("OCE ClientFileName: " + oceDoc.getClientFileName());
			log.info("Owner: " + oceDoc.getOwner());
			log.info("Description: " + oceDoc.getDescription());
			log.info("Prompt User: " + oceDoc.isPromptUser());
			log.info("Data Source: " + oceDoc.getDataSource());
			log.info("DB API Code: " + he.getOCEDocumentDBAPIEnum( oceDoc.getDBAPICode()));
			log.info("DB Host: " + oceDoc.getDBHost());
			log.info("DB SVR API Code: " + he.getOCEDocumentSVRAPIEnum( oceDoc.getDBServerCode()));
			log.info("Default DB Username: " + oceDoc.getDefaultDBUserName());
			
			logf.info(oceDoc.getName() + ", OCE Path, " + oceDoc.getPath());
			logf.info(oceDoc.getName() + ", OCE ClientFileName, " + oceDoc.getClientFileName());
			logf.info(oceDoc.getName() + ", Description, " + oceDoc.getDescription());
			logf.info(oceDoc.getName() + ", Prompt User, " + oceDoc.isPromptUser() );
			logf.info(oceDoc.getName() + ", Data Source, " + oceDoc.getDataSource());
			logf.info(oceDoc.getName() + ", DB API Code, " + he.getOCEDocumentDBAPIEnum( oceDoc.getDBAPICode()));
			logf.info(oceDoc.getName() + ", DB Host, " + oceDoc.getDBHost());
			logf.info(oceDoc.getName() + ", DB SVR API Code, " + he.getOCEDocumentSVRAPIEnum( oceDoc.getDBServerCode()));
			logf.info(oceDoc.getName() + ", Default DB Username, " + oceDoc.getDefaultDBUserName());
			if (getPermissions)
			{
				log.info(epm.sep);
				log.info("Permissions:");
				log.info(epm.sep);
				InstancePermission ip = oceDoc.getInstancePermission();
				QueryVector qv = ip.getRoleAccessorList();
				RoleAccessor ra = null;
				Role sysRole = null;
				// A failure on one accessor is logged and the loop moves on, so the remaining
				// accessors are still listed.
				for(int k = 0; k < qv.size(); k++)
				{
					try
					{
						ra = (RoleAccessor)qv.elementAt(k);
						sysRole = ra.getSystemRole();
						// The readable line and the CSV row format the accessor name through two
						// different EPMInit helpers.
						log.info(epm.getAccessorType(ra.getName()) + "\t\t" + sysRole.getName());
						logf.info(oceDoc.getName() + ", Permissions, " + epm.getAccessorType2(ra.getName()) + "," + sysRole.getName());
					}
					catch(Exception e)
					{
						log.info("Exception in Role Accessor: " + e.toString());
					}
				}
			}
		}
		catch(ReportMartException e)
		{
			log.info(e.toString());
		}
		
	}

	/**
	 * Writes one pipe-separated row per document to log, in the column order of the header printed
	 * by getOCEInfoExcel(); a failed lookup logs the exception instead of the row.
	 */
	public void getOCEInfoExcel(String oceName)
	{
		EPMEnums he = new EPMEnums();
		try
		{
			OCEDocument oceDoc = epm.rep.getOCEDocument(oceName);
			log.info(oceDoc.getName() + "|" + oceDoc.getPath() + "|" + oceDoc.getDescription() + "|" + oceDoc.isPromptUser() + "|" + 
			he.getOCEDocumentDBAPIEnum( oceDoc.getDBAPICode()) + "|" + oceDoc.getDBHost() + "|" + 
			he.getOCEDocumentSVRAPIEnum( oceDoc.getDBServerCode()) + "|" + oceDoc.getDefaultDBUserName() + "|");

		}
		catch(ReportMartException e)
		{
			log.info(e.toString());
		}
		
	}

	/**
	 * Prints the header, then a row for each OCE in every category returned by
	 * getCategoriesList(true). Any exception that reaches this level, such as one from building
	 * the category list, stops the remaining categories and is printed to standard error.
	 */
	public void getOCEInfoExcel()
	{
		log.info("OCE Name|OCE Path|Description|Prompt User|DB API Code|DB Host|DB SVR API Code|Default DB Username|Default DB Password");
		try
		{
			ArrayList<String> c = getCategoriesList(true);
			for(Iterator<String> it = c.iterator(); it.hasNext();)
			{
				String cat = it.next();
				ArrayList<?> o = getOCEList(cat);
				for(Iterator<?> ot = o.iterator(); ot.hasNext();)
				{
					String oceDoc = (String)ot.next();
					getOCEInfoExcel(oceDoc);
				}
			}
		}
		catch(Exception e)
		{
		    e.printStackTrace();
		}
	}


	/**
	 * Same walk as getOCEInfoExcel(), producing the detailed report; the logf header is written
	 * first so every row from getOCEInfo(String) falls under it.
	 */
	public void getOCEInfo()
	{
		logf.info("OCE Name, Attribute, Value");
		try
		{
			ArrayList<String> c = getCategoriesList(true);
			for(Iterator<String> it = c.iterator(); it.hasNext();)
			{
				String cat = it.next();
				ArrayList<?> o = getOCEList(cat);
				for(Iterator<?> ot = o.iterator(); ot.hasNext();)
				{
					String oceDoc = (String)ot.next();
					getOCEInfo(oceDoc);
				}
			}
		}
		catch(Exception e)
		{
		    e.printStackTrace();
		}
	}


	/**
	 * Builds a two-level list: the fixed root folder, then each category the search finds, each
	 * followed by the categories its getChildren call returns. A root holding A (with A1, A2) and
	 * B gives [root, A, A1, A2, B]. With getSubfolders false, or when the search finds nothing,
	 * only the root is returned. The session's active category is switched to the root as a side
	 * effect.
	 */
	public ArrayList<String> getCategoriesList(Boolean getSubfolders) throws Exception
	{
		ArrayList<String> catList = new ArrayList<String>();
		catList.add(sourceCategory);
		epm.session.setActiveCategory(sourceCategory);
		category = epm.session.getActiveCategory();
		Query query = epm.session.getRepository().getQuery();
		QueryVector vect = query.categorySearch(category, ObjectType.getCategory(epm.session), true);
		if(vect.size() != 0 & getSubfolders) 
		{
			for(int ix = 0; ix < vect.size(); ix++) 
			{
				Category myCat = (Category)vect.elementAt(ix);
				catList.add(myCat.toString());
				// The type filter passed to getChildren holds only the category type.
				ObjectType types[] = {
					ObjectType.getCategory(epm.session)
				};
				QueryVector subVect = myCat.getChildren(true, new Boolean(false), types);
				if(subVect.size() != 0)
				{
					for(int i = 0; i < subVect.size(); i++) 
					{
						Category mySubCat = (Category)subVect.elementAt(i);
						catList.add(mySubCat.toString());
					}
				}
			}
			return catList;
		} 
		else 
		{
			return catList;
		}
	}
	
	/**
	 * Recursive form: returns the given folder followed, for each category the search finds, by
	 * that category's own list built the same way. This gives a depth-first order such as [/r,
	 * /r/A, /r/A/x, /r/B]. Each call switches the active category, so it is left on the last
	 * folder searched. With getSubfolders false only the given folder is returned.
	 */
	public static ArrayList<String> getCategoriesList(String sourceCategory, Boolean getSubfolders) throws Exception
	{
		ArrayList<String> catList = new ArrayList<String>();
		catList.add(sourceCategory);
		epm.session.setActiveCategory(sourceCategory);
		category = epm.session.getActiveCategory();
		Query query = epm.session.getRepository().getQuery();
		QueryVector vect = query.categorySearch(category, ObjectType.getCategory(epm.session), true);
		if(vect.size() != 0 & getSubfolders) 
		{
			for(int ix = 0; ix < vect.size(); ix++) 
			{
				Category myCat = (Category)vect.elementAt(ix);
				catList.addAll(getCategoriesList(myCat.toString(), getSubfolders));
			}
			return catList;
		} 
		else 
		{
			return catList;
		}
	}


	/**
	 * Switches the active category to the given folder and returns the names of the OCE documents
	 * the search finds there. An empty list comes back when nothing is found; a
	 * ReportMartException is printed and yields the names collected before it was thrown.
	 */
	public ArrayList<String> getOCEList(String sourceCategory)
	{
		String oceName;
		ArrayList<String> oceList = new ArrayList<String>();
		try
		{
			epm.session.setActiveCategory(sourceCategory);
			Category category = epm.session.getActiveCategory();
			Query query = epm.session.getRepository().getQuery();
			QueryVector vect = query.categorySearch(category, ObjectType.getOCE(epm.session), true);
			if(!vect.isEmpty())
			{
				for(int ix = 0; ix < vect.size(); ix++)
				{
					OCEDocument oce = (OCEDocument)vect.elementAt(ix);
					oceName = oce.getName();
					oceList.add(oceName);
				}
				return oceList;
			}
		}
		catch (ReportMartException e1)
		{
			e1.printStackTrace();
		}
		return oceList;
	}
		/**
		 * Downloads every stored version of one OCE document into dirPath, which must end with a
		 * path separator because file names are appended to it directly. The repository path joins
		 * rmpath and document with exactly one slash, so "/.Connections/a" and "x" give
		 * "/.Connections/a/x". Any exception is logged and ends the download, leaving versions
		 * already saved on disk.
		 */
		public void fetchOCE(String rmpath, String document, String dirPath)
	      {
	          // The directory check runs before the lookup, so it happens even when the document
	          // is not found.
	          epm.checkDirectories(dirPath);
	          log.info("rmpath = " + rmpath);
	          log.info("document = " + document);
	          log.info("dirPath = " + dirPath);
	          DataObject data = null;
	          try
	          {
	              int firstDot = document.indexOf(".");
	              log.info("Fetching type...");
	              ObjectType type = ObjectType.getOCE(epm.session);
	              log.info("Mime Type: " + type.getMimeType());
	              String objName = rmpath;
	              if(objName.endsWith("/"))
	                  objName = objName + document;
	              else
	                  objName = objName + "/" + document;
	              log.info("Fetching object: " + objName);
	              data = (DataObject)epm.rep.getObjectByPathAndType(objName, type);
	              int versions = data.getVersionCount();
	              log.info("Retrieved document, version count: " + versions);
	              for(int ix = 0; ix < versions; ix++)
	              {
	                  // Each version is made active before its file name and contents are read.
	                  data.setActiveVersion(ix);
	                  String fileName = dirPath + data.getClientFileName();
	                  log.info("Last modified: " + data.getLastModified());
	                  // A single version keeps its client file name; with several, each gets its
	                  // index appended, so three versions of x.oce become x.oce.0, x.oce.1 and
	                  // x.oce.2.
	                  if(versions > 1)
	                      fileName = fileName + "." + ix;
	                  data.saveContentsIntoFile(fileName);
	                  log.info("version saved to file '" + fileName + "'");
	                  log.info("Object ID: " + data.getObjectID());
	              }
	
	              log.info("--------------------------------------");
	          }
	          catch(ReportMartException re)
	          {
	              log.info("Exception: " + re.toString());
	          }
	          catch(Exception e)
	          {
	              log.info("Exception: " + e.toString());
	          }
	      }
	
	/**
	 * Backs up every OCE under the given folder, including nested folders when getChildren is
	 * true, using the recursive getCategoriesList. The folder list and its size line are produced
	 * before the output names are reset. A ReportMartException from switching to one folder in
	 * backupOces is not caught here and stops the remaining folders.
	 */
	public void backupAllOces(String category, Boolean getChildren, String baseDirectory) throws Exception
	{
		ArrayList<String> c = getCategoriesList(category, getChildren);
		log.info("Array size:\t" + c.size());
		epm.resetLogFileName("OCE Backup.log");
		epm.resetFileName2("OCE Backup Info.txt"); 
		for (String cat : c)
		{
			backupOces(cat, baseDirectory);
		}
	}
	
	
	
	/**
	 * Logs the folder, its owner and each child by implementation class; for every OCE child it
	 * saves the files under baseDirectory and writes one line to logOceInfo. The folder switch is
	 * outside the try, so its failure reaches the caller, while later failures are logged as the
	 * folder not being found.
	 */
	public void backupOces(String myFolderPath, String baseDirectory) throws ReportMartException
	{
		epm.session.setActiveCategory(myFolderPath);
		Category category = epm.session.getActiveCategory();
		String oceInfo = "";
		try
		{
			log.info("Category:\t" + category.getName());
			String currentPath = category.getPath();
			log.info("\tPath:\t" + currentPath);
			User owner = category.getOwner();
			// The directory-name lookup runs only for a real last name; a null, empty or "none"
			// last name logs the first name instead.
			if(owner.getLastName() != null && !owner.getLastName().isEmpty() && !owner.getLastName().equalsIgnoreCase("none"))
			{
				log.info("\tOwner:\t" + owner + "  (" + epm.getLDAPName(owner.getFirstName() + " " + owner.getLastName(), owner.getLastName()) + ")\r\n");
			} else
			{
				log.info("\tOwner:\t" + owner + "  (" + owner.getFirstName() + ")\r\n");
			}
			QueryVector vect = category.getChildren();
			if(vect.size() != 0)
			{
				for(int ix = 0; ix < vect.size(); ix++)
				{
					// Child kinds are matched by exact implementation class name, so any other
					// class, a subclass included, falls to the Other line with its class name
					// shown.
					String className = vect.elementAt(ix).getClass().getName();
					if(className.equals("com.sqribe.rm.CategoryImpl"))
					    log.info("Category\t\t" + vect.elementAt(ix));
					else
					if(className.equals("com.sqribe.rm.BQYJobImpl"))
						log.info("BQY Job\t\t\t" + vect.elementAt(ix));
					else
					if(className.equals("com.sqribe.rm.BQYDocumentImpl"))
						log.info("BQYDocument\t\t" + vect.elementAt(ix));
					else
					if(className.equals("com.sqribe.rm.BQYJobOutputImpl"))
						log.info("BQY Job Output\t" + vect.elementAt(ix));
					else
					if(className.equals("com.sqribe.rm.OCEDocumentImpl"))
					{
					    log.info("OCE Document\t" + vect.elementAt(ix));
						OCEDocument oceDoc = (OCEDocument)vect.elementAt(ix);
						// The parent path loses its first slash and uses backslashes, so
						// "/.Connections/a" becomes ".Connections\a\", appended to baseDirectory
						// as a relative folder.
						String dirPath = oceDoc.getParentCategory().toString().replaceFirst("/","").replace("/", "\\") + "\\";    
					    log.info("dirPath: " + dirPath);
					    fetchOCE(oceDoc.getParentCategory().toString(), oceDoc.getName(), baseDirectory+dirPath);
						// Fields are client file name, description prefixed with (Backup), folder,
						// browsable, version name, rating, prompt flag, user name and the DB host
						// after a fixed label, joined by ", " without quoting.
						oceInfo = oceDoc.getClientFileName() + ", ";
						oceInfo = oceInfo + "(Backup) " + ((oceDoc.getDescription() == null) ? "" : oceDoc.getDescription()) + ", ";
						oceInfo = oceInfo + dirPath + ", ";
						oceInfo = oceInfo + oceDoc.getBrowsable() + ", "; 
						oceInfo = oceInfo + oceDoc.getVersionName() + ", "; 
						oceInfo = oceInfo + oceDoc.getPublisherRating() + ", "; 
						oceInfo = oceInfo + oceDoc.isPromptUser() + ", ";  
						oceInfo = oceInfo + oceDoc.getDefaultDBUserName() + ", "; 
						oceInfo = oceInfo + "password for ODBC Connection: " + oceDoc.getDBHost();
						logOceInfo.info(oceInfo);	
 
					}
					else
						log.info("Other\t\t\t" + vect.elementAt(ix) + "  (" + className + ")");
				}

			}
			log.info(epm.sep);
		}
		catch (ReportMartException e)
		{
			log.info("Category not found: " + category);
		}
	}
	
	/**
	 * Connects to the named environment, builds the recursive folder list, writes the column
	 * header to logOceInfo and runs the three-argument backupOces on each folder. The finally
	 * block disconnects even when the listing or a folder throws. Output names are set once before
	 * connecting and again after the folder list is built.
	 */
	public void backupAllOcesxxx(String environment, String category, Boolean getChildren, String baseDirectory, Boolean saveFiles) throws Exception
	{
		epm.resetLogFileName("OCE Info.log");
		epm.resetFileName("OCE Info.txt"); 
		epm.connectToHyperion(environment);
		try {
		ArrayList<String> c = getCategoriesList(category, getChildren);
		epm.resetLogFileName("OCE Backup.log");
		epm.resetFileName2("OCE Backup Info.txt"); 
		// These column names match, in order, the fields publishOCEtest reads from each line.
		logOceInfo.info("fileName, name, desc, rmFolder, docPath, browsable, verName, pubRating, isPrompt, dbUserName, dbPassword");
		for (String cat : c)
		{
			backupOces(cat, baseDirectory, saveFiles);
		}
		} finally {
		epm.disconnectFromHyperion();
		}
	}
	
	
	/**
	 * Same walk as the two-argument form, but files are saved only when saveFiles is true and each
	 * OCE line uses the 11-column layout headed in backupAllOcesxxx.
	 */
	public void backupOces(String myFolderPath, String baseDirectory, Boolean saveFiles) throws ReportMartException
	{
		epm.session.setActiveCategory(myFolderPath);
		Category category = epm.session.getActiveCategory();
		String oceInfo = "";
		try
		{
			log.info("Category:\t" + category.getName());
			String currentPath = category.getPath();
			log.info("\tPath:\t" + currentPath);
			User owner = category.getOwner();
			if(owner.getLastName() != null && !owner.getLastName().isEmpty() && !owner.getLastName().equalsIgnoreCase("none"))
			{
				log.info("\tOwner:\t" + owner + "  (" + epm.getLDAPName(owner.getFirstName() + " " + owner.getLastName(), owner.getLastName()) + ")\r\n");
			} else
			{
				log.info("\tOwner:\t" + owner + "  (" + owner.getFirstName() + ")\r\n");
			}
			QueryVector vect = category.getChildren();
			if(vect.size() != 0)
			{
				for(int ix = 0; ix < vect.size(); ix++)
				{
					String className = vect.elementAt(ix).getClass().getName();
					if(className.equals("com.sqribe.rm.CategoryImpl"))
					    log.info("Category\t\t" + vect.elementAt(ix));
					else
					if(className.equals("com.sqribe.rm.BQYJobImpl"))
						log.info("BQY Job\t\t\t" + vect.elementAt(ix));
					else
					if(className.equals("com.sqribe.rm.BQYDocumentImpl"))
						log.info("BQYDocument\t\t" + vect.elementAt(ix));
					else
					if(className.equals("com.sqribe.rm.BQYJobOutputImpl"))
						log.info("BQY Job Output\t" + vect.elementAt(ix));
					else
					if(className.equals("com.sqribe.rm.OCEDocumentImpl"))
					{
					    log.info("OCE Document\t" + vect.elementAt(ix));
						OCEDocument oceDoc = (OCEDocument)vect.elementAt(ix);
						// Here the folder keeps its leading slash and uses forward slashes, so
						// "/.Connections/a" becomes "/.Connections/a/"; this fills the rmFolder
						// column and, when saving, is appended to baseDirectory.
						String dirPath = oceDoc.getParentCategory().toString().replace("\\", "/") + "/";
					    log.info("dirPath: " + dirPath);
					    if (saveFiles) {
					    	fetchOCE(oceDoc.getParentCategory().toString(), oceDoc.getName(), baseDirectory+dirPath);
					    }
						oceInfo = oceDoc.getClientFileName() + ", ";
						oceInfo = oceInfo + oceDoc.getName() + ", "; 
						// The fixed (DR) prefix keeps the description column non-empty even when
						// the document has none.
						oceInfo = oceInfo + "(DR) " + ((oceDoc.getDescription() == null) ? "" : oceDoc.getDescription()) + ", "; 
						oceInfo = oceInfo + dirPath + ", ";
						// docPath is the plain join, e.g. backupPath + "\.Connections\a\" + "x.oce".
						oceInfo = oceInfo + backupPath + dirPath.replace("/", "\\") + oceDoc.getClientFileName() + ", ";
						oceInfo = oceInfo + oceDoc.getBrowsable() + ", "; 
						oceInfo = oceInfo + oceDoc.getVersionName() + ", "; 
						oceInfo = oceInfo + oceDoc.getPublisherRating() + ", "; 
						oceInfo = oceInfo + oceDoc.isPromptUser() + ", ";  
						oceInfo = oceInfo + oceDoc.getDefaultDBUserName() + ", "; 
						// the password is never written out, only a placeholder
						oceInfo = oceInfo + "change me";
						logOceInfo.info(oceInfo);	
 
					}
					else
						log.info("Other\t\t\t" + vect.elementAt(ix) + "  (" + className + ")");
				}

			}
			log.info(epm.sep);
		}
		catch (ReportMartException e)
		{
			log.info("Category not found: " + category);
		}
	}


	/**
	 * Uploads the file at docPath into rmFolder, or into the current folder when the switch fails,
	 * then gives the View role to two fixed groups. The name is the text after the last backslash
	 * up to the first ".oce", so "c:\dir\sales db.oce" gives "sales db". Without ".oce" the
	 * substring call throws before any try block. The version name carries the current time in
	 * milliseconds; the other upload settings are fixed here.
	 */
	public void publishOCE(String rmFolder, String docPath)
	{
		String name = docPath.substring(docPath.lastIndexOf("\\")+1, docPath.indexOf(".oce"));
		String desc = "Published by API";
		boolean browsable = true;
		String verName = "ver:" + System.currentTimeMillis();
		int pubRating = 1;
		boolean isPrompt = false;
		String dbUsername = "";
		String dbPassword = "";
		
		Category defaultFolder = null;
		
		// Remember the current folder in case the target folder doesn't exist
		try {
			defaultFolder = epm.session.getActiveCategory();
		} catch (ReportMartException e1) {
			e1.printStackTrace();
		}
		
		
		try {
			epm.session.setActiveCategory(rmFolder);
		} catch (ReportMartException rmx)
		{
			log.info("Folder could not be changed to " + rmFolder);
			log.info("The file will be published to " + defaultFolder);
		}
		try {
			// If this load fails, nothing else in the block runs and the exception is only printed
			// to standard error.
			OCEDocument oce =  epm.rep.loadOCEDocument(name,desc,docPath,browsable,verName,pubRating,isPrompt,dbUsername,dbPassword);
			log.info("OCE file " + name + " has been uploaded to " + rmFolder  + ".");
			
			//=========== Work with Permissions =================
			// Get the IPN for this OCE
			InstancePermission ip = oce.getInstancePermission();

			// Get the role object we will need
			Role asRole = epm.author.getRoleIgnoreCase("View");

				// Returns the specified group found either locally or in an authentication source. Performs the search irrespective of the case. 
             	RMResource resGroup = epm.auth.getGroupIgnoreCase("Hyperion Online");
				// Construction of role accessor 	
				RoleAccessor tAccessor = epm.author.createRoleAccessor(resGroup);
				
				// Adds a system role, if it is not present in the list of role accessors.
				tAccessor.addSystemRole(asRole);
				
				// Both accessors are added before the single ip.update call, which is reached only
				// if every earlier step succeeded.
				ip.addRoleAccessor(tAccessor);
			
			// same role for the scheduling group
				resGroup = epm.auth.getGroupIgnoreCase("Hyperion Scheduling");
				tAccessor = epm.author.createRoleAccessor(resGroup);
				tAccessor.addSystemRole(asRole);
				ip.addRoleAccessor(tAccessor);
				
			// Go update this
			ip.update();
		}
		catch (Exception e)
		{
			  e.printStackTrace();
		}
	}

	/**
	 * Publishes one fixed file into a fixed test folder with placeholder database credentials;
	 * name derivation, folder fallback and permissions follow publishOCE(String, String).
	 */
	public void publishOCE()
	{
		String rmFolder = "/.Connections/testing";
		String docPath = "c:\\epmuser\\ocebackup\\.Connections\\test\\iknowp test.oce";
		
		String name = docPath.substring(docPath.lastIndexOf("\\")+1, docPath.indexOf(".oce"));
		String desc = "Published by a sample code";
		boolean browsable = true;
		String verName = "ver:" + System.currentTimeMillis();
		int pubRating = 1;
		boolean isPrompt = false;
		String dbUsername = "DB_USERNAME";
		String dbPassword = "DB_PASSWORD";
		Category defaultFolder = null;
		
		// Remember the current folder in case the target folder doesn't exist
		try {
			defaultFolder = epm.session.getActiveCategory();
		} catch (ReportMartException e1) {
			e1.printStackTrace();
		}
		
		
		try {
			epm.session.setActiveCategory(rmFolder);
		} catch (ReportMartException rmx)
		{
			log.info("Folder could not be changed to " + rmFolder);
			log.info("The file will be published to " + defaultFolder);
		}
		try {
			OCEDocument oce =  epm.rep.loadOCEDocument(name,desc,docPath,browsable,verName,pubRating,isPrompt,dbUsername,dbPassword);
			log.info("OCE file " + name + " has been uploaded to " + rmFolder  + ".");
			
			//=========== Work with Permissions =================
			// Get the IPN for this OCE
			InstancePermission ip = oce.getInstancePermission();

			// Get the role object we will need
			Role asRole = epm.author.getRoleIgnoreCase("View");

				// Returns the specified group found either locally or in an authentication source. Performs the search irrespective of the case. 
             	RMResource resGroup = epm.auth.getGroupIgnoreCase("Hyperion Online");
				// Construction of role accessor 	
				RoleAccessor tAccessor = epm.author.createRoleAccessor(resGroup);
				
				// Adds a system role, if it is not present in the list of role accessors.
				tAccessor.addSystemRole(asRole);
				
				ip.addRoleAccessor(tAccessor);
			
			// same role for the scheduling group
				resGroup = epm.auth.getGroupIgnoreCase("Hyperion Scheduling");
				tAccessor = epm.author.createRoleAccessor(resGroup);
				tAccessor.addSystemRole(asRole);
				ip.addRoleAccessor(tAccessor);
				
			// Go update this
			ip.update();
		}
		catch (Exception e)
		{
			  e.printStackTrace();
		}
	}

	/**
	 * Publishes a named file from a fixed local backup folder into a fixed repository folder with
	 * a fixed user name. Every "QC_" in the derived name becomes "QC ", so "QC_Main.oce" is
	 * published as "QC Main".
	 */
	public void publishOCE(String oceFile)
	{
		String rmFolder = "/.Connections/Quality Center";
		String docPath = "c:\\epmuser\\ocebackup\\.Connections\\Quality Center\\" + oceFile;
		
		String name = docPath.substring(docPath.lastIndexOf("\\")+1, docPath.indexOf(".oce")).replace("QC_", "QC "); 
		String desc = "";
		boolean browsable = true;
		String verName = "ver:" + System.currentTimeMillis();
		int pubRating = 1;
		boolean isPrompt = false;
		String dbUsername = "beserver";
		String dbPassword = "DB_PASSWORD";
		Category defaultFolder = null;
		
		// Remember the current folder in case the target folder doesn't exist
		try {
			defaultFolder = epm.session.getActiveCategory();
		} catch (ReportMartException e1) {
			e1.printStackTrace();
		}
		
		
		try {
			epm.session.setActiveCategory(rmFolder);
		} catch (ReportMartException rmx)
		{
			log.info("Folder could not be changed to " + rmFolder);
			log.info("The file will be published to " + defaultFolder);
		}
		try {
			OCEDocument oce =  epm.rep.loadOCEDocument(name,desc,docPath,browsable,verName,pubRating,isPrompt,dbUsername,dbPassword);
			log.info("OCE file " + name + " has been uploaded to " + rmFolder  + ".");
			
			//=========== Work with Permissions =================
			// Get the IPN for this OCE
			InstancePermission ip = oce.getInstancePermission();

			// Get the role object we will need
			Role asRole = epm.author.getRoleIgnoreCase("View");

				// Returns the specified group found either locally or in an authentication source. Performs the search irrespective of the case. 
             	RMResource resGroup = epm.auth.getGroupIgnoreCase("Hyperion Online");
				// Construction of role accessor 	
				RoleAccessor tAccessor = epm.author.createRoleAccessor(resGroup);
				
				// Adds a system role, if it is not present in the list of role accessors.
				tAccessor.addSystemRole(asRole);
				
				ip.addRoleAccessor(tAccessor);
			
			// same role for the scheduling group
				resGroup = epm.auth.getGroupIgnoreCase("Hyperion Scheduling");
				tAccessor = epm.author.createRoleAccessor(resGroup);
				tAccessor.addSystemRole(asRole);
				ip.addRoleAccessor(tAccessor);
				
			// Go update this
			ip.update();
		}
		catch (Exception e)
		{
			  e.printStackTrace();
		}
	}


	/**
	 * Publishes with every upload setting supplied by the caller, as publishOCEtest does for each
	 * line. Folder fallback and the View grants to the two groups work as in the other publishOCE
	 * forms, and all exceptions are caught and printed here.
	 */
	public void publishOCE(String fileName, String name, String desc, String rmFolder, String docPath, boolean browsable, String verName, int pubRating, boolean isPrompt, String dbUserName,	String dbPassword)
	{
		Category defaultFolder = null;
		
		// Remember the current folder in case the target folder doesn't exist
		try {
			defaultFolder = epm.session.getActiveCategory();
		} catch (ReportMartException e1) {
			e1.printStackTrace();
		}
		
		
		try {
			epm.session.setActiveCategory(rmFolder);
		} catch (ReportMartException rmx)
		{
			log.info("Folder could not be changed to " + rmFolder);
			log.info("The file will be published to " + defaultFolder);
		}
		try {
			OCEDocument oce =  epm.rep.loadOCEDocument(name,desc,docPath,browsable,verName,pubRating,isPrompt,dbUserName,dbPassword);
			log.info("OCE file " + name + " has been uploaded to " + rmFolder  + ".");
			
			//=========== Work with Permissions =================
			// Get the IPN for this OCE
			InstancePermission ip = oce.getInstancePermission();

			// Get the role object we will need
			Role asRole = epm.author.getRoleIgnoreCase("View");

				// Returns the specified group found either locally or in an authentication source. Performs the search irrespective of the case. 
             	RMResource resGroup = epm.auth.getGroupIgnoreCase("Hyperion Online");
				// Construction of role accessor 	
				RoleAccessor tAccessor = epm.author.createRoleAccessor(resGroup);
				
				// Adds a system role, if it is not present in the list of role accessors.
				tAccessor.addSystemRole(asRole);
				
				ip.addRoleAccessor(tAccessor);
			
			// same role for the scheduling group
				resGroup = epm.auth.getGroupIgnoreCase("Hyperion Scheduling");
				tAccessor = epm.author.createRoleAccessor(resGroup);
				tAccessor.addSystemRole(asRole);
				ip.addRoleAccessor(tAccessor);
				
			// Go update this
			ip.update();
		}
		catch (Exception e)
		{
			  e.printStackTrace();
		}
	}

	// updates OCE username and password
	public void updateOCELogin(String oceName, String newUsername, String newPassword) throws ReportMartException
	{
		// Both credentials are set before the single update call. A ClassCastException from the
		// lookup is logged as not found and rethrown as ReportMartException; other lookup failures
		// propagate unchanged.
		OCEDocument oceDoc = null;
		try
		{
			oceDoc= epm.rep.getOCEDocument(oceName);
		}
		catch(ClassCastException ccx)
		{
			log.info("OCE " + oceName + " not found.");
			throw new ReportMartException(ccx);
		}
		oceDoc.setDefaultDBUserName(newUsername);
		oceDoc.setDefaultDBPassword(newPassword);  
		oceDoc.update();
		log.info("OCE " + oceName + " has been updated with a new username and password.");
	}
	
	// updates OCE username and password
	public void updateOCE(ObjectID oceID) throws ReportMartException
	{
		// Besides fixed credentials, this also turns off prompting the user for them. An object at
		// the ID that is not an OCE document fails the cast and is rethrown as
		// ReportMartException.
		OCEDocument oceDoc = null;
		try
		{
			oceDoc= (OCEDocument)epm.rep.getObjectByID(oceID);
		}
		catch(ClassCastException ccx)
		{
			throw new ReportMartException(ccx);
		}
		oceDoc.setPromptUser(false);
		oceDoc.setDefaultDBUserName("New Username");
		oceDoc.setDefaultDBPassword("New Password");
		oceDoc.update();
	}

	public void getOCEArray()
	{
		
	}
	/**
	 * Logs each entry name prefixed by directory exactly as given, so directory must end with a
	 * separator, e.g. "c:\x\" and "a.oce" give "c:\x\a.oce". When directory is not a readable
	 * directory, File.list returns null and the loop throws NullPointerException.
	 */
	public void getDirectoryListing(String directory, Boolean getSubfolders)
	{
		Vector<String> filesToSearch = new Vector<String>();
		log.info("File List:");
		log.info("---------------------------------------------------------");
		File dir = new File(directory);
		String[] files = dir.list();
		for(int i = 0; i < files.length; i++)
		{
			log.info(directory + files[i]);
			filesToSearch.addElement(directory + files[i]);
		}
		log.info("---------------------------------------------------------");
		log.info("=========================================================");
	}
	
	/**
	 * Walks the local folder tree depth-first, adding each directory's absolute path before
	 * descending, so each directory is followed by all its subdirectories before its next sibling;
	 * files are skipped. Child paths are built with a backslash. The returned list is the shared
	 * static field, so it also holds earlier calls' results.
	 */
	public static ArrayList<String> getOCECategoryList(String path) {
		
	    File root = new File( path );
	    
	    String[] list = root.list();
	    for ( String x : list ) 
	    {	      
	        File test = new File ( path + "\\" + x); 
	        if ( test.isDirectory() )
	        {
	        	oceCategories.add(test.getAbsolutePath());
	        	// recurse into the subdirectory
	        	getOCECategoryList( test.getAbsolutePath() ); 
	         } 
	        }

  return oceCategories;
}

	/**
	 * Republishes documents from a comma-separated file, one per line, in the 11-field layout of
	 * the three-argument backupOces. Tokens are trimmed; any flag other than true, ignoring case,
	 * reads as false. A line with fewer than 11 fields or a non-integer rating throws outside the
	 * inner try, is logged as an error and stops the remaining lines; extra fields are ignored. A
	 * header line like backupAllOcesxxx's fails the rating parse, so input must hold data lines
	 * only.
	 */
	public void publishOCEtest(String cloneFile)
	{
		String fileName = "";
		String name = "";
		String desc = "";
		String rmFolder = "";
		String docPath = "";
		Boolean browsable = true;
		String verName = "";
		int pubRating = 1;
		Boolean isPrompt = true;
		String dbUserName = "";
		String dbPassword = "";
		StringTokenizer st = null;
		
		try (BufferedReader br = new BufferedReader (new FileReader(cloneFile)))
		{
			for (String thisLine; (thisLine = br.readLine()) != null;)
			{			
				// StringTokenizer skips empty fields between adjacent commas, so a field must hold
				// at least a space to keep its position; the backup layout's ", " separator gives
				// that.
				st = new StringTokenizer(thisLine.trim(),",");
				fileName = st.nextElement().toString().trim();
				name = st.nextElement().toString().trim();
				desc = st.nextElement().toString().trim();
				rmFolder = st.nextElement().toString().trim();
				docPath = st.nextElement().toString().trim();
				browsable = Boolean.parseBoolean(st.nextElement().toString().trim());
				verName = st.nextElement().toString().trim();
				pubRating = Integer.parseInt(st.nextElement().toString().trim());
				isPrompt = Boolean.parseBoolean(st.nextElement().toString().trim());
				dbUserName = st.nextElement().toString().trim();
				dbPassword = st.nextElement().toString().trim();
				
				try {
					publishOCE ( fileName,  name, desc, rmFolder, docPath, browsable, verName, pubRating, isPrompt,dbUserName, dbPassword);
				} catch (Exception e)
				{
					log.info("Exception: " + e.toString());
				}
			}
		} catch (Exception e) {
			log.error("Exception: " + e.toString());
		}
	}

	
	/**
	 * The owner changes only when change is true. Otherwise the method just prints the current
	 * owner, so it works as a dry run. Output goes to stdout, not to the loggers.
	 */
	public void changeOwnerShip(String path, String oceName,String NewOwner,boolean change) throws ReportMartException
	{
		try{
			
			epm.session.setActiveCategory(path);
			epm.session.getActiveCategory();
   	 	 	// Any ReportMartException from the lookups or the update is printed to stdout and not
   	 	 	// passed to the caller.
   	 	 	User OceOwner = epm.auth.getUser(NewOwner);
   	 	 	OCEDocument oceDoc = epm.rep.getOCEDocument(oceName);
   		    System.out.println(epm.sep2);
   			System.out.println("OCE Name: " + oceDoc.getName());
   			System.out.println(epm.sep);
   			System.out.println("\tCurrent Owner is: " +oceDoc.getOwner());
   			System.out.println("\tChanging ownerhip to " + NewOwner);	
   			if (change)
   			{
   				oceDoc.setOwner(OceOwner);
   				oceDoc.update();
   				oceDoc.update();
   			}
   			
   			// In a dry run this prints the unchanged owner, since getOwner is read after the
   			// optional update.
   			System.out.println("\tThe new Owner is: " +oceDoc.getOwner());
   			System.out.println(epm.sep);
   			System.out.println();
			
		}
		catch(ReportMartException e)
		{
			System.out.println(e.toString());
		}
	}
}

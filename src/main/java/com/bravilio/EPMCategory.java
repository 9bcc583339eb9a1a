/*
 * Walks a tree of repository categories (folders) and reports each folder's owner and
 * role-accessor permissions through a log4j logger, using a repository session held by the shared
 * static EPMInit. main sets the log and output file names and connects with "prod". It then
 * collects the start folder and all its descendants with getCategoriesList and runs
 * getCategoryInfoBad on each path, which tallies accessor names into the static total and
 * totalErrors. The disconnect runs in a finally block. Each per-folder method first makes its path
 * the session's active category and then reads it back, so the calls share that session state and
 * must run one at a time.
 */
package com.bravilio;

import com.sqribe.rm.Category;
import com.sqribe.rm.InstancePermission;
import com.sqribe.rm.ObjectType;
import com.sqribe.rm.Query;
import com.sqribe.rm.QueryVector;
import com.sqribe.rm.ReportMartException;
import com.sqribe.rm.Role;
import com.sqribe.rm.RoleAccessor;
import com.sqribe.rm.User;

import java.util.ArrayList;

import org.apache.log4j.Logger;

public class EPMCategory {

	//----------------------------
	//LOCAL OBJECTS
	//----------------------------
	static EPMInit epm = new EPMInit();
	static Logger log = Logger.getLogger("com.bravilio.bothLogger");
	static Logger log2 = Logger.getLogger("com.bravilio.file2Logger");

	/**
	 * Shared by every recursive call of getCategoriesList and never cleared, so calling it again
	 * on the same instance appends to the earlier results.
	 */
	public ArrayList<String> catList = new ArrayList<String>();

	/**
	 * Lets only the outermost getCategoriesList call add its own path. Because the flag is never
	 * reset, a later top-level call on this instance adds only descendants.
	 */
	public Boolean isSourceCatAdded = false;
	
	/**
	 * Static, so the counts add up across all instances and calls in one run; only
	 * getCategoryInfoBad updates them.
	 */
	public static int total = 0;
	public static int totalErrors = 0;

	public static void main (String[] args){

		epm.resetLogFileName("category.log");
		epm.resetFileName("category.txt");

		try {
			EPMCategory cat = new EPMCategory();
			epm.connectToHyperion("prod");
			
			String startFolder = "/Guest Port Services/20. Emergency Manifest";
			
			// The list holds startFolder first, then its descendants depth-first. For a folder A
			// with children B and C, where B has child D, it is A, B, D, C.
			ArrayList<String> c = cat.getCategoriesList(startFolder, true);
			
			for (String category: c) {
				// A ReportMartException from setting the active category is not caught inside the
				// method, so it reaches the outer catch and skips every remaining folder.
				cat.getCategoryInfoBad(category);
			}

			log.info("\n\nTotal Folders Checked:\t" + EPMCategory.total);
			log.info("Total Folders Errored:\t" + EPMCategory.totalErrors);

		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			epm.disconnectFromHyperion();
		}

	}


	// -----------------------------------------------------

	/**
	 * Logs the owner and permissions of the category at the given path.
	 * 
	 **/
	public void getCategoryInfo(String myFolderPath) throws ReportMartException {

		// This runs outside the try, so an unknown path throws to the caller instead of reaching
		// the "Category not found" log below.
		epm.session.setActiveCategory(myFolderPath);
		Category category = epm.session.getActiveCategory();

		try {
			
			log.info("Category:\t" + category.getName());
			
			String currentPath = category.getPath();
			
			log.info("Path:\t\t" + currentPath);
			
			log.info("Browseable:\t" + category.getBrowsable());
			
			try {
				
				User owner = category.getOwner();
				
				// The owner is resolved through getLDAPName only when the last name is non-empty
				// and not "none" in any case; otherwise only the first name is shown. A null owner
				// or last name raises a NullPointerException, which is logged as "null".
				if (!owner.getLastName().isEmpty() && !(owner.getLastName().equalsIgnoreCase("none"))) {
					log.info("Owner:\t\t" + owner + "  (" + epm.getLDAPName(owner.getFirstName() + " " + owner.getLastName(), owner.getLastName()) + ")\r\n");
				} else {
					log.info("Owner:\t\t" + owner + "  (" + owner.getFirstName() + ")\r\n");
				}
			} catch (NullPointerException en) { log.info("Owner:\t\tnull"); }

			log.info("Permissions:");

			InstancePermission ip = category.getInstancePermission();

			QueryVector qv = ip.getRoleAccessorList();
			RoleAccessor ra = null;
			Role sysRole = null;
			// Each accessor gets its own try, so a failure on one element is logged and the loop
			// moves on to the next.
			for (int k=0; k<qv.size(); k++) { //for each RoleAccessor in the InstancePermission
				log.info("ra:\t" + qv.elementAt(k));
				try {
					ra = (RoleAccessor) qv.elementAt(k);
					log.info("passed ra");
					sysRole = ra.getSystemRole(); //get the System Role
					log.info("passed sysRole");
					
					try {
						log.info("before getName");
						
						// If getName throws here, it is thrown again inside the getAccessorType
						// call. The middle catch logs that case as an unknown type, and the system
						// role line is still written.
						try {
							log.info(ra.getName());
						} catch (Exception e5) {  log.info(e5.toString());}
						log.info("passed getName");
						
						log.info("\t" + epm.getAccessorType(ra.getName()));
						log.info("passed getAccessor");
						
					} catch (Exception e) { log.info("\t<Unknown Accessor Type>\t" + e); }

					log.info("\tSystem Role:\t" + sysRole.getName() + "\r\n"); //print the name of System Role

				} catch (Exception e) { log.info("Exception: " + e.toString()); }
			}
			
			log.info(EPMInit.sep);

		} catch (ReportMartException e) { log.info("Category not found: " + category); }

	}

	// -----------------------------------------------------

	/**
	 * The function identify the type of the provided Accessor
	 * 
	 **/
	public String getAccessorType(String accessor) {
		String type = null;	
		// Only a ReportMartException moves the lookup on: a name that is neither a group nor a
		// user is reported as a role. Any other exception goes to the caller.
		try {
			epm.auth.getGroup(accessor);	
			type = "Group:\t\t" + accessor;							
		} catch (ReportMartException e) {						
			 try {
				User user = epm.auth.getUser(accessor);	
				String fullName = epm.getLDAPName(user.getFirstName() + " " + user.getLastName(), user.getLastName());
				type = "User:\t\t" + accessor + "  (" + fullName + ")";									
				
			} catch (ReportMartException e2) {		
				type = "Role:\t\t" + accessor;									
			}					
		}
		return type;
	}	
	

	// ----------------------------------------------------- 

	/**
	 * Counts the role accessors of the category at the given path and
	 * logs those whose name cannot be read.
	 * 
	 **/
	public void getCategoryInfoBad(String myFolderPath) throws ReportMartException {

		epm.session.setActiveCategory(myFolderPath);
		Category category = epm.session.getActiveCategory();

		try {
			
			String currentPath = category.getPath();
			
			try {
				
				User owner = category.getOwner();
				
				if (!owner.getLastName().isEmpty()) {
					owner.getLastName().equalsIgnoreCase("none");
				}
			} catch (NullPointerException en) {
			}

			InstancePermission ip = category.getInstancePermission();

			QueryVector qv = ip.getRoleAccessorList();
			RoleAccessor ra = null;
			Role sysRole = null;
			for (int k=0; k<qv.size(); k++) {
				try {
					ra = (RoleAccessor) qv.elementAt(k);
					
					sysRole = ra.getSystemRole(); //get the System Role
					
					try {
						try {
							// total is incremented before getName is called, so it counts every
							// attempted read, while totalErrors counts only those that throw. For
							// 5 accessors with 1 failing, total grows by 5 and totalErrors by 1.
							total++;
							ra.getName();
						} catch (Exception e5) {
							totalErrors++;
							// Each failure is logged as "path, exception", which keeps one line
							// per failing accessor.
							log.info(currentPath + ", " +e5.toString());
						}
					} catch (Exception e) {
						log.info("\t<Unknown Accessor Type>\t" + e);
					}

				} catch (Exception e) {
					log.info("Exception: " + e.toString());
				}

			}

		} catch (ReportMartException e) {
			log.info("Category not found: " + category);
		}
	}

	// ----------------------------------------------------- 

	
	public ArrayList<String> getCategoriesList(String sourceCategory, Boolean getSubfolders) throws Exception {	
		
		epm.session.setActiveCategory(sourceCategory);
		Category category = epm.session.getActiveCategory();	
		
		// Recursive calls see the flag already set, so the source path goes in once, ahead of its
		// subfolders.
		if (isSourceCatAdded == false) {
			catList.add(sourceCategory);
			isSourceCatAdded = true;	
		}
		
		epm.session.setActiveCategory(sourceCategory);
		category = epm.session.getActiveCategory();				
		Query query = epm.session.getRepository().getQuery();
		QueryVector vect = query.categorySearch(category, ObjectType.getCategory(epm.session), true);
		
		// With getSubfolders false, nothing found by the search is added, so the list holds at
		// most the source path.
		if (vect.size() != 0 & getSubfolders == true ) {
			for (int ix =0; ix < vect.size(); ix++){
				Category myCat = (Category)vect.elementAt(ix);		
				// A child is stored by its toString and passed back as the next source path, so
				// that string must be a path setActiveCategory accepts. Recursing right after each
				// add gives the depth-first order.
				catList.add(myCat.toString());	
				// collect the subfolders of this folder as well
				getCategoriesList(myCat.toString(), getSubfolders);
			}
		}	
		// Returns the shared catList itself, so later calls change the list a caller already
		// holds.
		return catList;
	}


}

/*
 * Copies, lists and removes the group and role memberships of users in a ReportMart repository.
 * Every instance works through the one static EPMInit connection and its auth, rep and author
 * fields, so that connection must be open before any call, as main arranges. Cloning can run
 * direct: cloneUserGroups adds the target to each of the source's groups. It can also run through
 * a file: writeUserToFileGetNames or writeUserToFile logs one row per source group through logf,
 * and cloneUserFromFile or cloneUserFromFileOld reads the file named by the log4j.fileName system
 * property and adds the memberships. The cloneUserGroupsShowEmail methods chain the file path with
 * an optional purge of the target's current groups and log a notification text around the result.
 * Repository failures are mostly logged instead of thrown; AddUser is the exception and declares
 * ReportMartException.
 */
package com.bravilio;

import com.oracle.oraJDBC;
import com.sqribe.rm.Authentication;
import com.sqribe.rm.Category;
import com.sqribe.rm.Group;
import com.sqribe.rm.QueryVector;
import com.sqribe.rm.ReportMartException;
import com.sqribe.rm.Repository;
import com.sqribe.rm.Role;
import com.sqribe.rm.Session;
import com.sqribe.rm.User;
import com.util.QueryLDAP;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.sql.SQLException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.StringTokenizer;

import org.apache.log4j.Logger;

public  class EPMUser {
		
	Session session = null;
	Repository rep = null;
	Authentication auth = null;
	Category category = null;

	String providerName = "Native Directory";
	/**
	 * Role names collected by cloneUserRoles. There are 20 slots; any slot past the source's role
	 * count stays null and is passed to provisionUser as it is.
	 */
	String userRoles[] = new String[20];
	/**
	 * Role list passed to every provisionUser call in this class except the one in cloneUserRoles,
	 * so users provisioned here get the Explorer role.
	 */
	String roleNames[] = {"Explorer"};
	/**
	 * Both file writers append to this field, one group per line, and nothing clears it, so it
	 * grows across calls on the same instance; cloneUserDirect uses its own local of the same
	 * name.
	 */
	String groupList = "";
	String cloneName = "";
	String userToCloneName = "";
	/**
	 * cloneUserFromFile and cloneUserFromFileOld overwrite this before opening it, so the path
	 * they read never comes from this initial value.
	 */
	String cloneFile = "files\\Clone_User.csv";
	
	static Boolean cloneFromFile = false;
	
	/**
	 * One connection shared by all instances; main opens it before creating an instance and closes
	 * it at the end.
	 */
	static EPMInit epm = new EPMInit();
	
	/**
	 * Lines written through logf become the data rows of the clone file that the read-back methods
	 * parse; log carries the progress messages and notification text.
	 */
	static Logger logf = Logger.getLogger("com.bravilio.fileLogger");
	static Logger log = Logger.getLogger("com.bravilio.bothLogger");
	
	/**
	 * Order matters here: the log file is set and the prod connection opened before getUserInfo,
	 * which needs epm.auth, and the disconnect comes last.
	 */
	public static void main(String args[])
	{
		epm.resetLogFileName("Clone_User.log");
	    epm.connectToHyperion("prod");
	    
	    EPMUser clone = new EPMUser();
	    
	    clone.getUserInfo("110778");
	    epm.disconnectFromHyperion();
	}
	
	public String getHypUserObjectGuid(String userName){
		QueryLDAP q = new QueryLDAP();
		return "msad://OBJECTGUID="+q.getObjectGuid(userName)+"?USER";
	}
	
		/**
		 * Variant that takes a request label for the heading line. writeUserToFileGetNames returns
		 * "source,target" display names. Splitting gives two entries only when both names are
		 * non-empty: "X,Y" gives two, while "" or "X," gives one, because split drops trailing
		 * empty entries.
		 */
		public void cloneUserGroupsShowEmail(String userToClone, String cloneProviderName, String cloneTarget, String targetProviderName, String SRM, Boolean removeExistingGroups) {
		String tempNames = writeUserToFileGetNames(userToClone, cloneProviderName, cloneTarget, targetProviderName);
		String []names = tempNames.split(",");
		// One entry means at least one name was missing. names[0] is then the source name or
		// empty, and the text uses placeholders so access can be granted by hand.
		if (names.length == 1) {
			log.info(names[0]);
			log.info("");
			log.info("");
			log.info("There is an error getting one or more users. Please proceed manually.");
			log.info("");
			log.info(SRM+": Access to Hyperion Workspace granted for "+cloneTarget+" (xxxxxx)");
			log.info("");
			log.info("");
			log.info("xxxxxxx,");
			log.info("");
			log.info("Your Hyperion Interactive Reporting Web access is now available for use.  In order to logon to the Hyperion System 9.3.3 Interactive Reporting environment, go to the following link and use your network ID and password:");
			log.info("");
			log.info("http://reports.corp.example/workspace/index.jsp");
			log.info("");
			log.info("If you have any questions please fee free to contact us here at the Hyperion Support email address, helpdesk@corp.example. Thank you.");
			log.info("");
			log.info("Access was granted to the same groups as yyyyyyyy ("+userToClone+"):");
			log.info("");
			try {
					// The source is provisioned and read again so this branch can still list its
					// groups when only the target failed.
					epm.auth.provisionUser(userToClone, cloneProviderName, roleNames);
					User user = epm.auth.getUser(userToClone);
					QueryVector vect = user.getGroups();
					
					try {
						for (int ix = 0; ix <vect.size(); ix++){
							log.info(vect.elementAt(ix));
						}
					} catch (Exception e) {
						log.error("Error writing to file");
					}
			} catch (ReportMartException e) {
			  log.error("Exception: "+e.toString());
			}
		} else {
			// Reaching this branch means the clone file was just written with one target,
			// provider, group row per source group.
			String cloneName = names[0];
			String newUserName = names[1];
			
			log.info(SRM+": Access to Hyperion Workspace granted for "+cloneTarget+" ("+newUserName.trim()+")");
			log.info("");
			log.info("");
			log.info(newUserName+",");
			log.info("");
			log.info("Your Hyperion Interactive Reporting Web access is now available for use.  " +
					"In order to logon to the Hyperion System 9.3.3 Interactive Reporting environment, you must use Internet Explorer 8. Go to the following link and use your network ID and password:");
			log.info("");
			log.info("http://reports.corp.example/workspace/index.jsp");
			log.info("");
			log.info("If you have any questions please fee free to contact us here at the Hyperion Support email address, helpdesk@corp.example. Thank you.");
			log.info("");
			log.info("Access was granted to the same groups as "+cloneName+" ("+userToClone+"):");
			log.info("");
			// The purge must come before cloneUserFromFile; in the reverse order the target would
			// lose the groups it just received. In this variant the target is not provisioned
			// first, so getUser must already find it.
			if (removeExistingGroups) {
				try {
						User user = epm.auth.getUser(cloneTarget);
						QueryVector vect = user.getGroups();
						// Any exception inside the loop ends it, so the target stays a member of
						// every group after the one that failed.
						try {
							for (int ix = 0; ix <vect.size(); ix++){
								Group group = (Group) vect.elementAt(ix);
								group.removeMember(user);
								group.update();
								group.update();
								log.info(cloneTarget + " removed from:  " + group.getName());
							}
							log.info("Removal of existing groups complete for user "+ cloneTarget);
						} catch (Exception e) {
							log.error("Error removing existing groups from "+cloneTarget);
						}
					
				} catch (ReportMartException e) {
				  log.info("Target User not found."+e.toString());
				}
			}
			// Reads the clone file back and adds the target to each listed group; update is true,
			// so the memberships are saved.
			cloneUserFromFile(true);
			log.info("");
			log.info("If additional access is required, please let us know.");
		}
	}
	
	/**
	 * Logs each group of a user the repository already knows; no provisioning is done first.
	 */
	public void getUserGroups(String username){
			try {
					User user = epm.auth.getUser(username);
					
					try {
						QueryVector vect = user.getGroups();
						for (int ix = 0; ix <vect.size(); ix++){
							log.info(vect.elementAt(ix));
						}
					} catch (Exception e) {
						log.error("Exception: "+e.toString());
					}
			} catch (ReportMartException e) {
			  log.error("Exception: "+e.toString());
			}
	}
	
	/**
	 * Same listing, but calls provisionUser with the given provider and the Explorer role before
	 * the lookup.
	 */
	public void getUserGroups(String username, String provider){
			try {
					epm.auth.provisionUser(username, provider, roleNames);
					User user = epm.auth.getUser(username);
					
					try {
						QueryVector vect = user.getGroups();
						for (int ix = 0; ix <vect.size(); ix++){
							log.info(vect.elementAt(ix));
						}
					} catch (Exception e) {
						log.error("Exception: "+e.toString());
					}
			} catch (ReportMartException e) {
			  log.error("Exception: "+e.toString());
			}
	}

	/**
	 * Five-argument variant with the same flow as the version that takes a request label. Here the
	 * heading uses fixed placeholder request text, and the target is provisioned with
	 * targetProviderName before its groups are purged.
	 */
	public void cloneUserGroupsShowEmail(String userToClone, String cloneProviderName, String cloneTarget, String targetProviderName, Boolean removeExistingGroups) {
		String tempNames = writeUserToFileGetNames(userToClone, cloneProviderName, cloneTarget, targetProviderName);
		String []names = tempNames.split(",");
		if (names.length == 1) {
			log.info(names[0]);
			log.info("");
			log.info("");
			log.info("There is an error getting one or more users. Please proceed manually.");
			log.info("");
			log.info("REQ0000000xxxxx: Access to Hyperion Workspace granted for "+cloneTarget+" (xxxxxx)");
			log.info("");
			log.info("");
			log.info("xxxxxxx,");
			log.info("");
			log.info("Your Hyperion Interactive Reporting Web access is now available for use.  In order to logon to the Hyperion System 9.3.3 Interactive Reporting environment, go to the following link and use your network ID and password:");
			log.info("");
			log.info("http://reports.corp.example/workspace/index.jsp");
			log.info("");
			log.info("If you have any questions please fee free to contact us here at the Hyperion Support email address, helpdesk@corp.example. Thank you.");
			log.info("");
			log.info("Access was granted to the same groups as yyyyyyyy ("+userToClone+"):");
			log.info("");
			try {
					epm.auth.provisionUser(userToClone, cloneProviderName, roleNames);
					User user = epm.auth.getUser(userToClone);
					QueryVector vect = user.getGroups();
					
					try {
						for (int ix = 0; ix <vect.size(); ix++){
							log.info(vect.elementAt(ix));
						}
					} catch (Exception e) {
						log.error("Error writing to file");
					}
			} catch (ReportMartException e) {
			  log.error("Exception: "+e.toString());
			}
		} else {
			String cloneName = names[0];
			String newUserName = names[1];
			
			log.info("REQ0000000xxxxx/WOxxx: Access to Hyperion Workspace granted for "+cloneTarget+" ("+newUserName.trim()+")");
			log.info("");
			log.info("");
			log.info(newUserName+",");
			log.info("");
			log.info("Your Hyperion Interactive Reporting Web access is now available for use.  " +
					"In order to logon to the Hyperion System 9.3.3 Interactive Reporting environment, go to the following link and use your network ID and password:");
			log.info("");
			log.info("http://reports.corp.example/workspace/index.jsp");
			log.info("");
			log.info("If you have any questions please fee free to contact us here at the Hyperion Support email address, helpdesk@corp.example. Thank you.");
			log.info("");
			log.info("Access was granted to the same groups as "+cloneName+" ("+userToClone+"):");
			log.info("");
			if (removeExistingGroups) {
				try {
						epm.auth.provisionUser(cloneTarget, targetProviderName, roleNames);
						User user = epm.auth.getUser(cloneTarget);
						QueryVector vect = user.getGroups();
						try {
							for (int ix = 0; ix <vect.size(); ix++){
								Group group = (Group) vect.elementAt(ix);
								group.removeMember(user);
								group.update();
								group.update();
								log.info(cloneTarget + " removed from:  " + group.getName());
							}
							log.info("Removal of existing groups complete for user "+ cloneTarget);
						} catch (Exception e) {
							log.error("Error removing existing groups from "+cloneTarget);
						}
					
				} catch (ReportMartException e) {
				  log.info("Target User not found."+e.toString());
				}
			}
			cloneUserFromFile(true);
			log.info("");
			log.info("If additional access is required, please let us know.");
		}
	}

	//Writes the source user's groups to the clone file and returns "sourceName,targetName"
	private String writeUserToFileGetNames(String userToClone, String cloneProviderName, String cloneTarget, String targetProviderName) {
		
		// This points the file logger at the temp clone file, so the logf lines below become the
		// input that cloneUserFromFile reads back; the lines of earlier clones are removed first.
		new File("files\\CloneUserTemp.csv").delete();
		epm.resetFileName("CloneUserTemp.csv");
		String userToCloneName = "";
		String userCloneTargetName = "";
		String names = "";

		try {
			log.info("File being created cloning from user "+userToClone+" to user "+cloneTarget+"...");
			// Source and target are each provisioned and then read. A ReportMartException at any
			// step jumps to the outer catch and returns whatever names holds, for example "X,"
			// when only the target failed; callers treat that as a failure.
			epm.auth.provisionUser(userToClone, cloneProviderName, roleNames);
			User user = epm.auth.getUser(userToClone);
			userToCloneName = epm.getLDAPName(user.getFirstName(), user.getLastName(), cloneProviderName);
			log.info(user.getFirstName());
			log.info(user.getLastName());
			names = userToCloneName+",";
			log.info("Names: "+names);
			epm.auth.provisionUser(cloneTarget, targetProviderName, roleNames);
			User clone = epm.auth.getUser(cloneTarget);
			userCloneTargetName = epm.getLDAPName(clone.getFirstName(), clone.getLastName(), targetProviderName);
			log.info(userCloneTargetName);
			names = names+userCloneTargetName;
			log.info("Names: "+names);
            QueryVector vect = user.getGroups();
			try {
				for (int ix = 0; ix <vect.size(); ix++){
					// The row layout target, provider, group matches the three fields
					// cloneUserFromFile tokenizes. Every row names the target, so reading the file
					// back gives the target each of the source's groups.
					logf.info(cloneTarget+", "+targetProviderName+", "+vect.elementAt(ix));
					groupList = groupList+vect.elementAt(ix)+"\n";
				} 
				log.info("File creation complete for cloning from user "+userToClone+" to user "+cloneTarget+"\n");
			} catch (Exception e){
				log.error("User has no groups"+e.toString());
			}
		} catch (ReportMartException e) {
			log.error("Exception: "+e.toString());
		}
		return names;
	}
	
	/*######################################
	 * Method: getAllUsers 
	 * Purpose: Gets all users and list count 
	 * 
	 * ########################################*/		
	public void getAllUsers(){
		try {
			QueryVector vect = epm.auth.listUsers();
			log.info("Number of Users: "+vect.size());
		    for (int ix = 0; ix <vect.size(); ix++){
		    	log.info(vect.elementAt(ix));
		    }
		 } catch (ReportMartException e) {
			  log.error("Exception: "+e.toString());
		 }
	}
	
	/**
	 * Logs the identifiers the repository holds for an existing user. It uses the two-argument
	 * getLDAPName on epm, whereas the provider overload also passes the provider.
	 */
	public void getUserInfo(String myUser){
		try {
			log.info("Information for user "+myUser);
			User user = epm.auth.getUser(myUser);
			log.info("user found.");
			log.info(user.getAccessId());
			log.info(user.getUUID());
			log.info(user.toString());
			log.info(user.getObjectID());
			log.info(user.getUserSpecifiedUsername());
			log.info("first name = "+user.getFirstName());
			log.info("last name = "+user.getLastName());
			log.info("full name = "+epm.getLDAPName(user.getFirstName(), user.getLastName()));

		 } catch (ReportMartException e) {
			  log.error("Exception: "+e.toString());
		 }
	}
	
	/**
	 * Provisions the user with the given provider and the Explorer role before the lookup, then
	 * logs the same fields.
	 */
	public void getUserInfo(String myUser, String myProvider){
		try {
			log.info("Information for user "+myUser+"@"+myProvider);
			epm.auth.provisionUser(myUser, myProvider, roleNames);
			User user = epm.auth.getUser(myUser);
			log.info("user found.");
			log.info(user.getAccessId());
			log.info(user.getUUID());
			log.info(user.toString());
			log.info(user.getObjectID());
			log.info(user.getUserSpecifiedUsername());
			log.info("first name = "+user.getFirstName());
			log.info("last name = "+user.getLastName());
			log.info("full name = "+epm.getLDAPName(user.getFirstName(), user.getLastName(), myProvider));

		 } catch (ReportMartException e) {
			  log.error("Exception: "+e.toString());
		 }
	}
	
	/**
	 * Creates a fixed test user in the /Sample Content category with one group, creating that
	 * group if getGroup throws. It then adds the Explorer role looked up through epm.author and
	 * saves with update(). Any other repository error propagates to the caller.
	 */
	public void AddUser() throws ReportMartException{
		String userName = "test123";
		String password = "test123";
		String fName = "Test ";
		String lName = "123 User";
		Category category = epm.rep.getCategory("/Sample Content");
		Group group1 = null;
		
		try 
		{
			group1 = epm.auth.getGroup("HPS Basic AD");
		}
		catch (ReportMartException re) {  group1 = epm.auth.addGroup("HPS Basic AD");  }
		
		String[] groups = { group1.getName() };
		User user = epm.auth.addUser(userName, password, fName, lName, 
				"a new test user 123", groups, category, "");
		user.addRole(epm.author.getRoleByName("Explorer"));
		user.update();
	}

	/**
	 * writeUserToFile also writes the source's groups to the clone file, but this method adds the
	 * memberships straight from the source's group list and never reads the file back. The source
	 * is provisioned with the providerName field, Native Directory by default; the target is only
	 * looked up.
	 */
	public void cloneUserGroups(String userToClone, String cloneTarget, Boolean resetUser) {
		writeUserToFile(userToClone, cloneTarget);
		User user = null;
		User clone = null;
		try {
					epm.auth.provisionUser(userToClone, providerName, roleNames);
										
					clone = epm.auth.getUser(cloneTarget);
					
					//Attempt to remove all existing groups before adding group assignment from user
					if (resetUser) {
						QueryVector vect = clone.getGroups();
						
						try {
							for (int ix = 0; ix <vect.size(); ix++){
								Group group = (Group) vect.elementAt(ix);
								group.removeMember(clone);
								group.update();
								group.update();
								log.info(cloneTarget + " removed from:  " + group.getName());
							}
							log.info("Removal of existing groups complete for user "+ cloneTarget);
						} catch (Exception e) {
							log.error("Error removing existing groups from "+cloneTarget);
						}
					}
					
					log.info(clone.getFirstName()+ " "+clone.getLastName());

					log.info("User cloning groups from "+userToClone+" to "+cloneTarget+" beginning...");
					//Groups
					user = epm.auth.getUser(userToClone);
					// Any exception in the add loop ends it, so the target is not added to the
					// groups that follow.
					QueryVector vect = user.getGroups();
						try {
						for (int ix = 0; ix <vect.size(); ix++){
							Group group = (Group) vect.elementAt(ix);
							group.addMember(clone);
							group.update();
							group.update();
							log.info(cloneTarget + " added to:  " + group.getName());
						}
						log.info("Cloning complete from user "+userToClone);
					} catch (Exception e){
						log.error("Error cloning user "+userToClone+"'s groups");
					}
						
		} catch (ReportMartException e) {
			  log.error("Exception: "+e.toString());
		}
}

//Copies user roles
public void provisionUserRoles(String userToClone, String cloneTarget){

	// Adds each of the source's Role objects to the target and saves once, with a single update()
	// after the loop. A ReportMartException from either lookup or from the update skips the save
	// and is logged at info level.
	try {
		User user = epm.auth.getUser(userToClone);
		User clone = epm.auth.getUser(cloneTarget);
		QueryVector vect = user.getRoles();
		for (int ix = 0; ix <vect.size(); ix++){
			Role role = (Role) vect.elementAt(ix);
			clone.addRole(role);
		}
		clone.update();
	} catch (ReportMartException e) {
		log.info("Exception: "+e.toString());
	}
	 
}

	/**
	 * Provisions the target with the given provider using the source's role names, or Explorer
	 * when the source has none. The whole 20-slot array is passed, trailing nulls included.
	 */
	public void cloneUserRoles(String userToClone, String cloneTarget, String provider){
		try {
				log.info("Getting Roles for user "+userToClone);
				User user = epm.auth.getUser(userToClone);
				QueryVector vectRoles = user.getRoles();
				// Emptied for each call, so no role of an earlier source on this instance is passed on.
				userRoles = new String[20];
				if (vectRoles.size() > 0) {
					for (int ix = 0; ix <vectRoles.size(); ix++){
						Role role = (Role) vectRoles.elementAt(ix);
						userRoles[ix] = role.getName();
						log.info(userRoles[ix]);
					}
				} else {
					userRoles[0] = "Explorer";
				}
				
				epm.auth.provisionUser(cloneTarget, provider, userRoles);
				
			} catch (ReportMartException e) {
				  log.error("Exception: "+e.toString());
			}
	}
	
	/**
	 * Returns whether an id is free of duplicates among users in the members view. The inner query
	 * keeps only ids that occur more than once, so the outer count is 1 for a duplicated userId
	 * and 0 otherwise. For example, an id listed twice gives 1 and returns false; an id listed
	 * once gives 0 and returns true.
	 */
	public Boolean checkUserIsUnique(String userId){
		Boolean unique = false;
		int idCount = 0;
		oraJDBC j = new oraJDBC();
		String sql = "select count(id) from ( ";
		sql = sql +"select AL1.id from HYP_USER.V_HYPERION_MEMBERS AL1 "+
			"where (AL1.MEMBER_TYPE='User') group by AL1.id "+
			"having COUNT (AL1.id)> 1 ";
		//Quotes are doubled so the id stays inside the SQL literal
		sql = sql +") where id = '"+String.valueOf(userId).replace("'", "''")+"'";
		try {
		ArrayList<String> rows = j.SelectArray("erep11p", sql);
		// SelectArray puts the column header first, so the count is the second element.
		idCount = Integer.parseInt(rows.get(1));
		} catch (SQLException e) {
			e.printStackTrace();
		}
		// An SQLException leaves idCount at 0, so the method then returns true.
		if (idCount == 1) {
			unique = false;
		} else {
			unique = true;
		}
		return unique;
	}
	
	/**
	 * Strips the first occurrence of the last name followed by a space: full "Ab Cd" with last
	 * "Ab" gives "Cd". A null or empty last name, or no match, returns full unchanged.
	 * replaceFirst treats the last name as a regular expression.
	 */
	public String getLDAPName(String full, String last){
		if (last == null || last.length() == 0) {
			return full;
		} else {
			return full.replaceFirst(last+" ", "");
		}
	  }

	//Loads all selected users' groups to a file
	public void writeUserToFile(String userToClone, String cloneTarget) {
		
		// Unlike writeUserToFileGetNames, this does not delete the temp file first. Its rows have
		// two fields, target and group, which is the layout cloneUserFromFileOld reads;
		// cloneUserFromFile expects three.
		epm.resetFileName("CloneUserTemp.csv");

		try {
			log.info("File being created cloning from user "+userToClone+" to user "+cloneTarget+"...");
			User user = epm.auth.getUser(userToClone);
			// Stores the name in the userToCloneName field; nothing is returned.
			userToCloneName = epm.getLDAPName(user.getFirstName(), user.getLastName());
            QueryVector vect = user.getGroups();
			try {
				for (int ix = 0; ix <vect.size(); ix++){
					logf.info(cloneTarget+", "+vect.elementAt(ix));
					groupList = groupList+vect.elementAt(ix)+"\n";
				} 
				log.info("File creation complete for cloning from user "+userToClone+" to user "+cloneTarget+"\n");
			} catch (Exception e){
				log.error("User has no groups"+e.toString());
			}
		} catch (ReportMartException e) {
			log.error("Exception: "+e.toString());
		}
	}
	
	//Reads lines of UserID, Provider, Access Group from the current log file and adds each user to the group
	public void cloneUserFromFile(Boolean update) {
		String userName = null;
		String groupName = null;
		String providerName = null;
		StringTokenizer st = null;
		BufferedReader br = null;
		try {
				// The file read is files\ plus the log4j.fileName system property, so that
				// property must name the file the logf rows went to. Each line must hold user,
				// provider and group separated by commas.
				cloneFile = "files\\"+System.getProperty("log4j.fileName");
				br = new BufferedReader(new FileReader(cloneFile));
				String thisLine;

				while ((thisLine = br.readLine()) != null) {
					// These nextElement calls sit outside the inner try. A line with fewer than
					// three fields throws NoSuchElementException to the outer catch, and the rest
					// of the file is not read.
					st = new StringTokenizer(thisLine.trim(),",");
					userName = st.nextElement().toString().trim();
					providerName = st.nextElement().toString().trim();
					groupName = st.nextElement().toString().trim();
					try {
							Group tGroup = epm.auth.getGroup(groupName);
						// The member added is the User that provisionUser returns. With update
						// false the lookups and provisioning still run, but no membership changes.
						User tUser = epm.auth.provisionUser(userName, providerName, roleNames);
						if (update){
								tGroup.addMember(tUser);
								tGroup.update();
								tGroup.update();
								log.info(groupName);
						}
					} catch(ReportMartException re){
							log.info("Group "+groupName+" or User "+userName+" not found.");
					} catch(Exception e){
						log.info(userName+" not found in provider "+providerName);
					}
			}
		} catch (Exception e) {
			log.error("Exception: "+e.toString());
		} finally {
			try {
				if (br != null) br.close();
			} catch (Exception e) {
				log.error("Exception: "+e.toString());
			}
		}
	}
		
	//Reads lines of UserID, Access Group from the current log file and adds each user to the group
	public void cloneUserFromFileOld(Boolean update) {
		String userName = null;
		String groupName = null;
		String providerName = null;
		// Expects two-field rows, user then group, as writeUserToFile writes them; every user is
		// provisioned with this fixed provider.
		providerName = "NA_Users";
		StringTokenizer st = null;
		BufferedReader br = null;
		try {
				cloneFile = "files\\"+System.getProperty("log4j.fileName");
				br = new BufferedReader(new FileReader(cloneFile));
				String thisLine;

				while ((thisLine = br.readLine()) != null) {
					st = new StringTokenizer(thisLine.trim(),",");
					userName = st.nextElement().toString().trim();
					groupName = st.nextElement().toString().trim();
					try {
						Group tGroup = epm.auth.getGroup(groupName);
						User tUser = epm.auth.provisionUser(userName, providerName, roleNames);
						if (update){
								tGroup.addMember(tUser);
								tGroup.update();
								tGroup.update();
								log.info(groupName);
						}
					} catch(ReportMartException re){
							log.info("Group "+groupName+" or User "+userName+" not found.");
					} catch(Exception e){
						log.info(userName+" not found in provider "+providerName);
					}
			}
		} catch (Exception e) {
			log.error("Exception: "+e.toString());
		} finally {
			try {
				if (br != null) br.close();
			} catch (Exception e) {
				log.error("Exception: "+e.toString());
			}
		}
	}
	


	//remove user from groups
	public void removeUserGroups(String userToDegroup, Boolean update){
		User user = null;
		try {
			// Any failure looking up the user lands in the outer catch and is logged as not found.
			user = epm.auth.getUser(userToDegroup);
			log.info("Removing groups from user:  "+user.toString() + " ("+ epm.getLDAPName(user.getFirstName(), user.getLastName())+")\n");
			try {
				QueryVector vect = user.getGroups();
				try {
					for (int ix = 0; ix <vect.size(); ix++){
						// With update false the groups are only listed; with true the user is
						// removed from each group and the group saved.
						if (update == false) {
							log.info("\t"+vect.elementAt(ix));
						} else {
							Group group = (Group) vect.elementAt(ix);
							group.removeMember(user);
							group.update();
							group.update();
							log.info(user + " removed from:  " + group.getName());
						}
					}
					log.info("\nRemoval of existing groups complete for user "+ user);
				} catch (Exception e) {
					log.error("\nError removing existing groups from "+user.toString()+"("+epm.getLDAPName(user.getFirstName(), user.getLastName()) +")");
				}
			} catch(Exception e){
				log.error("\nError removing existing groups from "+user.toString()+"("+epm.getLDAPName(user.getFirstName(), user.getLastName()) +")");
			}
			
		} catch(Exception e){
			log.info("\nUser "+userToDegroup+" not found.");
		}
	}
	
	//add user to group
	public void addUserToGroup(String userToAdd, String groupsToAdd){
		User user = null;
		Group group = null;
				// Group names are split on commas without trimming: "A,B" gives A and B, while "A,
				// B" passes " B", leading space included, to getGroup.
				String arrGroups[] = groupsToAdd.split(",");
		try {
			// Uses the providerName field. If provisioning or the user lookup fails, no group is
			// processed.
			epm.auth.provisionUser(userToAdd, providerName, roleNames);
			user = epm.auth.getUser(userToAdd);
			log.info(user+" added to:\n");
				for (int i = 0; i<arrGroups.length; i++) {
				// A failing group lookup is reported for that group, and the remaining groups are
				// still processed.
			try {
				group = epm.auth.getGroup(arrGroups[i]);
					group.addMember(user);
					group.update();
					group.update();
			log.info(group.getName());

			} catch (Exception e){
					log.error("\nError adding "+user.toString()+"("+epm.getLDAPName(user.getFirstName(), user.getLastName()) +")"+" to group "+arrGroups[i]);
			}
				}
		} catch(Exception e){
			log.info("\nUser "+userToAdd+" not found.");
		}
		// The separator is logged whether or not the user was found.
		log.info(epm.sep2);
	}
	
	//add user to group
	public void addUserToGroupOld(String userToAdd, String groupToAdd){
		User user = null;
		Group group = null;
		try {
			epm.auth.provisionUser(userToAdd, providerName, roleNames);
			user = epm.auth.getUser(userToAdd);
			// A failed group lookup also lands in the outer catch, whose message names only the
			// user.
			group = epm.auth.getGroup(groupToAdd);
						
			try {
					group.addMember(user);
					group.update();
					group.update();
					log.info(user + " added to:  " + group.getName());

			} catch (Exception e){
					log.error("\nError adding "+user.toString()+"("+epm.getLDAPName(user.getFirstName(), user.getLastName()) +")"+" to group "+groupToAdd);
			}
		} catch(Exception e){
			log.info("\nUser "+userToAdd+" not found.");
		}
	}
	
	/**
	 * Adds the target to each of the source's groups, with one update per group. It then logs a
	 * notification built from a greeting with a placeholder name, the fixed body, and one
	 * tab-indented group name per line.
	 */
	public void cloneUserDirect(String userToClone, String cloneTarget) {
		String emailName = "";
		String emailBody = "Your Hyperion Interactive Reporting Web access is now available for use.  In order to logon to the Hyperion System 9.3.1 Interactive Reporting environment, you must use Internet Explorer 8 or lower.  ";
		emailBody = emailBody +"Go to the following link and use your network ID and password:\n\n";
		emailBody = emailBody +"http://reports.corp.example\n\n";
		emailBody = emailBody +"If you have any questions please feel free to contact us here at the Hyperion Support email address, helpdesk@corp.example. Thank you.\n\n";
		emailBody = emailBody +"Access was granted to you to the following new requested group(s):\n\n";
		String groupList = "";
		User user = null;
		User clone = null;
				try {
				try {
					log.info("getting new user = "+cloneTarget);
					clone = epm.auth.getUser(cloneTarget);
					log.info("new user retrieved");
					emailName = "\n\nDear "+ "NEWUSER"+",\n\n";
				} catch (ReportMartException e){
					log.error("Exception getting new user: "+e.toString());
				}
				log.info("User cloning for "+cloneTarget+" from "+userToClone+" groups beginning...");
				//Groups
				log.info("getting user to clone from = "+userToClone);
				try {
					user = epm.auth.getUser(userToClone);
					log.info("clone user retrieved");
				} catch (ReportMartException e){
					log.error("Exception getting clone: "+e.toString());
				}
					QueryVector vect = user.getGroups();
						try {
						for (int ix = 0; ix <vect.size(); ix++){
							log.info(vect.elementAt(ix));
							Group group = (Group) vect.elementAt(ix);
							group.addMember(clone);
							group.update();
							
							log.info(cloneTarget + " added to:  " + group.getName());
							groupList = groupList +"\t"+group.getName() + "\n";
						}
						log.info("Cloning complete for user "+clone.getName());
						// The notification is logged only after the loop finishes; any exception
						// in the loop skips it.
						log.info(emailName+emailBody+groupList);
				} catch (Exception e){
					log.error("Error creating User clone");
				}
				} catch (Exception e) {
						log.error("Exception: "+e.toString());
				}
		}
		
	/**
	 * Starts a timestamped log file, then removes one fixed user from all of its groups with
	 * update true.
	 */
	public void deactivateUsers() {
		epm.resetLogFileName("Deactive_Users_"+getTimeStamp()+".log");		
		removeUserGroups("108751", true);		
	}
	
	public static String getTimeStamp() 
	{
	  // Formats the current time as month.day.year hour.minute.second on a 12-hour clock with an
	  // AM/PM marker. Dots take the place of slashes and colons, so the result can go straight
	  // into the log file name built by deactivateUsers.
	  return new SimpleDateFormat("MM.dd.yyyy hh.mm.ss a").format(new Date());
	}
}

/*
 * Looks up a group by name in the database, prints its details and each member's ID, provider and
 * name, then adds one more user to that group. Identifiers come from SQL queries run through the
 * oraJDBC helper against the schema named in database, while the group, member list and user
 * objects come from the CSS APIs inherited from CSSInit. The three SQL helpers share the static
 * results list, and each query overwrites it. main must connect before any lookup and disconnects
 * only after shutdown has run.
 */
package com.zaldavan;

import com.bravilio.EPMInit;
import com.hyperion.css.CSSException;
import com.hyperion.css.common.CSSNativeGroupIF;
import com.hyperion.css.common.CSSUserIF;
import com.oracle.oraJDBC;

import java.util.ArrayList;
import java.util.HashMap;

import org.apache.log4j.Logger;

/**
 * This sample looks up a group and its members and adds a user to the group.
 */
public class CSSMembers extends CSSInit {
	
    static EPMInit epm = new EPMInit();
    static Logger log = Logger.getLogger("com.bravilio.allLogger");
    
	static oraJDBC ora = new oraJDBC();
	/**
	 * Shared by every SQL helper; each query replaces it, so its contents reflect only the most
	 * recent call.
	 */
	static ArrayList<String> results = new ArrayList<String>();
	//used in ora SQL queries
	static String database = "erep12p";
	/**
	 * Passed to connectToHyperion in main, while database is passed separately to each SQL helper.
	 */
	static String env = "prod";

    /**
     * Main method
     * @param args
     */
    public static void main(String[] args) {
    	
        epm.resetLogFileName("cssMember.log");
        epm.connectToHyperion(env);
    	
        CSSMembers mem = null;
        
        String groupName = "testgroup";
        
        String groupIdentity="";
        
        try {
            mem = new CSSMembers();
            
            //Get group identifier
            groupIdentity = mem.getGroupIdentifierFromName(groupName, database);
            
            //Get group by identifier
            CSSNativeGroupIF group = mem.getGroupByIdentity(groupIdentity);
            
            //Print all users in group
    		log.info("Name:\t\t\t" + group.getName());
    		log.info("Description:\t\t" + group.getDescription());
    		log.info("Identifier/Identity:\t" + group.getIdentifier());
    		log.info("");
    		
        	// Member entries are identifiers, which getUserFromIdentifier turns into readable
        	// rows; the true flag is the same one getAllUsers names returnAllUsers.
        	String[] members = group.getUsersList(mem.context, mem.principal, true);
        	for (int i=0;i<members.length;i++) {
            	log.info(mem.getUserFromIdentifier(members[i], database));
        	}
        	log.info("");
        	
        	//Add new user to group
        	for (String s:members) System.out.println(s);
        	// The user to add is found by ID 500 under provider AD_Users; if that query finds
        	// nothing, an empty identifier is passed to getUserByIdentity.
        	CSSUserIF newUser = mem.cssAPI.getUserByIdentity(mem.context, mem.principal, 
        			mem.getUserIdentifierFromId("500", "AD_Users", database));
        	log.info(newUser.getLastName());
        	mem.cssDMAPI.updateExternalUserMemberShip(mem.context, mem.principal, newUser, 
        						new String[] {group.getIdentifier()}, true);
        }
        catch (Throwable e) {
            e.printStackTrace();
            log.info("Could not run because of error " + e.getClass().getName() + ": " + e.getMessage());
        }
        finally {
            if (mem != null) {
                mem.shutdown();
            }
        }
        // Runs after the finally block, so the CSS session is shut down before the connection made
        // at the start is closed, even when main failed.
        epm.disconnectFromHyperion();
    }
    
    public CSSNativeGroupIF getGroupByIdentity(String identity) throws CSSException {
        //Check if we have a group instance with native provider groups
        return cssDMAPI.getNativeGroupByIdentity(this.context, this.principal, identity);
    }

    public String[] getAllUsers(CSSNativeGroupIF group) throws CSSException {
        boolean returnAllUsers = true;

        return group.getUsersList(this.context, this.principal, returnAllUsers);
    }

	/**
	 * Constructor
	 */
	public CSSMembers() throws Exception {}

	// Escape single quotes for use inside an SQL string literal
	private static String escapeSql(String value) {
		// Doubles each single quote, so a value like O'Neil becomes O''Neil and stays inside the
		// quoted literal; null passes through unchanged.
		return value == null ? null : value.replace("'", "''");
	}

	// Get group identifier given group name
	public String getGroupIdentifierFromName(String groupName, String database) {
		
		//SQL for query
		String sql = "SELECT IDENTITY_ID FROM EPM_SS.CSS_GROUPS WHERE NAME = '"+escapeSql(groupName)+"'";
		String identifier = "";
		try {
			// If the query returns several rows, the loop keeps only the last one; with no rows or
			// a thrown exception the method returns the empty string.
			results = ora.SelectArray(database, sql, false);
			for (String s:results) {
				identifier = s;
			}
			
		} catch (Exception e) {
			e.printStackTrace();
		}
		return identifier;
	}
	
	//Get user from identifier
	public String getUserFromIdentifier(String identifier, String database) {
		
		// Oracle || concatenation returns each match as one comma-separated string in the order
		// ID, PROVIDER, NAME; as in getGroupIdentifierFromName, the last row wins and errors yield
		// the empty string.
		String sql = "SELECT ID||','||PROVIDER||','||NAME FROM HYPERION_USERS WHERE INTERNAL_ID = '"+escapeSql(identifier)+"'";
		String userInfo = "";
		try {
			results = ora.SelectArray(database, sql, false);
			for (String s:results) {
				userInfo = s;
			}
			
		} catch (Exception e) {
			e.printStackTrace();
		}
		return userInfo;
		
	}
	
	public String getUserIdentifierFromId(String userId, String provider, String database) {
		
		// Filters on both ID and PROVIDER; the INTERNAL_ID returned is the identifier main then
		// passes to getUserByIdentity.
		String sql = "SELECT INTERNAL_ID FROM HYPERION_USERS WHERE ID = '"+escapeSql(userId)+"' AND PROVIDER = '"+escapeSql(provider)+"'";
		String identifier = "";
		try {
			results = ora.SelectArray(database, sql, false);
			for (String s:results) {
				identifier = s;
			}
			
		} catch (Exception e) {
			e.printStackTrace();
		}
		return identifier;
		
	}

	
    private CSSUserIF getUserTest() throws CSSException {
        CSSUserIF user2 = null;
        HashMap context = new HashMap();
        user2 = cssAPI.getUserByIdentity(context, principal, "msad://OBJECTGUID=\\16\\ac\\2b\\43\\f4\\c0\\d7\\4d\\af\\5c\\52\\72\\ed\\a6\\ec\\8f?USER");
        return user2;
    }

}

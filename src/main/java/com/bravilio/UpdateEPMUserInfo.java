/*
 * Rebuilds two reporting tables, HYPERION_USERS and HYPERION_OWNERS, from an LDAP directory and a
 * report repository session. main names date-stamped log and output files, connects the session,
 * refreshes users, then owners, then disconnects. The user pass loads domain-to-provider and
 * domain-to-location maps from EPM_PROVIDERS, looks up each 'msad' identity from CSS_IDENTITY in
 * LDAP, inserts one row per pipe-joined record, copies native users, and fills subject IDs. The
 * owner pass inserts one row per document, job, folder or OCE found under the root and under each
 * folder listed in V_FOLDER_INFO, then fills owner providers from HYPERION_USERS. The static maps
 * must be loaded before any LDAP lookup, and the shared ora helper's conn field is reassigned by
 * several methods.
 */
package com.bravilio;

import com.oracle.ConnectionFactory;
import com.oracle.oraJDBC;
import com.sqribe.rm.BaseObject;
import com.sqribe.rm.Category;
import com.sqribe.rm.ObjectType;
import com.sqribe.rm.Query;
import com.sqribe.rm.QueryVector;
import com.sqribe.rm.ReportMartException;
import com.sqribe.rm.User;

import java.sql.Connection;
import java.sql.SQLException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Hashtable;

import javax.naming.Context;
import javax.naming.NamingEnumeration;
import javax.naming.NamingException;
import javax.naming.directory.Attributes;
import javax.naming.directory.SearchControls;
import javax.naming.directory.SearchResult;
import javax.naming.ldap.InitialLdapContext;
import javax.naming.ldap.LdapContext;

import org.apache.log4j.Logger;

public class UpdateEPMUserInfo {
	/**
	 * Shared session and file helper; connectToHyperion must have run before anything reads
	 * epm.session, as getEPMObjectOwners and getCategoriesList do.
	 */
	static EPMInit epm = new EPMInit();
	static Logger log = Logger.getLogger("com.bravilio.allLogger");
	/**
	 * Raw rows from EPM_PROVIDERS, one comma-joined string per row (DOMAIN, PROVIDER, LOCATION).
	 */
	static ArrayList<String> providers = new ArrayList<String>();
	static ArrayList<String> categories = new ArrayList<String>();
	/**
	 * DOMAIN to trimmed PROVIDER, read by getProvider; while empty, every lookup ends as
	 * "UNKNOWN".
	 */
	static HashMap<String, String> mapProviders = new HashMap<String, String>();
	/**
	 * DOMAIN to trimmed LOCATION, read by getLocation in the same way.
	 */
	static HashMap<String, String> mapLocations = new HashMap<String, String>();
	/**
	 * One helper for the whole run; methods here assign its public conn and pstmt fields before
	 * they use them.
	 */
	static oraJDBC ora = new oraJDBC();
	/**
	 * Escaped-byte GUID strings selected by updateEPMUsers, one per directory identity.
	 */
	static ArrayList<String> results = new ArrayList<String>();
	/**
	 * Accumulates across every call of getCategoriesList and is never cleared, so repeated calls
	 * keep appending.
	 */
	static ArrayList<String> catList = new ArrayList<String>();
	/**
	 * Used both as the ConnectionFactory key and as the ora target; env selects the session passed
	 * to connectToHyperion.
	 */
	static String database = "erep12p";
	static String env = "prod";
	/**
	 * Set once the first source category is added to catList and never reset, so later top-level
	 * calls do not add their own source.
	 */
	static Boolean isSourceCatAdded = false;
	static Boolean updateDatabase = true; // TRUE - updates database, FALSE - doesn't update Database	
	
	
	/**
	 * Users are refreshed before owners because updateEMPOwnerProviders reads PROVIDER from
	 * HYPERION_USERS.
	 */
	public static void main(String[] args) throws ReportMartException, SQLException {
		epm.resetLogFileName(epm.getFileNameWithDateStamp("updateEPMUserInfo", "log"));
		epm.resetFileName(epm.getFileNameWithDateStamp("updateEPMUserInfo", "txt"));
		UpdateEPMUserInfo u = new UpdateEPMUserInfo();
		epm.connectToHyperion(env);
		u.updateHyperionUsers();
		u.updateHyperionOwners();
		epm.disconnectFromHyperion();
	}
	
	/**
	 * Each row is split on commas, so a value that itself contains a comma shifts the columns. A
	 * duplicate DOMAIN keeps the last row read, and keys are stored untrimmed. If the select
	 * fails, the previous providers list is reused.
	 */
	public void getEPMProviders (String database) {
		String sql = "SELECT DOMAIN, PROVIDER, LOCATION FROM EPM_PROVIDERS ";
		try {
			providers = ora.SelectArray(database, sql, false);
		} catch (Exception e) {
			e.printStackTrace();
		} 
		
		for (String p : providers) {
			String[] columns=p.split(",");
			mapProviders.put(columns[0], columns[1].trim());
		}
		
		for (String l : providers) {
			String[] columns=l.split(",");
			mapLocations.put(columns[0], columns[2].trim());
		}
	}
	
	public ArrayList<String> getCategories(String database) {
		// Turns backslash paths into slash paths, e.g. \Sales\Reports becomes /Sales/Reports, the
		// form passed to setActiveCategory.
		String sql = "SELECT REPLACE(FOLDER_PATH, '\\','/') AS CATEGORY ";
		sql += "FROM EPM_RA.V_FOLDER_INFO ";
		sql += "WHERE INSTR(FOLDER_PATH,'InternalFolder') = 0 ";
		sql += "  AND INSTR(FOLDER_PATH,'Broadcast Messages') = 0 ";
		sql += "  AND INSTR(FOLDER_PATH,'SSR Template') = 0 ";
		sql += "  AND INSTR(FOLDER_PATH,'Shared Workspace Pages') = 0 ";
		sql += "  AND FOLDER_PATH <> '\\Users' ";
		sql += "  AND FOLDER_PATH <> '\\Users\\{Profiles}' ";
		sql += "  AND FOLDER_PATH <> '\\System'  ";
		sql += "  AND FOLDER_PATH <> '\\TSS Push Reporting\\Groups\\Celebrity\\Logs' ";
		sql += "  AND FOLDER_PATH <> '\\TSS Push Reporting\\Groups\\PPGR\\Logs' ";
		sql += "ORDER BY FOLDER_PATH ";

		try {
			categories = ora.SelectArray(database, sql, false);
			for (String s : categories) {
				log.info (s);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}		
		// On a failed select this returns whatever the shared list already held, initially empty.
		return categories;
	}
		
	public void updateHyperionUsers() {		
		// The maps must be filled before updateEPMUsers, because getProvider and getLocation read
		// them for every user; subject IDs come last so they cover LDAP and native rows alike.
		getEPMProviders(database);
		updateEPMUsers(database);
		updateNativeUsers(database);
		updateEMPUserSubjectIDs(database);
	}
	
	public void updateHyperionOwners() {
		// The same connection is held by the resource and by ora.conn; the finally block closes
		// whichever connection ora.conn refers to when the walk ends.
		try (Connection conn = ora.conn = ConnectionFactory.getConnection(database)) {
			// Emptied first so each run rebuilds the table; a failure here skips the whole walk.
			ora.Execute(database, "TRUNCATE TABLE HYPERION_OWNERS");
			
			// Get all objects in the top level folder, then in each category
			getEPMObjectOwners("/", true); // get EPM objects and their owners		
			// The root folder is walked just above; each path from getCategories is then walked in
			// path order.
			ArrayList<String> cats = getCategories(database);
			for (String category : cats) {
				log.info(category);
				getEPMObjectOwners(category, true);
			}
			// Runs only after every owner row is inserted and needs HYPERION_USERS to be filled
			// already.
			updateEMPOwnerProviders(database); // update providers for the owner id list
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			try {
				if (!ora.conn.isClosed()) {ora.conn.close(); }
				} catch (SQLException e) {
					e.printStackTrace();
				}
		}
	}
	
	public void updateEPMUsers(String database) {
		String sql = null;
		sql = "SELECT REPLACE(SUBSTR(LOWER_IDENTITY_ID,INSTR(LOWER_IDENTITY_ID,'=')+1),'?user',NULL)  ";
		sql += "FROM EPM_SS.CSS_IDENTITY ";
		sql += "WHERE SUBSTR(LOWER_IDENTITY_ID,1,4) = 'msad' ";
				
		try {
			// Truncated before the select, so a failed select leaves the table empty.
			ora.Execute(database, "TRUNCATE TABLE HYPERION_USERS");
			results = ora.SelectArray(database, sql, false);
			
			for (String s : results) {
				String userInfo = "";
				userInfo = getEPMLDAPAttributes(s);
				
				try {
					// Skips "User Not Found..." and "Error" results; an insert failure is logged
					// and the loop moves on to the next user.
					if (!userInfo.startsWith("User Not Found") && !userInfo.equals("Error")) {
						InsertUsers(userInfo, database);
					}
				} catch (Exception e) {
					log.error(e);
				}
			}
		} catch (Exception e) {
			log.error(e);
		}
	}
	
	/**
	 * Binds with simple authentication, searches the subtree for a person with this objectGUID and
	 * returns 13 pipe-joined fields: cn, name, internal id, description, mail, DN, provider,
	 * account name, company, department, status, long id and location. It returns "Error" on a
	 * naming failure or a missing required attribute, and "User Not Found for <guid>" when nothing
	 * matches.
	 */
	public String getEPMLDAPAttributes(String objectGUID) {
		// Bit 2 of userAccountControl; e.g. 514 & 2 = 2 gives Disabled, while 512 & 2 = 0 gives
		// Enabled.
		final int UF_ACCOUNTDISABLE = 0x2;
		
		Hashtable<String, String> env = new Hashtable<String, String>();
		String adminName = EPMInit.userIdLDAP; 
		String adminPassword = EPMInit.passwordLDAP;
		String ldapURL = EPMInit.urlLDAP;	
		String hypLDAPInfo = "";
		String searchBase = "DC=corp,DC=example"; 
		// With the search base as set, this is false, so the longer attribute list and the
		// givenName + sn name are used.
		Boolean fromShip = searchBase.contains("DC=SH");
		String cn = null, name = null, internalId = null, description = null, mail = null, ldapStatus = null, 
				distinguishedName = null, id = null, company = null, department = null, provider = null, longId = null, location = null;

        
        env.put(Context.INITIAL_CONTEXT_FACTORY, "com.sun.jndi.ldap.LdapCtxFactory");
        env.put(Context.SECURITY_AUTHENTICATION, "simple");

        env.put(Context.SECURITY_PRINCIPAL, adminName); 
        env.put(Context.SECURITY_CREDENTIALS, adminPassword);        
        // Makes objectGUID come back as byte[] rather than a string, which the cast below needs.
        env.put("java.naming.ldap.attributes.binary", "objectGUID");        
        env.put(Context.PROVIDER_URL, ldapURL);
        
        LdapContext ctx = null;
        try {
            // Create initial context
        	ctx = new InitialLdapContext(env,null);
            
            // Create the search controls 

            SearchControls searchCtls = new SearchControls();
            
            if (fromShip) {
                //Specify the attributes to return
            	String returnedAtts[]={
        				"cn", "displayName", "description", "objectGUID", "userAccountControl", "distinguishedName", "sAMAccountName"
        				}; 
        		searchCtls.setReturningAttributes(returnedAtts);
            } else {
            	//Specify the attributes to return
            	String returnedAtts[]={
        				"cn", "sn", "displayName", "givenName", "description", "objectGUID", "mail", 
        				"userAccountControl", "distinguishedName", "sAMAccountName", "company", "department"
        				}; 
        		searchCtls.setReturningAttributes(returnedAtts);
            }
    
            //Specify the search scope
            searchCtls.setSearchScope(SearchControls.SUBTREE_SCOPE);

            //specify the LDAP search filter
            String searchFilter = "(&(objectClass=person)(objectGUID="+ objectGUID + "))";
            
            //initialize counter to total the results
            int totalResults = 0; 

            //Search for objects using the filter
            NamingEnumeration<SearchResult> answer = ctx.search(searchBase, searchFilter, searchCtls);

            //Loop through the search results
            while (answer.hasMoreElements()) {
                SearchResult sr = answer.next();
                totalResults ++;
                Attributes attrs = sr.getAttributes();
                if (attrs != null) {
                	try {
                		// CN
                		cn = attrs.get("cn").get().toString();                		
                		// A missing cn raises NullPointerException, which turns the whole record
                		// into "Error". Each match resets this string, so with several matches the
                		// last one wins.
                		hypLDAPInfo = cn + "";                		
                		                		
                		// Name
                		if (fromShip) {
                			name = attrs.get("displayName").get().toString();
                		} else {
                			try {
                        		name = attrs.get("givenName").get().toString() + " " + attrs.get("sn").get().toString();                			
                			} catch (NullPointerException e) {
                				try {
                            		name = attrs.get("displayName").get().toString();                					
                				} catch (NullPointerException ne) {
                					// If every name attribute is missing, name stays null and the
                					// record carries the text "null" in that field.
                					log.error("Problem listing Name attributes sn for " + objectGUID + ": " + ne);
                				}
                			}
                		}   	                		
                		hypLDAPInfo += "|" + name;	            
                		
                		// Internal ID
                		byte[] GUID = (byte[])attrs.get("objectGUID").get();
                		String byteGUID = "";
                        for (int c=0; c < GUID.length; c++)
                        	byteGUID = byteGUID + "\\" + AddLeadingZero(GUID[c] & 0xFF);
                        internalId = "msad://OBJECTGUID=" + byteGUID + "?USER";
                		hypLDAPInfo += "|" + internalId;
                		
                		// Description
                		try {
                			description = attrs.get("description").get().toString();                						
                		} catch (NullPointerException e) {
                			description = "";
                		}                             		
                		hypLDAPInfo += "|" + description;
                		
                		// Mail
                		try {
                			mail = attrs.get("mail").get().toString();                			
                		} catch (Exception e) {
                			mail = "";
                		}
                		hypLDAPInfo += "|" + mail;

                		// DN
                		try {
                			distinguishedName = attrs.get("distinguishedName").get().toString();           			
                		} catch (Exception e) {
                			distinguishedName = "";
                		}
                		hypLDAPInfo += "|" + distinguishedName ;
                		
                		// Provider Name
                		provider = getProvider (attrs.get("distinguishedName").get().toString());
                		hypLDAPInfo += "|" + provider;
                		
                		// ID
                		try {
                			id = attrs.get("sAMAccountName").get().toString();                			
                		} catch (Exception e) {
                			id = "";
                		}                 		
                		hypLDAPInfo += "|" + id;
                		
                		// Company
                		try {
                			company = attrs.get("company").get().toString();                			
                		} catch (Exception e) {
                			company = "";
                		}                 		
                		hypLDAPInfo += "|" + company;
                		
                		// Department
                		try {
                			department = attrs.get("department").get().toString();                			
                		} catch (Exception e) {
                			department = "";
                		}                 		
                		hypLDAPInfo += "|" + department;
                		
                		
                		// LDAP Status
                		try {
                			// An absent or non-numeric value leaves the status empty.
                			Long userAccountControl = new Long(attrs.get("userAccountControl").get().toString());
                			if ((userAccountControl & UF_ACCOUNTDISABLE) == UF_ACCOUNTDISABLE) {
                				ldapStatus = "Disabled";
                			} else {
                				ldapStatus = "Enabled";
                			}
                		} catch (Exception e) {
                			ldapStatus = "";
                		}                		
                		hypLDAPInfo += "|" + ldapStatus;

                		// Long ID
                		longId = id + "@" + provider;
                		hypLDAPInfo += "|" + longId;
                		
                		// Location
                		location = getLocation (attrs.get("distinguishedName").get().toString());                			
                		hypLDAPInfo += "|" + location;
                		log.info(hypLDAPInfo);

                	} catch (NullPointerException e) {
                		hypLDAPInfo = "Error";
                		System.err.println("Problem listing attributes - null pointer for " + objectGUID + ": " + e);
                	}
                }
            }

        } catch (NamingException e) {
        	log.error("Problem searching directory: " + e);
        	hypLDAPInfo = "Error";
        } finally {
        	try {
        		if (ctx != null) ctx.close();
        	} catch (NamingException e) {
        		log.error("Problem searching directory: " + e);
        	}
        }
        // An empty string here means no search result carried attributes.
        if (hypLDAPInfo == null || hypLDAPInfo.length()==0) {
        	hypLDAPInfo = "User Not Found for " + objectGUID;	
        }
        
        return hypLDAPInfo;    
	}	
	
	/**
	 * Expects 0–255: 10 gives "0a" and 171 gives "ab", so every byte takes exactly two digits.
	 */
	static String AddLeadingZero(int k) {
		return (k<=0xF) ? "0" + Integer.toHexString(k) : Integer.toHexString(k);
	}
	
	/**
	 * The DN is upper-cased and split on commas. The first DC part containing SPN or OU part
	 * containing EMEA stops the scan. Otherwise the last DC part not containing CORP, COM or
	 * EXAMPLE and not equal to DC=SH becomes the key. For example,
	 * CN=A,OU=USERS,DC=EU,DC=CORP,DC=EXAMPLE gives key EU.
	 */
	static String getProvider(String distinguishedName){
		String provider = null;
		String DNVal = null;
		String[] dn = distinguishedName.toUpperCase().split(",");
		for (String s: dn) {
			// SPN and EMEA are special cases
			if (s.startsWith("DC") && s.contains("SPN")) {
				DNVal = "SPN";
				break;
			} else if (s.startsWith("OU") && s.contains("EMEA")) {
				DNVal = "EMEA";
				break;			
			} else if (s.startsWith("DC") && !s.contains("CORP") && !s.contains("COM") && !s.contains("EXAMPLE") && ! s.equals("DC=SH")) {
				DNVal = s.replace("DC=", "");				
			}
		}
		
		try {			
			// The key is upper case, so only a DOMAIN stored in upper case can match. A DN with no
			// qualifying part leaves the key null, and HashMap returns null for it, which becomes
			// UNKNOWN.
			provider = mapProviders.get(DNVal);
		} catch (Exception e) {
			e.toString();
		}	
		if (provider == null) {provider = "UNKNOWN";}
		return provider;
	}
	
	
	/**
	 * Same DN parsing as getProvider, looked up in mapLocations instead.
	 */
	static String getLocation(String distinguishedName){
		String location = null;
		String DNVal = null;
		String[] dn = distinguishedName.toUpperCase().split(",");
		for (String s: dn) {
			// SPN and EMEA are special cases
			if (s.startsWith("DC") && s.contains("SPN")) {
				DNVal = "SPN";
				break;
			} else if (s.startsWith("OU") && s.contains("EMEA")) {
				DNVal = "EMEA";
				break;			
			} else if (s.startsWith("DC") && !s.contains("CORP") && !s.contains("COM") && !s.contains("EXAMPLE") && ! s.equals("DC=SH")) {
				DNVal = s.replace("DC=", "");				
			}
		}
		
		try {			
			location = mapLocations.get(DNVal);
		} catch (Exception e) {
			e.toString();
		}	
		if (location == null) {location = "UNKNOWN";}
		return location;
	}
	
	/**
	 * Opens a new connection for each user and closes it in finally. Field 0 (the cn) goes to ID
	 * and field 7 (the account name) goes to CN.
	 */
	public void InsertUsers(String userString, String database) throws SQLException {
		try {
			ora.conn = ConnectionFactory.getConnection(database);			
			ora.pstmt = ora.conn.prepareStatement("INSERT INTO HYPERION_USERS (ID, NAME, INTERNAL_ID, DESCRIPTION, EMAIL, " +
					"DISTINGUISHED_NAME, PROVIDER, CN, COMPANY, DEPARTMENT, LDAP_STATUS, LONG_ID, LOCATION) VALUES " +
					"(?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?)");
			
			// The pipe is escaped because split takes a regex. split also drops trailing empty
			// strings, so an empty location leaves fewer than 13 fields, and the index error
			// reaches the caller's catch.
			String[] userArray = userString.split("\\|");
			ora.pstmt.setString(1, userArray[0]);
			ora.pstmt.setString(2, userArray[1]);
			ora.pstmt.setString(3, userArray[2]);
			ora.pstmt.setString(4, userArray[3]);
			ora.pstmt.setString(5, userArray[4]);
			ora.pstmt.setString(6, userArray[5]);
			ora.pstmt.setString(7, userArray[6]);
			ora.pstmt.setString(8, userArray[7]);
			ora.pstmt.setString(9, userArray[8]);				
			ora.pstmt.setString(10, userArray[9]);
			ora.pstmt.setString(11, userArray[10]);
			ora.pstmt.setString(12, userArray[11]);
			ora.pstmt.setString(13, userArray[12]);
			ora.pstmt.execute();
		} catch (SQLException e) {
			log.error(e);
		} finally {
			ora.pstmt.close();
			ora.conn.close();
		}
	}

	public void updateNativeUsers(String database) {
		// One INSERT…SELECT copies every CSS_USERS row, with provider 'Native Directory' and
		// location 'APP'; e.g. name admin gets LONG_ID admin@Native Directory.
		String sql = "INSERT INTO HYP_USER.HYPERION_USERS(ID, NAME, PROVIDER, INTERNAL_ID, DESCRIPTION, LONG_ID, LOCATION) ";
		sql += "SELECT NAME, TRIM(FIRSTNAME||' '||LASTNAME), 'Native Directory', IDENTITY_ID, ";
		sql += "DESCRIPTION, NAME||'@Native Directory', 'APP' FROM EPM_SS.CSS_USERS";
			
		try {
			ora.Execute(database, sql);
		} catch (SQLException e) {
			log.info("Cannot insert Native Users to Hyperion Users table.");
			e.printStackTrace();
		}
		log.info("EPM Native Users have been updated.");
	}
	
	public void updateEMPUserSubjectIDs(String database) {	
		// Correlated update over LDAP and native rows alike: a row with no matching CSS_IDENTITY
		// gets a NULL SUBJECT_ID, and more than one match makes the statement fail.
		String sql = "UPDATE HYPERION_USERS HU ";
		sql += "SET SUBJECT_ID = (SELECT SUBJECT_ID ";
		sql += "FROM EPM_RA.V8_CSS_USER ";
		sql += "WHERE CSS_IDENTITY = HU.INTERNAL_ID)";	
		
		try (Connection conn = ora.conn = ConnectionFactory.getConnection(database)) {
			ora.Execute(database, sql);
		} catch (SQLException e) {
			e.printStackTrace();
		}
		log.info("EPM User Subject IDs have been updated.");
	}
	
	public void updateEMPOwnerProviders(String database) {
		// OWNER_ID equal to ADMIN in any case maps to Native Directory; otherwise MIN picks one
		// provider when an ID appears under several, and no match gives NULL.
		String sql = "UPDATE HYPERION_OWNERS O SET O.OWNER_PROVIDER = "; 
		sql += "(CASE UPPER(O.OWNER_ID) WHEN 'ADMIN' THEN 'Native Directory' ELSE (SELECT MIN(PROVIDER) FROM HYPERION_USERS VO ";
		sql += "WHERE VO.ID = O.OWNER_ID) END)";
		
		try {
			ora.Execute(database, sql);
		} catch (SQLException e) {
			e.printStackTrace();
		}
		log.info("EPM Owner Providers have been updated.");
	}

	
	/**
	 * Lists the direct children of one folder and inserts a row for each document, job, folder or
	 * OCE, writing to the database only when the flag is true. A folder the session cannot find is
	 * logged and skipped.
	 */
	public void getEPMObjectOwners (String folderName, Boolean updateDatabase) throws ReportMartException, SQLException {
		// ora.Execute replaces ora.conn with a connection of its own, so this one is closed by its
		// own name at the end.
		Connection ownersConn = ora.conn = ConnectionFactory.getConnection(database);
		
		Category category = null;
		
		String topFolder = "";
		// Takes the first path segment: /Sales/Reports/Q1 has its next slash at 6, giving /Sales;
		// /Sales and / have none, so they stay whole.
		if (folderName.indexOf("/", 1) == -1) {
			topFolder = folderName;
		} else {
			topFolder = folderName.substring(0, folderName.indexOf("/", 1));
		}
		
		log.info("Starting process for topFolder " + topFolder + " at " + epm.getTimeStamp() + "\n");		
		String sql = "INSERT INTO HYP_USER.HYPERION_OWNERS (TOP_FOLDER, PARENT_FOLDER, FOLDER_PATH, OBJECT_NAME, ";
		sql += "OBJECT_TYPE, CONTAINER_UUID, OWNER_ID, OWNER_NAME, OWNER_SUBJECT_ID, UPDATE_DATE, LAST_MODIFIED) ";
		sql += "VALUES('";
		
		String sql2 = "";
		
		try 
		{			
			epm.session.setActiveCategory(folderName);
			category = epm.session.getActiveCategory();

			log.info("\tFolder Path:\t" + category.toString());			
			folderName = folderName.replace("'", "''");
		
			User objOwner = null;
			String ownerObjId = "";
			String objName = "";
			String objType = "";
			String objOwnerName = "";
			String parentFolder = "";
			String objLastModified = "";
			
			int count = 0;
			
			// Get all objects in the folder
			QueryVector vect = category.getChildren(false);					
			log.info("\nObject Count in folder \'" + category  + "\':\t" + vect.size() + "\t(includes all objects)\n");
			
			if (vect.size() != 0) {		
				// insert the Top Folder, Parent, Folder Path, Owner and Subject ID of each document, job, folder or OCE
				for (int ix = 0; ix < vect.size(); ix++) {									
					BaseObject o = (BaseObject)vect.elementAt(ix);						
					if ((o.getObjectType().isBQYDoc()) || 
							(o.getObjectType().isBQYJob()) || 
							(o.getObjectType().isCategory()) || 
							(o.getObjectType().isOCE())){
						count += 1;						
						objOwner = o.getOwner();
						ownerObjId = "";
						objName = o.getName();
						objType = o.getObjectType().getDescription();
						objOwnerName = "";
						Calendar calLastModified = Calendar.getInstance(); 
						calLastModified.setTime(o.getLastModified());
						// This format matches the TO_DATE mask 'MM/dd/yyyy HH24:mi:ss' in the
						// statement.
						objLastModified = new SimpleDateFormat("MM/dd/yyyy HH:mm:ss").format(calLastModified.getTime());
						// With no owner, both values and String.valueOf(objOwner) become the text
						// null, which the replacement below turns into SQL NULL.
						if (objOwner == null) { 
							objOwnerName = null;
							ownerObjId = null;
						} else {
							// A blank last name or "none" keeps only the first name; otherwise
							// both names go through epm.getLDAPName.
							if (objOwner.getLastName() == null || objOwner.getLastName().length()==0 || objOwner.getLastName().equalsIgnoreCase("none")) {
								objOwnerName = objOwner.getFirstName().replace("'", "''");
							} else {
								objOwnerName = epm.getLDAPName(objOwner.getFirstName().replace("'", "''") + " " + objOwner.getLastName().replace("'", "''"), objOwner.getLastName().replace("'", "''"));
							}
							ownerObjId = objOwner.getAccessId().toString();
						}							
						parentFolder = o.getParentCategory().getPath().replace("'", "''");
						// Text values have single quotes doubled, e.g. Sales's becomes Sales''s,
						// so they stay inside their SQL literals.
						sql2 += topFolder.replace("'", "''") + "', '" + parentFolder + "', '" + o.getPath().replace("'", "''") + 
									"', '" + objName.replace("'", "''") + "', '" + String.valueOf(objType).replace("'", "''") + "', '" + String.valueOf(o.getObjectID()).replace("'", "''") + 
									"', '" + String.valueOf(objOwner).replace("'", "''") + "', '" + objOwnerName + "', '" + String.valueOf(ownerObjId).replace("'", "''") + "', SYSDATE, " + "TO_DATE('" + objLastModified + "','MM/dd/yyyy HH24:mi:ss'))";
						
						// Turns each quoted 'null' into a bare NULL; a real value spelled null
						// would be turned into NULL too.
						sql2 = sql2.replaceAll("'null'", "null");	
						log.info("\t" + sql2);
						if (updateDatabase) {
							try {
								ora.Execute(database, sql + sql2);
							} catch (SQLException e) {
								log.error("Error on insert:\n\t" + sql + sql2 + "\n\t" + e.toString());
								e.printStackTrace();
							}		
						}							
						// Cleared so the next object gets its own statement after the shared
						// prefix.
						sql2 = "";
					}						
				}
			}			
			log.info("\nObject Count in folder \'" + category  + "\':\t" + count + ".\n");			
		} catch (ReportMartException e) {
			log.info("Category not found: " + category);
		} finally {
			ownersConn.close();
		}
	}
	
	/**
	 * Reconnects the session on every call and walks depth-first, adding each subfolder path to
	 * catList. A path ending in /Logs is added but not searched below. With getSubfolders false,
	 * only the source folder is added.
	 */
	public ArrayList<String> getCategoriesList (String sourceCategory, Boolean getSubfolders) throws Exception {
		epm.connectToHyperion(env);
		
		epm.session.setActiveCategory(sourceCategory);
		Category category = epm.session.getActiveCategory();
		
		if (!isSourceCatAdded) {
			catList.add(sourceCategory);
			isSourceCatAdded = true;
		}
		
		epm.session.setActiveCategory(sourceCategory);
		category = epm.session.getActiveCategory();
		Query query = epm.session.getRepository().getQuery();

		QueryVector vect = query.categorySearch(category, ObjectType.getCategory(epm.session), true);
		
		// & evaluates both sides, though the result is the same as with &&.
		if ((vect.size() != 0) & getSubfolders) {					
			for (int ix = 0; ix < vect.size(); ix++) {												
				Category myCat = (Category) vect.elementAt(ix);				
				catList.add(myCat.toString());
				if (!myCat.toString().endsWith("/Logs")) {				
					getCategoriesList(myCat.toString(), getSubfolders);
				}
			}
		}		
		return catList;		
	}				
}

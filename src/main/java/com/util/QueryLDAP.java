/*
 * Looks up directory users and groups over LDAP and copies group membership into printed listings,
 * log rows and a database table. Group members come from a database function queried through
 * oraJDBC. Each member's distinguished name is split into its CN, its parent path and its domain,
 * and single-attribute LDAP searches then fetch its display name, account state, object category
 * and manager. The batch methods first reset the log file name, then write a header through logb,
 * then walk a fixed list of groups. Each LDAP method opens, uses and closes its own connection, so
 * only the three static fields are shared between calls.
 */
package com.util;

import com.bravilio.EPMInit;
import com.oracle.oraJDBC;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.Writer;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Map;

import javax.naming.Context;
import javax.naming.NamingEnumeration;
import javax.naming.NamingException;
import javax.naming.directory.Attributes;
import javax.naming.directory.SearchControls;
import javax.naming.directory.SearchResult;
import javax.naming.ldap.InitialLdapContext;
import javax.naming.ldap.LdapContext;

import org.apache.log4j.Logger;

/**
 * Instances hold no fields of their own. Every method builds its connections locally, so one
 * instance can serve any number of calls in turn.
 */
public class QueryLDAP {
	 
	/**
	 * Helper whose resetLogFileName is called at the start of each batch run and by WriteToFile,
	 * always ahead of that run's first logb line.
	 */
	static EPMInit epm=new EPMInit();
	/**
	 * Logger for error lines, such as a member row that failed to build or to insert.
	 */
	static Logger log=Logger.getLogger("com.bravilio.outLogger");
	/**
	 * Logger for the comma-separated header, one row per group member, manager details and the
	 * progress lines of the batch runs.
	 */
	static Logger logb=Logger.getLogger("com.bravilio.bothLogger");
		
		/**
		 * Runs only the database sync of all listed groups. The printing and file-writing methods
		 * are reached only when other code calls them.
		 */
		public static void main(String[] args) {
		    QueryLDAP q=new QueryLDAP();
		    q.getALL_BI_LDAP_UsersDB();
		}

		/**
		 * Formats the current time as month, day, year, then hour, minute and second on a 12-hour
		 * clock with an AM or PM marker. Dots separate the parts instead of colons. The result
		 * goes into log file names and into the lines that writeUserLDAPGroups appends.
		 */
		public static String getTimeStamp(){
		    return new SimpleDateFormat("MM.dd.yyyy hh.mm.ss a").format(new Date());
		}
		
		/**
		 * Returns k in lowercase hex with at least two digits. Callers pass a byte masked with
		 * 0xFF, so k lies between 0 and 255. Example: 10 is at most 15 and gives "0a", while 200
		 * gives "c8" unchanged.
		 */
		static String AddLeadingZero(int k) {
		    return (k<=0xF)?("0"+Integer.toHexString(k)):Integer.toHexString(k);
		}

		//Escapes the special characters of a value used in an LDAP search filter.
		static String escapeLDAPFilter(String value) {
		    // A null value returns null. Callers place the result after "cn=", so a null name
		    // becomes the filter text cn=null.
		    if (value == null) {
		        return null;
		    }
		    StringBuilder sb = new StringBuilder();
		    // Every character is copied unchanged except the five that carry meaning in a filter,
		    // which become a backslash and their two-digit hex code. Example: "a*(b)" becomes
		    // "a\2a\28b\29", so the search matches those characters literally instead of as a
		    // wildcard or a grouping.
		    for (char ch : value.toCharArray()) {
		        switch (ch) {
		            case '\\': sb.append("\\5c"); break;
		            case '*': sb.append("\\2a"); break;
		            case '(': sb.append("\\28"); break;
		            case ')': sb.append("\\29"); break;
		            case '\0': sb.append("\\00"); break;
		            default: sb.append(ch);
		        }
		    }
		    return sb.toString();
		}

		//Doubles single quotes for use inside an SQL string literal.
		static String escapeSQL(String value) {
		    // String.valueOf turns null into the four letters null before quotes are doubled, so
		    // this method never returns null. Example: O'Neil becomes O''Neil, which reads back as
		    // O'Neil inside a quoted SQL literal.
		    return String.valueOf(value).replace("'", "''");
		}

		/**
		 * Returns the text between the first "DC" plus its "=" and the comma after it, in its
		 * original case.
		 */
		public String getDomain(String distinguishedName)
		{
			// Example: in "CN=ab,OU=x,DC=na,DC=com" the first DC is at 11, so the value starts at
			// 14. The next comma is 2 characters further on, so the end is 16 and the result is
			// "na". The letters DC inside an earlier component would be found first. If no comma
			// follows the value, the end falls before the start and substring throws.
			return distinguishedName.substring(distinguishedName.indexOf("DC")+3, 
				    distinguishedName.indexOf("DC")+3+distinguishedName.substring(distinguishedName.indexOf("DC")+3).indexOf(","));
		}
		
		/**
		 * Diagnostic that binds with the fixed account and searches the whole subtree under a
		 * fixed base for one fixed cn. It prints every returned attribute and the objectGUID in
		 * escaped hex, and returns nothing. If an entry lacks cn, sn, givenName, displayName or
		 * objectGUID, the rest of that entry's printout is skipped.
		 */
		public void getUserAttributes(){
		    
			//LDAP Connection.
			Hashtable<String, String> env = new Hashtable<String, String>();
	        String adminName = "ldap-service";
	        String adminPassword = "CHANGE_ME";
	        String ldapURL = "ldap://ldap.corp.example:3268";
	        
	        env.put(Context.INITIAL_CONTEXT_FACTORY, 
            "com.sun.jndi.ldap.LdapCtxFactory");
	        // Simple authentication binds with the account name and password exactly as they are
	        // put in the next two entries.
	        env.put(Context.SECURITY_AUTHENTICATION, "simple");
			env.put(Context.SECURITY_PRINCIPAL, adminName);
			env.put(Context.SECURITY_CREDENTIALS, adminPassword);
			// This provider setting makes objectGUID arrive as a byte array instead of a String.
			// The casts to byte[] further down depend on it.
			env.put("java.naming.ldap.attributes.binary", "objectGUID");
			
	        env.put(Context.PROVIDER_URL, ldapURL);
	 
	        LdapContext ctx = null;
	        try {
	            // The context is opened inside try, so a failed bind lands in the NamingException
	            // handler. ctx then stays null, which is why finally checks it before closing.
	            ctx = new InitialLdapContext(env, null);
	 
	            //Create the search controls         
	            SearchControls searchCtls = new SearchControls();
	             
	            //Specify the attributes to return
	            String returnedAtts[]={"cn","sn","displayName","givenName","objectGUID","mail",};
	            // Only these attributes come back, so any other attribute is absent from attrs
	            // even when the entry has it.
	            searchCtls.setReturningAttributes(returnedAtts);
	             
	            //Specify the search scope
	            searchCtls.setSearchScope(SearchControls.SUBTREE_SCOPE);
	             
	            //specify the LDAP search filter
	            String searchFilter = "cn="+"100000";
	             
	            //Specify the Base for the search
	            String searchBase = "DC=rccl,DC=com";
	            
	            // Counts matched entries, including those whose printout stopped early on a
	            // missing attribute.
	            int totalResults = 0;
	 
	            //search for objects using the filter
	            NamingEnumeration<?> answer = ctx.search(searchBase, searchFilter, searchCtls);
	             
	            //Loop through the search results
	            while (answer.hasMoreElements()) {
	                SearchResult sr = (SearchResult)answer.next();
	                 
	                totalResults++;
	                 
	                // Prints the entry's name relative to the search base, before its attributes.
	                System.out.println(">>>" + sr.getName());
	                Attributes attrs = sr.getAttributes();
	                 
	                if (attrs != null) {
	                	try {
	                		System.out.println("attr size:\t"+attrs.size());
	                		System.out.println(attrs.toString());
	                		// attrs.get returns null for a missing attribute, so calling get() on
	                		// it throws the NullPointerException caught below. The loop then moves
	                		// on to the next entry.
	                		System.out.println("   name: " + attrs.get("cn").get());
	                        System.out.println("   name: " + attrs.get("sn").get());
	                        System.out.println("   name: " + attrs.get("givenName").get()+" "+attrs.get("sn").get());
	                    	System.out.println("   displayName: " + attrs.get("displayName").get());
		                	System.out.println("   objectGUID: " + attrs.get("objectGUID").get());

		                	// The cast works only because objectGUID was declared binary in the
		                	// environment above.
		                	byte[] GUID=(byte[])attrs.get("objectGUID").get();
		                	String byteGUID="";
		                	for(int c=0;c < GUID.length; c++){
			                	// Each byte is masked with 0xFF to the range 0 to 255 and written
			                	// as a backslash plus two hex digits, so every byte adds three
			                	// characters. Example: bytes 0x0A and 0xC8 (stored as -56 in Java)
			                	// give "\0a\c8".
			                	byteGUID = byteGUID + "\\" + AddLeadingZero(GUID[c]&0xFF);
			                }
		                	System.out.println ("GUID (Byte format): " +byteGUID);
	                		
	                    } catch (NullPointerException e) {
	                        System.err.println("Problem listing attributes: " + e);
	                    }
	                }
	            }
	             
	            // Reached only when the search succeeds. A failed bind or search skips the total
	            // and prints the error instead.
	            System.out.println("Total results: " + totalResults);
	             
			} catch (NamingException e) {
				 System.err.println("Problem searching directory: " + e);
			} finally {
				// Closing in finally releases the connection on both success and failure. A
				// failure to close is only printed.
				try { if (ctx != null) ctx.close(); } catch (NamingException e) { System.err.println("Problem searching directory: " + e); }
			}

		}
		
		/**
		 * Builds one pipe-separated record for a user. Its fields are cn, the directory argument,
		 * a person name, an msad object reference built from the escaped GUID, and the mail
		 * address or x. It returns User Not Found when nothing matches, and Error when the bind or
		 * search fails or a required attribute is missing. If several entries match, each one
		 * rebuilds the record, so the last match decides the result.
		 */
		public String getHypLDAPAttributes(String userName, String directory, String searchBase)
		{
			//LDAP Connection.
			Hashtable<String, String> env = new Hashtable<String, String>();
	        String adminName = "ldap-service";
	        String adminPassword = "CHANGE_ME";
	        String ldapURL = "ldap://ldap.corp.example:3268";
	        // Starts empty so the end of the method can tell a search with no matches from one
	        // that wrote a record or Error.
	        String hypLDAPInfo ="";
	        
	        // The ship test runs on the base as passed in and is case sensitive. Only an uppercase
	        // "DC=SH," selects the reduced attribute set and naming by displayName.
	        Boolean fromShip = searchBase.contains("DC=SH,");
	        
	        // Only %20 is turned back into a space, so a base with an encoded space in an OU name
	        // still resolves. Other percent codes stay as they are.
	        searchBase = searchBase.replace("%20", " ");

	        env.put(Context.INITIAL_CONTEXT_FACTORY, 
            "com.sun.jndi.ldap.LdapCtxFactory");
	        env.put(Context.SECURITY_AUTHENTICATION, "simple");
			env.put(Context.SECURITY_PRINCIPAL, adminName);
			env.put(Context.SECURITY_CREDENTIALS, adminPassword);
			// Declares objectGUID binary so it arrives as bytes for the hex loop below.
			env.put("java.naming.ldap.attributes.binary", "objectGUID");
			
	        env.put(Context.PROVIDER_URL, ldapURL);
	 
	        LdapContext ctx = null;
	        try {
	            ctx = new InitialLdapContext(env, null);
	 
	            //Create the search controls         
	            SearchControls searchCtls = new SearchControls();
	            
	            //Specify the attributes to return
	            //Ship users get a reduced attribute set.
	            if (fromShip){
	            	// Ship entries ask for only three attributes, so mail is never present for
	            	// them and the mail step below always writes x.
	            	String returnedAtts[]={"cn","displayName","objectGUID"};
	            	searchCtls.setReturningAttributes(returnedAtts);
	            }else {
	            	// Other entries also ask for givenName and sn, which are used for the person
	            	// name, and for mail.
	            	String returnedAtts[]={"cn","sn","displayName","givenName","objectGUID","mail"};
	            	searchCtls.setReturningAttributes(returnedAtts);
	            }
			
	             
	            //Specify the search scope
	            searchCtls.setSearchScope(SearchControls.SUBTREE_SCOPE);
	             
	            //specify the LDAP search filter
	            String searchFilter = "cn="+escapeLDAPFilter(userName);
	 
	            //search for objects using the filter
	            NamingEnumeration<?> answer = ctx.search(searchBase, searchFilter, searchCtls);
	             
	            //Loop through the search results
	            while (answer.hasMoreElements()) {
	                // Every entry found under the base is handled in turn. Later entries overwrite
	                // what earlier ones wrote.
	                SearchResult sr = (SearchResult)answer.next();
	                 
	                Attributes attrs = sr.getAttributes();
	                 
	                if (attrs != null) {
	                	try {
		                	// The GUID is read first. An entry without objectGUID throws here
		                	// before the record is touched, and the handler below sets Error.
		                	byte[] GUID=(byte[])attrs.get("objectGUID").get();
		                	String byteGUID="";
		                	for(int c=0;c < GUID.length; c++){
			                	byteGUID = byteGUID + "\\" + AddLeadingZero(GUID[c]&0xFF);
			                }
		                	// The record is rebuilt from cn on each entry rather than appended to,
		                	// which is why only the last match survives.
		                	hypLDAPInfo = attrs.get("cn").get()+"";
		                	hypLDAPInfo = hypLDAPInfo + "|" + directory;
		                	
		                	//Ship users are named by their displayName.
		                	if (fromShip){
		                		hypLDAPInfo = hypLDAPInfo + "|" + attrs.get("displayName").get();
		                	}else{
		                		try{
		                			// If givenName or sn is missing, get() on null throws before
		                			// anything is appended, so the catch adds displayName instead
		                			// of half a name. Example: givenName First and sn Last give
		                			// "First Last", while an entry with no sn gets its
		                			// displayName. If displayName is missing as well, the outer
		                			// handler sets Error.
		                			hypLDAPInfo = hypLDAPInfo + "|" + attrs.get("givenName").get()+" "+attrs.get("sn").get();
		                		}catch(NullPointerException e) {
		                			hypLDAPInfo = hypLDAPInfo + "|" + attrs.get("displayName").get();
		                    	}
		                	}
		                	hypLDAPInfo = hypLDAPInfo + "|msad://OBJECTGUID=" + byteGUID + "?USER";
		                	try{
		                		// A missing mail attribute makes get() on null throw. The handler
		                		// prints a marker line and writes x, so the record always ends
		                		// with a fifth field.
		                		hypLDAPInfo = hypLDAPInfo + "|" + attrs.get("mail").get();
		                	}catch(Exception e){
		                		System.out.println("hi");
		                		hypLDAPInfo = hypLDAPInfo + "|"+ "x";
		                	}
	                		
	                    } catch (NullPointerException e) {
	                    	//Catch the null pointer exception to return an error message.
	                    	hypLDAPInfo="Error";
	                    }
	                }
	            }
	             
			} catch (NamingException e) {
				// A failed bind or search gives Error even if an earlier entry had already
				// produced a record.
				hypLDAPInfo="Error";
			} finally {
				// A failed close also turns the result into Error, although the search itself
				// finished.
				try { if (ctx != null) ctx.close(); } catch (NamingException e) { hypLDAPInfo="Error"; }
			}
	        // An empty record means no entry with attributes matched, because every such entry
	        // writes either a record or Error.
	        if (hypLDAPInfo.isEmpty()) {
	        	hypLDAPInfo="User Not Found";
	        }
			return (hypLDAPInfo); 
		}
		
		/**
		 * Diagnostic for a caller-given cn, with the same server, base and printout as
		 * getUserAttributes but without mail. The name is escaped before it enters the filter, and
		 * the count of matched entries is printed at the end.
		 */
		public void getUserLDAPAttribute(String userName){
		    
			//LDAP Connection.
			Hashtable<String, String> env = new Hashtable<String, String>();
	        String adminName = "ldap-service";
	        String adminPassword = "CHANGE_ME";
	        String ldapURL = "ldap://ldap.corp.example:3268";
	        
	        env.put(Context.INITIAL_CONTEXT_FACTORY, 
            "com.sun.jndi.ldap.LdapCtxFactory");
	        env.put(Context.SECURITY_AUTHENTICATION, "simple");
			env.put(Context.SECURITY_PRINCIPAL, adminName);
			env.put(Context.SECURITY_CREDENTIALS, adminPassword);
			// Declares objectGUID binary so the byte[] cast below works.
			env.put("java.naming.ldap.attributes.binary", "objectGUID");
			
	        env.put(Context.PROVIDER_URL, ldapURL);
	 
	        LdapContext ctx = null;
	        try {
	            ctx = new InitialLdapContext(env, null);
	 
	            //Create the search controls         
	            SearchControls searchCtls = new SearchControls();
	             
	            //Specify the attributes to return
	            String returnedAtts[]={"cn","sn","displayName","givenName","objectGUID"};
	            searchCtls.setReturningAttributes(returnedAtts);
	             
	            //Specify the search scope
	            searchCtls.setSearchScope(SearchControls.SUBTREE_SCOPE);
	             
	            //specify the LDAP search filter
	            String searchFilter = "cn="+escapeLDAPFilter(userName);
	             
	            //Specify the Base for the search
	            String searchBase = "DC=rccl,DC=com";
	            
	            // Counts every matched entry, including those whose printout stopped on a missing
	            // attribute.
	            int totalResults = 0;
	 
	            //search for objects using the filter
	            NamingEnumeration<?> answer = ctx.search(searchBase, searchFilter, searchCtls);
	             
	            //Loop through the search results
	            while (answer.hasMoreElements()) {
	                SearchResult sr = (SearchResult)answer.next();
	                 
	                totalResults++;
	                 
	                System.out.println(">>>" + sr.getName());
	                Attributes attrs = sr.getAttributes();
	                 
	                if (attrs != null) {
	                	try {
	                		System.out.println("attr size:\t"+attrs.size());
	                		System.out.println(attrs.toString());
	                		System.out.println("   name: " + attrs.get("cn").get());
	                        System.out.println("   name: " + attrs.get("sn").get());
	                        System.out.println("   name: " + attrs.get("givenName").get()+" "+attrs.get("sn").get());
	                    	System.out.println("   displayName: " + attrs.get("displayName").get());
		                	System.out.println("   objectGUID: " + attrs.get("objectGUID").get());

		                	// Same escaped-hex conversion as in getUserAttributes: three
		                	// characters per byte.
		                	byte[] GUID=(byte[])attrs.get("objectGUID").get();
		                	String byteGUID="";
		                	for(int c=0;c < GUID.length; c++){
			                	byteGUID = byteGUID + "\\" + AddLeadingZero(GUID[c]&0xFF);
			                }
		                	System.out.println ("GUID (Byte format): " +byteGUID);
	                		
	                    } catch (NullPointerException e) {
	                        System.err.println("Problem listing attributes: " + e);
	                    }
	                }
	            }
	             
	            // Printed only when the search succeeds; on failure the error message is printed
	            // instead.
	            System.out.println("Total results: " + totalResults);
	             
			} catch (NamingException e) {
				 System.err.println("Problem searching directory: " + e);
			} finally {
				try { if (ctx != null) ctx.close(); } catch (NamingException e) { System.err.println("Problem searching directory: " + e); }
			}

		}
		
		/**
		 * Returns one attribute of the entry whose cn is userName, searched across the fixed base,
		 * as text made from its first value. It returns the empty string when nothing matches or
		 * the search fails. If several entries match, the last one that has the attribute wins. An
		 * entry without the attribute keeps the previous value and prints a message to standard
		 * error.
		 */
		public String getUserLDAPAttribute(String userName, String userAttrib){
		    
			//LDAP Connection.
			Hashtable<String, String> env = new Hashtable<String, String>();
	        String adminName = "ldap-service";
	        String adminPassword = "CHANGE_ME";
	        String ldapURL = "ldap://ldap.corp.example:3268";
	        // Stays empty unless some matched entry has the attribute, so an empty result covers
	        // both no match and no value.
	        String attrib = "";
	        
	        env.put(Context.INITIAL_CONTEXT_FACTORY, 
            "com.sun.jndi.ldap.LdapCtxFactory");
	        env.put(Context.SECURITY_AUTHENTICATION, "simple");
			env.put(Context.SECURITY_PRINCIPAL, adminName);
			env.put(Context.SECURITY_CREDENTIALS, adminPassword);
			env.put("java.naming.ldap.attributes.binary", "objectGUID");
			
	        env.put(Context.PROVIDER_URL, ldapURL);
	 
	        LdapContext ctx = null;
	        try {
	            ctx = new InitialLdapContext(env, null);
	 
	            //Create the search controls         
	            SearchControls searchCtls = new SearchControls();
	             
	            //Specify the attributes to return
	            String returnedAtts[]={userAttrib};
	            searchCtls.setReturningAttributes(returnedAtts);
	             
	            //Specify the search scope
	            searchCtls.setSearchScope(SearchControls.SUBTREE_SCOPE);
	             
	            //specify the LDAP search filter
	            String searchFilter = "cn="+escapeLDAPFilter(userName);
	             
	            //Specify the Base for the search
	            String searchBase = "DC=rccl,DC=com";
	 
	            //search for objects using the filter
	            NamingEnumeration<?> answer = ctx.search(searchBase, searchFilter, searchCtls);
	             
	            //Loop through the search results
	            while (answer.hasMoreElements()) {
	                SearchResult sr = (SearchResult)answer.next();
	                 
	                Attributes attrs = sr.getAttributes();
	                 
	                if (attrs != null) {
	                	try {
		                	// get() yields only the first value of a multi-valued attribute, and
		                	// +"" turns it into text.
		                	attrib = attrs.get(userAttrib).get()+"";
		                	System.out.println(attrib);
	                		
	                    } catch (NullPointerException e) {
	                        System.err.println("Problem listing attributes: " + e);
	                    }
	                }
	            }
	             
			} catch (NamingException e) {
				 System.err.println("Problem searching directory: " + e);
			} finally {
				try { if (ctx != null) ctx.close(); } catch (NamingException e) { System.err.println("Problem searching directory: " + e); }
			}
		return attrib;
		}
		
		/**
		 * Same lookup as the two-argument form, but the caller gives the base, the server is
		 * chosen from that base, and userAccountControl comes back as Enabled or Disabled. Callers
		 * pass a member's parent path, so the cn is searched only in that container and below it.
		 * An empty string is returned when nothing matches, the attribute is missing or the search
		 * fails.
		 */
		public String getUserLDAPAttribute(String domainBase, String userName, String userAttrib){
		    
			//LDAP Connection.
			Hashtable<String, String> env = new Hashtable<String, String>();
	        String adminName = "";
	        String adminPassword = "";
	        String ldapURL = "";
	        // Mask for the bit tested against userAccountControl below.
	        int UF_ACCOUNTDISABLE = 0x0002;
	        
	        // A base in the VPN domain uses a second account and a server on port 389, and every
	        // other base uses the shared server of the other lookups. The test uppercases first,
	        // so DC=vpn and DC=VPN both match.
	        if (domainBase.toUpperCase().contains("DC=VPN")){
	        	adminName = "vpn-ldap-service";
	            adminPassword = "CHANGE_ME";
	            ldapURL = "ldap://vpn-ldap.corp.example:389";
	        }else{
	        	adminName = "ldap-service";
	            adminPassword = "CHANGE_ME";
	            ldapURL = "ldap://ldap.corp.example:3268";
	        }
	        
	        String attrib = "";
	        
	        env.put(Context.INITIAL_CONTEXT_FACTORY, 
            "com.sun.jndi.ldap.LdapCtxFactory");
	        env.put(Context.SECURITY_AUTHENTICATION, "simple");
			env.put(Context.SECURITY_PRINCIPAL, adminName);
			env.put(Context.SECURITY_CREDENTIALS, adminPassword);
			env.put("java.naming.ldap.attributes.binary", "objectGUID");
			
	        env.put(Context.PROVIDER_URL, ldapURL);
	 
	        LdapContext ctx = null;
	        try {
	            ctx = new InitialLdapContext(env, null);
	 
	            //Create the search controls         
	            SearchControls searchCtls = new SearchControls();
	             
	            //Specify the attributes to return
	            String returnedAtts[]={userAttrib};
	            searchCtls.setReturningAttributes(returnedAtts);
	             
	            //Specify the search scope
	            searchCtls.setSearchScope(SearchControls.SUBTREE_SCOPE);
	             
	            //specify the LDAP search filter
	            String searchFilter = "cn="+escapeLDAPFilter(userName);
	             
	            //Specify the Base for the search
	            String searchBase = domainBase;
	 
	            //search for objects using the filter
	            NamingEnumeration<?> answer = ctx.search(searchBase, searchFilter, searchCtls);
	             
	            //Loop through the search results
	            while (answer.hasMoreElements()) {
	                SearchResult sr = (SearchResult)answer.next();
	                 
	                Attributes attrs = sr.getAttributes();
	                 
	                if (attrs != null) {
	                	try {
	                		// The attribute name is compared without regard to case. Example: a
	                		// value of 514 has the bit set (514 & 2 = 2) and gives Disabled, while
	                		// 512 & 2 = 0 gives Enabled.
	                		if (userAttrib.equalsIgnoreCase("userAccountControl")){
	                			// The value arrives as text and is parsed into a number before the
	                			// bit test.
	                			Long userAccountControl = new Long(attrs.get("userAccountControl").get().toString());
	                			if ((userAccountControl & UF_ACCOUNTDISABLE) == UF_ACCOUNTDISABLE){attrib = "Disabled";}
	                			else{attrib="Enabled";}
	                		}else{
	                			// Any other attribute is returned as the text of its first value,
	                			// for example a DN for manager or objectCategory.
	                			attrib = attrs.get(userAttrib).get()+"";
	                		}
	                		
	                    } catch (NullPointerException e) {
	                    	// A missing attribute resets the result to empty. The two-argument
	                    	// form instead keeps an earlier match's value.
	                    	attrib="";
	                    }
	                }
	            }
	             
			} catch (NamingException e) {
				 System.err.println("Problem searching directory: " + e);
			} finally {
				try { if (ctx != null) ctx.close(); } catch (NamingException e) { System.err.println("Problem searching directory: " + e); }
			}
		return attrib;
		}
		
		/**
		 * Returns the objectGUID of entries with cn userName as escaped hex, three characters per
		 * byte. It also prints the attribute set and each byte as a decimal number. The result is
		 * not reset between entries, so every match adds its bytes in turn, and no match gives the
		 * empty string.
		 */
		public String getObjectGuid(String userName){
		    
			//LDAP Connection.
			Hashtable<String, String> env = new Hashtable<String, String>();
	        String adminName = "ldap-service";
	        String adminPassword = "CHANGE_ME";
	        String ldapURL = "ldap://ldap.corp.example:3268";
	        
	        String byteGUID="";
	        
	        env.put(Context.INITIAL_CONTEXT_FACTORY, 
            "com.sun.jndi.ldap.LdapCtxFactory");
	        env.put(Context.SECURITY_AUTHENTICATION, "simple");
			env.put(Context.SECURITY_PRINCIPAL, adminName);
			env.put(Context.SECURITY_CREDENTIALS, adminPassword);
			env.put("java.naming.ldap.attributes.binary", "objectGUID");
			
	        env.put(Context.PROVIDER_URL, ldapURL);
	 
	        LdapContext ctx = null;
	        try {
	            ctx = new InitialLdapContext(env, null);
	 
	            //Create the search controls         
	            SearchControls searchCtls = new SearchControls();
	             
	            //Specify the attributes to return
	            String returnedAtts[]={"objectGUID"};
	            searchCtls.setReturningAttributes(returnedAtts);
	             
	            //Specify the search scope
	            searchCtls.setSearchScope(SearchControls.SUBTREE_SCOPE);
	             
	            //specify the LDAP search filter
	            String searchFilter = "cn="+escapeLDAPFilter(userName);
	             
	            //Specify the Base for the search
	            String searchBase = "DC=rccl,DC=com";
	 
	            //search for objects using the filter
	            NamingEnumeration<?> answer = ctx.search(searchBase, searchFilter, searchCtls);
	             
	            //Loop through the search results
	            while (answer.hasMoreElements()) {
	                SearchResult sr = (SearchResult)answer.next();
	                 
	                Attributes attrs = sr.getAttributes();
	                 
	                if (attrs != null) {
	                	try {           		
	                		System.out.println(attrs.toString());

		                	byte[] GUID=(byte[])attrs.get("objectGUID").get();
		                	
		                	for(int c=0;c < GUID.length; c++){
			                	// Prints the masked byte in decimal, 0 to 255, before it is added
			                	// in hex.
			                	System.out.println(GUID[c]&0xFF);
			                	byteGUID = byteGUID + "\\" + AddLeadingZero(GUID[c]&0xFF);
			                }
	                	
	                    } catch (NullPointerException e) {
	                        System.err.println("Problem listing attributes: " + e);
	                    }
	                }
	            }
	             
			} catch (NamingException e) {
				 System.err.println("Problem searching directory: " + e);
			} finally {
				try { if (ctx != null) ctx.close(); } catch (NamingException e) { System.err.println("Problem searching directory: " + e); }
			}
		return byteGUID;
		}
		
		/**
		 * Prints the group names that the database function returns for the user and DN, one per
		 * line, and returns nothing. The ResultSet is closed only after the loop ends without an
		 * exception.
		 */
		public void getUserLDAPGroups (String username, String distinguishedName) throws SQLException{
			// SUBSTR takes the text between "CN=" and the first comma. Example: with
			// "CN=ABCD,OU=..." the comma is at 8, so start 4 and length 4 give "ABCD". The user and
			// the DN are escaped with doubled quotes because they are placed inside SQL literals.
			String sql = "SELECT SUBSTR(COLUMN_VALUE,4,INSTR(COLUMN_VALUE,',') - 4) AS LDAP_GROUP_NAME FROM TABLE(PKG_OBIEE.GET_USER_GROUPS('"
						+ escapeSQL(username) + "', '" + escapeSQL(distinguishedName) + "'))";
					
			oraJDBC j = new oraJDBC();
			// SelectRS runs the query through the connection named by its first argument. The rows
			// are read forward once.
			ResultSet rs = j.SelectRS("obirept",sql);
			
			// Each row holds the text cut from between "CN=" and the first comma of a group DN, so
			// only the bare group name is printed.
			while(rs.next()){
				System.out.println(rs.getString(1));
			}
			rs.close();
		}
		
		/**
		 * Prints a table of a group's members with their domain, cn, display name and Enabled or
		 * Disabled, followed by a total. Each member triggers two LDAP lookups, and each lookup
		 * opens its own connection. Nothing here catches failures from parsing a member, so such a
		 * failure ends the listing.
		 */
		public void getLDAPGroupMembers (String group, String distinguishedName) throws SQLException{
			String sql = "SELECT COLUMN_VALUE AS LDAP_GROUP_NAME FROM TABLE(PKG_OBIEE.GET_GROUP_MEMBERS('"
						+ escapeSQL(group) + "', '" + escapeSQL(distinguishedName) + "'))";
			int RecordCount=0;
					
			// The heading shows the group's domain from getDomainFromDistinguished: NA, VPN or the
			// ship domain name. Any other path gives an empty name.
			System.out.println("Members of group "+group+" in "+getDomainFromDistinguished(distinguishedName)+" domain:\n");
			
			oraJDBC j = new oraJDBC();
			ResultSet rs = j.SelectRS("obirept",sql);
			
			String member = "";
			String tempCN = "";
			String tempDN = "";
			String domain = "";
			
			System.out.println("Domain\tID\tUser Name");
			System.out.println("------------------------------------------------------------");
			
			while(rs.next()){
				member = rs.getString(1);
				// A member value is a full DN that starts with "CN=". Example:
				// "CN=u1,OU=Users,DC=na,DC=x,DC=com" gives tempCN "u1", taken from index 3 up to
				// the first comma.
				tempCN = member.substring(3,member.indexOf(","));
				// tempDN is everything after the first comma, "OU=Users,DC=na,DC=x,DC=com" in the
				// example. It is the member's parent container and becomes the search base for the
				// lookups.
				tempDN = member.substring(member.indexOf(",")+1);
				// The domain is the value after the first "DC=" in tempDN up to the next comma,
				// uppercased: "NA" in the example.
				domain = tempDN.substring(tempDN.indexOf("DC")+3).substring(0,tempDN.substring(tempDN.indexOf("DC")+3).indexOf(",")).toUpperCase();
				System.out.println(domain+"\t"
						            +tempCN+"\t"
						            +getUserLDAPAttribute(tempDN,tempCN,"displayName")+"\t"
						            +getUserLDAPAttribute(tempDN,tempCN,"userAccountControl"));
				// Counts every printed row, so the total equals the number of rows the database
				// function returned.
				RecordCount=RecordCount+1;
			}
			rs.close();
			System.out.println("\nTotal Members in group "+group+":\t"+RecordCount);
			System.out.println("------------------------------------------------------------");
		}
		
		/**
		 * Writes one comma-separated row per group member through logb. The columns are the
		 * group's short domain, the group name, the member's short domain, cn, display name,
		 * Enabled or Disabled, and type. Their order matches the seven-column header that
		 * getALL_BI_LDAP_Users writes. A failure inside the try for one member is logged, and the
		 * loop goes on to the next member.
		 */
		public void getLDAPGroupMembersExcel (String group, String distinguishedName) throws SQLException{
			// The group's domain comes from its own DN through the VPN, NA or ship rules and is
			// then shortened. Any other path gives an empty domain, which getShortDomain turns
			// into UNK.
			String groupDomain = getShortDomain(getDomainFromDistinguished(distinguishedName));
			
			String sql = "SELECT COLUMN_VALUE AS LDAP_GROUP_NAME FROM TABLE(PKG_OBIEE.GET_GROUP_MEMBERS('"
						+ escapeSQL(group) + "', '" + escapeSQL(distinguishedName) + "'))";
					
			oraJDBC j = new oraJDBC();
			ResultSet rs = j.SelectRS("obirept",sql);
			
			String member = "";
			String tempCN = "";
			String tempDN = "";
			String domain = "";
			String category = "";
			
			while(rs.next()){
				member = rs.getString(1);
				// Member parsing happens before the try, so a failure while parsing ends the loop
				// rather than being logged.
				tempCN = member.substring(3,member.indexOf(","));
				tempDN = member.substring(member.indexOf(",")+1);
				// Example: tempDN "OU=Users,DC=ADVENTURE,DC=sh,..." gives ADVENTURE, and
				// getShortDomain turns it into AD.
				domain = getShortDomain(tempDN.substring(tempDN.indexOf("DC")+3).substring(0,tempDN.substring(tempDN.indexOf("DC")+3).indexOf(",")).toUpperCase());
				
				try{
					
					// objectCategory holds a DN. A value containing Person becomes Person, and
					// otherwise one containing Group becomes Group. Any other value, including the
					// empty string from a failed lookup, is written unchanged.
					category = getUserLDAPAttribute(tempDN,tempCN,"objectCategory");
					
					if(category.contains("Person")){category="Person";}
					else if(category.contains("Group")){category="Group";}
									
					// Fields are joined with commas and no quoting, in the header's order. The
					// display name and account state each need one more LDAP connection.
					logb.info( groupDomain+","
							  +group+","
							  +domain+","
							  +tempCN+","
							  +getUserLDAPAttribute(tempDN,tempCN,"displayName")+","
							  +getUserLDAPAttribute(tempDN,tempCN,"userAccountControl")+","
							  +category);
				}catch(Exception e){
					log.error("Error writing to file"+e.toString());
				}
				
			}
			rs.close();
		}
		
		/**
		 * Writes the same rows as getLDAPGroupMembersExcel. Each row is followed by three logb
		 * lines with the manager's cn, short domain and display name, or by a single NO MANAGER
		 * line.
		 */
		public void getLDAPGroupMembersExcelManager (String group, String distinguishedName) throws SQLException{
			String groupDomain = getShortDomain(getDomainFromDistinguished(distinguishedName));
			
			String sql = "SELECT COLUMN_VALUE AS LDAP_GROUP_NAME FROM TABLE(PKG_OBIEE.GET_GROUP_MEMBERS('"
						+ escapeSQL(group) + "', '" + escapeSQL(distinguishedName) + "'))";
					
			oraJDBC j = new oraJDBC();
			ResultSet rs = j.SelectRS("obirept",sql);
			
			String member = "";
			String tempCN = "";
			String tempDN = "";
			String domain = "";
			String category = "";
			
			String manager = "";
			String mgrTempCN = "";
			String mgrTempDN = "";
			String mgrDomain = "";
			String mgrName = "";
			
			while(rs.next()){
				member = rs.getString(1);
				tempCN = member.substring(3,member.indexOf(","));
				tempDN = member.substring(member.indexOf(",")+1);
				domain = getShortDomain(tempDN.substring(tempDN.indexOf("DC")+3).substring(0,tempDN.substring(tempDN.indexOf("DC")+3).indexOf(",")).toUpperCase());
				
				try{
					
					category = getUserLDAPAttribute(tempDN,tempCN,"objectCategory");
					
					if(category.contains("Person")){category="Person";}
					else if(category.contains("Group")){category="Group";}
									
					logb.info( groupDomain+","
							  +group+","
							  +domain+","
							  +tempCN+","
							  +getUserLDAPAttribute(tempDN,tempCN,"displayName")+","
							  +getUserLDAPAttribute(tempDN,tempCN,"userAccountControl")+","
							  +category);
					
					try {
						// The manager attribute is a DN and is parsed like a member value. A
						// member without a manager yields the empty string, so indexOf(",") is -1
						// and substring throws. The inner handler then writes the NO MANAGER line.
						manager = getUserLDAPAttribute(tempDN,tempCN,"manager");
						mgrTempCN =  manager.substring(3,manager.indexOf(","));
						mgrTempDN = manager.substring(manager.indexOf(",")+1);
						// The manager's domain is found and shortened the same way as the
						// member's.
						mgrDomain = getShortDomain(mgrTempDN.substring(mgrTempDN.indexOf("DC")+3).substring(0,mgrTempDN.substring(mgrTempDN.indexOf("DC")+3).indexOf(",")).toUpperCase());
						// Looks up the manager's display name under the manager's own parent
						// container.
						mgrName = (getUserLDAPAttribute(mgrTempDN,mgrTempCN,"displayName"));
						
						// The manager's details are logged as separate lines under the member's
						// row, not as extra columns.
						logb.info(mgrTempCN);
						logb.info(mgrDomain);
						logb.info(mgrName);
					}catch(Exception e2){
						logb.info("**********NO MANAGER***************");
					}
					
				}catch(Exception e){
					log.error("Error writing to file"+e.toString());
				}
				
			}
			rs.close();
		}
		
		/**
		 * Takes a group and retrieves group info from LDAP
		 * Part of the getALL_BI_LDAP_UsersDB() method.
		 * @param group	the SamAccountName for the group.
		 * @param distinguishedName	the full LDAP path for the group.
		 * @param updateDTM	The date/time the update was run.
		 * @throws SQLException
		 */
		public void getLDAPGroupMembersDB (String group, String distinguishedName, String updateDTM) throws SQLException{
			// Logs the group's domain name before it is shortened, so an UNK code further down can
			// be traced back to its path.
			log.info(getDomainFromDistinguished(distinguishedName));
			String groupDomain = getShortDomain(getDomainFromDistinguished(distinguishedName));
			String strSQL="";
			
			// One oraJDBC object serves both the member query and every insert for this group.
			oraJDBC j = new oraJDBC();
						
			String sql = "SELECT COLUMN_VALUE AS LDAP_GROUP_NAME FROM TABLE(PKG_OBIEE.GET_GROUP_MEMBERS('"
					+ escapeSQL(group) + "', '" + escapeSQL(distinguishedName) + "'))";
		
			// The member list is read through obirept, while the rows are written through erep12p
			// further down.
			ResultSet rs = j.SelectRS("obirept",sql);
			
			String member = "";
			String tempCN = "";
			String tempDN = "";
			String domain = "";
			String location = "";
			String category = "";
			
			String manager = "";
			String mgrTempCN = "";
			String mgrTempDN = "";
			String mgrDomain = "";
			String mgrName = "";
			
			while(rs.next()){
				member = rs.getString(1);
				tempCN = member.substring(3,member.indexOf(","));
				tempDN = member.substring(member.indexOf(",")+1);
				// Example: tempDN "OU=Users,DC=na,..." gives NA, and a ship path gives that ship's
				// two-letter code.
				domain = getShortDomain(tempDN.substring(tempDN.indexOf("DC")+3).substring(0,tempDN.substring(tempDN.indexOf("DC")+3).indexOf(",")).toUpperCase());
			
				// Location follows the short domain. Codes longer than two characters, such as the
				// three-letter shore codes or UNK, give Shore, and so does NA. The other
				// two-letter codes give Ship. Example: ADVENTURE becomes AD, which gives Ship.
				if(domain.length()>2){location="Shore";}
				else if (domain=="NA"){location="Shore";}
				else   {location="Ship";}
				
				try{
					
					// Same Person or Group reduction as in the comma-separated report. Other
					// values, including empty, pass through.
					category = getUserLDAPAttribute(tempDN,tempCN,"objectCategory");
					
					if(category.contains("Person")){category="Person";}
					else if(category.contains("Group")){category="Group";}
										
					// Whether the manager lookup succeeds decides which INSERT is built: the
					// twelve-column one here, or the nine-column one in the handler.
					try {
						manager = getUserLDAPAttribute(tempDN,tempCN,"manager");
						// An empty manager value makes this substring throw, which moves control
						// to the handler that builds the shorter row.
						mgrTempCN =  manager.substring(3,manager.indexOf(","));
						mgrTempDN = manager.substring(manager.indexOf(",")+1);
						mgrDomain = getShortDomain(mgrTempDN.substring(mgrTempDN.indexOf("DC")+3).substring(0,mgrTempDN.substring(mgrTempDN.indexOf("DC")+3).indexOf(",")).toUpperCase());
						mgrName = (getUserLDAPAttribute(mgrTempDN,mgrTempCN,"displayName"));
						
						// The log row is written before the INSERT runs, so a row can appear in
						// the log even when its insert later fails.
						logb.info( groupDomain+","
								  +group+","
								  +domain+","
								  +tempCN+","
								  +getUserLDAPAttribute(tempDN,tempCN,"displayName")+","
								  +getUserLDAPAttribute(tempDN,tempCN,"userAccountControl")+","
								  +category+","
								  +location+","
								  +updateDTM+","
								  +mgrTempCN+","
								  +mgrDomain+","
								  +mgrName);
						
						// The column list has twelve names, matching the twelve values in the same
						// order.
						strSQL = "INSERT INTO HYP_USER.BI_LDAP_USERS(GROUP_DOMAIN,GROUP_NAME,USER_DOMAIN,USER_ID,USER_NAME,LDAP_ENABLED,LDAP_TYPE,LOCATION,UPDATE_DATE,MANAGER_ID,MANAGER_DOMAIN,MANAGER_NAME) ";
							strSQL = strSQL
							  +"VALUES ('"+groupDomain+"', '"+escapeSQL(group)+"', '"+domain+"', '"+escapeSQL(tempCN)+"', '"
							  +getUserLDAPAttribute(tempDN,tempCN,"displayName").replace("'", "''")+"', '"
							  +getUserLDAPAttribute(tempDN,tempCN,"userAccountControl")+"', '"
							  +escapeSQL(category)+"', '"
							  +location+"',"
							  +updateDTM+", '"
							  +escapeSQL(mgrTempCN)+"', '"
							  +mgrDomain+"','"
							  +mgrName.replace("'", "''")+"')";
							  
					}catch(Exception e2){
						logb.info( groupDomain+","
								  +group+","
								  +domain+","
								  +tempCN+","
								  +getUserLDAPAttribute(tempDN,tempCN,"displayName")+","
								  +getUserLDAPAttribute(tempDN,tempCN,"userAccountControl")+","
								  +category+","
								  +location+","
								  +updateDTM);
						// Nine columns: the manager columns are left out, so they get whatever the
						// table gives when a column is not supplied.
						strSQL = "INSERT INTO HYP_USER.BI_LDAP_USERS(GROUP_DOMAIN,GROUP_NAME,USER_DOMAIN,USER_ID,USER_NAME,LDAP_ENABLED,LDAP_TYPE,LOCATION,UPDATE_DATE) ";
						strSQL = strSQL
						  +"VALUES ('"+groupDomain+"', '"+escapeSQL(group)+"', '"+domain+"', '"+escapeSQL(tempCN)+"', '"
						  +getUserLDAPAttribute(tempDN,tempCN,"displayName").replace("'", "''")+"', '"
						  +getUserLDAPAttribute(tempDN,tempCN,"userAccountControl")+"', '"
						  +escapeSQL(category)+"', '"
						  +location+"',"
						  +updateDTM+")";
					}

					// A failed insert lands in the outer handler and is logged through log. The
					// loop then goes on with the next member, and the row is not retried.
					j.Execute("erep12p",strSQL);
					
				}catch(Exception e){
					log.error("Error writing to file"+e.toString());
				}
				
			}
			rs.close();

		}
		
		/**
		 * Returns VPN, NA or a ship domain name, testing in that order, and an empty string for
		 * any other path.
		 */
		public String getDomainFromDistinguished(String distinguishedName){
			String domain = "";
			// The three tests uppercase the path first. The NA and SH tests include the comma, so
			// "DC=NAVIGATOR," does not count as NA.
			if(distinguishedName.toUpperCase().contains("DC=VPN")){domain="VPN";}
			else if (distinguishedName.toUpperCase().contains("DC=NA,")){domain="NA";}
			else if (distinguishedName.toUpperCase().contains("DC=SH,")){domain=distinguishedName.substring(distinguishedName.indexOf("Org")+7,distinguishedName.indexOf(",DC=sh"));}
			return domain;
		}
		

		/**
		 * Same extraction as getDomain, written with nested substrings: the text after the first
		 * "DC=" up to the following comma, in its original case. The same exception arises when no
		 * comma follows.
		 */
		public String getDomainFromDistinguished2(String distinguishedName){
			return distinguishedName.substring(distinguishedName.indexOf("DC")+3).substring(0,distinguishedName.substring(distinguishedName.indexOf("DC")+3).indexOf(","));
		}
		
		/**
		 * Maps an uppercase domain name to its code. The map is rebuilt on every call. Ship names
		 * map to two-letter codes and shore domains map to themselves. Any name not in the map,
		 * including the empty string or a lowercase spelling, gives UNK and prints a stack trace.
		 */
		public String getShortDomain(String domain){
			String shortDomain="";
			Map<String, String> domainMap = new HashMap<String, String>();
			domainMap.put("ADVENTURE", "AD");
			domainMap.put("ALLURE", "AL");
			domainMap.put("ANTHEM", "AN");
			domainMap.put("BRILLIANCE", "BR");
			domainMap.put("CENTURY", "CN");
			domainMap.put("CONSTELLATION", "CS");
			domainMap.put("ECLIPSE", "EC");
			domainMap.put("ENCHANTMENT", "EN");
			domainMap.put("EQUINOX", "EQ");
			domainMap.put("EXPLORER", "EX");
			domainMap.put("FREEDOM", "FR");
			domainMap.put("GRANDEUR", "GR");
			domainMap.put("HARMONY", "HM");
			domainMap.put("INDEPENDENCE", "ID");
			domainMap.put("INFINITY", "IN");
			domainMap.put("JOURNEY", "JR");
			domainMap.put("JEWEL", "JW");
			domainMap.put("LIBERTY", "LB");
			domainMap.put("LEGEND", "LG");
			domainMap.put("MARINER", "MA");
			domainMap.put("MAJESTY", "MJ");
			domainMap.put("MILLENNIUM", "ML");
			domainMap.put("MONARCH", "MN");
			domainMap.put("MERCURY", "MR");
			domainMap.put("NAVIGATOR", "NV");
			domainMap.put("OASIS", "OA");
			domainMap.put("OVATION", "OV");
			domainMap.put("QUANTUM", "QN");
			domainMap.put("QUEST", "QS");
			domainMap.put("RADIANCE", "RD");
			domainMap.put("RHAPSODY", "RH");
			domainMap.put("SILHOUETTE", "SI");
			domainMap.put("SOLSTICE", "SL");
			domainMap.put("SUMMIT", "SM");
			domainMap.put("SPLENDOUR", "SP");
			domainMap.put("SERENADE", "SR");
			domainMap.put("VISION", "VI");
			domainMap.put("VOYAGER", "VY");
			domainMap.put("XPEDITION", "XP");
			domainMap.put("REFLECTION", "RF");
			//Shore domains
			domainMap.put("CHN", "CHN");
			domainMap.put("NA", "NA");
			domainMap.put("AUS", "AUS");
			domainMap.put("BRZ", "BRZ");
			domainMap.put("MEX", "MEX");
			domainMap.put("VPN", "VPN");
			domainMap.put("EUR", "EUR");
			domainMap.put("SPN", "SPN");
			
			try{
			// get returns null for a missing key, so calling toString on it throws. The handler
			// turns that into UNK.
			shortDomain=domainMap.get(domain).toString();
			}catch(Exception e){
				shortDomain="UNK";
				e.printStackTrace();
			}
			
			return shortDomain;
			
		}
		
		/**
		 * Writes the comma-separated report through logb: a timestamped .csv log name, a
		 * seven-column header, then member rows for each listed group in order. The groups cover
		 * the NA domain, the VPN domain and a set of ship domains, with the same four group names
		 * in each ship domain. A SQLException from any group's member query stops the run at that
		 * group. Failures for single members are handled inside getLDAPGroupMembersExcel.
		 */
		public void getALL_BI_LDAP_Users() {
			
			try {
			
				// The name is reset before the header is written, so the header comes first among
				// this run's logb lines.
				epm.resetLogFileName("BI LDAP Users."+getTimeStamp()+".csv");
				logb.info("Group Domain,Group Name, User Domain, User Id, User Name, LDAP Enabled, LDAP Type"); 
	
				// Group calls run one after another. The order only decides the order of the rows.
				getLDAPGroupMembersExcel("GBL-BI-ADMIN","CN=GBL-BI-ADMIN,OU=Global Groups,OU=Org,DC=na,DC=rccl,DC=com");
				getLDAPGroupMembersExcel("GBL-ADM-ITDataWarehouse","CN=GBL-ADM-ITDataWarehouse,OU=Global Groups,OU=Org,DC=na,DC=rccl,DC=com");
				
				getLDAPGroupMembersExcel("DML-BI-RCISALES-USER","CN=DML-BI-RCISALES-USER,OU=Global Groups,OU=Org,DC=na,DC=rccl,DC=com");
				getLDAPGroupMembersExcel("GBL-SALES-COMP_USERS","CN=GBL-SALES-COMP_USERS,OU=Global Groups,OU=Org,DC=na,DC=rccl,DC=com");
	
				getLDAPGroupMembersExcel("DML-BI-RCIHOTEL-USER","CN=DML-BI-RCIHOTEL-USER,OU=Global Groups,OU=Org,DC=na,DC=rccl,DC=com");
				getLDAPGroupMembersExcel("DML-BI-RCIHOTEL-SUPERUSER","CN=DML-BI-RCIHOTEL-SUPERUSER,OU=Global Groups,OU=Org,DC=na,DC=rccl,DC=com");
				getLDAPGroupMembersExcel("DML-BI-RCIHOTEL-DEVELOPER","CN=DML-BI-RCIHOTEL-DEVELOPER,OU=Global Groups,OU=Org,DC=na,DC=rccl,DC=com");
				
				// These groups sit in the VPN domain, so their member lookups use the second
				// server and account chosen in getUserLDAPAttribute.
				getLDAPGroupMembersExcel("DML_IMAGE","CN=DML_IMAGE,OU=VPN Users,DC=vpn,DC=com");
				getLDAPGroupMembersExcel("DML_STARBOARD","CN=DML_STARBOARD,OU=VPN Users,DC=vpn,DC=com");
				getLDAPGroupMembersExcel("DML_STEINER","CN=DML_STEINER,OU=VPN Users,DC=vpn,DC=com");
	
				// Ship groups share names across domains, and only the DC component of the DN
				// tells them apart. That component becomes the group's short domain in the first
				// column.
				getLDAPGroupMembersExcel("GBL-BI-RCIHOTEL-SHIP-GIFT-HARDING","CN=GBL-BI-RCIHOTEL-SHIP-GIFT-HARDING,OU=Groups,OU=Org,DC=INDEPENDENCE,DC=sh,DC=rccl,DC=com");
				getLDAPGroupMembersExcel("GBL-BI-RCIHOTEL-SHIP-USER","CN=GBL-BI-RCIHOTEL-SHIP-USER,OU=Groups,OU=Org,DC=INDEPENDENCE,DC=sh,DC=rccl,DC=com");
				getLDAPGroupMembersExcel("GBL-BI-RCIHOTEL-SHIP-SPA","CN=GBL-BI-RCIHOTEL-SHIP-SPA,OU=Groups,OU=Org,DC=INDEPENDENCE,DC=sh,DC=rccl,DC=com");
				getLDAPGroupMembersExcel("GBL-BI-RCIHOTEL-SHIP-IMAGE","CN=GBL-BI-RCIHOTEL-SHIP-IMAGE,OU=Groups,OU=Org,DC=INDEPENDENCE,DC=sh,DC=rccl,DC=com");
	
				getLDAPGroupMembersExcel("GBL-BI-RCIHOTEL-SHIP-GIFTSHOP","CN=GBL-BI-RCIHOTEL-SHIP-GIFTSHOP,OU=Groups,OU=Org,DC=ADVENTURE,DC=sh,DC=rccl,DC=com");
				getLDAPGroupMembersExcel("GBL-BI-RCIHOTEL-SHIP-USER","CN=GBL-BI-RCIHOTEL-SHIP-USER,OU=Groups,OU=Org,DC=ADVENTURE,DC=sh,DC=rccl,DC=com");
				getLDAPGroupMembersExcel("GBL-BI-RCIHOTEL-SHIP-SPA","CN=GBL-BI-RCIHOTEL-SHIP-SPA,OU=Groups,OU=Org,DC=ADVENTURE,DC=sh,DC=rccl,DC=com");
				getLDAPGroupMembersExcel("GBL-BI-RCIHOTEL-SHIP-IMAGE","CN=GBL-BI-RCIHOTEL-SHIP-IMAGE,OU=Groups,OU=Org,DC=ADVENTURE,DC=sh,DC=rccl,DC=com");
				
				getLDAPGroupMembersExcel("GBL-BI-RCIHOTEL-SHIP-GIFTSHOP","CN=GBL-BI-RCIHOTEL-SHIP-GIFTSHOP,OU=Groups,OU=Org,DC=ALLURE,DC=sh,DC=rccl,DC=com");
				getLDAPGroupMembersExcel("GBL-BI-RCIHOTEL-SHIP-USER","CN=GBL-BI-RCIHOTEL-SHIP-USER,OU=Groups,OU=Org,DC=ALLURE,DC=sh,DC=rccl,DC=com");
				getLDAPGroupMembersExcel("GBL-BI-RCIHOTEL-SHIP-SPA","CN=GBL-BI-RCIHOTEL-SHIP-SPA,OU=Groups,OU=Org,DC=ALLURE,DC=sh,DC=rccl,DC=com");
				getLDAPGroupMembersExcel("GBL-BI-RCIHOTEL-SHIP-IMAGE","CN=GBL-BI-RCIHOTEL-SHIP-IMAGE,OU=Groups,OU=Org,DC=ALLURE,DC=sh,DC=rccl,DC=com");
			
				getLDAPGroupMembersExcel("GBL-BI-RCIHOTEL-SHIP-GIFTSHOP","CN=GBL-BI-RCIHOTEL-SHIP-GIFTSHOP,OU=Groups,OU=Org,DC=BRILLIANCE,DC=sh,DC=rccl,DC=com");
				getLDAPGroupMembersExcel("GBL-BI-RCIHOTEL-SHIP-USER","CN=GBL-BI-RCIHOTEL-SHIP-USER,OU=Groups,OU=Org,DC=BRILLIANCE,DC=sh,DC=rccl,DC=com");
				getLDAPGroupMembersExcel("GBL-BI-RCIHOTEL-SHIP-SPA","CN=GBL-BI-RCIHOTEL-SHIP-SPA,OU=Groups,OU=Org,DC=BRILLIANCE,DC=sh,DC=rccl,DC=com");
				getLDAPGroupMembersExcel("GBL-BI-RCIHOTEL-SHIP-IMAGE","CN=GBL-BI-RCIHOTEL-SHIP-IMAGE,OU=Groups,OU=Org,DC=BRILLIANCE,DC=sh,DC=rccl,DC=com");

				getLDAPGroupMembersExcel("GBL-BI-RCIHOTEL-SHIP-GIFTSHOP","CN=GBL-BI-RCIHOTEL-SHIP-GIFTSHOP,OU=Groups,OU=Org,DC=ENCHANTMENT,DC=sh,DC=rccl,DC=com");
				getLDAPGroupMembersExcel("GBL-BI-RCIHOTEL-SHIP-USER","CN=GBL-BI-RCIHOTEL-SHIP-USER,OU=Groups,OU=Org,DC=ENCHANTMENT,DC=sh,DC=rccl,DC=com");
				getLDAPGroupMembersExcel("GBL-BI-RCIHOTEL-SHIP-SPA","CN=GBL-BI-RCIHOTEL-SHIP-SPA,OU=Groups,OU=Org,DC=ENCHANTMENT,DC=sh,DC=rccl,DC=com");
				getLDAPGroupMembersExcel("GBL-BI-RCIHOTEL-SHIP-IMAGE","CN=GBL-BI-RCIHOTEL-SHIP-IMAGE,OU=Groups,OU=Org,DC=ENCHANTMENT,DC=sh,DC=rccl,DC=com");

				getLDAPGroupMembersExcel("GBL-BI-RCIHOTEL-SHIP-GIFTSHOP","CN=GBL-BI-RCIHOTEL-SHIP-GIFTSHOP,OU=Groups,OU=Org,DC=EXPLORER,DC=sh,DC=rccl,DC=com");
				getLDAPGroupMembersExcel("GBL-BI-RCIHOTEL-SHIP-USER","CN=GBL-BI-RCIHOTEL-SHIP-USER,OU=Groups,OU=Org,DC=EXPLORER,DC=sh,DC=rccl,DC=com");
				getLDAPGroupMembersExcel("GBL-BI-RCIHOTEL-SHIP-SPA","CN=GBL-BI-RCIHOTEL-SHIP-SPA,OU=Groups,OU=Org,DC=EXPLORER,DC=sh,DC=rccl,DC=com");
				getLDAPGroupMembersExcel("GBL-BI-RCIHOTEL-SHIP-IMAGE","CN=GBL-BI-RCIHOTEL-SHIP-IMAGE,OU=Groups,OU=Org,DC=EXPLORER,DC=sh,DC=rccl,DC=com");

				getLDAPGroupMembersExcel("GBL-BI-RCIHOTEL-SHIP-GIFTSHOP","CN=GBL-BI-RCIHOTEL-SHIP-GIFTSHOP,OU=Groups,OU=Org,DC=FREEDOM,DC=sh,DC=rccl,DC=com");
				getLDAPGroupMembersExcel("GBL-BI-RCIHOTEL-SHIP-USER","CN=GBL-BI-RCIHOTEL-SHIP-USER,OU=Groups,OU=Org,DC=FREEDOM,DC=sh,DC=rccl,DC=com");
				getLDAPGroupMembersExcel("GBL-BI-RCIHOTEL-SHIP-SPA","CN=GBL-BI-RCIHOTEL-SHIP-SPA,OU=Groups,OU=Org,DC=FREEDOM,DC=sh,DC=rccl,DC=com");
				getLDAPGroupMembersExcel("GBL-BI-RCIHOTEL-SHIP-IMAGE","CN=GBL-BI-RCIHOTEL-SHIP-IMAGE,OU=Groups,OU=Org,DC=FREEDOM,DC=sh,DC=rccl,DC=com");

				getLDAPGroupMembersExcel("GBL-BI-RCIHOTEL-SHIP-GIFTSHOP","CN=GBL-BI-RCIHOTEL-SHIP-GIFTSHOP,OU=Groups,OU=Org,DC=GRANDEUR,DC=sh,DC=rccl,DC=com");
				getLDAPGroupMembersExcel("GBL-BI-RCIHOTEL-SHIP-USER","CN=GBL-BI-RCIHOTEL-SHIP-USER,OU=Groups,OU=Org,DC=GRANDEUR,DC=sh,DC=rccl,DC=com");
				getLDAPGroupMembersExcel("GBL-BI-RCIHOTEL-SHIP-SPA","CN=GBL-BI-RCIHOTEL-SHIP-SPA,OU=Groups,OU=Org,DC=GRANDEUR,DC=sh,DC=rccl,DC=com");
				getLDAPGroupMembersExcel("GBL-BI-RCIHOTEL-SHIP-IMAGE","CN=GBL-BI-RCIHOTEL-SHIP-IMAGE,OU=Groups,OU=Org,DC=GRANDEUR,DC=sh,DC=rccl,DC=com");

				getLDAPGroupMembersExcel("GBL-BI-RCIHOTEL-SHIP-GIFTSHOP","CN=GBL-BI-RCIHOTEL-SHIP-GIFTSHOP,OU=Groups,OU=Org,DC=JEWEL,DC=sh,DC=rccl,DC=com");
				getLDAPGroupMembersExcel("GBL-BI-RCIHOTEL-SHIP-USER","CN=GBL-BI-RCIHOTEL-SHIP-USER,OU=Groups,OU=Org,DC=JEWEL,DC=sh,DC=rccl,DC=com");
				getLDAPGroupMembersExcel("GBL-BI-RCIHOTEL-SHIP-SPA","CN=GBL-BI-RCIHOTEL-SHIP-SPA,OU=Groups,OU=Org,DC=JEWEL,DC=sh,DC=rccl,DC=com");
				getLDAPGroupMembersExcel("GBL-BI-RCIHOTEL-SHIP-IMAGE","CN=GBL-BI-RCIHOTEL-SHIP-IMAGE,OU=Groups,OU=Org,DC=JEWEL,DC=sh,DC=rccl,DC=com");

				getLDAPGroupMembersExcel("GBL-BI-RCIHOTEL-SHIP-GIFTSHOP","CN=GBL-BI-RCIHOTEL-SHIP-GIFTSHOP,OU=Groups,OU=Org,DC=LEGEND,DC=sh,DC=rccl,DC=com");
				getLDAPGroupMembersExcel("GBL-BI-RCIHOTEL-SHIP-USER","CN=GBL-BI-RCIHOTEL-SHIP-USER,OU=Groups,OU=Org,DC=LEGEND,DC=sh,DC=rccl,DC=com");
				getLDAPGroupMembersExcel("GBL-BI-RCIHOTEL-SHIP-SPA","CN=GBL-BI-RCIHOTEL-SHIP-SPA,OU=Groups,OU=Org,DC=LEGEND,DC=sh,DC=rccl,DC=com");
				getLDAPGroupMembersExcel("GBL-BI-RCIHOTEL-SHIP-IMAGE","CN=GBL-BI-RCIHOTEL-SHIP-IMAGE,OU=Groups,OU=Org,DC=LEGEND,DC=sh,DC=rccl,DC=com");

				getLDAPGroupMembersExcel("GBL-BI-RCIHOTEL-SHIP-GIFTSHOP","CN=GBL-BI-RCIHOTEL-SHIP-GIFTSHOP,OU=Groups,OU=Org,DC=LIBERTY,DC=sh,DC=rccl,DC=com");
				getLDAPGroupMembersExcel("GBL-BI-RCIHOTEL-SHIP-USER","CN=GBL-BI-RCIHOTEL-SHIP-USER,OU=Groups,OU=Org,DC=LIBERTY,DC=sh,DC=rccl,DC=com");
				getLDAPGroupMembersExcel("GBL-BI-RCIHOTEL-SHIP-SPA","CN=GBL-BI-RCIHOTEL-SHIP-SPA,OU=Groups,OU=Org,DC=LIBERTY,DC=sh,DC=rccl,DC=com");
				getLDAPGroupMembersExcel("GBL-BI-RCIHOTEL-SHIP-IMAGE","CN=GBL-BI-RCIHOTEL-SHIP-IMAGE,OU=Groups,OU=Org,DC=LIBERTY,DC=sh,DC=rccl,DC=com");
			
				getLDAPGroupMembersExcel("GBL-BI-RCIHOTEL-SHIP-GIFTSHOP","CN=GBL-BI-RCIHOTEL-SHIP-GIFTSHOP,OU=Groups,OU=Org,DC=MAJESTY,DC=sh,DC=rccl,DC=com");
				getLDAPGroupMembersExcel("GBL-BI-RCIHOTEL-SHIP-USER","CN=GBL-BI-RCIHOTEL-SHIP-USER,OU=Groups,OU=Org,DC=MAJESTY,DC=sh,DC=rccl,DC=com");
				getLDAPGroupMembersExcel("GBL-BI-RCIHOTEL-SHIP-SPA","CN=GBL-BI-RCIHOTEL-SHIP-SPA,OU=Groups,OU=Org,DC=MAJESTY,DC=sh,DC=rccl,DC=com");
				getLDAPGroupMembersExcel("GBL-BI-RCIHOTEL-SHIP-IMAGE","CN=GBL-BI-RCIHOTEL-SHIP-IMAGE,OU=Groups,OU=Org,DC=MAJESTY,DC=sh,DC=rccl,DC=com");

				getLDAPGroupMembersExcel("GBL-BI-RCIHOTEL-SHIP-GIFTSHOP","CN=GBL-BI-RCIHOTEL-SHIP-GIFTSHOP,OU=Groups,OU=Org,DC=MARINER,DC=sh,DC=rccl,DC=com");
				getLDAPGroupMembersExcel("GBL-BI-RCIHOTEL-SHIP-USER","CN=GBL-BI-RCIHOTEL-SHIP-USER,OU=Groups,OU=Org,DC=MARINER,DC=sh,DC=rccl,DC=com");
				getLDAPGroupMembersExcel("GBL-BI-RCIHOTEL-SHIP-SPA","CN=GBL-BI-RCIHOTEL-SHIP-SPA,OU=Groups,OU=Org,DC=MARINER,DC=sh,DC=rccl,DC=com");
				getLDAPGroupMembersExcel("GBL-BI-RCIHOTEL-SHIP-IMAGE","CN=GBL-BI-RCIHOTEL-SHIP-IMAGE,OU=Groups,OU=Org,DC=MARINER,DC=sh,DC=rccl,DC=com");

				getLDAPGroupMembersExcel("GBL-BI-RCIHOTEL-SHIP-GIFTSHOP","CN=GBL-BI-RCIHOTEL-SHIP-GIFTSHOP,OU=Groups,OU=Org,DC=NAVIGATOR,DC=sh,DC=rccl,DC=com");
				getLDAPGroupMembersExcel("GBL-BI-RCIHOTEL-SHIP-USER","CN=GBL-BI-RCIHOTEL-SHIP-USER,OU=Groups,OU=Org,DC=NAVIGATOR,DC=sh,DC=rccl,DC=com");
				getLDAPGroupMembersExcel("GBL-BI-RCIHOTEL-SHIP-SPA","CN=GBL-BI-RCIHOTEL-SHIP-SPA,OU=Groups,OU=Org,DC=NAVIGATOR,DC=sh,DC=rccl,DC=com");
				getLDAPGroupMembersExcel("GBL-BI-RCIHOTEL-SHIP-IMAGE","CN=GBL-BI-RCIHOTEL-SHIP-IMAGE,OU=Groups,OU=Org,DC=NAVIGATOR,DC=sh,DC=rccl,DC=com");

				getLDAPGroupMembersExcel("GBL-BI-RCIHOTEL-SHIP-GIFTSHOP","CN=GBL-BI-RCIHOTEL-SHIP-GIFTSHOP,OU=Groups,OU=Org,DC=OASIS,DC=sh,DC=rccl,DC=com");
				getLDAPGroupMembersExcel("GBL-BI-RCIHOTEL-SHIP-USER","CN=GBL-BI-RCIHOTEL-SHIP-USER,OU=Groups,OU=Org,DC=OASIS,DC=sh,DC=rccl,DC=com");
				getLDAPGroupMembersExcel("GBL-BI-RCIHOTEL-SHIP-SPA","CN=GBL-BI-RCIHOTEL-SHIP-SPA,OU=Groups,OU=Org,DC=OASIS,DC=sh,DC=rccl,DC=com");
				getLDAPGroupMembersExcel("GBL-BI-RCIHOTEL-SHIP-IMAGE","CN=GBL-BI-RCIHOTEL-SHIP-IMAGE,OU=Groups,OU=Org,DC=OASIS,DC=sh,DC=rccl,DC=com");

				getLDAPGroupMembersExcel("GBL-BI-RCIHOTEL-SHIP-GIFTSHOP","CN=GBL-BI-RCIHOTEL-SHIP-GIFTSHOP,OU=Groups,OU=Org,DC=RADIANCE,DC=sh,DC=rccl,DC=com");
				getLDAPGroupMembersExcel("GBL-BI-RCIHOTEL-SHIP-USER","CN=GBL-BI-RCIHOTEL-SHIP-USER,OU=Groups,OU=Org,DC=RADIANCE,DC=sh,DC=rccl,DC=com");
				getLDAPGroupMembersExcel("GBL-BI-RCIHOTEL-SHIP-SPA","CN=GBL-BI-RCIHOTEL-SHIP-SPA,OU=Groups,OU=Org,DC=RADIANCE,DC=sh,DC=rccl,DC=com");
				getLDAPGroupMembersExcel("GBL-BI-RCIHOTEL-SHIP-IMAGE","CN=GBL-BI-RCIHOTEL-SHIP-IMAGE,OU=Groups,OU=Org,DC=RADIANCE,DC=sh,DC=rccl,DC=com");

				getLDAPGroupMembersExcel("GBL-BI-RCIHOTEL-SHIP-GIFTSHOP","CN=GBL-BI-RCIHOTEL-SHIP-GIFTSHOP,OU=Groups,OU=Org,DC=RHAPSODY,DC=sh,DC=rccl,DC=com");
				getLDAPGroupMembersExcel("GBL-BI-RCIHOTEL-SHIP-USER","CN=GBL-BI-RCIHOTEL-SHIP-USER,OU=Groups,OU=Org,DC=RHAPSODY,DC=sh,DC=rccl,DC=com");
				getLDAPGroupMembersExcel("GBL-BI-RCIHOTEL-SHIP-SPA","CN=GBL-BI-RCIHOTEL-SHIP-SPA,OU=Groups,OU=Org,DC=RHAPSODY,DC=sh,DC=rccl,DC=com");
				getLDAPGroupMembersExcel("GBL-BI-RCIHOTEL-SHIP-IMAGE","CN=GBL-BI-RCIHOTEL-SHIP-IMAGE,OU=Groups,OU=Org,DC=RHAPSODY,DC=sh,DC=rccl,DC=com");

				getLDAPGroupMembersExcel("GBL-BI-RCIHOTEL-SHIP-GIFTSHOP","CN=GBL-BI-RCIHOTEL-SHIP-GIFTSHOP,OU=Groups,OU=Org,DC=SERENADE,DC=sh,DC=rccl,DC=com");
				getLDAPGroupMembersExcel("GBL-BI-RCIHOTEL-SHIP-USER","CN=GBL-BI-RCIHOTEL-SHIP-USER,OU=Groups,OU=Org,DC=SERENADE,DC=sh,DC=rccl,DC=com");
				getLDAPGroupMembersExcel("GBL-BI-RCIHOTEL-SHIP-SPA","CN=GBL-BI-RCIHOTEL-SHIP-SPA,OU=Groups,OU=Org,DC=SERENADE,DC=sh,DC=rccl,DC=com");
				getLDAPGroupMembersExcel("GBL-BI-RCIHOTEL-SHIP-IMAGE","CN=GBL-BI-RCIHOTEL-SHIP-IMAGE,OU=Groups,OU=Org,DC=SERENADE,DC=sh,DC=rccl,DC=com");

				getLDAPGroupMembersExcel("GBL-BI-RCIHOTEL-SHIP-GIFTSHOP","CN=GBL-BI-RCIHOTEL-SHIP-GIFTSHOP,OU=Groups,OU=Org,DC=SPLENDOUR,DC=sh,DC=rccl,DC=com");
				getLDAPGroupMembersExcel("GBL-BI-RCIHOTEL-SHIP-USER","CN=GBL-BI-RCIHOTEL-SHIP-USER,OU=Groups,OU=Org,DC=SPLENDOUR,DC=sh,DC=rccl,DC=com");
				getLDAPGroupMembersExcel("GBL-BI-RCIHOTEL-SHIP-SPA","CN=GBL-BI-RCIHOTEL-SHIP-SPA,OU=Groups,OU=Org,DC=SPLENDOUR,DC=sh,DC=rccl,DC=com");
				getLDAPGroupMembersExcel("GBL-BI-RCIHOTEL-SHIP-IMAGE","CN=GBL-BI-RCIHOTEL-SHIP-IMAGE,OU=Groups,OU=Org,DC=SPLENDOUR,DC=sh,DC=rccl,DC=com");

				getLDAPGroupMembersExcel("GBL-BI-RCIHOTEL-SHIP-GIFTSHOP","CN=GBL-BI-RCIHOTEL-SHIP-GIFTSHOP,OU=Groups,OU=Org,DC=VISION,DC=sh,DC=rccl,DC=com");
				getLDAPGroupMembersExcel("GBL-BI-RCIHOTEL-SHIP-USER","CN=GBL-BI-RCIHOTEL-SHIP-USER,OU=Groups,OU=Org,DC=VISION,DC=sh,DC=rccl,DC=com");
				getLDAPGroupMembersExcel("GBL-BI-RCIHOTEL-SHIP-SPA","CN=GBL-BI-RCIHOTEL-SHIP-SPA,OU=Groups,OU=Org,DC=VISION,DC=sh,DC=rccl,DC=com");
				getLDAPGroupMembersExcel("GBL-BI-RCIHOTEL-SHIP-IMAGE","CN=GBL-BI-RCIHOTEL-SHIP-IMAGE,OU=Groups,OU=Org,DC=VISION,DC=sh,DC=rccl,DC=com");

				getLDAPGroupMembersExcel("GBL-BI-RCIHOTEL-SHIP-GIFTSHOP","CN=GBL-BI-RCIHOTEL-SHIP-GIFTSHOP,OU=Groups,OU=Org,DC=VOYAGER,DC=sh,DC=rccl,DC=com");
				getLDAPGroupMembersExcel("GBL-BI-RCIHOTEL-SHIP-USER","CN=GBL-BI-RCIHOTEL-SHIP-USER,OU=Groups,OU=Org,DC=VOYAGER,DC=sh,DC=rccl,DC=com");
				getLDAPGroupMembersExcel("GBL-BI-RCIHOTEL-SHIP-SPA","CN=GBL-BI-RCIHOTEL-SHIP-SPA,OU=Groups,OU=Org,DC=VOYAGER,DC=sh,DC=rccl,DC=com");
				getLDAPGroupMembersExcel("GBL-BI-RCIHOTEL-SHIP-IMAGE","CN=GBL-BI-RCIHOTEL-SHIP-IMAGE,OU=Groups,OU=Org,DC=VOYAGER,DC=sh,DC=rccl,DC=com");
		
			}catch (SQLException e) {
				// Only SQLException is caught here. Any other exception escaping a group call
				// leaves the method.
				e.printStackTrace();
			}
		}
		
		/**
		 * Database version of the batch run. Rows go to the log and into BI_LDAP_USERS with
		 * location, one shared update time and manager columns, and a progress line is logged
		 * after each block of groups. No delete is issued here, so each run only adds rows stamped
		 * with that run's time. A SQLException from any group's member query stops the remaining
		 * groups.
		 */
		public void getALL_BI_LDAP_UsersDB() {
			
			try {
				
				// The log name is reset before any of this run's logb output.
				epm.resetLogFileName("BI LDAP Users."+getTimeStamp()+".log");
				// The twelve header names follow the column order of the full log row and INSERT.
				logb.info("Group Domain,Group Name, User Domain, User Id, User Name, LDAP Enabled, LDAP Type, Location, Update Date, Manager Id, Manager Domain, Manager Name"); 
	
				// Built once, so every row of the run gets the same UPDATE_DATE. The Java pattern
				// and the database mask agree field for field: both have month, day, year, a
				// 12-hour hour, minutes and a meridian marker. Minutes are mm in Java but mi in
				// the database, where mm means month.
				String updateDTM = "TO_DATE('"+ new SimpleDateFormat("MM/dd/yyyy hh:mm:ss a").format(new Date()) + "','mm/dd/yyyy hh:mi:ss am')"; 
				
				// Every call gets the same updateDTM string, which the INSERTs embed as is.
				getLDAPGroupMembersDB("IT-BIS","CN=IT-BIS,OU=Global Groups,OU=Org,DC=na,DC=rccl,DC=com",updateDTM);

				getLDAPGroupMembersDB("GBL-BI-ADMIN","CN=GBL-BI-ADMIN,OU=Global Groups,OU=Org,DC=na,DC=rccl,DC=com",updateDTM);
				getLDAPGroupMembersDB("GBL-ADM-ITDataWarehouse","CN=GBL-ADM-ITDataWarehouse,OU=Global Groups,OU=Org,DC=na,DC=rccl,DC=com",updateDTM);
				// Progress lines go to the same logb output as the rows, between the blocks of
				// groups.
				logb.info("Groups retrieved for Administration.");
				
				getLDAPGroupMembersDB("DML-BI-RCISALES-USER","CN=DML-BI-RCISALES-USER,OU=Global Groups,OU=Org,DC=na,DC=rccl,DC=com",updateDTM);
				getLDAPGroupMembersDB("GBL-SALES-COMP_USERS","CN=GBL-SALES-COMP_USERS,OU=Global Groups,OU=Org,DC=na,DC=rccl,DC=com",updateDTM);
				logb.info("Groups retrieved for ITDataWarehouse.");
	
				getLDAPGroupMembersDB("DML-BI-RCIHOTEL-USER","CN=DML-BI-RCIHOTEL-USER,OU=Global Groups,OU=Org,DC=na,DC=rccl,DC=com",updateDTM);
				getLDAPGroupMembersDB("DML-BI-RCIHOTEL-SUPERUSER","CN=DML-BI-RCIHOTEL-SUPERUSER,OU=Global Groups,OU=Org,DC=na,DC=rccl,DC=com",updateDTM);
				getLDAPGroupMembersDB("DML-BI-RCIHOTEL-DEVELOPER","CN=DML-BI-RCIHOTEL-DEVELOPER,OU=Global Groups,OU=Org,DC=na,DC=rccl,DC=com",updateDTM);
				logb.info("Groups retrieved for Shoreside Hotel.");
				
				// VPN groups take the second server, and their short domain VPN gives location
				// Shore.
				getLDAPGroupMembersDB("DML_IMAGE","CN=DML_IMAGE,OU=VPN Users,DC=vpn,DC=com",updateDTM);
				getLDAPGroupMembersDB("DML_STARBOARD","CN=DML_STARBOARD,OU=VPN Users,DC=vpn,DC=com",updateDTM);
				getLDAPGroupMembersDB("DML_STEINER","CN=DML_STEINER,OU=VPN Users,DC=vpn,DC=com",updateDTM);
				logb.info("Groups retrieved for External Vendors.");
	
				// Ship domains run in a fixed order, four groups each, and a progress line is
				// logged after each domain.
				getLDAPGroupMembersDB("GBL-BI-RCIHOTEL-SHIP-GIFTSHOP","CN=GBL-BI-RCIHOTEL-SHIP-GIFTSHOP,OU=Groups,OU=Org,DC=ADVENTURE,DC=sh,DC=rccl,DC=com",updateDTM);
				getLDAPGroupMembersDB("GBL-BI-RCIHOTEL-SHIP-USER","CN=GBL-BI-RCIHOTEL-SHIP-USER,OU=Groups,OU=Org,DC=ADVENTURE,DC=sh,DC=rccl,DC=com",updateDTM);
				getLDAPGroupMembersDB("GBL-BI-RCIHOTEL-SHIP-SPA","CN=GBL-BI-RCIHOTEL-SHIP-SPA,OU=Groups,OU=Org,DC=ADVENTURE,DC=sh,DC=rccl,DC=com",updateDTM);
				getLDAPGroupMembersDB("GBL-BI-RCIHOTEL-SHIP-IMAGE","CN=GBL-BI-RCIHOTEL-SHIP-IMAGE,OU=Groups,OU=Org,DC=ADVENTURE,DC=sh,DC=rccl,DC=com",updateDTM);
				logb.info("Groups retrieved for ADVENTURE.");
				
				getLDAPGroupMembersDB("GBL-BI-RCIHOTEL-SHIP-GIFTSHOP","CN=GBL-BI-RCIHOTEL-SHIP-GIFTSHOP,OU=Groups,OU=Org,DC=ALLURE,DC=sh,DC=rccl,DC=com",updateDTM);
				getLDAPGroupMembersDB("GBL-BI-RCIHOTEL-SHIP-USER","CN=GBL-BI-RCIHOTEL-SHIP-USER,OU=Groups,OU=Org,DC=ALLURE,DC=sh,DC=rccl,DC=com",updateDTM);
				getLDAPGroupMembersDB("GBL-BI-RCIHOTEL-SHIP-SPA","CN=GBL-BI-RCIHOTEL-SHIP-SPA,OU=Groups,OU=Org,DC=ALLURE,DC=sh,DC=rccl,DC=com",updateDTM);
				getLDAPGroupMembersDB("GBL-BI-RCIHOTEL-SHIP-IMAGE","CN=GBL-BI-RCIHOTEL-SHIP-IMAGE,OU=Groups,OU=Org,DC=ALLURE,DC=sh,DC=rccl,DC=com",updateDTM);
				logb.info("Groups retrieved for ALLURE.");
			
				getLDAPGroupMembersDB("GBL-BI-RCIHOTEL-SHIP-GIFTSHOP","CN=GBL-BI-RCIHOTEL-SHIP-GIFTSHOP,OU=Groups,OU=Org,DC=BRILLIANCE,DC=sh,DC=rccl,DC=com",updateDTM);
				getLDAPGroupMembersDB("GBL-BI-RCIHOTEL-SHIP-USER","CN=GBL-BI-RCIHOTEL-SHIP-USER,OU=Groups,OU=Org,DC=BRILLIANCE,DC=sh,DC=rccl,DC=com",updateDTM);
				getLDAPGroupMembersDB("GBL-BI-RCIHOTEL-SHIP-SPA","CN=GBL-BI-RCIHOTEL-SHIP-SPA,OU=Groups,OU=Org,DC=BRILLIANCE,DC=sh,DC=rccl,DC=com",updateDTM);
				getLDAPGroupMembersDB("GBL-BI-RCIHOTEL-SHIP-IMAGE","CN=GBL-BI-RCIHOTEL-SHIP-IMAGE,OU=Groups,OU=Org,DC=BRILLIANCE,DC=sh,DC=rccl,DC=com",updateDTM);
				logb.info("Groups retrieved for BRILLIANCE.");

				getLDAPGroupMembersDB("GBL-BI-RCIHOTEL-SHIP-GIFTSHOP","CN=GBL-BI-RCIHOTEL-SHIP-GIFTSHOP,OU=Groups,OU=Org,DC=ENCHANTMENT,DC=sh,DC=rccl,DC=com",updateDTM);
				getLDAPGroupMembersDB("GBL-BI-RCIHOTEL-SHIP-USER","CN=GBL-BI-RCIHOTEL-SHIP-USER,OU=Groups,OU=Org,DC=ENCHANTMENT,DC=sh,DC=rccl,DC=com",updateDTM);
				getLDAPGroupMembersDB("GBL-BI-RCIHOTEL-SHIP-SPA","CN=GBL-BI-RCIHOTEL-SHIP-SPA,OU=Groups,OU=Org,DC=ENCHANTMENT,DC=sh,DC=rccl,DC=com",updateDTM);
				getLDAPGroupMembersDB("GBL-BI-RCIHOTEL-SHIP-IMAGE","CN=GBL-BI-RCIHOTEL-SHIP-IMAGE,OU=Groups,OU=Org,DC=ENCHANTMENT,DC=sh,DC=rccl,DC=com",updateDTM);
				logb.info("Groups retrieved for ENCHANTMENT.");

				getLDAPGroupMembersDB("GBL-BI-RCIHOTEL-SHIP-GIFTSHOP","CN=GBL-BI-RCIHOTEL-SHIP-GIFTSHOP,OU=Groups,OU=Org,DC=EXPLORER,DC=sh,DC=rccl,DC=com",updateDTM);
				getLDAPGroupMembersDB("GBL-BI-RCIHOTEL-SHIP-USER","CN=GBL-BI-RCIHOTEL-SHIP-USER,OU=Groups,OU=Org,DC=EXPLORER,DC=sh,DC=rccl,DC=com",updateDTM);
				getLDAPGroupMembersDB("GBL-BI-RCIHOTEL-SHIP-SPA","CN=GBL-BI-RCIHOTEL-SHIP-SPA,OU=Groups,OU=Org,DC=EXPLORER,DC=sh,DC=rccl,DC=com",updateDTM);
				getLDAPGroupMembersDB("GBL-BI-RCIHOTEL-SHIP-IMAGE","CN=GBL-BI-RCIHOTEL-SHIP-IMAGE,OU=Groups,OU=Org,DC=EXPLORER,DC=sh,DC=rccl,DC=com",updateDTM);
				logb.info("Groups retrieved for EXPLORER.");

				getLDAPGroupMembersDB("GBL-BI-RCIHOTEL-SHIP-GIFTSHOP","CN=GBL-BI-RCIHOTEL-SHIP-GIFTSHOP,OU=Groups,OU=Org,DC=FREEDOM,DC=sh,DC=rccl,DC=com",updateDTM);
				getLDAPGroupMembersDB("GBL-BI-RCIHOTEL-SHIP-USER","CN=GBL-BI-RCIHOTEL-SHIP-USER,OU=Groups,OU=Org,DC=FREEDOM,DC=sh,DC=rccl,DC=com",updateDTM);
				getLDAPGroupMembersDB("GBL-BI-RCIHOTEL-SHIP-SPA","CN=GBL-BI-RCIHOTEL-SHIP-SPA,OU=Groups,OU=Org,DC=FREEDOM,DC=sh,DC=rccl,DC=com",updateDTM);
				getLDAPGroupMembersDB("GBL-BI-RCIHOTEL-SHIP-IMAGE","CN=GBL-BI-RCIHOTEL-SHIP-IMAGE,OU=Groups,OU=Org,DC=FREEDOM,DC=sh,DC=rccl,DC=com",updateDTM);
				logb.info("Groups retrieved for FREEDOM.");

				getLDAPGroupMembersDB("GBL-BI-RCIHOTEL-SHIP-GIFTSHOP","CN=GBL-BI-RCIHOTEL-SHIP-GIFTSHOP,OU=Groups,OU=Org,DC=GRANDEUR,DC=sh,DC=rccl,DC=com",updateDTM);
				getLDAPGroupMembersDB("GBL-BI-RCIHOTEL-SHIP-USER","CN=GBL-BI-RCIHOTEL-SHIP-USER,OU=Groups,OU=Org,DC=GRANDEUR,DC=sh,DC=rccl,DC=com",updateDTM);
				getLDAPGroupMembersDB("GBL-BI-RCIHOTEL-SHIP-SPA","CN=GBL-BI-RCIHOTEL-SHIP-SPA,OU=Groups,OU=Org,DC=GRANDEUR,DC=sh,DC=rccl,DC=com",updateDTM);
				getLDAPGroupMembersDB("GBL-BI-RCIHOTEL-SHIP-IMAGE","CN=GBL-BI-RCIHOTEL-SHIP-IMAGE,OU=Groups,OU=Org,DC=GRANDEUR,DC=sh,DC=rccl,DC=com",updateDTM);
				logb.info("Groups retrieved for GRANDEUR.");

				getLDAPGroupMembersDB("GBL-BI-RCIHOTEL-SHIP-GIFTSHOP","CN=GBL-BI-RCIHOTEL-SHIP-GIFTSHOP,OU=Groups,OU=Org,DC=HARMONY,DC=sh,DC=rccl,DC=com",updateDTM);
				getLDAPGroupMembersDB("GBL-BI-RCIHOTEL-SHIP-USER","CN=GBL-BI-RCIHOTEL-SHIP-USER,OU=Groups,OU=Org,DC=HARMONY,DC=sh,DC=rccl,DC=com",updateDTM);
				getLDAPGroupMembersDB("GBL-BI-RCIHOTEL-SHIP-SPA","CN=GBL-BI-RCIHOTEL-SHIP-SPA,OU=Groups,OU=Org,DC=HARMONY,DC=sh,DC=rccl,DC=com",updateDTM);
				getLDAPGroupMembersDB("GBL-BI-RCIHOTEL-SHIP-IMAGE","CN=GBL-BI-RCIHOTEL-SHIP-IMAGE,OU=Groups,OU=Org,DC=HARMONY,DC=sh,DC=rccl,DC=com",updateDTM);
				logb.info("Groups retrieved for HARMONY.");

				// This domain uses a differently named gift group in place of the GIFTSHOP group
				// the others use.
				getLDAPGroupMembersDB("GBL-BI-RCIHOTEL-SHIP-GIFT-HARDING","CN=GBL-BI-RCIHOTEL-SHIP-GIFT-HARDING,OU=Groups,OU=Org,DC=INDEPENDENCE,DC=sh,DC=rccl,DC=com",updateDTM);
				getLDAPGroupMembersDB("GBL-BI-RCIHOTEL-SHIP-USER","CN=GBL-BI-RCIHOTEL-SHIP-USER,OU=Groups,OU=Org,DC=INDEPENDENCE,DC=sh,DC=rccl,DC=com",updateDTM);
				getLDAPGroupMembersDB("GBL-BI-RCIHOTEL-SHIP-SPA","CN=GBL-BI-RCIHOTEL-SHIP-SPA,OU=Groups,OU=Org,DC=INDEPENDENCE,DC=sh,DC=rccl,DC=com",updateDTM);
				getLDAPGroupMembersDB("GBL-BI-RCIHOTEL-SHIP-IMAGE","CN=GBL-BI-RCIHOTEL-SHIP-IMAGE,OU=Groups,OU=Org,DC=INDEPENDENCE,DC=sh,DC=rccl,DC=com",updateDTM);
				logb.info("Groups retrieved for INDEPENDENCE.");

				getLDAPGroupMembersDB("GBL-BI-RCIHOTEL-SHIP-GIFTSHOP","CN=GBL-BI-RCIHOTEL-SHIP-GIFTSHOP,OU=Groups,OU=Org,DC=JEWEL,DC=sh,DC=rccl,DC=com",updateDTM);
				getLDAPGroupMembersDB("GBL-BI-RCIHOTEL-SHIP-USER","CN=GBL-BI-RCIHOTEL-SHIP-USER,OU=Groups,OU=Org,DC=JEWEL,DC=sh,DC=rccl,DC=com",updateDTM);
				getLDAPGroupMembersDB("GBL-BI-RCIHOTEL-SHIP-SPA","CN=GBL-BI-RCIHOTEL-SHIP-SPA,OU=Groups,OU=Org,DC=JEWEL,DC=sh,DC=rccl,DC=com",updateDTM);
				getLDAPGroupMembersDB("GBL-BI-RCIHOTEL-SHIP-IMAGE","CN=GBL-BI-RCIHOTEL-SHIP-IMAGE,OU=Groups,OU=Org,DC=JEWEL,DC=sh,DC=rccl,DC=com",updateDTM);
				logb.info("Groups retrieved for JEWEL.");

				getLDAPGroupMembersDB("GBL-BI-RCIHOTEL-SHIP-GIFTSHOP","CN=GBL-BI-RCIHOTEL-SHIP-GIFTSHOP,OU=Groups,OU=Org,DC=LEGEND,DC=sh,DC=rccl,DC=com",updateDTM);
				getLDAPGroupMembersDB("GBL-BI-RCIHOTEL-SHIP-USER","CN=GBL-BI-RCIHOTEL-SHIP-USER,OU=Groups,OU=Org,DC=LEGEND,DC=sh,DC=rccl,DC=com",updateDTM);
				getLDAPGroupMembersDB("GBL-BI-RCIHOTEL-SHIP-SPA","CN=GBL-BI-RCIHOTEL-SHIP-SPA,OU=Groups,OU=Org,DC=LEGEND,DC=sh,DC=rccl,DC=com",updateDTM);
				getLDAPGroupMembersDB("GBL-BI-RCIHOTEL-SHIP-IMAGE","CN=GBL-BI-RCIHOTEL-SHIP-IMAGE,OU=Groups,OU=Org,DC=LEGEND,DC=sh,DC=rccl,DC=com",updateDTM);
				logb.info("Groups retrieved for LEGEND.");

				getLDAPGroupMembersDB("GBL-BI-RCIHOTEL-SHIP-GIFTSHOP","CN=GBL-BI-RCIHOTEL-SHIP-GIFTSHOP,OU=Groups,OU=Org,DC=LIBERTY,DC=sh,DC=rccl,DC=com",updateDTM);
				getLDAPGroupMembersDB("GBL-BI-RCIHOTEL-SHIP-USER","CN=GBL-BI-RCIHOTEL-SHIP-USER,OU=Groups,OU=Org,DC=LIBERTY,DC=sh,DC=rccl,DC=com",updateDTM);
				getLDAPGroupMembersDB("GBL-BI-RCIHOTEL-SHIP-SPA","CN=GBL-BI-RCIHOTEL-SHIP-SPA,OU=Groups,OU=Org,DC=LIBERTY,DC=sh,DC=rccl,DC=com",updateDTM);
				getLDAPGroupMembersDB("GBL-BI-RCIHOTEL-SHIP-IMAGE","CN=GBL-BI-RCIHOTEL-SHIP-IMAGE,OU=Groups,OU=Org,DC=LIBERTY,DC=sh,DC=rccl,DC=com",updateDTM);
				logb.info("Groups retrieved for LIBERTY.");
				
				getLDAPGroupMembersDB("GBL-BI-RCIHOTEL-SHIP-GIFTSHOP","CN=GBL-BI-RCIHOTEL-SHIP-GIFTSHOP,OU=Groups,OU=Org,DC=MAJESTY,DC=sh,DC=rccl,DC=com",updateDTM);
				getLDAPGroupMembersDB("GBL-BI-RCIHOTEL-SHIP-USER","CN=GBL-BI-RCIHOTEL-SHIP-USER,OU=Groups,OU=Org,DC=MAJESTY,DC=sh,DC=rccl,DC=com",updateDTM);
				getLDAPGroupMembersDB("GBL-BI-RCIHOTEL-SHIP-SPA","CN=GBL-BI-RCIHOTEL-SHIP-SPA,OU=Groups,OU=Org,DC=MAJESTY,DC=sh,DC=rccl,DC=com",updateDTM);
				getLDAPGroupMembersDB("GBL-BI-RCIHOTEL-SHIP-IMAGE","CN=GBL-BI-RCIHOTEL-SHIP-IMAGE,OU=Groups,OU=Org,DC=MAJESTY,DC=sh,DC=rccl,DC=com",updateDTM);
				logb.info("Groups retrieved for MAJESTY.");

				getLDAPGroupMembersDB("GBL-BI-RCIHOTEL-SHIP-GIFTSHOP","CN=GBL-BI-RCIHOTEL-SHIP-GIFTSHOP,OU=Groups,OU=Org,DC=MARINER,DC=sh,DC=rccl,DC=com",updateDTM);
				getLDAPGroupMembersDB("GBL-BI-RCIHOTEL-SHIP-USER","CN=GBL-BI-RCIHOTEL-SHIP-USER,OU=Groups,OU=Org,DC=MARINER,DC=sh,DC=rccl,DC=com",updateDTM);
				getLDAPGroupMembersDB("GBL-BI-RCIHOTEL-SHIP-SPA","CN=GBL-BI-RCIHOTEL-SHIP-SPA,OU=Groups,OU=Org,DC=MARINER,DC=sh,DC=rccl,DC=com",updateDTM);
				getLDAPGroupMembersDB("GBL-BI-RCIHOTEL-SHIP-IMAGE","CN=GBL-BI-RCIHOTEL-SHIP-IMAGE,OU=Groups,OU=Org,DC=MARINER,DC=sh,DC=rccl,DC=com",updateDTM);
				logb.info("Groups retrieved for MARINER.");

				getLDAPGroupMembersDB("GBL-BI-RCIHOTEL-SHIP-GIFTSHOP","CN=GBL-BI-RCIHOTEL-SHIP-GIFTSHOP,OU=Groups,OU=Org,DC=NAVIGATOR,DC=sh,DC=rccl,DC=com",updateDTM);
				getLDAPGroupMembersDB("GBL-BI-RCIHOTEL-SHIP-USER","CN=GBL-BI-RCIHOTEL-SHIP-USER,OU=Groups,OU=Org,DC=NAVIGATOR,DC=sh,DC=rccl,DC=com",updateDTM);
				getLDAPGroupMembersDB("GBL-BI-RCIHOTEL-SHIP-SPA","CN=GBL-BI-RCIHOTEL-SHIP-SPA,OU=Groups,OU=Org,DC=NAVIGATOR,DC=sh,DC=rccl,DC=com",updateDTM);
				getLDAPGroupMembersDB("GBL-BI-RCIHOTEL-SHIP-IMAGE","CN=GBL-BI-RCIHOTEL-SHIP-IMAGE,OU=Groups,OU=Org,DC=NAVIGATOR,DC=sh,DC=rccl,DC=com",updateDTM);
				logb.info("Groups retrieved for NAVIGATOR.");

				getLDAPGroupMembersDB("GBL-BI-RCIHOTEL-SHIP-GIFTSHOP","CN=GBL-BI-RCIHOTEL-SHIP-GIFTSHOP,OU=Groups,OU=Org,DC=OASIS,DC=sh,DC=rccl,DC=com",updateDTM);
				getLDAPGroupMembersDB("GBL-BI-RCIHOTEL-SHIP-USER","CN=GBL-BI-RCIHOTEL-SHIP-USER,OU=Groups,OU=Org,DC=OASIS,DC=sh,DC=rccl,DC=com",updateDTM);
				getLDAPGroupMembersDB("GBL-BI-RCIHOTEL-SHIP-SPA","CN=GBL-BI-RCIHOTEL-SHIP-SPA,OU=Groups,OU=Org,DC=OASIS,DC=sh,DC=rccl,DC=com",updateDTM);
				getLDAPGroupMembersDB("GBL-BI-RCIHOTEL-SHIP-IMAGE","CN=GBL-BI-RCIHOTEL-SHIP-IMAGE,OU=Groups,OU=Org,DC=OASIS,DC=sh,DC=rccl,DC=com",updateDTM);
				logb.info("Groups retrieved for OASIS.");

				getLDAPGroupMembersDB("GBL-BI-RCIHOTEL-SHIP-GIFTSHOP","CN=GBL-BI-RCIHOTEL-SHIP-GIFTSHOP,OU=Groups,OU=Org,DC=OVATION,DC=sh,DC=rccl,DC=com",updateDTM);
				getLDAPGroupMembersDB("GBL-BI-RCIHOTEL-SHIP-USER","CN=GBL-BI-RCIHOTEL-SHIP-USER,OU=Groups,OU=Org,DC=OVATION,DC=sh,DC=rccl,DC=com",updateDTM);
				getLDAPGroupMembersDB("GBL-BI-RCIHOTEL-SHIP-SPA","CN=GBL-BI-RCIHOTEL-SHIP-SPA,OU=Groups,OU=Org,DC=OVATION,DC=sh,DC=rccl,DC=com",updateDTM);
				getLDAPGroupMembersDB("GBL-BI-RCIHOTEL-SHIP-IMAGE","CN=GBL-BI-RCIHOTEL-SHIP-IMAGE,OU=Groups,OU=Org,DC=OVATION,DC=sh,DC=rccl,DC=com",updateDTM);
				logb.info("Groups retrieved for OVATION.");

				getLDAPGroupMembersDB("GBL-BI-RCIHOTEL-SHIP-GIFTSHOP","CN=GBL-BI-RCIHOTEL-SHIP-GIFTSHOP,OU=Groups,OU=Org,DC=QUANTUM,DC=sh,DC=rccl,DC=com",updateDTM);
				getLDAPGroupMembersDB("GBL-BI-RCIHOTEL-SHIP-USER","CN=GBL-BI-RCIHOTEL-SHIP-USER,OU=Groups,OU=Org,DC=QUANTUM,DC=sh,DC=rccl,DC=com",updateDTM);
				getLDAPGroupMembersDB("GBL-BI-RCIHOTEL-SHIP-SPA","CN=GBL-BI-RCIHOTEL-SHIP-SPA,OU=Groups,OU=Org,DC=QUANTUM,DC=sh,DC=rccl,DC=com",updateDTM);
				getLDAPGroupMembersDB("GBL-BI-RCIHOTEL-SHIP-IMAGE","CN=GBL-BI-RCIHOTEL-SHIP-IMAGE,OU=Groups,OU=Org,DC=QUANTUM,DC=sh,DC=rccl,DC=com",updateDTM);
				logb.info("Groups retrieved for QUANTUM.");

				getLDAPGroupMembersDB("GBL-BI-RCIHOTEL-SHIP-GIFTSHOP","CN=GBL-BI-RCIHOTEL-SHIP-GIFTSHOP,OU=Groups,OU=Org,DC=RADIANCE,DC=sh,DC=rccl,DC=com",updateDTM);
				getLDAPGroupMembersDB("GBL-BI-RCIHOTEL-SHIP-USER","CN=GBL-BI-RCIHOTEL-SHIP-USER,OU=Groups,OU=Org,DC=RADIANCE,DC=sh,DC=rccl,DC=com",updateDTM);
				getLDAPGroupMembersDB("GBL-BI-RCIHOTEL-SHIP-SPA","CN=GBL-BI-RCIHOTEL-SHIP-SPA,OU=Groups,OU=Org,DC=RADIANCE,DC=sh,DC=rccl,DC=com",updateDTM);
				getLDAPGroupMembersDB("GBL-BI-RCIHOTEL-SHIP-IMAGE","CN=GBL-BI-RCIHOTEL-SHIP-IMAGE,OU=Groups,OU=Org,DC=RADIANCE,DC=sh,DC=rccl,DC=com",updateDTM);
				logb.info("Groups retrieved for RADIANCE.");

				getLDAPGroupMembersDB("GBL-BI-RCIHOTEL-SHIP-GIFTSHOP","CN=GBL-BI-RCIHOTEL-SHIP-GIFTSHOP,OU=Groups,OU=Org,DC=RHAPSODY,DC=sh,DC=rccl,DC=com",updateDTM);
				getLDAPGroupMembersDB("GBL-BI-RCIHOTEL-SHIP-USER","CN=GBL-BI-RCIHOTEL-SHIP-USER,OU=Groups,OU=Org,DC=RHAPSODY,DC=sh,DC=rccl,DC=com",updateDTM);
				getLDAPGroupMembersDB("GBL-BI-RCIHOTEL-SHIP-SPA","CN=GBL-BI-RCIHOTEL-SHIP-SPA,OU=Groups,OU=Org,DC=RHAPSODY,DC=sh,DC=rccl,DC=com",updateDTM);
				getLDAPGroupMembersDB("GBL-BI-RCIHOTEL-SHIP-IMAGE","CN=GBL-BI-RCIHOTEL-SHIP-IMAGE,OU=Groups,OU=Org,DC=RHAPSODY,DC=sh,DC=rccl,DC=com",updateDTM);
				logb.info("Groups retrieved for RHAPSODY.");

				getLDAPGroupMembersDB("GBL-BI-RCIHOTEL-SHIP-GIFTSHOP","CN=GBL-BI-RCIHOTEL-SHIP-GIFTSHOP,OU=Groups,OU=Org,DC=SERENADE,DC=sh,DC=rccl,DC=com",updateDTM);
				getLDAPGroupMembersDB("GBL-BI-RCIHOTEL-SHIP-USER","CN=GBL-BI-RCIHOTEL-SHIP-USER,OU=Groups,OU=Org,DC=SERENADE,DC=sh,DC=rccl,DC=com",updateDTM);
				getLDAPGroupMembersDB("GBL-BI-RCIHOTEL-SHIP-SPA","CN=GBL-BI-RCIHOTEL-SHIP-SPA,OU=Groups,OU=Org,DC=SERENADE,DC=sh,DC=rccl,DC=com",updateDTM);
				getLDAPGroupMembersDB("GBL-BI-RCIHOTEL-SHIP-IMAGE","CN=GBL-BI-RCIHOTEL-SHIP-IMAGE,OU=Groups,OU=Org,DC=SERENADE,DC=sh,DC=rccl,DC=com",updateDTM);
				logb.info("Groups retrieved for SERENADE.");

				getLDAPGroupMembersDB("GBL-BI-RCIHOTEL-SHIP-GIFTSHOP","CN=GBL-BI-RCIHOTEL-SHIP-GIFTSHOP,OU=Groups,OU=Org,DC=SPLENDOUR,DC=sh,DC=rccl,DC=com",updateDTM);
				getLDAPGroupMembersDB("GBL-BI-RCIHOTEL-SHIP-USER","CN=GBL-BI-RCIHOTEL-SHIP-USER,OU=Groups,OU=Org,DC=SPLENDOUR,DC=sh,DC=rccl,DC=com",updateDTM);
				getLDAPGroupMembersDB("GBL-BI-RCIHOTEL-SHIP-SPA","CN=GBL-BI-RCIHOTEL-SHIP-SPA,OU=Groups,OU=Org,DC=SPLENDOUR,DC=sh,DC=rccl,DC=com",updateDTM);
				getLDAPGroupMembersDB("GBL-BI-RCIHOTEL-SHIP-IMAGE","CN=GBL-BI-RCIHOTEL-SHIP-IMAGE,OU=Groups,OU=Org,DC=SPLENDOUR,DC=sh,DC=rccl,DC=com",updateDTM);
				logb.info("Groups retrieved for SPLENDOUR.");

				getLDAPGroupMembersDB("GBL-BI-RCIHOTEL-SHIP-GIFTSHOP","CN=GBL-BI-RCIHOTEL-SHIP-GIFTSHOP,OU=Groups,OU=Org,DC=VISION,DC=sh,DC=rccl,DC=com",updateDTM);
				getLDAPGroupMembersDB("GBL-BI-RCIHOTEL-SHIP-USER","CN=GBL-BI-RCIHOTEL-SHIP-USER,OU=Groups,OU=Org,DC=VISION,DC=sh,DC=rccl,DC=com",updateDTM);
				getLDAPGroupMembersDB("GBL-BI-RCIHOTEL-SHIP-SPA","CN=GBL-BI-RCIHOTEL-SHIP-SPA,OU=Groups,OU=Org,DC=VISION,DC=sh,DC=rccl,DC=com",updateDTM);
				getLDAPGroupMembersDB("GBL-BI-RCIHOTEL-SHIP-IMAGE","CN=GBL-BI-RCIHOTEL-SHIP-IMAGE,OU=Groups,OU=Org,DC=VISION,DC=sh,DC=rccl,DC=com",updateDTM);
				logb.info("Groups retrieved for VISION.");

				getLDAPGroupMembersDB("GBL-BI-RCIHOTEL-SHIP-GIFTSHOP","CN=GBL-BI-RCIHOTEL-SHIP-GIFTSHOP,OU=Groups,OU=Org,DC=VOYAGER,DC=sh,DC=rccl,DC=com",updateDTM);
				getLDAPGroupMembersDB("GBL-BI-RCIHOTEL-SHIP-USER","CN=GBL-BI-RCIHOTEL-SHIP-USER,OU=Groups,OU=Org,DC=VOYAGER,DC=sh,DC=rccl,DC=com",updateDTM);
				getLDAPGroupMembersDB("GBL-BI-RCIHOTEL-SHIP-SPA","CN=GBL-BI-RCIHOTEL-SHIP-SPA,OU=Groups,OU=Org,DC=VOYAGER,DC=sh,DC=rccl,DC=com",updateDTM);
				getLDAPGroupMembersDB("GBL-BI-RCIHOTEL-SHIP-IMAGE","CN=GBL-BI-RCIHOTEL-SHIP-IMAGE,OU=Groups,OU=Org,DC=VOYAGER,DC=sh,DC=rccl,DC=com",updateDTM);
				logb.info("Groups retrieved for VOYAGER.");
			}catch (SQLException e) {
				// The stack trace goes to standard error, and the groups after the failing one are
				// not processed.
				e.printStackTrace();
			}
		}
		
		//Used for testing
		public void WriteToFile () {
			// Switches the log name to a timestamped .csv and logs one line, using the same name
			// reset as the batch runs.
			epm.resetLogFileName("Filename."+getTimeStamp()+".csv");
			logb.info("test");
		}
		
		/**
		 * Appends one block to the named file: a timestamp, each group name from the same query as
		 * getUserLDAPGroups, a second timestamp and a separator line. Append mode keeps earlier
		 * blocks, so repeated calls build up a history.
		 */
		public void writeUserLDAPGroups (String username, String distinguishedName, String filename) throws SQLException{
			String sql = "SELECT SUBSTR(COLUMN_VALUE,4,INSTR(COLUMN_VALUE,',') - 4) AS LDAP_GROUP_NAME FROM TABLE(PKG_OBIEE.GET_USER_GROUPS('"
						+ escapeSQL(username) + "', '" + escapeSQL(distinguishedName) + "'))";
					
			oraJDBC j = new oraJDBC();
			ResultSet rs = j.SelectRS("obirept",sql);
		
			File file = null;
			Writer out = null;

			file = new File(filename);
			try {
				// The true flag opens the file for appending. The file is created if it does not
				// exist.
				out = new BufferedWriter(new FileWriter(file,true));

				out.append(getTimeStamp()+"\n");

				// One line per group name. A null value from the database is written as the text
				// null.
				while(rs.next()){
					out.append(rs.getString(1)+"\n");
				}

				out.append(getTimeStamp()+"\n");

				out.append("\n-------------------------------------\n");
				// Closing flushes the buffered text to the file; before that, some of it may still
				// be in memory.
				out.close();
			}catch (IOException e) {
				// An IOException is only printed. The ResultSet is closed after the try in either
				// case.
				e.printStackTrace();
				
			}
			rs.close();
		}

		/**
		 * Writes the word test to a fixed path, replacing what the file held. It then runs a fixed
		 * group lookup that prints to standard output, so only the word test reaches the file.
		 */
		public void createFile() throws IOException{
			File file = null;
			Writer out = null;
			
			file = new File("c:\\data\\test.txt");
			
			// Without the append flag, FileWriter replaces the file's content. An error opening
			// the file leaves the method as IOException.
			out = new BufferedWriter(new FileWriter(file));

			out.write("test");
			
			try {
				// A SQLException from the lookup is printed, and the file is still closed
				// afterwards.
				getUserLDAPGroups("400","CN=400,DC=serenade,DC=sh,DC=rccl,DC=com");
			} catch (SQLException e) {
				e.printStackTrace();
			}
			
			
			out.close();
			System.out.println("File creation complete.");
		}
		
		/**
		 * Prints the named file line by line. An IOException from opening or reading goes to the
		 * caller.
		 */
		public void readFile(String filename) throws IOException{
			String thisLine="";
			BufferedReader br = new BufferedReader(new FileReader(filename));
			
			// readLine strips each line break and returns null at the end of the file, which ends
			// the loop. println puts a line break back.
			while ((thisLine = br.readLine()) != null) {
				      System.out.println(thisLine);
			}
			br.close();

		}
}

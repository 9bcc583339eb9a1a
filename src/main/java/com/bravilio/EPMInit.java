/*
 * Loads connection, account and logging settings from an XML properties resource into static
 * fields once, when the class is first used, and each instance's constructor points log4j and
 * Oracle diagnostic logging at files through system properties. connectToHyperion opens a dev or
 * prod session and fills the session, rep, auth and author fields, which disconnectFromHyperion
 * and the accessor lookups depend on, so it must run first. The reset methods change a log4j
 * file-name property and reload the configuration; the rest are stateless helpers for timestamps,
 * file names, name trimming and paths.
 */
package com.bravilio;

import com.sqribe.rm.Authentication;
import com.sqribe.rm.Authorization;
import com.sqribe.rm.ReportMartException;
import com.sqribe.rm.Repository;
import com.sqribe.rm.Session;
import com.sqribe.rm.SessionFactory;
import com.sqribe.rm.User;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Properties;

import org.apache.log4j.PropertyConfigurator;

public class EPMInit {
	
	//  Login information
	public Session session = null;
	/**
	 * Filled from the session by connectToHyperion and null until a connection succeeds, so the
	 * getAccessorType methods need a successful connection first.
	 */
	public Repository rep = null;
	public Authentication auth = null;
	public Authorization author = null;
	
	/**
	 * Read from the classpath via the system class loader; a missing resource or malformed XML
	 * fails class initialisation with that error as the cause.
	 */
	public static String configFileToUse = "config.xml";	
	public static String fileLocation = null;	
	public static String oraDriver = null;
	
	/**
	 * Set by the static block from keys of the same name; an absent key leaves a String field
	 * null, while an absent or non-numeric port stops class loading.
	 */
	public static String devRepURL = null;
	public static String devUserId = null;
	public static String devPassword = null;
	public static String devHost = null;
	public static String devEPMOracleInstance = null;
	public static int devPort = 0;
	
	public static String prodRepURL = null;
	public static String prodUserId = null;
	public static String prodPassword = null;
	public static String prodHost = null;
	public static String prodEPMOracleInstance = null;
	public static int prodPort = 0;
	
	public static String userIDRPTG = null;
	public static String passwordRPTG = null;
	public static String userIDRep = null;
	public static String passwordRep = null;
	public static String userIdLDAP = null;
	public static String passwordLDAP = null;
	public static String urlLDAP = null;
		
	public static String sep = "---------------------------------------------------------";
	public static String sep2 = "=========================================================";
	
	public static String epmLogFileName = "epm.log";
	public static String epmFileName = "epm.txt";
	
	public static String ojdlLoggingConfigFile = null;
	public static String loggingFolder = null;
	public static String log4jFile = null;
	
	public static Properties prop = new Properties();
	
	static {
		try {
			prop.loadFromXML(ClassLoader.getSystemResourceAsStream(configFileToUse));
		} catch (Exception e) {
			throw new ExceptionInInitializerError(e);
		}
		log4jFile = prop.getProperty("log4jFile");
		fileLocation = prop.getProperty("fileLocation");
		oraDriver = prop.getProperty("oraDriver");
		
		devRepURL = prop.getProperty("devRepURL");
		devUserId = prop.getProperty("devUserId");
		devPassword = prop.getProperty("devPassword");
		devHost = prop.getProperty("devHost");
		// parseInt sits outside the try, so a bad port throws NumberFormatException from the
		// initialiser, which the JVM wraps in ExceptionInInitializerError.
		devPort = Integer.parseInt(prop.getProperty("devPort"));
		devEPMOracleInstance = prop.getProperty("devEPMOracleInstance");
		
		prodRepURL = prop.getProperty("prodRepURL");
		prodUserId = prop.getProperty("prodUserId");
		prodPassword = prop.getProperty("prodPassword");
		prodHost = prop.getProperty("prodHost");
		prodPort = Integer.parseInt(prop.getProperty("prodPort"));
		prodEPMOracleInstance = prop.getProperty("prodEPMOracleInstance");
		
		userIDRPTG = prop.getProperty("userIDRPTG");
		passwordRPTG = prop.getProperty("passwordRPTG");
		userIDRep = prop.getProperty("userIDRep");
		passwordRep = prop.getProperty("passwordRep");
		userIdLDAP = prop.getProperty("userIdLDAP");
		passwordLDAP = prop.getProperty("passwordLDAP");
		urlLDAP = prop.getProperty("urlLDAP");
		
		ojdlLoggingConfigFile = prop.getProperty("ojdlLoggingConfigFile");
		loggingFolder = prop.getProperty("loggingFolder");
		
	}
	
	@SuppressWarnings("unused")
	public static void main(String[] args) {
		EPMInit epm = new EPMInit();
	}

	public EPMInit() {
		// The file-name properties are set before configure so they are in place when the log4j
		// file is read; the static block has already filled log4jFile by then.
		System.setProperty("log4j.fileName", epmFileName);
		System.setProperty("log4j.fileName2", "0"+".txt");
		System.setProperty("log4j.logFileName", epmLogFileName);
		PropertyConfigurator.configure(log4jFile);
		// ojdl logging 
		System.setProperty("java.util.logging.config.class", "oracle.core.ojdl.logging.LoggingConfiguration" );
		System.setProperty("oracle.core.ojdl.logging.config.file", ojdlLoggingConfigFile);
		System.setProperty("logging.folder", loggingFolder);
	}
	
	public void resetLogFileName(String logFileName) {
		// The static field is shared by all instances, and reloading log4j makes appenders pick up
		// the new name.
		System.setProperty("log4j.logFileName", logFileName);
		epmLogFileName = logFileName;
		PropertyConfigurator.configure(log4jFile);
	}
	
	public void resetFileName(String fileName) {
		System.setProperty("log4j.fileName", fileName);
		epmFileName = fileName;
		PropertyConfigurator.configure(log4jFile);
	}
	
	public void resetFileName2(String fileName) {
		System.setProperty("log4j.fileName2", fileName);
		PropertyConfigurator.configure(log4jFile);
	}
	
	public String getTimeStamp() {
		SimpleDateFormat sdf = new SimpleDateFormat("MM.dd.yyyy hh.mm.ss a");
		return sdf.format(new Date());
	}
	
	public String getTimeStampForFile() {
		// k is the 1-24 hour without padding, placed right before two-digit minutes, so 9:05 gives
		// "905", 19:05 gives "1905" and the midnight hour prints as 24.
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy.MM.dd_kmm.ss");
		return sdf.format(new Date());
	}
	
	public String getFileNameWithDateStamp(String fileBase, String fileExt) {
		// Result is base_stamp.ext with a 12-hour stamp and AM/PM marker; calls within the same
		// second give the same name.
		return (fileBase + "_" + (new SimpleDateFormat("yyyy.MM.dd_hh.mm.ss_a").format(new Date())) + "." + fileExt);
	}
	
	//  Connect to appropriate Hyperion environment
	public void connectToHyperion(String environment) {
		try {
			// Only "dev" and "prod" open a session; any other value leaves session as it was, so
			// on a first call getRepository throws NullPointerException, which the catch prints.
			if ("dev".equals(environment)) {
				System.setProperty("EPM_ORACLE_INSTANCE", devEPMOracleInstance);
				session = SessionFactory.getInstance(devUserId, devPassword, devHost, devPort);
			}
			else if ("prod".equals(environment)) {
				System.setProperty("EPM_ORACLE_INSTANCE", prodEPMOracleInstance);
				session = SessionFactory.getInstance(prodUserId, prodPassword, prodHost, prodPort);
			}
			rep = session.getRepository();
			auth = session.getAuthentication();
			author = session.getAuthorization();
			
		}
		catch (Exception e) {
			e.printStackTrace();
		}
	}

	//  Disconnect from Hyperion server
	public void disconnectFromHyperion() {
		try {
			// Only ReportMartException is caught, so calling this before any session exists
			// propagates a NullPointerException.
			session.close();
		} catch (ReportMartException e) {
			e.printStackTrace();
		}
	}
	
	//  Get the display name by removing the first occurrence of the last name (and its trailing space) from the full name
	public String getLDAPName(String full, String last) {
		try {
			// replaceFirst treats last plus a space as a regular expression, so only an occurrence
			// followed by a space is removed: "Doe Jane" with "Doe" gives "Jane", while "Jane Doe"
			// is unchanged. A null argument or invalid pattern lands in the catch and returns
			// null.
			if (last.isEmpty()) {
				return full;
			}
			else {
				return full.replaceFirst(last + " ", "");
			}
		}
		catch (Exception e) {
			return null;
		}
	}
	
	//  Same as getLDAPName(full, last); the domain is not used
	public String getLDAPName(String full, String last, @SuppressWarnings("unused") String domain) {
		try {
			if (last.isEmpty()) {
				return full;
			}
			else {
				return full.replaceFirst(last + " ", "");
			}
		}
		catch (Exception e) {
			return null;
		}
	}
	
	/******************************************************************************************
	* 	Testing if the 'category' or 'objectid' strings ends in '/'... If not, it adds it. 	 *
	*******************************************************************************************/
	public String checkCategory(String category) {
		if (category.endsWith("/") == true) {
			return category;
		}
		else {
			return (category + "/");
		}
	}
	
	/******************************************************************************************
	* 	Creates every missing directory level of a backslash-separated path,                  *
	* 	skipping the first element (the drive).                                               *
	*******************************************************************************************/
	public void checkDirectories(String path) {
		// The regex matches a single backslash. "C:\a\b" splits into C:, a, b, and the loop turns
		// these into C:, C:\a, C:\a\b, so each entry is a full path.
		String[] s = path.split("\\\\");
		//  Build the directory structure
		for (int i = 0; i < s.length; i++) {
			if (i > 0) {
				s[i] = s[i-1] + "\\" + s[i];
			}
		}
		//  Now, lets see what exists.
		for (int i = 1; i < s.length; i++){
			try {
				if (!(new File(s[i]).exists())) {
					(new File(s[i])).mkdir();
					if (!new File(s[i]).exists()) {
						System.err.println("Could not create directory " + s[i]);
					}
				}
			}
			catch (Error e) {
				e.printStackTrace();
			}
		}
	}
	
	/**
	 * Classifies by probing: a group lookup that does not throw means Group, else a successful
	 * user lookup means User with a display name, else the accessor is labelled Role with no
	 * further lookup.
	 */
	public String getAccessorType(String accessor){
		String type = null;
		try{
			auth.getGroup(accessor);
			type = "Group:\t\t\t" + accessor;
		}
		catch(ReportMartException e){
			try {
				User user = auth.getUser(accessor);
				// The full name is first, space, last, so trimming only happens when the last name
				// also appears earlier followed by a space; "Ann Lee" with "Lee" comes back
				// unchanged.
				String fullName = getLDAPName((user.getFirstName() + " " + user.getLastName()), user.getLastName());
				type = "User:\t\t\t" + accessor + "  (" + fullName + ")";
			}
			catch (ReportMartException e2) {
				type = "Role:\t\t\t" + accessor;
			}
		}
		return type;
	}
	
	public String getAccessorType2(String accessor){
		String type = null;
		try{
			auth.getGroup(accessor);
			type = "Group, " + accessor;
		}
		catch(ReportMartException e){
			try {
				User user = auth.getUser(accessor);
				String fullName = getLDAPName((user.getFirstName() + " " + user.getLastName()), user.getLastName());
				type = "User, " + accessor + "  (" + fullName + ")";
			}
			catch (ReportMartException e2) {
				type = "Role, " + accessor;
			}
		}
		return type;
	}
	
	/**
	 * Same probing, but a bare comma after the type splits the label into two comma-separated
	 * fields.
	 */
	public String getAccessorTypeForAudit(String accessor){
		String type = null;
		try{
			auth.getGroup(accessor);
			type = "Group," + accessor;
		}
		catch(ReportMartException e){
			try {
				User user = auth.getUser(accessor);
				String fullName = getLDAPName((user.getFirstName() + " " + user.getLastName()), user.getLastName());
				type = "User," + accessor + "  (" + fullName + ")";
			}
			catch (ReportMartException e2) {
				type = "Role," + accessor;
			}
		}
		return type;
	}
	
	public void printArrayList(ArrayList<String> arrayToPrint) {
		for(String s: arrayToPrint) {
			System.out.println(s);
		}
	}
}

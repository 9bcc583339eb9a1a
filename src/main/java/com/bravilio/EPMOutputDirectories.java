/*
 * Manages report output directory entries in the repository through the shared EPMInit session:
 * lookup, deletion, creation and a full listing. main points the log and data file names at
 * output-directory files, connects to prod, logs the listing and disconnects; the other methods
 * also need that connection first. Each method logs a ReportMartException as an error instead of
 * throwing, so failures show only in the log.
 */
package com.bravilio;

import com.sqribe.rm.ObjectID;
import com.sqribe.rm.OutputDirPhysicalResource;
import com.sqribe.rm.QueryVector;
import com.sqribe.rm.ReportMartException;

import org.apache.log4j.Logger;

public class EPMOutputDirectories {

	/**
	 * Created when the class loads, which runs EPMInit's settings load and log setup before main
	 * renames the files.
	 */
	static EPMInit epm = new EPMInit();
	static Logger log = Logger.getLogger("com.bravilio.outLogger");
	
	public static void main(String[] args) {
		// Renamed before connecting, so the listing lines are written under these names.
		epm.resetLogFileName("OutputDirectories.log");
		epm.resetFileName("OutputDirectories.csv");
		EPMOutputDirectories output = new EPMOutputDirectories();
		epm.connectToHyperion("prod");
		
		output.getOutputDirectories();
		
		epm.disconnectFromHyperion();
	}

	/*
	  *****************************************************************************
	  *  Delete an existing output directory
	  *
	 **************************************************************************** */
	public void deleteOutputDirectory(String dirName) {
		ObjectID dirObjID = null;		
		try {			
			OutputDirPhysicalResource dir = epm.session.getRepository().getOutputDirectory(dirName);
			// The ObjectID is read and logged first, and removal then goes by that ID rather than
			// by name.
			dirObjID = dir.getObjectID();
			log.info("ObjectID = " + dirObjID.toString() );
			epm.session.getRepository().removeObjectByID(dirObjID);
			log.info("Output Directory " + dirName + " has been deleted.");
		}
		catch (ReportMartException e) {
			log.error("Exception: " + e.toString());
		}  		
	}

	/*
	  *****************************************************************************
	  *  Get information on an existing output directory
	  *
	 **************************************************************************** */
	public void getOutputDirectoryInfo(String dirName) {
		
		try {			
			OutputDirPhysicalResource dir = epm.session.getRepository().getOutputDirectory(dirName);
			log.info("Output Directory " + dirName +  " is mapped to " + dir.getOutputDir());
		}
		catch (ReportMartException e) {
			log.error("Exception: " + e.toString());
		}  		
	}

	/*
	  *****************************************************************************
	  *  Get ObjectID for an existing output directory
	  *
	 **************************************************************************** */
	public ObjectID getOutputDirectoryObjectID(String dirName) {
		// Stays null and is returned as null when the lookup throws, so callers must check for
		// null.
		ObjectID dirObjID = null;
		
		try {			
			OutputDirPhysicalResource dir = epm.session.getRepository().getOutputDirectory(dirName);
			log.info("Output Directory " + dirName + " is mapped to " + dir.getOutputDir());
			dirObjID = dir.getObjectID();
		}
		catch (ReportMartException e) {
			log.error("Exception: " + e.toString());
		}  
		
		return dirObjID;
	}

	/*
	  *****************************************************************************
	  *  Create an output directory
	  *
	  * Method: public void addOutputDirectory(String name, String desc, String loc)
	  *				Register a new output directory location
	  *				Input parameters:
	  *					name -- name
	  *					desc -- description
	  *					loc -- location
	 **************************************************************************** */
	public void createOutputDirectory(String dirName, String dirPath) {
		
		try {			
			// The description is passed as null; only the name and path come from the arguments.
			epm.session.getRepository().addOutputDirectory(dirName, null, dirPath);
			log.info("Output Directory " + dirName + " mapped to " + dirPath + " has been created.");
		}
		catch (ReportMartException e) {
			log.error("Exception: " + e.toString());
		}  		
	}

	/*
	 ****************************************************************
	 *  Read in vector of output directories and log the name,
	 *  description and path of each one
	 ************************************************************ */
	public void getOutputDirectories() {
		try {			
			QueryVector vect = epm.session.getRepository().getOnlyOutputDirectories();
			// Logs one line per directory as name, description and path separated by comma and
			// space; an empty result logs nothing.
			if (!vect.isEmpty()) {
				for (int ix = 0; ix <vect.size(); ix++) {
					OutputDirPhysicalResource dir = (OutputDirPhysicalResource)vect.elementAt(ix);
						log.info(dir.getName() + ", " + dir.getDescription() + ", " + dir.getOutputDir());
				}
			}
		}
		catch (ReportMartException e) {
			log.error("Exception: " + e.toString());
		}  		
	}	

}

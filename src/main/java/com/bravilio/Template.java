/*
 * Sets the EPMInit log and file names, connects to the "prod" environment, logs an empty line and
 * then disconnects.
 */
package com.bravilio;

import org.apache.log4j.Logger;

public class Template {
	static EPMInit epm = new EPMInit();
	
	static Logger log = Logger.getLogger("com.bravilio.allLogger");
		
	static String env = "prod";
	
	public static void main(String[] args) {
		epm.resetLogFileName("updateEPMUserInfo.log");
		epm.resetFileName("updateEPMUserInfo.txt");
		
		epm.connectToHyperion(env);
		log.info("");
		epm.disconnectFromHyperion();
	}

}

/*
 * Sets updateEPMUserInfo log and text file names, connects to the environment in env, writes one
 * blank log entry and disconnects, creating an EPMRegistry and a RegEditUtility along the way.
 */
package com.bravilio;

import com.hyperion.hit.registry.regedit.RegEditUtility;

import org.apache.log4j.Logger;

public class EPMRegistry {
	
	static EPMInit epm = new EPMInit();
	static Logger log = Logger.getLogger("com.bravilio.allLogger");
	static String env = "prod";

	@SuppressWarnings("unused")
	public static void main(String[] args) {
		epm.resetLogFileName("updateEPMUserInfo.log");
		epm.resetFileName("updateEPMUserInfo.txt");
		EPMRegistry registry = new EPMRegistry();
		RegEditUtility au = new RegEditUtility();
		epm.connectToHyperion(env);
		
		log.info("");
		
		epm.disconnectFromHyperion();
	}
	
}

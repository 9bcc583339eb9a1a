package com.zaldavan;

import com.hyperion.css.CSSSecurityAgentIF;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.log4j.Logger;

/**
 * This sample shows how to define your own security agent to supply user credentials.
 * 
 *
 */
public class CustomLoginSample implements CSSSecurityAgentIF {
	
	/**
	 * Uses its own logger name rather than the shared com.bravilio.allLogger.
	 */
	static Logger logger = Logger.getLogger("CustomLoginSample");

    /**
     * Returns a fixed value regardless of the request.
     */
    @Override
    public String getPassword(HttpServletRequest req, HttpServletResponse res) throws Exception {
        //Add your custom logic to get the user password credential
        return "<EPM User password>";
    }

    @Override
    public String getUserName(HttpServletRequest req, HttpServletResponse res) throws Exception {
        //Add your custom logic to get the username
        return "<EPM User>";
    }
    
    /**
     * Only prints usage; the agent methods need a live HTTP request passed in by CSS.
     */
    public static void main(String args[]) {
    	System.out.println("This test cannot be run standalone. It needs a web environment from where the HTTP request can be passed.");
    	System.out.println("It can be used when CSS is configured for authentication with a security agent. This class needs to be in the classpath of CSS.");
    }

}
